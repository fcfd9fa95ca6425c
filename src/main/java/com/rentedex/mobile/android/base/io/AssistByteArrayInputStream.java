/*
 * ByteArrayInputStream whose getByteArray returns the backing array itself, including bytes
 * already read.
 */
package com.rentedex.mobile.android.base.io;

import java.io.ByteArrayInputStream;

/* 辅助类，可以直接取得底层的 buf 数据。
 * */
public class AssistByteArrayInputStream extends ByteArrayInputStream {

	public AssistByteArrayInputStream(byte[] buf) {
		super(buf);
	}

	public byte[] getByteArray() {
		return buf;
	}

}
