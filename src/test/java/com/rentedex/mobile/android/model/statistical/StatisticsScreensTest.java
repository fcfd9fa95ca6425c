package com.rentedex.mobile.android.model.statistical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.menu.view.Entity;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.gesture.App;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.mobile.android.model.webview.WebviewActivity;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.stub.server.OfficeSession;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 统计报表 (menu type 8, the screen chosen by the server's version), 数据采集 (17) and 文档中心 (131)
 * opened in CommonActivity as the menus open them: each loads its page, and the statistics pages,
 * fetched as the web view fetches them, list the server's forms.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsScreensTest {

	private OfficeSession session;
	private App app;

	@Before
	public void setUp() throws Exception {
		session = OfficeSession.login("zhangsan");
		app = session.app;
	}

	@After
	public void tearDown() {
		session.close();
	}

	@Test
	public void statisticsAndReportScreensLoadTheServersPages() throws Exception {
		String base = app.getBaseUrl();

		// 5.1.3以前的服务器: StatisticalListFragment, the session in the web view's cookie
		HttpConfigration.setC_sServerversion("5.0.9", app);
		String url = loaded(open(8), R.id.web_statistical);
		assertEquals(base + "/rentedex/report/index.html", url);
		assertTrue(get(url, CookieManager.getInstance().getCookie(url)).contains("办公用品登记"));

		// 6.0以前: CMPCartogramFragment, the session in the address
		HttpConfigration.setC_sServerversion("5.6", app);
		url = loaded(open(8), R.id.cmp_wv_mainview);
		assertTrue(url, url.startsWith(base + "/rentedex/cmp/apps/statistical/phone/index.html?jsessionid=JSESSIONID="));
		assertTrue(get(url, null).contains("办公用品登记"));

		// 6.0起: the report web app in WebviewActivity
		HttpConfigration.setC_sServerversion("6.1.1", app);
		Intent next = shadowOf(open(8)).getNextStartedActivity();
		assertEquals(WebviewActivity.LOAD_TYPE_REPORT, next.getIntExtra(WebviewActivity.TYPE_KEY, 0));
		url = shadowOf(OfficeSession.webView(OfficeSession.open(next).getWindow().getDecorView())).getLastLoadedUrl();
		assertTrue(get(url, null).contains("办公用品登记"));

		assertEquals(base + "/rentedex/cmp/apps/report/phone/reportList.jsp", loaded(open(17), R.id.cmp_wv_mainview));
		assertTrue(loaded(open(131), R.id.cmp_wv_mainview).contains("/didicar_new/index.html?date="));
	}

	private CommonActivity open(int type) throws Exception {
		Entity entity = new Entity();
		entity.setType(type);
		Intent intent = new Intent(app, CommonActivity.class);
		intent.putExtra(CommonActivity.C_sCommonActivity_Entity, JSONUtil.writeEntityToJSONString(entity));
		// started, not yet resumed: what the screen loads first (on resume CMPCartogramFragment calls the page's script)
		return Robolectric.buildActivity(CommonActivity.class, intent).create().start().get();
	}

	private static String loaded(Activity activity, int webViewId) {
		return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
	}


	/** What a web view holding those cookies gets from the address. */
	private static String get(String url, String cookie) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (cookie != null) {
			connection.setRequestProperty("Cookie", cookie);
		}
		assertEquals(url, 200, connection.getResponseCode());
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;) {
			out.write(b, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), "UTF-8");
	}
}
