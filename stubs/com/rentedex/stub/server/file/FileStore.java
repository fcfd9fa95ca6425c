/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.file;

import com.rentedex.stub.server.OfficeData;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.JsonNode;

/**
 * The files the server keeps: those of the data section "files" (id "fileUrl", "name",
 * "mimeType", and the content as "text" or "base64") and those uploaded by the app. Kept in
 * memory, by numeric id.
 */
public class FileStore {

	/** One stored file. */
	public static class StoredFile {
		public long id;
		public String name;
		public String mimeType;
		public String createDate;
		public byte[] content;
	}

	private final OfficeData data;
	private final Map<Long, StoredFile> files = new LinkedHashMap<Long, StoredFile>();

	public FileStore(OfficeData data) throws Exception {
		this.data = data;
		for (JsonNode n : data.nodes("files")) {
			StoredFile f = new StoredFile();
			f.id = n.path("fileUrl").asLong();
			f.name = n.path("name").asText();
			f.mimeType = n.has("mimeType") ? n.path("mimeType").asText() : "application/octet-stream";
			f.createDate = n.has("createDate") ? n.path("createDate").asText() : now();
			f.content = n.has("base64") ? Base64.getDecoder().decode(n.path("base64").asText())
					: n.path("text").asText().getBytes("UTF-8");
			files.put(f.id, f);
		}
	}

	/** Stores a file and gives it a new id. */
	public synchronized StoredFile put(String name, String mimeType, byte[] content) {
		StoredFile f = new StoredFile();
		f.id = data.nextId();
		f.name = name;
		f.mimeType = mimeType;
		f.createDate = now();
		f.content = content;
		files.put(f.id, f);
		return f;
	}

	public synchronized StoredFile get(long id) {
		return files.get(id);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
