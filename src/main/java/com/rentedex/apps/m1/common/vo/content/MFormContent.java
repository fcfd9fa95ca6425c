/*
 * Value object carrying form content as a string, with a lock flag and lock message kept together.
 */
package com.rentedex.apps.m1.common.vo.content;

import com.rentedex.apps.m1.common.vo.MBaseVO;

public class MFormContent extends MBaseVO {
	private String formContent;
	/**
	 * Starts false, so a new form is unlocked, with null content and message.
	 */
	private boolean locked;
	private String lockMassage;
	
	public String getFormContent() {
		return formContent;
	}
	public void setFormContent(String formContent) {
		this.formContent = formContent;
	}
	public boolean isLocked() {
		return locked;
	}
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public String getLockMassage() {
		return lockMassage;
	}

	public void setLockMassage(String lockMassage) {
		this.lockMassage = lockMassage;
	}
	
}
