/*
 * Runs the given processors in array order on one bitmap; a null input comes back as null without
 * any processor being called.
 */
package com.rentedex.mobile.android.common.remotImage.image;

import android.graphics.Bitmap;

/**
 * 依次执行多个图片处理，前一个的结果交给后一个
 */
public class ChainImageProcessor implements ImageProcessor {

	private final ImageProcessor[] mProcessors;

	public ChainImageProcessor(ImageProcessor... processors) {
		mProcessors = processors;
	}

	@Override
	public Bitmap processImage(Bitmap bitmap) {
		for (ImageProcessor processor : mProcessors) {
			if (bitmap == null) {
				break;
			}
			Bitmap result = processor.processImage(bitmap);
			// A null result is ignored, so the next processor gets the previous bitmap.
			if (result != null) {
				bitmap = result;
			}
		}
		return bitmap;
	}
}
