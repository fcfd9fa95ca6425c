/*
 * Abstract receiver for a download outcome: subclasses must take the resulting path, and
 * overriding error handling is optional.
 */
package com.rentedex.mobile.android.common.updownload.utils;

import android.content.Context;

/**
 * 下载处理
 */
public abstract class DownloadHandler {
	public DownloadHandler(Context context) {
	}

	public void setError(Exception e) {

	}

	public abstract void getPath(String path);

}
