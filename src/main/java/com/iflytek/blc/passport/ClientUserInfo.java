/*
 * Serializable value object holding a user's personal-user flag, nickname and four update
 * timestamps, all kept as strings. The fields are filled by the six-argument constructor or the
 * setters, and equals, hashCode and toString all cover the same six fields, so instances can serve
 * as map keys or set elements as long as they are not mutated afterwards.
 */
package com.iflytek.blc.passport;

import java.io.Serializable;

public class ClientUserInfo implements Serializable {

	private String isPersonal;// 是否为个性用户

	private String nickname;// 个性名，昵称

	private String userWordUptime;// 用户热词更新时间

	private String contactUptime; // 通讯录更新时间

	private String wordDbUptime; // 通用热词库更新时间

	private String userSetUptime;// 用户设置更新时间

	/**
	 * Leaves every field null; two such instances are equal.
	 */
	public ClientUserInfo() {

	}

	/**
	 * Takes the values as given; nothing is validated or trimmed.
	 */
	public ClientUserInfo(String isPersonal, String nickname, String userWordUptime, String contactUptime,
			String wordDbUptime, String userSetUptime) {
		this.isPersonal = isPersonal;
		this.nickname = nickname;
		this.userWordUptime = userWordUptime;
		this.contactUptime = contactUptime;
		this.wordDbUptime = wordDbUptime;
		this.userSetUptime = userSetUptime;
	}

	/**
	 * Compares the six fields one by one, treating two nulls as equal and returning false at the
	 * first mismatch; the getClass test means a subclass instance never equals a ClientUserInfo.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ClientUserInfo other = (ClientUserInfo) obj;
		if (contactUptime == null) {
			if (other.contactUptime != null)
				return false;
		} else if (!contactUptime.equals(other.contactUptime))
			return false;
		if (isPersonal == null) {
			if (other.isPersonal != null)
				return false;
		} else if (!isPersonal.equals(other.isPersonal))
			return false;
		if (nickname == null) {
			if (other.nickname != null)
				return false;
		} else if (!nickname.equals(other.nickname))
			return false;
		if (userSetUptime == null) {
			if (other.userSetUptime != null)
				return false;
		} else if (!userSetUptime.equals(other.userSetUptime))
			return false;
		if (userWordUptime == null) {
			if (other.userWordUptime != null)
				return false;
		} else if (!userWordUptime.equals(other.userWordUptime))
			return false;
		if (wordDbUptime == null) {
			if (other.wordDbUptime != null)
				return false;
		} else if (!wordDbUptime.equals(other.wordDbUptime))
			return false;
		return true;
	}

	public String getContactUptime() {
		return contactUptime;
	}

	public String getIsPersonal() {
		return isPersonal;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUserSetUptime() {
		return userSetUptime;
	}

	public String getUserWordUptime() {
		return userWordUptime;
	}

	public String getWordDbUptime() {
		return wordDbUptime;
	}

	/**
	 * Standard 31-multiplier fold over the same fields equals uses, so equal objects share a hash;
	 * a null field adds 0. With all fields null the result goes 1, 31, 961 and so on, ending at
	 * 31^6 = 887503681; larger string hashes simply wrap on int overflow.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((contactUptime == null) ? 0 : contactUptime.hashCode());
		result = prime * result + ((isPersonal == null) ? 0 : isPersonal.hashCode());
		result = prime * result + ((nickname == null) ? 0 : nickname.hashCode());
		result = prime * result + ((userSetUptime == null) ? 0 : userSetUptime.hashCode());
		result = prime * result + ((userWordUptime == null) ? 0 : userWordUptime.hashCode());
		result = prime * result + ((wordDbUptime == null) ? 0 : wordDbUptime.hashCode());
		return result;
	}

	public void setContactUptime(String contactUptime) {
		this.contactUptime = contactUptime;
	}

	public void setIsPersonal(String isPersonal) {
		this.isPersonal = isPersonal;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUserSetUptime(String userSetUptime) {
		this.userSetUptime = userSetUptime;
	}

	public void setUserWordUptime(String userWordUptime) {
		this.userWordUptime = userWordUptime;
	}

	public void setWordDbUptime(String wordDbUptime) {
		this.wordDbUptime = wordDbUptime;
	}

	/**
	 * Lists the fields in declaration order, printing null fields as "null".
	 */
	@Override
	public String toString() {
		return "ClientUserInfo [isPersonal=" + isPersonal + ", nickname=" + nickname + ", userWordUptime="
				+ userWordUptime + ", contactUptime=" + contactUptime + ", wordDbUptime=" + wordDbUptime
				+ ", userSetUptime=" + userSetUptime + "]";
	}

}
