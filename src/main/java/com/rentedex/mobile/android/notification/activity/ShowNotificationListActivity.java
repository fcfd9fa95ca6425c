/*
 * Activity that lists the notifications stored in a local database for the current user and server
 * mark, and opens the matching screen when one is tapped. A Timer fires every 60 seconds and posts
 * a message to a Handler, which fetches new notifications from the service into the database and
 * then reloads the list. Tapping a row reads the id back from its hidden id text view, looks the
 * notification up, starts an activity chosen by its source type, deletes it and reloads. A "delete
 * all" button asks for confirmation, then removes every stored notification for the user and
 * server mark.
 */
package com.rentedex.mobile.android.notification.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.notification.adapter.NotificationListAdapter;
import com.rentedex.mobile.android.notification.utils.NotifiDatabaseHelper;
import com.rentedex.mobile.android.service.SANotificationService;
import com.rentedex.oainterface.mobile.notification.entity.RentedexNotification;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/***
 * 消息列表
 */
public class ShowNotificationListActivity extends SABaseActivity {

	/**
	 * 公文跳转
	 */
	private static final String C_sForward_ShowDocument = "com.rentedex.mobile.android.ShowOfficialDocActivity.RunACTION";

	/**
	 * 流程处理
	 */
	private static final String C_sForward_ShowFlow = "com.rentedex.mobile.android.flow.ShowFlowActivity.RunACTION";

	/**
	 * 会议跳转
	 */
	private static final String C_sForward_Conference = "com.rentedex.mobile.android.conference.ShowConferenceActivity.RunACTION";
	/**
	 * 公告
	 */
	private static final String C_sForward_ShowBulletin = "com.rentedex.mobile.android.bulletin.ShowBulletinActivity.RunACTION";
	/**
	 * 新闻
	 */
	private static final String C_sForward_ShowNews = "com.rentedex.mobile.android.news.ShowNewsDetailActivity.RunACTION";
	/**
	 * 日程
	 */
	private static final String C_sForward_LookSchedulActivity = "com.rentedex.mobile.android.schedul.LookSchedulActivity.RunACTION";

	/**
	 * Holds this activity so the anonymous listener and handler classes below can pass it where a
	 * Context is needed.
	 */
	private SABaseActivity activity;

	private NotificationListAdapter listAdapter;

	private SANotificationService notificationService;

	/**
	 * Second key, after the id or user id, in every database lookup, insert and delete here, so
	 * rows from different servers stay apart.
	 */
	private String serviceMarkValue;// 连接地址 marykey

	private NotifiDatabaseHelper notiDataBaseHelper = null;
	/**
	 * 适配器
	 */
	SimpleCursorAdapter adapter = null;
	/**
	 * 查询消息
	 */
	Cursor adpterCursor = null;

