/*
 * Empty parameter type that declares nothing beyond the serialization id; any other members come
 * from MBaseVO.
 */
package com.rentedex.apps.m1.common.parameters.chooseperson;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 选人结果参数（意见“仅对谁可见”的人员列表），客户端目前只传 null
 */
public class MChoosePersonResultParameter extends MBaseVO {
	private static final long serialVersionUID = 1L;
}
