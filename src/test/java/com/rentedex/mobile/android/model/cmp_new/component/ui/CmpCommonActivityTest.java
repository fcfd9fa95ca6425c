package com.rentedex.mobile.android.model.cmp_new.component.ui;

import static com.rentedex.stub.server.OfficeSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.rentedex.cmp.CMPMobileJS;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.main.MainActivity2;
import com.rentedex.stub.server.OfficeSession;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A CMP page opened from the portal page (MWebViewManager.openView, jumpType 2) in
 * CmpCommonActivity; the page's calls on its bridge (cmp_android_bridge) reach the office
 * server (biz commands), the portal columns and the app's information, and their answers come
 * back to the page (nativeWebBridge.responseFromNative).
 */
@RunWith(RobolectricTestRunner.class)
public class CmpCommonActivityTest {

	private OfficeSession session;

	@Before
	public void setUp() throws Exception {
		session = OfficeSession.login("zhangsan");
	}

	@After
	public void tearDown() {
		session.close();
	}

	@Test
	public void portalOpensACmpPageWhoseBridgeReachesTheServer() throws Exception {
		MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		OfficeSession.idle(300, null);
		OfficeSession.tab(main, 10002);
		WebView portal = (WebView) main.findViewById(R.id.web_portal);
		// the portal page, unpacked from the apk's assets/cmp_apps.zip
		String portalPage = "file://" + session.app.getExternalFilesDir("app").getAbsolutePath() + "/plugins/portal/phone/index.html";
		assertTrue(String.valueOf(shadowOf(portal).getLastLoadedUrl()), waitFor(() -> portalPage.equals(shadowOf(portal).getLastLoadedUrl())));
		bridge(portal).reqeustNative("{\"requestID\":\"1\",\"requestType\":2,\"serviceIdentifier\":{\"managerName\":"
				+ "\"MWebViewManager\",\"managerMethod\":\"openView\"},\"args\":{\"serviceAddr\":\"apps/phone/index.html\","
				+ "\"jumpType\":2}}");
		Intent started = OfficeSession.nextScreen(main);
		assertEquals(CmpCommonActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("apps/phone/index.html", started.getStringExtra(CmpCommonActivity.C_iCMPJumpPath));

		// the CMP page, beside the portal page
		File page = new File(session.app.getExternalFilesDir("app"), "plugins/portal/phone/apps/phone/index.html");
		page.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(page);
		out.write("<html><body><script>var nativeWebBridge = {};</script></body></html>".getBytes("UTF-8"));
		out.close();
		CmpCommonActivity cmp = OfficeSession.open(started);
		final WebView web = OfficeSession.webView(cmp.getWindow().getDecorView());
		assertEquals("file://" + page.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());
		CMPMobileJS bridge = bridge(web);

		// app: the session and the member, synchronously and in one answer
		assertTrue(bridge.reqeustNative(request("2", 2, "MAppManager", "getCurrentUser", null)).contains("张三"));
		bridge.reqeustNative(request("3", 1, "MAppManager", "getMAppInfo", null));
		answer(web, "3");
		assertTrue(shadowOf(web).getLastLoadedUrl().contains(session.app.getHttpSessionHandler().getSessionID()));

		// biz command: a server call, answered with the apps published to Android phones
		bridge.reqeustNative(request("4", 1, "MBizCmdManager", "execuCmd", "{\"serviceIdentifier\":{\"managerName\":"
				+ "\"mCmpAppInfoManager\",\"managerMethod\":\"getAppInfoList\"},\"args\":\"[{\\\"Number\\\":0,\\\"size\\\":-1,"
				+ "\\\"clientType\\\":\\\"android\\\"}]\"}"));
		answer(web, "4");
		String answer = shadowOf(web).getLastLoadedUrl();
		assertTrue(answer, answer.contains("差旅申请"));
		assertFalse(answer.contains("会议室预订"));

		// portal: the added columns, the first time from the server's initial portal
		bridge.reqeustNative(request("5", 1, "MBizCmdManager", "execuCmd", "{\"serviceIdentifier\":{\"managerName\":"
				+ "\"mPortalManager\",\"managerMethod\":\"getAddedColumns\"}}"));
		answer(web, "5");
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("新闻公告"));
	}

	private static String request(String id, int type, String manager, String method, String args) {
		return "{\"requestID\":\"" + id + "\",\"requestType\":" + type + ",\"serviceIdentifier\":{\"managerName\":\""
				+ manager + "\",\"managerMethod\":\"" + method + "\"}" + (args == null ? "" : ",\"args\":" + args) + "}";
	}

	/** Waits until the page gets the answer to that request (state 2). */
	private static void answer(WebView web, String requestID) throws Exception {
		boolean got = waitFor(() -> answered(web, requestID));
		assertTrue(String.valueOf(shadowOf(web).getLastLoadedUrl()), got);
	}

	/** Whether the page last got the answer to that request (state 2). */
	private static boolean answered(WebView web, String requestID) {
		String url = String.valueOf(shadowOf(web).getLastLoadedUrl());
		return url.startsWith("javascript:nativeWebBridge.responseFromNative(") && url.contains("\"requestID\":\"" + requestID + "\"")
				&& url.contains("\"state\":\"2\"");
	}

	private static CMPMobileJS bridge(WebView web) {
		return (CMPMobileJS) shadowOf(web).getJavascriptInterface("cmp_android_bridge");
	}

}
