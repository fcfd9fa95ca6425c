/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a stand-in for the
 * signature plug-in's licence server (".../iWebRegister/AppRegister"), which is not available
 * here. It refuses every licence request, so the licence check stays in force.
 */
package com.rentedex.stub.server.licence;

import com.rentedex.stub.server.OfficeData;
import com.rentedex.stub.server.OfficeServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The licence request of com.almetix.commonrequestauthority: the app POSTs to
 * ".../AppRegister?AuthCode=...&UUID=..." the request "companySn;authCode;b64(hardwareSn);
 * b64(hardwareInfo);b64(date);b64(ext)...;" encrypted with the request key (AES/ECB/PKCS5Padding,
 * key = MD5 of the key text, upper-case hex), and reads back, encrypted the same way,
 * "result;b64(errorMsg);companySn;licCode;b64(hardSn);licType;regDate;expireDate" (result "1" =
 * registered). This server registers no licence: every request is answered with result "0" and
 * the reason, and the requests it could read are kept ({@link #getRefused()}). A request it
 * can't read (the app's connection probe posts nothing) is refused as unreadable.
 * <p>
 * The key is the one the app ships; the server keeps its own copy in the data section "server"
 * ("registerKey"). It is a store of the server ({@link OfficeServer#store}), so tests can read
 * what it refused.
 */
public class AppRegister implements HttpHandler {

	private final String key;
	private final List<String> refused = new ArrayList<String>();

	public AppRegister(OfficeData data) {
		this.key = data.server("registerKey", "");
	}

	public static void register(OfficeServer server) {
		server.registerPath("AppRegister", server.store(AppRegister.class));
	}

	/** The auth codes of the requests refused so far, in order. */
	public synchronized List<String> getRefused() {
		return new ArrayList<String>(refused);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String request = null;
		try {
			request = crypt(Cipher.DECRYPT_MODE, new String(OfficeServer.readAll(exchange.getRequestBody()), "ISO-8859-1").trim());
		} catch (Exception e) {
			// 空的或无法解密的申请
		}
		String[] fields = request == null ? new String[0] : request.split(";");
		String reply;
		if (fields.length < 3) {
			reply = "0;" + b64("授权申请无法解析") + ";;;;;;";
		} else {
			String companySn = fields[0];
			String authCode = fields[1];
			synchronized (this) {
				refused.add(authCode);
			}
			reply = "0;" + b64("授权码 " + authCode + " 未登记，不予授权") + ";" + companySn + ";" + authCode + ";"
					+ fields[2] + ";;;";
		}
		byte[] body;
		try {
			body = crypt(Cipher.ENCRYPT_MODE, reply).getBytes("UTF-8");
		} catch (Exception e) {
			throw new IOException("cannot encrypt the licence reply", e);
		}
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String b64(String text) throws IOException {
		return Base64.getEncoder().encodeToString(text.getBytes("UTF-8"));
	}

	/** Encrypts text to upper-case hex, or decrypts hex to text. */
	private String crypt(int mode, String text) throws Exception {
		byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(k, "AES"));
		if (mode == Cipher.ENCRYPT_MODE) {
			StringBuilder hex = new StringBuilder();
			for (byte b : cipher.doFinal(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02X", b & 0xFF));
			}
			return hex.toString();
		}
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(cipher.doFinal(bytes), "UTF-8");
	}
}
