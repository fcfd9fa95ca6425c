/*
 * Hosts the company car-use web page in a WebView under a titled action bar with the right button
 * hidden. onCreateView sets up the WebView and a bridge object, and builds the URL from a login
 * attribute plus a random query value. It then writes the session cookie for that URL and loads
 * it. The web client is kept in a field so that onKeyBack can pass back presses to it.
 */
package com.rentedex.mobile.android.model.cmp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.cmp.changeview.M1WebChromeClient;
import com.rentedex.mobile.android.model.cmp.changeview.M1WebView;
import com.rentedex.mobile.android.model.cmp.changeview.M1WebViewClientDD;
import com.rentedex.mobile.android.model.cmp.common.RentedexMobileDdJS;
import com.rentedex.mobile.android.model.common.utils.WebViewUtile;

import java.util.Map;

public class CMPDdFragment extends BaseFragment {

	private RentedexMobileDdJS rentedexMobileJS;
	private View view;
	private M1WebView wv;
	private View vh;
	/**
	 * Null until onCreateView runs; onKeyBack checks it before use.
	 */
	private M1WebViewClientDD client;
	private View rl_head;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_cmp, null);
		ActionBarBaseActivity.M1ActionBar actionBar = ((ActionBarBaseActivity) getActivity())
				.getM1Bar();
		actionBar.setHeadTextViewContent("企业用车");
		actionBar.getRightBarButton().setVisibility(View.GONE);
		((ActionBarBaseActivity) getActivity()).ShowHTML5ProgressDialog();

		wv = (M1WebView) view.findViewById(R.id.cmp_wv_mainview);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setDomStorageEnabled(true);
		wv.getSettings().setDatabaseEnabled(true);
		// This chrome client gets the action bar, unlike the ones built with no arguments.
		wv.setWebChromeClient(new M1WebChromeClient(actionBar));
		client = new M1WebViewClientDD((ActionBarBaseActivity) getActivity());
		wv.setWebViewClient(client);
		wv.getSettings().setUseWideViewPort(true);// 满屏展示
		wv.requestFocusFromTouch();
		wv.getSettings().setAllowFileAccess(true);

		rentedexMobileJS = new RentedexMobileDdJS(wv,
				(ActionBarBaseActivity) getActivity());
		wv.addJavascriptInterface(rentedexMobileJS, "rentedexMobileDd");
		// getDidicarUrl returns "" when the attribute is missing, which leaves a relative path;
		// Math.random() gives a new value each time, for example ?date=0.4821, so each load
		// requests a different URL.
		String url = getDidicarUrl()
				+ "/didicar_new/index.html"
				+ "?date=" + Math.random();
		// The cookie is written before loadUrl so that the first request carries it.
		synCookies(baseActivity, url);
		CMPLog.i("===>>>", url);

		wv.setVerticalScrollBarEnabled(false); 
		WebViewUtile.setWebviewSecurity(wv);
		wv.loadUrl(url);
		return view;
	}

	/**
	 * 从登录结果的扩展属性中读取用车地址，没有时返回空串。
	 */
	private String getDidicarUrl() {
		String url = "";
		Map<String, Object> extMap = ((M1ApplicationContext) baseActivity
				.getApplicationContext()).getLoginResult().getExtAttrs();
		if (extMap != null && extMap.containsKey("didicar.cloud.url")) {
			// The value is cast, so a non-String attribute throws ClassCastException.
			url = (String) extMap.get("didicar.cloud.url");
		}
		return url;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void synCookies(Context context, String url) {
		String session = ((M1ApplicationContext) baseActivity
				.getApplicationContext()).getHttpSessionHandler()
				.getSessionID();
		// Skips all cookie work when the id is null or empty; otherwise it stores a named cookie,
		// for example "JSESSIONID=abc".
		if (session != null && !"".equals(session)) {
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.removeSessionCookie();// 清除cookie
			cookieManager.setCookie(url, "JSESSIONID=" + session);
			CookieSyncManager.getInstance().sync();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Does nothing when called before onCreateView has created the client.
	 */
	public void onKeyBack() {
		if (client != null)
			client.onKeyBack();
	}
}
