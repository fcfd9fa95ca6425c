/*
 * Shows a member avatar by handing loading to one lazily created ImageIconUtil and listening for
 * its result. setHandlerInfo cancels the previous load and shows the default image. It then loads
 * at once, or only marks the request pending while paused, and setPaused(false) runs that pending
 * load. A result is shown only if its key still matches the view's current url.
 */
package com.rentedex.mobile.android.model.common.remotImage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rentedex.apps.m1.common.vo.MMemberIcon;

/**
 * 异步加载人员头像的ImageView。加载期间显示默认图片；列表快速滚动时可暂停加载（setPaused）。
 * 控件被复用时，之前请求的结果不会显示到新的内容上。
 */
public class AsyncImageView extends ImageView implements ImageIconUtil.OnImageViewLoadListener {

	private ImageIconUtil loader;
	/**
	 * 0 means no default image, so setHandlerInfo leaves the old picture in place until the new
	 * one arrives.
	 */
	private int defaultImageResource = 0;
	private String url;
	private MMemberIcon icon;
	private boolean paused = false;
	/** 暂停期间收到的加载请求，恢复时再加载 */
	private boolean pending = false;

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 没有头像或加载中时显示的图片
	 */
	public void setDefaultImageResource(int resId) {
		this.defaultImageResource = resId;
		// With no url yet, the default is shown at once. Once a url is set, the new default is
		// applied only on the next setHandlerInfo.
		if (url == null) {
			setImageResource(resId);
		}
	}

	/**
	 * 按缓存键加载（只能取到已缓存的头像）
	 */
	public void setUrl(String url) {
		setHandlerInfo(url, null);
	}

	/**
	 * 按人员ID和头像信息加载
	 */
	public void setHandlerInfo(String url, MMemberIcon icon) {
		this.url = url;
		this.icon = icon;
		if (loader != null) {
			loader.cancel();
		}
		if (defaultImageResource != 0) {
			setImageResource(defaultImageResource);
		}
		// A null url stops after showing the default, and nothing is loaded.
		if (url == null) {
			return;
		}
		if (paused) {
			// Only the latest request is kept: url and icon were already overwritten above, so
			// several calls while paused lead to one load of the last one.
			pending = true;
		} else {
			load();
		}
	}

	private void load() {
		pending = false;
		if (loader == null) {
			loader = new ImageIconUtil(getContext());
			loader.setOnImageViewLoadListener(this);
		}
		loader.setHandlerInfo(url, icon);
	}

	/**
	 * 暂停或恢复加载
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
		if (!paused && pending) {
			load();
		}
	}

	public boolean isPaused() {
		return paused;
	}

	@Override
	public void onLoadingStarted(ImageIconUtil imageView) {
	}

	@Override
	public void onLoadingFailed(ImageIconUtil imageView, Throwable throwable) {
	}

	/**
	 * A cache hit calls this directly from inside setHandlerInfo. A null image or a key that no
	 * longer matches leaves the current picture.
	 */
	@Override
	public void onLoadingEnded(ImageIconUtil imageView, Bitmap image) {
		// 只显示当前内容的头像
		if (image != null && url != null && url.equals(imageView.getUrl())) {
			setImageBitmap(image);
		}
	}
}
