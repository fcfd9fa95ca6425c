/*
 * Background service that logs in to an XMPP server with the host, port and account stored in the
 * client_preferences file, and passes the body of each incoming message to Notifier. Connecting
 * and disconnecting run as tasks on one single-thread executor, so they never overlap and run in
 * the order they were submitted. Every start command queues a connect, which does nothing when the
 * service is already connected and logged in.
 */
package com.rentedex.mobile.android.model.common.androidpn.client;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.rentedex.mobile.android.M1ApplicationContext;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 消息推送服务：用client_preferences中保存的XMPP地址和账号登录推送服务器，
 * 收到的消息交给Notifier在通知栏提醒。
 */
public class NotificationService extends Service {

	private static final String LOGTAG = LogUtil.makeLogTag(NotificationService.class);
	private static final String C_sResource = "AndroidpnClient";

	private ExecutorService executor;
	private XMPPConnection connection;

	/**
	 * Explicit intent built on the application context, so it can start or stop the service from
	 * anywhere.
	 */
	public static Intent getIntent() {
		return new Intent(M1ApplicationContext.getInstance(), NotificationService.class);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		executor = Executors.newSingleThreadExecutor();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		executor.submit(new Runnable() {
			@Override
			public void run() {
				connect();
			}
		});
		// START_STICKY asks the system to restart the service after it is killed, which queues a
		// new connect.
		return START_STICKY;
	}

	private void connect() {
		if (connection != null && connection.isConnected() && connection.isAuthenticated()) {
			return;
		}
		SharedPreferences prefs = getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
		String host = prefs.getString("XMPP_HOST", "");
		// Port 5222 is used when no port was saved.
		int port = prefs.getInt("XMPP_PORT", 5222);
		String username = prefs.getString("XMPP_USERNAME", "");
		String password = prefs.getString("XMPP_PASSWORD", "");
		// Without a host or username there is nothing to log in to, so the method returns and a
		// later start tries again.
		if ("".equals(host) || "".equals(username)) {
			Log.d(LOGTAG, "no xmpp account");
			return;
		}
		try {
			ConnectionConfiguration config = new ConnectionConfiguration(host, port);
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
			connection = new XMPPConnection(config);
			connection.connect();
			// The listener is registered before login, so it is in place when the first messages
			// arrive. The filter passes only Message packets, which the cast below relies on.
			connection.addPacketListener(new PacketListener() {
				@Override
				public void processPacket(Packet packet) {
					String body = ((Message) packet).getBody();
					if (body != null) {
						Notifier.disintegrateMessage(body, NotificationService.this);
					}
				}
			}, new PacketTypeFilter(Message.class));
			connection.login(username, password, C_sResource);
			Log.d(LOGTAG, "logged in as " + username);
		} catch (Exception e) {
			Log.e(LOGTAG, "connect failed: " + e);
			// Any failure drops the partly opened connection, so the next connect starts fresh.
			disconnect();
		}
	}

	private void disconnect() {
		if (connection != null) {
			try {
				connection.disconnect();
			} catch (Exception e) {
				Log.e(LOGTAG, "disconnect failed: " + e);
			}
			connection = null;
		}
	}

	@Override
	public void onDestroy() {
		// The disconnect is queued behind any pending connect. shutdown still runs tasks already
		// submitted, so the disconnect can happen after super.onDestroy returns.
		executor.submit(new Runnable() {
			@Override
			public void run() {
				disconnect();
			}
		});
		executor.shutdown();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
