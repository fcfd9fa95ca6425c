/*
 * One-method contract for objects that render themselves as JSON text for the form page.
 */
package com.rentedex.mobile.android.model.common.form.entity;

/**
 * 能转成JSON回传给表单页面的对象
 */
public interface FormJsonable {
	public String pasrJsonString();
}
