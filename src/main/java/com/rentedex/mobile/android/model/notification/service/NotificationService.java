/*
 * Runs a fixed one-minute polling loop on its own HandlerThread while started. Each run fetches
 * new messages for the current member, writes them to the local message database, and counts that
 * member's stored messages. It broadcasts the count only when it differs from the static
 * notiCount, and it sends a message-centre broadcast only when new messages arrived. The static
 * IS_LOGIN_OUT flag stops the work and is checked again after the network call. onStartCommand
 * clears that flag and restarts the loop.
 */
package com.rentedex.mobile.android.model.notification.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.message.vo.MMessageListItem;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeConstant;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.message.MessageBiz;
import com.rentedex.mobile.android.model.base.broad.ModleCountBroadReciever;
import com.rentedex.mobile.android.model.common.menu.view.Entity;
import com.rentedex.mobile.android.model.notification.broad.NotifacationBroadReciever;
import com.rentedex.mobile.android.model.notification.utils.NotifDatabaseHelper;

import java.util.List;

/**
 * 消息中心的新消息服务：应用在前台时运行（BaseActivity进入前台时启动，转入后台时停止），
 * 定时向服务器取新消息，存入本地消息库，更新未读消息数并广播给消息中心和消息数目显示。
 */
public class NotificationService extends Service {

	/**
	 * 本地消息库中当前用户的消息数；注销时置为-2，下次取消息时重新统计并广播
	 */
	public static int notiCount = 0;
	/**
	 * 已退出登录：不再取消息，直到登录后服务被再次启动
	 */
	public static boolean IS_LOGIN_OUT = false;

	/**
	 * 取消息的间隔
	 */
	private static final long C_lRequest_Period = 60 * 1000;

	/**
	 * Background thread whose looper runs requestTask, so the network and database work stays off
	 * the main thread.
	 */
	private HandlerThread thread;
	private Handler handler;
	private NotifDatabaseHelper databaseHelper;

	/**
	 * The task schedules itself again after it finishes, so runs never overlap and each starts a
	 * minute after the previous one ended.
	 */
	private final Runnable requestTask = new Runnable() {
		@Override
		public void run() {
			requestMessages();
			handler.postDelayed(this, C_lRequest_Period);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		databaseHelper = new NotifDatabaseHelper(this);
		thread = new HandlerThread("NotificationService");
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 只有登录后的界面才启动本服务
		IS_LOGIN_OUT = false;
		// Removing the queued task before posting means repeated start commands keep one loop,
		// with the first request right away.
		handler.removeCallbacks(requestTask);
		handler.post(requestTask);
		// START_NOT_STICKY: if the system kills the service it is not restarted; a new start
		// command is needed.
		return START_NOT_STICKY;
	}

	/**
	 * 在服务线程中执行：取新消息、入库、统计并广播
	 */
	private void requestMessages() {
		if (IS_LOGIN_OUT) {
			return;
		}
		M1ApplicationContext app = (M1ApplicationContext) getApplication();
		MOrgMember member = app.getCurrMember();
		String baseUrl = app.getBaseUrl();
		// Without a current member or server address there is nothing to fetch, and this run is
		// skipped; the loop still continues.
		if (member == null || baseUrl == null) {
			return;
		}
		boolean hasNew = false;
		try {
			MList<MMessageListItem> result = new MessageBiz().getMessageList(this);
			if (result != null) {
				List<MMessageListItem> list = result.getValue();
				// The logout flag is checked again because it can change while the network call
				// runs on this thread.
				if (list != null && list.size() > 0 && !IS_LOGIN_OUT) {
					databaseHelper.insertNotifList(list, baseUrl);
					hasNew = true;
				}
			}
		} catch (M1Exception e) {
			// A failed fetch is only logged; the count below is still refreshed from local data.
			CMPLog.i("NotificationService", "获取消息失败：" + e.getMessage());
		}
		if (IS_LOGIN_OUT) {
			return;
		}
		// The count is filtered by the member's org ID and the server URL, so other accounts'
		// stored messages are not counted.
		int count = databaseHelper.getNotificationCount(new String[] { String.valueOf(member.getOrgID()), baseUrl });
		// Any difference from the static value triggers a broadcast, so setting notiCount to a
		// value no real count can have forces the next one.
		if (count != notiCount) {
			notiCount = count;
			sendCountBroad(count);
		}
		if (hasNew) {
			// 消息中心收到后重新读取本地消息
			Intent intent = new Intent(NotifacationBroadReciever.C_sNotifacationBroad_Intent);
			intent.putExtra(NotifacationBroadReciever.C_sNotifacationBroad_Content, "");
			intent.putExtra(NotifacationBroadReciever.C_iNotifacationBroad_Type,
					NotifacationBroadReciever.C_iNotifacationBroad_Type_App);
			sendBroadcast(intent);
		}
	}

	/**
	 * 广播消息中心（模块类型6）的消息数目
	 */
	private void sendCountBroad(int count) {
		Entity entity = new Entity();
		entity.setCount(count);
		entity.setName(getString(R.string.Notification_Message_Center));
		entity.setType(MPrivilegeConstant.C_iMPrivilegeMenu_Message);
		entity.setNews(false);
		String content;
		try {
			content = JSONUtil.writeEntityToJSONString(entity);
		} catch (M1Exception e) {
			// When serialising fails nothing is broadcast, but notiCount already holds the new
			// value, so this count is not sent again until it changes.
			CMPLog.i(e.getDetails());
			return;
		}
		// The action string is the full name of ModleCountBroadReciever's class.
		Intent intent = new Intent("com.rentedex.mobile.android.model.base.broad.ModleCountBroadReciever");
		intent.putExtra(ModleCountBroadReciever.C_sModleCountBroad_Content, content);
		intent.putExtra(ModleCountBroadReciever.C_sModleCountBroad_Type,
				ModleCountBroadReciever.C_iModleCountBroad_Type_Entity);
		sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		// Pending runs are removed before the looper quits; a run already in progress finishes
		// first.
		handler.removeCallbacks(requestTask);
		thread.quit();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is used only through start and stop.
		return null;
	}
}
