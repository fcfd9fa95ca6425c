/*
 * Stand-in for the Huawei Mobile Services 2.x push SDK (com.huawei.hms), which is served only by
 * Huawei's own repository, not by any public registry. Only the members the app calls are here.
 * No HMS core service is installed on this machine, so connect() ends the way the real client
 * ends on such a device: onConnectionFailed with SERVICE_MISSING, and the client stays
 * disconnected (no push token is ever issued).
 */
package com.huawei.hms.api;

import android.app.Activity;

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

	private final List<Api> apis;
	private final List<ConnectionCallbacks> connectionCallbacks;
	private final List<OnConnectionFailedListener> failedListeners;
	private boolean connected = false;

	private HuaweiApiClient(Builder builder) {
		this.apis = builder.apis;
		this.connectionCallbacks = builder.connectionCallbacks;
		this.failedListeners = builder.failedListeners;
	}

	/** 连接 HMS: the service is missing here, so every failure listener is told so. */
	public void connect() {
		connected = false;
		for (OnConnectionFailedListener listener : failedListeners) {
			listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
		}
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public static class Builder {
		private final List<Api> apis = new ArrayList<Api>();
		private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Activity activity) {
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
