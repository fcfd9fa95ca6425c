/*
 * Adds nothing to MBaseVO except the serialization id.
 */
package com.rentedex.apps.m1.report.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 报表数据的单元格，客户端只原样保存，不读取其字段
 */
public class MReportGridValue extends MBaseVO {
	private static final long serialVersionUID = 1L;
}
