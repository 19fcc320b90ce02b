package unnamed;

/**
 * Static helpers that strip markup tags from dictionary and translation text.
 */
public class TextCleaner {
	/**
	 * 移除成对的[]文本，这个在合成词典文本时需要去掉。
	 * @param text 需要检查的文本，[]取值范围为1到无穷多个，这种形如[12[222]]就不是成对出现的。
	 * @return 正常情况下返回人可见的文本。失败返回null.
	 */
	public static String removeBracketTags(String text){
		if (text == null) {
			return null;
		}
		/* '[' ']' are not inner by another '[' ']', as '[iang]' */
		return text.replaceAll("\\[[^\\[\\]]*\\]", "");
	}
	
	/**
	 * 移除[d]标签，这个在句子翻译的目标数据需要替换。
	 * @param text 句子的目标语言
	 * @return 如果text == null，返回null，否则返回其它
	 */
	public static String removeDictTags(String text){
		if (text == null) {
			return null;
		}
		// Only the exact lowercase tag "[d]" is removed; other bracket tags stay.
		return text.replaceAll("\\[d\\]", "");
	}
}
