/*
 * Defines the callback that post-processes a batch of responses. It receives its own parameters as
 * a PropertyList, together with the request list and the response list, and may fail with
 * OAInterfaceException.
 */
package com.rentedex.oainterface.mobile.remote.common.parameter;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public interface IResponseValueProcess {
	public void doProcess(PropertyList aParamter, RentedexRequestParameterList aRequestParameterList,
			RentedexResponseValueList aValueList) throws OAInterfaceException;
}
