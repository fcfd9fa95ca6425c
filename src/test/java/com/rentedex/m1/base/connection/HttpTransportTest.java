/*
 * Runs the real HttpRequestExecutor behind MLoginManagerImpl against a JDK HttpServer on a free
 * local port. The handler records each request's cookies and URL-decoded body, answers with the
 * current reply gzipped, and sets a JSESSIONID numbered by the request count. One test checks that
 * a JSON reply becomes an MBoolean and that the session cookie from one call is sent on the next.
 * The other checks how an error body sent with status 500 and with status 404 turns into
 * M1Exception.
 */
package com.rentedex.m1.base.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.provider.login.impl.MLoginManagerImpl;
import com.rentedex.mobile.android.provider_local.utile.M1HttpSessionHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The transport every job rests on: the real executor and a provider against a small HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class HttpTransportTest {

	private HttpServer server;
	private final List<String> cookies = new ArrayList<String>();
	private final List<String> bodies = new ArrayList<String>();
	private int status = 200;
	private String reply = "{\"value\":true}";
	private String url;

	@Before
	public void start() throws IOException {
		// Port 0 lets the system choose a free port, which is read back for the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::answer);
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/rentedex/servlet/RentedexMobileBrokerServlet?serviceProcess=A6A8_M1";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange ex) throws IOException {
		List<String> sent = ex.getRequestHeaders().get("Cookie");
		// A request without a Cookie header is recorded as an empty string, so entry i of each
		// list always belongs to request i+1.
		cookies.add(sent == null ? "" : String.join(";", sent));
		bodies.add(URLDecoder.decode(new String(ex.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8"));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
			gz.write(reply.getBytes("UTF-8"));
		}
		// The number is taken after the request is recorded, so the first reply sets s1 and the
		// second sets s2.
		ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=s" + cookies.size() + "; Path=/");
		// The length sent is that of the compressed bytes, not of the JSON text.
		ex.sendResponseHeaders(status, bytes.size());
		try (OutputStream out = ex.getResponseBody()) {
			bytes.writeTo(out);
		}
	}

	private MLoginManagerImpl manager(M1HttpSessionHandler session) {
		return new MLoginManagerImpl(new HttpRequestExecutor(url, session));
	}

	@Test
	public void gzippedJsonBecomesTheVoAndTheSessionCookieGoesBack() throws M1Exception {
		M1HttpSessionHandler session = new M1HttpSessionHandler(RuntimeEnvironment.getApplication());
		MBoolean first = manager(session).transLogout("m1");
		assertTrue(first.isValue());
		assertTrue(bodies.get(0).contains("managerName=mLoginManager&managerMethod=transLogout&arguments=[\"m1\"]"));

		manager(session).transLogout("m1");
		// The second request carries s1 from the first reply, and afterwards the handler holds s2
		// from the second reply.
		assertEquals("JSESSIONID=s1", cookies.get(1));
		assertEquals("s2", session.getSessionID());
	}

	@Test
	public void errorReplyBecomesM1ExceptionWithItsCode() {
		status = 500;
		reply = "{\"code\":\"10000\",\"message\":\"会话已失效\",\"errorType\":1}";
		try {
			// No session handler is passed here; the failure must come from the reply alone.
			manager(null).transLogout("m1");
			fail();
		} catch (M1Exception e) {
			assertEquals("10000", e.getCode());
			assertEquals("会话已失效", e.getMessage());
		}
		status = 404;
		try {
			manager(null).transLogout("m1");
			fail();
		} catch (M1Exception e) {
			// reply still holds the error body from above, so only the status differs from the
			// first case, and that yields error code -1000 instead of the body's code.
			assertEquals(-1000, e.getErrorCode());
		}
	}
}
