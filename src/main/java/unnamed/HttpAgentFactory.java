package unnamed;

import com.iflytek.yd.business.operation.entity.AppConfig;
import com.iflytek.yd.http.interfaces.HttpContext;

/**
 * 创建TaskService工厂
 */
public final class HttpAgentFactory {

	/**
	 * 创建user service implementation.
	 * @param blcListener listener
	 * @param httpContext context
	 * @param config appconfig
	 * @param baseUrl http url .
	 * @return user service
	 */
	public static TaskService create(OperationListener blcListener,
			HttpContext httpContext, AppConfig config, String baseUrl) {
		// Each adapter gets its own UserManager, bound to that adapter as listener and to its base
		// URL.
		return new UserManager(blcListener, httpContext, config, baseUrl);
	}
}
