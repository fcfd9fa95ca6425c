package com.rentedex.m1.utils.sdcard;

import com.rentedex.m1.base.io.IOUtility;
import com.rentedex.m1.utils.file.FilePathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * sd卡工具类
 */
public class SdcardUtils {

	public static boolean isExistSdCard() {
		return FilePathUtils.judgeIsExistSdCard();
	}

	/**
	 * 把字符串以UTF-8保存到应用目录下的模块目录中，成功返回true
	 */
	public static boolean saveStringToFile(String aModuleName, String fileName, String content) {
		if (!isExistSdCard() || content == null) {
			return false;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(new File(FilePathUtils.getPath(aModuleName), fileName));
			out.write(content.getBytes("UTF-8"));
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			IOUtility.shutdownStream(out);
		}
	}
}
