/*
 * Shared base bean for attachment-like records, extended by the attachment-content type. It holds
 * name, owner references, category, identifier, MIME type, create and modify times, byte size and
 * a verify code. The reference value doubles as a local-file marker that changes what verifyCode
 * holds.
 */
package com.rentedex.apps.m1.common.vo.attachment;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.Date;

/**
 * 附件与关联文档的公共信息
 */
public class MAttachmentBase extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 名称
	private String name;
	// 所属数据ID，-1 表示本地文件（路径在 verifyCode 里）
	private long reference;
	// 所属子数据ID
	private long subReference;
	// 附件分类
	private int category;
	// 标识
	private String identifier;
	// 文件类型
	private String mimeType;
	// 创建时间
	private Date createDate;
	// 修改时间
	private Date modifyTime;
	// 大小（字节）
	private long size;
	// 校验码
	private String verifyCode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Test for -1 before treating the value as an owner id.
	 */
	public long getReference() {
		return reference;
	}

	public void setReference(long reference) {
		this.reference = reference;
	}

	public long getSubReference() {
		return subReference;
	}

	public void setSubReference(long subReference) {
		this.subReference = subReference;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	/**
	 * Returns the stored Date object itself; mutating it changes this bean.
	 */
	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

	/**
	 * Stored as a long, so sizes beyond the int range fit; 0 when unset.
	 */
	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	/**
	 * Content depends on the reference value; see getReference.
	 */
	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
}
