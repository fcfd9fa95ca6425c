/*
 * Lists module 10's bulletins, opens one, then searches by title from the same list's action bar.
 * Each step waits for text to show before tapping, since loads happen in the background. The
 * session is logged in before the test and closed after it.
 */
package com.rentedex.mobile.android.model.publicinfo.bulletin;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.stub.server.OfficeSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 公告 (module 10): the unit's bulletins in the list, one opened, and the title search from the list. */
@RunWith(RobolectricTestRunner.class)
public class BulletinJobTest {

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
	public void bulletinIsListedOpenedAndFound() throws Exception {
		final CommonActivity list = OfficeSession.moduleScreen(10).get();
		// Both bulletins must be listed before either is tapped.
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(list, "关于春节放假安排的通知") != null
				&& OfficeSession.shown(list, "办公楼消防演练通知") != null));

		OfficeSession.tap(list, "办公楼消防演练通知");
		final BulletinContentActivity bulletin = OfficeSession.open(OfficeSession.nextScreen(list));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(bulletin, "办公楼消防演练通知") != null));

		// The list activity stays available after the bulletin opens, so its bar's right button
		// starts the search screen.
		OfficeSession.tap(list.getM1Bar().getRightBarButton());
		final BulletinSearchActivity search = OfficeSession.open(OfficeSession.nextScreen(list));
		((EditText) search.findViewById(R.id.et_flow_search_title)).setText("春节");
		OfficeSession.tap(search.findViewById(R.id.imbtn_flow_search_search));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(search, "关于春节放假安排的通知") != null));
		// The search by "春节" must leave the other bulletin out of the results.
		assertNull(OfficeSession.shown(search, "办公楼消防演练通知"));
	}
}
