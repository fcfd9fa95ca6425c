/*
 * Locks the app behind the gesture unlock screen once it has spent five minutes or more in the
 * background. When any subclass stops while no process named after the app's package is in the
 * foreground, it saves the leave time in the "timeoutcheck" preferences and raises a flag. The
 * next subclass to resume clears the flag and compares the elapsed time with the limit. The flag
 * and the preferences are static, so leaving from one screen and coming back to another still
 * triggers the check.
 */
package com.rentedex.mobile.android.model.gesture.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.rentedex.mobile.android.model.gesture.App;
import com.rentedex.mobile.android.model.login.LoadActivity;
import com.rentedex.mobile.android.model.login.LoginMainActivity;

import java.util.List;

public class BaseGuestureActivity extends FragmentActivity {

    private static final String TAG = "BaseActivity";
    /**
     * 后台停留多长的时间应当锁屏
     */
    private static final long TIME_OUT_LOCK = 5 * 60 * 1000;

    /**
     * Static, so every subclass instance shares it: onStop sets it and whichever screen resumes
     * first consumes it.
     */
    private static boolean isLeave = false;
    private static SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reassigned on each subclass creation; onStop and the timeout helpers need at least one
        // onCreate to have run so that pref is not null.
        pref = getSharedPreferences("timeoutcheck", MODE_PRIVATE);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLeave) {
            isLeave = false;
            timeOutCheck();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!isAppOnForeground()) {
            isLeave = true;
            //当前不在前台
            saveStartTime();
        }

    }

    /**
     * 判断是否应该锁屏，是则锁屏
     */
    public void timeOutCheck() {
        long endtime = System.currentTimeMillis();
        long startTime = getStartTime();


        // Example: a start time saved at 1000 and checked at 361000 gives 360000 ms, which meets
        // the 300000 ms limit, so the unlock screen is shown. A stored 0 means no leave was
        // recorded, and the method only clears.
        if (endtime - getStartTime() >= TIME_OUT_LOCK && startTime != 0) {
            showUnlockGesture(true);
        } else {
            clearStartTime();
        }
    }

    /**
     * app退后台的时候保存时间
     */
    public void saveStartTime() {
        // commit writes synchronously, so the time is stored before onStop returns.
        pref.edit().putLong("starttime", System.currentTimeMillis()).commit();
    }

    public void clearStartTime() {
        pref.edit().putLong("starttime", 0).commit();
    }

    public long getStartTime() {
        return pref.getLong("starttime", 0);
    }

    /**
     * 显示解锁屏幕
     *
     * @param finishCurrent 为 true 时在登录、启动和手势页面不拦截
     */
    private final void showUnlockGesture(boolean finishCurrent) {
        //        先清空开始拦截时间
        clearStartTime();

        //在登录和启动页不拦截
        if ((this instanceof LoginMainActivity) || (this instanceof LoadActivity) ||
                (this instanceof CreateGesturePasswordActivity) || (this instanceof UnlockGesturePasswordActivity)) {
            // timeOutCheck passes true, so these screens return here without opening another
            // unlock screen.
            if (finishCurrent) {
                return;
            }
        }

        //已经设置过手势密码
        if (App.getInstance().getLockPatternUtils().savedPatternExists()) {
            // Nothing is opened when no pattern is saved, although the start time has already been
            // cleared above.
            UnlockGesturePasswordActivity.startActionForResult(this);
        }
    }

    public boolean isAppOnForeground() {
        boolean isForeground = false;
        //获取activity管理
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        //获取应用包名
        String packageName = getApplicationContext().getPackageName();
        //获取正在运行的应用进程对象
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                //在前台
                if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isForeground = true;
                    break;
                }
            }
        }
        return isForeground;
    }
}
