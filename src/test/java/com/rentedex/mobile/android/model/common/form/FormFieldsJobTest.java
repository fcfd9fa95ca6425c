package com.rentedex.mobile.android.model.common.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.business.BusinessShowActivity;
import com.rentedex.mobile.android.model.business.BusinessShowActivityTest;
import com.rentedex.mobile.android.model.common.assdocument.AssDocumentActivity;
import com.rentedex.mobile.android.model.common.assdocument.utils.AssDocumentUtils;
import com.rentedex.mobile.android.model.common.selector.SelectorActivity;
import com.rentedex.mobile.android.model.flow.AssDocumentFlowActivity;
import com.rentedex.stub.server.OfficeSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A new record's form fields (客户档案 → 新建, as zhangsan), the page played by sending its commands
 * to the bridge (its script runs not here); what opens is worked by finger, and what goes back to
 * the page is read from the web view. Appended text (command 5) stops at the room left in the form's
 * count, and an association field (command 3, type 3) opens its picker with what it holds.
 */
@RunWith(RobolectricTestRunner.class)
public class FormFieldsJobTest {

	private static final String BUDGET = "关于年度预算编制的请示";
	private static final String SUPPLIES = "办公用品采购申请";

	private OfficeSession session;
	private BusinessShowActivity record;
	private WebView page;
	private Intent started;

	@Before
	public void setUp() throws Exception {
		session = OfficeSession.login("zhangsan");
		M1ApplicationContext.isOffline = false;
		BusinessShowActivity list = BusinessShowActivityTest.list(8002, 8102);
		OfficeSession.idle(1000, list);
		OfficeSession.tap(list.findViewById(R.id.iv_business_new));
		record = OfficeSession.open(OfficeSession.nextScreen(list));
		assertTrue(OfficeSession.waitFor(() -> BusinessShowActivityTest.formPage(record) != null));
		page = BusinessShowActivityTest.formPage(record);
	}

	@After
	public void tearDown() {
		session.close();
	}

	/** The page sends a command to the bridge, as its script does. */
	private void command(String json) {
		((RunJavaScript) shadowOf(page).getJavascriptInterface(RunJavaScript.C_sJavaScriptKey)).runOnAndroidJavaScript(json);
	}

	/** Command 1 opens the member field's selector, whose 确定 hands the choice back to the page. */
	private SelectorActivity memberField(String value) throws Exception {
		command("{\"command\":\"1\",\"value\":{\"fieldName\":\"field0004\",\"selectType\":\"Member\",\"isMulti\":false,\"value\":"
				+ value + "}}");
		started = OfficeSession.nextScreen(record);
		return OfficeSession.open(started);
	}

