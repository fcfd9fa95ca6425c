/*
 * One multipart part whose body is streamed from a File. The constructor requires a readable
 * regular file, the disposition header gains the quoted file name, and the length comes from
 * File.length(). The transfer encoding is always binary.
 */
package com.rentedex.mobile.android.common.utils.httpclient.multipart;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件部分：Content-Disposition 带 filename，内容为文件的字节，
 * 未指定类型时为 application/octet-stream
 */
public class FilePart extends Part {

	public static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";
	public static final String DEFAULT_TRANSFER_ENCODING = "binary";

	private static final byte[] FILE_NAME = toAscii("; filename=");

	private final File file;

	public FilePart(String name, File file, String contentType, String charset) throws FileNotFoundException {
		// A null content type falls back to application/octet-stream; a null charset makes encode
		// use UTF-8.
		super(name, contentType == null ? DEFAULT_CONTENT_TYPE : contentType, charset, DEFAULT_TRANSFER_ENCODING);
		if (file == null || !file.isFile()) {
			throw new FileNotFoundException("File is not a normal file: " + file);
		}
		if (!file.canRead()) {
			throw new FileNotFoundException("File is not readable: " + file);
		}
		this.file = file;
	}

	@Override
	protected void sendDispositionHeader(OutputStream out) throws IOException {
		super.sendDispositionHeader(out);
		out.write(FILE_NAME);
		out.write(QUOTE);
		// The file name is encoded in the part's charset, as the field name is.
		out.write(encode(file.getName()));
		out.write(QUOTE);
	}

	@Override
	protected void sendData(OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		InputStream in = new FileInputStream(file);
		try {
			int n;
			// read returns -1 at end of file, and the finally block closes the stream even if a
			// write fails.
			while ((n = in.read(buffer)) >= 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
	}

	@Override
	protected long lengthOfData() {
		// Must equal the number of bytes sendData writes, since it feeds the entity's
		// Content-Length.
		return file.length();
	}
}
