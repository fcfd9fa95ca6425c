package com.rentedex.mobile.android.model.uc.utils;

/**
 * 聊天模块的文件工具，在通用的文件工具上增加图片加载用的文件地址
 */
public class FileUtil extends com.rentedex.mobile.android.model.uc.common.FileUtil {

	/**
	 * 本地路径转为图片加载器使用的地址，如"/sdcard/a.jpg"转为"file:///sdcard/a.jpg"；已带协议的地址原样返回
	 */
	public static String getFormatFilePath(String path) {
		if (path == null) {
			return null;
		}
		if (path.contains("://")) {
			return path;
		}
		return "file://" + path;
	}
}
