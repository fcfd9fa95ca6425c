package com.rentedex.mobile.android.model.common.attachment.download.utils;

import android.content.Context;

/**
 * 本地文件与字符串的加解密接口
 */
public interface ICryptoInterface {

	/** 加密字符串，失败时返回null */
	public String encryption(String pianText, Context context);

	/** 解密字符串，失败时返回原文 */
	public String decryption(String pianText, Context context);

	/** 把orgPath加密写到toPath */
	public boolean encryption(String orgPath, String toPath, Context context);

	/** 把inFile解密写到outFile */
	public boolean decryption(String inFile, String outFile, Context context);
}
