// Stand-in for the Umeng feedback conversation (com.umeng.fb.model.Conversation): keeps the user's
// replies in memory; there is no feedback server here, so sync hands nothing on.
package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

	public interface SyncListener {
	}

	private final List<String> replies = new ArrayList<String>();

	public synchronized void addUserReply(String reply) {
		replies.add(reply);
	}

	public void sync(SyncListener listener) {
	}
}
