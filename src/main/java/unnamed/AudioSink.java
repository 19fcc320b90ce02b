package unnamed;

/**
 * Play audio data from any source.
 * 
 * <p>
 * Audio data can be written from different sources like native java speech
 * library, our mobile speech library, a local pre loaded buffer... etc
 * 
 * <p>
 * The implementation of this class may redirect written audio data to various
 * places like a speaker, a file, network... etc
 * 
 */
public interface AudioSink {

	/**
	 * Inform audio sink to start audio routing, all written data should be
	 * disaptched to the given output
	 * 
	 */
	abstract void start();

	/**
	 * Inform audio sink to stop the current audio redirection
	 * 
	 */
	abstract void stop();

	/**
	 * Stream audio data via audio sink.
	 * 
	 * @param buf
	 *            the buffered audio data
	 * @param count
	 *            amount of data pieces to save
	 */
	abstract void write(byte[] buf, int count);

	
	/**
	 * Set speech event listener
	 * 
	 */
	abstract void setListener(SpeechResult listener);
}
