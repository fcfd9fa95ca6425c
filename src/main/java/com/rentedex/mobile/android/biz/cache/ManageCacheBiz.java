/*
 * Frees local storage by emptying the download folder (except its skin entry), the temp folder and
 * the app cache folder. It adds up the bytes of everything deleted.
 */
package com.rentedex.mobile.android.biz.cache;

import com.rentedex.m1.utils.file.FilePathUtils;
import com.rentedex.mobile.android.M1ApplicationContext;

import java.io.File;

/**
 * @ClassName ManageCacheBiz
 * @Description 清理本地缓存（下载的附件、临时文件、应用缓存目录），只在本地进行
 */
public class ManageCacheBiz {

	/** 附件下载目录 */
	private static final String C_sDownloadModule = "pain";
	/** 下载目录下的皮肤目录，不属于缓存 */
	private static final String C_sSkinFolder = "skin";

	/**
	 * 清理全部缓存文件
	 * 
	 * @return 清理掉的字节数
	 */
	public Long clearAllFile() {
		long size = 0;
		// 下载的附件（保留皮肤）
		size += clearFolder(FilePathUtils.getDownloadBasePath(C_sDownloadModule), C_sSkinFolder);
		// 临时文件
		size += clearFolder(FilePathUtils.getTempFolder(), null);
		// 应用缓存目录
		M1ApplicationContext app = M1ApplicationContext.getInstance();
		// Without an application instance the cache folder is skipped, and only the other two
		// folders are counted.
		if (app != null) {
			size += clearFolder(app.getCacheDir(), null);
		}
		return size;
	}

	/**
	 * 删除目录下的内容（目录本身保留），keepName不为空时保留同名的子项
	 * 
	 * @return 删除的字节数
	 */
	private long clearFolder(File folder, String keepName) {
		if (folder == null || !folder.isDirectory()) {
			return 0;
		}
		long size = 0;
		File[] children = folder.listFiles();
		if (children != null) {
			for (File child : children) {
				if (keepName != null && keepName.equals(child.getName())) {
					continue;
				}
				// The size is read first because the entry is gone once deleteFile runs. For a
				// folder holding skin and a 300-byte a.pdf, only 300 is counted.
				size += getSize(child);
				FilePathUtils.deleteFile(child);
			}
		}
		return size;
	}

	private long getSize(File file) {
		if (file.isFile()) {
			return file.length();
		}
		// A folder counts as the sum of its files, found recursively. An unreadable folder, where
		// listFiles returns null, counts as 0.
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getSize(child);
			}
		}
		return size;
	}
}
