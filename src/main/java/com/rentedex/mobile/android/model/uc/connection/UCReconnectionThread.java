/*
 * Thread that keeps calling UCXmppManager.connect while isReconnect is true, sleeping before each
 * attempt. The sleep length comes from a counter that rises by one per loop. setReconnect must set
 * the flag to true before start, or run ends at once. If the sleep is interrupted, the failure is
 * posted through the manager's handler to its connection listener.
 */
package com.rentedex.mobile.android.model.uc.connection;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.model.common.androidpn.client.LogUtil;

/**
 * A thread implementation that tries to reconnect to the XMPP server. The delay between attempts
 * grows with the number of attempts already made (3, 60, 300, then 600 seconds).
 * 
 */
public class UCReconnectionThread extends Thread {

	private static final String LOGTAG = LogUtil.makeLogTag(UCReconnectionThread.class);
	
	private final UCXmppManager xmppManager;

	private int waiting;

	private volatile boolean isReconnect = false;
	public UCReconnectionThread(UCXmppManager xmppManager) {
		this.xmppManager = xmppManager;
		this.waiting = 0;
	}
	
	public void setReconnect(boolean isReconnect) {
		this.isReconnect = isReconnect;
	}

	/**
	 * Resets the backoff counter and also connects at once, outside the loop's schedule.
	 */
	public void setWaiting(int waiting) {
		this.waiting = waiting;
		if(xmppManager != null) {
			xmppManager.connect();
		}
	}

	public void run() {
		try {
			while (isReconnect) {
				CMPLog.i(LOGTAG, "Trying to reconnect in " + waiting() + " seconds");
				Thread.sleep(waiting() * 1000L);
				// The flag is checked again after waking, so clearing it during the sleep skips
				// this connect.
				if (isReconnect) {
					xmppManager.connect();
				}
				this.waiting++;
			}
		} catch (final InterruptedException e) {
			xmppManager.getHandler().post(new Runnable() {
				@Override
				public void run() {
					xmppManager.getConnectionListener().reconnectionFailed(e);
				}
			});
		}
	}

	/**
	 * Maps the attempt counter to seconds: 0–7 give 3, 8–13 give 60, 14–20 give 300, and above 20
	 * give 600. For example, waiting = 9 sleeps 60 s.
	 */
	private int waiting() {
		if (waiting > 20) {
			return 600;
		} else if (waiting > 13) {
			return 300;
		} else if (waiting > 7) {
			return 60;
		}
		return 3;
	}
}
