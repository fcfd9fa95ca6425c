package com.rentedex.mobile.android.model.flow;

import static com.rentedex.stub.server.OfficeSession.texts;
import static com.rentedex.stub.server.OfficeSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MListItem;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.apps.m1.common.vo.opinion.MOpinion;
import com.rentedex.apps.m1.common.vo.opinion.MSupplementInfo;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.M1EditText;
import com.rentedex.mobile.android.model.common.content.ContentFragmentTest;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.stub.server.OfficeSession;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 协同, run as a user runs it from the all-apps grid's collaboration entry (CommonActivity with
 * menu type 1, FlowListFragment): the pending list searched, a collaboration opened and handled
 * with agree, and a new one sent to a receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowScreensTest {

	private static final String BUDGET = "关于年度预算编制的请示";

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
	public void pendingListShowsTheItemsAndSearches() throws Exception {
		CommonActivity list = module(1);
		row(list, titled("办公用品采购申请"));
		row(list, titled(BUDGET));

		list.findViewById(R.id.iv_menu_search).performClick();
		FlowSearchActivity search = OfficeSession.open(OfficeSession.nextScreen(list));
		((EditText) search.findViewById(R.id.et_flow_search_title)).setText("预算");
		search.findViewById(R.id.imbtn_flow_search_search).performClick();
		row(search, titled(BUDGET));
		assertNull(row(search.getWindow().getDecorView(), titled("办公用品采购申请")));
	}

	@Test
	public void openedCollaborationShowsBodyAttachmentsAndOpinions() throws Exception {
		FlowShowActivity show = openFromList();
		assertTrue(waitFor(() -> body(show).contains("预算编制方案")));
		assertTrue(waitFor(() -> !ContentFragmentTest.items(show).isEmpty()));
		List<Object> items = ContentFragmentTest.items(show);
		assertEquals("年度预算表.txt", ((MAttachment) items.get(0)).getName());
		assertEquals("预算表已按财务部意见修改。", ((MSupplementInfo) items.get(items.size() - 1)).getContent());
	}

	@Test
	public void agreedCollaborationLeavesThePendingList() throws Exception {
		FlowShowActivity show = openFromList();
		button(show, show.getString(R.string.coll_attitude_agree)).performClick();
		OfficeSession.idle(10000, show);
		assertTrue(show.isFinishing());

		CommonActivity list = module(1);
		row(list, titled("办公用品采购申请"));
		assertNull(row(list.getWindow().getDecorView(), titled(BUDGET)));
		// the done list opens it with zhangsan's agree (attitude 0) as its opinion
		list.findViewById(R.id.tv_flowlist_done).performClick();
		row(list, titled(BUDGET)).performClick();
		FlowShowActivity done = OfficeSession.open(OfficeSession.nextScreen(list));
		assertTrue(waitFor(() -> last(ContentFragmentTest.items(done)) instanceof MOpinion));
		assertEquals(0, ((MOpinion) last(ContentFragmentTest.items(done))).getAttitude());
		assertEquals("张三", ((MOpinion) last(ContentFragmentTest.items(done))).getStartMemberName());
	}

	@Test
	public void newCollaborationReachesTheReceiversPendingList() throws Exception {
		// the address book online (the offline copy is only used once its download service has run)
		M1ApplicationContext.isOffline = false;
		// the list's new-collaboration menu (HoverMenu) opens the standard new screen
		FlowNewActivity flowNew = OfficeSession.open(new Intent(session.app, FlowNewActivity.class).putExtra("type", 1));
		((EditText) flowNew.findViewById(R.id.et_flow_newstandard_title)).setText("关于周末加班的通知");
		((M1EditText) flowNew.findViewById(R.id.cet_flow_newstandard_content)).setText("本周六加班，请准时到岗。");

		// the workflow: people chosen in the selector the node screen opens
		flowNew.findViewById(R.id.ll_flownew_flow).performClick();
		Intent nodesStarted = OfficeSession.nextScreen(flowNew);
		Activity nodes = OfficeSession.open(nodesStarted);
		Intent selectorStarted = OfficeSession.nextScreen(nodes);
		Activity selector = OfficeSession.open(selectorStarted);
		person(selector, "财务部").findViewById(R.id.rl_selector_onedep).performClick();
		person(selector, "李四").findViewById(R.id.ll_selector_contentitem).performClick();
		selector.findViewById(R.id.rl_selector_sure).performClick();
		OfficeSession.returnTo(nodes, selectorStarted, selector);
		OfficeSession.idle(300, nodes);
		button(nodes, nodes.getString(R.string.common_finshed)).performClick();
		OfficeSession.returnTo(flowNew, nodesStarted, nodes);
		OfficeSession.idle(300, flowNew);

		flowNew.findViewById(R.id.tv_flow_new_submit).performClick();
		OfficeSession.idle(10000, flowNew);
		assertTrue(flowNew.isFinishing());

		session.loginScreen("lisi", "123456");
		CommonActivity list = module(1);
		row(list, titled("关于周末加班的通知"));
	}

	/** The pending list's row for the budget request, tapped: the collaboration screen it opens. */
	private FlowShowActivity openFromList() throws Exception {
		CommonActivity list = module(1);
		row(list, titled(BUDGET)).performClick();
		FlowShowActivity show = OfficeSession.open(OfficeSession.nextScreen(list));
		OfficeSession.idle(1000, show);
		return show;
	}

	/** Opens the module as the all-apps grid does: CommonActivity with the menu entry. */
	private CommonActivity module(int type) throws Exception {
		CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, new Intent(session.app, CommonActivity.class)
				.putExtra(CommonActivity.C_sCommonActivity_Entity, "{\"type\":" + type + "}")).setup().get();
		OfficeSession.idle(300, activity);
		return activity;
	}

	private static Predicate<Object> titled(String title) {
		return item -> item instanceof MListItem && title.equals(((MListItem) item).getTitle());
	}

	/** The last row of the page's sections (the newest opinion). */
	private static Object last(List<Object> items) {
		return items.isEmpty() ? null : items.get(items.size() - 1);
	}

	/** The selector's row for the department or member of that name. */
	private static View person(Activity selector, String name) throws Exception {
		return row(selector, item -> item instanceof MChooseOrg && name.equals(((MChooseOrg) item).getPersonInfo() != null
				? ((MChooseOrg) item).getPersonInfo().getName() : ((MChooseOrg) item).getOrgUnit().getName()));
	}

	/** The list row drawn for the first item that matches, once loaded. */
	static View row(Activity activity, Predicate<Object> match) throws Exception {
		View[] found = new View[1];
		assertTrue("no row", waitFor(() -> (found[0] = row(activity.getWindow().getDecorView(), match)) != null));
		return found[0];
	}

	static View row(View root, Predicate<Object> match) {
		for (AdapterView<?> view : all(root, AdapterView.class)) {
			Adapter adapter = view.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				if (match.test(adapter.getItem(i))) {
					return adapter.getView(i, null, view);
				}
			}
		}
		return null;
	}

	/** The shown button (or text) with that text. */
	private static View button(Activity activity, String text) {
		texts(activity);
		for (TextView view : all(activity.getWindow().getDecorView(), TextView.class)) {
			if (view.isShown() && text.equals(view.getText().toString())) {
				return view;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private static String body(Activity activity) {
		for (WebView view : all(activity.getWindow().getDecorView(), WebView.class)) {
			if (shadowOf(view).getLastLoadDataWithBaseURL() != null) {
				return shadowOf(view).getLastLoadDataWithBaseURL().data;
			}
		}
		return "";
	}

	static <T extends View> List<T> all(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found.addAll(all(((ViewGroup) view).getChildAt(i), type));
		}
		return found;
	}
}
