/*
 * Holds a begin point, an end point and two timeouts for recognition, each written by its own
 * setter; a value that is never set stays 0.
 */
package unnamed;

/**
 * Endpoint and timeout settings of recognition, in milliseconds.
 */
public class SpeechParams {
	private int beginPoint;
	private int endPoint;
	private int shortTimeout;
	private int normalTimeout;

	public void setBeginPoint(int beginPoint) {
		this.beginPoint = beginPoint;
	}

	public void setEndPoint(int endPoint) {
		this.endPoint = endPoint;
	}

	public void setShortTimeout(int shortTimeout) {
		this.shortTimeout = shortTimeout;
	}

	public void setNormalTimeout(int normalTimeout) {
		this.normalTimeout = normalTimeout;
	}
}
