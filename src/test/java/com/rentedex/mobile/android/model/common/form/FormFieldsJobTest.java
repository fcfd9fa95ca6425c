package com.rentedex.mobile.android.model.common.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.business.BusinessShowActivity;
import com.rentedex.mobile.android.model.business.BusinessShowActivityTest;
import com.rentedex.mobile.android.model.common.selector.SelectorActivity;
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
 * the page is read from the web view.
 */
@RunWith(RobolectricTestRunner.class)
public class FormFieldsJobTest {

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
}
