package com.rentedex.stub.server;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeResource;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.privilege.PrivilegeBiz;
import com.rentedex.mobile.android.model.base.service.RBACControlService;
import com.rentedex.mobile.android.model.common.menu.view.BaseDragGridView;
import com.rentedex.mobile.android.model.common.menu.view.Entity;
import com.rentedex.mobile.android.model.common.selector.offline.service.OffContactService;
import com.rentedex.mobile.android.model.gesture.App;
import com.rentedex.mobile.android.model.login.LoginMainActivity;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.mobile.android.model.main.MainActivity2;
import com.rentedex.mobile.android.model.task.TaskShowActivity;
import com.rentedex.mobile.android.provider_local.setting.data.SettingDatabase;
import com.rentedex.mobile.android.provider_local.setting.entity.MConnectionInfo;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test support for the jobs that run against the office server replacement (under Robolectric):
 * a server on a free port, entered as the app's server in t_servicesetting, and a member logged
 * in through the login screen, with the member's privileges loaded as LoadActivity loads them.
 * The login screen is the activity the biz classes are then called with.
 */
public class OfficeSession {

	public final OfficeServer server;
	public final App app;
	public LoginMainActivity activity;

	private OfficeSession(OfficeServer server) {
		this.server = server;
		this.app = (App) RuntimeEnvironment.getApplication();
	}

	/** Starts a server and logs the member in (password 123456 for every member of the data). */
	public static OfficeSession login(String loginName) throws Exception {
		OfficeSession session = new OfficeSession(OfficeServer.start(0));
		boolean loggedIn = false;
		try {
			// as after LoadActivity: the app is running, not restored after process death
			M1ApplicationContext.program_mark = 1;
			MConnectionInfo info = new MConnectionInfo();
			info.setUrl("127.0.0.1");
			info.setPort(String.valueOf(session.server.getPort()));
			info.setConnectType(0);
			info.setHasStart(1);
			info.setServiceMarkValue("6.1.0");
			info.setExpandFild1("new");
			new SettingDatabase(session.app).setConnectionInfo(info);
			session.app.clearConnectionInfo();

			LoginMainActivity activity = session.loginScreen(loginName, "123456");
			assertNotNull("logged in", session.app.getCurrMember());
			session.activity = activity;

			// 权限 (LoadActivity.loadPrivilegeMenu)
			MList<MPrivilegeResource> privileges = new PrivilegeBiz().getMemberResourcesById(
					session.app.getCurrMember().getOrgID(), session.app.getCurrMember().getAccount().getOrgID(), activity);
			((RBACControlService) M1ApplicationContext.getInstance().getM1Service("rbac")).setPrivilegeResourceMList(privileges);
			loggedIn = true;
			return session;
		} finally {
			if (!loggedIn) {
				session.close();
			}
		}
	}

	/** Fills in a new login screen and presses login; the screen finishes once logged in. */
	public LoginMainActivity loginScreen(String loginName, String password) throws InterruptedException {
		LoginMainActivity activity = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
		idle(200, activity);
		((EditText) activity.findViewById(R.id.et_login_loginName)).setText(loginName);
		((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
		tap(activity.findViewById(R.id.btn_login_login));
		idle(10000, activity);
		return activity;
	}

	public void close() {
		server.stop();
	}

	/** The logged-in member logs in once more from another device (type 0 is a PC) at this address. */
	public void loginElsewhere(int deviceType, String ip) {
		server.getSessions().open(app.getCurrMember().getOrgID(), app.getCurrMember().getAccount().getOrgID(),
				"device-" + deviceType, deviceType, ip);
	}

	/** Runs the main looper until the activity finishes or the time is up (background calls). */
	public static void idle(long millis, android.app.Activity activity) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end && (activity == null || !activity.isFinishing())) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds or 30 s are up (background calls); false if it never held. */
	public static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** Runs the main looper until some screen starts another (30 s at most); what it started, or null. */
	public static Intent nextScreen(Activity from) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		Intent next = null;
		while (next == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(from).getNextStartedActivity();
			Thread.sleep(20);
		}
		return next;
	}

