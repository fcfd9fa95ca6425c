/*
 * Turns an HTTP response into a string using the same status handling as the decompressing
 * handler, but reads the body as plain text. Status 200 returns the body, 500 parses the body as
 * JSON into an error-info object thrown inside an M1Exception, and any other status throws a
 * request-error M1Exception.
 */
package com.rentedex.m1.base.connection;

import com.rentedex.apps.m1.error.MErrorInfo;
import com.rentedex.m1.base.error.BaseErrorConstant;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.io.IOUtility;
import com.rentedex.m1.utils.json.JSONUtil;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * 处理返回字符串的http请求（CMP 版本，不做解压缩）
 */
public class StringHttpResponseHandlerForCMP implements IHttpResponseHandler<String> {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rentedex.m1.base.connection.IHttpResponseHandler#handle(org.apache.http.HttpResponse)
	 */
	@Override
	public String handle(HttpResponse response) throws M1Exception {

		String result = null;
		// 获取http响应代码
		int status = response.getStatusLine().getStatusCode();

		try {
			// http响应正常时
			if (status == HttpStatus.SC_OK) {
				InputStream in = response.getEntity().getContent();
				result = IOUtility.toString(in);// 不做解压缩
				return result;
			}
			// 针对500错误的处理方式
			else if (status == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
				result = IOUtility.toString(response.getEntity().getContent());// 不做解压缩
				MErrorInfo e = JSONUtil.parseJSONString(result, MErrorInfo.class);
				throw new M1Exception(e);
			} 
			// 其他强制抛出一个异常
			else {
				throw new M1Exception(BaseErrorConstant.C_iErrorCode_Local_HttpRequestError, "HTTP Request Error", "");
			}
		} catch (Exception e) {
			// M1Exceptions pass through unchanged; other failures, such as a read error, are
			// wrapped as remote-data errors carrying the original exception's text.
			if (e instanceof M1Exception) {
				throw (M1Exception) e;
			} else {
				throw new M1Exception(BaseErrorConstant.C_iErrorCode_Local_ResolveRemotDataError, "Resolve Remot DataError", e.toString());
			}
		}

	}
}
