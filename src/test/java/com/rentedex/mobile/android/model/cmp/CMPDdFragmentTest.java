package com.rentedex.mobile.android.model.cmp;

import static com.rentedex.stub.server.OfficeSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.cmp.common.RentedexMobileDdJS;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.mobile.android.model.main.MainActivity2;
import com.rentedex.stub.server.OfficeServer;
import com.rentedex.stub.server.OfficeSession;

import java.net.URL;
import java.net.URLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 企业用车: the grid entry the login's car service config brings opens the car page at the
 * login's car service address (the office server serves it), and the page's request for the
 * login (doType 2002) gets the unit's car config from the office server (mDidicarManager) with
 * the member's name, phone and department; 报表 opened after it gets its page with the session the
 * car page left in the web views' cookie.
 */
@RunWith(RobolectricTestRunner.class)
public class CMPDdFragmentTest {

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
	public void carPageGetsTheUnitsConfigWithTheMember() throws Exception {
		MainActivity2 main = OfficeSession.mainScreen(10003);
		OfficeSession.openApp(main, "企业用车");
		Intent started = OfficeSession.nextScreen(main);
		assertEquals(CommonActivity.class.getName(), started.getComponent().getClassName());
		CommonActivity car = OfficeSession.open(started);
		WebView page = (WebView) car.findViewById(R.id.cmp_wv_mainview);
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith(session.app.getBaseUrl() + "/didicar_new/index.html?date="));
		String served = new String(OfficeServer.readAll(new URL(url).openStream()), "UTF-8");
		assertTrue(served, served.contains("企业用车") && served.contains("rentedexMobileDd.smRequest('2002'"));

		((RentedexMobileDdJS) shadowOf(page).getJavascriptInterface("rentedexMobileDd")).smRequest("2002", "{}", "cb1");
		assertTrue(waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:RentedexDD.callback(\"cb1\"")));
		String answer = shadowOf(page).getLastLoadedUrl();
		assertTrue(answer, answer.contains("RD-0001") && answer.contains("张三") && answer.contains("办公室")
				&& answer.contains("13800000001"));

		OfficeSession.openApp(main, "报表");
		CommonActivity report = OfficeSession.open(OfficeSession.nextScreen(main));
		String reportUrl = shadowOf((WebView) report.findViewById(R.id.cmp_wv_mainview)).getLastLoadedUrl();
		URLConnection connection = new URL(reportUrl).openConnection();
		connection.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(reportUrl));
		assertTrue(new String(OfficeServer.readAll(connection.getInputStream()), "UTF-8").contains("办公用品登记"));
	}
}
