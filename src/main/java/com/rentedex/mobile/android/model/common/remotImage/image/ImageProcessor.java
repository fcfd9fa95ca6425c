package com.rentedex.mobile.android.model.common.remotImage.image;

/**
 * 图片加载后、放入缓存前的处理，同旧版common.remotImage.image.ImageProcessor
 */
public interface ImageProcessor extends com.rentedex.mobile.android.common.remotImage.image.ImageProcessor {
}
