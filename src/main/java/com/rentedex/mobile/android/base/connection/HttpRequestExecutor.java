/*
 * Sends POST requests through one static pooled HttpClient shared by every instance and passes
 * each response to an IHttpResponseHandler. The three entry points build the request differently:
 * from a serialized parameter PropertyList, from query parameters appended to the URL, or from
 * those parameters plus a multipart file upload. Each call builds a fresh HttpPost in initRequest
 * and stores it so canncelRequest can abort it. The call sends the stored session cookie and saves
 * any Set-Cookie from a 200 reply through the session handler. A static counter across all
 * instances triggers periodic cleanup of pooled connections.
 */
package com.rentedex.mobile.android.base.connection;

import android.util.Log;

import com.rentedex.mobile.android.base.error.CommonErrorCode;
import com.rentedex.mobile.android.common.utils.httpclient.multipart.FilePart;
import com.rentedex.mobile.android.common.utils.httpclient.multipart.MultipartEntity;
import com.rentedex.mobile.android.common.utils.httpclient.multipart.Part;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpRequestExecutor implements IDataRequestExecutor {

	public static final int C_iServiceType_Biz = 1;

	public static final int C_iServiceType_Att = 2;

	private String url;

	/**
	 * The latest post built by initRequest; canncelRequest and handleThrowException both read it,
	 * so each instance tracks only its most recent request.
	 */
	private HttpPost request;

	/**
	 * Sent verbatim as the Cookie header. With the handler constructor it is read once, so IDs
	 * saved later do not reach this instance.
	 */
	private String sessionID;

	private ISessionHandler sessionHandler;

	/**
	 * Counts finished requests across all instances and all three executeRequest variants.
	 */
	private static AtomicInteger reqCount = new AtomicInteger(0);

	private static DefaultHttpClient sClient;

	static {

		HttpParams params = new BasicHttpParams();

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		HttpProtocolParams.setUserAgent(params, "M1/1.1");
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		// Connect and read timeouts are 20 seconds each, and a pooled connection is awaited for up
		// to 5 seconds, with at most 100 connections in total and 50 per route.
		HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
		HttpConnectionParams.setSoTimeout(params, 20 * 1000);
		HttpConnectionParams.setSocketBufferSize(params, 8 * 1024);
		// Redirects are not followed, so a 3xx reply reaches the response handler as it is.
		HttpClientParams.setRedirecting(params, false);

		ConnManagerParams.setTimeout(params, 5000);
		ConnManagerParams.setMaxTotalConnections(params, 100);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(50));

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

		// If the HTTPS socket factory cannot be set up, the error is only logged and the client
		// serves plain HTTP alone.
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			schemeRegistry.register(new Scheme("https", sf, 443));
		} catch (Exception e) {
			Log.v("error", e.toString());
		}

		ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
		sClient = new DefaultHttpClient(manager, params);

	}

	public HttpRequestExecutor(String url, ISessionHandler sessionHandler) {
		super();
		this.url = url;
		sessionID = sessionHandler.getSessionID();
		this.sessionHandler = sessionHandler;
	}

	/**
	 * This constructor leaves sessionHandler null, so cookies from replies are never saved.
	 */
	public HttpRequestExecutor(String url, String sessionID) {
		super();
		this.url = url;
		this.sessionID = sessionID;
	}

	public void canncelRequest() {
		if (request != null) {
			request.abort();
		}
	}

	@Override
	public <Result> Result executeRequest(RentedexRequestParameter param, IHttpResponseHandler<Result> responseHandler) throws OAInterfaceException {
		Result result = null;
		try {
			initRequest();
			// A null param sends a post with no body.
			if (param != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				PropertyList p = param.saveToPropertyList();
				p.saveToStream(out);
				byte[] data = out.toByteArray();
				HttpEntity entity = new ByteArrayEntity(data);
				request.setEntity(entity);
			}
			HttpResponse response = sClient.execute(request);
			setSessionID(response);
			result = responseHandler.handleResponse(response);
		} catch (Exception e) {
			handleThrowException(e);
		} finally {
			// Runs on success and failure alike; if this increment gives 40, for example,
			// connections idle for more than 30 seconds and expired ones are closed.
			int tmpReqCount = reqCount.incrementAndGet();
			if (tmpReqCount % 20 == 0) {
				sClient.getConnectionManager().closeIdleConnections(30, TimeUnit.SECONDS);
				sClient.getConnectionManager().closeExpiredConnections();
			}
		}
		return result;
	}

	@Override
	public <Result> Result executeRequest(List<NameValuePair> parameters, IHttpResponseHandler<Result> responseHandler, String... filePathArray)
			throws OAInterfaceException {
		Result result = null;
		// The url field is extended in place and restored from baseUrl in finally, so one call's
		// parameters never carry over to the next.
		String baseUrl = url;
		try {
			if (parameters != null) {
				String tmp = URLEncodedUtils.format(parameters, HTTP.UTF_8);
				// Parameters are always joined with "&", so "s?a=1" with b=2 gives "s?a=1&b=2"; a
				// trailing "&" on the URL avoids doubling it.
				if (!url.endsWith("&")) {
					url += ("&" + tmp);
				} else {
					url += tmp;
				}
			}

			initRequest();

			// Each path becomes a FilePart named after the file's own name, and the parts together
			// form one multipart body.
			if (filePathArray != null) {
				Part[] partArray = new Part[filePathArray.length];
				int partIndex = 0;
				for (String filePath : filePathArray) {
					File f = new File(filePath);
					FilePart fp = new FilePart(f.getName(), f, null, HTTP.UTF_8);
					partArray[partIndex++] = fp;
				}

				HttpEntity entity = new MultipartEntity(partArray);
				request.setEntity(entity);
			}
			HttpResponse response = sClient.execute(request);
			setSessionID(response);
			result = responseHandler.handleResponse(response);
		} catch (Exception e) {
			handleThrowException(e);
		} finally {
			url = baseUrl;
			int tmpReqCount = reqCount.incrementAndGet();
			// These two variants only close expired connections, on every 50th count of the shared
			// counter, such as 50 or 100.
			if (tmpReqCount % 50 == 0) {
				sClient.getConnectionManager().closeExpiredConnections();
			}
		}
		return result;

	}

	@Override
	public <Result> Result executeRequest(List<NameValuePair> parameters, IHttpResponseHandler<Result> responseHandler) throws OAInterfaceException {
		Result result = null;
		String baseUrl = url;
		try {
			if (parameters != null) {
				String tmp = URLEncodedUtils.format(parameters, HTTP.UTF_8);
				if (!url.endsWith("&")) {
					url += ("&" + tmp);
				} else {
					url += tmp;
				}
			}
			initRequest();
			HttpResponse response = sClient.execute(request);
			setSessionID(response);
			result = responseHandler.handleResponse(response);
		} catch (Exception e) {
			handleThrowException(e);
		} finally {
			url = baseUrl;
			int tmpReqCount = reqCount.incrementAndGet();
			if (tmpReqCount % 50 == 0) {
				sClient.getConnectionManager().closeExpiredConnections();
			}
		}
		return result;

	}

	private void setSessionID(HttpResponse response) throws OAInterfaceException {
		// Session IDs are taken only from 200 replies, and only the full value of the first
		// Set-Cookie header is stored.
		if (response != null && sessionHandler != null && response.getStatusLine().getStatusCode() == org.apache.http.HttpStatus.SC_OK) {
			Header header = response.getFirstHeader("Set-Cookie");
			if (header != null) {
				String sessionID = header.getValue();
				sessionHandler.saveSessoinID(sessionID);
			}
		}
	}

	private void initRequest() throws OAInterfaceException {
		if (url == null) {
			throw new OAInterfaceException(CommonErrorCode.C_iError_Http_UrlError);
		}
		try {
			// A malformed URL makes the HttpPost constructor throw, and this is reported as a URL
			// error, just as a null url is.
			request = new HttpPost(url);
			if (sessionID != null) {
				request.setHeader("Cookie", sessionID);
			} else {
				request.setHeader("Cookie", null);
			}
		} catch (Exception e) {
			throw new OAInterfaceException(CommonErrorCode.C_iError_Http_UrlError, e);
		}
	}

	/**
	 * After an abort, executeRequest returns null to its caller; if no request was ever built,
	 * every exception is mapped.
	 */
	private void handleThrowException(Exception e) throws OAInterfaceException {
		// Errors caused by a cancelled request are swallowed
		if (request == null || !request.isAborted()) {
			// HttpHostConnectException and SocketTimeoutException are tested before the broader
			// SocketException and IOException checks, which would also match them.
			if (e instanceof HttpHostConnectException)
				throw new OAInterfaceException(CommonErrorCode.C_iError_Http_Unavailale, e);
			else if (e instanceof SocketTimeoutException)
				throw new OAInterfaceException(CommonErrorCode.C_iError_Http_TimeOut, e);
			else if (e instanceof SocketException)
				throw new OAInterfaceException(CommonErrorCode.C_iError_NetworkNotAvailable, e);
			else if (e instanceof ClientProtocolException)
				throw new OAInterfaceException(CommonErrorCode.C_iError_Http_Protocol, e);
			else if (e instanceof IOException)
				throw new OAInterfaceException(CommonErrorCode.C_iError_Http, e);
			else if (e instanceof OAInterfaceException)
				throw (OAInterfaceException) e;
			else
				throw new OAInterfaceException(400005, e);
		}
	}

}