	/** Opens the screen an intent names, as the system would, and lets its first calls come back. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle(300, activity);
		return activity;
	}

	/** Opens a module's screen (CommonActivity with the Entity of that type), as its grid entry does. */
	public static ActivityController<CommonActivity> moduleScreen(int type) {
		return Robolectric.buildActivity(CommonActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
				.putExtra(CommonActivity.C_sCommonActivity_Entity, "{\"type\":" + type + "}")).setup();
	}

	/** Once the task list (module 23) has loaded, taps its new-task button and enters the subject on the new task's screen. */
	public static TaskShowActivity newTask(CommonActivity taskList, String subject) throws Exception {
		assertTrue(waitFor(() -> taskList.findViewById(R.id.task_list_pb_loading).getVisibility() == View.GONE));
		tap(taskList.findViewById(R.id.iv_task_new));
		TaskShowActivity created = open(nextScreen(taskList));
		((EditText) created.findViewById(R.id.et_task_new1_title)).setText(subject);
		return created;
	}

	/** Once the task list (module 23) has loaded, shows its unfinished tasks and opens the one of that subject. */
	public static TaskShowActivity openUnfinishedTask(CommonActivity taskList, String subject) throws Exception {
		assertTrue(waitFor(() -> taskList.findViewById(R.id.task_list_pb_loading).getVisibility() == View.GONE));
		tap(taskList.findViewById(R.id.ll_tasklist_category_unfinish));
		assertTrue(waitFor(() -> shown(taskList, subject) != null));
		tap(taskList, subject);
		return open(nextScreen(taskList));
	}

