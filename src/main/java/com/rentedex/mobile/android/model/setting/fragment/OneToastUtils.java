/*
 * Reuses one static Toast created on the application context, so the static field holds no
 * activity. Each later call replaces the text and shows it again.
 */
package com.rentedex.mobile.android.model.setting.fragment;

import android.content.Context;
import android.widget.Toast;

/**
 * 只保留一个Toast：连续提示时替换文字，不会排队显示多个
 */
public class OneToastUtils {

	private static Toast toast;

	public static void showToast(Context context, String message) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}
}
