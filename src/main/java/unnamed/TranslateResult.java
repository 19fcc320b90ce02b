/*
 * Holds a parsed translation's source text, target text and mode on top of the status, raw text
 * and description fields of RecognitionResult; TranslateFilter fills these through the setters.
 */
package unnamed;

/**
 * 解析结果类
 */
public class TranslateResult extends RecognitionResult {
	
	private String srcContent;	//src拼接后的内容
	private String targetContent;	//target拼接后的内容 
	private String translateMode;
	
	
	
	public String getSrcContent() {
		return srcContent;
	}

	public void setSrcContent(String src_content) {
		this.srcContent = src_content;
	}

	public String getTargetContent() {
		return targetContent;
	}

	public void setTargetContent(String target_content) {
		this.targetContent = target_content;
	}

	public void setTranslateMode(String translate_mode) {
		this.translateMode = translate_mode;
	}

	@Override
	public String toString() {
		// Prints the raw text, status, description, source and target; the translate mode is left
		// out.
		String string = "mRawText = " + rawText + " mStatus = " + status + " mDescription = "
				+ description + " src_content =" + srcContent + " target_content=" + targetContent;
		return string;
	}
	
	
}
