package com.rentedex.mobile.android.model.carlendar;

import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.stub.server.OfficeSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 日程 (module 12): the month view marks the days of the server's events, lists a day's events, and opens one. */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobTest {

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
	public void monthShowsTheServersEventsAndOneIsOpened() throws Exception {
		final CommonActivity month = Robolectric.buildActivity(CommonActivity.class,
				new Intent(session.app, CommonActivity.class).putExtra(CommonActivity.C_sCommonActivity_Entity, "{\"type\":12}"))
				.setup().get();
		OfficeSession.idle(1000, month);
		// the month title opens the date picker: 16 January 2025
		OfficeSession.tap(month.findViewById(R.id.calendar_month_year_textview));
		OfficeSession.idle(300, month);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2025, 0, 16);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(month, "16\n\u00b7") != null
				&& OfficeSession.shown(month, "准备季度工作例会材料") != null));

		OfficeSession.tap(month, "准备季度工作例会材料");
		ShowCalendarActivity event = OfficeSession.open(OfficeSession.nextScreen(month));
		final ShowCalendarNewActivity shown = OfficeSession.open(OfficeSession.nextScreen(event));
		assertTrue(OfficeSession.waitFor(() -> "准备季度工作例会材料".equals(
				((EditText) shown.findViewById(R.id.et_calendar_new_subject)).getText().toString())));
	}
}