	/** 定时刷新处理：获取新消息并刷新列表 */
	final Handler handler = new Handler() {
		// The Handler is created with the activity on the main thread, so update runs there and
		// may touch views even though the timer thread sent the message.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				update();
				break;
			}
			super.handleMessage(msg);
		}

		void update() {
			// getNewNotifacation writes to the database from its onSuccess callback; if that
			// arrives after getNotificationList has read, the new rows appear on a later refresh.
			getNewNotifacation();
			getNotificationList();
		}
	};

	/**
	 * Timer thread; its only job is to post message 1 to the handler, and onDestroy cancels it.
	 */
	Timer timer = new Timer();
	/** 任务延时与间隔设置：后台刷新接收通知 */
	TimerTask task = new TimerTask() {
		public void run() {

			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	/**
	 * 当Activity被创建
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The timer starts before initData creates listAdapter, but its first message can only be
		// handled on the main thread after onCreate returns, by which time the adapter exists.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_list_activity);

		timer.schedule(task, 0, 60000);// 延时0，间隔时间为60秒
		activity = this;
		setTitle(R.string.notification_showlist_nav);
		serviceMarkValue = getServerMarck();// 获取service值

		LinearLayout back = (LinearLayout) findViewById(R.id.ll_notification_back);
		back.setOnClickListener(this.getDefaultViewOnClickListenter());
		this.initData();
		// 清空消息
		setLinearLayoutOnClick(R.id.ll_notification_deleteall,this.getDefaultViewOnClickListenter());

		ListView lv = (ListView) findViewById(R.id.lv_notification_listView);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// The id comes from the text view that bindNotification fills, so the two must
				// keep using the same view.
				TextView tv = (TextView) view
						.findViewById(R.id.tv_notification_id);
				if (notiDataBaseHelper == null) {
					notiDataBaseHelper = new NotifiDatabaseHelper(activity);
				}

				String[] notiID = { tv.getText().toString(), serviceMarkValue };
				handlerItemCursor(notiID);
			}
		});
	}

	/**
	 * 当Activity被销毁
	 */
	@Override
	public void onDestroy() {
		// Cancelling stops further timer posts; the helper is closed here because the list and
		// click paths keep it open across calls.
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (notiDataBaseHelper != null) {
			notiDataBaseHelper.close();
		}
	}

	/**
	 * notiID is {notification id, server mark}. If no row matches, nothing opens and the list is
	 * left as it is; otherwise the target screen is started first, then the row is deleted and the
	 * list rebuilt.
	 */
	private void handlerItemCursor(String[] notiID) {
		if (notiDataBaseHelper == null) {
			notiDataBaseHelper = new NotifiDatabaseHelper(activity);
		}
		RentedexNotification notif = notiDataBaseHelper
				.getRentedexNotificationByNotId(notiID);
		if (notif != null) {
			showDifferentDialogByNotDes(notif);
			notiDataBaseHelper.deleteNotificationByIds(notiID);
			this.getNotificationList();
		}
	}

	private void initData() {

		listAdapter = new NotificationListAdapter(this);
		notificationService = SANotificationService.getInstance();

		getNotificationList();
	}

	/**
	 * Each call queries again by {user id, server mark}, replaces the adapter's contents, sets the
	 * draw callback and re-attaches the adapter. With zero rows the no-content hint is shown and
	 * the list is hidden; with one or more rows it is the other way round.
	 */
	private void getNotificationList() {
		ListView lv = (ListView) findViewById(R.id.lv_notification_listView);

		if (notiDataBaseHelper == null) {
			notiDataBaseHelper = new NotifiDatabaseHelper(this);
		}
		String[] userIDs = { getUserID() + "", serviceMarkValue };
		List<RentedexNotification> notificatonList = notiDataBaseHelper
				.selectAllNotificationByIDS(userIDs);

		listAdapter.clear();
		listAdapter.addListData(notificatonList);

		listAdapter.setDrawViewEx(new NotificationListAdapter.IOnDrawViewEx_Notification() {

			public void OnDrawViewEx(Context aContext,
					RentedexNotification notification, NotificationListAdapter.ViewNameHolder viewHolder,
					int aIndex) {
				bindNotification(notification, viewHolder, notiDataBaseHelper);
			}
		});
		lv.setAdapter(listAdapter);
		if (notificatonList.size() < 1) {
			TextView contentHint = (TextView) findViewById(R.id.tv_nocontent_hint);
			String nofocus = getStringFromResources(R.string.notification_nofocus);

			contentHint.setText(nofocus);
			findViewById(R.id.ll_nocontent_hint).setVisibility(View.VISIBLE);
			findViewById(R.id.lv_notification_listView).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_nocontent_hint).setVisibility(View.GONE);
			findViewById(R.id.lv_notification_listView).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 绑定视图
	 * 
	 * @param notification
	 *            消息
	 * @param viewHolder
	 *            视图对象
	 * @param notiDataBaseHelper
	 *            查询是否查看
	 */
	private void bindNotification(RentedexNotification notification,
			NotificationListAdapter.ViewNameHolder viewHolder, NotifiDatabaseHelper notiDataBaseHelper) {
		// Fills one row's holder. The id is written as text because the click listener reads it
		// back from tv_id to find the notification.
		String id = String.valueOf(notification.getId());
		viewHolder.tv_content.setText(notification.getContent());
		viewHolder.tv_createTime.setText(notification.getSendDate());

		viewHolder.tv_from.setText(notification.getSender().getName());
		viewHolder.tv_id.setText(id);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void defaultViewOnClickEvent(int id, View v, View.OnClickListener listener) {

		// Dispatches clicks routed through the default listener by view id; the delete-all case
		// only deletes after the user picks the positive button, and the negative button just
		// dismisses the dialog.
		switch (id) {
		case R.id.ll_notification_system:// 系统消息
			((LinearLayout) findViewById(R.id.ll_notification_system))
					.setBackgroundResource(R.drawable.tab_button_blue);
			this.getNotificationList();
			break;

		case R.id.ll_notification_back:// 返回
			finish();
			break;
		case R.id.ll_notification_deleteall:// deleteall

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("清空消息？");
			builder.setPositiveButton("是",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							deleteAllNotification();
						}

					});
			builder.setNegativeButton("否",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();

						}

					});

			Dialog dialog = builder.create();
			dialog.show();

			break;

		default:
			break;
		}

	}

	/**
	 * delete all notificationes
	 * */
	private void deleteAllNotification() {

		// Uses the same {user id, server mark} key as getNotificationList, so after the delete the
		// reload finds zero rows and shows the empty hint.
		if (notiDataBaseHelper == null) {
			notiDataBaseHelper = new NotifiDatabaseHelper(this);
		}

		String[] markID = { getUserID() + "", serviceMarkValue };
		notiDataBaseHelper.deleteAllNotificationByMark(markID);
		this.getNotificationList();
	}

	/**
	 * show different dialog type by notification type
	 * */
	private void showDifferentDialogByNotDes(RentedexNotification notif) {

		// A notification whose receiver action is "none" opens nothing, but handlerItemCursor
		// still deletes it afterwards.
		int notDestination = notif.getNotificationSourceType();

		long sourceId = notif.getSourceID();

		String memberId = notif.getExtendsParameters().get("memberID");

		// receiver action 0: nothing is opened
		if (notif.getReceiverAction() == RentedexNotification.C_iNotificationReceiver_None) {
			return;
		}

		switch (notDestination) {
		case RentedexNotification.C_iNotificationsourceType_Document:// 公文的显示
			Intent in = new Intent(C_sForward_ShowDocument, null);
			in.putExtra("id", sourceId);

			if (memberId != null) {
				// memberID is carried as a string in the extended parameters; a non-numeric value
				// makes Long.parseLong throw NumberFormatException.
				long currentMemID = Long.parseLong(memberId);

				in.putExtra("currentMemberID", currentMemID);
			}

			in.putExtra("from", 4000);// 从消息过来的

			in.putExtra("sourceType", "notification");

			startActivity(in);

			break;
		// The flow screen gets the member id under "memberID", while the document screen above
		// gets it under "currentMemberID".
		case RentedexNotification.C_iNotificationsourceType_Flow:
			Intent deatailsIengente = new Intent(C_sForward_ShowFlow, null);
			if (memberId != null) {
				long currentMemID = Long.parseLong(memberId);
				deatailsIengente.putExtra("memberID", currentMemID);
			}
			deatailsIengente.putExtra("id", sourceId);
			deatailsIengente.putExtra("isNotif", true);
			deatailsIengente.putExtra("sourceType", 20004);
			deatailsIengente.putExtra("from", 4000);

			startActivity(deatailsIengente);

			break;
		// The conference screen takes the source id as "conferenceID" and the member as
		// "assigneeId", both as long.
		case RentedexNotification.C_iNotificationsourceType_Conference:
			Intent conIntent = new Intent(C_sForward_Conference, null);

			conIntent.putExtra("conferenceID", sourceId);

			if (memberId != null) {
				conIntent.putExtra("assigneeId",Long.valueOf(memberId).longValue());
			}
			startActivity(conIntent);
			break;
		case RentedexNotification.C_iNotificationsourceType_ConferenceSummary:
			Intent conMsgIntent = new Intent(
					"com.rentedex.mobile.android.conference.ShowConferenceMessage.RunACTION",
					null);
			conMsgIntent.putExtra("conferenceID", sourceId);
			startActivity(conMsgIntent);
			break;
		case RentedexNotification.C_iNotificationsourceType_News:
			Intent newIntent = new Intent(C_sForward_ShowNews, null);
			Log.v("abc", "sourceId   " + sourceId);
			// News and bulletin screens take the id as a String, for example sourceId 42 becomes
			// "42", whereas the other screens get a long.
			newIntent.putExtra("id", sourceId + "");
			newIntent
					.putExtra("type", "no");
			startActivity(newIntent);
			break;

		case RentedexNotification.C_iNotificationsourceType_Bulletin:
			Intent acIntent = new Intent(C_sForward_ShowBulletin, null);
			acIntent.putExtra("id", sourceId + "");// long -> String

			acIntent.putExtra("type", "no");

			startActivity(acIntent);

			break;
		case RentedexNotification.C_iNotificationsourceType_Schedule:
			Intent scheIntent = new Intent(C_sForward_LookSchedulActivity,
					null);
			scheIntent.putExtra("id", sourceId);
			startActivity(scheIntent);
			break;
		// Unknown source types start no activity; the notification is still deleted by the caller.
		default:
			break;
		}
	}

	/***
	 * 得到是否有新的消息
	 */
	private void getNewNotifacation() {
		// The success callback opens its own helper, inserts the fetched list tagged with
		// serviceMarkValue and closes it, separate from the notiDataBaseHelper field that the list
		// uses.
		notificationService
				.getAllNotifications(
						getToken(),
						new AbsSADataProccessHandler<Void, Void, List<RentedexNotification>>(
								ctx, this.getBizURL(), this.getSessionHandler()) {
							@Override
							public void onSuccess(List<RentedexNotification> data) {
								NotifiDatabaseHelper notHelper = new NotifiDatabaseHelper(
										activity);// 新建数据表
								notHelper.insertArrayNotification(data,
										serviceMarkValue);// 插入数据
								notHelper.close();
							}

						});
	}

	public int getLevel() {
		return 3;
	}

}
