/*
 * Holds the tag names used in the protocol as string constants, grouped loosely by blank lines.
 * Every field in an interface is implicitly public, static and final, so each one here is a
 * compile-time constant with no instance state. Java copies such constants into each class that
 * reads them, so after changing a value, every class that uses it must be recompiled. Constant
 * names and tag values often differ in spelling or case, so read the string, not the Java name.
 */
package com.iflytek.yd.business.operation.impl;

/**
 * 协议中使用的标签名称
 */
public interface TagName {
	/**
	 * Almost every value is lowercase, but some are not (descInfo, hrefText), and String.equals
	 * compares case-sensitively. A tag must be written exactly as stored here.
	 */
	public static final String count = "count";
	public static final String feeType = "feetype";
	public static final String feeDesc = "feedesc";
	public static final String feeUrl = "feeurl";
	public static final String marktitle = "marktitle";
	public static final String noticebartitle = "noticebartitle";
	public static final String markcontent = "markcontent";
	public static final String extras = "extras";
	public static final String example = "example";
	public static final String recommend = "recommend";
	public static final String date = "date";
	public static final String time = "time";

	public static final String msg = "msg";

	/**
	 * The Java name drops a suffix: the tag text is "logourl", not "logo".
	 */
	public static final String logo = "logourl";
	public static final String haschild = "haschild";
	public static final String updatedetail = "updatedetail";
	public static final String grayctrl = "grayctrl";
	public static final String sdkversion = "sdkversion";
	/**
	 * The name starts with a capital letter but the value is lowercase "ua". The same pattern
	 * holds for Caller, Uid and the Type-to-ResType group below.
	 */
	public static final String Ua = "ua";
	public static final String rawtext = "rawtext";

	public static final String model = "model";
	public static final String os = "os";

	public static final String res = "res";
	public static final String brand = "brand";

	public static final String name = "name";

	public static final String Caller = "caller";
	public static final String Uid = "uid";
	public static final String cmd = "cmd";
	public static final String result = "result";
	public static final String content = "content";
	public static final String resolution = "resolution";

	public static final String df = "df";
	public static final String tdtime = "tdtime";
	public static final String operation = "operation";
	public static final String ap = "ap";

	public static final String Type = "type";
	public static final String Info = "info";
	public static final String Number = "number";
	/**
	 * Holds the same value as the lowercase sex constant further down. The two strings are equal,
	 * so either name gives the same tag.
	 */
	public static final String Sex = "sex";
	public static final String Aid = "aid";
	public static final String EMail = "email";
	public static final String Username = "username";
	public static final String Nickname = "nickname";
	public static final String Version = "version";
	public static final String Code = "code";
	public static final String Mode = "mode";
	public static final String Contact = "contact";
	public static final String IMEI = "imei";
	public static final String IMSI = "imsi";
	public static final String ResType = "restype";
	/**
	 * Differs from descinfo on the next line only by the capital I. Under case-sensitive
	 * comparison they are two separate tags.
	 */
	public static final String descInfo = "descInfo";
	public static final String descinfo = "descinfo";

	public static final String log = "log";
	public static final String incremental = "incremental";
	public static final String oplog = "oplog";
	public static final String osid = "osid";
	public static final String appType = "apptype";
	public static final String newsid = "newsid";
	public static final String lg = "lg";
	public static final String skin = "skin";
	public static final String allowid = "allowid";
	public static final String moreId = "moreid";
	/**
	 * Same value as Sex above.
	 */
	public static final String sex = "sex";
	public static final String openurl = "openurl";
	public static final String linkurl = "linkurl";
	/**
	 * Keeps a capital T in its value, unlike the lowercase tags around it.
	 */
	public static final String hrefText = "hrefText";
	public static final String imglinkurl = "imglinkurl";
	public static final String news = "news";
	/**
	 * Uses an underscore in the tag, "search_url", which the camel-case Java name hides.
	 */
	public static final String searchUrl = "search_url";
	public static final String gid = "gid";
	public static final String extend = "extend";
	public static final String sms = "sms";
	public static final String dialog_info = "dialog_info";
	public static final String prompt = "prompt";
	public static final String isAuto = "isauto";
	public static final String question = "question";
	public static final String answer = "answer";
	public static final String skinId = "skinid";
	public static final String usedapp = "usedapp";
	public static final String base = "base";
	public static final String tokenid = "tokenid";
	public static final String forbidtime = "forbidtime";
	public static final String forbidid = "forbidid";
	/**
	 * The name is short but the values are longer: py9 is "pinyin9" and py26 is "pinyin26".
	 */
	public static final String py9 = "pinyin9";
	public static final String py26 = "pinyin26";
	public static final String hand9 = "hand9";
	public static final String hand26 = "hand26";
	public static final String landmark = "landmark";
	public static final String language = "language";
	public static final String greeting = "greeting";
	public static final String object = "object";
	/**
	 * The name is longer than its tag: randomCode is "rdmcode".
	 */
	public static final String randomCode = "rdmcode";
	public static final String param = "param";

