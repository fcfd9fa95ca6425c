/*
 * Declares only a serialization id; all other state comes from MBaseVO.
 */
package com.rentedex.apps.m1.form.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 报表数据的元数据，客户端只原样保存，不读取其字段
 */
public class MFormQueryReportDataMetadata extends MBaseVO {
	private static final long serialVersionUID = 1L;
}
