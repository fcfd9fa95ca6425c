package com.rentedex.mobile.android.model.publicinfo.bulletin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.rentedex.apps.m1.bulletin.vo.MBulletin;
import com.rentedex.apps.m1.bulletin.vo.MBulletinListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.bulletin.BulletinBiz;
import com.rentedex.stub.server.OfficeSession;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 公告: the unit's bulletins (pinned first), one read, and the search by publisher and by date. */
@RunWith(RobolectricTestRunner.class)
public class BulletinServerTest {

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
	public void bulletinIsShownAndFound() throws Exception {
		BulletinBiz biz = new BulletinBiz();
		MPageData<MBulletinListItem> all = biz.getBulletinList(3, 0, 0, 20, session.activity);
		assertEquals(2, all.getTotal());
		MBulletinListItem pinned = all.getDataList().get(0);
		assertEquals(9501, pinned.getBulletinID());
		assertTrue(pinned.isTopFlag());

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("from", 7);
		params.put("bulletinID", 9501L);
		MBulletin bulletin = biz.getBulletinStandard(params, session.activity);
		assertEquals("关于春节放假安排的通知", bulletin.getTitle());
		assertEquals(13, bulletin.getReadCount());
		assertTrue(bulletin.getContent().getHtmlContent().getHtmlText().contains("春节"));

		// the bulletin screen shows one (and counts the reading)
		Intent intent = new Intent(session.app, BulletinContentActivity.class);
		intent.putExtra("id", 9502L);
		intent.putExtra("module", 7);
		final BulletinContentActivity screen = Robolectric.buildActivity(BulletinContentActivity.class, intent).setup().get();
		assertTrue(OfficeSession.waitFor(() -> {
			TextView title = (TextView) screen.findViewById(R.id.tv_publicinfo_title);
			return title != null && "办公楼消防演练通知".equals(title.getText().toString());
		}));

		MPageData<MBulletinListItem> bySender = biz.searchBulList(3, 0, 1, "王五", "", 0, 20, session.activity);
		assertEquals(1, bySender.getTotal());
		assertEquals(9502, bySender.getDataList().get(0).getBulletinID());
		MPageData<MBulletinListItem> byDate = biz.searchBulList(3, 0, 2, "2025-01-15", "2025-01-15", 0, 20, session.activity);
		assertEquals(1, byDate.getTotal());
		assertEquals(9501, byDate.getDataList().get(0).getBulletinID());
	}
}
