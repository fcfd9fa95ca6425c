/*
 * Outgoing image message; UcMessage writes the fields into an image element in the order they are
 * set here, the body is a fixed placeholder, and the picture is referenced only by its IDs.
 */
package com.rentedex.mobile.android.model.uc.bean;

/**
 * 图片消息：&lt;image&gt; 中带原图ID（id）、缩略图ID（thumbid）、大小、文件名和发送时间；图片文件另行上传
 */
public class ImageMessage extends UcMessage {

	public ImageMessage(String from, String to, String imageId, String thumbId, String name, String toName,
			String size, String fileName, String sendDate) {
		super();
		setFrom(from);
		setTo(to);
		setBody("[图片]");
		setField("id", imageId);
		setField("thumbid", thumbId);
		setName(name);
		setToname(toName);
		setField("size", size);
		setField("filename", fileName);
		setField("senddate", sendDate);
	}

	@Override
	protected String getElementName() {
		return "image";
	}
}
