/*
 * Sends raw audio to a speech recognition endpoint in one POST and wraps the reply in a
 * GoogleResult. Null or empty data returns null. Otherwise a result always comes back, holding the
 * joined body text on HTTP 200 or a status or exception message on failure.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class GoogleSpeechClient
{
	public static final String TAG = "GoogleHttpConnection";
	public static final String GOOGLEURLJA = "http://74.125.128.103/speech-api/v1/recognize?xjerr=1&client=chromium&lang=ja&maxresults=1";

	/**
	 * 上传pcm原型到Google，获取识别结果
	 * @param data pcm原型数据
	 * @param lang 语言
	 * @return 识别内容，携带在Http请求的Response的Body里；参数错误时为null
	 */
	public static GoogleResult recognize(byte[] data, String lang)
	{
		if (data == null || data.length == 0)
		{
			System.out.println("param wrong");
			return null;
		}
		GoogleResult result = new GoogleResult();
		result.description = "";
		URL url = null;
		String urlStr = String.format(GOOGLEURLJA, lang);
		ViaFlyLogger.logDebug(TAG, "speechAPI | urlStr : " + urlStr);
		try
		{
			url = new URL(GOOGLEURLJA);
		}
		catch (MalformedURLException e1)
		{
			e1.printStackTrace();
			result.description = e1.toString();
			result.isSuccess = false;
		}

		// A malformed URL leaves url null, so no request is made and the exception text is
		// returned.
		if (url != null)
		{
			try
			{
				HttpURLConnection urlConnTemp = (HttpURLConnection)url.openConnection();
				// Waits up to 8 s to connect and 20 s for data; a timeout ends in the IOException
				// branch.
				urlConnTemp.setConnectTimeout(8000);
				urlConnTemp.setReadTimeout(20000);
				urlConnTemp.setDoInput(true);
				urlConnTemp.setDoOutput(true);
				// The body is declared as 16-bit linear PCM at 16,000 samples per second, so the
				// data must already be in that form.
				urlConnTemp.setRequestProperty("Content-Type", "audio/L16; rate=16000");
				urlConnTemp.setRequestMethod("POST");

				OutputStream os = urlConnTemp.getOutputStream();
				os.write(data);
				os.flush();
				os.close();

				int responseCode = urlConnTemp.getResponseCode();
				ViaFlyLogger.logError(TAG, "response code is " + responseCode);

				if (responseCode == HttpURLConnection.HTTP_OK)
				{
					BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnTemp.getInputStream(), "UTF-8"));

					String inputLine;
					while ((inputLine = reader.readLine()) != null)
					{
						// readLine drops line breaks, so a body of "a", a newline, then "b"
						// becomes "ab".
						result.description = result.description + inputLine;
					}
					reader.close();
					result.isSuccess = true;
					return result;
				}
				else
				{
					result.isSuccess = false;
					result.description = "Http Response Code is " + responseCode;
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				result.description = e.toString();
				result.isSuccess = false;
			}
		}
		return result;
	}
}
