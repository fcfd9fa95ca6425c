/*
 * Fetches form signatures from the server through the executor given at construction.
 * getFormSignatureList sends the token and reads the reply's "list" entry into
 * RentedexFormSignature objects. getFormSignature sends the token, a signature ID and a password,
 * and returns the reply's "Result" string. Both methods build their request with
 * RentedexFormUtilMethodParameter, and the value that executeRequest returns is the one each
 * anonymous handler's getResult builds.
 */
package com.rentedex.mobile.android.provider.impl;

import com.rentedex.mobile.android.base.connection.AbsBizHttpResponseHandler;
import com.rentedex.mobile.android.base.connection.IDataRequestExecutor;
import com.rentedex.mobile.android.provider.ISASigneManager;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.form.RentedexFormSignature;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;
import com.rentedex.oainterface.mobile.remote.client.utils.parameter.RentedexFormUtilMethodParameter;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

import java.util.List;

public class SASigneManagerImpl implements ISASigneManager {
	/**
	 * Both methods share this executor, and only the constructor sets it.
	 */
	private IDataRequestExecutor dataRequestExecutor = null;

	public SASigneManagerImpl(IDataRequestExecutor dataRequestExecutor) {
		this.dataRequestExecutor = dataRequestExecutor;
	}

	@Override
	public List<RentedexFormSignature> getFormSignatureList(String token) throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexFormUtilMethodParameter.createGetFormSignatureListParameter(token);
		List<RentedexFormSignature> result = this.dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<List<RentedexFormSignature>>() {
			@Override
			public List<RentedexFormSignature> getResult(PropertyList p) throws OAInterfaceException {
				List<RentedexFormSignature> list = PropertyListUtils.loadListFromPropertyList("list",RentedexFormSignature.class, p);
				return list;
			}
		});
		return result;

	}

	@Override
	public String getFormSignature(String token, long id, String passWord) throws OAInterfaceException {
		// The password goes into the request with the ID and token; this class does no checking or
		// transforming of it.
		RentedexRequestParameter rd = RentedexFormUtilMethodParameter.createGetFormSignatureParameter(token, id, passWord);
		String result = this.dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<String>() {

			@Override
			public String getResult(PropertyList p) throws OAInterfaceException {
				// The string under "Result" is returned as is, with no parsing, so callers get
				// whatever text the server put there.
				return p.getString("Result");
			}
		});
		return result;

	}

}
