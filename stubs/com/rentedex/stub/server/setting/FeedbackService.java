/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.setting;

import com.rentedex.stub.server.OfficeData;
import com.rentedex.stub.server.OfficeServer;
import com.rentedex.stub.server.file.FileService;
import com.rentedex.stub.server.file.FileStore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈: the app posts its feedback form (name, m1Module, content, email, tel, device and
 * version fields, imageIDList) to .../feedback/feedback/feedbackManager.xhtml and reads a plain
 * text answer, "SUCCESS" or "FAIL" on one line. Feedback with content is kept in {@link Box}.
 * <p>
 * A picture is sent before the form, alone, as a multipart/form-data POST (one file part) to
 * .../feedback/feedUploadManager.do; it is kept in the {@link FileStore} and the answer is its id
 * as plain text ("-1" when the request holds no file). The form then lists those ids in
 * imageIDList, each followed by "|".
 */
public class FeedbackService implements HttpHandler {

	/** The feedback received by a server, in order (a store: see OfficeServer.store). */
	public static class Box {

		private final List<Map<String, String>> received = new ArrayList<Map<String, String>>();

		public Box(OfficeData data) {
		}

		synchronized void add(Map<String, String> feedback) {
			received.add(feedback);
		}

		public synchronized List<Map<String, String>> list() {
			return new ArrayList<Map<String, String>>(received);
		}
	}

	private final OfficeServer server;

	private FeedbackService(OfficeServer server) {
		this.server = server;
	}

	public static void register(final OfficeServer server) {
		server.registerPath("feedbackManager.xhtml", new FeedbackService(server));
		server.registerPath("feedUploadManager.do", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				FileStore.StoredFile picture = FileService.keepFirstFile(server, exchange);
				answer(exchange, picture != null ? picture.id + "\n" : "-1\n");
			}
		});
	}

	public void handle(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		Map<String, String> form = OfficeServer.parseForm(new String(body.toByteArray(), "ISO-8859-1"));
		String content = form.get("content");
		boolean kept = content != null && content.trim().length() > 0;
		if (kept) {
			server.store(Box.class).add(form);
		}
		answer(exchange, kept ? "SUCCESS\n" : "FAIL\n");
	}

	private static void answer(HttpExchange exchange, String text) throws IOException {
		byte[] answer = text.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}
}
