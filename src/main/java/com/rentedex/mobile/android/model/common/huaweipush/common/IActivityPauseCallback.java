/*
 * Notified with the activity itself whenever an activity pauses.
 */
package com.rentedex.mobile.android.model.common.huaweipush.common;

import android.app.Activity;

public interface IActivityPauseCallback {
    void onActivityPause(Activity activity);
}
