package com.rentedex.mobile.android.common.utils;

/**
 * 从签章数据中解析出的图片，沿用 model.signa.entity.SignatureData
 */
public class SignatureData extends com.rentedex.mobile.android.model.signa.entity.SignatureData {
}
