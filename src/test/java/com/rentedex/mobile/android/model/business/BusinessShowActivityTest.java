/*
 * Drives BusinessShowActivity for form 8001 with template 8101 against the office server after
 * logging in as zhangsan. Tests read the list through its ListView adapter, compare on-screen
 * positions in the table style, call FormBiz directly for searches, and work the search screen.
 * They also scan a code through the main screen's shortcut, toggle a record's lock from the
 * more-operations sheet, and save a new record by answering the form page's JavaScript requests by
 * hand. The helpers build the list screen from an intent and walk the window's view tree to find
 * rows, the form web view and its HTML. Other helpers run FormBiz searches and look for notices
 * among sent broadcasts.
 */
package com.rentedex.mobile.android.model.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.form.vo.MFormFieldDesc;
import com.rentedex.apps.m1.form.vo.MFormQueryCondition;
import com.rentedex.apps.m1.form.vo.MNoFlowFormBasicInfo;
import com.rentedex.apps.m1.form.vo.MNoflowFormDataItem;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.form.FormBiz;
import com.rentedex.mobile.android.model.main.MainActivity2;
import com.rentedex.mobile.android.model.business.entity.ScanBusinessEntity;
import com.rentedex.mobile.android.model.business.fragment.TwoWayListFragment;
import com.rentedex.mobile.android.model.business.utile.BusinessLoadScanResultUtile;
import com.rentedex.mobile.android.model.common.form.RunJavaScript;
import com.rentedex.mobile.android.model.notification.broad.NotifacationBroadReciever;
import com.rentedex.stub.server.OfficeSession;
import com.zxing.activity.CaptureActivity2;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The business (no-flow form) apps against the office server: a form's records listed, searched
 * by a field, unlocked from a row's more-operations button, and a record opened from its printed
 * code scanned on the main screen (the code's JSON content, which the server resolves).
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessShowActivityTest {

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
	public void listShowsTheFormsRecordsNewestFirst() throws Exception {
		// waitFor polls until the adapter holds all four records of this form.
		final BusinessShowActivity activity = list(8001, 8101);
		assertTrue(OfficeSession.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(activity).size() == 4;
			}
		}));
		List<MNoflowFormDataItem> rows = rows(activity);
		// Index 0 is 3004, the newest; its state "3" is what the lock test later sees change to
		// "1" when the record is unlocked.
		assertEquals("3004", rows.get(0).getDataID());
		assertEquals("3", rows.get(0).getState());
		// 类别 shows the enum's name, 金额 the stored value
		assertEquals("签字笔", rows.get(3).getFieldDataMapper().get("field0001"));
		assertEquals("文具", rows.get(3).getFieldDataMapper().get("field0003"));
		assertEquals("40", rows.get(3).getFieldDataMapper().get("field0006"));
	}

	@Test
	public void tableStyleShowsEachRecordsColumnsSideBySide() throws Exception {
		final BusinessShowActivity activity = tableStyleList();
		// a record a row, its columns on one line
		int[] name = new int[2], kind = new int[2];
		// Each array receives x at index 0 and y at index 1.
		OfficeSession.shown(activity, "订书机").getLocationInWindow(name);
		OfficeSession.shown(activity, "文具").getLocationInWindow(kind);
		// The same y puts the name cell and the category cell on one row; the larger x puts the
		// category to the right of the name.
		assertEquals(name[1], kind[1]);
		assertTrue(kind[0] > name[0]);
		// the header's titles stand over their columns, and swiping the header takes the rows along
		View head = activity.findViewById(R.id.ic_business_noflow_head);
		TextView title = OfficeSession.shown(head, "类别"), cell = OfficeSession.shown(activity, "文具");
		int[] over = new int[2];
		title.getLocationInWindow(over);
		assertEquals(over[0], kind[0]);
		// Scrolling the header by exactly one title width should move the title and the row's
		// cells left by that width. The one-second idle lets the linked scroll be posted.
		head.findViewById(R.id.mh_business_noflowlist_date).scrollTo(title.getWidth(), 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		((View) cell.getParent().getParent()).computeScroll(); // the rows' smooth scroll, run by drawing on a device
		title.getLocationInWindow(over);
		cell.getLocationInWindow(name);
		// With title width w, the title moves from kind[0] to kind[0] − w. name is reused here for
		// the 文具 cell's new position, which must match the title's.
		assertEquals(kind[0] - title.getWidth(), over[0]);
		assertEquals(over[0], name[0]);
	}

	@Test
	public void searchFiltersByTheFieldCondition() throws Exception {
		BusinessShowActivity activity = list(8001, 8101);
		// The basic info supplies both the search fields and the base request params that search()
		// copies.
		MNoFlowFormBasicInfo info = new FormBiz().getBasicInfo(activity, 8001, 8101);
		assertEquals(3, info.getSearchFieldList().size());

		// as the search screen sends it: the list's request params, paging, then field -> condition
		MFormQueryCondition like = new MFormQueryCondition();
		like.setFieldName("field0001");
		like.setFieldValue("纸");
		like.setOperation("like");
		// A like condition on field0001 with 纸 matches only 打印纸 among the four records.
		List<MNoflowFormDataItem> found = search(activity, info, "field0001", like);
		assertEquals(1, found.size());
		assertEquals("打印纸", found.get(0).getFieldDataMapper().get("field0001"));

		// A two-string array gives a from/to date range on field0004; the two records dated inside
		// it come back newest first, 3003 before 3002.
		found = search(activity, info, "field0004", new String[] { "2015-03-04", "2015-03-10" });
		assertEquals(2, found.size());
		assertEquals("3003", found.get(0).getDataID());
		assertEquals("3002", found.get(1).getDataID());
	}

	@Test
	public void scannedCodeOpensItsRecordWithTheFields() throws Exception {
		// 扫一扫 in the main screen's shortcut dialog; the camera screen hands back what it read
		MainActivity2 main = OfficeSession.mainScreen(10003);
		OfficeSession.shortcut(main, main.getString(R.string.kj_sys));
		Intent camera = OfficeSession.nextScreen(main);
		assertEquals(CaptureActivity2.class.getName(), camera.getComponent().getClassName());
		// receiveResult hands the camera intent's result back to the main screen as if
		// CaptureActivity2 had finished. The first content is answered with an alert. The second's
		// digits match form 8001 and record 3001.
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("result", "{\"content\":\"RDXBC-0000-0000\",\"codeType\":\"form\"}"));
		assertTrue(OfficeSession.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("不是本系统生成的二维码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		shadowOf(main).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("result", "{\"content\":\"RDXBC-8001-3001\",\"codeType\":\"form\"}"));
		// the record's form app offers its edit right and 查看, which opens the record read-only
		assertTrue(OfficeSession.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("handerBuss") != null));
		// The choice dialog is a DialogFragment tagged handerBuss; its dialog's decor view holds
		// the 修改 and 查看 entries.
		View choices = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("handerBuss")).getDialog()
				.getWindow().getDecorView();
		assertTrue(OfficeSession.texts(choices).containsAll(Arrays.asList("修改", "查看")));
		OfficeSession.tap(OfficeSession.shown(choices, "查看"));
		Intent intent = OfficeSession.nextScreen(main);
		assertEquals(BusinessShowActivity.class.getName(), intent.getComponent().getClassName());
		// The detail screen is built from the very intent the main screen started, so it gets the
		// same extras.
		final BusinessShowActivity detail = Robolectric.buildActivity(BusinessShowActivity.class, intent).setup().get();
		// The HTML arrives after an asynchronous load, so polling continues until it contains the
		// record's 签字笔 value.
		assertTrue(OfficeSession.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String html = formHtml(detail);
				return html != null && html.contains("签字笔");
			}
		}));
		String html = formHtml(detail);
		assertTrue(html.contains("文具"));
		assertTrue(html.contains("登记日期"));
	}

	@Test
	public void moreOperationsUnlockALockedRecord() throws Exception {
		final BusinessShowActivity activity = list(8001, 8101);
		assertTrue(OfficeSession.waitFor(() -> rows(activity).size() == 4));
		// 订书机 (3004, locked): its more-operations button offers the form's edit rights, not delete
		View sheet = moreOperations(activity, "订书机");
		List<String> offered = OfficeSession.texts(sheet);
		assertEquals(Arrays.asList("修改", "锁定"), offered.subList(0, 2));
		// Besides 修改 and 锁定, the sheet holds exactly one more text. After the unlock, 删除 takes the
		// third place.
		assertEquals(3, offered.size());
		// 锁定 toggles: the server unlocks it and the list reloads
		OfficeSession.tap(OfficeSession.shown(sheet, "锁定"));
		// After the unlock, the reloaded list still has four rows, and 3004 at the top now has
		// state "1".
		assertTrue(OfficeSession.waitFor(() -> rows(activity).size() == 4 && "1".equals(rows(activity).get(0).getState())));
		// The notice is matched against the content extra of the broadcasts sent so far.
		assertTrue(noticed("解锁 成功"));
		// unlocked, it offers delete too, and 锁定 locks it again
		sheet = moreOperations(activity, "订书机");
		assertEquals(Arrays.asList("修改", "锁定", "删除"), OfficeSession.texts(sheet).subList(0, 3));
		OfficeSession.tap(OfficeSession.shown(sheet, "锁定"));
		assertTrue(OfficeSession.waitFor(() -> noticed("锁定 成功")));
	}

	/** The more-operations button of the record's row, tapped: the sheet it offers. */
	private static View moreOperations(Activity activity, String name) {
		// Climbs from the text up to the ListView's direct child, so the button is looked up
		// within that record's row only; the sheet is taken as the latest dialog shown.
		View row = OfficeSession.shown(activity, name);
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		OfficeSession.tap(row.findViewById(R.id.img_business_noflowlist2_oper));
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** The list of four records (form 8001), switched to table style by the bar's list-style switch (its last button). */
	private static BusinessShowActivity tableStyleList() throws Exception {
		// Waits for all four rows before tapping, so the switch acts on a loaded list.
		final BusinessShowActivity activity = list(8001, 8101);
		assertTrue(OfficeSession.waitFor(() -> rows(activity).size() == 4));
		ViewGroup bar = (ViewGroup) activity.findViewById(R.id.ll_m1bar_right);
		// The last child of the bar's right-hand group is taken as the list-style switch, and its
		// iv_menu image gets the tap.
		OfficeSession.tap(bar.getChildAt(bar.getChildCount() - 1).findViewById(R.id.iv_menu));
		return activity;
	}

	/** Whether the screens have shown that notice. */
	private static boolean noticed(String notice) {
		// Every broadcast the application has sent is scanned, so a notice counts even if it came
		// before the current step.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(sent -> notice.equals(sent.getStringExtra(NotifacationBroadReciever.C_sNotifacationBroad_Content)));
	}

	@Test
	public void tableRowTappedOpensALockedRecordWithoutSave() throws Exception {
		final BusinessShowActivity activity = tableStyleList();
		// a tap on a cell of the table's row for 订书机 (3004, locked) offers the record's operations
		OfficeSession.tap(activity, "订书机");
		View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(OfficeSession.texts(sheet).containsAll(Arrays.asList("查看", "修改")));
		OfficeSession.tap(OfficeSession.shown(sheet, "修改"));
		final BusinessShowActivity record = OfficeSession.open(OfficeSession.nextScreen(activity));
		// Once the form page has loaded, a locked record opened through 修改 must show no 保存
		// control.
		assertTrue(OfficeSession.waitFor(() -> formPage(record) != null));
		assertNull(OfficeSession.shown(record, "保存"));
	}

	@Test
	public void searchScreenFindsByItsFirstField() throws Exception {
		final BusinessShowActivity list = list(8001, 8101);
		assertTrue(OfficeSession.waitFor(() -> rows(list).size() == 4));
		OfficeSession.tap(list.getM1Bar().getRightBarButton());
		final Activity search = OfficeSession.open(OfficeSession.nextScreen(list));
		// The search screen starts on the form's first search field, so that field's display name
		// must be the type label's text.
		String field = new FormBiz().getBasicInfo(list, 8001, 8101).getSearchFieldList().get(0).getDisplay();
		assertEquals(field, ((TextView) search.findViewById(R.id.tv_flow_search_type)).getText().toString());
		assertFalse(search.findViewById(R.id.btn_flow_search_starttime).isShown()); // a text field: no date range
		((EditText) search.findViewById(R.id.et_flow_search_title)).setText("纸");
		// The search uses the first field with the text 纸, which only 打印纸 contains.
		OfficeSession.tap(search.findViewById(R.id.imbtn_flow_search_search));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(search, "打印纸") != null));
		assertNull(OfficeSession.shown(search, "签字笔"));
	}

	@Test
	public void searchByACheckboxFieldAllowsSeveralPicks() throws Exception {
		final BusinessShowActivity list = list(8001, 8101);
		assertTrue(OfficeSession.waitFor(() -> rows(list).size() == 4));
		OfficeSession.tap(list.getM1Bar().getRightBarButton());
		final Activity search = OfficeSession.open(OfficeSession.nextScreen(list));
		OfficeSession.tap(search.findViewById(R.id.tv_flow_search_type));
		AlertDialog fields = ShadowAlertDialog.getLatestAlertDialog();
		// 类别 as a checkbox field, whose records hold several of its values
		((MFormFieldDesc) fields.getListView().getAdapter().getItem(1)).setInputType("checkbox");
		// The input type is changed on the adapter's own item before the click, so the screen
		// reads checkbox when the item is chosen.
		shadowOf(fields).clickOnItem(1);
		// 1000 is the pick limit passed to the next screen; a missing extra would give the default
		// 1 and fail.
		assertEquals(1000, OfficeSession.nextScreen(search).getIntExtra("limtCount", 1));
	}

	@Test
	public void searchLoadingMoreKeepsItsRowsWhenNoMoreCome() throws Exception {
		final BusinessShowActivity list = list(8001, 8101);
		assertTrue(OfficeSession.waitFor(() -> rows(list).size() == 4));
		OfficeSession.tap(list.getM1Bar().getRightBarButton());
		final FragmentActivity search = OfficeSession.open(OfficeSession.nextScreen(list));
		((EditText) search.findViewById(R.id.et_flow_search_title)).setText("纸");
		OfficeSession.tap(search.findViewById(R.id.imbtn_flow_search_search));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(search, "打印纸") != null));
		// the list's footer asks for the rows after the one shown; the server has none
		((TwoWayListFragment) search.getSupportFragmentManager().findFragmentById(R.id.fl_activity_content)).loadMore(1);
		// The empty-result notice is awaited as a broadcast. 打印纸 must then still be shown, so an
		// empty later page does not clear the rows already listed.
		assertTrue(OfficeSession.waitFor(() -> noticed(search.getString(R.string.common_searchResult_null))));
		assertNotNull(OfficeSession.shown(search, "打印纸"));
	}

	@Test
	public void searchByADatetimeRangeTakesTheNoonHour() throws Exception {
		final BusinessShowActivity list = list(8001, 8101);
		assertTrue(OfficeSession.waitFor(() -> rows(list).size() == 4));
		OfficeSession.tap(list.getM1Bar().getRightBarButton());
		final Activity search = OfficeSession.open(OfficeSession.nextScreen(list));
		OfficeSession.tap(search.findViewById(R.id.tv_flow_search_type));
		AlertDialog fields = ShadowAlertDialog.getLatestAlertDialog();
		// 登记日期 as a datetime field, from 11:30 to 12:15 on one day, as the pickers set them
		((MFormFieldDesc) fields.getListView().getAdapter().getItem(2)).setInputType("datetime");
		// The click makes 登记日期, now a datetime field, the search field, which shows the start and
		// end pickers.
		shadowOf(fields).clickOnItem(2);
		((TextView) search.findViewById(R.id.btn_flow_search_starttime)).setText("2015-03-04 11:30");
		((TextView) search.findViewById(R.id.btn_flow_search_endtime)).setText("2015-03-04 12:15");
		// The range crosses 12:00; the test only passes if the screen raises no time-order error
		// notice for it.
		OfficeSession.tap(search.findViewById(R.id.imbtn_flow_search_search));
		// A fixed one-second wait instead of waitFor, because the check is for a notice that must
		// not appear and there is nothing to poll for.
		OfficeSession.idle(1000, search);
		assertFalse(noticed(search.getString(R.string.coll_search_error_time)));
	}

	@Test
	public void newRecordIsSavedAndTheListReloads() throws Exception {
		final BusinessShowActivity list = list(8001, 8101);
		assertTrue(OfficeSession.waitFor(() -> rows(list).size() == 4));
		OfficeSession.tap(list.findViewById(R.id.iv_business_new));
		Intent started = OfficeSession.nextScreen(list);
		final BusinessShowActivity record = OfficeSession.open(started);
		// Waits for both the form page and its 保存 control, since a new record must be editable.
		assertTrue(OfficeSession.waitFor(() -> formPage(record) != null && OfficeSession.shown(record, "保存") != null));
		OfficeSession.idle(1000, null); // taps within 0.8 s of the last are dropped (CommonUtil.isFastDoubleClick)
		OfficeSession.tap(record.findViewById(R.id.tv_buss_detail_oper_save));
		// the form page is asked to check its values (verifyForm), answers with its check errors
		// (command 6, none), is asked for its values and hands them back (command 4); no script runs here
		final WebView page = formPage(record);
		// The page's bridge object is fetched under RunJavaScript.C_sJavaScriptKey so the test can
		// answer as the page's scripts would.
		RunJavaScript script = (RunJavaScript) shadowOf(page).getJavascriptInterface(RunJavaScript.C_sJavaScriptKey);
		// Each step waits for the javascript: URL the screen loads into the page and then answers
		// it. An empty list for command 6 lets the save go on, and the command 4 value carries the
		// form and template ids and field0001 回形针.
		assertTrue(OfficeSession.waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:verifyForm(")));
		script.runOnAndroidJavaScript("{\"command\":\"6\",\"value\":[]}");
		assertTrue(OfficeSession.waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:getFormResultFromWebView(")));
		script.runOnAndroidJavaScript("{\"command\":\"4\",\"value\":{\"formID\":\"8001\",\"templateId\":\"8101\",\"field0001\":\"回形针\"}}");
		OfficeSession.idle(10000, record);
		assertTrue(record.isFinishing());
		// returnTo hands the finished record screen's result back to the list, which then reloads
		// to five rows with 回形针 first.
		OfficeSession.returnTo(list, started, record);
		assertTrue(OfficeSession.waitFor(() -> rows(list).size() == 5));
		assertEquals("回形针", rows(list).get(0).getFieldDataMapper().get("field0001"));
	}

	/**
	 * Builds the list screen directly with the un-flow-list type and a data bundle holding formID,
	 * templateID and a title, without going through the menus.
	 */
	public static BusinessShowActivity list(long formID, long templateID) {
		Bundle data = new Bundle();
		data.putLong("formID", formID);
		data.putLong("templateID", templateID);
		data.putString("title", "办公用品登记");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessShowActivity.class);
		intent.putExtra(BusinessShowActivity.C_iBusinessShow_TypeKey, BusinessShowActivity.C_iBusinessShow_Type_UnFlowList);
		intent.putExtra("data", data);
		return Robolectric.buildActivity(BusinessShowActivity.class, intent).setup().get();
	}

	private static List<MNoflowFormDataItem> search(BusinessShowActivity activity, MNoFlowFormBasicInfo info, String field,
			Object condition) throws Exception {
		// Copies the list request params, so the shared info object keeps its own map.
		Map<String, Object> params = new HashMap<String, Object>(info.getListDateRequestParams());
		params.put("Number", 0);
		params.put("size", 20);
		params.put(field, condition);
		MPageData<MNoflowFormDataItem> page = new FormBiz().loadMoreFormDataForLatestVersion(activity, params);
		// The total must equal the list size, so every match fits in this first page of 20.
		assertEquals(page.getDataList().size(), page.getTotal());
		return page.getDataList();
	}

	/** The rows of the list screen's adapter. */
	private static List<MNoflowFormDataItem> rows(Activity activity) {
		// Returns an empty list while no ListView or adapter exists yet, which lets waitFor keep
		// polling.
		List<MNoflowFormDataItem> rows = new ArrayList<MNoflowFormDataItem>();
		ListView list = find(activity.getWindow().getDecorView(), ListView.class);
		if (list != null && list.getAdapter() != null) {
			Adapter adapter = list.getAdapter();
			if (adapter instanceof HeaderViewListAdapter) {
				// Header or footer views wrap the adapter; the records sit in the wrapped one.
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			for (int i = 0; i < adapter.getCount(); i++) {
				rows.add((MNoflowFormDataItem) adapter.getItem(i));
			}
		}
		return rows;
	}

	/** The web view that shows the record's form and takes the form page's commands, or null. */
	public static WebView formPage(Activity activity) {
		// Picks the first web view that has both loaded HTML through loadDataWithBaseURL and
		// registered the RunJavaScript interface; a web view missing either is passed over.
		List<WebView> webs = new ArrayList<WebView>();
		collect(activity.getWindow().getDecorView(), webs);
		for (WebView web : webs) {
			if (shadowOf(web).getLastLoadDataWithBaseURL() != null
					&& shadowOf(web).getJavascriptInterface(RunJavaScript.C_sJavaScriptKey) != null) {
				return web;
			}
		}
		return null;
	}

	/** The form page last loaded into one of the detail screen's web views. */
	private static String formHtml(Activity activity) {
		// Gives null until some web view has had loadDataWithBaseURL called, which keeps the scan
		// test's poll going.
		List<WebView> webs = new ArrayList<WebView>();
		collect(activity.getWindow().getDecorView(), webs);
		for (WebView web : webs) {
			if (shadowOf(web).getLastLoadDataWithBaseURL() != null) {
				return shadowOf(web).getLastLoadDataWithBaseURL().data;
			}
		}
		return null;
	}

	/**
	 * Depth-first walk; a WebView is collected without descending into its children.
	 */
	private static void collect(View view, List<WebView> webs) {
		if (view instanceof WebView) {
			webs.add((WebView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), webs);
			}
		}
	}

	/**
	 * Depth-first search returning the first view of the given type, the root itself included, or
	 * null.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
