/*
 * Binds a title-bar button to a JavaScript function of the page, so that each tap runs that
 * function with no arguments in the given WebView.
 */
package com.rentedex.mobile.android.model.cmp.changeview;

import android.view.View;
import android.widget.Button;

/**
 * 页面设置到标题栏上的按钮：点击时执行页面指定的JS回调方法
 */
public class CustomBtn {

	private String callbackName;
	private M1WebView wv;

	public CustomBtn(String callbackName, Button btn, M1WebView wv) {
		this.callbackName = callbackName;
		this.wv = wv;
		if (btn != null) {
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// For a callbackName of "onSave" this loads "javascript:onSave()". The name is
					// inserted unchanged, so it must be a bare function name that the page
					// defines.
					CustomBtn.this.wv.loadUrl("javascript:" + CustomBtn.this.callbackName + "()");
				}
			});
		}
	}
}
