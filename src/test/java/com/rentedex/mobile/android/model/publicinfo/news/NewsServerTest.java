package com.rentedex.mobile.android.model.publicinfo.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.news.vo.MNews;
import com.rentedex.apps.m1.news.vo.MNewsListItem;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.news.NewsBiz;
import com.rentedex.stub.server.OfficeSession;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 新闻: the unit's news, one item read, and the title search. */
@RunWith(RobolectricTestRunner.class)
public class NewsServerTest {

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
	public void newsItemIsShownAndFound() throws Exception {
		NewsBiz biz = new NewsBiz();
		MPageData<MNewsListItem> all = biz.getNewsList(3, 0, 0, 20, session.activity);
		assertEquals(2, all.getTotal());
		MNewsListItem latest = all.getDataList().get(0);
		assertEquals(9002, latest.getNewsID());
		assertFalse(latest.isReadFlag());
		assertEquals(1, biz.getNewsList(3, 91, 0, 20, session.activity).getTotal());

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("from", 8);
		params.put("newsID", 9001L);
		MNews news = biz.getNewsStandard(params, session.activity);
		assertEquals("公司召开2025年度工作会议", news.getTitle());
		assertEquals("公司新闻", news.getTypeName());
		assertTrue(news.getContent().getHtmlContent().getHtmlText().contains("年度工作会议"));
		assertTrue(biz.getNewsList(3, 91, 0, 20, session.activity).getDataList().get(0).isReadFlag());

		// the news screen shows it
		Intent intent = new Intent(session.app, NewsContentActivity.class);
		intent.putExtra("id", 9002L);
		intent.putExtra("module", 8);
		final NewsContentActivity screen = Robolectric.buildActivity(NewsContentActivity.class, intent).setup().get();
		assertTrue(OfficeSession.waitFor(() -> {
			TextView title = (TextView) screen.findViewById(R.id.tv_publicinfo_title);
			return title != null && "信息中心完成机房升级".equals(title.getText().toString());
		}));

		MPageData<MNewsListItem> found = biz.searchNews(3, 0, "机房", 0, 20, session.activity);
		assertEquals(1, found.getTotal());
		assertEquals("信息中心完成机房升级", found.getDataList().get(0).getTitle());
	}
}
