/*
 * Reads the reply to an attachment upload: on a 200 response, the first line of the body, decoded
 * as UTF-8, is parsed as a Long and returned.
 */
package com.rentedex.mobile.android.base.connection;

import com.rentedex.mobile.android.base.error.CommonErrorCode;
import com.rentedex.mobile.android.base.error.SAError;
import com.rentedex.mobile.android.base.io.IOUtils;
import com.rentedex.oainterface.common.OAInterfaceException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class AttUploadHttpResponseHandler implements IHttpResponseHandler<Long> {
	
	@Override
	public Long handleResponse(HttpResponse response) throws OAInterfaceException {

		int responseCode = response.getStatusLine().getStatusCode();
		if (responseCode != HttpStatus.SC_OK) {
			SAError error = SAError.getHttpError(responseCode);
			throw new OAInterfaceException(error);
		}
		HttpEntity entity = null;
		InputStream in = null;
		try {
			entity = response.getEntity();
			in = entity.getContent();
			InputStreamReader isr = new InputStreamReader(in, "utf-8");
			BufferedReader br = new BufferedReader(isr, 8 * 1024);
			// Only the first line matters, so a body of "42" followed by more lines yields 42. A
			// missing or non-numeric line raises NumberFormatException, which the IOException
			// branch does not catch.
			String result = br.readLine();
			return Long.valueOf(result);
		} catch (IOException e) {
			throw new OAInterfaceException(CommonErrorCode.C_iError_Attachment_Download);
		} finally {
			// Consuming the entity before closing the stream lets the connection return to the
			// pool.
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
