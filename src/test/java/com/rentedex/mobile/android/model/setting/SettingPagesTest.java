/*
 * Opens single settings pages directly by their "type" extra, without passing through the settings
 * list, against the stub server logged in as zhangsan. The tests cover the default home tab, the
 * account page with another device and its forced logout, and the about page. The about page
 * checks are its contact rows, its behaviour without a mail app, and its request log revealed by
 * taps on the logo. Each page comes from page(), which builds a SettingActivity for the given
 * type, runs it through setup and waits 1000 ms. Each test therefore reads a page that has had
 * time to load.
 */
package com.rentedex.mobile.android.model.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.stub.server.OfficeSession;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 设置: 默认首页, 账号页（在线设备、强制退出）, 关于页（接口调试记录）. */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {

	private OfficeSession session;

	@Before
	public void setUp() throws Exception {
		session = OfficeSession.login("zhangsan");
	}

	@After
	public void tearDown() {
		session.close();
	}

	private static SettingActivity page(int type) throws InterruptedException {
		// The application context comes from RuntimeEnvironment because this helper is static and
		// no activity exists yet to start from.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("type", type);
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		OfficeSession.idle(1000, activity);
		return activity;
	}

	@Test
	public void chosenHomeTabIsKept() throws Exception {
		SettingActivity activity = page(SettingActivity.C_iSetting);
		// Before any choice the page shows 待办 and not 全部应用, so the later presence of 全部应用 can only
		// come from the tap.
		assertTrue(OfficeSession.texts(activity).contains("待办"));
		assertFalse(OfficeSession.texts(activity).contains("全部应用"));
		activity.findViewById(R.id.ll_setting_homepage).performClick();
		OfficeSession.idle(300, null);
		ArrayList<View> found = new ArrayList<View>();
		// The option is found by its text in the latest dialog's window, and the first match is
		// the one tapped.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "全部应用", View.FIND_VIEWS_WITH_TEXT);
		OfficeSession.tap(found.get(0));
		OfficeSession.idle(300, null);
		assertTrue(OfficeSession.texts(activity).contains("全部应用"));
		// A newly built page must show the choice too, which proves it was stored and not only
		// drawn on the first page.
		assertTrue(OfficeSession.texts(page(SettingActivity.C_iSetting)).contains("全部应用"));
	}

	@Test
	public void accountShowsTheOtherDeviceAndLogsItOut() throws Exception {
		session.loginElsewhere(0, "10.1.2.3");
		SettingActivity activity = page(SettingActivity.C_iSetting_Account);
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(activity, "电脑   IP：10.1.2.3") != null));
		assertTrue(OfficeSession.texts(activity).contains("手机   Android"));

		activity.findViewById(R.id.btn_setting_account_logout).performClick();
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(activity, "电脑   IP：10.1.2.3") == null));
		// After the forced logout, exactly one session remains on the server for this member.
		assertEquals(1, session.server.getSessions().ofMember(session.app.getCurrMember().getOrgID()).size());
	}

	/** The about page's rows show the number, address and site that a tap on them dials, mails and opens. */
	@Test
	public void aboutRowsDialMailAndOpenWhatTheyShow() throws Exception {
		SettingActivity activity = page(SettingActivity.C_iSetting_About);
		int[] rows = { R.id.tv_setting_about_tel, R.id.tv_setting_about_email, R.id.tv_setting_about_website };
		// These actions pair with the rows above by index: the telephone row with ACTION_CALL, the
		// email row with ACTION_SENDTO and the website row with ACTION_VIEW.
		String[] actions = { Intent.ACTION_CALL, Intent.ACTION_SENDTO, Intent.ACTION_VIEW };
		for (int i = 0; i < rows.length; i++) {
			TextView row = (TextView) activity.findViewById(rows[i]);
			OfficeSession.tap(row);
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(actions[i], started.getAction());
			// The row text must end with the URI's scheme-specific part, for example the address
			// after "mailto:". This means what the row shows is exactly what the tap uses.
			assertTrue(row.getText() + " " + started.getData(), row.getText().toString().endsWith(started.getData().getSchemeSpecificPart()));
		}
	}

	/** Without a mail app the email row says so instead of crashing the page. */
	@Test
	public void aboutEmailRowWithoutMailAppShowsAToast() throws Exception {
		SettingActivity activity = page(SettingActivity.C_iSetting_About);
		// With checkActivities on, Robolectric refuses to start an activity that nothing resolves,
		// which stands for a device without a mail app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		OfficeSession.tap(activity.findViewById(R.id.tv_setting_about_email));
		assertEquals("本设备不支持此功能", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutListsTheRequestsOnceDebugIsOn() throws Exception {
		SettingActivity activity = page(SettingActivity.C_iSetting_About);
		for (int i = 0; i < 5; i++) {
			activity.findViewById(R.id.img_about_m1).performClick();
		}
		// After five taps on the logo no dialog has appeared, so the threshold is the sixth tap.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		activity.findViewById(R.id.img_about_m1).performClick();
		String log = String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The revealed log must already hold an entry naming mLoginManager, so requests made
		// before the page opened are included.
		assertTrue(log, log.contains("Manager:mLoginManager"));
	}
}
