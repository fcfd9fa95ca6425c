/*
 * Saves and reads image files in one directory, fixed at construction: under external storage when
 * it is mounted, otherwise under the app cache, ending in rentedex/image. The static attID and
 * createTime are shared by every instance, and no method here reads or writes them.
 */
package com.rentedex.mobile.android.model.common.menu.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存工具：裁剪后的头像、压缩后的附件图片都存放在同一个目录下。
 */
public class FileUtils {

	/** 最近一次上传头像的附件ID */
	public static long attID;
	/** 最近一次上传头像的创建时间 */
	public static String createTime;

	private static final String PROJECT_NAME = "rentedex";
	private static final String DIR_NAME = "image";

	private String storageDirectory;

	/**
	 * 外部存储可用时用外部存储，否则用应用的缓存目录
	 */
	public FileUtils(Context context) {
		String root;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			root = context.getCacheDir().getAbsolutePath();
		}
		storageDirectory = root + File.separator + PROJECT_NAME + File.separator + DIR_NAME;
	}

	/**
	 * 存放目录（不带末尾的分隔符）
	 */
	public String getStorageDirectory() {
		return storageDirectory;
	}

	/**
	 * 以 JPEG 格式保存图片，同名文件被覆盖
	 */
	public void savaBitmap(String fileName, Bitmap bitmap) throws IOException {
		if (bitmap == null) {
			return;
		}
		File dir = new File(storageDirectory);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, fileName);
		// createNewFile does nothing if the file exists; the stream then truncates it, which is
		// how a same-name file gets replaced.
		file.createNewFile();
		FileOutputStream fos = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} finally {
			fos.close();
		}
	}

	/**
	 * 读取目录下的图片，不存在时返回 null
	 */
	public Bitmap getBitmap(String fileName) {
		File file = new File(storageDirectory, fileName);
		if (!file.exists()) {
			return null;
		}
		// Also returns null when the file exists but can't be decoded.
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * 清空存放目录
	 */
	public void deleteFile() {
		File dir = new File(storageDirectory);
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			// listFiles gives null on an I/O error. Only direct children are deleted, so a
			// non-empty subfolder stays.
			if (files != null) {
				for (File f : files) {
					f.delete();
				}
			}
		}
	}
}
