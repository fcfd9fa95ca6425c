/*
 * Holds a Bitmap and its path. Both are set in the constructor and only read afterwards, since
 * there are no setters.
 */
package com.rentedex.mobile.android.model.setting.view;

import android.graphics.Bitmap;

/**
 * 已加载的图片：缩略图和原图路径
 */
public class LoadedImage {

	private Bitmap bitmap;
	private String path;

	public LoadedImage(Bitmap bitmap, String path) {
		this.bitmap = bitmap;
		this.path = path;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getPath() {
		return path;
	}
}
