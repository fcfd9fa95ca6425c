/*
 * Drives the news list through a stub office server logged in as zhangsan. The first test waits
 * for two headlines, opens one, accepts the share offer and searches titles from the list. The
 * second test checks that a search for the lone "#" still returns results. The login happens
 * before each test and the session is closed after it, so each test has its own session.
 */
package com.rentedex.mobile.android.model.publicinfo.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.stub.server.OfficeSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 新闻 (module 9): the unit's news in the list, one opened and read, shared (without the WeChat share
 * plug-in on the phone the app offers its download), and the title search from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobTest {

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
	public void newsIsListedOpenedAndFound() throws Exception {
		final CommonActivity list = OfficeSession.moduleScreen(9).get();
		// Both headlines must be listed before anything is tapped, because the search later relies
		// on exactly one of them matching.
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(list, "信息中心完成机房升级") != null
				&& OfficeSession.shown(list, "公司召开2025年度工作会议") != null));

		OfficeSession.tap(list, "信息中心完成机房升级");
		// The intent the list started is opened as the news screen, so the checks below run on
		// that screen and not on the list.
		final NewsContentActivity news = OfficeSession.open(OfficeSession.nextScreen(list));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(news, "信息中心完成机房升级") != null));

		// 分享: the news may be forwarded, so the bar shows the share button once the share URL has come
		assertTrue(OfficeSession.waitFor(() -> news.getM1Bar().getRightContent().findViewById(R.id.iv_menu) != null));
		// The menu button is only looked up once the wait above has seen it. Tapping it raises the
		// dialog whose message and sure button are checked next.
		OfficeSession.tap(news.getM1Bar().getRightContent().findViewById(R.id.iv_menu));
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(news.getString(R.string.publicinfo_share_tip), shadowOf(offer).getMessage().toString());
		View decor = offer.getWindow().getDecorView();
		OfficeSession.tap(OfficeSession.shown(decor, news.getString(R.string.common_sure)));
		// Confirming must start an ACTION_VIEW intent, which is the download offered when the
		// share plug-in is missing.
		assertEquals(Intent.ACTION_VIEW, shadowOf(news).getNextStartedActivity().getAction());

		// The search screen is opened from the list's right bar button, not from the news screen.
		OfficeSession.tap(list.getM1Bar().getRightBarButton());
		final NewsSearchActivity search = OfficeSession.open(OfficeSession.nextScreen(list));
		((EditText) search.findViewById(R.id.et_flow_search_title)).setText("年度");
		OfficeSession.tap(search.findViewById(R.id.imbtn_flow_search_search));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(search, "公司召开2025年度工作会议") != null));
		// Only "公司召开2025年度工作会议" contains "年度", so the other headline must be absent from the
		// results.
		assertNull(OfficeSession.shown(search, "信息中心完成机房升级"));
	}

	@Test
	public void aSearchOfOnlyTheSeparatorRuns() throws Exception {
		final CommonActivity list = OfficeSession.moduleScreen(9).get();
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(list, "信息中心完成机房升级") != null));
		OfficeSession.tap(list.getM1Bar().getRightBarButton());
		final NewsSearchActivity search = OfficeSession.open(OfficeSession.nextScreen(list));
		((EditText) search.findViewById(R.id.et_flow_search_title)).setText("#");
		OfficeSession.tap(search.findViewById(R.id.imbtn_flow_search_search));
		// The headline checked here has no "#" in it, so its appearance shows that the search ran
		// and did not filter everything out.
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(search, "信息中心完成机房升级") != null));
	}
}
