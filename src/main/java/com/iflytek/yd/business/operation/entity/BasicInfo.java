/*
 * Holds the success flag and description of a server reply. successful is false and desc is null
 * until they are set.
 */
package com.iflytek.yd.business.operation.entity;

import com.iflytek.yd.business.operation.interfaces.OperationInfo;

/**
 * 服务端应答的基本结果：是否成功和描述
 */
public class BasicInfo implements OperationInfo {

	private boolean successful;
	private String desc;

	public boolean isSuccessful() {
		return successful;
	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
