/*
 * Declares the SIM and device queries that subclasses answer. The constructor takes a Context but
 * stores nothing, so each subclass keeps what it needs itself.
 */
package com.iflytek.yd.util.system;

import android.content.Context;

/**
 * 手机 sim 卡信息，由子类按各自方式读取
 */
public abstract class SimInfoManager {

	public SimInfoManager(Context context) {
	}

	public abstract String getDeviceId();

	public abstract String getIMSINumber();

	public abstract int getSimState();

	public abstract String getSimOperator();

	public abstract String getSimOperatorName();

	public abstract String getNetworkOperatorName();
}
