/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * The data a server starts from: one JSON file with a section per kind of record (server,
 * accounts, members, privileges, pendingItems, ...). Each manager reads its sections once, when
 * it is created, into state of its own; changes made by calls live in that state, so every
 * server started gets a fresh copy.
 * <p>
 * Where the file is: the system property {@code office.data}, else the class-path resource
 * {@link #C_sResource}, else {@link #C_sSourceFile} under the working directory.
 */
public class OfficeData {

	public static final String C_sResource = "/com/rentedex/stub/server/office-data.json";
	public static final String C_sSourceFile = "stubs/com/rentedex/stub/server/office-data.json";

	private final ObjectMapper mapper;
	private final ObjectNode root;
	/** New ids start above every id in the file. */
	private final AtomicLong ids = new AtomicLong(1000000L);

	public OfficeData(ObjectNode root) {
		this.mapper = createMapper();
		this.root = root;
	}

	/** The mapper the server reads and writes JSON with (unknown properties are skipped). */
	public static ObjectMapper createMapper() {
		ObjectMapper mapper = new ObjectMapper();
		mapper.setDeserializationConfig(mapper.getDeserializationConfig()
				.without(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES));
		return mapper;
	}

	public static OfficeData load() throws IOException {
		String path = System.getProperty("office.data");
		if (path != null && path.length() > 0) {
			return load(new File(path));
		}
		InputStream in = OfficeData.class.getResourceAsStream(C_sResource);
		if (in == null) {
			return load(new File(C_sSourceFile));
		}
		try {
			return load(in);
		} finally {
			in.close();
		}
	}

	public static OfficeData load(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return load(in);
		} finally {
			in.close();
		}
	}

	public static OfficeData load(InputStream in) throws IOException {
		JsonNode node = createMapper().readTree(in);
		if (!(node instanceof ObjectNode)) {
			throw new IOException("office data must be a JSON object");
		}
		return new OfficeData((ObjectNode) node);
	}

	public ObjectMapper getMapper() {
		return mapper;
	}

	/** A section of the file, or a missing node when absent. */
	public JsonNode node(String section) {
		return root.path(section);
	}

	/** A string of the "server" section, or the default. */
	public String server(String name, String def) {
		JsonNode n = root.path("server").path(name);
		return n.isMissingNode() || n.isNull() ? def : n.asText();
	}

	/** An int of the "server" section, or the default. */
	public int serverInt(String name, int def) {
		JsonNode n = root.path("server").path(name);
		return n.isMissingNode() || n.isNull() ? def : n.asInt();
	}

	/** Each element of an array section, bound to the type (unknown fields skipped). */
	public <T> List<T> list(String section, Class<T> type) {
		List<T> list = new ArrayList<T>();
		JsonNode array = root.path(section);
		if (array instanceof ArrayNode) {
			Iterator<JsonNode> it = array.getElements();
			while (it.hasNext()) {
				list.add(convert(it.next(), type));
			}
		}
		return list;
	}

	/** The elements of an array section as raw JSON nodes. */
	public List<JsonNode> nodes(String section) {
		List<JsonNode> list = new ArrayList<JsonNode>();
		JsonNode array = root.path(section);
		if (array instanceof ArrayNode) {
			Iterator<JsonNode> it = array.getElements();
			while (it.hasNext()) {
				list.add(it.next());
			}
		}
		return list;
	}

	public <T> T convert(JsonNode node, Class<T> type) {
		try {
			return mapper.readValue(node, type);
		} catch (IOException e) {
			throw new IllegalArgumentException("bad " + type.getSimpleName() + " in office data: " + node, e);
		}
	}

	/** A new id for a record created by a call. */
	public long nextId() {
		return ids.incrementAndGet();
	}
}
