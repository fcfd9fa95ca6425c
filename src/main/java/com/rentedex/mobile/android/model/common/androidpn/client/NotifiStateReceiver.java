/*
 * Starts the notification service on any broadcast this receiver gets, but only when XMPP
 * credentials are stored; the action is only logged.
 */
package com.rentedex.mobile.android.model.common.androidpn.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class NotifiStateReceiver extends BroadcastReceiver {
	   private static final String LOGTAG = LogUtil.makeLogTag(NotifiStateReceiver.class);
	@Override
	public void onReceive(final Context context, final Intent intent) {
		Log.d("tag", "NotifiStateReceiver");

		String action = intent.getAction();
		Log.d("tag", "action=" + action);
		
	       // Start service
        SharedPreferences sharedPrefs = context.getSharedPreferences(
        		"client_preferences", Context.MODE_PRIVATE);
        // The username and password keys must both be in the private client_preferences file, or
        // no service is started.
        if (sharedPrefs.contains("XMPP_USERNAME")
                && sharedPrefs.contains("XMPP_PASSWORD")) {
            final Intent serviceIntent = NotificationService.getIntent();
            context.startService(serviceIntent);
        }
		
	}

}
