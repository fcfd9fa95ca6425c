/*
 * Full-screen gesture check that the user must pass to get back into the app, launched for a
 * result with request code 404. Each completed pattern is checked against the application's lock
 * pattern utilities. A match clears the "GESTURE_TIME" preferences, returns RESULT_OK and
 * finishes. A miss of four or more cells counts toward a limit of five, after which input is
 * disabled for a 30-second countdown. The two text links instead drop the stored gesture or login
 * data, then go through forgetPassword to log out, stop push and related services, and open the
 * login screen.
 */
package com.rentedex.mobile.android.model.gesture.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.string.SACryptographyUtils;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.login.LoginService;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.androidpn.client.utils.M1NotifierManager;
import com.rentedex.mobile.android.model.common.androidpn.client.utils.MessagePushRequest;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.selector.utils.TelInterceptUtils;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.gesture.App;
import com.rentedex.mobile.android.model.gesture.view.AlertDialog;
import com.rentedex.mobile.android.model.gesture.view.LockPatternView;
import com.rentedex.mobile.android.model.lbs.fragment.LBSSignInFragment;
import com.rentedex.mobile.android.model.login.LoginMainActivity;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;
import com.rentedex.mobile.android.provider_local.login.data.LoginDataBase;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class UnlockGesturePasswordActivity extends BaseActivity implements View.OnClickListener{

    /**
     * 加上一个requestCode 用于标识是否是正常退出
     */
    public static final int C_UNLOCK_REQUEST_CODE = 404;

    /**
     * Milliseconds a wrong pattern stays on screen before mClearPatternRunnable wipes it.
     */
    private static final long DELAY_SAVE_PATTERN = 2000;

    private LockPatternView mLockPatternView;

    private TextView mHeadTextView;
    private TextView mNickNameTextView;

    private Animation mShakeAnim;

    /**
     * 忘记手势密码
     */
    private TextView tvUnlockForget;

    /**
     * 登录
     */
    private TextView tvResetLogin;


    /**
     * Counts wrong patterns of at least four cells; it is reset to 0 only when a lockout countdown
     * finishes.
     */
    private int mFailedPatternAttemptsSinceLastTimeout = 0;
    private CountDownTimer mCountdownTimer = null;
    private Handler mHandler = new Handler();

    private Toast mToast;

    private AsyncImageView unlockFaceImageView;
    private SharedPreferences shared;

    /**
     * Reuses one Toast, so a new message replaces the text of the one already showing instead of
     * queueing another.
     */
    private void showToast(CharSequence message) {
        if (null == mToast) {
            mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(message);
        }

        mToast.show();
    }

    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesturepassword_unlock);

        mLockPatternView = (LockPatternView) this
                .findViewById(R.id.gesturepwd_unlock_lockview);
        mLockPatternView.setGestureMode(2);
        mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);

        mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
        mNickNameTextView = (TextView) findViewById(R.id.gesturepwd_nickname);
        mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        // 手势忘记操作
        tvUnlockForget = (TextView) findViewById(R.id.gesturepwd_unlock_forget);
        // 用户重新登录
        tvResetLogin = (TextView) findViewById(R.id.gesturepwd_reset_login);
        // 头像
        unlockFaceImageView = (AsyncImageView) findViewById(R.id.gesturepwd_unlock_face);

        tvUnlockForget.setOnClickListener(this);
        tvResetLogin.setOnClickListener(this);

        shared = getSharedPreferences("settingShared", MODE_PRIVATE);

        // With no current member, the name and avatar stay as the layout defines them; the
        // avatar's handler key is the org ID followed by "x".
        MOrgMember member = ((App) getApplication()).getCurrMember();
        if (member != null) {
            mNickNameTextView.setText(member.getLoginName());
            unlockFaceImageView.setHandlerInfo(member.getOrgID() + "x", member.getIcon());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending or running lockout so its ticks stop updating views after the screen is gone.
        mHandler.removeCallbacks(attemptLockout);
        if (mCountdownTimer != null)
            mCountdownTimer.cancel();
    }

    /**
     * 将屏蔽返回键放在此处，不影响解锁屏的点击操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling the superclass, so the activity's default
        // key handling is skipped.
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.gesturepwd_unlock_forget:
                // 点击忘记手势
                // 忘记手势提示
                new AlertDialog(this).builder().setMsg(getString(R.string.gesture_forget_relogin))
                        .setPositiveButton(getString(R.string.gesture_relogin), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //忘记手势清除本地保存的手势密码
                                String username = getSharedPreferences("settingShared", MODE_PRIVATE).getString("loginName", "");
                                SACryptographyUtils crypUtiles = SACryptographyUtils.getInstance();
                                LoginDataBase loginDataBase = new LoginDataBase(getBaseContext());
                                // The username is read again from the same preferences as shared;
                                // a missing name gives an empty string, which is still encrypted
                                // and used as the lookup key. The row is kept but updated with an
                                // empty value and "false".
                                loginDataBase.updateByUsername(crypUtiles.encrypt(username), crypUtiles.encrypt(username), "", "false");

                                //更新保存的内存对应的lockutils 清空
                                App.getInstance().getLockPatternUtils().clearLock();

                                // The stored pattern was cleared through the current utilities
                                // just above; only after that is App's cached instance released.
                                App.getInstance().clearLockPatternUtils();

                                //跳转登陆之前，更新sp
                                SharedPreferences.Editor editor = shared.edit();
                                // The flag key is per user (the user ID followed by "isGesture"),
                                // so other users' gesture settings are left alone.
                                String isGestureKey = ((App)getApplication()).getUserID() + "isGesture";
                                editor.putBoolean(isGestureKey, false);
                                editor.commit();

                                forgetPassword("forgotten");
                            }
                        })
                        .setNegativeButton(getString(android.R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                break;
            case R.id.gesturepwd_reset_login:
                // Unlike the forgotten-gesture path, this deletes the whole login row and neither
                // calls clearLock nor resets the isGesture flag.
                String username = getSharedPreferences("settingShared", MODE_PRIVATE).getString("loginName","");
                SACryptographyUtils crypUtiles = SACryptographyUtils.getInstance();
                LoginDataBase loginDataBase = new LoginDataBase(getBaseContext());
                loginDataBase.deleteByUsername(crypUtiles.encrypt(username));

                App.getInstance().clearLockPatternUtils();

                forgetPassword("other");
                break;
        }
    }

    /**
     * 跳转到登录界面
     * 用于重置密码和忘记手势密码
     */
    private void forgetPassword(String buttonName) {

        // 无论成功失败,本地UI操作
        if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.2") > 0) {
            // Reached only when compareVersion of the server version against "5.1.2" is positive;
            // otherwise the push channels are left running.
            PushManager.stopWork(this);
            MiPushClient.unregisterPush(this);
            // Token unregistration needs all three push tokens to be non-empty. When the login
            // result carries no MPMessagePush attribute the Baidu token is used, otherwise the
            // token from MessagePushRequest.
            if (!"".equals(M1ApplicationContext.baiduToken) && !"".equals(M1ApplicationContext.xiaoMiToken) && !"".equals(M1ApplicationContext.huaWeiToken)) {
                Object mpMessagePush = M1ApplicationContext.getInstance().getLoginResult().getExtAttrs().get("MPMessagePush");
                CMPLog.i("allPush", "mpMessagePush=" + mpMessagePush);

                if (mpMessagePush == null) {
                    MessagePushRequest.unregisterPushServiceByToken(M1ApplicationContext.baiduToken, this);
                } else {
                    MessagePushRequest.unregisterPushServiceByToken(MessagePushRequest.getToken(), this);
                }
            }
        }
        AppContext app = (AppContext) this.getApplication();
        UCJumpUtils.getInstance().closeUCConnection(this, app);
        UCJumpUtils.getInstance().clearInitUCLoginInfo(this);
        // The logout call is sent asynchronously and its result is ignored, so the navigation
        // below does not wait for it.
        logout();
        LBSSignInFragment.C_iLBS_FirstSignin = 1;
        TelInterceptUtils.stopInterceptService(this);
        M1NotifierManager.stopPushMessageService(this);

        // Only the reset-login path ("other") clears the current member info; the
        // forgotten-gesture path keeps it.
        if ("other".equals(buttonName)) {
            ((M1ApplicationContext)getApplication()).clearCurrMemberInfo();
        }
        // 跳转到登录界面
        LoginMainActivity.toLoginActivty(this, false,buttonName);
        // finish runs after the login screen is launched, removing this screen from the back
        // stack.
        this.finish();
    }

    private void logout() {
        // The empty string and this activity are the loginLogout arguments; MultiVersionController
        // resolves the method by class and name.
        Object[] params = new Object[]{"", this};
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(
                LoginService.class, "loginLogout", null);

        execute_asy(methodInfo, params, new BizExecuteListener<MBoolean>(this) {
            @Override
            public void sucess(MBoolean result) {
            }
        });
    }

    /**
     * 重定向到login界面
     */
    private void redirect2Login() {

        toLoadLogin();
    }

    protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

        public void onPatternStart() {
            // A new gesture cancels any pending clear, so the previous failure's delayed runnable
            // does not wipe the drawing in progress.
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
            patternInProgress();
        }

        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

        }

        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            if (pattern != null) {
                CMPLog.i("pattern", "" + App.getInstance().getLockPatternUtils().checkPattern(pattern));
                if (App.getInstance().getLockPatternUtils().checkPattern(pattern)) {
                    mLockPatternView
                            .setDisplayMode(LockPatternView.DisplayMode.Correct);

                    // 密码正确时清除手势时间记录
                    SharedPreferences sp = getSharedPreferences("GESTURE_TIME", MODE_PRIVATE);
                    // clear removes every entry in GESTURE_TIME, not one key; apply writes it in
                    // the background.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.clear();
                    editor.apply();

                    showToast(getString(R.string.gesture_unlock_success));

                    // RESULT_OK under request code 404 tells the caller that the unlock succeeded.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    mLockPatternView
                            .setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    // Patterns under four cells only get a length hint and do not count as an
                    // attempt.
                    if (pattern.size() >= 4) {
                        mFailedPatternAttemptsSinceLastTimeout++;
                        // Example: the third counted failure gives retry 2. The fifth gives 0,
                        // which adds an error toast beside the header text. Further attempts
                        // before the lockout starts give a negative retry and leave the header
                        // unchanged.
                        int retry = 5
                                - mFailedPatternAttemptsSinceLastTimeout;
                        if (retry >= 0) {
                            if (retry == 0)
                                showToast(getString(R.string.gesture_password_error));

                            String msg = getString(R.string.gesture_reset_input_password, "" + retry);
                            mHeadTextView.setText(msg);
                            mHeadTextView.setTextColor(Color.RED);
                            mHeadTextView.startAnimation(mShakeAnim);
                        }

                    } else {
                        showToast(getString(R.string.gesture_input_length_less));
                    }

                    // Once five failures are reached, the lockout starts 2000 ms later and the
                    // wrong pattern stays visible until it clears it; below five, the pattern
                    // clears after DELAY_SAVE_PATTERN.
                    if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
                        mHandler.postDelayed(attemptLockout, 2000);
                    } else {
                        mLockPatternView.postDelayed(mClearPatternRunnable,
                                DELAY_SAVE_PATTERN);
                    }
                }
            }
        }

        private void patternInProgress() {

        }
    };


    /**
     * Posted on mHandler, which is created with the activity on the main thread, so the view and
     * the countdown are touched on the UI thread.
     */
    Runnable attemptLockout = new Runnable() {
        @Override
        public void run() {
            // 多次输错后锁定一段时间再允许重试
            mLockPatternView.clearPattern();
            // Input stays disabled for the whole countdown and is re-enabled only in onFinish.
            mLockPatternView.setEnabled(false);
            // 30001 ms with 1000 ms ticks: the first tick sees about 30001, which shows 30 - 1 =
            // 29 seconds. When the computed value reaches 0, the header switches back to the white
            // record-pattern prompt.
            mCountdownTimer = new CountDownTimer(
                    30001L, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
                    if (secondsRemaining > 0) {
                        mHeadTextView
                                .setText(secondsRemaining
                                        + getResources()
                                        .getString(
                                                R.string.gesture_retry));
                    } else {
                        mHeadTextView.setText(R.string.gesture_record_password);
                        mHeadTextView.setTextColor(Color.WHITE);
                    }

                }

                @Override
                public void onFinish() {
                    mLockPatternView.setEnabled(true);
                    // Resetting here gives the user a fresh five attempts after each lockout.
                    mFailedPatternAttemptsSinceLastTimeout = 0;
                }
            }.start();

        }
    };

    /**
     * Callers match C_UNLOCK_REQUEST_CODE in onActivityResult to recognise this screen's result.
     */
    public static void startActionForResult(Activity activity) {
        Intent intent = new Intent(activity, UnlockGesturePasswordActivity.class);
        activity.startActivityForResult(intent, C_UNLOCK_REQUEST_CODE);
    }
}