	/**
	 * From here on the modifiers are written "public final static". The order makes no difference,
	 * and in an interface all three are implied anyway.
	 */
	public final static String id = "id";
	public final static String isshowcontent = "isshowcontent";
	/**
	 * starttime and endtime are lowercase spellings of NoticeItem's startTime and endTime field
	 * names. dstarttime and dendtime are separate tags with their own values.
	 */
	public final static String starttime = "starttime";
	public final static String endtime = "endtime";
	public final static String dstarttime = "dstarttime";
	public final static String dendtime = "dendtime";
	public final static String rddesc = "rddesc";
	public final static String rdtitle = "rdtitle";
	public final static String content_lose = "content_lose";
	public final static String rdlinkurl = "rdlinkurl";
	public final static String sourceUrl = "sourceurl";
	public final static String score = "score";
	public final static String source = "source";
	public final static String baseurl = "baseurl";
	public final static String picUrl = "picurl";
	public final static String dcount = "dcount";
	public final static String newscategory = "newscategory";

    //短信类别信息
    public final static String smscategory = "smscategory";
	/**
	 * smscategory (above) and categorytype, categoryid and categoryids are distinct strings.
	 * categoryids adds a trailing s to categoryid.
	 */
	public final static String categorytype = "categorytype";
	
	public final static String categoryid = "categoryid";
	public final static String categoryids = "categoryids";
	public final static String sysmsg = "sysmsg";
	
	public final static String success = "success";
	public final static String status = "status";
	public final static String total = "total";

	/**
	 * downloadurl and downurl (below) are different tags. Picking the wrong one gives a different
	 * string, with no compile error.
	 */
	public final static String downloadurl = "downloadurl";
	public final static String fileexten = "fileexten";
	public final static String category = "category";
	public final static String title = "title";
	public final static String desc = "desc";
	public final static String downfromdesc = "downfromdesc";
	public final static String author = "author";
	public final static String downfromname = "downfromname";

	public final static String downurl = "downurl";
	public final static String filename = "filename";
	
	public final static String needupdate = "needupdate";
	public final static String updateinfo = "updateinfo";
	public final static String updateversion = "updateversion";
	/**
	 * The Java name is longer than the value: downloadFrom holds "downfrom". Compare downfromdesc
	 * and downfromname above.
	 */
	public final static String downloadFrom = "downfrom";
	public final static String upgradeinfo = "upgradeinfo";
	public final static String biz_result = "biz_result";
	public final static String btContent = "btcontent";
	public final static String adscontent = "adscontent";
	public final static String adstitle = "adstitle";
	public final static String voicepwd = "voicepwd";
	public static final String userinfo = "userinfo";
	public static final String toptitle = "toptitle";
	public final static String password = "password";
	public static final String day = "day";
	public static final String abouttitle = "abouttitle";
	public final static String url = "url";
	
	public final static String searchText = "searchtext";

	/**
	 * msgid through subfocus are all-lowercase spellings of NoticeItem field names such as msgId,
	 * typeId, actionId, showId and subFocus. The tag text follows the lowercase form, not the Java
	 * field's camel case.
	 */
	public final static String msgid = "msgid";
	public final static String typeid = "typeid";
	public final static String action = "action";
	public final static String actionid = "actionid";
	public final static String showid = "showid";
	public final static String isread = "isread";
	public final static String focus = "focus";
	public final static String subfocus = "subfocus";
	public final static String codename = "codename";
	public final static String datetime = "datetime";
	/**
	 * The Java name uses uppercase URL but the tag is lowercase "dicturl".
	 */
	public final static String dictURL = "dicturl";
	public final static String fingerprint = "fingerprint";
	public final static String opcode = "opcode";
	public final static String request = "request";
	public final static String sid = "sid";
	public final static String usetime = "usetime";

}
