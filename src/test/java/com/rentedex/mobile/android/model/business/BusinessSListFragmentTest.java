package com.rentedex.mobile.android.model.business;

import static com.rentedex.stub.server.OfficeSession.shown;
import static com.rentedex.stub.server.OfficeSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.mobile.android.model.main.MainActivity2;
import com.rentedex.stub.server.OfficeSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 业务应用 on a server older than 6.0: the business menu, put in the all-apps grid from the
 * hidden-apps screen, opens the list of the collaborations sent from its flow templates
 * (BusinessSListFragment), and one of them opens.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessSListFragmentTest {

	private OfficeSession session;
	private String version;

	@Before
	public void setUp() throws Exception {
		session = OfficeSession.login("lisi");
		version = HttpConfigration.getC_sServerversion();
		HttpConfigration.setC_sServerversion("5.6", session.app);
	}

	@After
	public void tearDown() {
		HttpConfigration.setC_sServerversion(version, session.app);
		session.close();
	}

	@Test
	public void businessEntryListsItsTemplatesCollaborations() throws Exception {
		MainActivity2 main = OfficeSession.mainScreen(10003);
		OfficeSession.openApp(main, main.getString(R.string.Menu_hide));
		assertEquals(-1, OfficeSession.app(main, "行政管理"));
		Activity hidden = OfficeSession.open(OfficeSession.nextScreen(main));
		OfficeSession.tap(hidden, hidden.getString(R.string.Menu_hide_business));
		assertTrue(waitFor(() -> shown(hidden, "行政管理") != null));
		View row = shown(hidden, "行政管理");
		while (row.findViewById(R.id.cb_menu_hide) == null) {
			row = (View) row.getParent();
		}
		OfficeSession.tap(row.findViewById(R.id.cb_menu_hide));
		OfficeSession.tap(hidden, hidden.getString(R.string.coll_new_save));
		assertTrue(hidden.isFinishing());

		main = OfficeSession.mainScreen(10003);
		OfficeSession.openApp(main, "行政管理");
		CommonActivity list = OfficeSession.open(OfficeSession.nextScreen(main));
		// lisi's pending 差旅费报销单 was sent from 费用报销, a flow menu of 行政管理; his other pending ones were not
		assertTrue(waitFor(() -> shown(list, "差旅费报销单") != null));
		assertNull(shown(list, "关于办公设备采购渠道的请示"));

		OfficeSession.tap(list, "差旅费报销单");
		Activity show = OfficeSession.open(OfficeSession.nextScreen(list));
		assertTrue(waitFor(() -> OfficeSession.page(show).contains("上海出差三天")));
	}
}
