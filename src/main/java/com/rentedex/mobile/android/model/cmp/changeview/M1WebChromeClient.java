/*
 * Handles page titles and JavaScript dialogs for CMP pages. onReceivedTitle copies a usable title
 * to the action bar passed to the constructor. onJsAlert and onJsConfirm replace the WebView's own
 * dialogs with native AlertDialogs and return true, so the WebView waits for the JsResult that the
 * dialog buttons settle.
 */
package com.rentedex.mobile.android.model.cmp.changeview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;

/**
 * 服务群（CMP）页面的WebChromeClient：页面的alert、confirm用原生对话框显示；
 * 传入标题栏时，页面标题显示到标题栏上
 */
public class M1WebChromeClient extends WebChromeClient {

	/**
	 * Null when the no-argument constructor is used; in that case titles are never shown.
	 */
	private ActionBarBaseActivity.M1ActionBar actionBar;

	public M1WebChromeClient() {
	}

	public M1WebChromeClient(ActionBarBaseActivity.M1ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		// 没有标题时WebView给出的是地址，不显示
		if (actionBar != null && title != null && title.trim().length() > 0 && !title.contains("/")) {
			// Any title containing a slash is skipped, so "订单详情" is shown but "page/list.html" is
			// not. Blank titles are skipped too.
			actionBar.setHeadTextViewContent(title);
		}
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		// The dialog cannot be cancelled, so OK is the only way out; it confirms the result and
		// lets the page's script continue.
		new AlertDialog.Builder(view.getContext()).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).show();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		// OK confirms the result and the page's confirm() gets true; Cancel cancels it and the
		// page gets false. Because back-dismiss is disabled, one of the two buttons always settles
		// the result.
		new AlertDialog.Builder(view.getContext()).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				}).show();
		return true;
	}
}
