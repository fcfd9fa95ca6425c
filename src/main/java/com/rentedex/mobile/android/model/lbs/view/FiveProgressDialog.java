/*
 * Records the time of each show and swallows the back key until five seconds have passed on the
 * elapsedRealtime clock, which is unaffected by wall-clock changes.
 */
package com.rentedex.mobile.android.model.lbs.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;

/**
 * 定位等待框：显示后五秒内不能用返回键取消，避免定位刚开始就被关闭；五秒后返回键可取消
 */
public class FiveProgressDialog extends ProgressDialog {

	/** 不可取消的时长（毫秒） */
	private static final long C_lLockTime = 5 * 1000;
	private long showTime;

	public FiveProgressDialog(Context context) {
		super(context);
	}

	@Override
	public void show() {
		showTime = SystemClock.elapsedRealtime();
		super.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// E.g. shown at 10000 ms, a back press at 13000 ms is consumed; at 15000 ms it reaches
		// ProgressDialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && SystemClock.elapsedRealtime() - showTime < C_lLockTime) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
