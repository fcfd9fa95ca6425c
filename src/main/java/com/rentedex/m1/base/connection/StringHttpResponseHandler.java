/*
 * Turns an HTTP response into a string, treating every response body as GZIP data that is unpacked
 * and decoded as UTF-8. handle dispatches on status code: 200 returns the unpacked body, 500
 * unpacks the body and parses it as JSON into an error-info object carried by the thrown
 * M1Exception, and any other status throws a request-error M1Exception. The two static
 * uncompressRequest overloads do the unpacking, one from a stream and one from a string, and both
 * accept GZIP or ZIP in any letter case.
 */
package com.rentedex.m1.base.connection;

import com.rentedex.apps.m1.error.MErrorInfo;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.BaseErrorConstant;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.io.IOUtility;
import com.rentedex.m1.utils.json.JSONUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * 处理返回字符串的http请求，并默认以UTF-8的编码解码
 */
public class StringHttpResponseHandler implements IHttpResponseHandler<String> {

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
				// The body is first read into a string and then handed to the string overload,
				// which turns it back into bytes with ISO-8859-1 before unpacking.
				result = uncompressRequest(IOUtility.toString(in), "GZIP");// 解压缩数据
				return result;
			}
			// 针对500错误的处理方式
			else if (status == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
				result = uncompressRequest(IOUtility.toString(response.getEntity().getContent()), "GZIP");// 解压缩数据
				// The 500 body is parsed as JSON into an error-info object, and that object
				// becomes the content of the thrown exception.
				MErrorInfo e = JSONUtil.parseJSONString(result, MErrorInfo.class);
				throw new M1Exception(e);
			} 
			// 其他强制抛出一个异常
			else {
				throw new M1Exception(BaseErrorConstant.C_iErrorCode_Local_HttpRequestError, "HTTP Request Error", "");
			}
		} catch (Exception e) {
			// M1Exceptions pass through unchanged, including those thrown for status codes and by
			// uncompressRequest; anything else, such as a read error, is wrapped as a remote-data
			// error with its text as detail.
			if (e instanceof M1Exception) {
				throw (M1Exception) e;
			} else {
				throw new M1Exception(BaseErrorConstant.C_iErrorCode_Local_ResolveRemotDataError, "Resolve Remot DataError", e.toString());
			}
		}
	}

	/**
	 * 从响应中提取InputStream, 并解压缩.
	 * @param sourceIn InputStream
	 * @param compressType 压缩格式，为null则不做处理
	 * @return 解压缩后的字符串
	 * @throws M1Exception 解压缩过程中可能产生的异常
	 */
	public static String uncompressRequest(InputStream sourceIn, String compressType) throws M1Exception {
			String result = null;
			// With a null compression type nothing is read or closed, and null is returned.
			if (compressType != null) {
				InputStream uncompressIn = null;
				try {
					if ("GZIP".equalsIgnoreCase(compressType)) {
						uncompressIn = new GZIPInputStream(sourceIn);
					} else if ("ZIP".equalsIgnoreCase(compressType)) {
						ZipInputStream zipIn = new ZipInputStream(sourceIn);
						// For ZIP, only the first entry is read.
						zipIn.getNextEntry();
						uncompressIn = zipIn;
					}
					result = IOUtility.toString(uncompressIn, "UTF-8");
				} catch (Exception e) {
					throw new M1Exception(-1001, "解压数据出错", "");
				} finally {
					// Both the unpacking stream and the source stream are closed here; a failure
					// while closing also becomes error -1001.
					try {
						if (uncompressIn != null) {
							uncompressIn.close();
						}
						if (sourceIn != null) {
							sourceIn.close();
						}
					} catch (Exception e) {
						throw new M1Exception(-1001, "解压数据出错", "");
					}
				}
			}
			return result;
	}
	
	/**
	 * 从用字符串形式返回的数据中提取InputStream,解压缩.
	 * @param source 字符串形式的流数据
	 * @param compressType 压缩格式，为null则不做处理
	 * @return 解压缩后的字符串
	 * @throws M1Exception 解压缩过程中可能产生的异常 
	 */
	public static String uncompressRequest(String source, String compressType) throws M1Exception {
		String result = null;

		long startRequestTime=System.currentTimeMillis();
			if (compressType != null) {
				ByteArrayInputStream sourceIn=null;
				InputStream uncompressIn = null;
				try {	
					try {
						// ISO-8859-1 maps each character up to 0xFF to a single byte, so the
						// characters of the string become the compressed bytes one to one.
						sourceIn=new ByteArrayInputStream(source.getBytes("iso-8859-1")); 
					} catch (Exception e) {
						throw new M1Exception(-1001, "解压数据出错", "");
					}
				    if ("GZIP".equalsIgnoreCase(compressType)) {
				    	uncompressIn = new GZIPInputStream(sourceIn);
					} else if ("ZIP".equalsIgnoreCase(compressType)) {
						ZipInputStream zipIn = new ZipInputStream(sourceIn);
						zipIn.getNextEntry();
						uncompressIn = zipIn;
					}
					result = IOUtility.toString(uncompressIn, "UTF-8");
					
				} catch (Exception e) {
					throw new M1Exception(-1001, "解压数据出错", "");
				} finally {
					try {
						if (uncompressIn != null) {
							uncompressIn.close();
						}
						if (sourceIn!=null) {
							sourceIn.close();
						}
					} catch (Exception e) {
						throw new M1Exception(-1001, "解压数据出错", "");
					}
				
				}
			}else{
				// Without a compression type, the source string is returned unchanged.
				result=source;
			}
		// The elapsed time, in milliseconds, covers only the unpacking and is logged under the
		// con_time tag.
		long endRequestTime=System.currentTimeMillis();
		//打印解压数据花费的时间
		CMPLog.v("con_time", "解压数据所用的时间为："+(endRequestTime-startRequestTime));

		return result;
	}
}
