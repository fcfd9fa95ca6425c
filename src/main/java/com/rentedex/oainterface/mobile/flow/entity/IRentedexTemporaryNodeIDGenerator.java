/*
 * Single-method interface that returns a temporary flow node ID as a String.
 */
package com.rentedex.oainterface.mobile.flow.entity;

/**
 * 生成临时流程节点ID
 *
 */
public interface IRentedexTemporaryNodeIDGenerator {

	String getTempFlowNodeID();
	
}
