// Stand-in for the Umeng feedback user info (com.umeng.fb.model.UserInfo): holds the contact map.
package com.umeng.fb.model;

import java.util.Map;

public class UserInfo {

	private Map<String, String> contact;

	public void setContact(Map<String, String> contact) {
		this.contact = contact;
	}
}
