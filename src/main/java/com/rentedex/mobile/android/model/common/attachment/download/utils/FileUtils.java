/*
 * Builds local paths for attachment handling: the download directory, a per-user save directory
 * and the copy path. It also produces an MD5 hex name for encrypted copies. Path builders reduce
 * any incoming name to its last segment before joining it to a directory.
 */
package com.rentedex.mobile.android.model.common.attachment.download.utils;

import com.rentedex.m1.utils.file.FilePathUtils;
import com.rentedex.mobile.android.model.common.attachment.third.AttDownLoad;

import java.io.File;
import java.security.MessageDigest;

/**
 * 附件下载用到的本地路径：下载目录、保存（离线文档）目录、打开用的副本，以及加密文件名。
 */
public class FileUtils {

	/** 下载目录 */
	private static final String C_sDownloadModule = "pain";
	/** 保存到本地的文档目录，每个用户一个子目录 */
	private static final String C_sSaveModule = "M1下载文档";

	/**
	 * 下载目录下的文件路径（只取文件名部分）
	 */
	public static String getPath(String name) {
		return FilePathUtils.getDownloadFile(C_sDownloadModule, baseFileName(name)).getAbsolutePath();
	}

	/**
	 * 打开用的副本路径
	 */
	public static String getCopyPath(long userID, String name) {
		return AttDownLoad.getCopyPath(userID, name);
	}

	/**
	 * 用户的保存目录（不存在时创建）
	 */
	public static File getSaveDirPath(String userId) {
		return FilePathUtils.getDownloadBasePath(C_sSaveModule + File.separator + userId);
	}

	/**
	 * 用户保存目录下的文件路径；fileName为空时即目录路径
	 */
	public static String getSaveFilePath(String userId, String fileName) {
		// The directory is resolved before the empty-name check, so it is returned even when no
		// file name is given.
		File dir = getSaveDirPath(userId);
		if (fileName == null || "".equals(fileName)) {
			return dir.getAbsolutePath();
		}
		return new File(dir, baseFileName(fileName)).getAbsolutePath();
	}

	/**
	 * 文件名的MD5（32位小写十六进制），用作加密副本的文件名
	 */
	public static String generateMD5(String name) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(name.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xFF treats the byte as unsigned, so -1 becomes "ff" rather than a
				// negative hex string.
				String hex = Integer.toHexString(b & 0xFF);
				// Pads single-digit values, so 0x0a gives "0a" and the result is always 32
				// characters.
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString();
		} catch (Exception e) {
			// On any failure, including a null name, the unchanged name comes back instead of a
			// hash.
			return name;
		}
	}

	private static String baseFileName(String name) {
		if (name == null) {
			return "";
		}
		// Backslashes are turned into slashes first, so "a\\b\\c.doc" and "a/b/c.doc" both yield
		// "c.doc".
		return new File(name.replace('\\', '/')).getName();
	}
}
