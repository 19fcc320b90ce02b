package com.iflytek.yd.speech.vad;

import com.iflytek.yd.vad.Vad;

/**
 * Process-wide wrapper over the native VAD; one instance shares one native state, so calls from
 * different threads act on the same detector.
 */
public class VadCheck {

	private static VadCheck mVad = null;
	/**
	 * Guards initialize and uninitialize so the native library is set up and torn down at most
	 * once per cycle.
	 */
	private boolean mInit = false;
	
	

	/**
	 * Constructs a VadCheck object, which can be created only by 
	 * {@link #createVadCheck()}
	 * 
	 * @see #createVadCheck()
	 */
	private VadCheck() {
		
	}
	
	/**
	 * Creates a VadCheck object
	 * 
	 * @return the VadCheck object just created
	 *  
	 */
	public synchronized static VadCheck createVadCheck() {
		// Synchronized lazy creation keeps the singleton unique when first requested from several
		// threads.
		if ( null == mVad )
			mVad = new VadCheck();
		return mVad;
	}
	
	/**
	 * Detects if the voice starts and returns the offset of start point. 
	 * 
	 * <p><b>Note:</b> Before {@link #checkVAD(byte[], int, VadData)} is called, {@link #initialize()} must be called first.
	 * That indicates the supporting library of VAD should be loaded before this method is called. And {@link #uninitialize()}
	 * must be called to stop detecting voice and reclaim the resources.
	 * 
	 * 
	 * @param audiobuf
	 * 			 The byte array of audio data
	 * @param len
	 * 			The length of the audio data
	 * @return offset of start point is returned only when the start point has been detected, or a negative error number returned
	 * <ul>
	 * <li>{@link VadCode#VAD_ERR_INVALID_STATE}: initialization of VAD has not been done</li>
	 * </ul>
	 * @see #initialize()
	 * @see #uninitialize()
	 */
	public int checkVAD(byte[] audiobuf, int len, VadData data) {
		// Only initialize and uninitialize are synchronized here; checkVAD and the other
		// pass-throughs take no lock.
		return Vad.checkVAD(audiobuf, len, data);
	}

	/**
	 * Informs VAD that the end of data has been reached, so that it immediately stops checking and returns the offset of end point 
	 * 
	 * <p><b>Note:</b> Before {@link #endData()} is called, {@link #initialize()} must be called first.
	 * That indicates the supporting library of VAD should be loaded before this method is called.
	 * 
	 * @return 	Offset of end point
	 *         <ul>
	 *         <li>{@link VadCode#VAD_ERR_INVALID_STATE}: initialization of VAD has not been done;</li>
	 *         <li>{@link VadCode#VAD_ERR_POINTS}: the points are invalid;</li>
	 *         <li>{@link VadCode#VAD_ERR_NOINIT}: VAD is not initialized</li>
	 * </ul>
	 * @see #initialize()
	 */
	public int endData() {
		return Vad.endData();
	}

	/**
	 * Fetches better start point. After <code>checkVAD</code> method is carried out again, a better start point can be fetched 
	 * to get a higher ASR accuracy rate.
	 * 
	 * <p><b>Note: </b> Before {@link #fixFetchData(VadData)} is called, {@link #initialize()} must be called first.
	 * That indicates the supporting library of VAD should be loaded before this method is called. And {@link #uninitialize()}
	 * must be called to stop detecting voice and reclaim the resources.
	 * 
	 * The returned offset of start point must be less than the value returned by {@link #checkVAD(byte[], int, VadData)}
	 * 
	 * @return	Offset of start point
	 * 			<ul>
	 * 			<li>{@link VadCode#VAD_ERR_INVALID_STATE}: initialization of VAD has not been done </li>
	 * 			<li>{@link VadCode#VAD_ERR_NO_SPEECH}: no human voice</li>
	 * 			<li>{@link VadCode#VAD_ERR_POINTS}: the start point is invalid</li>
	 * 			<li>{@link VadCode#VAD_ERR_NOINIT}: VAD is not initialized</li>
	 * 			</ul>
	 * @see #initialize()
	 * @see #checkVAD(byte[], int, VadData)
	 */
	public int fixFetchData(VadData data) {
		return Vad.fixFetchData(data);
	}

	/**
	 * Returns current parameters of VAD
	 * 
	 * @return information of VAD parameters
	 */
	public String getAppParam() {
		// Concatenation turns a null from the native side into the text "null" rather than
		// returning null.
		return ""+Vad.getAppParam();
	}

