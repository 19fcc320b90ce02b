/*
 * Holds one row of per-device adaptation settings, mapped by TypeTag to gray_control_adaptation,
 * with each FieldBinding key naming a column. Every setting except the id is kept as a String.
 * Only the speech value has a getter, so the other values are visible here only through toString.
 */
package unnamed;

@TypeTag(name = "gray_control_adaptation")
public class GrayControlInfo {
	/**
	 * This is the only field carrying both a binding and ExcludeField, and the only one that is
	 * not a String.
	 */
	@FieldBinding(key = "id")
	@ExcludeField
	private Integer mId;

	@FieldBinding(key = "cpuInfo")
	private String mCpuInfo;

	@FieldBinding(key = "modelInfo")
	private String mModelInfo;

	@FieldBinding(key = "speech")
	private String mSpeech;
	
	@FieldBinding(key = "incoming_call")
	private String mIncomingCall;
	
	@FieldBinding(key = "answer_call")
	private String mAnswerCall;
	
	@FieldBinding(key = "dial_call")
	private String mDialCall;
	
	@FieldBinding(key = "incoming_sms")
	private String mIncomingSms;
	
	@FieldBinding(key = "send_sms")
	private String mSendSms;
	
	@FieldBinding(key = "bluetooth_record")
	private String mBluetoothRecord;
	
	@FieldBinding(key = "bluetooth_wake")
	private String mBluetoothWake;
	
	@FieldBinding(key = "bluetooth_play")
	private String mBluetoothPlay;
	
	@FieldBinding(key = "lock_screen")
	private String mLockScreen;
	
	@FieldBinding(key = "hardware_acce")
	private String mHardWareAcce;
	
	@FieldBinding(key = "local_recognize")
	private String mLocalRecognize;
	
	@FieldBinding(key = "speak_evaluate")
	private String mSpeakEvaluate;
	
	/**
	 * No FieldBinding annotation, so mImei is not stored in the table and only appears in toString.
	 */
	private String mImei;

	/**
	 * Returns the raw text bound under the speech key, or null if it was never set.
	 */
	public String getSpeech() {
		return mSpeech;
	}

	@Override
	public String toString() {
		// Fields appear in declaration order and are labelled with their field names, except id,
		// which drops the m prefix.
		return "GrayControlInfo [id=" + mId + ", mCpuInfo=" + mCpuInfo
				+ ", mModelInfo=" + mModelInfo + ", mSpeech=" + mSpeech
				+ ", mIncomingCall=" + mIncomingCall + ", mAnswerCall="
				+ mAnswerCall + ", mDialCall=" + mDialCall + ", mIncomingSms="
				+ mIncomingSms + ", mSendSms=" + mSendSms
				+ ", mBluetoothRecord=" + mBluetoothRecord + ", mBluetoothWake="
				+ mBluetoothWake + ", mBluetoothPlay=" + mBluetoothPlay
				+ ", mLockScreen=" + mLockScreen + ", mHardWareAcce="
				+ mHardWareAcce + ", mLocalRecognize=" + mLocalRecognize
				+ ", mSpeakEvaluate=" + mSpeakEvaluate + ", mImei=" + mImei
				+ "]";
	}
	
	
}
