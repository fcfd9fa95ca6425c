/*
 * Opens three H5 entries from MainActivity2's all-apps grid, checks that each starts
 * WebviewActivity with its load type on a URL under the server's open REST path, then fetches that
 * page to check the member's data. page() chains the steps: tap the entry, check the started
 * intent, open it, take the web view's last loaded URL and read it with read(), which drains the
 * stream as UTF-8. A sign-in saved through LbsBiz before the main screen is built supplies the
 * address the footprint page must show.
 */
package com.rentedex.mobile.android.model.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.rentedex.mobile.android.biz.lbs.LbsBiz;
import com.rentedex.mobile.android.model.main.MainActivity2;
import com.rentedex.mobile.android.model.webview.WebviewActivity;
import com.rentedex.stub.server.OfficeSession;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The H5 apps of the all-apps grid (types 26, 27, 28): each opens WebviewActivity on the server's
 * page of the app, which shows the member's own data.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAppEntriesTest {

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
	public void gridEntriesOpenTheirPagesWithTheMembersData() throws Exception {
		Map<String, Object> signIn = new HashMap<String, Object>();
		signIn.put("category", 36);
		signIn.put("lbsAddr", "上海市浦东新区");
		// Saved before the main screen is built so that the footprint page finds this record when
		// it is served.
		new LbsBiz().transSaveAttendanceInfo(signIn, session.activity);
		MainActivity2 main = OfficeSession.mainScreen(10003);

		String show = page(main, "共享空间", WebviewActivity.LOAD_TYPE_SHOW, "/H5/apps/show/html/showIndex.html");
		// The first title must come before the second in the served page, checking the order of
		// the list.
		assertTrue(show, show.indexOf("新版报销流程已上线") < show.indexOf("华东客户拜访顺利完成"));
		String salary = page(main, "工资条", WebviewActivity.LOAD_TYPE_SALARY, "/H5/apps/hr/html/hrSalary.html");
		assertTrue(salary, salary.contains("8374.50"));
		// The member's own figure shows and the other amount does not, so the page is limited to
		// the logged-in member's data.
		assertFalse(salary.contains("9000.00"));
		String footprint = page(main, "足迹", WebviewActivity.LOAD_TYPE_FOOTPRINT, "/H5/apps/footprint/html/footPrintIndex.html");
		assertTrue(footprint, footprint.contains("上海市浦东新区"));
	}

	/** Taps the grid's entry; the page WebviewActivity loads for it, as the server serves it. */
	private String page(MainActivity2 main, String name, int type, String path) throws Exception {
		OfficeSession.openApp(main, name);
		Intent started = OfficeSession.nextScreen(main);
		// With the default 0, an intent without the type extra fails this check.
		assertEquals(type, started.getIntExtra(WebviewActivity.TYPE_KEY, 0));
		WebviewActivity activity = OfficeSession.open(started);
		// The web view is searched for in the whole window's decor view, and its last loaded URL
		// is the page to fetch.
		String url = shadowOf(OfficeSession.webView(activity.getWindow().getDecorView())).getLastLoadedUrl();
		// Only the prefix is checked, so query parameters may follow the path.
		assertTrue(url, url.startsWith(session.app.getBaseUrl() + "/rentedex/rest/open" + path));
		return read(new URL(url).openStream());
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// read returns -1 only at end of stream, and only the n bytes read are written, so the
		// last partial buffer adds no stale bytes.
		for (int n; (n = in.read(b)) != -1;) {
			out.write(b, 0, n);
		}
		in.close();
		// Decoding once after all bytes are in keeps multi-byte characters that were split across
		// reads intact.
		return out.toString("UTF-8");
	}

}