	/**
	 * Initializes the supporting library of VAD and loads VAD model file
	 * 
	 * <p><b>Note:</b> The supporting library of VAD should be loaded before you call {@link #checkVAD(byte[], int, VadData)}.
	 * After you complete voice detection, {@link #uninitialize()} must be called to stop detecting and reclaim the resources. 
	 * 
	 * @return
	 * <ul>
	 * <li>{@code true}, when the initialization succeeded</li>
	 * <li>{@code false}, when the initialization failed</li>
	 * </ul>
	 * @see #uninitialize()
	 * @see #checkVAD(byte[], int, VadData)
	 */
	public synchronized boolean initialize() {
		// A failed native initialize leaves mInit false, so the next call retries it; once true,
		// later calls return without touching the native side.
		if ( !mInit ){
			mInit = Vad.initialize();
		}
		// Returns true also when already initialized, not only when this call did the work.
		return mInit;
	}
	
	/**
	 * Notifies VAD to reset and clear all caching data.
	 */
	public void reset() {
		Vad.reset();
	}

	/**
	 * Sets parameters of VAD.
	 * 
	 * <p><b>Note: </b>
	 * <ul>
	 * <li>The parameters should be set before {@link #checkVAD(byte[], int, VadData)}.</li>
	 * <li>The string is verified and set according to the rule "key=value;".</li>
	 * </ul>
	 * 
	 * @param param 
	 * 			Parameters of VAD. see {@link VadParam} for details.
	 * @return 
	 * <ul>
	 * <li>{@link VadCode#VAD_ERR_PARAM}: when the params is an invalid parameter</li>
	 * <li>{@link VadCode#VAD_ERR_START}: when it is incorrectly called</li>
	 * </ul>
	 */
	public int setAppParam(String param) {
		return Vad.setAppParam(param);
	}

	/**
	 * Sets the maximum period of time (in milliseconds) you can wait for the voice. 
	 * 
	 * <p> <b>Note: </b>
	 * The duration from the time when the request was made to the time when the voice was started is compared with the maximum time.
	 * If the voice has not been detected before the maximum time is reached, the {@link VadCode#VAD_ERR_SPEECH_TIMEOUT} will be returned.
	 * 
	 * @param timeout 
	 * 			The maximum period of time you can wait for the voice.
	 * @return
	 * <ul>
	 * <li>{@link VadCode#VAD_OK}: success</li>
	 * <li>{@link VadCode#VAD_ERR_PARAM}: when the timeout is invalid</li>
	 * <li>{@link VadCode#VAD_NULLPOINT}: when the mconfig is invalid</li>
	 * </ul>
	 * 
	 */
	public int setSpeechTimeout(int timeout) {
		return Vad.setSpeechTimeout(timeout);
	}

	/**
	 * Sets the time threshold of VAD StartPoint.
	 * 
	 * <p> <b>Note: </b> To call {@link #initialize()} to initialize VAD, call this method first, and then set the start point. You can set different parameters to adapt to your settings.
	 * 
	 * @param mBos 
	 * 		The time threshold of VAD startPoint
	 * @return 
	 * <ul>
	 * <li>{@link VadCode#VAD_OK}: success</li>
	 * <li>{@link VadCode#VAD_ERR_PARAM}: when the bos is invalid</li>
	 * <li>{@link VadCode#VAD_NULLPOINT}: when the mconfig is invalid</li>
	 * </ul>
	 */
	public int setBeginPointParam(int mBos) {
		return Vad.setBeginPointParam(mBos);
	}

	/**
	 * Sets the threshold of VAD endpoint from the silence part to the voice part
	 * 
	 * <p> <b>Note:</b> To call {@link #initialize()} to initialize VAD, call this method first, and then set the audio threshold. 
	 * You can set different parameters to adapt to your settings.
	 *
	 * @param mEos
	 * 			The threshold of VAD endpoint 
	 * @return
	 * <ul>
	 * <li>{@link VadCode#VAD_OK}: success</li>
	 * <li>{@link VadCode#VAD_ERR_PARAM}: when the eos is invalid</li>
	 * <li>{@link VadCode#VAD_NULLPOINT}: when the mconfig is invalid</li>
	 * </ul>
	 */
	public int setEndPointParam(int mEos) {
		return Vad.setEndPointParam(mEos);
	}

