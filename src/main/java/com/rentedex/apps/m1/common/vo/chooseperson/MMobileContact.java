/*
 * Bean for one phone-book contact record: string id, name, phone, email, organisation names, post,
 * an update-state code and a private-contact flag. The update-state code tells a consumer whether
 * to add, change or remove its local copy.
 */
package com.rentedex.apps.m1.common.vo.chooseperson;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 手机通讯录联系人（下载到本地，用于来电识别）
 */
public class MMobileContact extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 联系人ID
	private String contactId;
	// 姓名
	private String contactName;
	// 电话号码
	private String phoneNumber;
	// 邮件地址
	private String emailAddress;
	// 单位名称
	private String accountName;
	// 单位简称
	private String accountShortName;
	// 岗位名称
	private String postName;
	// 更新状态：0新增 1修改 2删除
	private int updateState;
	// 是否个人联系人
	private boolean privateContact;

	/**
	 * The id is a String, unlike the numeric ids in the other member beans, so match it with
	 * equals.
	 */
	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getAccountShortName() {
		return accountShortName;
	}

	public void setAccountShortName(String accountShortName) {
		this.accountShortName = accountShortName;
	}

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	/**
	 * Returns 0 when never set, which cannot be told apart from the add code.
	 */
	public int getUpdateState() {
		return updateState;
	}

	public void setUpdateState(int updateState) {
		this.updateState = updateState;
	}

	/**
	 * False until set.
	 */
	public boolean isPrivateContact() {
		return privateContact;
	}

	public void setPrivateContact(boolean privateContact) {
		this.privateContact = privateContact;
	}
}
