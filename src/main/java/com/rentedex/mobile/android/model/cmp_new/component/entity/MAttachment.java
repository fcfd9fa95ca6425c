/*
 * Plain data holder for one attachment returned to a CMP page. Each field has a getter and setter
 * with no conversion or checks.
 */
package com.rentedex.mobile.android.model.cmp_new.component.entity;

/**
 * 返回给服务群（CMP）页面的附件：ID用字符串，日期为yyyy-MM-dd
 */
public class MAttachment {

	/**
	 * attID is a string, but reference and subReference below are longs. In
	 * MAssociateDocumentForCMP, by contrast, reference is a string.
	 */
	private String attID;// 附件ID
	private String name;// 名称
	private long reference;// 所属数据ID
	private long subReference;// 所属子数据ID
	private int category;// 附件分类
	private String identifier;// 标识
	private String mimeType;// 文件类型
	/**
	 * Both dates are strings, so callers must format them before setting them.
	 */
	private String createDate;// 创建日期
	private String modifyTime;// 修改日期
	/**
	 * Unset numeric fields read as 0, which the page cannot tell apart from a real zero.
	 */
	private long size;// 大小（字节）
	private String verifyCode;// 校验码
	private String suffix;// 后缀

	public String getAttID() {
		return attID;
	}

	public void setAttID(String attID) {
		this.attID = attID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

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

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

}
