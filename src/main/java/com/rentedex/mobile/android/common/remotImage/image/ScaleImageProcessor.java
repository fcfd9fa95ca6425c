/*
 * Draws a bitmap onto a new canvas of exactly the configured size, using a Matrix chosen from the
 * ScaleType. A null bitmap or a non-positive target size returns the input unchanged.
 */
package com.rentedex.mobile.android.common.remotImage.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView.ScaleType;

/**
 * 把图片缩放到固定大小，缩放方式同 ImageView 的 ScaleType（FIT_XY 拉伸，CENTER_CROP 裁剪，其余按比例放入）
 */
public class ScaleImageProcessor implements ImageProcessor {

	private final int mWidth;
	private final int mHeight;
	private final ScaleType mScaleType;

	public ScaleImageProcessor(int width, int height, ScaleType scaleType) {
		mWidth = width;
		mHeight = height;
		mScaleType = scaleType;
	}

	@Override
	public Bitmap processImage(Bitmap bitmap) {
		if (bitmap == null || mWidth <= 0 || mHeight <= 0) {
			return bitmap;
		}
		RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF dst = new RectF(0, 0, mWidth, mHeight);
		Matrix matrix = new Matrix();
		if (mScaleType == ScaleType.FIT_XY) {
			matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
		} else if (mScaleType == ScaleType.CENTER_CROP) {
			// The larger ratio makes both sides at least cover the target; for example, a 200x100
			// image into 100x100 gives max(0.5, 1.0) = 1.0.
			float scale = Math.max(mWidth / src.width(), mHeight / src.height());
			matrix.setScale(scale, scale);
			// Centres the overflow: 200x100 at scale 1.0 shifts x by (100-200)/2 = -50, which
			// crops 50 px from each side.
			matrix.postTranslate((mWidth - src.width() * scale) / 2f, (mHeight - src.height() * scale) / 2f);
		} else if (mScaleType == ScaleType.FIT_START) {
			matrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
		} else if (mScaleType == ScaleType.FIT_END) {
			matrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
		} else {
			// Any other type, including CENTER, CENTER_INSIDE, MATRIX or null, fits the whole
			// image centred with its aspect ratio kept, leaving transparent bars.
			matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		Bitmap result = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		// FILTER_BITMAP_FLAG smooths pixels when the image is scaled.
		canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		return result;
	}
}
