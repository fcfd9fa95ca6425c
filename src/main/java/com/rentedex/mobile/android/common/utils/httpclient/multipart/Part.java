/*
 * Writes and measures one part of a multipart/form-data body; subclasses supply only the data
 * bytes, their length, and optionally extra disposition text. send writes the boundary line,
 * headers, a blank line, the data and a CRLF. length renders the same header into a buffer and
 * adds the data length, so both paths depend on sendHeader producing identical bytes. The static
 * sendParts and getLengthOfParts apply this to an array and add the closing boundary.
 */
package com.rentedex.mobile.android.common.utils.httpclient.multipart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * multipart/form-data 中的一个部分：
 * <pre>
 * --boundary
 * Content-Disposition: form-data; name="..."
 * Content-Type: ...; charset=...
 * Content-Transfer-Encoding: ...
 *
 * 数据
 * </pre>
 */
public abstract class Part {

	/**
	 * Header fragments are encoded as US-ASCII once, at class load.
	 */
	protected static final byte[] CRLF = toAscii("\r\n");
	protected static final byte[] QUOTE = toAscii("\"");
	protected static final byte[] EXTRA = toAscii("--");
	protected static final byte[] CONTENT_DISPOSITION = toAscii("Content-Disposition: form-data; name=");
	protected static final byte[] CONTENT_TYPE = toAscii("Content-Type: ");
	protected static final byte[] CHARSET = toAscii("; charset=");
	protected static final byte[] CONTENT_TRANSFER_ENCODING = toAscii("Content-Transfer-Encoding: ");

	private final String name;
	private final String contentType;
	private final String charSet;
	private final String transferEncoding;

	protected Part(String name, String contentType, String charSet, String transferEncoding) {
		// The name is required because it always appears in the disposition header; the other
		// three may be null, and their lines or parameters are then left out.
		if (name == null) {
			throw new IllegalArgumentException("Part name may not be null");
		}
		this.name = name;
		this.contentType = contentType;
		this.charSet = charSet;
		this.transferEncoding = transferEncoding;
	}

	public String getName() {
		return name;
	}

	public String getContentType() {
		return contentType;
	}

	public String getCharSet() {
		return charSet;
	}

	public String getTransferEncoding() {
		return transferEncoding;
	}

	/** 写出数据部分 */
	protected abstract void sendData(OutputStream out) throws IOException;

	/** 数据部分的长度 */
	protected abstract long lengthOfData() throws IOException;

	/**
	 * 写出 Content-Disposition 头，子类可追加内容（如 filename）
	 */
	protected void sendDispositionHeader(OutputStream out) throws IOException {
		out.write(CONTENT_DISPOSITION);
		out.write(QUOTE);
		out.write(encode(name));
		out.write(QUOTE);
	}

	/** 字符串按本部分的字符集编码（未指定时用 UTF-8） */
	protected byte[] encode(String text) throws UnsupportedEncodingException {
		// Used for the name and file name; a charset name the platform does not know throws
		// UnsupportedEncodingException.
		return text.getBytes(charSet != null ? charSet : "UTF-8");
	}

	private void sendHeader(OutputStream out, byte[] boundary) throws IOException {
		out.write(EXTRA);
		out.write(boundary);
		out.write(CRLF);
		sendDispositionHeader(out);
		// Each optional header line begins with its own CRLF, which ends the previous line.
		if (contentType != null) {
			out.write(CRLF);
			out.write(CONTENT_TYPE);
			out.write(toAscii(contentType));
			if (charSet != null) {
				out.write(CHARSET);
				out.write(toAscii(charSet));
			}
		}
		if (transferEncoding != null) {
			out.write(CRLF);
			out.write(CONTENT_TRANSFER_ENCODING);
			out.write(toAscii(transferEncoding));
		}
		// The first CRLF ends the last header line; the second leaves the blank line before the
		// data.
		out.write(CRLF);
		out.write(CRLF);
	}

	/**
	 * 写出整个部分（头 + 数据 + 换行）
	 */
	public void send(OutputStream out, byte[] boundary) throws IOException {
		sendHeader(out, boundary);
		sendData(out);
		out.write(CRLF);
	}

	/**
	 * 整个部分的长度，数据长度未知时返回 -1
	 */
	public long length(byte[] boundary) throws IOException {
		// A negative data length returns -1 without rendering the header.
		long dataLength = lengthOfData();
		if (dataLength < 0) {
			return -1;
		}
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		sendHeader(header, boundary);
		// For example, a 120-byte header and a 1000-byte file give 120 + 1000 + 2 = 1122.
		return header.size() + dataLength + CRLF.length;
	}

	/**
	 * 写出所有部分和结束边界
	 */
	public static void sendParts(OutputStream out, Part[] parts, byte[] boundary) throws IOException {
		for (Part part : parts) {
			part.send(out, boundary);
		}
		// The closing delimiter is two dashes, the boundary, two dashes, then CRLF.
		out.write(EXTRA);
		out.write(boundary);
		out.write(EXTRA);
		out.write(CRLF);
	}

	/**
	 * 所有部分和结束边界的总长度，有未知长度的部分时返回 -1
	 */
	public static long getLengthOfParts(Part[] parts, byte[] boundary) throws IOException {
		long total = 0;
		for (Part part : parts) {
			long l = part.length(boundary);
			if (l < 0) {
				return -1;
			}
			total += l;
		}
		// The closing delimiter adds 2 + boundary + 2 + 2 bytes; a 30-character boundary gives 36.
		return total + EXTRA.length + boundary.length + EXTRA.length + CRLF.length;
	}

	protected static byte[] toAscii(String text) {
		try {
			return text.getBytes("US-ASCII");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default charset, although Java requires US-ASCII to be
			// supported.
			return text.getBytes();
		}
	}
}
