/*
 * Wraps a single primitive int result value.
 */
package com.rentedex.apps.m1.common.vo.datatype;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 整数类型返回值的包装，服务器返回 {"value":1}
 */
public class MInteger extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 值
	private int value;

	/**
	 * Returns 0 when never set, so absence and an explicit zero look the same.
	 */
	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
