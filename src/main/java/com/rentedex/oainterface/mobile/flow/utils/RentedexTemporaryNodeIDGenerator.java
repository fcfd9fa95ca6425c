/*
 * Hands out placeholder node IDs per instance, NEW1, NEW2 and so on, counting up from 1 with no
 * reset.
 */
package com.rentedex.oainterface.mobile.flow.utils;

import com.rentedex.oainterface.mobile.flow.entity.IRentedexTemporaryNodeIDGenerator;

public class RentedexTemporaryNodeIDGenerator implements IRentedexTemporaryNodeIDGenerator{

	public static final String C_iTemporaryID_Prefix = "NEW";
	
	private int flowIDCounter = 1;

	@Override
	public String getTempFlowNodeID() {
		return C_iTemporaryID_Prefix + (flowIDCounter++);
	}

}
