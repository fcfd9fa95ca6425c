/*
 * Stand-in for the Huawei Mobile Services 2.x push SDK (com.huawei.hms), which is served only by
 * Huawei's own repository, not by any public registry. Only the members the app calls are here.
 * No HMS core service runs on this machine, so the stand-in plays it on the device: connect()
 * connects at once and tells the connection callbacks; the push API (HuaweiPush) then issues
 * the token to the app's PushReceiver.
 */
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class HuaweiApiClient {

	public interface ConnectionCallbacks {
		void onConnected();

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private final Context context;
	private final List<Api> apis;
	private final List<ConnectionCallbacks> connectionCallbacks;
	private boolean connected = false;

	private HuaweiApiClient(Builder builder) {
		this.context = builder.context;
		this.apis = builder.apis;
		this.connectionCallbacks = builder.connectionCallbacks;
	}

	/** 连接 HMS: connected, every connection callback is told so. */
	public void connect() {
		connected = true;
		for (ConnectionCallbacks callbacks : connectionCallbacks) {
			callbacks.onConnected();
		}
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	/** The app's context, to which the HMS service sends its broadcasts. */
	public Context getContext() {
		return context;
	}

	public static class Builder {
		private final Context context;
		private final List<Api> apis = new ArrayList<Api>();
		private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Activity activity) {
			this.context = activity.getApplicationContext();
		}

		public Builder addApi(Api api) {
			apis.add(api);
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			connectionCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListeners.add(listener);
			return this;
		}

		public HuaweiApiClient build() {
			return new HuaweiApiClient(this);
		}
	}
}
