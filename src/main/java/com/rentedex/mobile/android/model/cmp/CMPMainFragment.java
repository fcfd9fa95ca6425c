/*
 * Shows the meeting list web page. onCreateView sets the title, hides the right button and reads
 * the tabShow intent extra. It then sets up the WebView with its bridge object, puts the session
 * id and tabShow into the query, writes the session cookie and loads the URL. initView drives a
 * second WebView, web_statistical, from the same layout: it clears cache, form data and history at
 * page start, at page finish and at full progress, hides web_pb when loading ends, and cancels on
 * SSL errors. This file's synCookies writes the cookie without checking the session id.
 */
package com.rentedex.mobile.android.model.cmp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.cmp.changeview.M1WebChromeClient;
import com.rentedex.mobile.android.model.cmp.changeview.M1WebView;
import com.rentedex.mobile.android.model.cmp.changeview.M1WebViewClient;
import com.rentedex.mobile.android.model.cmp.common.RentedexMobileJS;
import com.rentedex.mobile.android.model.common.utils.WebViewUtile;

@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class CMPMainFragment extends BaseFragment {

	private RentedexMobileJS rentedexMobileJS;
	private View view;
	private M1WebView wv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_cmp, null);
		((ActionBarBaseActivity) getActivity()).getMenuH();
		ActionBarBaseActivity.M1ActionBar actionBar = ((ActionBarBaseActivity) getActivity())
				.getM1Bar();
		actionBar.setHeadTextViewContent("会议");
		actionBar.getRightBarButton().setVisibility(View.GONE);

		// Defaults to 0 when the extra is missing; the value is passed through as-is, for example
		// &tabShow=2.
		int tabShow = getActivity().getIntent().getIntExtra("tabShow", 0);
		wv = (M1WebView) view.findViewById(R.id.cmp_wv_mainview);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setDomStorageEnabled(true);
		wv.getSettings().setDatabaseEnabled(true);
		wv.setWebChromeClient(new M1WebChromeClient());
		wv.getSettings().setUseWideViewPort(true);// 满屏展示
		wv.requestFocusFromTouch();
		wv.setWebViewClient(new M1WebViewClient(
				(ActionBarBaseActivity) getActivity()));
		wv.getSettings().setAllowFileAccess(true);

		rentedexMobileJS = new RentedexMobileJS(wv,
				(ActionBarBaseActivity) getActivity());
		wv.addJavascriptInterface(rentedexMobileJS, "rentedexMobile");

		// 获取 session_id;
		String session = ((M1ApplicationContext) baseActivity
				.getApplicationContext()).getHttpSessionHandler()
				.getSessionID();
		// The session id goes into both the query and the cookie; for id abc and tab 0 the URL
		// ends in meeting_list.jsp?jsessionid=abc&tabShow=0, and a null id becomes the text
		// "null".
		String url = M1ApplicationContext.getInstance().getBaseUrl()
				+ "/rentedex/cmp/apps/meeting/phone/meeting_list.jsp"
				+ "?jsessionid=" + session + "&tabShow=" + tabShow;
		synCookies(baseActivity, url);
		wv.setVerticalScrollBarEnabled(false); 
		WebViewUtile.setWebviewSecurity(wv);
		wv.loadUrl(url);
		return view;

	}

	/**
	 * 监听webview加载的状态，加载完成后隐藏进度条。
	 */
	@SuppressWarnings("unused")
	protected void initView(final String url) {

		// Reads the layout inflated in onCreateView, so initView must run after onCreateView or
		// view is null.
		final WebView web = (WebView) view.findViewById(R.id.web_statistical);
		WebSettings settings = web.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Cleanup and hiding the progress bar happen only once progress reaches 100.
				if (newProgress == 100) {
					web.clearCache(true);
					web.clearFormData();
					web.clearHistory();
					// Here view is the callback's WebView parameter, so web_pb is searched for
					// inside the WebView; in onPageFinished the parameter is named viewe, so view
					// there is the fragment's layout.
					if (view.findViewById(R.id.web_pb) != null) {
						view.findViewById(R.id.web_pb)
								.setVisibility(View.GONE);
					}
				}
			}

		});
		web.setWebViewClient(new WebViewClient() {
		    @Override
		    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		        // Any SSL error cancels the load, so the page is not shown.
		        handler.cancel();
		    }
		    @Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Cache, form data and history are cleared again at each page start, and again in
				// onPageFinished.
				web.clearCache(true);
				web.clearFormData();
				web.clearHistory();
			}
			
			@Override
			public void onPageFinished(WebView viewe, String url) {
				super.onPageFinished(viewe, url);
				web.clearCache(true);
				web.clearFormData();
				web.clearHistory();
				if (view.findViewById(R.id.web_pb) != null) {
					view.findViewById(R.id.web_pb).setVisibility(View.GONE);
				}
			}
		});
		synCookies(baseActivity, url);

		// Any exception from the security setup or the load is caught and ignored, so initView
		// returns normally.
		try {
			WebViewUtile.setWebviewSecurity(web);
			web.loadUrl(url);
		} catch (Exception e) {

		}

	}

	public void synCookies(Context context, String url) {
		String session = ((M1ApplicationContext) baseActivity
				.getApplicationContext()).getHttpSessionHandler()
				.getSessionID();
		// There is no null or empty check, so a null id is stored as "JSESSIONID=null".
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();// 清除cookie
		cookieManager.setCookie(url, "JSESSIONID=" + session);
		CookieSyncManager.getInstance().sync();
	}
}
