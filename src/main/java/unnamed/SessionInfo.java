/*
 * Carries a session id for subclasses, which can read it because the field is protected.
 */
package unnamed;

import com.iflytek.yd.business.operation.entity.BasicInfo;

public class SessionInfo extends BasicInfo{
	protected String sessionId;
	public void setSessionId(String sid){
		sessionId = sid;
	}
}
