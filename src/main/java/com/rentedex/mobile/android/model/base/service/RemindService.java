/*
 * Plays the default notification sound and/or vibrates, depending on the current user's two
 * switches, which both default to true when unset. Calls that come within the given interval of
 * the last accepted call are dropped. One Ringtone is created on first use and reused afterwards.
 */
package com.rentedex.mobile.android.model.base.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.rentedex.mobile.android.M1ApplicationContext;

/**
 * 新消息提醒：按当前用户的设置（settingShared 中的 isVoice_用户ID、isVibration_用户ID）响铃、震动
 */
public class RemindService {

	private static final long C_lVibrateTime = 500;

	private Context context;
	private Ringtone ringtone;
	private long lastRemindTime = 0;

	public RemindService(Context context) {
		this.context = context;
	}

	/**
	 * 提醒一次；距上次提醒不足 interval 毫秒时不再提醒
	 */
	public synchronized void remind(long interval) {
		// Calls are synchronized, so concurrent calls see one lastRemindTime. With an interval of
		// 3000, a call at 10000 is accepted, one at 12000 is dropped (2000 < 3000), and one at
		// 13000 is accepted.
		long now = System.currentTimeMillis();
		if (now - lastRemindTime < interval) {
			return;
		}
		// The timestamp is updated before the switches are read, so a call with both switches off
		// still starts a new quiet interval.
		lastRemindTime = now;

		long userID = M1ApplicationContext.getInstance().getUserID();
		SharedPreferences shared = context.getSharedPreferences("settingShared", Context.MODE_PRIVATE);
		if (shared.getBoolean("isVoice_" + userID, true)) {
			// The Ringtone is created lazily and kept. The isPlaying check keeps a sound that is
			// still playing from being restarted.
			if (ringtone == null) {
				Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				ringtone = RingtoneManager.getRingtone(context, sound);
			}
			if (ringtone != null && !ringtone.isPlaying()) {
				ringtone.play();
			}
		}
		if (shared.getBoolean("isVibration_" + userID, true)) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				vibrator.vibrate(C_lVibrateTime);
			}
		}
	}
}
