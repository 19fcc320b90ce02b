// Stand-in for the Umeng feedback SDK (com.umeng.fb.FeedbackAgent): only the calls the app makes;
// keeps the user info and one default conversation per process, sends nothing.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {

	private static Conversation defaultConversation;
	private static UserInfo userInfo;

	public FeedbackAgent(Context context) {
	}

	public synchronized Conversation getDefaultConversation() {
		if (defaultConversation == null) {
			defaultConversation = new Conversation();
		}
		return defaultConversation;
	}

	public void setUserInfo(UserInfo info) {
		userInfo = info;
	}
}
