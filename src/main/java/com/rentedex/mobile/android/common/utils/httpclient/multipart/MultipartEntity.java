/*
 * HTTP entity that writes an array of Parts as multipart/form-data. The random boundary is chosen
 * once per instance and advertised in the Content-Type. The length is computed by
 * Part.getLengthOfParts without writing anything. writeTo streams the parts, and getContent
 * buffers a full copy in memory. Because writeTo can run again, the entity reports itself as
 * repeatable and non-streaming.
 */
package com.rentedex.mobile.android.common.utils.httpclient.multipart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * multipart/form-data 请求实体（基于 httpclient 的 AbstractHttpEntity）
 */
public class MultipartEntity extends AbstractHttpEntity {

	/**
	 * All 64 characters are ASCII, so new String(boundary) in the header matches the boundary
	 * bytes that are written.
	 */
	private static final byte[] BOUNDARY_CHARS =
			"-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".getBytes();

	protected final Part[] parts;

	private final byte[] boundary;

	public MultipartEntity(Part[] parts) {
		if (parts == null) {
			throw new IllegalArgumentException("Array of parts may not be null");
		}
		this.parts = parts;
		this.boundary = generateBoundary();
		setContentType("multipart/form-data; boundary=" + new String(boundary));
	}

	private static byte[] generateBoundary() {
		Random rand = new Random();
		// nextInt(11) gives 0 to 10, so lengths run from 30 to 40 inclusive.
		byte[] bytes = new byte[rand.nextInt(11) + 30]; // 30～40 个字符
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = BOUNDARY_CHARS[rand.nextInt(BOUNDARY_CHARS.length)];
		}
		return bytes;
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

	@Override
	public long getContentLength() {
		try {
			return Part.getLengthOfParts(parts, boundary);
		} catch (IOException e) {
			// -1 is the HttpEntity value for an unknown length.
			return -1;
		}
	}

	@Override
	public InputStream getContent() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeTo(out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		if (out == null) {
			throw new IllegalArgumentException("Output stream may not be null");
		}
		Part.sendParts(out, parts, boundary);
	}

	@Override
	public boolean isStreaming() {
		return false;
	}
}
