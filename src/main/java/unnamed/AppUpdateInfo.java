/*
 * Holds an app update record (type, status, description, version, url, desc) filled in through
 * setters; since it implements OperationInfo, it can be passed to an OperationListener as a
 * result.
 */
package unnamed;

import com.iflytek.yd.business.operation.interfaces.OperationInfo;

public class AppUpdateInfo implements OperationInfo{
	private String type;
	private String status;
	private String description;
	private String version;
	private String url;
	private String desc;
	public void setType(String type) {
		this.type = type;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
}
