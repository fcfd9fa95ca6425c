/*
 * Transforms a loaded bitmap; ImageLoader keeps the original on null.
 */
package com.rentedex.mobile.android.common.remotImage.image;

import android.graphics.Bitmap;

/**
 * 图片的处理
 */
public interface ImageProcessor {
    Bitmap processImage(Bitmap bitmap);
}
