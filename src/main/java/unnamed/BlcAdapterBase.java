/*
 * Gives the app-side service adapters their shared setup: init resolves the application context,
 * loads the app environment, stamps the app id into its config and builds the task session with
 * this adapter as result listener. Subclasses call init first, since session and httpContext
 * depend on it.
 */
package unnamed;

import android.content.Context;

import com.iflytek.yd.http.interfaces.HttpContext;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

/**
 * Abstract adapter class of app logic layer, some commonly used code
 */
public abstract class BlcAdapterBase implements OperationListener {

	protected TaskService session;

	protected AppEnvironment blcSettings;

	protected Context appContext;

	/**
	 * Reads the settings on every call, so it only works once init has assigned blcSettings.
	 */
	protected HttpContext httpContext = new HttpContext() {
		@Override
		public HttpHost getHttpHost() {
			return (blcSettings.getHttpHost());
		}

		@Override
		public UsernamePasswordCredentials getUserPasswordCred() {
			return (blcSettings.getUserPasswordCred());
		}

		@Override
		public Context getContext() {
			return (appContext);
		}
	};

	/**
	 * 初始化userManager
	 * @param context
	 */
	protected void init(Context context) {
		appContext = context.getApplicationContext();
		blcSettings = AppEnvironment.getInstance(appContext);
		blcSettings.getAppConfig().setAppId(MscManager.getAppKey());
		session = HttpAgentFactory.create(this, httpContext,
				blcSettings.getAppConfig(), getBaseUrl());
	}

	protected abstract String getBaseUrl();
}
