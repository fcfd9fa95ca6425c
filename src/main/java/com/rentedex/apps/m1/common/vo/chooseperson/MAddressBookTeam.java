/*
 * Empty type with only a serialization id; any other members come from MBaseVO.
 */
package com.rentedex.apps.m1.common.vo.chooseperson;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 通讯录的组，客户端只取列表本身，不读取组的字段
 */
public class MAddressBookTeam extends MBaseVO {
	private static final long serialVersionUID = 1L;
}
