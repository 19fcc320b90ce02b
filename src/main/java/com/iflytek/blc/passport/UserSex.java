/*
 * Gender values; PassportProxy sends the ordinal, so order matters: Unknow=0.
 */
package com.iflytek.blc.passport;

public enum UserSex {
	Unknow, Female, Male
}
