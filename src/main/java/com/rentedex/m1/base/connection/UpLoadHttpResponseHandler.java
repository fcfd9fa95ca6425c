/*
 * Reads the reply to an upload request: for status 200 it returns only the first line of the body,
 * decoded as UTF-8, and any other status throws a request-error M1Exception without reading the
 * body.
 */
package com.rentedex.m1.base.connection;

import com.rentedex.m1.base.error.BaseErrorConstant;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.io.IOUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class UpLoadHttpResponseHandler implements IHttpResponseHandler<String> {

	@Override
	public String handle(HttpResponse response) throws M1Exception {
		String result = null;
		HttpEntity entity = null;
		int responseCode = response.getStatusLine().getStatusCode();
		if (responseCode == HttpStatus.SC_OK) {
			InputStream in = null;
			try {
				entity = response.getEntity();
				in = entity.getContent();
				InputStreamReader isr = new InputStreamReader(in, "utf-8");
				BufferedReader br = new BufferedReader(isr, 8 * 1024);
				// readLine stops at the first line break and returns null when the body is empty.
				result = br.readLine();
			} catch (IOException e) {
				throw new M1Exception(BaseErrorConstant.C_iErrorCode_Local_ResolveRemotDataError, "Resolve Remot DataError", e.toString());
			} finally {
				// consumeContent releases the entity's content even after a read error; if it
				// fails, the stream is closed before the error is thrown, because the final close
				// is then skipped.
				if (entity != null) {
					try {
						entity.consumeContent();
					} catch (Exception e) {
						IOUtils.closeStream(in);
						throw new M1Exception(BaseErrorConstant.C_iErrorCode_Local_ResolveRemotDataError, "Resolve Remot DataError", e.toString());
					}
				}
				IOUtils.closeStream(in);
			}
		} else {
			throw new M1Exception(BaseErrorConstant.C_iErrorCode_Local_HttpRequestError, "HTTP Request Error", "");
		}
		return result;
	}
}
