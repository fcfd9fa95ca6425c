/*
 * Routes navigation for CMP pages and closes the activity's HTML5 progress dialog when loading
 * ends. shouldOverrideUrlLoading starts an ACTION_CALL for tel: links and loads every other URL in
 * the same view. onPageFinished and onReceivedError both call HideHTML5ProgressDialog, so the
 * dialog closes whether the load succeeds or fails.
 */
package com.rentedex.mobile.android.model.cmp.changeview;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;

/**
 * 服务群（CMP）页面的WebViewClient：页面内跳转留在本WebView，tel链接拨号，
 * 页面加载完成（或出错）时关闭等待框
 */
public class M1WebViewClient extends WebViewClient {

	private ActionBarBaseActivity baseActivity;

	public M1WebViewClient(ActionBarBaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Cancelling stops the load whenever the certificate has an error.
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		CMPLog.i("M1WebViewClient", url);
		Uri uri = Uri.parse(url);
		// The scheme comparison ignores case, so "TEL:123" also starts a call.
		if ("tel".equalsIgnoreCase(uri.getScheme())) {
			Intent intent = new Intent(Intent.ACTION_CALL, uri);
			view.getContext().startActivity(intent);
		} else {
			view.loadUrl(url);
		}
		// Returning true tells the WebView that this method handled the URL, in both branches.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		baseActivity.HideHTML5ProgressDialog();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		baseActivity.HideHTML5ProgressDialog();
	}
}
