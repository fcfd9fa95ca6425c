/*
 * Returns a thumbnail at once on a memory or disk hit. Otherwise it returns null and a background
 * thread downloads the image. A decoded download is cached by id, and the result, null on failure,
 * reaches the callback on the main looper.
 */
package com.rentedex.mobile.android.model.uc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.rentedex.mobile.android.model.uc.common.FileUtil;
import com.rentedex.mobile.android.model.uc.common.UploadUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 聊天图片缩略图的加载：已在内存或本地缩略图目录中时直接返回，否则在后台下载到缩略图目录（文件名为ID.jpg）后回调
 */
public class UCChatImageAsyncLoader {

	/**
	 * 下载完成的回调（主线程）
	 */
	public interface ImageChatCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	private final Context context;
	/**
	 * Synchronized because download threads write to it while callers read it; soft references let
	 * the system reclaim images when memory runs low.
	 */
	private final Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
	private final Handler handler = new Handler(Looper.getMainLooper());

	public UCChatImageAsyncLoader(Context context) {
		this.context = context;
	}

	public Drawable loadDrawable(final String imageUrl, final String id, final ImageChatCallback callback) {
		SoftReference<Drawable> reference = imageCache.get(id);
		// A cleared soft reference counts as a miss, and the image is loaded again.
		if (reference != null && reference.get() != null) {
			return reference.get();
		}
		final String localPath = FileUtil.getThumbImagePath(context) + id + ".jpg";
		if (new File(localPath).exists()) {
			Drawable drawable = Drawable.createFromPath(localPath);
			// A local file that fails to decode falls through to a fresh download to the same
			// path.
			if (drawable != null) {
				imageCache.put(id, new SoftReference<Drawable>(drawable));
				return drawable;
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String path = UploadUtil.downloadUCAttachmentFile(imageUrl, localPath);
				final Drawable drawable = path == null ? null : Drawable.createFromPath(localPath);
				if (drawable != null) {
					imageCache.put(id, new SoftReference<Drawable>(drawable));
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.imageLoaded(drawable, imageUrl);
						}
					}
				});
			}
		}).start();
		// Null means the image arrives later through the callback, if one was given.
		return null;
	}
}
