package com.rentedex.mobile.android.model.common.form.relatedform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.business.BusinessShowActivity;
import com.rentedex.mobile.android.model.business.BusinessShowActivityTest;
import com.rentedex.mobile.android.model.common.form.RunJavaScript;
import com.rentedex.stub.server.OfficeSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A form's related-project field (form command 9): the picker lists the office server's
 * projects, finds one by name, and the project chosen goes back to the form page as the field's
 * name and value.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectPickerJobTest {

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
	public void projectFoundByNameGoesBackToTheForm() throws Exception {
		// 客户档案's 新建: the form page's project field asks for a project (the page's script runs not here)
		BusinessShowActivity list = BusinessShowActivityTest.list(8002, 8102);
		OfficeSession.idle(1000, list);
		OfficeSession.tap(list.findViewById(R.id.iv_business_new));
		BusinessShowActivity record = OfficeSession.open(OfficeSession.nextScreen(list));
		assertTrue(OfficeSession.waitFor(() -> BusinessShowActivityTest.formPage(record) != null));
		WebView page = BusinessShowActivityTest.formPage(record);
		((RunJavaScript) shadowOf(page).getJavascriptInterface(RunJavaScript.C_sJavaScriptKey))
				.runOnAndroidJavaScript("{\"command\":\"9\",\"value\":{\"fieldName\":\"field0006\",\"name\":\"\",\"value\":\"\"}}");
		Intent started = OfficeSession.nextScreen(record);
		RelatedFormActivity picker = OfficeSession.open(started);
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(picker, "总部办公楼装修") != null
				&& OfficeSession.shown(picker, "华东物流配送优化") != null));

		assertFalse("the search box waits for the search button", picker.findViewById(R.id.et_flow_search_title).isShown());

		OfficeSession.tap(picker.getM1Bar().getRightContent().findViewById(R.id.iv_menu));
		((EditText) picker.findViewById(R.id.et_flow_search_title)).setText("总部");
		OfficeSession.tap(picker.findViewById(R.id.imbtn_flow_search_search));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(picker, "总部办公楼装修") != null));
		// a second search shows its own results, not the first one's
		((EditText) picker.findViewById(R.id.et_flow_search_title)).setText("华东");
		OfficeSession.tap(picker.findViewById(R.id.imbtn_flow_search_search));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(picker, "华东物流配送优化") != null));
		assertNull(OfficeSession.shown(picker, "总部办公楼装修"));

		// the finger lands on the row's middle (the row's check box only shows the choice)
		OfficeSession.tap((View) OfficeSession.shown(picker, "华东物流配送优化").getParent());
		assertTrue(picker.isFinishing());
		OfficeSession.returnTo(record, started, picker);
		assertEquals("javascript:sendResult2WebView({\"command\":9,\"value\":"
				+ "{\"fieldName\":\"field0006\",\"name\":\"华东物流配送优化\",\"value\":\"9605\"}})",
				shadowOf(page).getLastLoadedUrl());
	}
}
