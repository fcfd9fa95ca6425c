/*
 * A DajiaWebsiteFragment whose only additions are a factory and handling of the back key.
 */
package com.rentedex.mobile.android.model.common.menu.fragment;

import android.view.View;
import android.webkit.WebView;

import com.rentedex.mobile.android.model.dajiawork.DajiaWebsiteFragment;

/**
 * 第三方网页应用：在页面中打开应用网址，返回键先在网页内后退
 */
public class MenuThirdHtmlFragment extends DajiaWebsiteFragment {

	/**
	 * @param url 带 ticket 的应用网址
	 * @param name 标题
	 */
	public static MenuThirdHtmlFragment newInstance(String url, String name) {
		MenuThirdHtmlFragment fragment = new MenuThirdHtmlFragment();
		// A temporary DajiaWebsiteFragment is created only to build the bundle for url and name,
		// which this instance then takes over.
		fragment.setArguments(DajiaWebsiteFragment.newInstance(url, name).getArguments());
		return fragment;
	}

	/**
	 * 网页能后退时后退，否则关闭页面
	 */
	public void onKeyBack() {
		View v = getView();
		// getView is a WebView only when the inherited root view is one. Any other root, or a page
		// with no history, finishes the host activity if there is one.
		if (v instanceof WebView && ((WebView) v).canGoBack()) {
			((WebView) v).goBack();
		} else if (getActivity() != null) {
			getActivity().finish();
		}
	}
}
