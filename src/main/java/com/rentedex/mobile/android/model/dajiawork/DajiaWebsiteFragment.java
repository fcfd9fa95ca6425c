/*
 * Opens a mobile website configured on the server in a WebView created in code. newInstance stores
 * the url and title in the arguments. onCreateView reads them back, puts the title into the action
 * bar when the host is an ActionBarBaseActivity, configures the WebView and loads the url.
 * onDestroyView stops and destroys the WebView.
 */
package com.rentedex.mobile.android.model.dajiawork;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.utils.WebViewUtile;

/**
 * 大家门户：自定义网址（服务器配置的移动网站）在页面中打开
 */
@SuppressLint("SetJavaScriptEnabled")
public class DajiaWebsiteFragment extends BaseFragment {

	private static final String C_sDajiaWebsite_Url = "url";
	private static final String C_sDajiaWebsite_Name = "name";

	private WebView webView;

	/**
	 * @param url 网址
	 * @param name 标题
	 */
	public static DajiaWebsiteFragment newInstance(String url, String name) {
		DajiaWebsiteFragment fragment = new DajiaWebsiteFragment();
		Bundle args = new Bundle();
		args.putString(C_sDajiaWebsite_Url, url);
		args.putString(C_sDajiaWebsite_Name, name);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String url = null;
		String name = null;
		Bundle args = getArguments();
		if (args != null) {
			url = args.getString(C_sDajiaWebsite_Url);
			name = args.getString(C_sDajiaWebsite_Name);
		}
		if (getActivity() instanceof ActionBarBaseActivity && name != null) {
			((ActionBarBaseActivity) getActivity()).getM1Bar().setHeadTextViewContent(name);
		}
		webView = new WebView(getActivity());
		// JavaScript and DOM storage are enabled for the site's scripts; the wide viewport makes
		// the page follow its viewport meta tag.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setWebChromeClient(new WebChromeClient());
		// 网站内的链接在本页面中打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// A certificate error of any kind cancels the load instead of proceeding.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView the link is already handled, so the link is
				// loaded only once, in this same view.
				view.loadUrl(url);
				return true;
			}
		});
		WebViewUtile.setWebviewSecurity(webView);
		// A missing or empty url loads nothing and shows a notice; the blank WebView is still
		// returned as the view.
		if (url == null || "".equals(url)) {
			sendNotifacationBroad("网址为空");
		} else {
			webView.loadUrl(url);
		}
		return webView;
	}

	@Override
	public void onDestroyView() {
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
			// Clearing the field after destroy prevents a second destroy and drops the reference
			// to the dead view.
			webView = null;
		}
		super.onDestroyView();
	}
}
