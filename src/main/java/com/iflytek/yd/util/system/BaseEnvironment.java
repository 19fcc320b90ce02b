/*
 * Keeps device state for the rest of the program: screen size in portrait terms, the latest
 * Context for network checks, the system HTTP proxy, and a channel id read from an asset XML file.
 * Call onConfigurationChanged or networkConnectionChange first: until then both screen getters
 * return 0 and isNetworkAvailable returns false.
 */
package com.iflytek.yd.util.system;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.iflytek.yd.util.xml.XmlParser;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

import java.io.InputStream;
import java.util.Scanner;

/**
 * 执行环境基类：屏幕、网络、代理和渠道信息
 */
public class BaseEnvironment {

	private Context context;
	private int absScreenWidth;
	private int absScreenHeight;

	/**
	 * 屏幕尺寸按竖屏记录：宽取短边，高取长边
	 */
	public void onConfigurationChanged(Configuration newConfig, Context context) {
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Example: a 1920x1080 landscape display is stored as width 1080 and height 1920, so
		// rotation never swaps the two values.
		absScreenWidth = Math.min(dm.widthPixels, dm.heightPixels);
		absScreenHeight = Math.max(dm.widthPixels, dm.heightPixels);
	}

	public void networkConnectionChange(Context context, SimInfoManager simInfoManager) {
		this.context = context;
	}

	public int getAbsScreenWidth() {
		return absScreenWidth;
	}

	public int getAbsScreenHeight() {
		return absScreenHeight;
	}

	public boolean isNetworkAvailable() {
		return context != null && new ConnectionManager(context).isNetworkAvailable();
	}

	/**
	 * 系统设置的 http 代理（http.proxyHost/http.proxyPort），未设置时为 null
	 */
	public HttpHost getHttpHost() {
		String host = System.getProperty("http.proxyHost");
		if (host == null || host.length() == 0) {
			return null;
		}
		// A non-numeric http.proxyPort makes parseInt throw NumberFormatException out of this
		// method.
		return new HttpHost(host, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
	}

	/**
	 * 代理无需认证
	 */
	public UsernamePasswordCredentials getUserPasswordCred() {
		return null;
	}

	/**
	 * 读 assets 中渠道配置文件的 channel_id，读不到时为空串
	 */
	public String getChannelId(Context context, String assetPath) {
		try {
			InputStream in = context.getAssets().open(assetPath);
			// The \A delimiter makes next() return the whole stream. An empty asset, a missing
			// channel_id element and a parse error all end in the catch and give "".
			String xml = new Scanner(in, "utf-8").useDelimiter("\\A").next();
			in.close();
			return XmlParser.parse(xml).getRoot().getSubElements().get("channel_id").get(0).getValue();
		} catch (Exception e) {
			return "";
		}
	}
}
