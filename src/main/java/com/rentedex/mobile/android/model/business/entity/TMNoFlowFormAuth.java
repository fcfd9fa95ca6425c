/*
 * Extends the no-flow form authorization with a template ID, which stays 0 until setTemplateId is
 * called.
 */
package com.rentedex.mobile.android.model.business.entity;

import com.rentedex.apps.m1.form.vo.MNoFlowFormAuth;

public class TMNoFlowFormAuth extends MNoFlowFormAuth {
	private static final long serialVersionUID = 1L;
	private long templateId = 0;
	
	public long getTemplateId() {
		return templateId;
	}

	public void setTemplateId(long template_id) {
		this.templateId = template_id;
	}

}
