/*
 * Bean holding metadata of an uploaded file: id string, name, MIME type, size, creation time as
 * text, owner references and a type code. Every numeric field is boxed, so any of them can be
 * null.
 */
package com.rentedex.apps.m1.common.parameters.attachment;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 上传后的附件参数（上传接口返回，提交时原样带回）
 */
public class MAttachmentParameter extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 文件ID（数字）
	private String fileUrl;
	// 文件名
	private String name;
	// 文件类型
	private String mimeType;
	// 大小
	private Long size;
	// 创建时间
	private String createDate;
	// 所属数据ID
	private Long reference;
	// 所属子数据ID
	private Long subReference;
	// 类型
	private Integer type;

	/**
	 * Holds a numeric id as a String; parse it before numeric use, since non-digit text throws
	 * NumberFormatException.
	 */
	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	/**
	 * Kept as a String rather than a Date, so its format is whatever was supplied.
	 */
	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * Nullable Long, unlike the primitive reference in the shared attachment base bean.
	 */
	public Long getReference() {
		return reference;
	}

	public void setReference(Long reference) {
		this.reference = reference;
	}

	public Long getSubReference() {
		return subReference;
	}

	public void setSubReference(Long subReference) {
		this.subReference = subReference;
	}

	/**
	 * Boxed; null when absent rather than 0.
	 */
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
