package com.rentedex.mobile.android.model.from;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.barcode.MBarcodeBiz;
import com.rentedex.mobile.android.model.business.BusinessShowActivity;
import com.rentedex.mobile.android.model.business.utile.BusinessLoadScanResultUtile;
import com.rentedex.mobile.android.model.common.form.RunJavaScript;
import com.rentedex.stub.server.OfficeSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Related-form picking: a form's field related to a flow form (command 8 of the form page) opens
 * FromAssDocActivity, which lists the collaborations sent with that form from the office server
 * (the member's own, the others') and searches them (FromAssDocSearchActivity); the picked one
 * goes back into the form.
 */
@RunWith(RobolectricTestRunner.class)
public class FromAssDocActivityTest {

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
	public void relatedFlowFormPicksACollaborationSentWithIt() throws Exception {
		// a record's form (办公用品登记 3001), as the app opens it
		Bundle data = new Bundle();
		data.putLong("formID", 8001);
		data.putLong("templateID", 8101);
		Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), BusinessShowActivity.class);
		listIntent.putExtra(BusinessShowActivity.C_iBusinessShow_TypeKey, BusinessShowActivity.C_iBusinessShow_Type_UnFlowList);
		listIntent.putExtra("data", data);
		BusinessShowActivity list = Robolectric.buildActivity(BusinessShowActivity.class, listIntent).setup().get();
		BusinessLoadScanResultUtile.openBusinessDetailed(BusinessLoadScanResultUtile.parseScanResult(
				new MBarcodeBiz().decodeUrl(list, "{\"content\":\"RDXBC-8001-3001\",\"codeType\":\"form\"}").getBarcodeOptions()), null, list);
		BusinessShowActivity detail = OfficeSession.open(shadowOf(list).getNextStartedActivity());
		final List<WebView> webs = new ArrayList<WebView>();
		assertTrue(OfficeSession.waitFor(() -> formPage(detail, webs) != null));
		WebView form = formPage(detail, webs);

		// the page's related field (to the flow form 采购申请单) is tapped
		((RunJavaScript) shadowOf(form).getJavascriptInterface(RunJavaScript.C_sJavaScriptKey)).runOnAndroidJavaScript(
				"{\"command\":\"8\",\"value\":{\"type\":\"1\",\"toFormID\":\"8201\",\"fieldName\":\"field0007\","
						+ "\"params\":{\"formID\":\"8201\",\"multiSelect\":\"false\"}}}");
		Intent started = OfficeSession.nextScreen(detail);
		assertEquals(FromAssDocActivity.class.getName(), started.getComponent().getClassName());
		FromAssDocActivity pick = OfficeSession.open(started);

		// zhangsan sent none with it; 办公用品采购申请 (wangwu's, pending with zhangsan) is among the others'
		OfficeSession.idle(2000, pick);
		assertNull(OfficeSession.shown(pick, "办公用品采购申请"));
		OfficeSession.tap(pick, pick.getString(R.string.other_send));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(pick, "办公用品采购申请") != null));
		// lisi's 关于办公设备采购渠道的请示 was sent with it too, but zhangsan takes no part in it
		assertNull(OfficeSession.shown(pick, "关于办公设备采购渠道的请示"));

		// searched by title among the others' and picked there
		OfficeSession.tap(pick.getM1Bar().getRightBarButton());
		Intent searching = OfficeSession.nextScreen(pick);
		assertEquals(FromAssDocSearchActivity.class.getName(), searching.getComponent().getClassName());
		FromAssDocSearchActivity search = OfficeSession.open(searching);
		((EditText) search.findViewById(R.id.et_flow_search_title)).setText("季度");
		OfficeSession.tap(search.findViewById(R.id.imbtn_flow_search_search));
		OfficeSession.idle(1500, search);
		assertNull(OfficeSession.shown(search, "办公用品采购申请"));
		((EditText) search.findViewById(R.id.et_flow_search_title)).setText("办公用品");
		OfficeSession.tap(search.findViewById(R.id.imbtn_flow_search_search));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(search, "办公用品采购申请") != null));
		OfficeSession.tap(search, "办公用品采购申请");
		OfficeSession.tap(search, "确定(1)");
		assertTrue(search.isFinishing());
		OfficeSession.returnTo(pick, searching, search);
		assertTrue(pick.isFinishing());

		// the pick goes back into the form: the related form and the collaboration's summary
		OfficeSession.returnTo(detail, started, pick);
		OfficeSession.idle(300, null);
		String js = shadowOf(form).getLastLoadedUrl();
		assertNotNull(js);
		assertTrue(js, js.contains("8201") && js.contains("6002"));
	}

	@Test
	public void backToTheOwnTabShowsOnlyTheOwnCollaborations() throws Exception {
		FromAssDocActivity pick = OfficeSession.open(pickIntent());
		OfficeSession.tap(pick, pick.getString(R.string.other_send));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(pick, "办公用品采购申请") != null));
		// back to 我发的: zhangsan sent none with the form, so wangwu's is no longer listed
		OfficeSession.tap(pick, pick.getString(R.string.myself_send));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(pick, "办公用品采购申请") == null));
	}

	/** As in the test above: the record's form page asks to pick for its field related to 采购申请单. */
	private static Intent pickIntent() throws Exception {
		Bundle data = new Bundle();
		data.putLong("formID", 8001);
		data.putLong("templateID", 8101);
		Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), BusinessShowActivity.class);
		listIntent.putExtra(BusinessShowActivity.C_iBusinessShow_TypeKey, BusinessShowActivity.C_iBusinessShow_Type_UnFlowList);
		listIntent.putExtra("data", data);
		BusinessShowActivity list = Robolectric.buildActivity(BusinessShowActivity.class, listIntent).setup().get();
		BusinessLoadScanResultUtile.openBusinessDetailed(BusinessLoadScanResultUtile.parseScanResult(
				new MBarcodeBiz().decodeUrl(list, "{\"content\":\"RDXBC-8001-3001\",\"codeType\":\"form\"}").getBarcodeOptions()), null, list);
		BusinessShowActivity detail = OfficeSession.open(shadowOf(list).getNextStartedActivity());
		final List<WebView> webs = new ArrayList<WebView>();
		assertTrue(OfficeSession.waitFor(() -> formPage(detail, webs) != null));
		((RunJavaScript) shadowOf(formPage(detail, webs)).getJavascriptInterface(RunJavaScript.C_sJavaScriptKey)).runOnAndroidJavaScript(
				"{\"command\":\"8\",\"value\":{\"type\":\"1\",\"toFormID\":\"8201\",\"fieldName\":\"field0007\","
						+ "\"params\":{\"formID\":\"8201\",\"multiSelect\":\"false\"}}}");
		return OfficeSession.nextScreen(detail);
	}

	/** The detail screen's web view that shows the form and takes the form page's commands. */
	private static WebView formPage(BusinessShowActivity detail, List<WebView> webs) {
		webs.clear();
		collect(detail.getWindow().getDecorView(), webs);
		for (WebView web : webs) {
			if (shadowOf(web).getLastLoadDataWithBaseURL() != null
					&& shadowOf(web).getJavascriptInterface(RunJavaScript.C_sJavaScriptKey) != null) {
				return web;
			}
		}
		return null;
	}

	private static void collect(View view, List<WebView> webs) {
		if (view instanceof WebView) {
			webs.add((WebView) view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), webs);
		}
	}
}
