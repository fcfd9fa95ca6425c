/*
 * Declares no fields or methods beyond the serialization id; anything else comes from MBaseVO.
 */
package com.rentedex.apps.m1.bg.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 业务菜单首页的 APP 图标，客户端只保存列表，不读取其字段
 */
public class MBGMobileIndicator extends MBaseVO {
	private static final long serialVersionUID = 1L;
}
