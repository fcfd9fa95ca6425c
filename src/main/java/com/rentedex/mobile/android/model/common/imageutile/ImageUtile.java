/*
 * Static bitmap helpers. They round corners by masking, optionally draw a stroked border over the
 * rounded result, scale with a matrix, and decode byte data with a power-of-two sample size. They
 * also save PNG files, either recycling the source or leaving it usable. The rounding, resizing
 * and thumbnail helpers return null for null input instead of throwing.
 */
package com.rentedex.mobile.android.model.common.imageutile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：圆角（头像）、缩放、缩略图、保存到文件
 */
public class ImageUtile {

	/** 头像边框宽度（像素） */
	private static final int C_iRahmenWidth = 4;

	/**
	 * 圆角图片，roundPx足够大时为圆形
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.BLACK);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// The canvas starts fully transparent and gets an opaque rounded shape. SRC_IN then keeps
		// source pixels only inside that shape, so the corners stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 带边框颜色的圆角图片；rahmenColor为"#RRGGBB"格式，为空或无法解析时不画边框
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx, String rahmenColor) {
		Bitmap output = getRoundedCornerBitmap(bitmap, roundPx);
		if (output == null || rahmenColor == null || "".equals(rahmenColor)) {
			return output;
		}
		int color;
		try {
			// A malformed color string returns the rounded image without a border instead of
			// throwing.
			color = Color.parseColor(rahmenColor);
		} catch (IllegalArgumentException e) {
			return output;
		}
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(C_iRahmenWidth);
		paint.setColor(color);
		// A stroke is centred on its path, so insetting by half the width keeps the whole 4px
		// border inside the bitmap; a 100x100 image gets a path from 2 to 98.
		float half = C_iRahmenWidth / 2f;
		RectF rectF = new RectF(half, half, output.getWidth() - half, output.getHeight() - half);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		return output;
	}

	/**
	 * 缩放到指定宽高
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Zero sizes would make the scale factors divide by zero, so the bitmap is returned
		// unchanged.
		if (width == 0 || height == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		// x and y are scaled separately, so the aspect ratio is not kept; 200x100 to 50x50 uses
		// 0.25 and 0.5.
		matrix.postScale(((float) w) / width, ((float) h) / height);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * 按目标宽高采样解码图片数据，数据为空或无法解码时返回null
	 */
	public static Bitmap createImageThumbnail(byte[] data, int width, int height) {
		if (data == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		int sample = 1;
		// The sample keeps doubling while halving again still meets both targets. For 1000x800 at
		// 200x200, sample 2 gives 500x400 and sample 4 gives 250x200. Sample 8 would give 125x100,
		// so 4 is used.
		while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}

	/**
	 * 保存为PNG文件，保存后回收图片
	 */
	public static void saveBitmapToFlie(Bitmap bitmap, String fileName, String dir) throws IOException {
		saveBitmapToFlieBitmapNotClose(bitmap, fileName, dir);
		// Recycling happens only after a successful save; if saving throws, the bitmap is not
		// recycled.
		bitmap.recycle();
	}

	/**
	 * 保存为PNG文件，图片仍可继续使用
	 */
	public static void saveBitmapToFlieBitmapNotClose(Bitmap bitmap, String fileName, String dir) throws IOException {
		File folder = new File(dir);
		if (!folder.exists()) {
			// If the folder still can't be created, the FileOutputStream constructor below throws
			// instead.
			folder.mkdirs();
		}
		File file = new File(folder, fileName);
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} finally {
			// Closed in finally so the stream is released even when compress or flush fails.
			out.close();
		}
	}
}
