/*
 * Carries no members of its own besides the serialization id.
 */
package com.rentedex.apps.m1.message.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 消息推送（Xmpp）服务地址，客户端只原样保存，不读取其字段
 */
public class MApnAddress extends MBaseVO {
	private static final long serialVersionUID = 1L;
}
