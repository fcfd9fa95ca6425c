/*
 * Only a fixed serialization id on top of MBaseVO.
 */
package com.rentedex.apps.m1.form.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 表单查询的列，客户端只原样保存，不读取其字段
 */
public class MFormQueryColumnItem extends MBaseVO {
	private static final long serialVersionUID = 1L;
}
