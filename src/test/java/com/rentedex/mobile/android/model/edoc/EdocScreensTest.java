/*
 * These tests log in as zhangsan and open the 公文 module as a CommonActivity with entity
 * {"type":2}. They reach the pending list through the row whose EdocTypeEntity has edoc type 3,
 * then drive documents through EdocShowActivity, EdocSearchActivity and FlowQueryShowActivity.
 * Results are checked on screen and in the stub server's FlowStore and FileStore. Each test opens
 * its own session and closes it in finally. Where the app would rely on a page's script, the test
 * calls the RunJavaScript interface itself. The view helpers collect views by type and find the
 * row built for the first adapter item that matches a predicate.
 */
package com.rentedex.mobile.android.model.edoc;

import static com.rentedex.stub.server.OfficeSession.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;

import com.dianju.showpdf.DJContentView;
import com.rentedex.apps.m1.common.vo.MListItem;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.M1EditText;
import com.rentedex.mobile.android.model.common.form.RunJavaScript;
import com.rentedex.mobile.android.model.edoc.dj.OpenFileActivity2;
import com.rentedex.mobile.android.model.edoc.entity.EdocTypeEntity;
import com.rentedex.mobile.android.model.edoc.search.EdocSearchActivity;
import com.rentedex.mobile.android.model.flow.FlowQueryShowActivity;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.mobile.android.model.main.MainActivity2;
import com.rentedex.stub.server.OfficeSession;
import com.rentedex.stub.server.file.FileStore;
import com.rentedex.stub.server.flow.FlowStore;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * 公文: the all-apps grid's official-documents entry (CommonActivity, menu type 2), a pending
 * document opened (there and from the to-do tab); a queried one signed.
 */
@RunWith(RobolectricTestRunner.class)
public class EdocScreensTest {

	/**
	 * Used both to match an MListItem's title and to tap the row's text.
	 */
	private static final String HOLIDAY = "关于做好节假日值班工作的通知";
	private static final String ARCHIVES = "关于印发《档案管理办法》的通知";

	@Test
	public void pendingDocumentIsListedAndOpened() throws Exception {
		OfficeSession session = OfficeSession.login("zhangsan");
		try {
			EdocListActivity list = pendingList(session);
			EdocShowActivity show = open(list);
			assertTrue(OfficeSession.waitFor(() -> OfficeSession.page(show).contains("请各部门做好值班安排")));
		} finally {
			session.close();
		}
	}

