/*
 * Broadcast receiver that copies the managerName, managerMethod and args extras of an incoming
 * intent into a RequestWebviewEntity. It then hands that entity to the listener given at
 * construction, which refreshes the home page columns.
 */
package com.rentedex.mobile.android.model.cmp_new.component.portal.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentedex.cmp.entity.communications.RequestWebviewEntity;

/**
 * 首页栏目改变（添加、删除栏目）的广播：把intent中的managerName、managerMethod、args交给首页刷新
 */
public class UpdataPortalBroadReciever extends BroadcastReceiver {

	/**
	 * 首页栏目更新监听
	 */
	public interface UpdataPortalBroadLisener {
		void updatePortal(RequestWebviewEntity requestWebview);
	}

	private UpdataPortalBroadLisener lisener;

	public UpdataPortalBroadReciever(UpdataPortalBroadLisener lisener) {
		this.lisener = lisener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// With no listener, the broadcast is dropped.
		if (lisener == null) {
			return;
		}
		RequestWebviewEntity requestWebview = new RequestWebviewEntity();
		// Missing extras come back as null and are passed on as null.
		requestWebview.setManagerName(intent.getStringExtra("managerName"));
		requestWebview.setManagerMethod(intent.getStringExtra("managerMethod"));
		requestWebview.setArgs(intent.getStringExtra("args"));
		lisener.updatePortal(requestWebview);
	}
}
