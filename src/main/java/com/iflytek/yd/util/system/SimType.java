/*
 * Lists three named SIM types plus Unknown.
 */
package com.iflytek.yd.util.system;

public enum SimType {
	China_Mobile, China_Unicom, China_Telecom, Unknown
}
