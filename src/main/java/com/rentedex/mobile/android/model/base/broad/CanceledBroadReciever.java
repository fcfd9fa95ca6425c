/*
 * Passes a broadcast's "content" string and its "type" int (0 when the extra is missing) unchanged
 * to the callback given to the constructor.
 */
package com.rentedex.mobile.android.model.base.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 会话被取消（被踢出、会话失效）广播接收器
 */
public class CanceledBroadReciever extends BroadcastReceiver {

	public static final String C_sCanceledBroad_Content = "content"; // 提示内容
	public static final String C_sCanceledBroad_Type = "type"; // 类型（2：提示后回到登录页）

	/**
	 * 回调
	 */
	public interface CanceledBroadLisener {

		public void excued(int type, String content);
	}

	private CanceledBroadLisener canceledLisener;

	/**
	 * The listener is used unchecked in onReceive, so it must not be null.
	 */
	public CanceledBroadReciever(CanceledBroadLisener canceledLisener) {
		this.canceledLisener = canceledLisener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String content = intent.getStringExtra(C_sCanceledBroad_Content);
		int type = intent.getIntExtra(C_sCanceledBroad_Type, 0);
		canceledLisener.excued(type, content);
	}
}
