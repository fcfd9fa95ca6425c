/*
 * Request parameter holder wrapping a list of strings that add appends to. It starts with an empty
 * ArrayList so add works without setup.
 */
package com.rentedex.apps.m1.common.parameters;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表形式的请求参数（如要查询的配置项名称、人员ID），按添加顺序发送
 */
public class MListParameters extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 参数值
	private List<String> parameters = new ArrayList<String>();

	/**
	 * 追加一个参数值
	 */
	public void add(String parameter) {
		// Duplicates and nulls are appended as given.
		parameters.add(parameter);
	}

	public List<String> getParameters() {
		return parameters;
	}

	/**
	 * Replaces the list outright; passing null makes later add calls throw NullPointerException.
	 */
	public void setParameters(List<String> parameters) {
		this.parameters = parameters;
	}
}
