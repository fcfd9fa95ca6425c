/*
 * Shows a web statistics page in a WebView and hides the host activity's header. onCreateView
 * turns on JavaScript, DOM storage, database and file access, attaches the web clients, and
 * registers a bridge object for page scripts. It then picks the page path from the login result's
 * extended attributes, appends the session id as a query value and loads the URL. onResume calls
 * the page's webViewResume() script and hides both header views again. This class never calls
 * synCookies itself.
 */
package com.rentedex.mobile.android.model.cmp;

import android.annotation.SuppressLint;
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
import com.rentedex.mobile.android.model.cmp.changeview.M1WebViewClient;
import com.rentedex.mobile.android.model.cmp.common.RentedexMobileJS;
import com.rentedex.mobile.android.model.common.utils.WebViewUtile;

import java.util.Map;

@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class CMPCartogramFragment extends BaseFragment {

	private RentedexMobileJS rentedexMobileJS;
	private View view;
	private M1WebView wv;
	// Header views of the host activity; they are set in onCreateView and hidden again in
	// onResume, so onResume needs onCreateView to have run first.
	private View menuHead;
	private View rl_head;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_cmp, null);
		menuHead = ((ActionBarBaseActivity) getActivity()).getMenuH();
		rl_head = ((ActionBarBaseActivity) getActivity()).getHead();
		rl_head.setVisibility(View.GONE);
		((ActionBarBaseActivity) getActivity()).ShowHTML5ProgressDialog();

		wv = (M1WebView) view.findViewById(R.id.cmp_wv_mainview);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setDomStorageEnabled(true);
		wv.getSettings().setDatabaseEnabled(true);
		wv.setWebChromeClient(new M1WebChromeClient());
		wv.setWebViewClient(new M1WebViewClient(
				(ActionBarBaseActivity) getActivity()));
		wv.getSettings().setAllowFileAccess(true);

		rentedexMobileJS = new RentedexMobileJS(wv,
				(ActionBarBaseActivity) getActivity());
		// Registered before loadUrl so the first loaded page can reach this bridge object from
		// script.
		wv.addJavascriptInterface(rentedexMobileJS, "rentedexMobile");

		String url = M1ApplicationContext.getInstance().getBaseUrl()
				+ "/rentedex/cmp/apps/statistical/phone/index.html";

		Map<String, Object> extAttrsMap = M1ApplicationContext.getInstance()
				.getLoginResult().getExtAttrs();
		// The default path changes to the v5.6 statistics path only when "mReportPath" equals
		// "V5SP1_03"; a missing map, a missing key or any other value keeps the default.
		if (extAttrsMap != null && extAttrsMap.containsKey("mReportPath")) {
			String reportPath = extAttrsMap.get("mReportPath").toString();
			if ("V5SP1_03".equals(reportPath)) {
				url = M1ApplicationContext.getInstance().getBaseUrl()
						+ "/rentedex/cmp/apps/statistical_v5.6/phone/index.html";
			}
		}

		M1ApplicationContext app = (M1ApplicationContext) baseActivity
				.getApplicationContext();
		String sessionId = app.getHttpSessionHandler().getSessionID();
		// 日志中不输出会话id
		String logUrl = url;
		// logUrl was copied before this append, so the log line holds only the page URL; the query
		// value is "JSESSIONID=" plus the id, for example ?jsessionid=JSESSIONID=abc.
		url += "?jsessionid=" + "JSESSIONID=" + sessionId;
		CMPLog.i("===>>>", logUrl);
		wv.setVerticalScrollBarEnabled(false); 
		WebViewUtile.setWebviewSecurity(wv);
		wv.loadUrl(url);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	// Runs only when the session id is non-empty; it clears session cookies and then stores the
	// bare id string, with no name prefix, as the cookie for url. createInstance must come before
	// the getInstance().sync() call.
	public void synCookies(Context context, String url) {
		String session = ((M1ApplicationContext) baseActivity
				.getApplicationContext()).getHttpSessionHandler()
				.getSessionID();
		if (session != null && !"".equals(session)) {
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.removeSessionCookie();// 清除cookie
			cookieManager.setCookie(url, session);
			CookieSyncManager.getInstance().sync();
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreateView, and calls a function
		// defined by the loaded page.
		wv.loadUrl("javascript:webViewResume();");
		menuHead.setVisibility(View.GONE);
		rl_head.setVisibility(View.GONE);
	}
}
