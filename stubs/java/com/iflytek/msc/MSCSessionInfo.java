package com.iflytek.msc;

/**
 * Stand-in for the session info block of the MSC cloud speech library (not available here):
 * the MSC stand-in writes the error and status codes of its last call into it; buffer carries the
 * value of a GetParam call.
 */
public class MSCSessionInfo {
	public byte[] buffer;
	int errorcode;
	int recogStatus;
	int rsltStatus;
	int synthStatus;

	public int getQisrErrCode() {
		return errorcode;
	}

	public int getQisrRecogStatus() {
		return recogStatus;
	}

	public int getQisrRsltStatus() {
		return rsltStatus;
	}

	public int getQmspErrCode() {
		return errorcode;
	}

	public int getQttsErrCode() {
		return errorcode;
	}

	public int getQttsSynthStatus() {
		return synthStatus;
	}

	public void setQttsSynthStatus(int status) {
		synthStatus = status;
	}
}
