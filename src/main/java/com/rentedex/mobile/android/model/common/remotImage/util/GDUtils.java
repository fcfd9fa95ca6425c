/*
 * Gives image-loading code the application's ImageCache and one shared thread pool for downloads.
 */
package com.rentedex.mobile.android.model.common.remotImage.util;

import android.content.Context;

import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.common.remotImage.image.ImageCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载共用的缓存和线程池
 */
public class GDUtils {

	/** 同时下载图片的线程数 */
	private static final int C_iThreadCount = 5;

	private static ExecutorService sExecutor;

	/**
	 * 应用的图片缓存
	 */
	public static ImageCache getImageCache(Context context) {
		// The application context must be an M1ApplicationContext, or the cast throws
		// ClassCastException.
		return ((M1ApplicationContext) context.getApplicationContext()).getImageCache();
	}

	/**
	 * 下载图片的线程池
	 */
	public static synchronized ExecutorService getExecutor() {
		// synchronized makes this lazy creation run once even when threads call at the same time.
		// The pool of 5 threads is then reused and is never shut down here.
		if (sExecutor == null) {
			sExecutor = Executors.newFixedThreadPool(C_iThreadCount);
		}
		return sExecutor;
	}
}
