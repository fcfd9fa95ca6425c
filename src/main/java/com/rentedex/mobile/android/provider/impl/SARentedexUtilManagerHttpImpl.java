/*
 * Asks the server when the company logo pictures were last changed and returns the answer as
 * name-value pairs. The method builds a request from the token, company ID and client type, then
 * passes it to the executor given in the constructor. The anonymous handler turns the reply's
 * property list into the typed list, and executeRequest hands back whatever that handler returns.
 * Failures reach the caller as OAInterfaceException.
 */
package com.rentedex.mobile.android.provider.impl;

import com.rentedex.mobile.android.base.connection.AbsBizHttpResponseHandler;
import com.rentedex.mobile.android.base.connection.IDataRequestExecutor;
import com.rentedex.mobile.android.provider.ISARentedexUtilManager;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;
import com.rentedex.oainterface.mobile.remote.client.utils.parameter.RentedexUtilMethodParameterUtils;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

import java.util.List;

public class SARentedexUtilManagerHttpImpl implements ISARentedexUtilManager {
	/**
	 * Set only by the constructor and never replaced, so a null executor makes the single call
	 * fail when it is dereferenced.
	 */
	private IDataRequestExecutor dataRequestExecutor = null;
	public SARentedexUtilManagerHttpImpl(IDataRequestExecutor dataRequestExecutor) {
		this.dataRequestExecutor = dataRequestExecutor;
	}
	@Override
	public List<RentedexNameValuePair> getLogoPictureModifyTime(String token, long companyID, int cilentType)
			throws OAInterfaceException {
		// cilentType is passed on exactly as given, and the parameter builder alone decides how it
		// goes on the wire.
		RentedexRequestParameter rd = RentedexUtilMethodParameterUtils.createGetLogoPictureModifyTime(token, companyID,cilentType );
		List<RentedexNameValuePair> result = this.dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<List<RentedexNameValuePair>>() {
			@Override
			public List<RentedexNameValuePair> getResult(PropertyList p) throws OAInterfaceException {
				// The entries are read from the "list" key of the reply, and each one becomes a
				// RentedexNameValuePair.
				return PropertyListUtils.loadListFromPropertyList("list",RentedexNameValuePair.class, p);
			}
		});
		return result;
	}

}
