/*
 * Outgoing file message written into a filetrans element; the body is the placeholder followed by
 * the file name, or nothing when the name is null, and DomXMLReader.isVideo later picks video or
 * plain file from the extension.
 */
package com.rentedex.mobile.android.model.uc.bean;

/**
 * 文件（视频）消息：&lt;filetrans&gt; 中带文件ID、缩略图ID、大小、文件名和发送时间；
 * 接收方按文件扩展名区分视频和普通文件
 */
public class VideoMessage extends UcMessage {

	public VideoMessage(String from, String to, String fileId, String thumbId, String name, String toName,
			String size, String fileName, String sendDate) {
		super();
		setFrom(from);
		setTo(to);
		setBody("[文件]" + (fileName == null ? "" : fileName));
		setField("id", fileId);
		setField("thumbid", thumbId);
		setName(name);
		setToname(toName);
		setField("size", size);
		setField("filename", fileName);
		setField("senddate", sendDate);
	}

	@Override
	protected String getElementName() {
		return "filetrans";
	}
}
