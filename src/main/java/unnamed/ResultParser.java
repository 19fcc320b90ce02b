package unnamed;

import com.iflytek.base.speech.interfaces.ViaAsrResult;

import java.util.List;

/**
 * Appends parsed results to desResult; the return value counts parsed results.
 */
public interface ResultParser {

	/**
	 * Parse the result and write to the destination list.
	 * 
	 * @param result
	 *            the raw data retrieved from the speech engine.
	 * @param desResult
	 *            the destination of the parsed result.
	 * @return the number of parsed results.
	 */
	public int parse(byte[] result, List<ViaAsrResult> desResult);

}
