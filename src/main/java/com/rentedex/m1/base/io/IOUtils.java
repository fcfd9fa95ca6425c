package com.rentedex.m1.base.io;

import java.io.Closeable;

/**
 * IO 辅助类
 */
public class IOUtils {

	/**
	 * 关闭流，忽略关闭时的异常
	 */
	public static void closeStream(Closeable stream) {
		IOUtility.shutdownStream(stream);
	}
}
