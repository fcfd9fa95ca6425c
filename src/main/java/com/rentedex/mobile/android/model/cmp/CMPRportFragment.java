/*
 * Loads the report list web page in a WebView under a bar titled with the Report string, with the
 * bar's right side cleaned and a progress dialog shown. The WebView gets JavaScript, DOM storage,
 * database and file access, the web clients and a bridge object, and then loads a page built from
 * the application's base URL. Unlike the other fragments, it adds no session id to the URL and
 * writes no cookie.
 */
package com.rentedex.mobile.android.model.cmp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
public class CMPRportFragment extends BaseFragment {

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
		actionBar.cleanRight();
		actionBar.setHeadTextViewContent(getString(R.string.Report));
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
		// Registered before loadUrl so the report page can reach the bridge object from its first
		// load.
		wv.addJavascriptInterface(rentedexMobileJS, "rentedexMobile");

		String url = M1ApplicationContext.getInstance().getBaseUrl()
				+ "/rentedex/cmp/apps/report/phone/reportList.jsp";

		// Applied before loadUrl, the same order the other fragments use.
		WebViewUtile.setWebviewSecurity(wv);
		wv.loadUrl(url);
		return view;

	}
}
