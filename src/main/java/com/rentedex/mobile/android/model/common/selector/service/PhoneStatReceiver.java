/*
 * Forwards the dialled number from an outgoing-call broadcast to the listener given at
 * construction. Any other broadcast is ignored, as is every broadcast when the listener is null.
 */
package com.rentedex.mobile.android.model.common.selector.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentedex.mobile.android.model.common.selector.listener.MyPhoneListener;

/**
 * 拨出电话时把号码交给监听（来电识别服务）
 */
public class PhoneStatReceiver extends BroadcastReceiver {

	private MyPhoneListener listener;

	public PhoneStatReceiver(MyPhoneListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction()) && listener != null) {
			// The number may be null if the broadcast carries no phone-number extra.
			listener.success(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
		}
	}
}
