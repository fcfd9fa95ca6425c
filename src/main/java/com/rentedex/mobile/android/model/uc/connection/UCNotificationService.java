/*
 * Android service that owns the app-wide UCXmppManager kept in AppContext. Each start command
 * creates the manager if absent and asks it to connect. Destroy disconnects it and clears the
 * reference, so the next start builds a new one.
 */
package com.rentedex.mobile.android.model.uc.connection;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.model.uc.AppContext;

/**
 * UC后台服务：启动时按保存的UC登录信息连接聊天服务器，停止时断开
 */
public class UCNotificationService extends Service {

	private static final String LOGTAG = "UCNotificationService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppContext app = (AppContext) getApplication();
		UCXmppManager manager = app.getUcXmppManager();
		if (manager == null) {
			manager = new UCXmppManager(this);
			app.setUcXmppManager(manager);
		}
		CMPLog.i(LOGTAG, "UC服务启动，连接聊天服务器");
		// connect() only queues work on the manager's executor and returns at once. Repeated
		// starts do no harm because doConnect returns early when already logged in.
		manager.connect();
		// START_STICKY asks the system to recreate the service after killing it, which runs
		// onStartCommand again; the intent may then be null, and it is not used.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		AppContext app = (AppContext) getApplication();
		UCXmppManager manager = app.getUcXmppManager();
		if (manager != null) {
			manager.disconnect();
			app.setUcXmppManager(null);
		}
		CMPLog.i(LOGTAG, "UC服务停止");
		super.onDestroy();
	}
}
