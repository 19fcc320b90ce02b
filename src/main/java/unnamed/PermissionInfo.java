/*
 * Holds one record of per-app permission adaptation, mapped by TypeTag to permission_adaptation,
 * with each FieldBinding key naming a column. Every value is kept as a String, priority included.
 * The class has no getters or setters, so toString is the only way it exposes the values itself.
 */
package unnamed;

@TypeTag(name = "permission_adaptation")
public class PermissionInfo {
	@FieldBinding(key = "prem_package")
	private String mPackage;

	@FieldBinding(key = "boot_prem")
	private String mBootPermission;

	@FieldBinding(key = "call_prem")
	private String mDialCallPermission;

	@FieldBinding(key = "calllog_prem")
	private String mReadCallLogPermission;

	@FieldBinding(key = "callstate_prem")
	private String mReadCallStatePermission;

	@FieldBinding(key = "contact_prem")
	private String mReadContactPermission;

	@FieldBinding(key = "datanet_prem")
	private String mDataNetPermission;

	@FieldBinding(key = "location_prem")
	private String mLocationPermission;

	@FieldBinding(key = "readsms_prem")
	private String mReadSmsPermission;

	@FieldBinding(key = "wifi_prem")
	private String mWifiNetPermission;

	@FieldBinding(key = "sendsms_prem")
	private String mSendSmsPermission;

	@FieldBinding(key = "notify_prem")
	private String mNotifyPermission;
	
	/**
	 * Kept as text like every other field, so comparing two priorities as strings puts "10" before
	 * "9".
	 */
	@FieldBinding(key = "priority")
	private String mPriority;
	
	@FieldBinding(key = "prem_model")
	private String mModel;

	@FieldBinding(key = "record_prem")
	private String mRecordPermission;

	@FieldBinding(key = "prem_tip")
	private String mPermissionTip;

	@Override
	public String toString() {
		// Lists every bound field in declaration order, each labelled with its field name.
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
