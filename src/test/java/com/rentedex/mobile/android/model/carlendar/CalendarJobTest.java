/*
 * Robolectric tests of the calendar module screen (12) for one logged-in member, each driving the
 * screens through OfficeSession and polling with waitFor until the expected text or state shows.
 * The first test picks a January 2025 day on the month view, checks the day is marked and the
 * event is listed, then follows the event through ShowCalendarActivity to ShowCalendarNewActivity.
 * The second sets a server version with a two-digit part and checks that opening the event still
 * leads to ShowCalendarNewActivity. The third empties the stored sync settings, taps sync,
 * confirms the dialog and checks the button stays enabled.
 */
package com.rentedex.mobile.android.model.carlendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.stub.server.OfficeSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 日程 (module 12): the month view marks the days of the server's events (also once another day of it is picked), lists a day's events, and opens one. */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobTest {

	/**
	 * One login per test, opened in setUp and used by the tests through session.app.
	 */
	private OfficeSession session;

	@Before
	public void setUp() throws Exception {
		session = OfficeSession.login("zhangsan");
	}

	@After
	public void tearDown() {
		// JUnit runs @After even when a test fails, so the login is always closed.
		session.close();
	}

	@Test
	public void monthShowsTheServersEventsAndOneIsOpened() throws Exception {
		// The module's controller is only needed for its activity here.
		final Activity month = OfficeSession.moduleScreen(12).get();
		OfficeSession.idle(1000, month);
		// the month title opens the date picker: 16 January 2025
		OfficeSession.pickCalendarDay(month, 2025, 0, 16);
		// A marked day shows as its number, a line break and a middle dot, so "16\n·" and the
		// event's title must both be found before waitFor's result turns true.
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(month, "16\n\u00b7") != null
				&& OfficeSession.shown(month, "准备季度工作例会材料") != null));

		OfficeSession.tap(month, "准备季度工作例会材料");
		// Opening an event passes through ShowCalendarActivity, whose next screen is the editor
		// where the subject is checked.
		ShowCalendarActivity event = OfficeSession.open(OfficeSession.nextScreen(month));
		final ShowCalendarNewActivity shown = OfficeSession.open(OfficeSession.nextScreen(event));
		assertTrue(OfficeSession.waitFor(() -> "准备季度工作例会材料".equals(
				((EditText) shown.findViewById(R.id.et_calendar_new_subject)).getText().toString())));
		// another day of the month shown: its event days stay marked
		OfficeSession.pickCalendarDay(month, 2025, 0, 20);
		// Month 0 is January, since Calendar months start at zero, so this picks 20 January 2025,
		// and 16 must keep its dot.
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(month, "16\n\u00b7") != null));
	}

	@Test
	public void aServerWithATwoDigitVersionPartOpensTheEventOnTheNewScreen() throws Exception {
		// Kept so the finally block can put the version back, even when an assertion fails.
		String version = HttpConfigration.getC_sServerversion();
		// The middle part "10" has two digits, the case this test is about.
		HttpConfigration.setC_sServerversion("5.10.0", session.app);
		try {
			final Activity month = OfficeSession.moduleScreen(12).get();
			OfficeSession.idle(1000, month);
			OfficeSession.pickCalendarDay(month, 2025, 0, 16);
			assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(month, "准备季度工作例会材料") != null));

			OfficeSession.tap(month, "准备季度工作例会材料");
			ShowCalendarActivity event = OfficeSession.open(OfficeSession.nextScreen(month));
			Intent next = OfficeSession.nextScreen(event);
			// Checked first so a missing screen fails as an assertion and not as a
			// NullPointerException in getComponent.
			assertNotNull(next);
			assertEquals(ShowCalendarNewActivity.class.getName(), next.getComponent().getClassName());
		} finally {
			HttpConfigration.setC_sServerversion(version, session.app);
		}
	}

	@Test
	public void syncBeforeTheSyncSettingsArrivedLeavesTheButtonUsable() throws Exception {
		final Activity month = OfficeSession.moduleScreen(12).get();
		OfficeSession.idle(1000, month);
		// Clearing "calsycn" after the first load leaves no sync settings stored, as if they had
		// not arrived yet.
		session.app.getSharedPreferences("calsycn", Context.MODE_PRIVATE).edit().clear().commit();
		View sync = month.findViewById(R.id.iv_menu_search);
		OfficeSession.tap(sync);
		// on a mobile network the number of changes is asked about first
		assertTrue(OfficeSession.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Accepting the question lets the sync run on.
		OfficeSession.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
		OfficeSession.idle(500, month);
		// The button must not be left disabled by a sync that found no settings.
		assertTrue(sync.isEnabled());
	}
}
