/*
 * Supplies the device's IMEI and the SIM card's IMSI as strings.
 */
package com.iflytek.blc.core;

/**
 * SIM 卡信息接口。
 */
public interface SimInfoHelper {

	String getImei();

	String getImsi();
}
