/*
 * Wraps a single String result value.
 */
package com.rentedex.apps.m1.common.vo.datatype;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 字符串类型返回值的包装，服务器返回 {"value":"..."}
 */
public class MString extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 值
	private String value;

	/**
	 * Null when never set.
	 */
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
