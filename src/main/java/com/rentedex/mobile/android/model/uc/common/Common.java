/*
 * Chooses a MIME type from a file path's extension, so the file can be handed to another app to
 * open.
 */
package com.rentedex.mobile.android.model.uc.common;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * 文件的MIME类型，用于调用系统应用打开文件
 */
public class Common {

	/**
	 * 按扩展名取MIME类型，未知时为"*&#47;*"
	 */
	public static String getMIMEType(String path) {
		String type = "*/*";
		if (path == null) {
			return type;
		}
		int dot = path.lastIndexOf(".");
		if (dot < 0 || dot == path.length() - 1) {
			return type;
		}
		// Lower-cased with a fixed locale, so "Clip.MP4" checks "mp4"; the platform table is tried
		// first, and the lists below only cover extensions it does not know.
		String end = path.substring(dot + 1).toLowerCase(Locale.US);
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
		if (mime != null) {
			return mime;
		}
		if ("mp4".equals(end) || "3gp".equals(end) || "avi".equals(end) || "rmvb".equals(end) || "mov".equals(end)) {
			return "video/*";
		} else if ("mp3".equals(end) || "amr".equals(end) || "wav".equals(end) || "m4a".equals(end)) {
			return "audio/*";
		} else if ("jpg".equals(end) || "jpeg".equals(end) || "png".equals(end) || "gif".equals(end)
				|| "bmp".equals(end)) {
			return "image/*";
		} else if ("txt".equals(end)) {
			return "text/plain";
		}
		return type;
	}
}
