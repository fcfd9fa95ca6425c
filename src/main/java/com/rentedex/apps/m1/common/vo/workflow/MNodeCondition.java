/*
 * Adds no fields or methods; only the serialization id is declared.
 */
package com.rentedex.apps.m1.common.vo.workflow;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 节点的分支条件，客户端只原样保存，不读取其字段
 */
public class MNodeCondition extends MBaseVO {
	private static final long serialVersionUID = 1L;
}
