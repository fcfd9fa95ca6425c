/*
 * Callback receiving an image path and whether it was checked or unchecked.
 */
package com.rentedex.mobile.android.model.uc.ui;

/**
 * 选图时勾选或取消一张图片的回调
 */
public interface OnImageSelectedListener {
	public void onImageSeleted(String path, boolean isChecked);
}
