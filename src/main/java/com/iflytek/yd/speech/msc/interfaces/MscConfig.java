/*
 * Builds the parameter strings used to start the speech service: session parameters chosen by
 * recognition type and sample rate, a grammar per type, and init and login parameters, most ending
 * in a null character. Device details come from an AppConfig, created from the context on first
 * use unless setAppconfig supplied one. getSmsParams, getSmsGrammar and getServerUrl are called
 * internally and are not final, so a subclass can change the built strings by overriding them.
 */
package com.iflytek.yd.speech.msc.interfaces;

import android.content.Context;

import com.iflytek.yd.business.operation.entity.AppConfig;

public class MscConfig {
	protected Context mContext;
	protected AppConfig mAppConfig;
	
	private static final int SampleRate16K = 16000;
	private static final String DEF_ADDR = "http://speech.example:1028/index.htm";
		
	
	public MscConfig(Context context){
		mContext = context;
	}
	
	public void setAppconfig(AppConfig appConfig){
		mAppConfig = appConfig;
	}
	
	private static final String ContactParams16K = "aue=speex-wb,ssm=1,auf=audio/L16;rate=16000" + "\0";
	private static final String UrlParams8K = "aue=speex-wb,ssm=1,auf=audio/L16;rate=8000" + "\0";
	private static final String UrlParams16K = "aue=speex-wb,ssm=1,auf=audio/L16;rate=16000" + "\0";
	private static final String SmsParams8K = "aue=speex-wb,ssm=1,sub=iat,auf=audio/L16;rate=8000,lang=sms,acous=anhui,rate=8k" + "\0";
	private static final String SmsParams16K = "aue=speex-wb,ssm=1,sub=iat,auf=audio/L16;rate=16000,lang=sms,acous=anhui,rate=16k" + "\0";
	private static final String VoiceSearchParams16K = "aue=speex-wb,ssm=1,sub=iat,auf=audio/L16;rate=16000,lang=vsearch,acous=vsearch,rate=16k" + "\0";
	private static final String VoiceSearchParams8K = "aue=speex-wb,ssm=1,sub=iat,auf=audio/L16;rate=8000,lang=vsearch,acous=vsearch,rate=8k" + "\0";
	
	public String getSessionParam(String mscType, int SampleRate){
		String params = null;
		// Created lazily so a config used without setAppconfig still has device details.
		if(mAppConfig == null) mAppConfig = new AppConfig(mContext);
        params = "wap_proxy=" + mAppConfig.getApnType().toString() + "," ;
        String sid = mAppConfig.getSid();
        // An empty sid is turned into null, so both an empty and a null sid produce extid=null in
        // the string.
        sid = (sid != null && sid.length() == 0) ? null : sid;
        params += "extid=" +  sid + ",";

		
		// An unknown type replaces the whole result with mscType itself, dropping the wap_proxy
		// and extid prefix already built.
		if(MscType.contact.toString().equals(mscType)){
			// The contact type always uses the 16K string, whatever the sample rate.
			params += ContactParams16K;
		}else if(MscType.url.toString().equals(mscType)){
			// Only 16000 selects the 16K string; any other rate, such as 8000 or 44100, falls to
			// the 8K default.
			switch (SampleRate) {
				default: params += UrlParams8K; break;
				case 16000: params += UrlParams16K; break;
			}
		}else if(MscType.sms.toString().equals(mscType) || MscType.other.toString().equals(mscType)){
			switch (SampleRate) {
				default: params += getSmsParams(SmsParams8K); break;
				case 16000: params += getSmsParams(SmsParams16K); break;
			}
		}else if(MscType.keyword.toString().equals(mscType)){
			switch (SampleRate) {
				default: params += VoiceSearchParams8K; break;
				case 16000: params += VoiceSearchParams16K; break;
			}
		}else{
			// 未知类型原样返回
			params = mscType;
		}
		
		return params;
	}
	
	public String getSmsParams(String params){
		return params;
	}

	private static final String SmsGrammar = "\0";
	private static final String VoiceSearchGrammar = "\0";
	private static final String UrlGrammar = "file:///c:/url.abnf" + "\0";
	
	public String getSessionGrammar(String mscType){
		// 无对应语法的类型原样返回
		String grammer = mscType;
		// The contact type has no branch here, so it falls back to its own type string like any
		// unknown type.
		if(MscType.url.toString().equals(mscType))
		{
			grammer = UrlGrammar;
		}else if(MscType.sms.toString().equals(mscType) || MscType.other.toString().equals(mscType))
		{
			grammer = getSmsGrammar(SmsGrammar);
		}else if(MscType.keyword.toString().equals(mscType))
		{
			grammer = VoiceSearchGrammar;
		}
	
		return grammer;
	}
	
	public String getSmsGrammar(String grammr){
		
		return grammr;
	}
		
	public String getInitParam(String appid, int timeOut){
		if(mAppConfig == null) mAppConfig = new AppConfig(mContext);
		// The usr field joins the IMEI and the uid with a vertical bar; for example, IMEI 123 and
		// uid 9 give usr=123|9.
		String params = "wap_proxy=" + mAppConfig.getApnType().toString() + ","
		+ "vad_enable=false,auth=1,"
		+ "usr=" + mAppConfig.getIMEI() + "|" +mAppConfig.getUid()
		+ ",appid=" + appid
		+ ",server_url=" + getServerUrl()
		+ ",timeout=" + timeOut + "\0";
		return params;
	}
	
	public String getLoginParam(String appid){
		// Unlike the init string, this one has no trailing null character.
		String params = "appid=" + appid
		+ ",server_url=" + getServerUrl();
		return params;
	}
	
	public String getServerUrl(){
		return DEF_ADDR;
	}
	
	public String getUserId(){
		return null;
	}
	
	public String getUserPasswd(){
		return null;
	}
	 
}
