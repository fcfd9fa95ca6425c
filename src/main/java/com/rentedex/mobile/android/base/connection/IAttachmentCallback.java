/*
 * Turns the raw body stream of a successful attachment download into a result.
 */
package com.rentedex.mobile.android.base.connection;

import com.rentedex.oainterface.common.OAInterfaceException;

import java.io.InputStream;

public interface IAttachmentCallback<Result> {
	Result handle(InputStream reader) throws OAInterfaceException;
}
