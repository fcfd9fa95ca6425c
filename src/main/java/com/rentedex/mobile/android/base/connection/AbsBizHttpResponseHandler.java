/*
 * Turns a business HTTP response into a typed result by checking the status, gunzipping the body,
 * reading a long flag and a PropertyList, and passing the list's content entry to the subclass's
 * getResult. Every failure is rethrown as an OAInterfaceException whose SAError is typed
 * communication or remote. A static flag shared by all handlers decides whether the serverInfo
 * entry is checked, and it is cleared once a server-info error is found.
 */
package com.rentedex.mobile.android.base.connection;

import com.rentedex.mobile.android.base.error.CommonErrorCode;
import com.rentedex.mobile.android.base.error.SAError;
import com.rentedex.mobile.android.base.io.IOUtils;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexServerInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public abstract class AbsBizHttpResponseHandler<Result> implements IHttpResponseHandler<Result> {

	/**
	 * A successful body carries this flag value first; any other value means the property list
	 * holds a remote error.
	 */
	private static final long C_lFlage_OK = 19731981;

	public static final String C_sPropertyKey_ServerInfo = "serverInfo";

	public static final String C_sPropertyKey_Conent = "content";

	@Override
	public Result handleResponse(HttpResponse response) throws OAInterfaceException {
		Result result = null;
		int responseCode = response.getStatusLine().getStatusCode();
		// A non-200 status is rejected before the body is touched and is reported as a
		// communication error.
		if (responseCode != HttpStatus.SC_OK) {
			SAError error = SAError.getHttpError(responseCode);
			error.setErrorType(SAError.C_iExceptionType_Comunication);
			throw new OAInterfaceException(error);
		}
		HttpEntity entity = null;
		InputStream originalInput = null;
		InputStream unCompressionInput = null;
		ObjectInputStream objInput = null;
		try {
			entity = response.getEntity();
			originalInput = entity.getContent();
			try {
				// GZIPInputStream reads the gzip header in its constructor, so a body that is not
				// gzip fails here with its own error code.
				unCompressionInput = new GZIPInputStream(originalInput);
			} catch (IOException e) {
				SAError error = new SAError();
				error.setErrorCode(CommonErrorCode.C_iError_GZIP);
				error.setErrorType(SAError.C_iExceptionType_Comunication);
				error.setServiceMsg(e.toString());
				throw new OAInterfaceException(error);
			}
			objInput = new ObjectInputStream(unCompressionInput);
			// The flag is read through the object stream, and the property list is then read from
			// the underlying gzip stream.
			long errorFlag = objInput.readLong();
			PropertyList data = new PropertyList();
			try {
				data.loadFromStream(unCompressionInput);
			} catch (Exception e) {
				SAError error = new SAError();
				error.setErrorCode(CommonErrorCode.C_iError_PropertyList);
				error.setErrorType(SAError.C_iExceptionType_Comunication);
				error.setServiceMsg(e.toString());
				throw new OAInterfaceException(error);
			}
			// The list is parsed before the flag is checked because, on error, it carries the
			// remote error fields that SAError.init reads.
			if (errorFlag != C_lFlage_OK) {
				SAError error = new SAError();
				error.init(data);
				error.setErrorType(SAError.C_iExceptionType_Remote);
				throw new OAInterfaceException(error);
			}
			if (isConvServiceStope()) {
				handleServerInfo(data);
			}
			try {
				// A missing content entry leaves the result null rather than failing.
				PropertyList realData = data.getObject(C_sPropertyKey_Conent);
				if (realData != null) {
					result = getResult(realData);
				}
			} catch (Exception e) {
				SAError error = new SAError();
				error.setErrorCode(CommonErrorCode.C_iError_PropertyList);
				error.setErrorType(SAError.C_iExceptionType_Comunication);
				error.setServiceMsg(e.toString());
				throw new OAInterfaceException(error);
			}
		} catch (Exception e) {
			// Errors already wrapped above pass through unchanged, and anything else, such as an
			// IOException from readLong, becomes a generic HTTP error.
			if (e instanceof OAInterfaceException)
				throw (OAInterfaceException) e;
			SAError error = new SAError();
			error.setErrorCode(CommonErrorCode.C_iError_Http);
			error.setErrorType(SAError.C_iExceptionType_Comunication);
			error.setServiceMsg(e.toString());
			throw new OAInterfaceException(error);
		} finally {
			if (entity != null) {
				try {
					entity.consumeContent();
				} catch (Exception e) {
					throw new OAInterfaceException(CommonErrorCode.C_iError_Http);
				}
			}
			IOUtils.closeStream(originalInput);
			IOUtils.closeStream(unCompressionInput);
			IOUtils.closeStream(objInput);
		}
		return result;
	}

	/**
	 * Only a present serverInfo entry is checked, and when SAError.getServerInfoError reports a
	 * problem the shared flag is cleared before throwing.
	 */
	private void handleServerInfo(PropertyList p) throws OAInterfaceException {
		PropertyList serverInfoSource = p.getObject(C_sPropertyKey_ServerInfo);
		RentedexServerInfo info = new RentedexServerInfo();
		if (serverInfoSource != null) {
			info.loadFromPropertyList(serverInfoSource);
			SAError e = SAError.getServerInfoError(info);
			if (e != null) {
				setConvServiceStope(false);
				e.setErrorType(SAError.C_iExceptionType_Remote_ServieStop);
				throw new OAInterfaceException(e);
			}
		}
	}

	/**
	 * Shared across all handler instances; while it is true, server info is checked on each
	 * business response, and after it is cleared that check is skipped until
	 * setConvServiceStope(true) is called.
	 */
	private static boolean isConvServiceStope = true;

	public static boolean isConvServiceStope() {
		return isConvServiceStope;
	}

	public static void setConvServiceStope(boolean isConvServiceStope) {
		AbsBizHttpResponseHandler.isConvServiceStope = isConvServiceStope;
	}

	public abstract Result getResult(PropertyList data) throws OAInterfaceException;

}