	/** Taps the calendar's month title and picks that day in the date picker it opens (month from 0). */
	public static void pickCalendarDay(Activity calendar, int year, int month, int dayOfMonth) throws Exception {
		tap(calendar.findViewById(R.id.calendar_month_year_textview));
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing()));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, dayOfMonth);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Runs the offline contacts download that the main screen starts (OffContactService), as the
	 * system would run the service, and waits until it is done (its last step keeps the address
	 * book settings).
	 */
	public static void downloadOfflineContacts() throws Exception {
		final android.app.Application app = RuntimeEnvironment.getApplication();
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
			if (OffContactService.class.getName().equals(started.getComponent().getClassName())) {
				Robolectric.buildService(OffContactService.class, started).create().startCommand(0, 1);
			}
		}
		waitFor(() -> app.getSharedPreferences(OffContactService.C_sOffContact_Share_Version, -1)
				.contains(OffContactService.C_sShare_AddressBookSetting));
	}

	/** Hands the result of a finished screen back to the screen that started it. */
	public static void returnTo(Activity parent, Intent started, Activity child) {
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** The popup window last shown (the window last added). */
	public static View latestPopup() throws Exception {
		Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
		java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
		views.setAccessible(true);
		List<?> roots = (List<?>) views.get(global);
		return (View) roots.get(roots.size() - 1);
	}

	/** The texts a user sees on the screen (shown TextViews and Buttons, in order), laid out at 480x800. */
	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts a user sees in a window (an activity's or a dialog's decor view). */
	public static List<String> texts(View root) {
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	/** The shown TextView (or Button) with this text in the activity's window, or null; lays the window out first. */
	public static TextView shown(Activity activity, String text) {
		return shown(activity.getWindow().getDecorView(), text);
	}

	/** The shown TextView (or Button) with this text in a window (an activity's or a dialog's decor view), or null. */
	public static TextView shown(View root, String text) {
		texts(root);
		return find(root, text);
	}

	private static TextView find(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The page last loaded (loadDataWithBaseURL) into the screen's web views, or "" before one is. */
	public static String page(Activity activity) {
		return page(activity.getWindow().getDecorView());
	}

	private static String page(View view) {
		if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
			return shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String found = page(((ViewGroup) view).getChildAt(i));
			if (!found.isEmpty()) {
				return found;
			}
		}
		return "";
	}

	/** The first web view in a view tree, or null. */
	public static WebView webView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = webView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the text shown in the activity's window, as a finger would (down and up on its middle). */
	public static void tap(Activity activity, String text) {
		TextView target = shown(activity, text);
		assertNotNull("shown: " + text, target);
		tap(target);
	}

	/** Taps the middle of a laid-out view: the touch goes through its window from the top. A view a finger can't see fails. */
	public static void tap(View view) {
		float[] at = middle(view);
		long now = android.os.SystemClock.uptimeMillis();
		View root = view.getRootView();
		root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, at[0], at[1], 0));
		// a list clicks its item once the pressed state has shown; a second tap would have come by now
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getDoubleTapTimeout()));
	}

	/** Holds a finger on the middle of a laid-out view for that long (real time passes), then lifts it. */
	public static void press(View view, long millis) throws InterruptedException {
		float[] at = middle(view);
		long now = android.os.SystemClock.uptimeMillis();
		View root = view.getRootView();
		root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		Thread.sleep(millis);
		root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + millis, android.view.MotionEvent.ACTION_UP, at[0], at[1], 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Where in its window the middle of a view lies, once laid out; a view a finger can't see fails. */
	private static float[] middle(View view) {
		texts(view.getRootView());
		assertTrue("shown with a size: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return new float[] {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
	}

	/** Scrolls the screen's scroll views until the view is on the screen, as a finger does before it taps a view below. */
	public static void scrollTo(View view) {
		texts(view.getRootView());
		view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
	}

	/** Taps the main screen's bottom tab of that type (its Entity's type) and lets it load. */
	public static void tab(Activity main, int type) throws InterruptedException {
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.bm_button_meun);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			Object tab = tabs.getChildAt(i).getTag();
			if (tab instanceof Entity && ((Entity) tab).getType() == type) {
				tap(tabs.getChildAt(i));
			}
		}
		idle(300, null);
	}

	/** Opens the main screen, as after login, on its bottom tab of that type (its Entity's type). */
	public static MainActivity2 mainScreen(int tabType) throws InterruptedException {
		MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		tab(main, tabType);
		return main;
	}

	/** Opens the main screen's shortcut dialog (from the middle of its bottom bar) and taps its entry of that name. */
	public static void shortcut(MainActivity2 main, String name) throws InterruptedException {
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.bm_button_meun);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (!(tabs.getChildAt(i).getTag() instanceof Entity)) {
				tap(tabs.getChildAt(i));
			}
		}
		idle(300, null);
		GridView grid = (GridView) main.getSupportFragmentManager().findFragmentByTag("dialog").getView()
				.findViewById(R.id.gv_kuaijie_content);
		for (int i = 0; i < grid.getCount(); i++) {
			if (name.equals(((Entity) grid.getItemAtPosition(i)).getName())) {
				tap(grid.getChildAt(i - grid.getFirstVisiblePosition()));
				return;
			}
		}
		fail("in the shortcuts: " + name);
	}

	/** Where the main screen's all-apps grid shows the entry of that name, or -1. */
	public static int app(Activity main, String name) {
		texts(main);
		BaseDragGridView grid = grid(main.getWindow().getDecorView());
		for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
			if (name.equals(((TextView) grid.getChildAt(i).findViewById(R.id.tv_modle)).getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the all-apps grid's entry of that name, once the grid shows it. */
	public static void openApp(Activity main, String name) throws Exception {
		assertTrue("in the grid: " + name, waitFor(() -> app(main, name) >= 0));
		int at = app(main, name);
		BaseDragGridView grid = grid(main.getWindow().getDecorView());
		tap(grid.getChildAt(at));
	}

	private static BaseDragGridView grid(View view) {
		if (view instanceof BaseDragGridView) {
			return (BaseDragGridView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			BaseDragGridView found = grid(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}
