package com.rentedex.mobile.android.model.common.imageutile;

/**
 * 缩略图工具，即系统的android.media.ThumbnailUtils（extractThumbnail按目标尺寸居中裁剪）
 */
public class ThumbnailUtils extends android.media.ThumbnailUtils {
}
