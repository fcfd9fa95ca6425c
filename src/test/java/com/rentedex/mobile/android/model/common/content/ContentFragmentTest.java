/*
 * Opens the collaboration screen for an affair on the stub server and reads back what its content
 * page shows. Other tests also use the static helpers. open builds the screen's launch Intent from
 * an affair id, a summary id and a state. items flattens the expandable list's adapter into one
 * list, group by group. One test first records an opinion through FlowBiz and then opens the
 * affair as done. It checks the body text, the first attachment and that the last row is the new
 * opinion. The other test checks a small attachment's size label.
 */
package com.rentedex.mobile.android.model.common.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.rentedex.apps.m1.collaboration.parameters.MHandleCollaborationParameter;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.opinion.MOpinion;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.flow.FlowBiz;
import com.rentedex.mobile.android.model.flow.FlowShowActivity;
import com.rentedex.mobile.android.model.flow.fragment.FlowShowFragment;
import com.rentedex.stub.server.OfficeSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A document's content page (ContentFragment / BaseContentFragment2, as the collaboration screen
 * shows it): its body in the web view, then its attachments and the opinions given on it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentFragmentTest {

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
	public void pageShowsBodyAttachmentsAndOpinions() throws Exception {
		MHandleCollaborationParameter agree = new MHandleCollaborationParameter();
		agree.setAffairID(5001);
		agree.setContent("同意，按方案执行");
		// The opinion is handled before the screen is built, so the page can list it once it
		// opens.
		assertTrue(new FlowBiz().transHandleCollaboration(agree, session.activity).isSuccess());

		FlowShowActivity page = open(session, 5001, 6001, 4);
		// At least two rows are needed, the attachment and the opinion, before first and last can
		// be compared.
		assertTrue(OfficeSession.waitFor(() -> items(page).size() >= 2));
		assertTrue(OfficeSession.page(page).contains("预算编制方案"));
		List<Object> items = items(page);
		assertTrue(items.get(0) instanceof MAttachment && ((MAttachment) items.get(0)).getName().startsWith("年度预算表"));
		assertTrue(items.get(items.size() - 1) instanceof MOpinion
				&& "同意，按方案执行".equals(((MOpinion) items.get(items.size() - 1)).getContent()));
	}

	@Test
	public void smallAttachmentShowsItsSizeInBytes() throws Exception {
		FlowShowActivity page = open(session, 5001, 6001, 3);
		assertTrue(OfficeSession.waitFor(() -> !items(page).isEmpty()));
		ExpandableListView list = (ExpandableListView) page.findViewById(R.id.wel);
		// A null convert view asks the adapter for a new row for the first group's first child.
		View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		assertEquals("77B", ((TextView) row.findViewById(R.id.tv_commonatt_size)).getText().toString());
	}

	/** The collaboration screen for an affair, as its list opens it (state 3 pending, 4 done). */
	public static FlowShowActivity open(OfficeSession session, long affairID, long summaryID, int state) {
		Bundle data = new Bundle();
		// The same state value fills both the origin key and the affair-state key, for example 3
		// for a pending affair.
		data.putInt(FlowShowFragment.C_iFlow_From, state);
		data.putInt(FlowShowFragment.C_iFlow_AffairState, state);
		data.putLong(FlowShowFragment.C_iFlow_AffairID, affairID);
		data.putLong(FlowShowFragment.C_iFlow_SummaryID, summaryID);
		return Robolectric.buildActivity(FlowShowActivity.class,
				new Intent(session.app, FlowShowActivity.class).putExtra("data", data)).setup().get();
	}

	/** The rows of the page's sections (attachments, associated documents, opinions ...), in order. */
	public static List<Object> items(FlowShowActivity page) {
		List<Object> items = new ArrayList<Object>();
		ExpandableListView list = (ExpandableListView) page.findViewById(R.id.wel);
		// A missing list or adapter yields an empty list rather than an exception, so callers can
		// poll items before the page has loaded.
		ExpandableListAdapter adapter = list == null ? null : list.getExpandableListAdapter();
		for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
			// Children are appended group by group. For example, groups of 1 and 2 children give
			// three items, with the first group's child first.
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				items.add(adapter.getChild(g, c));
			}
		}
		return items;
	}
}
