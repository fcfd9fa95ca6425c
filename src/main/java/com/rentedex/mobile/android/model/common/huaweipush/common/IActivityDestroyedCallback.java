/*
 * Notified when an activity is destroyed, together with its parent activity.
 */
package com.rentedex.mobile.android.model.common.huaweipush.common;

import android.app.Activity;

public interface IActivityDestroyedCallback {
    void onActivityDestroyed(Activity activity, Activity parent);
}
