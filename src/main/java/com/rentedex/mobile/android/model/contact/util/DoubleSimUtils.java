/*
 * Creates one shared instance on first use, holding the SIM slot count and whether the default SIM
 * is ready. Every later getInstance call re-reads both values from the TelephonyManager of the
 * given context, so callers always receive current state.
 */
package com.rentedex.mobile.android.model.contact.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 双卡手机判断：拨号前取一次实例，记录手机的SIM卡槽数和可用卡数
 */
public class DoubleSimUtils {

	private static DoubleSimUtils instance;

	/** 卡槽数 */
	private int slotCount = 1;
	/** 是否有可用的SIM卡 */
	private boolean simReady;

	private DoubleSimUtils(Context context) {
		refresh(context);
	}

	public static synchronized DoubleSimUtils getInstance(Context context) {
		if (instance == null) {
			instance = new DoubleSimUtils(context.getApplicationContext() != null ? context.getApplicationContext()
					: context);
		} else {
			instance.refresh(context);
		}
		return instance;
	}

	private void refresh(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			// Without a telephony service the device counts as having no slots and no ready SIM.
			slotCount = 0;
			simReady = false;
			return;
		}
		try {
			slotCount = tm.getPhoneCount();
		} catch (Exception e) {
			// If the slot count cannot be read, one slot is assumed, so isDoubleSim then returns
			// false.
			slotCount = 1;
		}
		simReady = tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * 是否双卡手机
	 */
	public boolean isDoubleSim() {
		return slotCount > 1;
	}

	/**
	 * 是否有可用的SIM卡
	 */
	public boolean isSimReady() {
		return simReady;
	}
}
