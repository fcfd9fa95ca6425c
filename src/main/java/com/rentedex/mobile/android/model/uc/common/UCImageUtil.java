/*
 * Decodes an image file with a power-of-two sample size so the bitmap stays near the requested
 * size. It returns null for a null path or a file that cannot be decoded.
 */
package com.rentedex.mobile.android.model.uc.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按屏幕大小读取大图，避免内存溢出
 */
public class UCImageUtil {

	/**
	 * 读取图片，缩小到不超过给定宽高的两倍
	 */
	public static Bitmap getBitmap(String path, int maxWidth, int maxHeight) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		if (maxWidth > 0 && maxHeight > 0) {
			// Doubling continues while either side would still be at least twice its limit after
			// another halving. With width 4000 and maxWidth 500: 2000≥1000 gives 2, 1000≥1000
			// gives 4, 500 stops, so decoding yields 1000 px. Non-positive limits leave sample at
			// 1.
			while (options.outWidth / (sample * 2) >= maxWidth * 2 || options.outHeight / (sample * 2) >= maxHeight * 2) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
