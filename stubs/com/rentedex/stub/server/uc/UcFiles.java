/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.uc;

import com.rentedex.stub.server.OfficeData;
import com.rentedex.stub.server.OfficeServer;
import com.rentedex.stub.server.OrgStore;
import com.rentedex.stub.server.file.FileService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The files of the chat (images with their thumbnails, files, videos, voice messages). A
 * sender asks the chat component for an upload address (an id is given out for the receiver
 * named in the request), posts the file there (multipart/form-data, no office session: the
 * chat client has none), and sends the id in its chat message; the sender or that receiver
 * then asks for the download address of the id. On this server's HTTP port:
 * <ul>
 * <li>uc?method=ucUpload&amp;id=id: a file for an id given out and not yet filled; "success";</li>
 * <li>uc?method=ucDownload&amp;id=id: its bytes, 404 when there are none.</li>
 * </ul>
 */
public class UcFiles {

	/** One file of a chat. */
	static class UcFile {
		String id;
		String sender;
		String receiver;
		String name;
		byte[] content;
	}

	private final OfficeData data;
	private final Map<String, UcFile> files = new HashMap<String, UcFile>();

	public UcFiles(OfficeData data) {
		this.data = data;
	}

	public static void register(final OfficeServer server) {
		server.registerFileMethod("ucUpload", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				server.store(UcFiles.class).upload(exchange);
			}
		});
		server.registerFileMethod("ucDownload", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				server.store(UcFiles.class).download(exchange);
			}
		});
		UcComponent.register(server);
	}

	/** &lt;filetrans&gt;: check, upload (kind thumb: the image and its thumbnail), download. */
	String filetrans(OfficeServer server, String requester, Map<String, String> request) {
		String action = request.get("action");
		if ("upload".equals(action)) {
			UcFile file = reserve(requester, request.get("to"), request.get("filename"), null);
			if ("thumb".equals(request.get("kind"))) {
				// the receiver asks for a picture's thumbnail as its id + "_1"
				UcFile thumb = reserve(requester, request.get("to"), request.get("filename"), file.id + "_1");
				return UcComponent.elements("id", file.id, "uploadurl", url(server, "ucUpload", ""),
						"thumbnailid", thumb.id, "thumbnailuploadurl", url(server, "ucUpload", ""));
			}
			return UcComponent.elements("id", file.id, "uploadurl", url(server, "ucUpload", ""));
		}
		if ("download".equals(action)) {
			return download(server, requester, request.get("id"));
		}
		return check(server, requester, request.get("to"));
	}

	/** &lt;microtalk&gt;: check, upload, download of a voice message. */
	String microtalk(OfficeServer server, String requester, Map<String, String> request) {
		String action = request.get("action");
		if ("upload".equals(action)) {
			UcFile file = reserve(requester, request.get("to"), null, null);
			return UcComponent.elements("id", file.id, "uploadurl", url(server, "ucUpload", ""));
		}
		if ("download".equals(action)) {
			return download(server, requester, request.get("id"));
		}
		return check(server, requester, request.get("to"));
	}

	/** check: whether the receiver is a member of the organisation or a group of the requester; else error 404. */
	private static String check(OfficeServer server, String requester, String to) {
		String jid = UcComponent.bare(to);
		int at = jid.indexOf('@');
		String local = at < 0 ? jid : jid.substring(0, at);
		boolean member = !jid.substring(at + 1).startsWith("group.") && local.matches("\\d+")
				&& server.store(OrgStore.class).record(Long.parseLong(local)) != null;
		if (member || server.store(UcGroups.class).isMember(jid, requester)) {
			return UcComponent.elements("result", "true");
		}
		return "<error code='404'/>" + UcComponent.elements("result", "false");
	}

	/** A new file of the sender for the receiver (a group's JID: its members), under the id or a new one. */
	private synchronized UcFile reserve(String sender, String receiver, String name, String id) {
		UcFile file = new UcFile();
		file.id = id != null ? id : String.valueOf(data.nextId());
		file.sender = sender;
		file.receiver = UcComponent.bare(receiver);
		file.name = name;
		files.put(file.id, file);
		return file;
	}

	/** The download address of a filled file for its sender or receiver (or its group's members), else error 404. */
	private synchronized String download(OfficeServer server, String requester, String id) {
		UcFile file = id == null ? null : files.get(id);
		if (file == null || file.content == null || !(requester.equals(file.sender) || requester.equals(file.receiver)
				|| server.store(UcGroups.class).isMember(file.receiver, requester))) {
			return "<error code='404'/>" + UcComponent.elements("id", id);
		}
		return UcComponent.elements("id", id, "downloadurl", url(server, "ucDownload", id), "filename", file.name);
	}

	/** http://ucHost:port/uc?method=...&amp;id=... (the client puts its own chat host in). */
	private static String url(OfficeServer server, String method, String id) {
		return "http://" + server.getData().server("ucHost", "127.0.0.1") + ":" + server.getPort() + "/uc?method="
				+ method + "&id=" + id;
	}

	void upload(HttpExchange exchange) throws IOException {
		String id = OfficeServer.parseForm(exchange.getRequestURI().getRawQuery()).get("id");
		byte[] content = FileService.firstFile(exchange);
		synchronized (this) {
			UcFile file = id == null ? null : files.get(id);
			if (file == null || file.content != null || content == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			file.content = content;
		}
		byte[] reply = "success".getBytes("UTF-8");
		exchange.sendResponseHeaders(200, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	void download(HttpExchange exchange) throws IOException {
		String id = OfficeServer.parseForm(exchange.getRequestURI().getRawQuery()).get("id");
		byte[] content;
		synchronized (this) {
			UcFile file = id == null ? null : files.get(id);
			content = file == null ? null : file.content;
		}
		if (content == null) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		exchange.sendResponseHeaders(200, content.length);
		OutputStream out = exchange.getResponseBody();
		out.write(content);
		out.close();
	}
}
