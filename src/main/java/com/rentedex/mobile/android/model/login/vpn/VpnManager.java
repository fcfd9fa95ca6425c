/*
 * Checks and stores VPN settings for the login screens. The settings live in the private
 * SharedPreferences file named by TAG. Key "vpn" holds the address, user and password joined by
 * "#!#", and key "vpnopen" holds the auto-login flag. The methods ending in M wrap the blocking
 * checks in an AsyncTask, so the host lookup in initSslVpnForSettings runs off the UI thread and
 * results return on the UI thread through VpnListener. initSslVpnForLogin reads both keys and then
 * goes through the same check the settings screen uses.
 */
package com.rentedex.mobile.android.model.login.vpn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;

import java.net.InetAddress;

public class VpnManager {
	private static final String TAG = "m1VPN";
	private String user;
	private String ps;
	private Handler han;
	private Activity ac;
	private ProgressDialog dialo;

	public void init(Activity activity) {
		ac = activity;
		han = new Handler(activity.getMainLooper()) {
			@Override
			public void dispatchMessage(Message msg) {
				if (msg.what == 11 && dialo != null) {
					dialo.cancel();
					dialo = null;
				}
			}
		};

	}

	public void destroy() {
	}


	/**
	 * The listener, when given, is called after the task ends whatever the result was; the
	 * settings screen passes null.
	 */
	public void initSslVpnForLoginM(final Activity activity, final VpnListener listener) {
		CMPLog.i("tag", "initSslVpnForLoginM");
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return initSslVpnForLogin(activity);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (listener != null) {
					listener.onSuccess();
				}
			}
		};
		task.execute();
	}


	/**
	 * Returns false without any check when auto-login is off, when nothing is stored, or when the
	 * stored string does not split into exactly three parts.
	 */
	public boolean initSslVpnForLogin(Activity activity) {
		CMPLog.i(TAG, "开始自动登录");
		boolean open = getVpnOpenString(activity);
		if (!open) {
			CMPLog.i(TAG, "没有勾选自动登录");
			return false;
		}
		String vpnString = getVpnString(activity);
		if (!"".equals(vpnString)) {
			String[] sp = vpnString.split("#!#");
			if (sp.length == 3) {
				String url = sp[0];
				String user = sp[1];
				String ps = sp[2];
				return initSslVpnForSettings(activity, url, user, ps);
			}
		}
		return false;
	}

	/**
	 * activity must be an ActionBarBaseActivity because the result notice is sent through it. The
	 * progress dialog stays up from before the task starts until onPostExecute, and listener runs
	 * only when the check returns true.
	 */
	public void initSslVpnForSettingsM(final Activity activity, final String url, final String user, final String ps, final VpnListener listener) {
		final ProgressDialog dialo = new ProgressDialog(activity);
		dialo.show();
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return initSslVpnForSettings(activity, url, user, ps);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dialo.dismiss();
				if (result == true) {
					((ActionBarBaseActivity) activity).sendNotifacationBroad("VPN设置成功");
					if (listener != null) {
						listener.onSuccess();
					}
				} else {
					((ActionBarBaseActivity) activity).sendNotifacationBroad("VPN设置失败");
				}
			}
		};
		task.execute();
	}


	/**
	 * InetAddress.getByName resolves the host text, and any exception from it returns false. The
	 * fields user and ps keep the last values passed in, even when the check fails.
	 */
	public boolean initSslVpnForSettings(Activity activity, String url, String user, String ps) {
		this.user = user;
		this.ps = ps;
		InetAddress iAddr;
		try {
			iAddr = InetAddress.getByName(url);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (iAddr == null || iAddr.getHostAddress() == null) {
			CMPLog.i(TAG, "vpn host error");
			return false;
		}
		return login(user, ps);
	}

	public boolean login(String user, String ps) {
		return false;
	}


	/**
	 * Called on the UI thread from onPostExecute, so implementations may touch views or finish the
	 * activity.
	 */
	public static interface VpnListener {
		void onSuccess();
	}


	/**
	 * commit writes synchronously and replaces any earlier value under "vpn"; readers get it back
	 * through getVpnString.
	 */
	public void vpnEditor(Activity activity, String text) {
		SharedPreferences preferences = activity.getSharedPreferences(TAG, activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("vpn", text);
		editor.commit();
	}


	public void vpnOpenEditor(Activity activity, boolean text) {
		SharedPreferences preferences = activity.getSharedPreferences(TAG, activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("vpnopen", text);
		editor.commit();
	}


	/**
	 * Returns "" when no settings have been saved, which callers test before splitting.
	 */
	public String getVpnString(Activity activity) {
		SharedPreferences preferences = activity.getSharedPreferences(TAG, activity.MODE_PRIVATE);
		return preferences.getString("vpn", "");
	}


	/**
	 * Defaults to false, so auto-login stays off until the toggle has been switched on once.
	 */
	public static boolean getVpnOpenString(Activity activity) {
		SharedPreferences preferences = activity.getSharedPreferences(TAG, activity.MODE_PRIVATE);
		return preferences.getBoolean("vpnopen", false);
	}


	public static void vpnLogout(Activity activity) {
		getVpnOpenString(activity);
	}
}
