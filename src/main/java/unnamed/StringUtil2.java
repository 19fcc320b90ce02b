/*
 * Null-or-empty and null-or-blank checks, and a splitter that cuts text into pieces of bounded
 * length.
 */
package unnamed;

import java.util.ArrayList;

public class StringUtil2 {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 把文本切成不超过 maxLength 个字符的段，尽量在句末标点后断开
	 */
	public static ArrayList<String> splitText(String text, int maxLength) {
		ArrayList<String> list = new ArrayList<String>();
		while (text.length() > maxLength) {
			int end = maxLength;
			// Searches back from index maxLength-1 to 1: "ab。cdef" with max 5 cuts after 。 into
			// "ab。" and "cdef"; with no mark the cut falls at maxLength.
			for (int i = maxLength - 1; i > 0; i--) {
				if ("。！？；.!?;\n".indexOf(text.charAt(i)) >= 0) {
					end = i + 1;
					break;
				}
			}
			list.add(text.substring(0, end));
			text = text.substring(end);
		}
		if (text.length() > 0) {
			list.add(text);
		}
		return list;
	}
}
