/*
 * Abstract base for flow node operations: each subclass returns one of the C_iFlowNodeOperate
 * codes from getOperateType. Saving writes that code under "flowHandleType"; loading is left to
 * subclasses.
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public abstract class IRentedexFlowNodeHandle extends DataPojo_Base{
	
	//操作类型
	public static final String C_sFlowNodeHandleType = "flowHandleType";
	
	//  1:加签,2:当前会签，3:减签，4:修改正文，5:知会，6:传阅
	public static final int C_iFlowNodeOperate_Add = 1;
	public static final int C_iFlowNodeOperate_CurrentCountersignature = 2;
	public static final int C_iFlowNodeOperate_DecreaseNode = 3;
	public static final int C_iFlowNodeOperate_ChangeText = 4;
	public static final int C_iFlowNodeOperate_Informed = 5;
	public static final int C_iFlowNodeOperate_Circulation = 6;
	
	public abstract int getOperateType();

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList pl)
			throws OAInterfaceException {
		// A subclass that overrides this to add fields must call super, or the operation code is
		// not written.
		pl.setInt(C_sFlowNodeHandleType, this.getOperateType());
	}

	
}
