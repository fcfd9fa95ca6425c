package com.rentedex.mobile.android.model.business;

import static com.rentedex.stub.server.OfficeSession.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.rentedex.mobile.android.model.main.MainActivity2;
import com.rentedex.mobile.android.model.webview.WebviewActivity;
import com.rentedex.stub.server.OfficeSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The business (BG) menus the server gives the member (mBGManager): those configured for the
 * member show in the all-apps grid, the others stay hidden, and a tap opens the menu's web app
 * page from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessMenuTest {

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
	public void configuredMenuShowsInTheGridAndOpensItsPage() throws Exception {
		MainActivity2 main = OfficeSession.mainScreen(10003);
		OfficeSession.openApp(main, "行政管理");
		// 客户服务 is not configured for the member's grid
		assertEquals(-1, app(main, "客户服务"));

		Intent started = OfficeSession.nextScreen(main);
		assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
		WebviewActivity page = OfficeSession.open(started);
		WebView web = OfficeSession.webView(page.getWindow().getDecorView());
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(session.app.getBaseUrl() + "/rentedex/cmp/apps/business/phone/index.html?menuID=7001"));
		assertNotNull(shadowOf(web).getJavascriptInterface("rentedexMobile"));
	}

}
