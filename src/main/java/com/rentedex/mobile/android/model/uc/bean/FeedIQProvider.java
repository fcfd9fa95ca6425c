/*
 * Rebuilds the child element of an incoming IQ as a string while walking it with an XML pull
 * parser, and wraps that string in a FeedIQ so later code can DOM-parse the whole packet through
 * toXML().
 */
package com.rentedex.mobile.android.model.uc.bean;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * 把UC服务的IQ应答（历史消息、文件传输、群等）的子元素原样读成XML字符串，交给 FeedIQ 保存，
 * 之后由 DomXMLReader 从 iq.toXML() 解析
 */
public class FeedIQProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		StringBuilder xml = new StringBuilder();
		// Depth of the child's start tag; an end tag at this same depth means the whole child has
		// been copied.
		int depth = parser.getDepth();
		int eventType = parser.getEventType();
		// 解析器停在子元素的开始标签上
		while (true) {
			if (eventType == XmlPullParser.START_TAG) {
				xml.append("<").append(parser.getName());
				// Only the outermost element gets its namespace written back; nested elements are
				// emitted without xmlns.
				if (parser.getDepth() == depth && parser.getNamespace() != null && parser.getNamespace().length() > 0) {
					xml.append(" xmlns=\"").append(parser.getNamespace()).append("\"");
				}
				for (int i = 0; i < parser.getAttributeCount(); i++) {
					String name = parser.getAttributeName(i);
					// Namespace declarations were already handled above, so they are not copied a
					// second time as plain attributes.
					if ("xmlns".equals(name)) {
						continue;
					}
					xml.append(" ").append(name).append("=\"")
							.append(StringUtils.escapeForXML(parser.getAttributeValue(i))).append("\"");
				}
				xml.append(">");
			} else if (eventType == XmlPullParser.TEXT) {
				xml.append(StringUtils.escapeForXML(parser.getText()));
			} else if (eventType == XmlPullParser.END_TAG) {
				xml.append("</").append(parser.getName()).append(">");
				// Example: <query xmlns="a"><item id="1">x</item></query> is copied unchanged, and
				// the loop stops right after </query>.
				if (parser.getDepth() == depth) {
					break;
				}
			} else if (eventType == XmlPullParser.END_DOCUMENT) {
				break;
			}
			eventType = parser.next();
		}
		return new FeedIQ(xml.toString());
	}
}
