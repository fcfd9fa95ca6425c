/*
 * Makes a JPEG thumbnail whose longer side is at most 200 px. It first reads only the image bounds
 * and picks a power-of-two sample size so decoding stays cheap. It then scales exactly and writes
 * the result at quality 80. It returns false for a null path, an undecodable image or a write
 * error.
 */
package com.rentedex.mobile.android.model.uc.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 生成图片消息的缩略图
 */
public class ImageUtil {

	/** 缩略图的最长边（像素） */
	private static final int C_iThumbSize = 200;

	/**
	 * 把原图缩小后存为JPEG缩略图
	 * 
	 * @return 是否成功
	 */
	public static boolean extractMiniThumb(String srcPath, String thumbPath) {
		if (srcPath == null || thumbPath == null) {
			return false;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int longest = Math.max(options.outWidth, options.outHeight);
		// Bounds stay non-positive when the bounds-only decode could not read the file as an
		// image.
		if (longest <= 0) {
			return false;
		}
		int sample = 1;
		// The sample doubles while one more halving still keeps the long side at least 200. For
		// 1000 px: 500≥200 gives 2, 250≥200 gives 4, 125 stops, so decoding yields 250 px.
		while (longest / (sample * 2) >= C_iThumbSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap source = BitmapFactory.decodeFile(srcPath, options);
		if (source == null) {
			return false;
		}
		// The scale is capped at 1 so small images are never enlarged; 250 px gives 0.8 and a 200
		// px result.
		float scale = Math.min(1f, (float) C_iThumbSize / Math.max(source.getWidth(), source.getHeight()));
		Bitmap thumb = Bitmap.createScaledBitmap(source, Math.max(1, (int) (source.getWidth() * scale)),
				Math.max(1, (int) (source.getHeight() * scale)), true);
		File file = new File(thumbPath);
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// createScaledBitmap can return the source itself when the size is unchanged, so thumb
			// is recycled only if it is a distinct bitmap.
			if (thumb != source) {
				thumb.recycle();
			}
			source.recycle();
		}
	}
}
