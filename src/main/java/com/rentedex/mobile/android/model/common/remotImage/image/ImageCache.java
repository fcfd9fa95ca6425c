/*
 * Adds nothing to its parent ImageCache beyond a constructor that passes the Context on.
 */
package com.rentedex.mobile.android.model.common.remotImage.image;

import android.content.Context;

/**
 * 头像等图片的内存缓存，沿用旧版common.remotImage.image.ImageCache（内存不足时清空）。
 */
public class ImageCache extends com.rentedex.mobile.android.common.remotImage.image.ImageCache {

	public ImageCache(Context ctx) {
		super(ctx);
	}
}
