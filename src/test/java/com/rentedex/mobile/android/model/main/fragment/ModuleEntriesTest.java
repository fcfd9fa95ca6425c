package com.rentedex.mobile.android.model.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.lbs.LBSSignInLocActivity;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.mobile.android.model.main.MainActivity2;
import com.rentedex.mobile.android.model.webview.WebviewActivity;
import com.rentedex.stub.server.OfficeServer;
import com.rentedex.stub.server.OfficeSession;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The modules the member's privileges bring to the all-apps grid: 签到 (15) opens the sign-in
 * tabs, 综合查询 (8, on a 6.0 server) the report web app, 报表 (17) the report list, whose page
 * the server serves for the session; and the shortcut dialog's 签到 opens the quick sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleEntriesTest {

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
	public void privilegedEntriesOpenTheirModules() throws Exception {
		MainActivity2 main = OfficeSession.mainScreen(10003);

		CommonActivity signIn = OfficeSession.open(opened(main, main.getString(R.string.Menu_LBS)));
		assertNotNull(signIn.findViewById(R.id.lv_my_sign_in));

		CommonActivity query = OfficeSession.open(opened(main, main.getString(R.string.Menu_Query)));
		assertEquals(WebviewActivity.LOAD_TYPE_REPORT, OfficeSession.nextScreen(query).getIntExtra(WebviewActivity.TYPE_KEY, 0));

		CommonActivity report = OfficeSession.open(opened(main, main.getString(R.string.Menu_Report)));
		String url = shadowOf((WebView) report.findViewById(R.id.cmp_wv_mainview)).getLastLoadedUrl();
		// the web views carry the login's session cookie (LoadActivity hands it to them)
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		page.setRequestProperty("Cookie", "JSESSIONID=" + session.app.getHttpSessionHandler().getSessionID());
		assertEquals(200, page.getResponseCode());
		assertTrue(new String(OfficeServer.readAll(page.getInputStream()), "UTF-8").contains("办公用品登记"));

		OfficeSession.shortcut(main, main.getString(R.string.kj_Position));
		assertEquals(LBSSignInLocActivity.class.getName(), OfficeSession.nextScreen(main).getComponent().getClassName());
	}

	/** Taps the grid's entry; the module screen it starts. */
	private static Intent opened(MainActivity2 main, String name) throws Exception {
		OfficeSession.openApp(main, name);
		Intent started = OfficeSession.nextScreen(main);
		assertEquals(CommonActivity.class.getName(), started.getComponent().getClassName());
		return started;
	}
}
