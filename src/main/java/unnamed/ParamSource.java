package unnamed;

/**
 * Interface for getting MSC params from other modules
 * 
 */
public interface ParamSource {

	/**
	 * 获取session ext params
	 * 
	 * @return 参数字串
	 */
	String getSessionExtParams(String paramExtend);

	/**
	 * 获取Login ext params
	 * 
	 * @return 参数字串
	 */
	String getLoginExtParams();

	/**
	 * 获取userid
	 * 
	 * @return userid
	 */
	String getUserId();

	/**
	 * 获取userpasswd
	 * 
	 * @return passwd
	 */
	String getUserPasswd();

	/**
	 * 获取wapproxy
	 * 
	 * @return wapproxy
	 */
	String getWapProxy();

	/**
	 * 获取server url
	 * 
	 * @return server url
	 */
	String getServerUrl();

}
