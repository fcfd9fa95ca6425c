/*
 * Forwards each received notification broadcast to the listener given at construction. It passes
 * the content string and the message type taken from the intent extras.
 */
package com.rentedex.mobile.android.model.text;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentedex.mobile.android.model.notification.broad.NotifacationBroadReciever;

/**
 * 提示条广播接收器：把广播中的内容和消息类型交给提示条显示
 */
public class textBroadReciever extends BroadcastReceiver {

	/**
	 * 回调
	 */
	public interface NotifacationBroadLisener {
		public void recievedBroad(String content, int notifacationType);
	}

	private NotifacationBroadLisener notifacationLisener;

	public textBroadReciever(NotifacationBroadLisener notifacationLisener) {
		this.notifacationLisener = notifacationLisener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String content = intent.getStringExtra(NotifacationBroadReciever.C_sNotifacationBroad_Content);
		// A broadcast without a type extra is treated as the common type.
		int type = intent.getIntExtra(NotifacationBroadReciever.C_iNotifacationBroad_Type,
				NotifacationBroadReciever.C_iNotifacationBroad_Type_Common);
		// The listener must be non-null; a null one throws on the first broadcast.
		notifacationLisener.recievedBroad(content, type);
	}
}
