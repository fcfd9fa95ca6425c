/*
 * Bean for one signature record: record and owner ids, field name and value, picture data,
 * version, width and height. Every field is a String, including the ids and dimensions.
 */
package com.rentedex.apps.m1.common.vo.signature;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 金格签章
 */
public class MJINGESignature extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 记录ID
	private String recordID;
	// 所属数据ID
	private String summaryID;
	// 签章字段名
	private String fieldName;
	// 签章字段值（签章数据）
	private String fieldValue;
	// 签章图片数据
	private String picData;
	// 版本
	private String version;
	// 宽
	private String width;
	// 高
	private String height;

	/**
	 * Both ids are held as strings; convert them explicitly before any numeric comparison.
	 */
	public String getRecordID() {
		return recordID;
	}

	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}

	public String getSummaryID() {
		return summaryID;
	}

	public void setSummaryID(String summaryID) {
		this.summaryID = summaryID;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}

	/**
	 * Opaque text passed through unchanged; this bean does not decode it.
	 */
	public String getPicData() {
		return picData;
	}

	public void setPicData(String picData) {
		this.picData = picData;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Width and height are text. Integer.parseInt or Float.parseFloat is needed before layout use,
	 * and both throw on null or non-numeric input.
	 */
	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}
}
