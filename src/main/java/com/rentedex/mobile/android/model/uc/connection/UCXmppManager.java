/*
 * Owns the XMPP connection. connect() and disconnect() queue work on one single-thread executor,
 * so connecting, logging in and teardown never overlap. doConnect reads host, port, service name
 * and credentials from the "mobile" preferences and opens a connection with Smack's own
 * reconnection turned off. It then registers the packet listener, logs in and publishes the JID to
 * AppContext. Failures, and error closes other than a login conflict, start an
 * UCReconnectionThread, which is replaced once a previous one has ended.
 */
package com.rentedex.mobile.android.model.uc.connection;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.bean.ChatMessage;
import com.rentedex.mobile.android.model.uc.bean.FeedIQProvider;
import com.rentedex.mobile.android.model.uc.common.SendPacket;
import com.rentedex.mobile.android.model.uc.ui.MyPacketListener;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ProviderManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 管理与聊天服务器（XMPP）的连接：按保存的UC登录信息连接并登录，登录后注册消息监听；
 * 连接异常断开时由 UCReconnectionThread 按间隔重连
 */
public class UCXmppManager {

	private static final String LOGTAG = "UCXmppManager";

	private final Context context;
	private final AppContext app;
	private final SharedPreferences sharedPrefs;
	private final Handler handler;
	/** 连接、登录都在这个线程上依次执行 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final ConnectionListener connectionListener;
	/**
	 * volatile because startReconnectionThread may replace it while disconnect and the executor
	 * thread read it.
	 */
	private volatile UCReconnectionThread reconnection;

	/**
	 * volatile because it is written on the executor thread and read by isConnected and
	 * getConnection from any thread.
	 */
	private volatile XMPPConnection connection;
	private MyPacketListener packetListener;

	public UCXmppManager(Context context) {
		this.context = context;
		this.app = (AppContext) context.getApplicationContext();
		this.sharedPrefs = context.getSharedPreferences("mobile", Context.MODE_PRIVATE);
		// Main-looper handler, exposed through getHandler for posting UI work.
		this.handler = new Handler(Looper.getMainLooper());
		// Created but not started; startReconnectionThread starts it when the first failure
		// occurs.
		this.reconnection = new UCReconnectionThread(this);
		this.connectionListener = new ConnectionListener() {

			@Override
			public void connectionClosed() {
				CMPLog.i(LOGTAG, "connectionClosed");
			}

			@Override
			public void connectionClosedOnError(Exception e) {
				CMPLog.e(LOGTAG, "connectionClosedOnError " + e.getMessage());
				// 在别处登录时不再重连
				String message = String.valueOf(e.getMessage());
				if (message.contains("conflict") || message.contains("Replaced by new connection")) {
					return;
				}
				startReconnectionThread();
			}

			@Override
			public void reconnectingIn(int seconds) {
				CMPLog.i(LOGTAG, "reconnectingIn " + seconds);
			}

			@Override
			public void reconnectionSuccessful() {
				CMPLog.i(LOGTAG, "reconnectionSuccessful");
			}

			@Override
			public void reconnectionFailed(Exception e) {
				CMPLog.e(LOGTAG, "reconnectionFailed " + e.getMessage());
			}
		};
		// UC服务的IQ应答按原样保存，交给 DomXMLReader 解析
		FeedIQProvider provider = new FeedIQProvider();
		// Registration is process-wide in ProviderManager, not tied to this connection, and it is
		// repeated each time a manager is constructed.
		ProviderManager pm = ProviderManager.getInstance();
		pm.addIQProvider("filetrans", SendPacket.NS_FILETRANS, provider);
		pm.addIQProvider("microtalk", SendPacket.NS_MICROTALK, provider);
		pm.addIQProvider("member", SendPacket.NS_MEMBER, provider);
		pm.addIQProvider("group", SendPacket.NS_GROUP, provider);
		pm.addIQProvider("query", SendPacket.NS_HISTORY, provider);
	}

	public Handler getHandler() {
		return handler;
	}

	public ConnectionListener getConnectionListener() {
		return connectionListener;
	}

	public XMPPConnection getConnection() {
		return connection;
	}

	public MyPacketListener getNotificationPacketListener() {
		return packetListener;
	}

	public boolean isConnected() {
		return connection != null && connection.isConnected();
	}

	public boolean isAuthenticated() {
		return connection != null && connection.isConnected() && connection.isAuthenticated();
	}

