package com.rentedex.mobile.android.model.publicinfo.news;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.stub.server.OfficeSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 新闻 (module 9): the unit's news in the list, one opened and read, and the title search from the list. */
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
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(list, "信息中心完成机房升级") != null
				&& OfficeSession.shown(list, "公司召开2025年度工作会议") != null));

		OfficeSession.tap(list, "信息中心完成机房升级");
		final NewsContentActivity news = OfficeSession.open(OfficeSession.nextScreen(list));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(news, "信息中心完成机房升级") != null));

		OfficeSession.tap(list.getM1Bar().getRightBarButton());
		final NewsSearchActivity search = OfficeSession.open(OfficeSession.nextScreen(list));
		((EditText) search.findViewById(R.id.et_flow_search_title)).setText("年度");
		OfficeSession.tap(search.findViewById(R.id.imbtn_flow_search_search));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(search, "公司召开2025年度工作会议") != null));
		assertNull(OfficeSession.shown(search, "信息中心完成机房升级"));
	}
}
