package unnamed;

/**
 * Entity mapped to the permission_adaptation table; each permission, the priority, model and tip
 * are held as raw strings in their columns.
 */
@Table(name = "permission_adaptation")
public class PermissionInfo {
	/**
	 * Field names differ from column names (mDialCallPermission maps to call_prem), so queries
	 * must use the column names.
	 */
	@Column(name = "prem_package")
	private String mPackage;

	@Column(name = "boot_prem")
	private String mBootPermission;

	@Column(name = "call_prem")
	private String mDialCallPermission;

	@Column(name = "calllog_prem")
	private String mReadCallLogPermission;

	@Column(name = "callstate_prem")
	private String mReadCallStatePermission;

	@Column(name = "contact_prem")
	private String mReadContactPermission;

	@Column(name = "datanet_prem")
	private String mDataNetPermission;

	@Column(name = "location_prem")
	private String mLocationPermission;

	@Column(name = "readsms_prem")
	private String mReadSmsPermission;

	@Column(name = "wifi_prem")
	private String mWifiNetPermission;

	@Column(name = "sendsms_prem")
	private String mSendSmsPermission;

	@Column(name = "notify_prem")
	private String mNotifyPermission;
	
	@Column(name = "priority")
	private String mPriority;
	
	@Column(name = "prem_model")
	private String mModel;

	@Column(name = "record_prem")
	private String mRecordPermission;

	@Column(name = "prem_tip")
	private String mPermissionTip;

	/**
	 * Lists every mapped field by its Java name; add any new column here too to keep log output
	 * complete.
	 */
	@Override
	public String toString() {
		return "PermissionInfo [mPackage=" + mPackage + ", mBootPermission="
				+ mBootPermission + ", mDialCallPermission="
				+ mDialCallPermission + ", mReadCallLogPermission="
				+ mReadCallLogPermission + ", mReadCallStatePermission="
				+ mReadCallStatePermission + ", mReadContactPermission="
				+ mReadContactPermission + ", mDataNetPermission="
				+ mDataNetPermission + ", mLocationPermission="
				+ mLocationPermission + ", mReadSmsPermission="
				+ mReadSmsPermission + ", mWifiNetPermission="
				+ mWifiNetPermission + ", mSendSmsPermission="
				+ mSendSmsPermission + ", mNotifyPermission="
				+ mNotifyPermission + ", mPriority=" + mPriority + ", mModel="
				+ mModel + ", mRecordPermission=" + mRecordPermission
				+ ", mPermissionTip=" + mPermissionTip + "]";
	}
	
	
}
