/*
 * Wraps a single primitive boolean result value.
 */
package com.rentedex.apps.m1.common.vo.datatype;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 布尔类型返回值的包装，服务器返回 {"value":true}
 */
public class MBoolean extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 值
	private boolean value;

	/**
	 * False when never set, so a missing value cannot be told apart from an explicit false.
	 */
	public boolean isValue() {
		return value;
	}

	public void setValue(boolean value) {
		this.value = value;
	}
}
