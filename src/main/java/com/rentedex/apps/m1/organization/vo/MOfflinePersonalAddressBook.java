/*
 * No own members apart from a fixed serialization id over MBaseVO.
 */
package com.rentedex.apps.m1.organization.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 离线通讯录 个人通讯录，客户端只原样保存，不读取其字段
 */
public class MOfflinePersonalAddressBook extends MBaseVO {
	private static final long serialVersionUID = 1L;
}
