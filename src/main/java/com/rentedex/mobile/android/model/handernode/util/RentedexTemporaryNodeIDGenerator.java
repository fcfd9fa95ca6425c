package com.rentedex.mobile.android.model.handernode.util;

/**
 * 新增节点的临时ID生成器（NEW1、NEW2……），沿用 oainterface 中的同名实现。
 */
public class RentedexTemporaryNodeIDGenerator extends com.rentedex.oainterface.mobile.flow.utils.RentedexTemporaryNodeIDGenerator {
}
