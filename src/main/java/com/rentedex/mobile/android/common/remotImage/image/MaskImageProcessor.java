/*
 * Builds a new ARGB_8888 bitmap of the same size as the input. It first paints the mask shape,
 * which is either the mask bitmap stretched to fill or a rounded rectangle of the given radius. It
 * then draws the source with SRC_IN so that only pixels under that shape remain.
 */
package com.rentedex.mobile.android.common.remotImage.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * 给图片加遮罩：按圆角半径裁成圆角矩形，或只保留遮罩图不透明的部分
 */
public class MaskImageProcessor implements ImageProcessor {

	private final float mRadius;
	private final Bitmap mMask;

	public MaskImageProcessor(float radius) {
		mRadius = radius;
		mMask = null;
	}

	public MaskImageProcessor(Bitmap mask) {
		mRadius = 0;
		mMask = mask;
	}

	@Override
	public Bitmap processImage(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (mMask != null) {
			// A null source rect stretches the whole mask over the target, so the mask and image
			// sizes need not match.
			canvas.drawBitmap(mMask, null, new RectF(0, 0, width, height), paint);
		} else {
			canvas.drawRoundRect(new RectF(0, 0, width, height), mRadius, mRadius, paint);
		}
		// SRC_IN keeps source pixels only where the shape drawn so far is opaque; a radius of 0
		// keeps the full rectangle.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return result;
	}
}