	/**
	 * Disables the saving of audio data and feature data  when lossOfSample occurs.
	 * 
	 * @return 
	 * <ul>
	 * <li>{@link VadCode#VAD_OK}, when {@code featureEnable} was {@code true} before this method was called</li>
	 * <li>{@link VadCode#VAD_FALSE}, when {@code featureEnable} was {@code false} before this method was called</li>
	 * <li>{@link VadCode#VAD_NULLPOINT}, when {@code config} is null</li>
	 * </ul>
	 * @see #setFeatrueEnable()
	 */
	public int setFeatrueDisable() {
		return Vad.setFeatrueDisable();
	}

	/**
	 * Enables the saving of audio data and feature data  when lossOfSample occurs.
	 * 
	 * @return
	 * <ul>
	 * <li>{@link VadCode#VAD_OK}, when {@code featureEnable} was {@code false} before this method was called</li>
	 * <li>{@link VadCode#VAD_FALSE}, when {@code featureEnable} was {@code true} before this method was called</li>
	 * <li>{@link VadCode#VAD_NULLPOINT}, when {@code config} is null</li>
	 * </ul>
	 * @see #setFeatrueDisable()
	 */
	public int setFeatrueEnable() {
		return Vad.setFeatrueEnable();
	}
	
	/**
	 * Enables the pre-start strategy.
	 * 
	 * <p><b>Note: </b>
	 * <ul>
	 * <li> When pre-start begins, the data will also be stored to the pre-start buffer</li>
	 * <li> The data in the buffer will be attached in the front of the data when the voice is recognized</li>
	 * </ul>
	 * 
	 * @return 
	 * <ul>
	 * <li>{@link VadCode#VAD_OK}, when {@code earlysStartEnable} is changed to {@code true}</li>
	 * <li>{@link VadCode#VAD_FALSE}, when {@code earlysStartEnable} was {@code true} before this method was called</li>
	 * <li>{@link VadCode#VAD_NULLPOINT}, when {@code config} is null</li>
	 * </ul>
	 * @see #setEarlyStartDisable()
	 */
	public int setEarlyStartEnable() {
		return Vad.setEarlyStartEnable();
	}

	/**
	 * Suspends the pre-start strategy

	 * <p><b>Note:</b> The data in the pre-start buffer will be cleared, and new data won't be stored in it.
	 *
	 * @return 
	 * <ul>
	 * <li>{@link VadCode#VAD_OK}, when earlysStartEnable is changed to {@code false}</li>
	 * <li>{@link VadCode#VAD_FALSE}, when earlysStartEnable was {@code false} before this method was called</li>
	 * <li>{@link VadCode#VAD_NULLPOINT}, when config is null</li>
	 * </ul>
	 * @see #setEarlyStartEnable()
	 */
	public int setEarlyStartDisable() {
		return Vad.setEarlyStartDisable();
	}

	/**
	 * Strats up VAD to detect the speech
	 * 
	 * <p>With this method, VAD will detect whether beginning with voice has been detected, 
	 * whether the voice exists, and whether back end detection has NOT been detected. 
	 *
	 * @return 
	 *  <ul>
	 * 	<li>{@link VadCode#VAD_OK}, when {@code vadEnable} is changed to {@code true}</li>
	 * 	<li>{@link VadCode#VAD_FALSE}, when {@code vadEnable} was {@code true} before this method was called</li>
	 * 	<li>{@link VadCode#VAD_NULLPOINT}, when {@code config} is null</li>
	 *  </ul>
	 * @see #setVadDisable()
	 */
	public int setVadEnable() {
		return Vad.setVadEnable();
	}

	/**
	 * Informs VAD to stop detecting the speech
	 *
	 * @return
	 * <ul>
	 * <li>{@link VadCode#VAD_OK}, when vadEnable is changed to {@code false}</li>
	 * <li>{@link VadCode#VAD_FALSE}, when {@code vadEnable} was {@code false} before this method was called</li>
	 * <li>{@link VadCode#VAD_NULLPOINT}, when {@code config} is null</li>
	 * </ul>
	 * @see #setVadEnable()
	 * 
	 */
	public int setVadDisable() {
		return Vad.setVadDisable();
	}
	
	/**
	 * Stops detecting the voice and reclaims all the resources.
	 * <p><b>Note:</b> After you complete the VAD detection, this method must be called to stop voice detection and reclaim the resources
	 * if you load the VAD library by calling {@link #initialize()}.
	 * 
	 * @see #initialize()
	 */
	public synchronized void uninitialize() {
		// Skipping when not initialized keeps a second uninitialize from releasing the native
		// state twice.
		if ( mInit ){
			Vad.uninitialize();
			// Cleared after the native call so a later initialize sets the library up again.
			mInit  = false;
		}
	}
	
}
