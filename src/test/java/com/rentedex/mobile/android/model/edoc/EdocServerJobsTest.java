package com.rentedex.mobile.android.model.edoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.edoc.parameters.MGetEdocParameter;
import com.rentedex.apps.m1.edoc.parameters.MHandleEdocParameter;
import com.rentedex.apps.m1.edoc.vo.MEdocListItem;
import com.rentedex.apps.m1.edoc.vo.MEdocSummary;
import com.rentedex.mobile.android.biz.edoc.EdocBiz;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.stub.server.OfficeSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The official-document list against the office server, through the app's EdocBiz as the edoc
 * screens call it: the pending documents of a type, searched, opened and handled.
 */
@RunWith(RobolectricTestRunner.class)
public class EdocServerJobsTest {

	private OfficeSession session;
	private BaseActivity activity;

	@Before
	public void setUp() throws Exception {
		session = OfficeSession.login("zhangsan");
		activity = session.activity;
	}

	@After
	public void tearDown() {
		session.close();
	}

	@Test
	public void pendingDocumentsAreListedSearchedOpenedAndHandled() throws Exception {
		EdocBiz biz = new EdocBiz();
		MPageData<MEdocListItem> sent = biz.getMEdocList(3, 19, 0, 20, activity);
		assertEquals(1, sent.getTotal());
		MEdocListItem item = sent.getDataList().get(0);
		assertEquals("关于做好节假日值班工作的通知", item.getTitle());
		assertEquals("润办〔2025〕3号", item.getDocNumber());
		assertEquals(1, (int) biz.getMEdocCount(19, activity).getPendingCount());
		assertEquals(0, biz.getMEdocList(3, 20, 0, 20, activity).getTotal());
		assertEquals(1, biz.getMEdocList(4, 20, 0, 20, activity).getTotal());
		assertEquals(1, biz.searchMEdocList(3, 19, 3, "值班", 0, 20, activity).getTotal());
		assertEquals(0, biz.searchMEdocList(3, 19, 3, "会议", 0, 20, activity).getTotal());

		MGetEdocParameter get = new MGetEdocParameter();
		get.setAffairID(item.getAffairID());
		get.setEdocID(item.getEdocID());
		get.setFrom(3);
		get.setSize(20);
		MEdocSummary edoc = biz.getEdocSummary(get, activity);
		assertTrue(edoc.getContent().getHtmlContent().getHtmlText().contains("值班安排"));
		assertEquals("值班安排表.txt", edoc.getAttachmentList().get(0).getName());

		MHandleEdocParameter handle = new MHandleEdocParameter();
		handle.setAffairID(edoc.getAffairID());
		handle.setAttitude(0);
		handle.setContent("同意");
		handle.setWayOfHandle(0);
		assertTrue(biz.transHandleEdoc(handle, activity).isSuccess());
		assertEquals(0, biz.getMEdocList(3, 19, 0, 20, activity).getTotal());
		assertEquals("同意", biz.getEdocOpinions(edoc.getAffairID(), edoc.getEdocID(), 20, 0, activity).getDataList().get(0)
				.getContent());
	}
}
