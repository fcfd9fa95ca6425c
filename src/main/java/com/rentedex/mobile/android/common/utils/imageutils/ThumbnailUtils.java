package com.rentedex.mobile.android.common.utils.imageutils;

/**
 * 缩略图工具，沿用 model.common.imageutile.ThumbnailUtils
 */
public class ThumbnailUtils extends com.rentedex.mobile.android.model.common.imageutile.ThumbnailUtils {
}
