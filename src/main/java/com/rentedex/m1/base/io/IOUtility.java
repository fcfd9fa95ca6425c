package com.rentedex.m1.base.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流操作工具类
 */
public class IOUtility {

	private static final int BUFFER_SIZE = 8 * 1024;

	/**
	 * 按 ISO-8859-1 读出流的全部内容：每个字节对应一个字符，
	 * 调用方可用 getBytes("iso-8859-1") 原样还原字节（如 gzip 数据）
	 */
	public static String toString(InputStream in) throws IOException {
		return toString(in, "ISO-8859-1");
	}

	/**
	 * 按指定编码读出流的全部内容
	 */
	public static String toString(InputStream in, String encoding) throws IOException {
		return new String(toByteArray(in), encoding);
	}

	/**
	 * 按平台默认编码把字节数组转为字符串
	 */
	public static String toString(byte[] data) {
		return new String(data);
	}

	public static byte[] toByteArray(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toByteArray();
	}

	/**
	 * 把输入流复制到输出流，返回复制的字节数
	 */
	public static long copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		long count = 0;
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			count += n;
		}
		out.flush();
		return count;
	}

	/**
	 * 关闭流，忽略关闭时的异常
	 */
	public static void shutdownStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// 忽略
			}
		}
	}
}
