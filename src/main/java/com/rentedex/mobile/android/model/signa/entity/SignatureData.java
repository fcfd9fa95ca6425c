/*
 * Holds one image taken from signature data: its picture data string and an integer image type,
 * each read and set through plain accessors.
 */
package com.rentedex.mobile.android.model.signa.entity;

/**
 * 从签章数据中解析出的图片：picData为图片数据（Base64），type为图片类型（2为gif）
 */
public class SignatureData {

	private String picData;// 图片数据
	private int type;// 图片类型

	public String getPicData() {
		return picData;
	}

	public void setPicData(String picData) {
		this.picData = picData;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
