/*
 * Adjusts a WebView: removes three JavaScript interfaces by name, turns off password saving, and
 * stops pages loaded from file URLs from reaching other file URLs or other origins. A null view is
 * ignored.
 */
package com.rentedex.mobile.android.model.common.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView的安全设置
 */
public class WebViewUtile {

	/**
	 * 去掉系统注入的Java对象，不保存密码，不允许从file页面访问其他文件
	 */
	@SuppressWarnings("deprecation")
	public static void setWebviewSecurity(WebView webView) {
		if (webView == null) {
			return;
		}
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		WebSettings settings = webView.getSettings();
		// setSavePassword is deprecated, which is why the warning is suppressed on this method.
		settings.setSavePassword(false);
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
	}
}
