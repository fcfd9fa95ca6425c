/*
 * Robolectric test that creates an event from the calendar month view and checks it round trip. It
 * sets the subject, picks 每周 on the repeat screen and hands that screen's result back, picks the
 * fourth reminder item, moves the start minute up by one with the time picker's increment button,
 * and saves. After the month screen is paused and resumed, it picks the event's day and the same
 * weekday a week later and expects the subject on both. Reopening the event must show the same
 * repeat, reminder and start. The module's controller is kept so the month screen can be paused
 * and resumed.
 */
package com.rentedex.mobile.android.model.carlendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.stub.server.OfficeSession;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** 日程: a new event (每周, 提前15分钟, its start changed on the time picker) made from the month view shows there on its day and a week later. */
@RunWith(RobolectricTestRunner.class)
public class CalendarNewEventJobTest {

	/**
	 * One login per test, opened in setUp and closed in tearDown.
	 */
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
	public void weeklyEventWithReminderShowsInTheMonth() throws Exception {
		// Kept as a controller, not only its activity, so the month can be paused and resumed
		// after saving.
		ActivityController<CommonActivity> controller = OfficeSession.moduleScreen(12);
		final CommonActivity month = controller.get();
		OfficeSession.idle(1000, month);
		OfficeSession.tap(month.findViewById(R.id.iv_calendar_new));
		ShowCalendarNewActivity event = OfficeSession.open(OfficeSession.nextScreen(month));
		((EditText) event.findViewById(R.id.et_calendar_new_subject)).setText("部门周例会");

		OfficeSession.tap(event.findViewById(R.id.tv_calendar_new_repeat));
		Intent started = OfficeSession.nextScreen(event);
		ShowCalendarRepeatActivity repeat = OfficeSession.open(started);
		OfficeSession.tap(repeat, "每周");
		OfficeSession.tap(repeat, repeat.getString(R.string.common_sure));
		// Passes the repeat screen's result back to the event screen, which is how the chosen 每周
		// reaches its field.
		OfficeSession.returnTo(event, started, repeat);
		OfficeSession.tap(event.findViewById(R.id.tv_calendar_new_alarm));
		// Item 3 is the fourth choice in the reminder list, the one the next assertions expect to
		// read 提前15分钟.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(3);
		assertEquals("每周", ((TextView) event.findViewById(R.id.tv_calendar_new_repeat)).getText().toString());
		assertEquals("提前15分钟", ((TextView) event.findViewById(R.id.tv_calendar_new_alarm)).getText().toString());
		// the start's minute moved on by the time picker's + (a finger tap)
		String start = ((TextView) event.findViewById(R.id.tv_calendar_new_start)).getText().toString().replace(":00", ":01");
		// The expected start was built above by turning ":00" into ":01", e.g. "2025-01-16 09:00"
		// into "2025-01-16 09:01", which holds only while the default start is on a whole hour.
		OfficeSession.tap(event.findViewById(R.id.tv_calendar_new_start));
		AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The picker's views are framework ones, so their ids come from the android package
		// through the system resources and not from the app's R.
		Resources system = Resources.getSystem();
		View minute = picker.findViewById(system.getIdentifier("minute", "id", "android"));
		OfficeSession.tap(minute.findViewById(system.getIdentifier("increment", "id", "android")));
		OfficeSession.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(start, ((TextView) event.findViewById(R.id.tv_calendar_new_start)).getText().toString());
		OfficeSession.tap(event, event.getString(R.string.schedule_save));
		// Saving closes the editor, so isFinishing turning true means the save went through.
		assertTrue(OfficeSession.waitFor(event::isFinishing));

		// back on the month view: the day of the event, and the same weekday a week later
		controller.pause().resume();
		Calendar day = Calendar.getInstance();
		// The start text must match "yyyy-MM-dd HH:mm", or parse throws ParseException and the
		// test fails.
		day.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(start));
		// Week 0 is the event's own day, and week 1 is seven days later, added after each pass.
		// Calendar carries across month ends, so 28 January becomes 4 February.
		for (int week = 0; week < 2; week++, day.add(Calendar.DAY_OF_MONTH, 7)) {
			OfficeSession.pickCalendarDay(month, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
			// The message names the week that failed.
			assertTrue("week " + week, OfficeSession.waitFor(() -> OfficeSession.shown(month, "部门周例会") != null));
		}

		// opened again, it keeps its repeat and reminder
		OfficeSession.tap(month, "部门周例会");
		ShowCalendarActivity opened = OfficeSession.open(OfficeSession.nextScreen(month));
		final ShowCalendarNewActivity shown = OfficeSession.open(OfficeSession.nextScreen(opened));
		// All three values must match at once, and waitFor polls until the editor has loaded them.
		assertTrue(OfficeSession.waitFor(() -> "每周".equals(((TextView) shown.findViewById(R.id.tv_calendar_new_repeat)).getText().toString())
				&& "提前15分钟".equals(((TextView) shown.findViewById(R.id.tv_calendar_new_alarm)).getText().toString())
				&& start.equals(((TextView) shown.findViewById(R.id.tv_calendar_new_start)).getText().toString())));
	}
}
