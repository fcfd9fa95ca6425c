/*
 * Static helpers for chat images. One converts dp to pixels with the display density; the other
 * scales a drawable to fit a box while keeping its aspect ratio.
 */
package com.rentedex.mobile.android.model.uc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 聊天图片的尺寸换算和缩放
 */
public class UCImageAsyncLoader {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: at density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1,
		// so 21 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 按宽高缩放图片（等比，以较小的比例为准）
	 */
	public static Drawable zoomDrawable(Drawable drawable, int w, int h) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// An unknown intrinsic size or a non-positive target returns the drawable unscaled.
		if (width <= 0 || height <= 0 || w <= 0 || h <= 0) {
			return drawable;
		}
		Bitmap source;
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			source = ((BitmapDrawable) drawable).getBitmap();
		} else {
			source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(source);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);
		}
		// For example, 400x300 into a 200x200 box gives min(0.5, 0.667) = 0.5, so the result is
		// 200x150.
		float scale = Math.min((float) w / width, (float) h / height);
		Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(1, (int) (width * scale)),
				Math.max(1, (int) (height * scale)), true);
		return new BitmapDrawable(null, scaled);
	}
}
