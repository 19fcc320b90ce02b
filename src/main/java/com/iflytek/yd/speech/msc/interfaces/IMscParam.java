/*
 * Shared constants for the speech engine: small integer codes for abort reasons, TTS call modes
 * and stop modes, plus string keys grouped by their app_, rec_, ui_ and vad_ prefixes and a few
 * session keys.
 */
package com.iflytek.yd.speech.msc.interfaces;

public interface IMscParam {
	/**
	 * Interface fields are implicitly static and final, so these act as constants; the three abort
	 * codes run from 0 to 2, with NONE as 0.
	 */
	public int ABORT_TYPE_NONE = 0;
	public int ABORT_TYPE_USER = 1;
	public int ABORT_TYPE_APP = 2;
	
	public int TTS_MODE_SYN = 0;
	public int TTS_MODE_ASYN = 1;
	
	public int USTOP_AUTO = 0;
	public int USTOP_MANUAL = 1;
	
	/**
	 * Each key string has the same text as its field name, so renaming a field does not change the
	 * key that is sent.
	 */
	public final String app_caller_appid = "app_caller_appid";
	
	public final String app_start = "app_start";
	public final String app_ssb = "app_ssb";
	public final String app_fau = "app_fau";
	public final String app_lau = "app_lau";
	public final String app_frs = "app_frs";
	public final String app_lrs = "app_lrs";
	public final String app_stop = "app_stop";
	
	public final String rec_open = "rec_open";
	public final String rec_close = "rec_close";
	public final String rec_ready = "rec_ready";	
	public final String rec_start = "rec_start";
	public final String rec_ustop = "rec_ustop";
	
	public final String ui_frs = "ui_frs";
	public final String ui_lrs = "ui_lrs";
	
	public final String vad_fau = "vad_fau";
	public final String vad_lau = "vad_lau";
	public final String vad_eos = "vad_eos";
	public final String vad_epos = "vad_epos";
	public final String vad_spos = "vad_spos";
	public final String vad_vpos = "vad_vpos";
	public final String vad_auwl = "vad_auwl";
	public final String vad_auwt = "vad_auwt";
	public final String vad_fos = "vad_fos";
	
	public final String loginid = "loginid";

	public final String sid = "sid";	
	public final String sessinfo = "sessinfo";

	
}
