/*
 * Holds one version-update result returned as an OperationInfo: the update type, message text,
 * download URL, target version, detail text and a show id. Each field has a plain getter and
 * setter and stays null until set, with no default. Serializable lets instances go through Java
 * serialization, which works for the UpdateType2 field because every Java enum is serializable.
 */
package unnamed;

import com.iflytek.yd.business.operation.interfaces.OperationInfo;

import java.io.Serializable;

/*
 * 版本更新信息
 */
public class UpdateInfo2 implements OperationInfo, Serializable {
    /**
     * 更新类型.
     */
    private UpdateType2 updateType;

    /**
     * 更新信息.
     */
    private String updateInfo;

    /**
     * 下载地址.
     */
    private String downloadUrl;

    /**
     * 更新版本号.
     */
    private String updateVersion;

    /**
     * 更新描述.
     */
    private String updateDetail;
    
    private String updateShowId;

    /**
     * Null until setUpdateType runs; callers choosing between NoNeed, Recommend and Force must
     * handle that.
     */
    public UpdateType2 getUpdateType() {
        return updateType;
    }

    public void setUpdateType(UpdateType2 updateType) {
        this.updateType = updateType;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public String getUpdateDetail() {
        return updateDetail;
    }

    public void setUpdateDetail(String updateDetail) {
        this.updateDetail = updateDetail;
    }
    
    public String getUpdateShowId() {
        return updateShowId;
    }

    public void setUpdateShowId(String updateShowId) {
        this.updateShowId = updateShowId;
    }
}
