package com.rentedex.mobile.android.model.common.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.apps.m1.organization.vo.MAddressBookSetting;
import com.rentedex.apps.m1.organization.vo.MOfflineMemberRelationship;
import com.rentedex.apps.m1.organization.vo.MOfflineOrgLevel;
import com.rentedex.apps.m1.organization.vo.MOfflineOrgList;
import com.rentedex.apps.m1.organization.vo.MOfflineOrgPost;
import com.rentedex.apps.m1.organization.vo.MOfflineOrgUnit;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.selector.Entity.MListNode;
import com.rentedex.mobile.android.model.common.selector.offline.dao.OffContactDaoImp;
import com.rentedex.mobile.android.model.common.selector.offline.dao.OffContactManager;
import com.rentedex.mobile.android.model.common.selector.offline.db.DatabaseManager;
import com.rentedex.mobile.android.model.common.selector.offline.service.OffContactService;
import com.rentedex.mobile.android.model.common.selector.utils.SelectorPersonTransportData;
import com.rentedex.mobile.android.model.common.selector.view.SelectDepActivity;
import com.rentedex.stub.server.OfficeSession;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing people: the selector's unit tree browsed to a department, a member found by name, and
 * the members picked handed back to the screen that opened it.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectorActivityTest {

	private OfficeSession session;

	@Before
	public void setUp() throws Exception {
		session = OfficeSession.login("zhangsan");
		// the address book online (offline contacts are only used once their download service has run)
		M1ApplicationContext.isOffline = false;
	}

	@After
	public void tearDown() {
		session.close();
	}

	@Test
	public void membersBrowsedAndSearchedAreHandedBack() throws Exception {
		SelectorActivity selector = Robolectric.buildActivity(SelectorActivity.class,
				new Intent(session.app, SelectorActivity.class)).setup().get();
		row(selector, "信息中心"); // the first unit's list loaded before another unit is opened
		row(selector, "财务部").findViewById(R.id.rl_selector_onedep).performClick();
		row(selector, "李四").findViewById(R.id.ll_selector_contentitem).performClick();

		OfficeSession.tap(selector.findViewById(R.id.iv_menu_search));
		EditText field = (EditText) selector.findViewById(R.id.et_selector_search);
		field.setText("王五");
		row(selector, "王五").findViewById(R.id.ll_selector_item).performClick();
		// emptied, the field offers the member picked in the search again; the close X leaves the search
		field.setText("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		selector.findViewById(R.id.pvp_selector_contact).computeScroll(); // the pager's smooth scroll to the search page, run by drawing on a device
		ListView history = (ListView) selector.findViewById(R.id.lv_selector_search_history);
		OfficeSession.texts(selector);
		OfficeSession.tap(history.getChildAt(0));
		assertEquals("王五", field.getText().toString());
		OfficeSession.tap(selector.findViewById(R.id.ll_m1bar_left).findViewById(R.id.iv_menu));
		assertFalse(field.isShown());
		selector.findViewById(R.id.rl_selector_sure).performClick();

		assertEquals(SelectorPersonTransportData.C_iSelector_ResultCode, shadowOf(selector).getResultCode());
		MListNode picked = JSONUtil.parseJSONString(shadowOf(selector).getResultIntent()
				.getStringExtra(SelectorPersonTransportData.C_sSelector_Result_Key), MListNode.class);
		assertEquals(2, picked.getNodeList().size());
		assertEquals(1002L, picked.getNodeList().get(0).getId());
		assertEquals("王五", picked.getNodeList().get(1).getName());
	}

	/** The unit bar opens the unit list; a unit's arrow shows the units under it, as the server keeps them. */
	@Test
	public void unitArrowShowsItsSubUnits() throws Exception {
		SelectorActivity selector = Robolectric.buildActivity(SelectorActivity.class,
				new Intent(session.app, SelectorActivity.class)).setup().get();
		row(selector, "财务部");
		OfficeSession.tap(selector.findViewById(R.id.rl_bar_center));
		SelectDepActivity units = OfficeSession.open(OfficeSession.nextScreen(selector));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(units, "润达示范单位") != null));
		assertNull(OfficeSession.shown(units, "润达华东分公司"));
		View unit = (View) OfficeSession.shown(units, "润达示范单位").getParent();
		OfficeSession.tap(unit.findViewById(R.id.iv_select_dep_more));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(units, "润达华东分公司") != null));
		assertNull(OfficeSession.shown(units, "润达示范单位"));
	}

	/** Back from a unit's sub-units shows the top units again, not every unit the server sent. */
	@Test
	public void backFromSubUnitsShowsTopUnits() throws Exception {
		SelectorActivity selector = Robolectric.buildActivity(SelectorActivity.class,
				new Intent(session.app, SelectorActivity.class)).setup().get();
		row(selector, "财务部");
		OfficeSession.tap(selector.findViewById(R.id.rl_bar_center));
		SelectDepActivity units = OfficeSession.open(OfficeSession.nextScreen(selector));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(units, "润达示范单位") != null));
		OfficeSession.tap(((View) OfficeSession.shown(units, "润达示范单位").getParent()).findViewById(R.id.iv_select_dep_more));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(units, "润达华东分公司") != null));
		OfficeSession.tap(units.findViewById(R.id.ll_m1bar_left).findViewById(R.id.iv_menu));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(units, "润达示范单位") != null));
		assertNull(OfficeSession.shown(units, "润达华东分公司"));
	}

	/** The offline address book's organisation of an account in which nothing changed since its last sync stores as done. */
	@Test
	public void offlineOrganisationWithNothingChangedIsStored() {
		MOfflineOrgList unchanged = new MOfflineOrgList();
		unchanged.setVersion("2");
		unchanged.setAccountList(new ArrayList<MOfflineOrgUnit>());
		unchanged.setDepartList(new ArrayList<MOfflineOrgUnit>());
		unchanged.setPostList(new ArrayList<MOfflineOrgPost>());
		unchanged.setLevelList(new ArrayList<MOfflineOrgLevel>());
		unchanged.setRelationList(new ArrayList<MOfflineMemberRelationship>());
		long account = session.app.getCurrMember().getAccount().getOrgID();
		assertTrue(OffContactManager.getInstance(session.app).insertOthers(account, unchanged));
	}

	/**
	 * The offline address book's setting narrows what the member's level scope shows: to the people
	 * it lists, or by those it hides.
	 */
	@Test
	public void offlineAddressBookSettingKeepsTheLevelScope() throws Exception {
		session.app.startService(new Intent(session.app, OffContactService.class));
		OfficeSession.downloadOfflineContacts();
		long account = session.app.getCurrMember().getAccount().getOrgID();
		// 张三 (经理) sees one level below his own and his department with 王五's: 李四 (职员, 财务部) is out of his scope
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("test");
		long[] kept = {DatabaseUtils.longForQuery(db, "select levelscope from offunit where _id = ?", new String[] {"" + account}),
				DatabaseUtils.longForQuery(db, "select levelnum from offlevel where _id = 31", null),
				DatabaseUtils.longForQuery(db, "select levelnum from offlevel where _id = 32", null)};
		levels(db, account, 1, 3, 1);
		DatabaseManager.getInstance().closeDatabase();
		try {
			assertEquals(Arrays.asList("张三"), addressBook(account, 2, "Member|1001", "Member|1002"));
			assertEquals(Arrays.asList("王五", "张三"), addressBook(account, 1, "Member|1002"));
		} finally {
			// the offline database outlives the test
			levels(DatabaseManager.getInstance().openDatabase("test"), account, kept[0], kept[1], kept[2]);
			DatabaseManager.getInstance().closeDatabase();
		}
	}

	/** Sets the account's level scope and the level numbers of 经理 (31) and 职员 (32). */
	private static void levels(SQLiteDatabase db, long account, long scope, long manager, long clerk) {
		db.execSQL("update offunit set levelscope = ? where _id = ?", new Object[] {scope, account});
		db.execSQL("update offlevel set levelnum = ? where _id = ?", new Object[] {manager, 31});
		db.execSQL("update offlevel set levelnum = ? where _id = ?", new Object[] {clerk, 32});
	}

	/** The people the offline address book shows with that setting (2: only those listed, 1: those listed hidden). */
	private List<String> addressBook(long account, int viewSetType, String... listed) throws Exception {
		MAddressBookSetting setting = new MAddressBookSetting();
		setting.setAccountID(account);
		setting.setViewSetType(viewSetType);
		setting.setViewScopeList(Arrays.asList(listed));
		session.app.getSharedPreferences(OffContactService.C_sOffContact_Share_Version, Context.MODE_PRIVATE).edit()
				.putString(OffContactService.C_sShare_AddressBookSetting,
						JSONUtil.writeEntityToJSONString(Collections.singletonMap(account, setting))).commit();
		// the scope is worked out again, as after an update of the offline data
		session.app.getSharedPreferences("OfflineOrgControl", Context.MODE_PRIVATE).edit().putString("currentAccountIDFrom", "-1").commit();
		// read as OffContactManager reads them (its instance may hold an earlier test's app)
		List<String> shown = new ArrayList<String>();
		Cursor people = new OffContactDaoImp(session.app).selectAllUserByAccountID(account, 100,
				DatabaseManager.getInstance().openDatabase("test"));
		while (people.moveToNext()) {
			shown.add(people.getString(people.getColumnIndex("name")));
		}
		people.close();
		DatabaseManager.getInstance().closeDatabase();
		return shown;
	}

	/** The list row drawn for the unit or member of that name, once it has been loaded. */
	private static View row(Activity activity, String name) throws Exception {
		View[] found = new View[1];
		assertTrue("no row " + name, OfficeSession.waitFor(() -> (found[0] = row(activity.getWindow().getDecorView(), name)) != null));
		return found[0];
	}

	private static View row(View view, String name) {
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				Object item = adapter.getItem(i);
				if (item instanceof MChooseOrg && name.equals(((MChooseOrg) item).getPersonInfo() != null
						? ((MChooseOrg) item).getPersonInfo().getName() : ((MChooseOrg) item).getOrgUnit().getName())) {
					return adapter.getView(i, null, (ViewGroup) view);
				}
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = row(((ViewGroup) view).getChildAt(i), name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
