/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.uc;

import com.rentedex.stub.server.OfficeData;
import com.rentedex.stub.server.OfficeServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The UC side of the office server: the chat client asks it (IQs of SendPacket, sent to
 * "uc." + the chat domain) where to upload and download the files, images and voice messages
 * of a chat ({@link UcFiles}, over this server's HTTP port) and about its groups
 * ({@link UcGroups}); the groups' JIDs are on group.&lt;ucDomain&gt;, whose messages are relayed
 * to the members, and whose history it answers (the chat screen asks its partner's JID for the
 * history; a member's bare JID is answered by the chat server itself, see mod_uc_history.lua
 * here). Both are external components of the chat server (XEP-0114): prosody routes
 * the two domains to the component port (data "server": ucComponentPort, default 5347,
 * ucComponentSecret, default "uc-secret"; prosody's config names the same components and
 * secret).
 * <p>
 * Without the chat server or its component port the office server runs on; the chat's file
 * and group requests then come back from the chat server as errors.
 */
public class UcComponent implements Runnable {

	static final String NS_FILETRANS = "rentedex:uc:filetrans";
	static final String NS_MICROTALK = "rentedex:uc:microtalk";
	static final String NS_GROUP = "rentedex:uc:group";
	static final String NS_HISTORY = "history:msg:query";

	private final OfficeServer server;
	/** the group component (group.&lt;ucDomain&gt;): the groups' JIDs, whose messages it relays */
	private final boolean groups;
	private final String domain;
	private final String host;
	private final int port;
	private final String secret;
	private volatile Socket socket;
	private volatile boolean stopped;

	/** Connects the two components once the server is made; they leave when the server stops. */
	public static void register(OfficeServer server) {
		for (boolean groups : new boolean[] { false, true }) {
			final UcComponent component = new UcComponent(server, groups);
			server.onStop(new Runnable() {
				public void run() {
					component.stop();
				}
			});
			Thread thread = new Thread(component, "uc-component-" + component.domain);
			thread.setDaemon(true);
			thread.start();
		}
	}

	UcComponent(OfficeServer server, boolean groups) {
		this.server = server;
		this.groups = groups;
		OfficeData data = server.getData();
		this.domain = (groups ? "group." : "uc.") + data.server("ucDomain", "localhost");
		this.host = data.server("ucHost", "127.0.0.1");
		this.port = data.serverInt("ucComponentPort", 5347);
		this.secret = data.server("ucComponentSecret", "uc-secret");
	}

	void stop() {
		stopped = true;
		Socket s = socket;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
	}

	/** Connects (a few tries: a component of an earlier server may still be leaving), then serves. */
	public void run() {
		for (int attempt = 0; attempt < 10 && !stopped; attempt++) {
			try {
				serve();
				return;
			} catch (Exception e) {
				if (stopped) {
					return;
				}
				log("chat server component " + domain + " on " + host + ":" + port + ": " + e);
				try {
					Thread.sleep(500);
				} catch (InterruptedException ie) {
					return;
				}
			}
		}
	}

	private void serve() throws Exception {
		Socket s = new Socket();
		s.connect(new InetSocketAddress(host, port), 3000);
		socket = s;
		try {
			OutputStream out = s.getOutputStream();
			write(out, "<stream:stream xmlns='jabber:component:accept' xmlns:stream='http://etherx.jabber.org/streams' to='"
					+ domain + "'>");
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new InputStreamReader(s.getInputStream(), "UTF-8"));
			while (parser.next() != XmlPullParser.START_TAG) {
				// up to the stream header
			}
			String streamId = parser.getAttributeValue(null, "id");
			write(out, "<handshake>" + sha1(streamId + secret) + "</handshake>");
			if (parser.nextTag() != XmlPullParser.START_TAG || !"handshake".equals(parser.getName())) {
				throw new IOException("handshake refused: " + parser.getName());
			}
			skip(parser);
			log("chat server component " + domain + " connected");
			while (!stopped && parser.nextTag() == XmlPullParser.START_TAG) {
				for (String reply : handle(read(parser))) {
					write(out, reply);
				}
			}
		} finally {
			socket = null;
			s.close();
		}
	}

	/** An element read from the stream: name, namespace, attributes, text and child elements. */
	static class Element {
		String name;
		String namespace;
		final Map<String, String> attributes = new LinkedHashMap<String, String>();
		final StringBuilder text = new StringBuilder();
		final List<Element> children = new ArrayList<Element>();

		String attribute(String name) {
			return attributes.get(name);
		}

		/** The texts of the child elements by name (the request fields of an IQ child). */
		Map<String, String> fields() {
			Map<String, String> fields = new LinkedHashMap<String, String>();
			for (Element child : children) {
				fields.put(child.name, child.text.toString().trim());
			}
			return fields;
		}

		String toXML(String parentNamespace) {
			StringBuilder b = new StringBuilder("<").append(name);
			if (namespace != null && namespace.length() > 0 && !namespace.equals(parentNamespace)) {
				b.append(" xmlns='").append(xml(namespace)).append('\'');
			}
			for (Map.Entry<String, String> a : attributes.entrySet()) {
				b.append(' ').append(a.getKey()).append("='").append(xml(a.getValue())).append('\'');
			}
			b.append('>').append(xml(text.toString()));
			for (Element child : children) {
				b.append(child.toXML(namespace));
			}
			return b.append("</").append(name).append('>').toString();
		}
	}

	/** Reads the element the parser is on (its start tag) up to its end tag. */
	static Element read(XmlPullParser parser) throws Exception {
		Element element = new Element();
		element.name = parser.getName();
		element.namespace = parser.getNamespace();
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			element.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
		}
		for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				element.children.add(read(parser));
			} else if (event == XmlPullParser.TEXT) {
				element.text.append(parser.getText());
			}
		}
		return element;
	}

	/** An IQ get/set: the reply; a message to a group (group component): relayed to its members. */
	private List<String> handle(Element stanza) {
		List<String> out = new ArrayList<String>();
		String from = stanza.attribute("from");
		if ("message".equals(stanza.name)) {
			if (groups) {
				out.addAll(server.store(UcGroups.class).relay(stanza));
			}
			return out;
		}
		String type = stanza.attribute("type");
		if (!"iq".equals(stanza.name) || !("get".equals(type) || "set".equals(type))) {
			return out;
		}
		Element child = stanza.children.isEmpty() ? null : stanza.children.get(0);
		String body = null;
		if (child != null && !groups) {
			UcFiles files = server.store(UcFiles.class);
			if ("filetrans".equals(child.name) && NS_FILETRANS.equals(child.namespace)) {
				body = files.filetrans(server, bare(from), child.fields());
			} else if ("microtalk".equals(child.name) && NS_MICROTALK.equals(child.namespace)) {
				body = files.microtalk(server, bare(from), child.fields());
			} else if ("group".equals(child.name) && NS_GROUP.equals(child.namespace)) {
				body = server.store(UcGroups.class).answer(server, bare(from), child.fields());
			}
		} else if (child != null && "query".equals(child.name) && NS_HISTORY.equals(child.namespace)) {
			// the chat screen asks its partner's JID for the history: here a group's JID
			body = server.store(UcGroups.class).history(bare(stanza.attribute("to")), bare(from), child.fields());
		}
		// the reply comes from the address asked (a group's JID or the component)
		String replyFrom = stanza.attribute("to") == null ? domain : stanza.attribute("to");
		if (body == null) {
			out.add("<iq type='error' id='" + xml(stanza.attribute("id")) + "' from='" + xml(replyFrom) + "' to='" + xml(from)
					+ "'><error type='cancel'><service-unavailable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
		} else {
			out.add("<iq type='result' id='" + xml(stanza.attribute("id")) + "' from='" + xml(replyFrom) + "' to='" + xml(from)
					+ "'><" + child.name + " xmlns='" + child.namespace + "'>" + body + "</" + child.name + "></iq>");
		}
		return out;
	}

	static String bare(String jid) {
		if (jid == null) {
			return "";
		}
		int slash = jid.indexOf('/');
		return slash < 0 ? jid : jid.substring(0, slash);
	}

	/** &lt;name&gt;value&lt;/name&gt; for each name/value pair (null values are left out). */
	static String elements(String... nameValues) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			if (nameValues[i + 1] != null) {
				b.append('<').append(nameValues[i]).append('>').append(xml(nameValues[i + 1])).append("</")
						.append(nameValues[i]).append('>');
			}
		}
		return b.toString();
	}

	static String xml(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("'", "&apos;").replace("\"", "&quot;");
	}

	private static void skip(XmlPullParser parser) throws Exception {
		int depth = parser.getDepth();
		while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
			// the element's content
		}
	}

	private static synchronized void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
		out.flush();
	}

	private static String sha1(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	private static void log(String text) {
		if (System.getProperty("office.log") != null) {
			System.err.println("[office] " + text);
		}
	}
}
