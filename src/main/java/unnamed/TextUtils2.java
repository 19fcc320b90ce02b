package unnamed;

/**
 * Prepares a text for the synthesis engines: line breaks and other control characters become
 * spaces and the ends are trimmed.
 */
public class TextUtils2 {

	private static String clean(String text) {
		// null becomes ""; each control character, tabs and line breaks included, becomes one
		// space before trimming.
		return text == null ? "" : text.replaceAll("\\p{Cntrl}", " ").trim();
	}

	public static String prepareAisoundText(String text) {
		return clean(text);
	}

	public static String prepareMscText(String text) {
		return clean(text);
	}
}
