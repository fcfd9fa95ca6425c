/*
 * Builds an Apache HttpClient for HTTP/1.1 with UTF-8 content charset and 30-second connect and
 * read timeouts. It supports http on port 80 and https on port 443. Each call returns a new client
 * with its own thread-safe connection manager. One client can serve several threads at once, but
 * separate clients do not share connections.
 */
package com.rentedex.mobile.android.model.common.updatedversion;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * 检查更新、下载皮肤用的HttpClient，支持http和https（按系统信任的证书校验）
 */
public class HttpClientUtils {

	/** 连接和读取超时（毫秒） */
	private static final int C_iTimeout = 30 * 1000;

	public static HttpClient getSSLHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		HttpConnectionParams.setConnectionTimeout(params, C_iTimeout);
		HttpConnectionParams.setSoTimeout(params, C_iTimeout);
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// The library's default SSL factory checks server certificates against the trusted set and
		// verifies host names.
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		// The thread-safe manager pools connections, so parallel requests on the same client do
		// not block each other on one socket.
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
		return new DefaultHttpClient(ccm, params);
	}
}
