/*
 * Exercises the settings screens against the stub server logged in as zhangsan, checking each
 * result where it lands. The password change is proven by logging in with the old and the new
 * password. Logout is proven by the server's sessions for member 1001. Cache clearing is proven by
 * files written into the app's cache folder and by the notification broadcast reporting the
 * cleared size. Each test builds its activity with Robolectric and waits with OfficeSession.idle
 * before asserting, since the results arrive later.
 */
package com.rentedex.mobile.android.model.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.notification.broad.NotifacationBroadReciever;
import com.rentedex.stub.server.OfficeSession;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 设置: the password changed on the server, logging out, clearing the cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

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
	public void changedPasswordIsTheOnlyOneTheServerAccepts() throws Exception {
		// The old password is 123456, the same value the first login check below expects to stop
		// working. The new password and its confirmation are identical.
		ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_old_password)).setText("123456");
		((EditText) activity.findViewById(R.id.et_new_password)).setText("abc123456");
		((EditText) activity.findViewById(R.id.et_new_password_confirm)).setText("abc123456");
		OfficeSession.tap(activity.findViewById(R.id.ll_confirm_password));
		// Waits up to 10000 ms for the change to reach the server and for the page to finish,
		// which is the sign the change was accepted.
		OfficeSession.idle(10000, activity);
		assertTrue(activity.isFinishing());

		// A login screen that finishes means the login went through. After the change, the old
		// password must fail and the new one must succeed.
		assertFalse(session.loginScreen("zhangsan", "123456").isFinishing());
		assertTrue(session.loginScreen("zhangsan", "abc123456").isFinishing());
	}

	@Test
	public void logoutGoesBackToTheLoginScreen() throws Exception {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		OfficeSession.idle(1000, activity);
		activity.findViewById(R.id.btn_setting_exit).performClick();
		// Logout only proceeds once the exit dialog's positive button is pressed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		OfficeSession.idle(2000, activity);
		assertTrue(activity.isFinishing());
		// The result code is the one named for the load activity, which ties the logout to the
		// login screen the test name expects.
		assertEquals(BaseActivity.C_iBaseActivity_ColseActivity_Code_LoadActivity, shadowOf(activity).getResultCode());
		// Idles with no activity so the logout can reach the server before its session list for
		// member 1001 is read.
		OfficeSession.idle(2000, null);
		assertTrue(session.server.getSessions().ofMember(1001).isEmpty());
	}

	@Test
	public void clearCacheEmptiesTheCacheFolder() throws Exception {
		File cached = new File(session.app.getCacheDir(), "cached.txt");
		// An empty file is enough, because the check below is only whether it still exists after
		// clearing.
		new FileOutputStream(cached).close();
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		OfficeSession.idle(1000, activity);
		activity.findViewById(R.id.btn_setting_clear_m).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		OfficeSession.idle(2000, activity);
		assertFalse(cached.exists());
	}

	@Test
	public void aClearedSizeUnderAKilobyteIsShownInBytes() throws Exception {
		File cached = new File(session.app.getCacheDir(), "small.txt");
		FileOutputStream out = new FileOutputStream(cached);
		// Writes 100 bytes, under a kilobyte, so the reported size should read 100B rather than a
		// kilobyte figure.
		out.write(new byte[100]);
		out.close();
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		OfficeSession.idle(1000, activity);
		OfficeSession.tap(activity.findViewById(R.id.btn_setting_clear_m));
		OfficeSession.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		OfficeSession.idle(2000, activity);
		String shown = null;
		// The loop keeps the last broadcast with the notification action, so the assertion reads
		// the most recent report.
		for (Intent sent : shadowOf(session.app).getBroadcastIntents()) {
			if ("com.rentedex.mobile.notifacation".equals(sent.getAction())) {
				shown = sent.getStringExtra(NotifacationBroadReciever.C_sNotifacationBroad_Content);
			}
		}
		assertEquals("清除完成100B", shown);
	}
}