	@Test
	public void pendingDocumentOpensFromTheToDoTab() throws Exception {
		OfficeSession session = OfficeSession.login("zhangsan");
		try {
			MainActivity2 main = OfficeSession.mainScreen(10001);
			// The to-do tab prefixes the module's label in brackets, giving "[" + the Menu_EDoc
			// string + "]" followed by the title.
			String holiday = "[" + main.getString(R.string.Menu_EDoc) + "]" + HOLIDAY;
			assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(main, holiday) != null));
			OfficeSession.tap(main, holiday);
			EdocShowActivity show = OfficeSession.open(OfficeSession.nextScreen(main));
			assertTrue(OfficeSession.waitFor(() -> OfficeSession.page(show).contains("请各部门做好值班安排")));
		} finally {
			session.close();
		}
	}

	@Test
	public void pendingDocumentAgreedLeavesThePendingList() throws Exception {
		OfficeSession session = OfficeSession.login("zhangsan");
		try {
			EdocShowActivity show = open(pendingList(session));
			assertTrue(OfficeSession.waitFor(() -> OfficeSession.page(show).contains("请各部门做好值班安排")));
			// the handling bar's 处理: the opinion page; the app asks the 文单 page for its values,
			// which the page's script hands back (the WebView here runs no script, so the test does)
			show.findViewById(R.id.ll_flow_process_attitude_result).performClick();
			// A one-element array lets the lambda store the WebView it finds, since a lambda can
			// only capture effectively final locals; rows use the same pattern below.
			WebView[] form = new WebView[1];
			assertTrue(OfficeSession.waitFor(() -> (form[0] = askedForItsValues(show)) != null));
			((RunJavaScript) shadowOf(form[0]).getJavascriptInterface(RunJavaScript.C_sJavaScriptKey))
					.runOnAndroidJavaScript("{\"command\":\"4\",\"value\":{\"checkResult\":true}}");
			// Gives the app time to take the page's reply before the agree choice is tapped.
			OfficeSession.idle(300, show);
			OfficeSession.tap(show.findViewById(R.id.rb_flow_process_attitude_agree));
			OfficeSession.scrollTo(show.findViewById(R.id.tv_flow_process_submit));
			OfficeSession.tap(show.findViewById(R.id.tv_flow_process_submit));
			OfficeSession.idle(10000, show);
			assertTrue(show.isFinishing());
			EdocListActivity list = pendingList(session);
			OfficeSession.idle(1000, list);
			// The View overload of row does not wait, so the idle just before it is what lets the
			// fresh list load before the row is checked for absence.
			assertNull(row(list.getWindow().getDecorView(), titled(HOLIDAY)));
		} finally {
			session.close();
		}
	}

	@Test
	public void handlingLockKeptWhenLeavingTheEditedPageIsCancelled() throws Exception {
		OfficeSession session = OfficeSession.login("zhangsan");
		try {
			EdocShowActivity show = open(pendingList(session));
			assertTrue(OfficeSession.waitFor(() -> OfficeSession.page(show).contains("请各部门做好值班安排")));
			// 处理, 不同意, 提交: its choices; 回退 locks the document, its question is answered 否
			OfficeSession.tap(show.findViewById(R.id.ll_flow_process_attitude_result));
			OfficeSession.tap(show.findViewById(R.id.rb_flow_process_attitude_disagree));
			((M1EditText) show.findViewById(R.id.cet_flow_process_content)).setEtText("请补充值班表。");
			OfficeSession.scrollTo(show.findViewById(R.id.tv_flow_process_submit));
			OfficeSession.tap(show.findViewById(R.id.tv_flow_process_submit));
			// The options dialog is kept so the wait below can tell when a new dialog, the 回退
			// question, has replaced it.
			Object choices = ShadowAlertDialog.getLatestAlertDialog();
			ShadowAlertDialog options = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			// The item is picked by its text, so its position among the options does not matter.
			options.clickOnItem(Arrays.asList(options.getItems()).indexOf("回退"));
			assertTrue(OfficeSession.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != choices));
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// The store's summary for document 6003 records who holds the lock: 1001 once 回退's
			// question has been answered.
			FlowStore.Summary edoc = session.server.store(FlowStore.class).summary(6003);
			assertEquals(1001, edoc.lockedBy);
			// the return icon with the opinion typed: 放弃处理？ answered 取消, so the page and its lock stay
			Object handling = ShadowAlertDialog.getLatestAlertDialog();
			OfficeSession.tap(show.findViewById(R.id.ll_m1bar_left).findViewById(R.id.iv_menu)); // the return icon
			assertTrue(OfficeSession.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != handling));
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			OfficeSession.idle(1000, show);
			assertFalse(show.isFinishing());
			assertEquals(1001, edoc.lockedBy);
		} finally {
			session.close();
		}
	}

	@Test
	public void pendingDocumentsSearchedByTitle() throws Exception {
		OfficeSession session = OfficeSession.login("zhangsan");
		try {
			EdocListActivity list = pendingList(session);
			// Waits for the holiday row first, so the list has loaded before the search screen is
			// opened.
			row(list, titled(HOLIDAY));
			list.getM1Bar().getRightBarButton().performClick();
			EdocSearchActivity search = OfficeSession.open(OfficeSession.nextScreen(list));
			((EditText) search.findViewById(R.id.et_flow_search_title)).setText("值班");
			search.findViewById(R.id.imbtn_flow_search_search).performClick();
			row(search, titled(HOLIDAY));
			((EditText) search.findViewById(R.id.et_flow_search_title)).setText("预算");
			search.findViewById(R.id.imbtn_flow_search_search).performClick();
			// A search for 预算 reloads the results asynchronously, so the test polls until the
			// holiday row is gone.
			assertTrue(OfficeSession.waitFor(() -> row(search.getWindow().getDecorView(), titled(HOLIDAY)) == null));
		} finally {
			session.close();
		}
	}

	@Test
	public void queriedGovdocSignedInTheSigningView() throws Exception {
		OfficeSession session = OfficeSession.login("zhangsan");
		try {
			// the all-apps grid's 公文, its 公文查询 tab (发文), the new-style document (module 4): FlowQueryShowActivity
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
			MainActivity2 main = OfficeSession.mainScreen(10003);
			OfficeSession.openApp(main, main.getString(R.string.Menu_EDoc));
			CommonActivity edoc = OfficeSession.open(OfficeSession.nextScreen(main));
			OfficeSession.tap(edoc.findViewById(R.id.tv_edoc_query));
			// its two query fields say what goes in them
			View query = (View) edoc.findViewById(R.id.ll_edoc_query_mark).getParent();
			// searched by title: neither the date range's buttons nor the 文号 fields show
			assertFalse(query.findViewById(R.id.btn_flow_search_starttime).isShown() || query.findViewById(R.id.btn_flow_search_endtime).isShown() || query.findViewById(R.id.et_edocquery_kywd).isShown());
			assertEquals(edoc.getString(R.string.sign_mark_num), ((EditText) query.findViewById(R.id.et_edocquery_kywd)).getHint().toString());
			assertEquals(edoc.getString(R.string.flow_inputKeyword), ((EditText) query.findViewById(R.id.et_flow_search_title)).getHint().toString());
			// the pager's smooth scroll, which drawing runs on a device: its last step, then its end
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			edoc.findViewById(R.id.vp_edoc_content).computeScroll();
			edoc.findViewById(R.id.vp_edoc_content).computeScroll();
			row(edoc, titled(ARCHIVES));
			OfficeSession.tap(edoc, ARCHIVES);
			FlowQueryShowActivity show = OfficeSession.open(OfficeSession.nextScreen(edoc));
			assertTrue(OfficeSession.waitFor(() -> OfficeSession.page(show).contains("请遵照执行")));

			// its node (签批) shows the 签批单 first: it is downloaded (to a storage card with room) and opened for signing
			Intent started = OfficeSession.nextScreen(show);
			// The signing screen is started with canEdit "1", and filePath1 names the downloaded
			// copy, which must match FileStore entry 7004 byte for byte.
			assertEquals("1", started.getStringExtra("canEdit"));
			byte[] sheet = session.server.store(FileStore.class).get(7004).content;
			assertArrayEquals(sheet, Files.readAllBytes(Paths.get(started.getStringExtra("filePath1"))));
			OpenFileActivity2 signing = OfficeSession.open(started);
			signing.findViewById(R.id.layout_save).performClick();
			assertTrue(signing.isFinishing());

			// saved: uploaded to the server (qp_file_id keeps the upload's reply), and shown on the document screen
			assertTrue(OfficeSession.waitFor(() -> FlowQueryShowActivity.qp_file_id != null));
			// qp_file_id is a static JSON reply; value[0].fileUrl read as a long is the id under
			// which the uploaded sheet sits in FileStore.
			long uploaded = new ObjectMapper().readTree(FlowQueryShowActivity.qp_file_id).path("value").get(0).path("fileUrl").asLong();
			assertArrayEquals(sheet, session.server.store(FileStore.class).get(uploaded).content);
			OfficeSession.returnTo(show, started, signing);
			// Exactly one DJContentView is expected in the 签批 area once the signing screen has
			// returned.
			assertEquals(1, all(show.findViewById(R.id.ll_doc_content_qwqp), DJContentView.class).size());
		} finally {
			session.close();
		}
	}

	/** The first page (发文) of the grid's 公文 entry, its 待办 row (affair state 3) tapped: the list it opens. */
	private static EdocListActivity pendingList(OfficeSession session) throws Exception {
		CommonActivity edoc = Robolectric.buildActivity(CommonActivity.class, new Intent(session.app, CommonActivity.class)
				.putExtra(CommonActivity.C_sCommonActivity_Entity, "{\"type\":2}")).setup().get();
		View[] send = new View[1];
		// The pager's pages fill asynchronously, so this polls the page on screen for the type-3
		// row.
		assertTrue(OfficeSession.waitFor(() -> (send[0] = row(shownPage(edoc),
				item -> item instanceof EdocTypeEntity && ((EdocTypeEntity) item).getEdocType() == 3)) != null));
		// The tap goes to the row's rl child, not to the row view itself.
		send[0].findViewById(R.id.rl).performClick();
		return OfficeSession.open(OfficeSession.nextScreen(edoc));
	}

	/** The holiday notice's row tapped: the document screen. */
	private static EdocShowActivity open(EdocListActivity list) throws Exception {
		// Waits until the holiday row is loaded, so the tap on its text finds it.
		row(list, titled(HOLIDAY));
		OfficeSession.tap(list, HOLIDAY);
		return OfficeSession.open(OfficeSession.nextScreen(list));
	}

	/** The document's page the app has asked for its form values, or null. */
	private static WebView askedForItsValues(Activity activity) {
		for (WebView view : all(activity.getWindow().getDecorView(), WebView.class)) {
			// Both conditions must hold: the last loaded URL is exactly that call, and the page
			// has the app's script interface.
			if ("javascript:getFormResultFromWebView(true)".equals(shadowOf(view).getLastLoadedUrl())
					&& shadowOf(view).getJavascriptInterface(RunJavaScript.C_sJavaScriptKey) != null) {
				return view;
			}
		}
		return null;
	}

	private static Predicate<Object> titled(String title) {
		// Items that are not MListItem never match, so other rows in the same lists are skipped.
		return item -> item instanceof MListItem && title.equals(((MListItem) item).getTitle());
	}

	/** The page of the document types' pager that is on the screen. */
	private static View shownPage(Activity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_edoc_content);
		texts(activity);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page on screen is the child whose left edge equals the pager's scroll offset.
			// For example, with pages W wide, scrollX 0 picks the first page and W the second. If
			// no child matches, the pager itself is returned, so row then searches every page.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		return pager;
	}

	/** The list row drawn for the first item that matches, once loaded. */
	static View row(Activity activity, Predicate<Object> match) throws Exception {
		View[] found = new View[1];
		// Polls until the row appears; on timeout the assertion fails with "no row".
		assertTrue("no row", OfficeSession.waitFor(() -> (found[0] = row(activity.getWindow().getDecorView(), match)) != null));
		return found[0];
	}

	static View row(View root, Predicate<Object> match) {
		// AdapterViews are searched in depth-first order. An adapter that is still null is skipped
		// by the loop condition. The row is built anew by getView, since no view to reuse is
		// passed.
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

	static <T extends View> List<T> all(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// The root itself is included when it has the type, and matches are listed in depth-first
		// pre-order.
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found.addAll(all(((ViewGroup) view).getChildAt(i), type));
		}
		return found;
	}
}
