/*
 * Mirrors the parameters of Activity.onActivityResult so a result can be passed on unchanged.
 */
package com.rentedex.mobile.android.model.base.listener;

import android.content.Intent;

/**
 * Activity 返回结果的监听器，由 BaseActivity.onActivityResult 转发
 */
public interface OnActivityResultListener {

	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
