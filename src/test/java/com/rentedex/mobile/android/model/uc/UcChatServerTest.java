package com.rentedex.mobile.android.model.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.uc.bean.ChatMessage;
import com.rentedex.mobile.android.model.uc.bean.UcChatParam;
import com.rentedex.mobile.android.model.uc.bean.UcMessage;
import com.rentedex.mobile.android.model.uc.connection.UCConstants;
import com.rentedex.mobile.android.model.uc.connection.UCNotificationService;
import com.rentedex.mobile.android.model.uc.connection.UCXmppManager;
import com.rentedex.mobile.android.model.uc.ui.UCChatActivity;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;
import com.rentedex.stub.server.OfficeSession;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * 聊天: 张三 (member 1001) logs in to the chat server (prosody on 127.0.0.1:5222, started by
 * .ci/run) through the app's UC login, sends a text from the chat screen to 李四 (1002), who is a
 * plain Smack connection here, and 李四's answer reaches the open chat screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UcChatServerTest {

	private OfficeSession session;
	private XMPPConnection other;
	private ServiceController<UCNotificationService> service;
	private ActivityController<UCChatActivity> chat;

	@Before
	public void setUp() throws Exception {
		session = OfficeSession.login("zhangsan");
	}

	@After
	public void tearDown() {
		if (chat != null) {
			chat.pause().stop().destroy();
		}
		if (service != null) {
			service.destroy();
		}
		if (other != null) {
			other.disconnect();
		}
		session.close();
	}

	@Test
	public void textIsSentAndAnswerIsShown() throws Exception {
		final AppContext app = session.app;
		// UC登录信息 from the office server, then the UC service that LoadActivity starts after login
		UCJumpUtils.getInstance().initUcLoginInfo(1001, app, session.activity);
		assertTrue("UC login info saved", waitFor(10000, new Callable<Boolean>() {
			public Boolean call() {
				return app.getSharedPreferences("mobile", Context.MODE_PRIVATE).getString(UCConstants.UC_HOST, null) != null;
			}
		}));
		assertEquals("1001@localhost", app.getMemCache("jid"));
		final Intent[] started = new Intent[1];
		assertTrue("UC service started", waitFor(5000, new Callable<Boolean>() {
			public Boolean call() {
				Intent intent;
				while ((intent = shadowOf(app).getNextStartedService()) != null) {
					if (UCNotificationService.class.getName().equals(intent.getComponent().getClassName())) {
						started[0] = intent;
					}
				}
				return started[0] != null;
			}
		}));
		service = Robolectric.buildService(UCNotificationService.class, started[0]).create().startCommand(0, 1);
		assertTrue("logged in to the chat server on 127.0.0.1:5222 (prosody, see .ci/run)",
				waitFor(30000, new Callable<Boolean>() {
					public Boolean call() {
						UCXmppManager manager = app.getUcXmppManager();
						return manager != null && manager.isAuthenticated() && AppContext.JID.length() > 0;
					}
				}));
		assertEquals("1001@localhost/mobile", AppContext.JID);

		// 李四 on a plain Smack connection
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "localhost");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		other = new XMPPConnection(config);
		other.connect();
		other.login("1002", "123456", "test");
		final BlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
		other.addPacketListener(new PacketListener() {
			public void processPacket(Packet packet) {
				received.add((Message) packet);
			}
		}, new PacketTypeFilter(Message.class));

		// the chat screen as the contact card opens it
		Intent intent = new Intent(app, UCChatActivity.class);
		intent.putExtra("UC_CHAT", new UcChatParam(app.getMemCache("jid"), "1002@localhost", "张三", "李四", "", "chat", "1002"));
		chat = Robolectric.buildActivity(UCChatActivity.class, intent).setup();
		final UCChatActivity activity = chat.get();
		((EditText) activity.findViewById(R.id.text_editor)).setText("下午三点开会");
		((Button) activity.findViewById(R.id.send_button)).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Message sent = received.poll(10, TimeUnit.SECONDS);
		assertNotNull("李四 receives the text", sent);
		assertEquals("下午三点开会", sent.getBody());
		assertEquals("1001@localhost/mobile", sent.getFrom());
		assertTrue(sent.toXML().contains("<name>张三</name>"));
		assertEquals("下午三点开会", last(activity).getBody());

		// 李四 answers as the app does, with the names in the UC extension
		UcMessage answer = new UcMessage();
		answer.setTo("1001@localhost");
		answer.setType(Message.Type.chat);
		answer.setName("李四");
		answer.setToname("张三");
		answer.setBody("收到，准时到");
		other.sendPacket(answer);
		assertTrue("the answer reaches the chat screen", waitFor(10000, new Callable<Boolean>() {
			public Boolean call() {
				return "收到，准时到".equals(last(activity).getBody());
			}
		}));
		ChatMessage shown = last(activity);
		assertEquals("1002@localhost", shown.getJid());
		assertEquals("李四", shown.getName());
		assertEquals(2, activity.messages.size());
		assertNotNull("kept as the latest message of the conversation", app.lastMessageMap.get(app.getMessageKey(shown)));
	}

	private static ChatMessage last(UCChatActivity activity) {
		return activity.messages.isEmpty() ? new ChatMessage() : activity.messages.get(activity.messages.size() - 1);
	}

	/** Runs the main looper until the condition holds or the time is up. */
	private static boolean waitFor(long millis, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(50);
		}
	}
}
