/*
 * Abstract base for form field values; each subclass reports through getFieldValueType which of
 * the two type codes below applies.
 */
package com.rentedex.apps.m1.edoc.vo.edocform;

import com.rentedex.apps.m1.common.vo.MBaseVO;

public abstract class AbsMEdocFieldValue extends MBaseVO {
	
	/**
	 * 普通值
	 */
	public static final int C_iDocFieldValueType_Common = 1;
	/**
	 * 意见返回值
	 */
	public static final int C_iDocFieldValueType_Opinion = 2;

	
	public abstract int getFieldValueType();
}
