/*
 * Keeps the UC connection settings in the private "mobile" SharedPreferences and starts or stops
 * UCNotificationService. The constructor must run before startService so the service can find the
 * values under the UCConstants keys. stopService is static and needs only a Context. It records
 * the logout flag before it stops the service.
 */
package com.rentedex.mobile.android.model.uc.connection;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.model.common.androidpn.client.LogUtil;

/**
 * UC服务开始
 * 
 */
public final class UCServiceManager {

	private static final String LOGTAG = LogUtil.makeLogTag(UCServiceManager.class);

	private Context context;

	private SharedPreferences sharedPrefs;

	public UCServiceManager(Context context, String host, String port, String serviceName, String username,
			String password, String memberId, String jid, String jsesionValue, String secretValue) {
		this.context = context;

		// All values go into one editor and one commit. If Integer.parseInt throws on a null or
		// non-numeric port, nothing staged here is saved.
		sharedPrefs = context.getSharedPreferences("mobile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString(UCConstants.UC_HOST, host);
		editor.putInt(UCConstants.UC_PORT, Integer.parseInt(port));
		editor.putString(UCConstants.UC_SERVICENAME, serviceName);
		editor.putString(UCConstants.UC_USERNAME, username);
		editor.putString(UCConstants.UC_PASSWORD, password);
		CMPLog.i("ucJumpUtils222", "UCServiceManager初始化传入的token");
		editor.putString(UCConstants.UC_MEMBERID, memberId);
		editor.putString(UCConstants.UC_JID, jid);
		editor.putString(UCConstants.UC_JSESSIONVALUE, jsesionValue);
		editor.putString(UCConstants.UC_SECRTVALUE, secretValue);
		// commit writes synchronously, so the values are on disk before startService can launch
		// the service.
		editor.commit();

		CMPLog.i(LOGTAG, "sharedPrefs=" + sharedPrefs.toString());
	}

	public void startService() {
		// The startService call is made from a new short-lived thread rather than the caller's
		// thread.
		Thread serviceThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(context, UCNotificationService.class);
				context.startService(intent);
			}
		});
		serviceThread.start();
	}
	public static void stopService(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences("mobile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		// The flag is committed before stopService, so it is already stored when the service shuts
		// down.
		editor.putBoolean(UCConstants.UC_IsLoginOut, true);
		editor.commit();
		Intent intent = new Intent(context, UCNotificationService.class);
		context.stopService(intent);
	}
}