	/**
	 * 连接并登录（在后台线程执行），已登录时不做事
	 */
	public void connect() {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				doConnect();
			}
		});
	}

	private void doConnect() {
		// When already logged in, this only cancels pending reconnection, so calling connect()
		// repeatedly is harmless.
		if (isAuthenticated()) {
			reconnection.setReconnect(false);
			return;
		}
		// After an explicit logout, no connection is attempted; startReconnectionThread checks the
		// same flag.
		if (sharedPrefs.getBoolean(UCConstants.UC_IsLoginOut, false)) {
			return;
		}
		String host = sharedPrefs.getString(UCConstants.UC_HOST, "");
		int port = sharedPrefs.getInt(UCConstants.UC_PORT, 5222);
		String serviceName = sharedPrefs.getString(UCConstants.UC_SERVICENAME, AppContext.serviceName);
		String username = sharedPrefs.getString(UCConstants.UC_USERNAME, "");
		String password = sharedPrefs.getString(UCConstants.UC_PASSWORD, "");
		// Missing host or username stops here without scheduling a reconnect; an empty password is
		// still tried.
		if (host.length() == 0 || username.length() == 0) {
			CMPLog.e(LOGTAG, "没有UC登录信息");
			return;
		}
		try {
			// A still-open connection is reused, for example after an earlier login failure; a new
			// one is built only when none exists or the old one has closed.
			if (connection == null || !connection.isConnected()) {
				ConnectionConfiguration config = new ConnectionConfiguration(host, port, serviceName);
				config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
				config.setSASLAuthenticationEnabled(true);
				// Smack's automatic reconnect is off; UCReconnectionThread takes over, triggered
				// from connectionClosedOnError and the catch blocks below.
				config.setReconnectionAllowed(false);
				XMPPConnection newConnection = new XMPPConnection(config);
				newConnection.connect();
				// The listener is added only after connect() succeeds, so a connect failure is
				// handled by the catch blocks, not the listener.
				newConnection.addConnectionListener(connectionListener);
				connection = newConnection;
				CMPLog.i(LOGTAG, "已连接 " + host + ":" + port);
			}
			if (packetListener == null) {
				packetListener = new MyPacketListener(context, app);
			}
			// Removing the listener first keeps a reused connection from registering the same
			// listener twice, which would deliver each packet twice.
			connection.removePacketListener(packetListener);
			connection.addPacketListener(packetListener, new OrFilter(new PacketTypeFilter(Message.class),
					new PacketTypeFilter(IQ.class)));
			connection.login(username, password, AppContext.RESOURCE_NAME);
			AppContext.JID = connection.getUser();
			// AppContext.JID holds the full JID with resource, while the cache key "jid" holds the
			// form returned by ChatMessage.bareJid.
			app.setMemCache("jid", ChatMessage.bareJid(connection.getUser()));
			app.packetListener = packetListener;
			reconnection.setReconnect(false);
			CMPLog.i(LOGTAG, "已登录 " + connection.getUser());
		} catch (XMPPException e) {
			CMPLog.e(LOGTAG, "连接或登录失败：" + e.getMessage());
			startReconnectionThread();
		} catch (IllegalStateException e) {
			CMPLog.e(LOGTAG, "连接状态异常：" + e.getMessage());
			startReconnectionThread();
		}
	}

	/**
	 * 断开连接并停止重连
	 */
	public void disconnect() {
		// The reconnect flag is cleared right away on the caller's thread, before the queued
		// teardown runs.
		reconnection.setReconnect(false);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// The field is cleared before teardown so isConnected reports false while the old
				// connection closes.
				final XMPPConnection old = connection;
				connection = null;
				if (old != null) {
					// Listeners are detached before disconnect so the closing connection no longer
					// reports to this manager.
					old.removeConnectionListener(connectionListener);
					if (packetListener != null) {
						old.removePacketListener(packetListener);
					}
					old.disconnect();
				}
			}
		});
	}

	/**
	 * synchronized so that two failures at the same moment start at most one reconnection thread.
	 */
	private synchronized void startReconnectionThread() {
		if (sharedPrefs.getBoolean(UCConstants.UC_IsLoginOut, false)) {
			return;
		}
		if (!reconnection.isAlive()) {
			// A Thread can be started only once, so a finished one is replaced; a never-started
			// one in NEW state is started as is.
			if (reconnection.getState() == Thread.State.TERMINATED) {
				reconnection = new UCReconnectionThread(this);
			}
			reconnection.setReconnect(true);
			try {
				reconnection.start();
			} catch (IllegalThreadStateException e) {
				// 线程状态异常，无法启动重连
				CMPLog.e(LOGTAG, "重连线程已结束");
			}
		}
	}
}
