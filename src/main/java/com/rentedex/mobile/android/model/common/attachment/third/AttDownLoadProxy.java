/*
 * Adapts AttDownLoad to AttDocInterface as a lazily created singleton. A listener set here is
 * passed to AttDownLoad on the next showContent and then dropped.
 */
package com.rentedex.mobile.android.model.common.attachment.third;

import android.app.Activity;

import com.rentedex.mobile.android.model.common.attachment.manager.AttDocInterface;

/**
 * 附件打开的入口：把下载监听交给AttDownLoad，再由它下载并打开附件。
 */
public class AttDownLoadProxy implements AttDocInterface {

	private static AttDownLoadProxy proxy;

	private AttDownLoad.OndownLoadListener mOndownLoadListener;

	private AttDownLoadProxy() {
	}

	/**
	 * The synchronized method ensures only one proxy is created when first called from several
	 * threads.
	 */
	public static synchronized AttDocInterface getIntance() {
		if (proxy == null) {
			proxy = new AttDownLoadProxy();
		}
		return proxy;
	}

	/**
	 * 只对下一次打开有效
	 */
	public void setOndownLoadListener(AttDownLoad.OndownLoadListener l) {
		this.mOndownLoadListener = l;
	}

	@Override
	public void showContent(Activity activity, String baseObjectID, Object data, int from) {
		// The source value is not used; this call behaves exactly like the three-argument form.
		showContent(activity, baseObjectID, data);
	}

	@Override
	public void showContent(Activity activity, String baseObjectID, Object data) {
		AttDownLoad load = AttDownLoad.getInstance();
		load.setOndownLoadListener(mOndownLoadListener);
		// Clearing the field here makes the listener apply to one opening only, and later calls
		// pass null.
		mOndownLoadListener = null;
		load.showContent(activity, baseObjectID, data);
	}
}
