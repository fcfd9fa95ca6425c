package com.almetix.iappoffice.file;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文档消息包：取出原文档、设置文件体并保存到文件
 */
public class iMsgServer2000 {

	/**
	 * 文档包的标识，与FileUtil.encodeFile写入的相同
	 */
	private static final int C_iSignature = 1196575044;
	private static final int C_iHeadLength = 16;

	private byte[] fileBody;

	/**
	 * 从文档包中取出原文档。包头为4个小端整数：标识、文档长度、文本段长度、标志，其后依次是文档和文本段。
	 * 不是文档包时原样返回
	 */
	public byte[] ToDocument(byte[] data) {
		// Input shorter than the 16-byte header, or lacking the signature, comes back unchanged,
		// so plain documents pass straight through.
		if (data == null || data.length < C_iHeadLength || readInt(data, 0) != C_iSignature) {
			return data;
		}
		int wordSize = readInt(data, 4);
		// A length that is negative or runs past the data also returns the input. From 100 bytes,
		// at most 84 can be document.
		if (wordSize < 0 || wordSize > data.length - C_iHeadLength) {
			return data;
		}
		byte[] document = new byte[wordSize];
		System.arraycopy(data, C_iHeadLength, document, 0, wordSize);
		return document;
	}

	public void MsgFileBody(byte[] body) {
		this.fileBody = body;
	}

	/**
	 * 把文件体写入path，没有文件体时不写
	 * 
	 * @return 是否写成功
	 */
	public boolean MsgFileSave(String path) {
		if (fileBody == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			out.write(fileBody);
			// The finally block closes the stream on both success and failure.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static int readInt(byte[] data, int offset) {
		// Reads a little-endian int: bytes 01 02 00 00 give 0x0201 = 513.
		return (data[offset] & 0xff) | ((data[offset + 1] & 0xff) << 8) | ((data[offset + 2] & 0xff) << 16)
				| ((data[offset + 3] & 0xff) << 24);
	}
}
