/*
 * Smack message that carries one extra extension element built from an ordered field map.
 * Subclasses choose the element name through getElementName and add their own fields with
 * setField. getExtensionsXML appends that element after Smack's own extensions each time the
 * packet is serialized.
 */
package com.rentedex.mobile.android.model.uc.bean;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 聊天消息报文：在普通消息上附加一个UC扩展元素，如
 * &lt;ucmessage xmlns="rentedex:uc:ucmessage"&gt;&lt;name&gt;发送人&lt;/name&gt;&lt;toname&gt;接收人&lt;/toname&gt;&lt;groupname/&gt;&lt;/ucmessage&gt;。
 * 图片、文件、语音、名片消息各用自己的元素名并带上各自的字段，由 DomXMLReader 解析
 */
public class UcMessage extends Message {

	/** UC扩展元素命名空间的前缀，完整命名空间为前缀加元素名 */
	public static final String NAMESPACE_PREFIX = "rentedex:uc:";

	/**
	 * LinkedHashMap keeps insertion order, so child elements appear in the order fields were first
	 * set; setting a key again replaces its value but keeps its place.
	 */
	private final Map<String, String> fields = new LinkedHashMap<String, String>();

	public UcMessage() {
		super();
	}

	/**
	 * 扩展元素名
	 */
	protected String getElementName() {
		return "ucmessage";
	}

	protected void setField(String name, String value) {
		fields.put(name, value);
	}

	protected String getField(String name) {
		return fields.get(name);
	}

	/**
	 * 发送人名称
	 */
	public void setName(String name) {
		setField("name", name);
	}

	public String getName() {
		return getField("name");
	}

	/**
	 * 接收人名称（群聊为群名称）
	 */
	public void setToname(String toname) {
		setField("toname", toname);
	}

	public String getToname() {
		return getField("toname");
	}

	public void setGroupName(String groupName) {
		setField("groupname", groupName);
	}

	public String getGroupName() {
		return getField("groupname");
	}

	@Override
	protected synchronized String getExtensionsXML() {
		StringBuilder buf = new StringBuilder(super.getExtensionsXML());
		String element = getElementName();
		// The namespace is NAMESPACE_PREFIX followed by the element name, so an ImageMessage
		// writes an image element whose namespace ends in image.
		buf.append("<").append(element).append(" xmlns=\"").append(NAMESPACE_PREFIX).append(element).append("\">");
		for (Map.Entry<String, String> entry : fields.entrySet()) {
			buf.append("<").append(entry.getKey()).append(">");
			// A null value still emits an empty element such as <groupname></groupname>; non-null
			// values are XML-escaped.
			if (entry.getValue() != null) {
				buf.append(StringUtils.escapeForXML(entry.getValue()));
			}
			buf.append("</").append(entry.getKey()).append(">");
		}
		buf.append("</").append(element).append(">");
		return buf.toString();
	}
}
