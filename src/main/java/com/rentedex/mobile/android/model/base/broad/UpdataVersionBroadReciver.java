/*
 * Reads the type (0 when missing), content, downloadurl and lastversion extras from the broadcast
 * and passes them unchanged to the listener from the constructor.
 */
package com.rentedex.mobile.android.model.base.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 版本升级广播接收器
 */
public class UpdataVersionBroadReciver extends BroadcastReceiver {

	/**
	 * 回调
	 */
	public interface UpdataVersionBroadLisener {

		/**
		 * @param type 1 必须升级；2 可以升级
		 */
		public void promptTip(int type, String content, String downloadurl, String lastversion);
	}

	private UpdataVersionBroadLisener updataVersionLisener;

	public UpdataVersionBroadReciver(UpdataVersionBroadLisener updataVersionLisener) {
		this.updataVersionLisener = updataVersionLisener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The extra keys are string literals here, so senders must use exactly these names. A
		// missing type arrives as 0, which is neither of the listener's documented values.
		int type = intent.getIntExtra("type", 0);
		String content = intent.getStringExtra("content");
		String downloadurl = intent.getStringExtra("downloadurl");
		String lastversion = intent.getStringExtra("lastversion");
		updataVersionLisener.promptTip(type, content, downloadurl, lastversion);
	}
}
