/*
 * Two static helpers used together to correct photo orientation: readPictureDegree maps the EXIF
 * orientation tag of a file to a clockwise angle, and rotateBitmap turns a decoded bitmap by that
 * angle.
 */
package com.rentedex.mobile.android.model.lbs.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 照片方向处理：读取照片EXIF中的旋转角度，并按角度旋转图片
 */
public class ExifPhotoUitl {

	/**
	 * 读取照片的旋转角度
	 * 
	 * @param path 照片路径
	 * @return 0、90、180或270
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			// A missing tag reads as ORIENTATION_NORMAL; that value, flips and transposes all fall
			// to the default branch and give 0.
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			// An unreadable file is logged and yields 0, so the caller rotates nothing.
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 按角度旋转图片，角度为0或图片为空时原样返回
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		if (bitmap == null || degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// createBitmap may return the same object when nothing changes; the source is recycled
		// only when a new bitmap was made, so the caller must not use the passed bitmap
		// afterwards.
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}
}
