/*
 * These tests call DeeBiz against the stub office server, using the logged-in session's
 * LoginMainActivity as context. They then open DeeDetailActivity with an intent and poll its list
 * until the rows load. The second test instead opens a new record's form through
 * BusinessShowActivityTest's helpers and calls the form page's JavaScript bridge itself. The
 * helpers at the end find the first ListView in a window and count its data rows.
 */
package com.rentedex.mobile.android.model.dee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.dee.vo.MDeeData;
import com.rentedex.apps.m1.dee.vo.MSubDeeData;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.dee.DeeBiz;
import com.rentedex.mobile.android.model.business.BusinessShowActivity;
import com.rentedex.mobile.android.model.business.BusinessShowActivityTest;
import com.rentedex.mobile.android.model.common.form.RunJavaScript;
import com.rentedex.mobile.android.model.login.LoginMainActivity;
import com.rentedex.stub.server.OfficeSession;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The DEE data exchange task of a form field against the office server: its rows queried, one
 * row's sub-table shown by the detail screen, and a row written back as form values; a query
 * from a new record's form that finds nothing says so.
 */
@RunWith(RobolectricTestRunner.class)
public class DeeDetailActivityTest {

	/**
	 * Set by setUp before each test and closed by tearDown after it, so each test gets its own
	 * login and stub server state.
	 */
	private OfficeSession session;
	private LoginMainActivity login;

	@Before
	public void setUp() throws Exception {
		session = OfficeSession.login("zhangsan");
		login = session.activity;
	}

	@After
	public void tearDown() {
		session.close();
	}

	@Test
	public void rowsAreQueriedAndARowsSubTableIsShown() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("formID", "8002");
		params.put("formFieldName", "field0005");
		params.put("name", "华东");
		// The matching master ids come back as one comma-separated string; the next query sends
		// that same string as masterIds.
		MString ids = new DeeBiz().getMDeeMasterIds(params, login);
		assertEquals("5001,5003", ids.getValue());

		// The map is reused, so formID, formFieldName and name stay in it; Number 0 with size 20
		// asks for the first page of up to 20 rows, and the total of 2 matches the two ids.
		params.put("masterIds", ids.getValue());
		params.put("Number", 0);
		params.put("size", 20);
		MPageData<MDeeData> rows = new DeeBiz().getMDeeDataList(params, login);
		assertEquals(2, rows.getTotal());
		assertEquals("华东物流公司", rows.getDataList().get(0).getDatas().get("name"));
		assertTrue(rows.getDataList().get(0).isExtendFlag());

		// the row chosen is written back into the form's fields
		params.put("dataID", 5003);
		MString formData = new DeeBiz().getMDeeFormData(params, login);
		Map<?, ?> values = new ObjectMapper().readValue(formData.getValue(), Map.class);
		assertEquals("C103", values.get("field0001"));
		assertEquals("苏州", values.get("field0003"));

		// The extras' keys are used exactly as spelled; 5001L makes subDataID a long extra rather
		// than an int.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeeDetailActivity.class);
		intent.putExtra("subDataID", 5001L);
		intent.putExtra("fildid", "8002");
		intent.putExtra("fildname", "field0005");
		intent.putExtra("type", 1);
		final DeeDetailActivity detail = Robolectric.buildActivity(DeeDetailActivity.class, intent).setup().get();
		// The rows load asynchronously, so this polls; count gives 0 while the list or its adapter
		// does not exist yet.
		assertTrue(OfficeSession.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return count(detail) == 2;
			}
		}));
		// The adapter is unwrapped, so position 0 is the first data row and not a header.
		MSubDeeData first = (MSubDeeData) adapter(detail).getItem(0);
		assertEquals("联系人", first.getDisplaySubTableName());
		assertEquals("赵六", first.getDatas().get("姓名"));
	}

	@Test
	public void queryThatFindsNothingSaysNoData() throws Exception {
		// 客户档案's 新建: the form page's DEE field asks for 客户名称 北极 (the page's script runs not here)
		BusinessShowActivity list = BusinessShowActivityTest.list(8002, 8102);
		OfficeSession.idle(1000, list);
		OfficeSession.tap(list.findViewById(R.id.iv_business_new));
		BusinessShowActivity record = OfficeSession.open(OfficeSession.nextScreen(list));
		assertTrue(OfficeSession.waitFor(() -> BusinessShowActivityTest.formPage(record) != null));
		((RunJavaScript) shadowOf(BusinessShowActivityTest.formPage(record)).getJavascriptInterface(RunJavaScript.C_sJavaScriptKey))
				.runOnAndroidJavaScript("{\"command\":\"24\",\"value\":{\"formID\":\"8002\",\"formFieldName\":\"field0005\",\"name\":\"北极\"}}");
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(record, "没有数据") != null));
	}

	private static Adapter adapter(Activity activity) {
		ListView list = find(activity.getWindow().getDecorView());
		if (list == null || list.getAdapter() == null) {
			return null;
		}
		Adapter adapter = list.getAdapter();
		// A list with header or footer views reports a HeaderViewListAdapter; unwrapping it means
		// counts and positions cover the data rows only.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static int count(Activity activity) {
		Adapter adapter = adapter(activity);
		return adapter == null ? 0 : adapter.getCount();
	}

	/**
	 * Depth-first, in child order: returns the view itself if it is a ListView, else the first
	 * ListView found among its descendants, or null.
	 */
	private static ListView find(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
