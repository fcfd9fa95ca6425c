/*
 * Hands the body of a 200 response, as a raw stream, to an attachment callback and returns what
 * the callback produces. A non-200 status and IO failures become OAInterfaceExceptions.
 */
package com.rentedex.mobile.android.base.connection;

import com.rentedex.mobile.android.base.error.CommonErrorCode;
import com.rentedex.mobile.android.base.error.SAError;
import com.rentedex.mobile.android.base.io.IOUtils;
import com.rentedex.oainterface.common.OAInterfaceException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class AttDownloadHttpRespnoseHandler<Result> implements IHttpResponseHandler<Result> {

	private IAttachmentCallback<Result> attachmentCallback;

	public AttDownloadHttpRespnoseHandler(IAttachmentCallback<Result> attachmentCallback) {
		super();
		this.attachmentCallback = attachmentCallback;
	}

	@Override
	public Result handleResponse(HttpResponse response) throws OAInterfaceException {
		int responseCode = response.getStatusLine().getStatusCode();
		// Unlike in the business handler, no error type is set on this HTTP error.
		if (responseCode != HttpStatus.SC_OK) {
			SAError error = SAError.getHttpError(responseCode);
			throw new OAInterfaceException(error);
		}
		InputStream in = null;
		HttpEntity entity = null;
		try {
			entity = response.getEntity();
			in = entity.getContent();
			// The callback must finish reading before it returns, since the finally block consumes
			// the entity and closes the stream.
			return attachmentCallback.handle(in);
		} catch (IOException e) {
			throw new OAInterfaceException(CommonErrorCode.C_iError_Attachment_Download);
		} finally {
			if (entity != null) {
				try {
					entity.consumeContent();
				} catch (Exception e) {
					throw new OAInterfaceException(CommonErrorCode.C_iError_Http);
				}
			}
			IOUtils.closeStream(in);
		}
	}

}
