/*
 * Converts a raw HTTP response into a typed result and reports failures as OAInterfaceException.
 */
package com.rentedex.mobile.android.base.connection;

import com.rentedex.oainterface.common.OAInterfaceException;

import org.apache.http.HttpResponse;

public interface IHttpResponseHandler<K> {

	public K handleResponse(HttpResponse response) throws OAInterfaceException;

}
