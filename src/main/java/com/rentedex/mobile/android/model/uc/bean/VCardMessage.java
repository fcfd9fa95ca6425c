/*
 * Card message sent as a vcard element whose info child holds the card serialized as JSON.
 */
package com.rentedex.mobile.android.model.uc.bean;

import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;

/**
 * 名片消息（消息类型 vcard）：&lt;vcard&gt; 的 info 中是名片的JSON
 */
public class VCardMessage extends UcMessage {

	private VCardInfo info;

	public VCardMessage() {
		super();
	}

	public VCardInfo getInfo() {
		return info;
	}

	/**
	 * Serializes the card right away into the info field, so later edits to the same VCardInfo
	 * reach the packet only after another setInfo call; a null card or a failed serialization
	 * leaves info as an empty element.
	 */
	public void setInfo(VCardInfo info) {
		this.info = info;
		String json = null;
		if (info != null) {
			try {
				json = JSONUtil.writeEntityToJSONString(info);
			} catch (M1Exception e) {
				e.printStackTrace();
			}
		}
		setField("info", json);
	}

	/**
	 * 接收人名称（群聊为群名称）
	 */
	public void setToName(String toName) {
		setToname(toName);
	}

	@Override
	protected String getElementName() {
		return "vcard";
	}
}
