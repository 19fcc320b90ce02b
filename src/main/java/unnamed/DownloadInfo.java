/*
 * Holds only the download link, set through its one setter.
 */
package unnamed;

import com.iflytek.yd.business.operation.entity.BasicInfo;

public class DownloadInfo extends BasicInfo{
	
	//存放下载用的地址链接
	private String downloadUrl;

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
