/*
 * Abstract holder for a recognition result's error code, description, raw text, date, time and
 * status. Values are set through the setters, and because there are no getters they are reached
 * through the protected fields.
 */
package unnamed;

public abstract class RecognitionResult {

	protected String errorCode;
	protected String description;
	protected String rawText;
	protected String date;
	protected String time;
	protected String status;

	public void setDescription(String description) {
		this.description = description;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setRawText(String rawText) {
		this.rawText = rawText;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

}
