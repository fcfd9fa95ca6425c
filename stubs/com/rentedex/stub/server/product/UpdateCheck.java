/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.product;

import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.OfficeData;
import com.rentedex.stub.server.OfficeServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The client update check, served by this server: getUpdateServerInfo hands the app the address
 * ".../rentedex/update" (encrypted with the shared url key), and the app then asks
 * GET .../validateversion?clientversion=... and reads an XML answer: msgcode 5 = no update,
 * 4 = an update may be installed (downloadurl encrypted with the shared aes key).
 * <p>
 * The keys are the ones the app ships in res/raw/aes_key.properties ("urlkey", "aeskey"); the
 * server keeps its own copy in the data section "server" ("urlKey", "aesKey"). The cipher is
 * the app's (model.common.updatedversion.AES): AES/ECB/PKCS5Padding with the key's bytes, as
 * upper-case hex.
 */
public class UpdateCheck implements HttpHandler {

	private static final int C_iMsg_AllowedUpdate = 4;
	private static final int C_iMsg_NoUpdate = 5;

	private final OfficeServer server;

	private UpdateCheck(OfficeServer server) {
		this.server = server;
	}

	public static void register(OfficeServer server) {
		server.registerPath("validateversion", new UpdateCheck(server));
	}

	/** The update address of this server, encrypted for the app. */
	static String encryptedUpdateUrl(CallContext ctx) {
		String url = "http://127.0.0.1:" + ctx.getServer().getPort() + "/rentedex/update";
		return encrypt(url, ctx.getData().server("urlKey", ""));
	}

	public void handle(HttpExchange exchange) throws IOException {
		OfficeData data = server.getData();
		Map<String, String> query = OfficeServer.parseForm(exchange.getRequestURI().getRawQuery());
		String clientVersion = query.get("clientversion");
		String latest = data.server("latestClientVersion", "");
		boolean newer = clientVersion != null && latest.length() > 0 && latest.compareTo(clientVersion) > 0;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><rentedex>");
		if (newer) {
			String download = "http://127.0.0.1:" + server.getPort() + "/rentedex/update/client-" + latest + ".apk";
			xml.append("<message>发现新版本 ").append(latest).append("</message>");
			xml.append("<msgcode>").append(C_iMsg_AllowedUpdate).append("</msgcode>");
			xml.append("<downloadurl>").append(encrypt(download, data.server("aesKey", ""))).append("</downloadurl>");
		} else {
			xml.append("<message>已是最新版本</message>");
			xml.append("<msgcode>").append(C_iMsg_NoUpdate).append("</msgcode>");
		}
		xml.append("<lastversion>").append(latest).append("</lastversion>");
		xml.append("<usable>true</usable><updatestrategy>0</updatestrategy></rentedex></response>");
		byte[] body = xml.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static String encrypt(String text, String key) {
		if (key == null || key.length() == 0) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			byte[] bytes = cipher.doFinal(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				hex.append(String.format("%02X", b & 0xFF));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException("cannot encrypt the update address", e);
		}
	}
}
