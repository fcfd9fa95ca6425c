package com.rentedex.m1.utils.file;

import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.rentedex.m1.base.io.IOUtility;
import com.rentedex.mobile.android.common.utils.FileUtile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本地文件路径工具类<br>
 * 应用目录：sd卡/rentedex；下载目录：sd卡/rentedex/download/模块名
 */
public class FilePathUtils {

	private static final String C_sAppFolder = "rentedex";
	private static final String C_sDownloadFolder = "download";

	/**
	 * 应用在sd卡上的根目录（不存在时创建）
	 */
	public static File getApplicationFolder() {
		File folder = new File(Environment.getExternalStorageDirectory(), C_sAppFolder);
		folder.mkdirs();
		return folder;
	}

	/**
	 * 应用目录下的模块目录（模块名中的"."表示下级目录），以分隔符结尾
	 */
	public static String getPath(String aModuleName) {
		return FileUtile.getPath(aModuleName);
	}

	/**
	 * 临时文件目录
	 */
	public static File getTempFolder() {
		return new File(getPath("temp"));
	}

	/**
	 * 模块的下载目录（不存在时创建）
	 */
	public static File getDownloadBasePath(String aModuleName) {
		File folder = new File(new File(getApplicationFolder(), C_sDownloadFolder), aModuleName);
		folder.mkdirs();
		return folder;
	}

	/**
	 * 模块下载目录下的文件
	 */
	public static File getDownloadFile(String aModuleName, String fileName) {
		return new File(getDownloadBasePath(aModuleName), fileName);
	}

	/**
	 * 拍照、录音用的文件名（以系统时间命名），type：1 图片，2 录音
	 */
	public static String getOutputMediaFile(Context context, int type) {
		return FileUtile.getOutputMediaFile(type);
	}

	public static boolean judgeIsExistSdCard() {
		return FileUtile.judgeIsExistSdCard();
	}

	public static boolean checkFileExists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * 文件后缀（不含"."），没有后缀时返回空串
	 */
	public static String getFileSuffix(String fileName) {
		if (fileName == null) {
			return "";
		}
		int index = fileName.lastIndexOf(".");
		if (index < 0) {
			return "";
		}
		return fileName.substring(index + 1);
	}

	/**
	 * 按文件名后缀取得MIME类型
	 */
	public static String getMimeTypeForName(String fileName) {
		String suffix = getFileSuffix(fileName).toLowerCase();
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
	}

	/**
	 * 删除文件；为目录时连同其下所有内容一起删除
	 */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		file.delete();
	}

	/**
	 * 删除目录下第一层的文件，保留目录本身和其中的子目录
	 */
	public static void deleteTopFile(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isFile()) {
					child.delete();
				}
			}
		}
	}

	/**
	 * 复制文件，成功返回true
	 */
	public static boolean fileCopy(String fromPath, String toPath) {
		InputStream in = null;
		OutputStream out = null;
		try {
			File toFile = new File(toPath);
			if (toFile.getParentFile() != null) {
				toFile.getParentFile().mkdirs();
			}
			in = new FileInputStream(fromPath);
			out = new FileOutputStream(toFile);
			IOUtility.copy(in, out);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			IOUtility.shutdownStream(in);
			IOUtility.shutdownStream(out);
		}
	}
}
