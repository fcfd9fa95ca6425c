package com.rentedex.stub.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;

import com.rentedex.mobile.android.model.gesture.App;

import java.util.Collections;

/**
 * The application as the runs and tests start it (robolectric.properties): the app's own App, with
 * the activity manager telling the app its running task and the task's top (last resumed) screen,
 * as a device does; Robolectric's list of running tasks stays empty otherwise. NotificationOnFragment
 * asks it before it shows a long notice in a dialog.
 */
public class DeviceApp extends App {

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity activity) {
				ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
				task.topActivity = activity.getComponentName();
				shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
			}

			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			public void onActivityDestroyed(Activity activity) {
			}
		});
	}
}
