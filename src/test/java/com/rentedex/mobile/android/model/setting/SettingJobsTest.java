package com.rentedex.mobile.android.model.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentedex.apps.m1.message.vo.pushconfig.MMessageConfig;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.message.MessageBiz;
import com.rentedex.mobile.android.model.base.M1EditText;
import com.rentedex.mobile.android.model.common.androidpn.client.Notifier;
import com.rentedex.mobile.android.model.common.baidupush.MyHuaWeiReceiver;
import com.rentedex.mobile.android.model.common.baidupush.MyXiaoMiReceiver;
import com.rentedex.mobile.android.model.common.menu.view.Entity;
import com.rentedex.mobile.android.model.login.LoadActivity;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.mobile.android.model.main.MainActivity2;
import com.rentedex.mobile.android.model.setting.view.LoadedImage;
import com.rentedex.mobile.android.model.webview.WebviewActivity;
import com.rentedex.stub.server.OfficeSession;
import com.rentedex.stub.server.file.FileStore;
import com.rentedex.stub.server.setting.FeedbackService;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * 设置, from the main screen's settings entry: feedback, push platforms, push messages, change of
 * unit, desktop shortcuts; and pushed messages reaching the receivers while the app is in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

	private OfficeSession session;
	private ActivityController<MainActivity2> main;

	@Before
	public void setUp() throws Exception {
		// Notifier keeps the preferences it first read for the life of the process
		Field prefs = Notifier.class.getDeclaredField("sharedPrefs");
		prefs.setAccessible(true);
		prefs.set(null, null);
		session = OfficeSession.login("zhangsan");
		// the server's identifier, as the server settings screen keeps it (SettingBiz): pushes carry it
		session.app.getSharedPreferences("ServerId", Context.MODE_PRIVATE).edit()
				.putString("server_id", session.server.getData().server("serverIdentifier", "")).commit();
		main = Robolectric.buildActivity(MainActivity2.class).setup();
		OfficeSession.idle(300, null);
	}

	@After
	public void tearDown() {
		session.close();
	}

	/** The settings screen, opened from the main screen's top-left entry: the member's avatar (the default picture). */
	private CommonActivity settings() throws Exception {
		ImageView avatar = (ImageView) main.get().findViewById(R.id.iv_m1bar_hander);
		assertNotNull(avatar.getDrawable());
		OfficeSession.tap(avatar);
		return OfficeSession.open(OfficeSession.nextScreen(main.get()));
	}

	/** The settings page that a row of the settings screen opens (its controller, to leave it). */
	private static ActivityController<SettingActivity> page(Activity settings, int row) throws Exception {
		settings.findViewById(row).performClick();
		Intent started = OfficeSession.nextScreen(settings);
		ActivityController<SettingActivity> page = Robolectric.buildActivity(SettingActivity.class, started).setup();
		OfficeSession.idle(300, page.get());
		return page;
	}

	/** Presses the page's return button; once it finishes, the system stops it. */
	private static void back(ActivityController<SettingActivity> page) throws Exception {
		page.get().findViewById(R.id.ll_m1bar_left).findViewById(R.id.iv_menu).performClick();
		OfficeSession.idle(10000, page.get());
		assertTrue(page.get().isFinishing());
		page.pause().stop().destroy();
	}

	/** The user leaves the app (home key): the main screen stops with the app in the background. */
	private void toBackground() {
		ActivityManager manager = (ActivityManager) session.app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(manager).setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
		main.pause().stop();
	}

	/** A message of this server as its push service sends it, with its own id. */
	private String pushed(String description, long uuid) {
		return "{\"title\":\"移动协同\",\"description\":\"" + description + "\",\"mtype\":\"0\",\"uuid\":" + uuid
				+ ",\"identifer\":\"" + session.server.getData().server("serverIdentifier", "") + "\"}";
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) session.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** The settings screen's rows and switches show their names (the screen scrolls); a tap on a row's name opens its page. */
	@Test
	public void rowsShowTheirNamesAndOpenTheirPages() throws Exception {
		CommonActivity settings = settings();
		for (String name : new String[] { "关于", "切换单位", "首页", "消息推送", "快捷方式", "账号", "推送平台", "意见反馈",
				"手势密码", "声音提示", "震动提示", "自动清除缓存" }) {
			TextView row = OfficeSession.shown(settings, name);
			assertTrue(name, row != null && row.getHeight() > 0);
		}
		// a finger on the row's name: the row takes the tap
		OfficeSession.tap(settings, "关于");
		assertEquals(SettingActivity.C_iSetting_About, OfficeSession.nextScreen(settings).getIntExtra("type", 0));
		OfficeSession.tap(settings, "快捷方式");
		assertEquals(SettingActivity.C_iSetting_Yijian, OfficeSession.nextScreen(settings).getIntExtra("type", 0));
	}

	/** On Wi-Fi, named as a device names it (Robolectric's default network has no type name). */
	private void onWifi() {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) session.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
	}

	@Test
	public void feedbackIsKeptByTheServer() throws Exception {
		onWifi();
		ActivityController<SettingActivity> feedback = page(settings(), R.id.tv_setting_feedback);
		assertEquals(feedback.get().getString(R.string.feedback_email), ((TextView) feedback.get().findViewById(R.id.et_setting_feedback_email)).getHint().toString());
		((M1EditText) feedback.get().findViewById(R.id.cet_setting_feedback_content)).setText("待办列表希望能按时间排序");
		// the module it is about, chosen from the permitted ones
		OfficeSession.tap(feedback.get(), feedback.get().getString(R.string.feedback_category));
		OfficeSession.tap(OfficeSession.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "协同"));
		// a picture, chosen on the picture screen (which hands back its path), goes up at once
		OfficeSession.tap(feedback.get(), feedback.get().getString(R.string.feedback_insert));
		Intent picker = OfficeSession.nextScreen(feedback.get());
		File picture = new File(session.app.getCacheDir(), "todo-list.png");
		byte[] bytes = "\u0089PNG todo list screenshot".getBytes("UTF-8");
		Files.write(picture.toPath(), bytes);
		shadowOf(feedback.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("path", picture.getPath()));
		// until the page has the picture's id back and the server's file store holds it
		assertTrue(OfficeSession.waitFor(() -> {
			Map<String, String> ids = ReflectionHelpers.getField(
					ReflectionHelpers.<Object>getField(feedback.get(), "feedbackFragment"), "attIDMap");
			return ids != null && !ids.isEmpty()
					&& session.server.store(FileStore.class).get(Long.parseLong(ids.values().iterator().next())) != null;
		}));
		OfficeSession.tap(feedback.get(), "发送");
		OfficeSession.idle(10000, feedback.get());
		assertTrue(feedback.get().isFinishing());
		List<Map<String, String>> kept = session.server.store(FeedbackService.Box.class).list();
		assertEquals(1, kept.size());
		assertEquals("待办列表希望能按时间排序", kept.get(0).get("content"));
		assertEquals("张三", kept.get(0).get("name"));
		assertEquals("协同", kept.get(0).get("m1Module"));
		String[] pictures = kept.get(0).get("imageIDList").split("\\|");
		assertEquals(1, pictures.length);
		FileStore.StoredFile stored = session.server.store(FileStore.class).get(Long.parseLong(pictures[0]));
		assertEquals("todo-list.png", stored.name);
		assertArrayEquals(bytes, stored.content);
	}

	@Test
	public void feedbackRefusedOnceKeepsItsPictureForTheRetry() throws Exception {
		onWifi();
		ActivityController<SettingActivity> feedback = page(settings(), R.id.tv_setting_feedback);
		OfficeSession.tap(feedback.get(), feedback.get().getString(R.string.feedback_insert));
		Intent picker = OfficeSession.nextScreen(feedback.get());
		File picture = new File(session.app.getCacheDir(), "todo-list.png");
		Files.write(picture.toPath(), "\u0089PNG todo list screenshot".getBytes("UTF-8"));
		shadowOf(feedback.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("path", picture.getPath()));
		assertTrue(OfficeSession.waitFor(() -> {
			Map<String, String> ids = ReflectionHelpers.getField(
					ReflectionHelpers.<Object>getField(feedback.get(), "feedbackFragment"), "attIDMap");
			return ids != null && !ids.isEmpty();
		}));
		// blank text: the server refuses it and the page stays; the user writes it out and sends again
		M1EditText content = (M1EditText) feedback.get().findViewById(R.id.cet_setting_feedback_content);
		content.setText("  ");
		OfficeSession.tap(feedback.get(), "发送");
		OfficeSession.idle(10000, feedback.get());
		assertFalse(feedback.get().isFinishing());
		content.setText("待办列表希望能按时间排序");
		OfficeSession.tap(feedback.get(), "发送");
		OfficeSession.idle(10000, feedback.get());
		assertTrue(feedback.get().isFinishing());
		List<Map<String, String>> kept = session.server.store(FeedbackService.Box.class).list();
		assertEquals(1, kept.size());
		String ids = kept.get(0).get("imageIDList");
		assertTrue(ids, ids.matches("\\d+\\|"));
		assertEquals("todo-list.png", session.server.store(FileStore.class).get(Long.parseLong(ids.replace("|", ""))).name);
	}

	@Test
	public void feedbackSendsOnlyThePicturesKept() throws Exception {
		onWifi();
		ActivityController<SettingActivity> feedback = page(settings(), R.id.tv_setting_feedback);
		((M1EditText) feedback.get().findViewById(R.id.cet_setting_feedback_content)).setText("待办列表希望能按时间排序");
		for (String name : new String[] { "todo-list.png", "calendar.png" }) {
			OfficeSession.tap(feedback.get(), feedback.get().getString(R.string.feedback_insert));
			Intent picker = OfficeSession.nextScreen(feedback.get());
			File picture = new File(session.app.getCacheDir(), name);
			Files.write(picture.toPath(), ("\u0089PNG " + name).getBytes("UTF-8"));
			shadowOf(feedback.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("path", picture.getPath()));
		}
		GridView grid = (GridView) feedback.get().findViewById(R.id.gv_setting_feedback_image);
		assertTrue(OfficeSession.waitFor(() -> {
			Map<?, ?> ids = ReflectionHelpers.getField(
					ReflectionHelpers.<Object>getField(feedback.get(), "feedbackFragment"), "attIDMap");
			return ids != null && ids.size() == 2 && grid.getAdapter() != null && grid.getAdapter().getCount() == 2;
		}));
		// the first picture taken out again with the cross on its thumbnail
		Adapter thumbnails = grid.getAdapter();
		int first = ((LoadedImage) thumbnails.getItem(0)).getPath().endsWith("todo-list.png") ? 0 : 1;
		((ViewGroup) thumbnails.getView(first, null, grid)).getChildAt(1).performClick();
		OfficeSession.tap(feedback.get(), "发送");
		OfficeSession.idle(10000, feedback.get());
		assertTrue(feedback.get().isFinishing());
		String ids = session.server.store(FeedbackService.Box.class).list().get(0).get("imageIDList");
		assertTrue(ids, ids.matches("\\d+\\|"));
		assertEquals("calendar.png", session.server.store(FileStore.class).get(Long.parseLong(ids.replace("|", ""))).name);
	}

	@Test
	public void mainScreenStartsOnlyTheChosenPushPlatforms() throws Exception {
		// offered because the server has its own push (MPMessagePush); all three are chosen at first
		ActivityController<SettingActivity> options = page(settings(), R.id.ll_settings_pushoptions);
		assertTrue(((CheckBox) options.get().findViewById(R.id.cb_xiaomi)).isChecked());
		options.get().findViewById(R.id.xiaomi_ll).performClick();
		options.get().findViewById(R.id.baidu_ll).performClick();
		back(options);

		// the next main screen starts Huawei only: it does not wait for the others' tokens
		Robolectric.buildActivity(MainActivity2.class).setup();
		assertEquals("default", M1ApplicationContext.xiaoMiToken);
		assertEquals("default", M1ApplicationContext.baiduToken);
	}

	@Test
	public void messagesSwitchedOffAreKeptAndNoLongerNotified() throws Exception {
		ActivityController<SettingActivity> push = page(settings(), R.id.ll_setting_pushmsg);
		final ToggleButton receive = (ToggleButton) push.get().findViewById(R.id.tb_setting_pushmsg_receive);
		assertTrue(OfficeSession.waitFor(() -> receive.isChecked()));
		// while receiving, the modules show; 协同's row opens its levels
		assertNull(OfficeSession.shown(push.get(), "普通"));
		OfficeSession.tap(push.get(), push.get().getString(R.string.xie_tong));
		assertTrue(OfficeSession.shown(push.get(), "普通") != null);
		receive.performClick();
		assertNull(OfficeSession.shown(push.get(), push.get().getString(R.string.xie_tong)));
		back(push);

		long me = session.app.getCurrMember().getOrgID();
		MMessageConfig kept = new MessageBiz().getMessagePushConfig(me, session.activity);
		assertEquals(Integer.valueOf(0), kept.getPromptConfig().getRecevieMessage());

		toBackground();
		MiPushMessage message = new MiPushMessage();
		message.setContent(pushed("你有新的协同！", 1));
		new MyXiaoMiReceiver().onReceivePassThroughMessage(session.app, message);
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void pushedMessagesShowANotificationThatOpensTheApp() throws Exception {
		toBackground();
		MiPushMessage message = new MiPushMessage();
		message.setContent(pushed("李四发来协同《请假申请》", 11));
		new MyXiaoMiReceiver().onReceivePassThroughMessage(session.app, message);
		new MyHuaWeiReceiver().onPushMsg(session.app, pushed("王五发来会议通知", 12).getBytes("UTF-8"), new Bundle());

		List<Notification> shown = notifications();
		assertEquals(2, shown.size());
		List<String> texts = new ArrayList<String>();
		for (Notification n : shown) {
			texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
			Intent opens = shadowOf(n.contentIntent).getSavedIntent();
			assertEquals(LoadActivity.class.getName(), opens.getComponent().getClassName());
			assertEquals("notification", opens.getStringExtra("action"));
		}
		assertTrue(texts.toString(), texts.contains("李四发来协同《请假申请》") && texts.contains("王五发来会议通知"));
	}

	@Test
	public void pushedMessageWithoutItsOwnIdIsNotified() throws Exception {
		toBackground();
		MiPushMessage message = new MiPushMessage();
		message.setContent("{\"title\":\"移动协同\",\"description\":\"李四发来协同《出差申请》\",\"mtype\":\"0\",\"identifer\":\""
				+ session.server.getData().server("serverIdentifier", "") + "\"}");
		new MyXiaoMiReceiver().onReceivePassThroughMessage(session.app, message);

		List<Notification> shown = notifications();
		assertEquals(1, shown.size());
		Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertTrue((opens.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void changedUnitIsTheOneTheAppWorksIn() throws Exception {
		CommonActivity settings = settings();
		assertTrue(OfficeSession.waitFor(() -> settings.findViewById(R.id.ll_setting_changedep).isClickable()));
		ActivityController<SettingActivity> units = page(settings, R.id.ll_setting_changedep);
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(units.get(), "润达华东分公司") != null));
		OfficeSession.tap(units.get(), "润达华东分公司");
		assertTrue(OfficeSession.waitFor(() -> session.app.getCurrMember().getAccount().getOrgID() == 2));

		// the server's session is now in that unit, and the settings screen shows it
		long me = session.app.getCurrMember().getOrgID();
		assertEquals(2, session.server.getSessions().ofMember(me).get(0).getAccountId());
		assertEquals("润达华东分公司", ((TextView) settings().findViewById(R.id.tv_setting_currentdep)).getText().toString());

		// the next member on the device, of the first unit: his contacts tab lists his unit while its
		// offline address book is still to come
		session.loginScreen("lisi", "123456");
		MainActivity2 next = OfficeSession.mainScreen(7);
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(next, "财务部") != null));
	}

	/** 一键创建快捷方式: the page listing what can be sent to the desktop. */
	private Activity shortcuts() throws Exception {
		return page(settings(), R.id.ll_setting_yijian).get();
	}

	/** The item's 发送到桌面, confirmed: the launcher is asked to install a shortcut; what it starts. */
	private Intent sendToDesktop(Activity shortcuts, String item) throws Exception {
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(shortcuts, item) != null));
		OfficeSession.tap(((View) OfficeSession.shown(shortcuts, item).getParent()).findViewById(R.id.tv_home_sendtodesk));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = null;
		for (Intent sent : shadowOf(session.app).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				install = sent;
			}
		}
		return install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
	}

	/** The shortcut tapped on the desktop: the app starts, logs in and opens the main screen; what that opens. */
	private static Intent launch(Intent shortcut) throws Exception {
		Intent started = OfficeSession.nextScreen(OfficeSession.open(shortcut));
		assertEquals(MainActivity2.class.getName(), started.getComponent().getClassName());
		MainActivity2 opened = OfficeSession.open(started);
		// the main screen takes up the shortcut's extras just after it is created (posted 1 ms on)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		return OfficeSession.nextScreen(opened);
	}

	@Test
	public void moduleSentToTheDesktopOpensFromItsShortcut() throws Exception {
		// the modules listed are the all-apps menu as its grid keeps it
		OfficeSession.tab(main.get(), 10003);
		Intent module = launch(sendToDesktop(shortcuts(), session.app.getString(R.string.Menu_Collaboration)));
		assertEquals(CommonActivity.class.getName(), module.getComponent().getClassName());
		assertEquals(1, JSONUtil.parseJSONString(module.getStringExtra(CommonActivity.C_sCommonActivity_Entity), Entity.class).getType());
	}

	@Test
	public void businessMenuSentToTheDesktopOpensFromItsShortcut() throws Exception {
		Activity shortcuts = shortcuts();
		// the business section starts folded
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(shortcuts, shortcuts.getString(R.string.Menu_hide_business)) != null));
		OfficeSession.tap(shortcuts, shortcuts.getString(R.string.Menu_hide_business));
		Intent menu = launch(sendToDesktop(shortcuts, "行政管理"));
		assertEquals(WebviewActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals("7001", menu.getStringExtra("menuID"));
		assertEquals(1004, menu.getIntExtra("type", 0));
	}
}
