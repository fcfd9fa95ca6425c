/*
 * Extracts zip archives into a folder. unZipFiles walks every entry, refuses any entry whose
 * resolved path falls outside the target folder, creates directories, and passes file data to
 * copyFile. copyFile creates missing parent folders and overwrites the target. The zip file is
 * closed in finally, and each entry's stream is shut down after copying.
 */
package com.rentedex.cmp.utils.zip;

import com.rentedex.m1.base.io.IOUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 压缩包工具
 */
public class ZipUtils {

	/**
	 * 把压缩包解压到指定目录（保留包内的目录结构，已有文件被覆盖）
	 * @param zipFile 压缩包
	 * @param folderPath 目标目录
	 */
	public static void unZipFiles(File zipFile, String folderPath) throws IOException {
		File folder = new File(folderPath);
		folder.mkdirs();
		// The trailing separator makes the prefix test exact: without it a sibling folder such as
		// /data/outX would match a target of /data/out.
		String folderCanonical = folder.getCanonicalPath() + File.separator;
		ZipFile zip = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(folder, entry.getName());
				// 不允许解压到目标目录之外
				if (!target.getCanonicalPath().startsWith(folderCanonical)) {
					throw new IOException("非法的压缩包条目：" + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				InputStream in = zip.getInputStream(entry);
				try {
					// copyFile leaves the entry stream open, so it is shut down here in finally
					// even when writing fails.
					copyFile(in, target);
				} finally {
					IOUtility.shutdownStream(in);
				}
			}
		} finally {
			zip.close();
		}
	}

	/**
	 * 把输入流写入文件（覆盖），写完后不关闭输入流
	 */
	public static void copyFile(InputStream in, File target) throws IOException {
		File parent = target.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		// FileOutputStream truncates an existing file, which is why existing files are overwritten
		// rather than appended to.
		OutputStream out = new FileOutputStream(target);
		try {
			IOUtility.copy(in, out);
		} finally {
			out.close();
		}
	}
}
