/*
 * Loads an image file at reduced size and shrinks its JPEG encoding to roughly 100 KB. getimage
 * reads only the file's dimensions, picks a whole-number sample size from them, and decodes the
 * file. It then passes the bitmap to compressImage, which re-encodes at falling quality and
 * decodes the bytes back into a Bitmap.
 */
package com.rentedex.mobile.android.model.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 图片压缩：先按尺寸采样，再按质量压到100K以内。
 */
public class ImageCompressUtil {

	/** 目标宽高（像素） */
	private static final float C_fMaxHeight = 800f;
	private static final float C_fMaxWidth = 480f;
	/** 目标大小（KB） */
	private static final int C_iMaxSize = 100;

	/**
	 * 读取图片文件并压缩，读取失败返回null
	 */
	public static Bitmap getimage(String srcPath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This pass reads only the dimensions, without pixels, so inSampleSize can be chosen
		// before any memory is spent on the full image.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		int w = opts.outWidth;
		int h = opts.outHeight;
		int be = 1;
		// Example: a 2000x1500 landscape image has w >= h and 2000 > 480, so be = (int)(2000 /
		// 480) = 4. A portrait 1200x1800 uses the height instead: (int)(1800 / 800) = 2.
		if (w >= h && w > C_fMaxWidth) {
			be = (int) (w / C_fMaxWidth);
		} else if (w < h && h > C_fMaxHeight) {
			be = (int) (h / C_fMaxHeight);
		}
		if (be <= 0) {
			be = 1;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = be;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
		// An unreadable file or path gives a null decode, and the method returns null.
		if (bitmap == null) {
			return null;
		}
		return compressImage(bitmap);
	}

	/**
	 * 逐步降低JPEG质量直到不超过100K
	 */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Size is measured in whole KB by integer division, so 103,424 bytes counts as 101 KB and
		// continues, while 103,000 bytes counts as 100 and stops. Quality steps down from 100 by
		// 10 and stops at 10 even if the result is still larger.
		while (baos.toByteArray().length / 1024 > C_iMaxSize && options > 10) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
		// If the JPEG bytes fail to decode, the original bitmap is returned.
		return bitmap == null ? image : bitmap;
	}
}
