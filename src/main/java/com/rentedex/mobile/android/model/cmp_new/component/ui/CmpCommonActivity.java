/*
 * Shows a local HTML page from the app's external "plugins/portal/phone" folder in a WebView that
 * exposes the cmp_android_bridge JavaScript interface. The relative path comes from the jumpPath
 * intent extra. onCreate resolves it under that folder and loads it only if the file exists and
 * its canonical path stays inside the folder, placing the WebView in the base content frame.
 * Otherwise it shows a toast with the path and leaves the frame empty.
 */
package com.rentedex.mobile.android.model.cmp_new.component.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.rentedex.cmp.CMPMobileJS;
import com.rentedex.mobile.android.model.common.utils.WebViewUtile;

import java.io.File;
import java.io.IOException;

@SuppressLint("SetJavaScriptEnabled")
public class CmpCommonActivity extends CmpBaseActivity {

	/**
	 *  设置action bar 方式
	 */
	public final static String C_iCMPJumpType = "jumpType";
	/**
	 *  页面跳转网址、缓存文件名称
	 */
	public final static String C_iCMPJumpPath = "jumpPath";
	
	/**
	 * 原生界面 
	 */
	public final static  int C_iCMPJumpType_Native = 1;
	/**
	 * 原生调用网页
	 */
	public final static int C_iCMPJumpType_NativeWeb = 2;
	/**
	 * 网页调用原生
	 */
	public final static int C_iCMPJumpType_Web = 3;
	
	private WebView webView;
	
	private CMPMobileJS cmpMobilesJs;
	
	private String jumpPath;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra is concatenated as the literal text "null" in the resolved path.
		jumpPath = getIntent().getStringExtra(C_iCMPJumpPath);
		
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.setWebChromeClient(new M1WebChromeClient());
		
		
		webView.setWebViewClient(new WebViewClient(){
			
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			};
			
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only local file pages load in this WebView, which holds the native bridge;
				// other addresses are dropped. Returning true stops the system from passing
				// the URL to another app.
				if (url != null && url.regionMatches(true, 0, "file://", 0, 7)) {
					view.loadUrl(url);
				}
				return true;
			};
		});
		
		// 添加客户端支持
		cmpMobilesJs = new CMPMobileJS(webView, this);
		// Every page loaded in this WebView can call the bridge under this name.
		webView.addJavascriptInterface(cmpMobilesJs, "cmp_android_bridge");
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// 不使用缓存
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		File fileApp = getActivity().getExternalFilesDir("app");
		File fileBase = new File(fileApp, "plugins/portal/phone");
		File fileIndex = new File(fileApp, "plugins/portal/phone/" + jumpPath);
		// Example: a jumpPath of "../../x.html" canonicalizes to a path outside the base folder
		// and is rejected even if that file exists.
		if (!fileIndex.exists() || !isInsideFolder(fileBase, fileIndex)) {
			Toast.makeText(CmpCommonActivity.this, "改文件不存在：" + fileIndex.getAbsolutePath(), Toast.LENGTH_SHORT).show();
		} else {
			// Security settings are applied before the first load.
			WebViewUtile.setWebviewSecurity(webView);
			webView.loadUrl("file://" + fileIndex.getAbsolutePath());
			setContentView(webView);
		}
	}

	private static boolean isInsideFolder(File base, File file) {
		try {
			// Appending the separator stops a sibling folder from passing the prefix test, e.g.
			// "/a/phone2/x.html" against base "/a/phone"; the base folder itself also fails, and
			// an IOException counts as outside.
			String basePath = base.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}
}
