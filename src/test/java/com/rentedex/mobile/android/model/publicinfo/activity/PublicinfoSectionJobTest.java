/*
 * Opens the business app "行政管理" from module 3 in WebviewActivity and replays its page's menu taps
 * into the JavaScript bridge to open ShowPublicinfoSectionsActivity. section() fetches the served
 * page, finds the menu's data-param by its label, unescapes it, URL-encodes it twice and hands it
 * to smRequest, then opens the screen the bridge started. The first test checks that a news
 * section lists only its type and opens an item, then a bulletin section; the second detaches and
 * reattaches the list fragment and expects the list to load again.
 */
package com.rentedex.mobile.android.model.publicinfo.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.mobile.android.model.publicinfo.news.NewsContentActivity;
import com.rentedex.mobile.android.model.webview.WebAppInterface;
import com.rentedex.mobile.android.model.webview.WebviewActivity;
import com.rentedex.stub.server.OfficeSession;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 新闻栏目 and 公告栏目: a business app's menu "公司新闻" (one news type) lists that type's news only,
 * and opens one; its menu "通知公告" (one bulletin type) lists that type's bulletins.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicinfoSectionJobTest {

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
	public void sectionListsItsTypeOnly() throws Exception {
		final CommonActivity apps = OfficeSession.moduleScreen(3).get();
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(apps, "行政管理") != null));
		OfficeSession.tap(apps, "行政管理");
		WebviewActivity business = OfficeSession.open(OfficeSession.nextScreen(apps));
		// The same web view is reused for each menu tap, as its last loaded URL stays the business
		// page.
		WebView web = OfficeSession.webView(business.getWindow().getDecorView());

		final ShowPublicinfoSectionsActivity section = section(business, web, "公司新闻");
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(section, "公司召开2025年度工作会议") != null));
		assertNotNull(OfficeSession.shown(section, "公司新闻"));
		// A news item of another type must not appear in this section.
		assertNull(OfficeSession.shown(section, "信息中心完成机房升级"));

		OfficeSession.tap(section, "公司召开2025年度工作会议");
		final NewsContentActivity news = OfficeSession.open(OfficeSession.nextScreen(section));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(news, "公司召开2025年度工作会议") != null));

		final ShowPublicinfoSectionsActivity bulletins = section(business, web, "通知公告");
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(bulletins, "关于春节放假安排的通知") != null));
		assertNotNull(OfficeSession.shown(bulletins, "办公楼消防演练通知"));
	}

	@Test
	public void sectionListsItsTypeAgainWhenItsViewIsMadeAgain() throws Exception {
		final CommonActivity apps = OfficeSession.moduleScreen(3).get();
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(apps, "行政管理") != null));
		OfficeSession.tap(apps, "行政管理");
		WebviewActivity business = OfficeSession.open(OfficeSession.nextScreen(apps));
		final ShowPublicinfoSectionsActivity section = section(business,
				OfficeSession.webView(business.getWindow().getDecorView()), "公司新闻");
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(section, "公司召开2025年度工作会议") != null));

		FragmentManager fm = section.getSupportFragmentManager();
		Fragment list = fm.findFragmentById(R.id.fl_activity_content);
		// Detaching and then attaching destroys and recreates the fragment's view;
		// executePendingTransactions runs each commit at once, so the attach follows a completed
		// detach.
		fm.beginTransaction().detach(list).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(list).commit();
		fm.executePendingTransactions();
		// The recreated view must fetch and show the section's list again.
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(section, "公司召开2025年度工作会议") != null));
	}

	/** The page's tap on its menu of that name, as its script hands it to the bridge; the section screen it opens. */
	private static ShowPublicinfoSectionsActivity section(WebviewActivity business, WebView web, String name) throws Exception {
		// Refetches the business page from the server through the web view's last loaded URL.
		String page = read(new URL(shadowOf(web).getLastLoadedUrl()).openStream());
		// The name goes into the pattern unquoted and must follow the tag's closing bracket
		// directly, up to the next tag.
		Matcher m = Pattern.compile("data-param='([^']*)'[^>]*>" + name + "<").matcher(page);
		assertTrue(m.find());
		// Entities are unescaped with "&amp;" last, so "&amp;lt;" becomes "&lt;" and not "<". The
		// param is then URL-encoded twice and passed with COMMAND_OTHER and "bg", in the form the
		// page's script uses.
		String param = m.group(1).replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&amp;", "&");
		((WebAppInterface) shadowOf(web).getJavascriptInterface("rentedexMobile")).smRequest(WebAppInterface.COMMAND_OTHER,
				URLEncoder.encode(URLEncoder.encode(param, "UTF-8"), "UTF-8"), "bg");
		// The bridge starts the section screen from the business activity, so the next started
		// intent is taken from it.
		return OfficeSession.open(OfficeSession.nextScreen(business));
	}


	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// Reads until -1 and writes only the bytes read, so the last partial buffer adds no stale
		// bytes.
		for (int n; (n = in.read(b)) != -1;) {
			out.write(b, 0, n);
		}
		in.close();
		// Decoding after all bytes are in keeps multi-byte characters split across reads intact.
		return out.toString("UTF-8");
	}
}
