/*
 * Unpacks the change type and content from a broadcast and hands them to the listener given to the
 * constructor.
 */
package com.rentedex.mobile.android.model.main.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用数据变化广播接收器(菜单、BG菜单、隐藏应用变化后发出), 通知所有应用页面重新加载<br>
 * 广播动作为本类的全名
 */
public class UpdateAppDataBroadReciever extends BroadcastReceiver {

	public static final String C_sUpdateAppDataBroad_Content = "content"; // 内容
	public static final String C_sUpdateAppDataBroad_Type = "type"; // 变化类型

	/**
	 * 回调
	 */
	public interface UpdateAppDataBroadLisener {

		public void appDateChange(int type, String content);
	}

	private UpdateAppDataBroadLisener updateAppDataLisener;

	public UpdateAppDataBroadReciever(UpdateAppDataBroadLisener updateAppDataLisener) {
		this.updateAppDataLisener = updateAppDataLisener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing type extra gives 0, and a missing content extra gives null.
		int type = intent.getIntExtra(C_sUpdateAppDataBroad_Type, 0);
		String content = intent.getStringExtra(C_sUpdateAppDataBroad_Content);
		// A receiver built with a null listener ignores every broadcast.
		if (updateAppDataLisener != null) {
			updateAppDataLisener.appDateChange(type, content);
		}
	}
}
