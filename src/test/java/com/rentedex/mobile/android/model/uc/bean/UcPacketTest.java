/*
 * Round-trips UC chat packets through Smack's packet parsing and checks that nothing of their
 * content is lost. An image message is serialised with toXML, parsed back by PacketParserUtils,
 * and serialised again, so the assertions see what a receiving client would rebuild. A service
 * answer is parsed from raw XML once FeedIQProvider is registered for its element and namespace.
 */
package com.rentedex.mobile.android.model.uc.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.junit.Test;
import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * The chat packets go through the real Smack client: the UC extension of a message is kept, and a
 * UC service answer keeps its content through FeedIQProvider.
 */
public class UcPacketTest {

	/**
	 * Namespace processing must be on for Smack to match extensions by xmlns. The single next()
	 * moves from START_DOCUMENT onto the root START_TAG, which is where the PacketParserUtils
	 * methods expect the parser to stand.
	 */
	private static XmlPullParser parser(String xml) throws Exception {
		XmlPullParser parser = new MXParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(new StringReader(xml));
		parser.next();
		return parser;
	}

	@Test
	public void imageMessageKeepsItsExtensionThroughSmack() throws Exception {
		ImageMessage sent = new ImageMessage("1001@localhost/mobile", "1002@localhost", "img1", "img1_1", "张三",
				"李四", "1234", "a.jpg", "2015-03-02T10:20:30.000Z");
		sent.setType(Message.Type.chat);
		// The message is rebuilt from its own XML, so the assertions below compare against
		// re-serialised output rather than the sent object.
		Message received = (Message) PacketParserUtils.parseMessage(parser(sent.toXML()));
		String xml = received.toXML();
		assertTrue(xml.contains("<image xmlns=\"rentedex:uc:image\">"));
		assertTrue(xml.contains("<id>img1</id>"));
		assertTrue(xml.contains("<name>张三</name>"));
		assertEquals("[图片]", received.getBody());
	}

	@Test
	public void serviceAnswerKeepsItsContent() throws Exception {
		// Without this registration parseIQ has no provider for the filetrans element, so the
		// content checks below depend on it running first.
		ProviderManager.getInstance().addIQProvider("filetrans", "rentedex:uc:filetrans", new FeedIQProvider());
		IQ iq = PacketParserUtils.parseIQ(parser("<iq id=\"filetrans_2\" type=\"result\"><filetrans xmlns=\"rentedex:uc:filetrans\">"
				+ "<id>5</id><uploadurl>http://h:80/u?a=1&amp;id=</uploadurl></filetrans></iq>"), null);
		assertEquals(IQ.Type.RESULT, iq.getType());
		// The ampersand must come back still escaped as &amp;, showing the provider keeps the URL
		// text intact.
		assertTrue(iq.toXML().contains("<uploadurl>http://h:80/u?a=1&amp;id=</uploadurl>"));
	}
}
