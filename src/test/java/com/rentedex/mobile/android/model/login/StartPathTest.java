package com.rentedex.mobile.android.model.login;

import static com.rentedex.stub.server.OfficeSession.nextScreen;
import static com.rentedex.stub.server.OfficeSession.open;
import static com.rentedex.stub.server.OfficeSession.returnTo;
import static com.rentedex.stub.server.OfficeSession.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.privilege.PrivilegeBiz;
import com.rentedex.mobile.android.model.common.dialog.PromptDialog;
import com.rentedex.mobile.android.model.gesture.App;
import com.rentedex.mobile.android.model.gesture.activity.CreateGesturePasswordActivity;
import com.rentedex.mobile.android.model.gesture.activity.UnlockGesturePasswordActivity;
import com.rentedex.mobile.android.model.gesture.view.LockPatternView;
import com.rentedex.mobile.android.model.login.fragment.LoginFragment;
import com.rentedex.mobile.android.model.main.MainActivity2;
import com.rentedex.mobile.android.provider_local.setting.data.SettingDatabase;
import com.rentedex.mobile.android.provider_local.setting.entity.MConnectionInfo;
import com.rentedex.stub.server.OfficeServer;
import com.rentedex.stub.server.OfficeSession;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start path as a user goes it, from LoadActivity, against the office server replacement:
 * the server set on the settings screen, the login screen, the gesture password, the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

	private OfficeServer server;
	private App app;
	private Locale locale;

	@Before
	public void setUp() throws Exception {
		server = OfficeServer.start(0);
		app = (App) RuntimeEnvironment.getApplication();
		// the new-function pages are shown to Chinese users only
		locale = Locale.getDefault();
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
	}

	@After
	public void tearDown() {
		server.stop();
		Locale.setDefault(locale);
	}

	/** 1: with no server set, the splash goes to the login screen, which opens the server settings. */
	@Test
	public void firstStartGoesToLoginScreen() throws Exception {
		LoadActivity load = start();
		assertNotNull(load.findViewById(R.id.tv_cancel_loading));
		LoginMainActivity login = open(expect(LoginMainActivity.class, nextScreen(load)));
		assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.fl_login_replay) instanceof LoginFragment);
		assertEquals("用户名 密码", hint(login, R.id.et_login_loginName) + " " + hint(login, R.id.et_login_password));
		assertTrue(((EditText) login.findViewById(R.id.et_login_password)).getTransformationMethod() instanceof PasswordTransformationMethod);
		expect(ServieceSettingActivity.class, nextScreen(login));
	}

	/** 2: an empty address is refused with a notice on the screen; the one typed in is checked with the server and kept. */
	@Test
	public void settingsScreenChecksAndKeepsTheServer() throws Exception {
		ServieceSettingActivity settings = open(new Intent(app, ServieceSettingActivity.class));
		assertEquals("请输入服务器地址 80 请输入服务器说明", hint(settings, R.id.et_setting_safa_add) + " "
				+ hint(settings, R.id.et_setting_safa_port) + " " + hint(settings, R.id.et_setting_des));
		OfficeSession.tap(settings.findViewById(R.id.btn_setting_server_url_save));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(settings, settings.getString(R.string.Login_Set_Server_Url)) != null));
		assertNull(app.getBaseUrl());

		OfficeSession.tap(settings.findViewById(R.id.et_setting_safa_add));
		((EditText) settings.findViewById(R.id.et_setting_safa_add)).setText("127.0.0.1");
		OfficeSession.tap(settings.findViewById(R.id.et_setting_safa_port));
		((EditText) settings.findViewById(R.id.et_setting_safa_port)).setText(String.valueOf(server.getPort()));
		// the mode tabs: 安全 chosen, then 普通 again, which the server speaks
		OfficeSession.tap(settings.findViewById(R.id.tv_setting_safe));
		OfficeSession.tap(settings.findViewById(R.id.tv_setting_un));
		OfficeSession.tap(settings.findViewById(R.id.btn_setting_server_url_save));
		OfficeSession.idle(10000, settings);
		assertTrue(settings.isFinishing());
		MConnectionInfo kept = new SettingDatabase(app).selectConnectionInfo().get(0);
		assertEquals("127.0.0.1", kept.getUrl());
		assertEquals(String.valueOf(server.getPort()), kept.getPort());
		assertEquals(0, kept.getConnectType());
		// the server's version, from getOAProfile
		assertEquals("6.1.0", kept.getServiceMarkValue());
		assertNotNull(app.getBaseUrl());
		// before login the server answers other calls with 10000
		try {
			new PrivilegeBiz().getMemberResourcesById(1001L, 1L, settings);
			fail();
		} catch (M1Exception e) {
			assertEquals("10000", e.getCode());
		}
	}

	/**
	 * 3 and 4: a wrong password shows the server's message; the right one leads, past the gesture
	 * offer and the new-function pages, to the main screen; the next start logs in with the saved
	 * password straight to it.
	 */
	@Test
	public void loginLeadsToMainScreenAndNextStartGoesStraightThere() throws Exception {
		setServer();
		LoadActivity load = start();
		Intent started = expect(LoginMainActivity.class, nextScreen(load));
		LoginMainActivity login = open(started);
		type(login, "zhangsan", "wrong");
		assertFalse(login.isFinishing());
		// the message, with the one button the dialog sets, which closes it
		View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(texts(prompt).contains("用户名或密码错误"));
		assertEquals(1, Collections.frequency(texts(prompt), "确定"));
		OfficeSession.tap(OfficeSession.shown(prompt, "确定"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		type(login, "zhangsan", "123456");
		assertTrue(login.isFinishing());
		returnTo(load, started, login);

		started = expect(CreateGesturePasswordActivity.class, nextScreen(load));
		CreateGesturePasswordActivity gesture = open(started);
		gesture.onBackPressed();
		returnTo(load, started, gesture);

		started = expect(NewFunctionActivity.class, nextScreen(load));
		NewFunctionActivity pages = open(started);
		texts(pages); // laid out, the pager holds its pages
		OfficeSession.tap(pages.findViewById(R.id.tv_welpage_skip));
		returnTo(load, started, pages);
		expect(MainActivity2.class, nextScreen(load));

		expect(MainActivity2.class, nextScreen(start()));
	}

	/** 5: a gesture drawn twice alike is kept; the next start asks for it and refuses a wrong one. */
	@Test
	public void gestureIsCreatedAndUnlocks() throws Exception {
		setServer();
		LoadActivity load = start();
		Intent started = expect(LoginMainActivity.class, nextScreen(load));
		LoginMainActivity login = open(started);
		type(login, "zhangsan", "123456");
		returnTo(load, started, login);
		CreateGesturePasswordActivity create = open(expect(CreateGesturePasswordActivity.class, nextScreen(load)));
		LockPatternView pad = (LockPatternView) create.findViewById(R.id.gesturepwd_create_lockview);
		draw(pad, 0, 1, 2, 5, 8);
		draw(pad, 0, 1, 2, 5);
		assertEquals(create.getString(R.string.gesture_confirm_error), text(create, R.id.gesturepwd_create_text));
		draw(pad, 0, 1, 2, 5, 8);
		assertEquals(CreateGesturePasswordActivity.C_CREATE_RESULT_OK, shadowOf(create).getResultCode());

		UnlockGesturePasswordActivity unlock = open(expect(UnlockGesturePasswordActivity.class, nextScreen(start())));
		pad = (LockPatternView) unlock.findViewById(R.id.gesturepwd_unlock_lockview);
		draw(pad, 0, 1, 2, 5);
		assertFalse(unlock.isFinishing());
		assertEquals(unlock.getString(R.string.gesture_reset_input_password, "4"), text(unlock, R.id.gesturepwd_unlock_text));
		draw(pad, 0, 1, 2, 5, 8);
		assertTrue(unlock.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
	}

	/** The next start logs in with the saved password also where the device id may not be read. */
	@Test
	public void nextStartLogsInWithoutReadingTheDeviceId() throws Exception {
		setServer();
		LoadActivity load = start();
		Intent started = expect(LoginMainActivity.class, nextScreen(load));
		LoginMainActivity login = open(started);
		type(login, "zhangsan", "123456");
		returnTo(load, started, login);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		expect(CreateGesturePasswordActivity.class, nextScreen(start()));
	}

	/**
	 * 6: a server entry edited from the login screen's settings (its edit icon, a new port, saved,
	 * then saved on the list) is kept in place of the old one and the next login goes to it.
	 */
	@Test
	public void editedServerIsKeptAndUsedForTheNextLogin() throws Exception {
		setServer("1");
		LoginMainActivity login = open(expect(LoginMainActivity.class, nextScreen(start())));
		login.findViewById(R.id.btn_login_setting).performClick();
		ServieceSettingActivity settings = open(expect(ServieceSettingActivity.class, nextScreen(login)));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(settings, "127.0.0.1 : 1 [普通]") != null));
		View entry = (View) OfficeSession.shown(settings, "127.0.0.1 : 1 [普通]").getParent().getParent();
		OfficeSession.tap(entry.findViewById(R.id.iv_setting_server_listitem_edit));
		String port = String.valueOf(server.getPort());
		((EditText) settings.findViewById(R.id.et_setting_safa_port)).setText(port);
		OfficeSession.tap(settings, settings.getString(R.string.Login_Save));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(settings, "127.0.0.1 : " + port + " [普通]") != null));
		OfficeSession.tap(settings, settings.getString(R.string.Login_Save));
		OfficeSession.idle(10000, settings);
		assertTrue(settings.isFinishing());
		List<MConnectionInfo> kept = new SettingDatabase(app).selectConnectionInfo();
		assertEquals(1, kept.size());
		assertEquals(port, kept.get(0).getPort());

		type(login, "zhangsan", "123456");
		assertTrue(login.isFinishing());
	}

	/** Deleting the server in use, first in the list, from the settings puts the other one in use. */
	@Test
	public void deletingTheServerInUsePutsTheOtherInUse() throws Exception {
		setServer();
		setServer("1");
		setServer();
		LoginMainActivity login = open(expect(LoginMainActivity.class, nextScreen(start())));
		OfficeSession.tap(login.findViewById(R.id.btn_login_setting));
		ServieceSettingActivity settings = open(expect(ServieceSettingActivity.class, nextScreen(login)));
		String port = String.valueOf(server.getPort());
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(settings, "127.0.0.1 : " + port + " [普通]") != null));
		View entry = (View) OfficeSession.shown(settings, "127.0.0.1 : " + port + " [普通]").getParent().getParent();
		OfficeSession.tap(entry.findViewById(R.id.iv_setting_server_listitem_edit));
		OfficeSession.tap(settings.findViewById(R.id.btn_setting_server_url_delete));
		OfficeSession.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		OfficeSession.idle(3000, settings);
		List<MConnectionInfo> kept = new SettingDatabase(app).selectConnectionInfo();
		assertEquals(1, kept.size());
		assertEquals("1", kept.get(0).getPort());
		assertEquals(1, kept.get(0).getHasStart());
	}

	/** The server as the settings screen keeps it (job 2). */
	private void setServer() {
		setServer(String.valueOf(server.getPort()));
	}

	/** The server kept at that port. */
	private void setServer(String port) {
		MConnectionInfo info = new MConnectionInfo();
		info.setUrl("127.0.0.1");
		info.setPort(port);
		info.setConnectType(0);
		info.setHasStart(1);
		info.setServiceMarkValue("6.1.0");
		info.setExpandFild1("new");
		new SettingDatabase(app).setConnectionInfo(info);
		app.clearConnectionInfo();
	}

	/** The program started from the launcher. */
	private static LoadActivity start() {
		return Robolectric.buildActivity(LoadActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	private static Intent expect(Class<?> screen, Intent started) {
		assertNotNull(started);
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return started;
	}

	/** Types into the login screen and presses login; waits for the answer. */
	private static void type(LoginMainActivity login, String name, String password) throws Exception {
		((EditText) login.findViewById(R.id.et_login_loginName)).setText(name);
		((EditText) login.findViewById(R.id.et_login_password)).setText(password);
		OfficeSession.tap(login.findViewById(R.id.btn_login_login));
		// until logged in or the server's answer is shown
		OfficeSession.waitFor(() -> login.isFinishing()
				|| ShadowDialog.getLatestDialog() instanceof PromptDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	/** Draws on the 3x3 pad through the cells 0..8 (row by row), as a finger would. */
	private static void draw(LockPatternView pad, int... cells) throws Exception {
		pad.layout(0, 0, 300, 300);
		float w = (300 - pad.getPaddingLeft() - pad.getPaddingRight()) / 3f;
		float h = (300 - pad.getPaddingTop() - pad.getPaddingBottom()) / 3f;
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			float x = pad.getPaddingLeft() + (cells[i] % 3 + 0.5f) * w;
			float y = pad.getPaddingTop() + (cells[i] / 3 + 0.5f) * h;
			pad.onTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pad.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		OfficeSession.idle(300, null);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String hint(Activity activity, int id) {
		return String.valueOf(((TextView) activity.findViewById(id)).getHint());
	}
}
