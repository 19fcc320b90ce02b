/*
 * Sends a UTF-8 POST body to a URL and returns the response text. The result is null for empty
 * arguments or a malformed URL, an empty string when the request fails or the status isn't 200,
 * and otherwise the response lines joined together. The connection and URL are fields, so calls on
 * one instance share them.
 */
package unnamed;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpPoster {

	private static final String baseDir = Environment
			.getExternalStorageDirectory() + "/viafly_translate/";

	private int requestCount = 0;

	private HttpURLConnection connection = null;
	private URL url = null;

	public HttpPoster() {

	}

	public String post(String urlStr, String postContent) {
		String resultStr = null;
		// Either argument being null or "" gives null without opening a connection.
		if (TextUtils.isEmpty(urlStr) || TextUtils.isEmpty(postContent)) {
			return resultStr;
		}
		try {
			// url is a field, so it is cleared when a later call passes a malformed URL,
			// and the request is not sent to the old address.
			url = new URL(urlStr);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			url = null;
		}
		if (url == null) {
			return resultStr;
		}
		// From here on the method returns "" rather than null, so callers can tell an attempted
		// request from rejected input.
		resultStr = "";
		try {
			connection = (HttpURLConnection) url.openConnection();
			// 8 seconds to connect and 20 seconds per read, both in milliseconds; a timeout raises
			// IOException and the method returns "".
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(20000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(
							connection.getOutputStream(), "utf-8"));
			writer.write(postContent);
			writer.flush();
			writer.close();
			// Any other status, including redirects, leaves resultStr as "".
			if (connection.getResponseCode() == 200) {
				ViaFlyLogger.logError("HttpConnection", "http response ok 200");
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(connection.getInputStream(),
								"UTF-8"));
				String inputLine = null;
				while ((inputLine = reader.readLine()) != null) {
					// readLine strips line breaks, so multi-line responses come back as one line
					// with no separators.
					resultStr += inputLine;
				}
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resultStr;
	}

}
