/*
 * Static helpers for the image loading code: a cast to the application class, one lazily built
 * process-wide ImageCache, and the shared download executor.
 */
package com.rentedex.mobile.android.common.remotImage.util;

import android.content.Context;

import com.rentedex.mobile.android.RentedexApplication;
import com.rentedex.mobile.android.common.remotImage.image.ImageCache;

import java.util.concurrent.ExecutorService;

/**
 * 旧版图片加载共用的应用、缓存和线程池
 */
public class GDUtils {

	private static ImageCache sImageCache;

	public static RentedexApplication getGDApplication(Context context) {
		// Throws ClassCastException if the application context is not a RentedexApplication.
		return (RentedexApplication) context.getApplicationContext();
	}

	/**
	 * 头像图片的缓存，内存不足时由应用清空
	 */
	public static synchronized ImageCache getImageCache(Context context) {
		// Synchronized lazy creation yields a single cache, built on the application context.
		if (sImageCache == null) {
			sImageCache = new ImageCache(context.getApplicationContext());
		}
		return sImageCache;
	}

	/**
	 * 下载图片的线程池（与新版图片加载共用一个）
	 */
	public static ExecutorService getExecutor(Context context) {
		// Delegates to the GDUtils class of the same name in the model package, so both loaders
		// share that pool.
		return com.rentedex.mobile.android.model.common.remotImage.util.GDUtils.getExecutor();
	}
}
