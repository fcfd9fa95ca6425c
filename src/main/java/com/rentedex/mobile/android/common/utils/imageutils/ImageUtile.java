package com.rentedex.mobile.android.common.utils.imageutils;

/**
 * 图片处理工具（圆角、缩放、保存到文件），沿用 model.common.imageutile.ImageUtile
 */
public class ImageUtile extends com.rentedex.mobile.android.model.common.imageutile.ImageUtile {
}
