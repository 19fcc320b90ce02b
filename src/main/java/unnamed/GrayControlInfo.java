package unnamed;

/**
 * Entity mapped to the gray_control_adaptation table; every feature switch is kept as a String
 * column as read, with no parsing or default applied here.
 */
@Table(name = "gray_control_adaptation")
public class GrayControlInfo {
	@Column(name = "id")
	@ExcludeField
	private Integer mId;

	@Column(name = "cpuInfo")
	private String mCpuInfo;

	@Column(name = "modelInfo")
	private String mModelInfo;

	@Column(name = "speech")
	private String mSpeech;
	
	@Column(name = "incoming_call")
	private String mIncomingCall;
	
	@Column(name = "answer_call")
	private String mAnswerCall;
	
	@Column(name = "dial_call")
	private String mDialCall;
	
	@Column(name = "incoming_sms")
	private String mIncomingSms;
	
	@Column(name = "send_sms")
	private String mSendSms;
	
	@Column(name = "bluetooth_record")
	private String mBluetoothRecord;
	
	@Column(name = "bluetooth_wake")
	private String mBluetoothWake;
	
	@Column(name = "bluetooth_play")
	private String mBluetoothPlay;
	
	@Column(name = "lock_screen")
	private String mLockScreen;
	
	@Column(name = "hardware_acce")
	private String mHardWareAcce;
	
	@Column(name = "local_recognize")
	private String mLocalRecognize;
	
	@Column(name = "speak_evaluate")
	private String mSpeakEvaluate;
	
	/**
	 * No Column annotation, so mImei is not stored in the table and only appears in toString.
	 */
	private String mImei;

	public String getSpeech() {
		return mSpeech;
	}

	@Override
	public String toString() {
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
