/*
 * Adds a forbid time string to the BasicInfo fields, set and read through one accessor pair.
 */
package unnamed;

import com.iflytek.yd.business.operation.entity.BasicInfo;

public class ForbidInfo extends BasicInfo {
    private String forbidTime;

    public void setForbidTime(String forbidTime) {
        this.forbidTime = forbidTime;
    }
    
    public String getForbidTime() {
        return this.forbidTime;
    }
}
