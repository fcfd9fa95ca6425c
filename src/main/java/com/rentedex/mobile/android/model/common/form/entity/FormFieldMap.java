/*
 * Lets Jackson subclasses keep JSON properties they don't declare: the any-setter collects them
 * and the any-getter writes them back out.
 */
package com.rentedex.mobile.android.model.common.form.entity;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单页面传来又要原样传回的对象：没有对应属性的字段保存在这里，转回JSON时再写出。
 */
public class FormFieldMap {

	/**
	 * LinkedHashMap writes fields back in arrival order; a repeated name keeps only its last
	 * value.
	 */
	private Map<String, Object> otherFields = new LinkedHashMap<String, Object>();

	@JsonAnySetter
	public void setOtherField(String name, Object value) {
		otherFields.put(name, value);
	}

	@JsonAnyGetter
	public Map<String, Object> getOtherFields() {
		return otherFields;
	}
}
