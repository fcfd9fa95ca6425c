/*
 * Notified with the activity itself whenever an activity resumes.
 */
package com.rentedex.mobile.android.model.common.huaweipush.common;

import android.app.Activity;

public interface IActivityResumeCallback {
    void onActivityResume(Activity activity);
}
