package com.rentedex.mobile.android.model.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.rentedex.mobile.android.biz.login.LoginService;
import com.rentedex.mobile.android.biz.setting.SettingBiz;
import com.rentedex.mobile.android.model.common.androidpn.client.utils.MessagePushRequest;
import com.rentedex.stub.server.OfficeSession;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * 推送: after login the main screen registers with the push services (the server offers its own
 * push, MPMessagePush, so all three start): Xiaomi's and Huawei's hand the app's receivers their
 * tokens, Baidu's finds no receiver of the app, and after its poll the main screen registers the
 * tokens with the server, which keeps them. Once the user has left the app, a message Xiaomi's
 * service passes through is shown as a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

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
	public void mainScreenRegistersThePushTokensAndShowsAPushedMessage() throws Exception {
		// the server settings, saved as their screen saves them, keep the server's identifier, which its messages carry
		new SettingBiz().setConnectionInfo(new SettingBiz().getConnectionInfo(session.activity).get(0), session.activity);
		ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
		MainActivity2 activity = controller.get();
		OfficeSession.idle(26000, activity);
		String token = MessagePushRequest.getToken();
		assertTrue(token, token.matches("baidu___\\|\\|\\|xiaomi___\\w+\\|\\|\\|huawei___\\w+"));
		// kept by the server: only a kept token can be unregistered
		assertTrue(new LoginService().unregisterPushServiceByToken(token, activity).isValue());

		ActivityManager.RunningAppProcessInfo left = new ActivityManager.RunningAppProcessInfo(activity.getPackageName(), 1, null);
		left.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(left));
		controller.pause().stop();
		MiPushMessage message = new MiPushMessage();
		message.setContent("{\"identifer\":\"" + session.server.getData().server("serverIdentifier", "")
				+ "\",\"title\":\"移动办公\",\"description\":\"李四发起协同\",\"mtype\":\"0\",\"uuid\":9101}");
		activity.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(activity.getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
		OfficeSession.idle(300, null);
		Notification shown = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("李四发起协同", shadowOf(shown).getContentText().toString());
	}
}
