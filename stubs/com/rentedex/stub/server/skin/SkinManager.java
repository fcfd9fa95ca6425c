/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.skin;

import com.rentedex.apps.m1.skin.vo.MSkinDownloadInfo;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.OfficeServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.codehaus.jackson.JsonNode;

/**
 * mSkinManager: the client skin of a company, from the company's "skin" entry in the data's
 * "accounts" (updateDate "yyyy-MM-dd HH:mm", background and logo colours). The skin is a zip
 * holding one folder with bg.png (480x800) and logo.png, served at .../rentedex/skin/&lt;companyID&gt;/skin.zip;
 * a company without a skin gets an answer with no download path and the app keeps its own art.
 */
public class SkinManager implements HttpHandler {

	private final OfficeServer server;

	public SkinManager(OfficeServer server) {
		this.server = server;
	}

	public static void register(OfficeServer server) {
		SkinManager manager = new SkinManager(server);
		server.register("mSkinManager", manager);
		server.registerPath("skin.zip", manager);
	}

	/** 客户端皮肤下载信息 of a company (clientType 3 is the phone client) */
	public MSkinDownloadInfo getCilentImgDownloadInfo(CallContext ctx, long companyID, int clientType) {
		ctx.requireSession();
		MSkinDownloadInfo info = new MSkinDownloadInfo();
		JsonNode skin = skinOf(companyID);
		if (skin != null) {
			try {
				info.setUpdateDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(skin.path("updateDate").getTextValue()));
			} catch (Exception e) {
				throw new IllegalStateException("skin updateDate of company " + companyID, e);
			}
			info.setDownloadPath("http://127.0.0.1:" + server.getPort() + "/rentedex/skin/" + companyID + "/skin.zip");
		}
		return info;
	}

	/** GET .../skin/&lt;companyID&gt;/skin.zip */
	public void handle(HttpExchange exchange) throws IOException {
		String[] segments = exchange.getRequestURI().getPath().split("/");
		JsonNode skin = null;
		try {
			skin = skinOf(Long.parseLong(segments[segments.length - 2]));
		} catch (RuntimeException e) {
			// not a company id
		}
		if (skin == null) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		out.putNextEntry(new ZipEntry("skin/"));
		out.putNextEntry(new ZipEntry("skin/bg.png"));
		out.write(png(480, 800, skin.path("background").getTextValue()));
		out.putNextEntry(new ZipEntry("skin/logo.png"));
		out.write(png(200, 60, skin.path("logo").getTextValue()));
		out.close();
		byte[] body = zip.toByteArray();
		exchange.getResponseHeaders().set("Content-Type", "application/zip");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream response = exchange.getResponseBody();
		response.write(body);
		response.close();
	}

	private JsonNode skinOf(long companyID) {
		for (JsonNode account : server.getData().nodes("accounts")) {
			if (account.path("orgID").getLongValue() == companyID && account.has("skin")) {
				return account.get("skin");
			}
		}
		return null;
	}

	private static byte[] png(int width, int height, String colour) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(Color.decode(colour));
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
