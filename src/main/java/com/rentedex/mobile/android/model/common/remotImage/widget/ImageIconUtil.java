/*
 * Loads one bitmap for a cache key and passes the outcome to an OnImageViewLoadListener.
 * setHandlerInfo cancels any earlier task. It then answers at once from the application ImageCache
 * on a hit, or starts an ImageLoader task and keeps its Future. The ImageLoader callbacks clear
 * that Future and pass on start, end or failure; a cache hit reports only onLoadingEnded, with no
 * onLoadingStarted.
 */
package com.rentedex.mobile.android.model.common.remotImage.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.rentedex.apps.m1.common.vo.MMemberIcon;
import com.rentedex.mobile.android.model.common.remotImage.image.ImageLoader;
import com.rentedex.mobile.android.model.common.remotImage.util.GDUtils;

import java.util.concurrent.Future;

/**
 * 加载一个人员头像（先取缓存，再取本地文件或下载），结果交给监听。index供调用者区分多个头像。
 */
public class ImageIconUtil implements ImageLoader.ImageLoaderCallback {

	/**
	 * 头像加载的开始、失败和完成
	 */
	public interface OnImageViewLoadListener {
		void onLoadingStarted(ImageIconUtil imageView);

		void onLoadingFailed(ImageIconUtil imageView, Throwable throwable);

		void onLoadingEnded(ImageIconUtil imageView, Bitmap image);
	}

	private Context context;
	private ImageLoader imageLoader;
	private Future<?> future;
	private String url;
	/**
	 * Stored for the caller only; loading never reads it.
	 */
	private int index;
	private OnImageViewLoadListener listener;

	public ImageIconUtil(Context context) {
		this.context = context;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public String getUrl() {
		return url;
	}

	public void setOnImageViewLoadListener(OnImageViewLoadListener listener) {
		this.listener = listener;
	}

	/**
	 * 开始加载：url为缓存键（通常是人员ID），icon为头像信息
	 */
	public void setHandlerInfo(String url, MMemberIcon icon) {
		// Cancelling first means each instance tracks at most one task. url is replaced before the
		// cache lookup, so getUrl matches the result being reported.
		cancel();
		this.url = url;
		if (url == null) {
			// A null key only cancels, and the listener hears nothing.
			return;
		}
		Bitmap cached = GDUtils.getImageCache(context).get(url);
		if (cached != null) {
			if (listener != null) {
				listener.onLoadingEnded(this, cached);
			}
			return;
		}
		if (imageLoader == null) {
			// Created once and reused for later keys.
			imageLoader = new ImageLoader(context);
		}
		future = imageLoader.loadImage(url, icon, this);
	}

	/**
	 * 取消还没完成的加载，之后不再回调
	 */
	public void cancel() {
		if (future != null) {
			// cancel(false) does not interrupt a task that is already running; it only stops one
			// that has not started.
			future.cancel(false);
			future = null;
		}
	}

	@Override
	public void onImageLoadingStarted(ImageLoader loader) {
		if (listener != null) {
			listener.onLoadingStarted(this);
		}
	}

	@Override
	public void onImageLoadingEnded(ImageLoader loader, Bitmap bitmap) {
		future = null;
		if (listener != null) {
			listener.onLoadingEnded(this, bitmap);
		}
	}

	@Override
	public void onImageLoadingFailed(ImageLoader loader, Throwable throwable) {
		future = null;
		if (listener != null) {
			listener.onLoadingFailed(this, throwable);
		}
	}
}
