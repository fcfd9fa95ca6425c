/*
 * Declares nothing besides a fixed serialization id over MBaseVO.
 */
package com.rentedex.apps.m1.message.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 推送消息里的操作项，客户端只原样保存，不读取其字段
 */
public class MPushOperateMessageListItem extends MBaseVO {
	private static final long serialVersionUID = 1L;
}
