/*
 * Declares no members other than a fixed serialization id.
 */
package com.rentedex.apps.m1.form.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 关联表单的从表数据，客户端只原样保存，不读取其字段
 */
public class MRelationSubFormResultItem extends MBaseVO {
	private static final long serialVersionUID = 1L;
}
