/*
 * Supplies the server addresses used by the adapters and other callers. Some getters return string
 * literals and others return the static fields, so editing a field changes only the getter that
 * reads it. getLogUrl and getLogUrlCached return different paths.
 */
package unnamed;

public class ServerUrls {

	private static String osspUrl = " http://ossp.backend.example/ossp/do.aspx";
	private static String logUrl = " http://log.backend.example/log.aspx";
	private static String noticeUrl = "http://notice.portal.example/do.aspx";
	private static String authUrl = "http://yd.backend.example/AuthViafly/do.aspx";


	public static String getOsspUrl()
	{
		// Returns its own literal, not osspUrl.
		return "http://ossp.backend.example/ossp/do.aspx";
	}

	public static String getLogUrl()
	{
		return "http://log.backend.example/uplog.aspx";
	}

	public static String getAuthUrl()
	{
		return authUrl;
	}

	public static String getDevUrl()
	{
		return "http://dev.backend.example/VocAsit.htm";
	}

	public static String getUyghurUrl()
	{
		return "http://uyghur.portal.example/index.htm";
	}

	public static String getRecommendUrl()
	{
		return "http://203.0.113.14/betacode/Recommend.aspx";
	}

	public static String getVoiceAssistantUrl()
	{
		return "http://203.0.113.157:8087/VoiceAssistantServer/do?c=";
	}

	public static String getNoticeUrl()
	{
		return noticeUrl;
	}

	public static String getOsspUrlCached()
	{
		return osspUrl;
	}

	public static String getLogUrlCached()
	{
		return logUrl;
	}
}
