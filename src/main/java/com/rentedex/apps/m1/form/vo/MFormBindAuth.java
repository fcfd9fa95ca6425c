/*
 * Three independent boolean flags for create, update and delete on a form binding; nothing ties
 * one to another.
 */
package com.rentedex.apps.m1.form.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 无流程表单绑定的操作权限
 */
public class MFormBindAuth extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 可以新建
	private boolean enableNew;
	// 可以修改
	private boolean enableUpdate;
	// 可以删除
	private boolean enableDelete;

	/**
	 * A fresh instance allows nothing: every flag starts false until its setter is called.
	 */
	public boolean isEnableNew() {
		return enableNew;
	}

	public void setEnableNew(boolean enableNew) {
		this.enableNew = enableNew;
	}

	public boolean isEnableUpdate() {
		return enableUpdate;
	}

	public void setEnableUpdate(boolean enableUpdate) {
		this.enableUpdate = enableUpdate;
	}

	public boolean isEnableDelete() {
		return enableDelete;
	}

	public void setEnableDelete(boolean enableDelete) {
		this.enableDelete = enableDelete;
	}
}
