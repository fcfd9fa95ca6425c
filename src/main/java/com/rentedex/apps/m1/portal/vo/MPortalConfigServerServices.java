/*
 * Declares only a fixed serialization id and inherits the rest from MBaseVO.
 */
package com.rentedex.apps.m1.portal.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 门户栏目的服务端服务配置，客户端只原样保存，不读取其字段
 */
public class MPortalConfigServerServices extends MBaseVO {
	private static final long serialVersionUID = 1L;
}
