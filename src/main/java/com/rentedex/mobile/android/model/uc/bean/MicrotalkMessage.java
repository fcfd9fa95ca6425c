/*
 * Outgoing voice message; UcMessage writes the ID, the names and the duration into a microtalk
 * element, which DomXMLReader reads back as type microtalk.
 */
package com.rentedex.mobile.android.model.uc.bean;

/**
 * 语音消息：&lt;microtalk&gt; 中带语音ID和时长（秒）；语音文件另行上传
 */
public class MicrotalkMessage extends UcMessage {

	public MicrotalkMessage(String from, String to, String talkId, String name, String toName, String time) {
		super();
		setFrom(from);
		setTo(to);
		setBody("[语音]");
		setField("id", talkId);
		setName(name);
		setToname(toName);
		setField("time", time);
	}

	@Override
	protected String getElementName() {
		return "microtalk";
	}
}
