/*
 * Starts and stops the contact-list download service and the call-interception service. Starting
 * either one is gated on a client/server version check, and the saved switch of the current member
 * decides whether interception runs.
 */
package com.rentedex.mobile.android.model.common.selector.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.common.selector.service.DownloadContactListService;
import com.rentedex.mobile.android.model.common.selector.service.TelInterceptService;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;

public class TelInterceptUtils {
	private static final String TAG = TelInterceptUtils.class.getSimpleName();

	/**
	 * Only when the version check passes, this starts the contact download service and then sets
	 * interception on or off from the saved setting.
	 */
	public static void startTelInterCeptUtils(Context baseActivity) {
		if (isShowInterceptButton()) {
			Intent unload = new Intent(baseActivity,
					DownloadContactListService.class);
			baseActivity.startService(unload);

			startOnlyTelInterCept(baseActivity);
		}
	}

	public static void startOnlyTelInterCept(Context baseActivity) {
		if (isShowInterceptButton()) {
			// The switch is kept in the "settingShared" preferences, opened with mode 0, under the
			// key "isIntercept" plus the member's org ID. A missing key counts as on.
			SharedPreferences shared = baseActivity.getSharedPreferences(
					"settingShared", 0);
			MOrgMember orgMember = ((M1ApplicationContext) baseActivity
					.getApplicationContext()).getCurrMember();

			// Without a current member the key becomes "isIntercept0".
			Long id = 0l;
			if (orgMember != null)
				id = orgMember.getOrgID();
			boolean flag = shared.getBoolean("isIntercept" + id, true);
			Intent intercept = new Intent(baseActivity,
					TelInterceptService.class);
			if (flag)
				baseActivity.startService(intercept);
			else
				baseActivity.stopService(intercept);
		}
	}

	/**
	 * Turning interception on starts only the intercept service. Turning it off also stops the
	 * contact download service.
	 */
	public static void ToggleTelInterCept(Context context,boolean isFlag) {
		Intent intercept = new Intent(context,
				TelInterceptService.class);
		if(isFlag){
			context.startService(intercept);
		}else{
			context.stopService(intercept);
			Intent telInterceptUtils = new Intent(context,
					DownloadContactListService.class);
			context.stopService(telInterceptUtils);
		}
	}

	/**停止通讯录缓存,电话拦截服务.
	 * @param context
	 */
	public static void stopInterceptService(Context context) {
		CMPLog.i(TAG, "注销则停止拦截服务。");
		Intent downloadService = new Intent(context,
				DownloadContactListService.class);
		Intent teleService = new Intent(context,TelInterceptService.class);
		context.stopService(downloadService);
		context.stopService(teleService);
	}

	/**
	 * 判断是否显示电话拦截的开关。
	 */
	public static boolean isShowInterceptButton() {
		// Dots are removed and the first two digits compared, for example "5.1.2" becomes "512",
		// then 51, which passes. Both versions must reach 51, and a missing version gives false.
		String clientVersion = HttpConfigration.getC_sClientversion();
		String serverVersion = HttpConfigration.getC_sServerversion();
		boolean flag = false;
		try {
			if (!TextUtils.isEmpty(clientVersion)
					&& !TextUtils.isEmpty(serverVersion)) {
				String cv = clientVersion.replace(".", "");
				String sv = serverVersion.replace(".", "");

				int c = Integer.parseInt(cv.substring(0, 2));
				int s = Integer.parseInt(sv.substring(0, 2));
				if (c >= 51 && s >= 51) {
					flag = true;
				} else {
					flag = false;
				}
			}
		} catch (NumberFormatException e) {
			// A version that does not parse leaves flag false, so the switch is hidden.
			CMPLog.e("test", "isShowInterceptButton " + e.getMessage());
			e.printStackTrace();
		}
		return flag;
	}
}
