/*
 * Turns a raw engine result into a ViaAsrResult. The bytes are decoded as UTF-8 and wrapped with
 * fixed header values. The result is appended to the caller's list and also kept in a static field
 * shared by every parser.
 */
package unnamed;

import com.iflytek.base.speech.interfaces.ViaAsrResult;
import com.iflytek.yd.util.log.Logging;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class DefaultResultParser implements ResultParser {
	/**
	 * Holds the latest parsed result across all instances; it is overwritten on each parse that
	 * gets past decoding and is never cleared here.
	 */
	public static ViaAsrResult lastResult;

	@Override
	public int parse(byte[] result, List<ViaAsrResult> desResult) {
		int i = 0;

		if (null != result && desResult != null) {

			String res_string;
			try {
				res_string = new String(result, "UTF-8");
				Logging.e("ViaFly_ActionAnalyser", "getMscResults result  "
						+ res_string);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// A decoding failure returns 0 and leaves the list untouched.
				return i;
			}

			ViaAsrResult res = buildResult(res_string);
			if (res != null) {
				lastResult = res;
				desResult.add(res);
			}
			// Returns the list's total size, not the number added by this call, so a list that
			// already held two entries yields 3.
			i = desResult.size();

		} else {
			Logging.e("ViaFly_ActionAnalyser",
					"getMscResults result or desResult null.");
		}
		return i;
	}

	private ViaAsrResult buildResult(String xmlString) {
		if (xmlString == null)
			xmlString = "";
		ViaAsrResult res = new ViaAsrResult("1.0", 0,
				16, "translate", "", xmlString);

		return res;
	}
}
