/*
 * Runs a request and passes the response to a handler, returning the handler's result. The three
 * forms take query parameters, query parameters plus file paths, or a request parameter object.
 */
package com.rentedex.mobile.android.base.connection;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

import java.util.List;

import org.apache.http.NameValuePair;

public interface IDataRequestExecutor {

	<Result> Result executeRequest(List<NameValuePair> parameters, IHttpResponseHandler<Result> responseHandler) throws OAInterfaceException;

	<Result> Result executeRequest(List<NameValuePair> parameters, IHttpResponseHandler<Result> responseHandler, String... filePathArray)
			throws OAInterfaceException;

	<Result> Result executeRequest(RentedexRequestParameter param, IHttpResponseHandler<Result> responseHandler) throws OAInterfaceException;

}
