/*
 * Robolectric test of the calendar sync settings, which choose the kinds synced to the phone's
 * calendar. Opening the main screen must first store the member's settings under "calsycndata" in
 * the "calsycn" preferences. The settings screen then opens a second SettingActivity for 日历同步,
 * where 任务, 会议 and 计划 are each tapped once. After that screen is paused, the config read back
 * through CalendarBiz must show tasks and meetings off, plans on, and events still on.
 */
package com.rentedex.mobile.android.model.carlendar;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.rentedex.apps.m1.calendar.vo.sync.MCalendarSyncConfig;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.calendar.CalendarBiz;
import com.rentedex.mobile.android.model.main.MainActivity2;
import com.rentedex.mobile.android.model.setting.SettingActivity;
import com.rentedex.stub.server.OfficeSession;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 日历同步设置: the kinds synced to the phone's calendar, changed in the settings and kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class CalendarSyncSettingsJobTest {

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
	public void syncedKindsAreChangedAndKept() throws Exception {
		// the main screen fetches the member's sync settings
		Robolectric.buildActivity(MainActivity2.class).setup();
		// The stored key shows the main screen has fetched the settings the sync page reads.
		assertTrue(OfficeSession.waitFor(() -> session.app.getSharedPreferences("calsycn", Context.MODE_PRIVATE)
				.contains("calsycndata")));

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		OfficeSession.idle(1000, settings);
		OfficeSession.tap(settings, "日历同步");
		Intent started = OfficeSession.nextScreen(settings);
		// The sync page is another SettingActivity built from the intent the first one started.
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, started).setup();
		SettingActivity sync = controller.get();
		OfficeSession.idle(300, sync);
		// tasks and meetings no longer synced, plans now synced
		OfficeSession.tap(sync, "任务");
		OfficeSession.tap(sync, "会议");
		OfficeSession.tap(sync, "计划");
		// Pausing leaves the sync page, and the check below expects the server's config to change
		// only after it.
		controller.pause();

		assertTrue(OfficeSession.waitFor(() -> {
			// A new CalendarBiz reads the config again on every poll, so the changed flags are
			// seen once they arrive. The event flag was not tapped, so it must stay on.
			MCalendarSyncConfig kept = new CalendarBiz().getCalendarSynConfig(new HashMap<String, Object>(), session.activity);
			return !kept.getTaskSyncConfigItem().isSyncFlag() && !kept.getMeetingSyncCofigItem().isSyncFlag()
					&& kept.getPlanSyncConfigItem().isSyncFlag() && kept.getEventSyncConfigItem().isSyncFlag();
		}));
	}
}
