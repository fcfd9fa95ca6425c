/*
 * Decodes an image file at reduced resolution in two passes: a bounds-only decode fills the
 * options with the image size, a power-of-two sample size is computed from that size and the
 * target, and a second decode loads the pixels at that sample size.
 */
package com.rentedex.mobile.android.model.webview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按目标尺寸缩小采样读取图片，避免大图占用过多内存
 */
public class BitmapCompress {

	/**
	 * 读取图片：采样率取不让宽高小于目标尺寸的最大的2的幂
	 * 
	 * @param path 图片路径
	 * @param reqWidth 目标宽度
	 * @param reqHeight 目标高度
	 * @return 图片，读取失败时为null
	 */
	public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 先只读尺寸
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		// An image no larger than the target on both sides keeps sample size 1 and is decoded at
		// full size.
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			// The loop doubles while both halved sides, divided by the current size, still reach
			// the target. For a 4000x3000 image and a 1000x750 target, halves are 2000x1500: at 1,
			// 2000≥1000 and 1500≥750 gives 2; at 2, 1000 and 750 still fit, giving 4; at 4,
			// 500<1000 stops, so the result is 4, decoding at 1000x750.
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
}