	@Test
	public void memberFieldEmptiedAndDateCleared() throws Exception {
		// 李四 chosen and handed back
		SelectorActivity selector = memberField("[]");
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(selector, "财务部") != null));
		// the first unit's list loaded before another unit is opened
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(selector, "信息中心") != null));
		selector.findViewById(R.id.pvp_selector_contact).computeScroll(); // the pager's smooth scroll to the units
		OfficeSession.tap(selector, "财务部");
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(selector, "李四") != null));
		OfficeSession.tap(selector, "李四");
		OfficeSession.tap(selector.findViewById(R.id.rl_selector_sure));
		OfficeSession.returnTo(record, started, selector);
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("\"value\":[{\"orgID\":\"1002\",\"name\":\"李四\",\"type\":\"Member\"}]"));

		// the field opened again: 李四 taken off the bar, 确定 still taps and empties the field
		SelectorActivity again = memberField("[{\"orgID\":\"1002\",\"name\":\"李四\",\"type\":\"Member\"}]");
		ViewGroup chosen = (ViewGroup) ((ViewGroup) again.findViewById(R.id.nhs)).getChildAt(0);
		assertTrue(OfficeSession.waitFor(() -> chosen.getChildCount() == 1));
		again.findViewById(R.id.nhs).computeScroll(); // the bar's smooth scroll to its last node, run by drawing on a device
		OfficeSession.tap(chosen.getChildAt(0));
		OfficeSession.tap(again.findViewById(R.id.rl_selector_sure));
		OfficeSession.returnTo(record, started, again);
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("\"value\":[]"));

		// a date field holding 2026-12-16: 清除 hands "" back
		command("{\"command\":\"2\",\"value\":{\"fieldName\":\"field0005\",\"type\":\"2\",\"value\":\"2026-12-16\"}}");
		assertTrue(OfficeSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog));
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		OfficeSession.tap(date.getButton(DialogInterface.BUTTON_NEUTRAL));
		assertEquals("javascript:sendResult2WebView({\"command\":2,\"value\":"
				+ "{\"fieldName\":\"field0005\",\"type\":\"2\",\"value\":\"\"}})", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void appendedTextStopsAtItsRoom() throws Exception {
		// maxLen 60, less 张三 and a space (7) and 18: room 35, 11 Chinese characters (3 each)
		command("{\"command\":\"5\",\"value\":{\"fieldName\":\"field0003\",\"maxLen\":60,\"initValue\":\"\",\"value\":\"\"}}");
		Intent started = OfficeSession.nextScreen(record);
		Activity box = OfficeSession.open(started);
		assertNotNull(OfficeSession.shown(box, "0/35"));
		((EditText) box.findViewById(R.id.et_custom_content)).getText().append(new String(new char[35]).replace('\0', '预'));
		assertNotNull(OfficeSession.shown(box, "33/35"));
		OfficeSession.tap(box, "完成");
		OfficeSession.returnTo(record, started, box);
		assertTrue(shadowOf(page).getLastLoadedUrl(),
				shadowOf(page).getLastLoadedUrl().contains("\"value\":\"" + new String(new char[11]).replace('\0', '预') + "\""));
	}

	@Test
	public void associationFieldKeepsWhatItHeld() throws Exception {
		// the picker's choice is kept in static maps: a task's association screen that an earlier test left open chose there
		AssDocumentUtils.getAssFlowIistMap(record).clear();
		command("{\"command\":\"3\",\"value\":{\"fieldName\":\"field0004\",\"type\":3,\"value\":[]}}");
		associate(BUDGET, "确定(1)");
		String held = shadowOf(page).getLastLoadedUrl();
		assertTrue(held, held.contains(BUDGET));
		// the page hands the field back as it holds it: the picker opens with the budget request chosen
		command(held.substring("javascript:sendResult2WebView(".length(), held.length() - 1));
		associate(SUPPLIES, "确定(2)");
		String both = shadowOf(page).getLastLoadedUrl();
		assertTrue(both, both.contains(BUDGET) && both.contains(SUPPLIES));
	}

	@Test
	public void calculationTheServerCannotTakeClosesItsWaitDialog() throws Exception {
		// the office server is out of reach when the page asks for its calculated fields (command 21)
		session.server.stop();
		command("{\"command\":\"21\",\"value\":{\"formID\":\"8002\",\"templateId\":\"8102\"}}");
		OfficeSession.idle(5000, record);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** On the picker the field opened: 待办事项, the collaboration tapped, 确定 (reading sure) and back to the form. */
	private void associate(String title, String sure) throws Exception {
		Intent assStarted = OfficeSession.nextScreen(record);
		AssDocumentActivity ass = OfficeSession.open(assStarted);
		OfficeSession.tap(ass, ass.getString(R.string.coll_toDo));
		Intent flowsStarted = OfficeSession.nextScreen(ass);
		AssDocumentFlowActivity flows = OfficeSession.open(flowsStarted);
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(flows, title) != null));
		OfficeSession.tap(flows, title);
		OfficeSession.tap(flows, sure);
		OfficeSession.returnTo(ass, flowsStarted, flows);
		OfficeSession.returnTo(record, assStarted, ass);
	}
}
