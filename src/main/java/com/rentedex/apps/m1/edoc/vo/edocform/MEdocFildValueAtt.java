/*
 * No own fields or methods; just the serialization id over MBaseVO.
 */
package com.rentedex.apps.m1.edoc.vo.edocform;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 文单意见的附件，客户端只原样保存，不读取其字段
 */
public class MEdocFildValueAtt extends MBaseVO {
	private static final long serialVersionUID = 1L;
}
