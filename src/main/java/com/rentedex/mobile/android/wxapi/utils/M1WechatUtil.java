/*
 * Converts a Bitmap into PNG bytes, used for Wechat share thumbnails.
 */
package com.rentedex.mobile.android.wxapi.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 微信分享的辅助方法
 */
public class M1WechatUtil {

	/**
	 * 图片转为PNG字节数组，用作分享的缩略图
	 * 
	 * @param bmp
	 * @param needRecycle
	 *            转换后是否回收原图
	 * @return
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect. Compression has to run before
		// the optional recycle, because a recycled bitmap can no longer be compressed.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			// Closing a ByteArrayOutputStream has no effect, and the bytes are already copied into
			// result before this point.
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
