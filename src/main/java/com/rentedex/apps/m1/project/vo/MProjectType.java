/*
 * Holds no own members beyond the serialization id.
 */
package com.rentedex.apps.m1.project.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 项目类型，客户端只原样保存，不读取其字段
 */
public class MProjectType extends MBaseVO {
	private static final long serialVersionUID = 1L;
}
