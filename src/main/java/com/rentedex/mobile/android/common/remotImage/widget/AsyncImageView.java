/*
 * Each setUrl cancels the previous Future, shows the default image, and asks one static
 * ImageLoader, created on first use, for the new url. The request uses the processor and decode
 * options in place at that moment. Results come back through a UrlCallback tied to the requested
 * url. That callback forwards to this view only while its url still equals mUrl, and a completed
 * load then sets the bitmap.
 */
package com.rentedex.mobile.android.common.remotImage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.common.remotImage.image.ImageLoader;
import com.rentedex.mobile.android.common.remotImage.image.ImageProcessor;

import java.util.concurrent.Future;

/**
 * 异步加载人员头像的 ImageView（旧版）：setUrl 传人员ID，由 ImageLoader 先读本地再下载，加载期间显示默认图片。
 * 控件被复用时，之前请求的结果不会显示到新的内容上。
 * 布局属性：defaultSrc 默认图片，url 初始地址，inDensity 图片密度
 */
public class AsyncImageView extends ImageView implements ImageLoader.ImageLoaderCallback {

	/**
	 * Static, so every view in the process shares one loader, created with the context of the
	 * first view that loads a url.
	 */
	private static ImageLoader sImageLoader;

	private String mUrl;
	private int mDefaultResId;
	private ImageProcessor mImageProcessor;
	private BitmapFactory.Options mOptions;
	/**
	 * The pending load for mUrl. It is cleared when a new url is set, or when the current
	 * request's callback ends or fails.
	 */
	private Future<?> mFuture;

	public AsyncImageView(Context context) {
		this(context, null);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Views created in code without attributes keep no default image, options or url until the
		// setters are called.
		if (attrs == null) {
			return;
		}
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AsyncImageView, defStyle, 0);
		mDefaultResId = a.getResourceId(R.styleable.AsyncImageView_defaultSrc, 0);
		// -1 means the attribute is absent; mOptions then stays null and the loader gets no
		// density option.
		int inDensity = a.getInt(R.styleable.AsyncImageView_inDensity, -1);
		if (inDensity != -1) {
			mOptions = new BitmapFactory.Options();
			mOptions.inDensity = inDensity;
		}
		String url = a.getString(R.styleable.AsyncImageView_url);
		a.recycle();
		// The default image is applied only when the layout gave no src, so android:src takes
		// precedence.
		if (mDefaultResId != 0 && getDrawable() == null) {
			setImageResource(mDefaultResId);
		}
		if (url != null) {
			setUrl(url);
		}
	}

	public void setDefaultImageResource(int resId) {
		mDefaultResId = resId;
		// Applied immediately only when no url has been set; otherwise it appears on the next
		// setUrl.
		if (mUrl == null && resId != 0) {
			setImageResource(resId);
		}
	}

	/**
	 * 下载后、放入缓存前对图片的处理
	 */
	public void setImageProcessor(ImageProcessor imageProcessor) {
		mImageProcessor = imageProcessor;
	}

	public String getUrl() {
		return mUrl;
	}

	/**
	 * 按人员ID加载头像
	 */
	public void setUrl(String url) {
		if (mFuture != null) {
			// cancel(false) lets a running task finish, but its result is still dropped by
			// UrlCallback because mUrl changes below.
			mFuture.cancel(false);
			mFuture = null;
		}
		mUrl = url;
		// Resets to the placeholder before loading, so a reused view does not keep showing the
		// previous image.
		if (mDefaultResId != 0) {
			setImageResource(mDefaultResId);
		}
		// A null or empty url stops here, leaving only the placeholder and a null mFuture.
		if (url == null || url.length() == 0) {
			return;
		}
		if (sImageLoader == null) {
			sImageLoader = new ImageLoader(getContext());
		}
		// A processor or options set after this call do not affect this request.
		mFuture = sImageLoader.loadImage(url, new UrlCallback(url), mImageProcessor, mOptions);
	}

	@Override
	public void onImageLoadingStarted(ImageLoader loader) {
	}

	@Override
	public void onImageLoadingEnded(ImageLoader loader, Bitmap bitmap) {
		// A null bitmap leaves the placeholder in place.
		if (bitmap != null) {
			setImageBitmap(bitmap);
		}
	}

	@Override
	public void onImageLoadingFailed(ImageLoader loader, Throwable throwable) {
	}

	/**
	 * 只把当前地址的结果交给控件
	 */
	private class UrlCallback implements ImageLoader.ImageLoaderCallback {

		private final String url;

		UrlCallback(String url) {
			this.url = url;
		}

		/**
		 * Compares against mUrl at callback time; a view already switched to another url gets
		 * false, and the result is discarded.
		 */
		private boolean isCurrent() {
			return url.equals(mUrl);
		}

		@Override
		public void onImageLoadingStarted(ImageLoader loader) {
			if (isCurrent()) {
				AsyncImageView.this.onImageLoadingStarted(loader);
			}
		}

		@Override
		public void onImageLoadingEnded(ImageLoader loader, Bitmap bitmap) {
			if (isCurrent()) {
				// Cleared only for the current request, so a stale callback cannot drop the Future
				// of a newer load.
				mFuture = null;
				AsyncImageView.this.onImageLoadingEnded(loader, bitmap);
			}
		}

		@Override
		public void onImageLoadingFailed(ImageLoader loader, Throwable throwable) {
			if (isCurrent()) {
				mFuture = null;
				AsyncImageView.this.onImageLoadingFailed(loader, throwable);
			}
		}
	}
}
