/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.file;

import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.stub.server.OfficeServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * File transfer on the file address (...?serviceProcess=A6A8_File):
 * <ul>
 * <li>method=processUpload: a multipart/form-data POST, one file per part; the files are kept
 * and the reply (200, not gzipped, one line) is {"value":[MAttachmentParameter...]} whose
 * fileUrl is the new file id;</li>
 * <li>method=download&amp;fileId=id: the file's bytes (200), 404 when unknown.</li>
 * </ul>
 * Both need a live session (JSESSIONID), else 403.
 */
public class FileService {

	public static void register(final OfficeServer server) {
		server.registerFileMethod("processUpload", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				upload(server, exchange);
			}
		});
		server.registerFileMethod("download", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				download(server, exchange);
			}
		});
	}

	private static boolean hasSession(OfficeServer server, HttpExchange exchange) {
		return server.getSessions().get(OfficeServer.sessionIdOf(exchange.getRequestHeaders())) != null;
	}

	static void upload(OfficeServer server, HttpExchange exchange) throws IOException {
		if (!hasSession(server, exchange)) {
			exchange.sendResponseHeaders(403, -1);
			return;
		}
		Map<String, String> query = OfficeServer.parseForm(exchange.getRequestURI().getRawQuery());
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] body = OfficeServer.readAll(exchange.getRequestBody());
		String boundary = boundaryOf(contentType);
		if (boundary == null) {
			exchange.sendResponseHeaders(400, -1);
			return;
		}
		FileStore store = server.store(FileStore.class);
		List<MAttachmentParameter> uploaded = new ArrayList<MAttachmentParameter>();
		for (Part part : parts(body, boundary)) {
			if (part.fileName == null) {
				continue;
			}
			FileStore.StoredFile f = store.put(part.fileName, part.contentType, part.content);
			MAttachmentParameter p = new MAttachmentParameter();
			p.setFileUrl(String.valueOf(f.id));
			p.setName(f.name);
			p.setMimeType(f.mimeType);
			p.setSize((long) f.content.length);
			p.setCreateDate(f.createDate);
			// not yet referenced by any record: the record that keeps it is saved later
			p.setReference(0L);
			p.setSubReference(0L);
			String type = query.get("type");
			if (type != null && type.matches("-?\\d+")) {
				p.setType(Integer.valueOf(type));
			}
			uploaded.add(p);
		}
		MList<MAttachmentParameter> result = new MList<MAttachmentParameter>();
		result.setValue(uploaded);
		byte[] reply = (server.getMapper().writeValueAsString(result) + "\n").getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	static void download(OfficeServer server, HttpExchange exchange) throws IOException {
		if (!hasSession(server, exchange)) {
			exchange.sendResponseHeaders(403, -1);
			return;
		}
		Map<String, String> query = OfficeServer.parseForm(exchange.getRequestURI().getRawQuery());
		FileStore.StoredFile f = null;
		try {
			f = server.store(FileStore.class).get(Long.parseLong(query.get("fileId")));
		} catch (NumberFormatException e) {
			f = null;
		}
		if (f == null) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", f.mimeType != null ? f.mimeType : "application/octet-stream");
		exchange.sendResponseHeaders(200, f.content.length);
		OutputStream out = exchange.getResponseBody();
		out.write(f.content);
		out.close();
	}

	/** The content of the first file part of a multipart/form-data request, or null (also used by uc.UcFiles). */
	public static byte[] firstFile(HttpExchange exchange) throws IOException {
		Part part = firstFilePart(exchange);
		return part == null ? null : part.content;
	}

	/** Keeps the first file part of a multipart/form-data request in the FileStore; null if it has none (setting.FeedbackService). */
	public static FileStore.StoredFile keepFirstFile(OfficeServer server, HttpExchange exchange) throws IOException {
		Part part = firstFilePart(exchange);
		return part == null ? null : server.store(FileStore.class).put(part.fileName, part.contentType, part.content);
	}

	private static Part firstFilePart(HttpExchange exchange) throws IOException {
		String boundary = boundaryOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (boundary == null) {
			return null;
		}
		for (Part part : parts(OfficeServer.readAll(exchange.getRequestBody()), boundary)) {
			if (part.fileName != null) {
				return part;
			}
		}
		return null;
	}

	private static String boundaryOf(String contentType) {
		if (contentType == null) {
			return null;
		}
		for (String p : contentType.split(";")) {
			String t = p.trim();
			if (t.startsWith("boundary=")) {
				String b = t.substring("boundary=".length());
				return b.startsWith("\"") && b.endsWith("\"") ? b.substring(1, b.length() - 1) : b;
			}
		}
		return null;
	}

	private static class Part {
		String fileName;
		String contentType = "application/octet-stream";
		byte[] content;
	}

	/** Splits a multipart body at "--boundary" lines; each part is headers, blank line, content. */
	private static List<Part> parts(byte[] body, String boundary) throws IOException {
		List<Part> parts = new ArrayList<Part>();
		byte[] delimiter = ("--" + boundary).getBytes("ISO-8859-1");
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start = skipLineEnd(body, start);
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
			if (headerEnd < 0 || headerEnd > next) {
				pos = next;
				continue;
			}
			String headers = new String(body, start, headerEnd - start, "UTF-8");
			int contentStart = headerEnd + 4;
			int contentEnd = next;
			if (contentEnd >= 2 && body[contentEnd - 2] == '\r' && body[contentEnd - 1] == '\n') {
				contentEnd -= 2;
			}
			Part part = new Part();
			for (String line : headers.split("\r\n")) {
				String lower = line.toLowerCase();
				if (lower.startsWith("content-disposition:")) {
					part.fileName = param(line, "filename");
				} else if (lower.startsWith("content-type:")) {
					part.contentType = line.substring(line.indexOf(':') + 1).trim();
				}
			}
			part.content = Arrays.copyOfRange(body, contentStart, Math.max(contentStart, contentEnd));
			parts.add(part);
			pos = next;
		}
		return parts;
	}

	private static String param(String header, String name) {
		for (String p : header.split(";")) {
			String t = p.trim();
			if (t.startsWith(name + "=")) {
				String v = t.substring(name.length() + 1);
				return v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
			}
		}
		return null;
	}

	private static int skipLineEnd(byte[] b, int i) {
		if (i < b.length && b[i] == '\r') {
			i++;
		}
		if (i < b.length && b[i] == '\n') {
			i++;
		}
		return i;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
