/*
 * Carries one form submit result from the page: validation errors, the form data as JSON text, and
 * whether weak checking was requested, which stays false when the page omits it.
 */
package com.rentedex.mobile.android.model.common.form.entity;

import java.util.List;

public class ResultFromEntity {

	private List<CheckFromError> errorList;
	private String formResult;
	private boolean formWeakCheck = false;

	public List<CheckFromError> getErrorList() {
		return errorList;
	}

	public void setErrorList(List<CheckFromError> errorList) {
		this.errorList = errorList;
	}

	public String getFormResult() {
		return formResult;
	}

	public void setFormResult(String formResult) {
		this.formResult = formResult;
	}

	public boolean isFormWeakCheck() {
		return formWeakCheck;
	}

	public void setFormWeakCheck(boolean formWeakCheck) {
		this.formWeakCheck = formWeakCheck;
	}
}
