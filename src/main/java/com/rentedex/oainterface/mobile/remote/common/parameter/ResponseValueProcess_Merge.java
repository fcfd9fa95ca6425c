/*
 * Performs the merge processing step: reads a MergeProcessParam from the given parameters and
 * clears the response for the first listed id.
 */
package com.rentedex.oainterface.mobile.remote.common.parameter;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class ResponseValueProcess_Merge implements IResponseValueProcess {

	@Override
	public void doProcess(PropertyList aParamter, RentedexRequestParameterList aRequestParameterList,
			RentedexResponseValueList aValueList) throws OAInterfaceException {
		MergeProcessParam fParam = new MergeProcessParam();
		fParam.loadFromPropertyList(aParamter);

		// An empty id list throws IndexOutOfBoundsException here.
		String fid1 = fParam.getMergeIdList().get(0);
		aValueList.getValue(fid1);

		// Replaces the matching response with null in place, or appends a null entry when no
		// response has that id.
		aValueList.setValue(fid1, null);
	}

}
