/*
 * Base screen that the app's activities extend. At creation it checks that the application state
 * is ready and registers receivers for cancel and version-update broadcasts. It runs business
 * calls through the multi-version controller, either on the calling thread or in an MAsyncTask.
 * Every startActivity call becomes startActivityForResult with request code 19, so child screens
 * can answer with the negative result codes below; onActivityResult turns these into a refresh, a
 * close that cascades up the stack, or a return to the load screen. While an update dialog is
 * open, launches are held in tempIntent and replayed from the dialog, and the foreground flags
 * isExcuExit and isActive gate prompts, notification state and the notification service.
 */
package com.rentedex.mobile.android.model.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.MAsyncTask;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.biz.IBizExecutor;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.IntentInfo;
import com.rentedex.m1.multiversion.controller.entity.LayoutInfo;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.m1.multiversion.factory.MultiVersionControllerFactory;
import com.rentedex.m1.multiversion.view.IViewGenerator;
import com.rentedex.m1.utils.file.FilePathUtils;
import com.rentedex.m1.utils.net.NetworkUtiles;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.broad.CanceledBroadReciever;
import com.rentedex.mobile.android.model.base.broad.UpdataVersionBroadReciver;
import com.rentedex.mobile.android.model.base.listener.IAsyRequestListener;
import com.rentedex.mobile.android.model.base.listener.OnActivityResultListener;
import com.rentedex.mobile.android.model.common.androidpn.client.Notifier;
import com.rentedex.mobile.android.model.common.androidpn.client.utils.M1NotifierManager;
import com.rentedex.mobile.android.model.common.baidupush.Utils;
import com.rentedex.mobile.android.model.common.selector.utils.TelInterceptUtils;
import com.rentedex.mobile.android.model.common.utils.M1MobclickAgent;
import com.rentedex.mobile.android.model.gesture.activity.BaseGuestureActivity;
import com.rentedex.mobile.android.model.gesture.activity.UnlockGesturePasswordActivity;
import com.rentedex.mobile.android.model.login.LoadActivity;
import com.rentedex.mobile.android.model.login.LoginMainActivity;
import com.rentedex.mobile.android.model.login.ServieceSettingActivity;
import com.rentedex.mobile.android.model.notification.broad.NotifacationBroadReciever;
import com.rentedex.mobile.android.model.notification.service.NotificationService;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * activity基类
 * 
 */
public class BaseActivity extends BaseGuestureActivity implements CanceledBroadReciever.CanceledBroadLisener,
        UpdataVersionBroadReciver.UpdataVersionBroadLisener {

    /**
     * Request code given to every launch routed through startActivity, so results from those
     * children always reach onActivityResult.
     */
    public static final int C_iBaseActivity_StartActivity_Code = 19;
    /**
     * The three negative result codes are checked in onActivityResult; a child finishing with -7
     * makes this activity call toLoadLogin, which finishes it with -7 as well, so the code climbs
     * the stack until LoadActivity handles it.
     */
    public static final int C_iBaseActivity_ColseActivity_Code_LoadActivity = -7;// 跳转登录页面
    public static final int C_iBaseActivity_ColseActivity_Code_Close = -8;// 退出当前Activity
    public static final int C_iBaseActivity_ColseActivity_Code_Refresh = -9;// 前一个页面Activity执行刷新

    /**
     * Filled in onCreate when still null; getView and getLayoutId fetch their own generator from
     * the factory instead of using this field.
     */
    protected IViewGenerator viewGenerator = null;

    /**
     * Receives each task started by execute_asy; BaseFragment sets itself here on attach and
     * restores the previous value on detach.
     */
    public IAsyRequestListener asyRequestListener;// 异步请求监听器

    /**
     * Both are set by popPrompt; the overlay's click listener reads mWindowManager at click time
     * to remove the view.
     */
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowParams;

    /**
     * 主动取消广播
     */
    private CanceledBroadReciever canceledBroadReciever;
    /**
     * Both receivers are only created when handlerError lets onCreate continue, which is why
     * onDestroy checks them for null before unregistering.
     */
    private UpdataVersionBroadReciver updataVersionBroadReciever;

    private IntentFilter filter1;
    private IntentFilter filter2;

    /**
     * True from promptTip until a button of the update dialog is pressed; while true,
     * startActivityForResult stores the intent instead of launching it.
     */
    private boolean isShowUpdateDialog = false;// 是否正在显示升级的框

    /**
     * Instance field, so each new activity starts with false and runs the foreground block in its
     * first onResume; onStop resets it only when the whole app process has left the foreground.
     */
    private boolean isActive = false; // 当前项目是否处于活动状态

    private boolean isExcuExit = false;// 当前Activity是否处于前台（onResume之后、onPause之前）

    /**
     * Only the most recent launch blocked by the update dialog is kept, because each
     * startActivityForResult call clears these first.
     */
    private Intent tempIntent = null;
    private int tempRequestCode = 0;

    /**
     * Keeps excued from stacking a second forced-logout dialog while one is shown; reset in that
     * dialog's dismiss listener.
     */
    private boolean hasShowDialog = false;

    /**
     * Created on first registration; null means no listener was ever added.
     */
    private List<OnActivityResultListener> onResultListenerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Must run before any content view is set, so subclasses have to call super.onCreate
        // before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        CMPLog.i("=============================  myPid " + Process.myPid() + "    " + this.toString()+"          "+M1ApplicationContext.program_mark);
        // When handlerError redirects, the rest of setup is skipped, leaving viewGenerator and
        // both receivers null.
        if (handlerError()) {
            return;
        }

        isShowUpdateDialog = false;

        if (viewGenerator == null) {
            viewGenerator = MultiVersionControllerFactory.getViewGenerator();
        }

        canceledBroadReciever = new CanceledBroadReciever(this);
        updataVersionBroadReciever = new UpdataVersionBroadReciver(this);

        // Each filter uses the receiver's class name as its action, so broadcasts must carry that
        // exact name to reach this activity.
        filter1 = new IntentFilter(CanceledBroadReciever.class.getName());// 取消广播
        filter2 = new IntentFilter(UpdataVersionBroadReciver.class.getName());// 升级广播

        registerReceiver(canceledBroadReciever, filter1);
        registerReceiver(updataVersionBroadReciever, filter2);

        // Unless the launching intent passes isDelelt=false, each creation deletes the download
        // file for the pain/copy path.
        boolean isDeleltCopy = getIntent().getBooleanExtra("isDelelt", true);

        if (isDeleltCopy) {
            // 删除文件
            File copyFile = FilePathUtils.getDownloadFile("pain", "copy");

            FilePathUtils.deleteTopFile(copyFile);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (canceledBroadReciever != null) {
            unregisterReceiver(canceledBroadReciever);
        }
        if (updataVersionBroadReciever != null) {
            unregisterReceiver(updataVersionBroadReciever);
        }
    }

    /**
     * 处理错误
     */
    protected boolean handlerError() {
        // When M1ApplicationContext.program_mark is 0 this starts LoadActivity with
        // FLAG_ACTIVITY_CLEAR_TOP, finishes this screen and returns true; any other value returns
        // false and leaves the activity running.
        boolean handled = false;
        if (M1ApplicationContext.program_mark == 0) {
            Intent inte = new Intent();
            inte.setClass(this, LoadActivity.class);
            inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inte);
            finish();
            handled = true;
        }
        return handled;
    }

    /**
     * 设置异步请求接口实例
     * 
     * @param l
     */
    public void setOnAsyRequestListener(IAsyRequestListener l) {
        this.asyRequestListener = l;
    }

    /**
     * 执行业务请求
     * 
     * @param info
     *            执行请求所需要的信息
     * @param paramArray
     *            请求参数
     * @param callBack
     *            回调接口实例
     */
    public <T> void execute(MethodInvokeInfo info, Object[] paramArray, BizExecuteListener<T> callBack) {

        // Runs on the caller's thread, so calling it from the UI thread blocks that thread for the
        // whole request. sucess is only called for a non-null result, error only for an
        // M1Exception, and onPostExecute follows either way when a callback is given.
        IBizExecutor bizExecutor = null;
        if (bizExecutor == null) {
            bizExecutor = MultiVersionControllerFactory.getBizExecutor();
        }

        try {// 成功之后的执行方法
            T result = bizExecutor.execute(info, paramArray);
            if (callBack != null && result != null) {
                callBack.sucess(result);
            }
        } catch (M1Exception e) {
            if (callBack != null) {
                callBack.error(e);
            }
        }
        if (callBack != null) {
            callBack.onPostExecute();
        }


    }

    /**
     * 执行业务请求，异步
     * 
     * @param info
     *            执行请求所需要的信息
     * @param paramArray
     *            请求参数
     * @param callBack
     *            回调接口实例
     */
    public <T> MAsyncTask<Void, Integer, T> execute_asy(final MethodInvokeInfo info, final Object[] paramArray,
            final BizExecuteListener<T> callBack) {

        // The listener's onPreExecute, onProgressUpdate and onPostExecute hooks are forwarded from
        // the matching task callbacks.
        MAsyncTask<Void, Integer, T> task = new MAsyncTask<Void, Integer, T>() {
            @Override
            protected void onPreExecute() {

                super.onPreExecute();

                if (callBack != null) {
                    callBack.onPreExecute();
                }

            }

            @Override
            protected T doInBackground(Void... params) {

                IBizExecutor bizExecutor = null;

                if (bizExecutor == null) {
                    bizExecutor = MultiVersionControllerFactory.getBizExecutor();
                }

                T result = null;

                // A failure leaves result null, so onPostExecute below skips sucess and only
                // signals the end; the exception itself is handed to pulicError.
                try {
                    result = bizExecutor.execute(info, paramArray);

                } catch (M1Exception e) {
                    CMPLog.i("***************************" + info.getMethod().getName() + e.getMessage());
                    // For error code -1000 the message is rewritten by current connectivity: no
                    // active network gives common_NetworkError, otherwise common_ServerError.
                    if (e.getErrorCode() == -1000) {

                        if (!NetworkUtiles.checkNetActive(BaseActivity.this)) {
                            e.setMessage(getString(R.string.common_NetworkError));
                        } else {
                            e.setMessage(getString(R.string.common_ServerError));
                        }
                    }

                    pulicError(e);
                }
                return result;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);

                if (callBack != null) {
                    callBack.onProgressUpdate(values[0]);
                }

            }

            @Override
            protected void onPostExecute(T result) {

                super.onPostExecute(result);
                // Callbacks are dropped once the task is cancelled or the activity is finishing,
                // so a listener never updates a closing screen.
                if (isCancelled()) {
                    return;
                }

                if (isFinishing()) {
                    return;
                }

                if (callBack != null && result != null) {
                    callBack.sucess(result);

                }
                if (callBack != null) {
                    callBack.onPostExecute();
                }

            }

            @Override
            public void onError(M1Exception e) {
                super.onError(e);
                String orgM = e.getMessage();
                // A null or empty message becomes common_GetDateError; otherwise HTML markup is
                // stripped, e.g. "<b>Timeout</b>" becomes "Timeout". The message is set before the
                // cancel checks, and only error is then called on the listener.
                String errorMsg = getString(R.string.common_GetDateError);
                if (orgM != null && !"".equals(orgM)) {
                    errorMsg = Html.fromHtml(orgM).toString();
                }

                e.setMessage(errorMsg);

                if (isCancelled()) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                if (callBack != null) {
                    callBack.error(e);
                }

            }
        };

        // Build.VERSION.SDK is a string and is parsed here; from API 11 each call creates a new
        // cached thread pool for its task.
        if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
            task.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            task.execute();
        }

        // Only the listener set last, usually the most recently attached BaseFragment still
        // attached, collects the task for cancellation.
        if (asyRequestListener != null) {
            asyRequestListener.exquestAsyRequest(task);
        }

        return task;
    }

    /**
     * 得到View对象
     * 
     * @param baseName
     *            基础名称
     * @param params
     *            参数
     * @param paramTypes
     *            参数类别
     * @return 根据ConcreteViewGenerator的不同，返回的类型也不同
     */
    public Object getView(String baseName, Object[] params, Class<?>[] paramTypes) {

        // Resolves the versioned ViewInfo through MultiVersionController and lets the factory's
        // current generator build it, so the returned type depends on that generator.
        ViewInfo vi = MultiVersionController.getViewInfo(baseName, params, paramTypes, null);
        IViewGenerator viewGenerator = MultiVersionControllerFactory.getViewGenerator();
        return viewGenerator.getView(vi);

    }

    /**
     * 得到View对象
     * 
     * @param baseName
     *            基础名称
     * @param param
     *            参数
     * @param paramType
     *            参数类别
     * @return 根据ConcreteViewGenerator的不同，返回的类型也不同
     */
    public Object getView(String baseName, Object param, Class<?> paramType) {
        // Same lookup as the array form, for a single parameter and type.
        ViewInfo vi = MultiVersionController.getViewInfo(baseName, param, paramType, null);
        IViewGenerator viewGenerator = MultiVersionControllerFactory.getViewGenerator();
        return viewGenerator.getView(vi);
    }

    /**
     * 获得LayoutID
     * 
     * @param baseName
     *            基础名称
     * @return 布局ID:int
     */
    public int getLayoutId(String baseName) {
        // Looks up the LayoutInfo for baseName and asks the generator for the matching layout
        // resource id.
        IViewGenerator viewGenerator = MultiVersionControllerFactory.getViewGenerator();
        LayoutInfo layoutInfo = MultiVersionController.getLayoutInfo(baseName, null);
        return viewGenerator.getLayoutId(layoutInfo);
    }

    /**
     * 根据数据对象，得到一个Intent对象
     * 
     * @param intentInfo
     * @return 始终返回null
     */
    public Intent getIntent(IntentInfo intentInfo) {
        Intent nextPageIntent = null;

        return nextPageIntent;
    }

    public void sendNotifacationBroad(String content) {
        // Sent as an implicit broadcast with this action; the content travels under
        // NotifacationBroadReciever's content key.
        Intent intent = new Intent();
        intent.setAction("com.rentedex.mobile.notifacation");
        intent.putExtra(NotifacationBroadReciever.C_sNotifacationBroad_Content, content);
        sendBroadcast(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();

        M1MobclickAgent.onPageStart(this.getClass().toString(), this);// 统计页面
        M1MobclickAgent.onResume(this);// 统计时长

        // Set before the foreground check, so prompts from promptTip and excued are allowed from
        // here until onPause.
        isExcuExit = true;

        // Runs once per foreground entry of this instance: the notification count and badge are
        // reset and the notification state is switched. LoadActivity and LoginMainActivity pass
        // true as the second flag and do not start NotificationService; all other screens pass
        // false and start it.
        if (!isActive) {
            CMPLog.i("进入前台");
            Notifier.notificationCount = 0;//每次进入应用清空提醒数
            Utils.setBadgeNum(0);

            isActive = true;
            if (this instanceof LoadActivity || this instanceof LoginMainActivity) {
                M1NotifierManager.setNotificationState(true, true, getApplicationContext());
            } else {
                M1NotifierManager.setNotificationState(true, false, getApplicationContext());
                Intent updateIntent = new Intent(this, NotificationService.class);
                startService(updateIntent);
            }

        }
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so broadcasts arriving while pausing are no longer shown.
        isExcuExit = false;
        super.onPause();

        M1MobclickAgent.onPageEnd(this.getClass().toString(), this);// 统计页面
        M1MobclickAgent.onPause(this);// 统计时长
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Checked in onStop, after this screen is hidden; if another activity of the app is now in
        // the foreground nothing changes, otherwise the notification state goes to background and
        // NotificationService is stopped.
        if (!isAppOnForeground()) {
            CMPLog.i("进入后台");
            isActive = false;
            M1NotifierManager.setNotificationState(false, true, getApplicationContext());
            Intent updateIntent = new Intent(this, NotificationService.class);
            stopService(updateIntent);
        }

    }

    @Override
    public boolean isAppOnForeground() {

        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        // Scans the running processes for one named like the package with IMPORTANCE_FOREGROUND; a
        // null list is treated as background.
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void startActivity(Intent intent) {
        // An intent with toLoad=true launches nothing and calls toLoadLogin instead; every other
        // intent is started for result with code 19.
        if (intent.getBooleanExtra("toLoad", false)) {
            toLoadLogin();
        } else {
            startActivityForResult(intent, C_iBaseActivity_StartActivity_Code);
        }

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Clears any earlier stored launch, so only the last one blocked by an update dialog
        // survives.
        this.tempIntent = null;
        this.tempRequestCode = 0;
        if (isShowUpdateDialog) {//如果是正在显示更新框不执行该方法
            this.tempIntent = intent;
            this.tempRequestCode = requestCode;
        } else {
            super.startActivityForResult(intent, requestCode);
        }

    }

    /**
     * 跳转到登录
     */
    public void toLoadLogin() {
        // In LoadActivity it stops the intercept service, the UC connection and the push service
        // and stays open; anywhere else it finishes with -7, which the parent passes on.
        if (this instanceof LoadActivity) {
            TelInterceptUtils.stopInterceptService(this);// 退出选人服务
            canceledUc();
            M1NotifierManager.stopPushMessageService(this);// 停止推送消息服务
        } else {

            toLoad();
        }
    }

    private void toLoad() {

        setResult(C_iBaseActivity_ColseActivity_Code_LoadActivity);
        this.finish();
    }

    /**
     * 关闭当前Activity
     */
    public void closePreActivity() {
        // Closes the UC connection and clears its stored login before finishing with -8. A parent
        // BaseActivity receiving -8 calls this method too, so the whole chain of screens launched
        // through startActivity closes.
        AppContext app = (AppContext) this.getApplication();
        UCJumpUtils.getInstance().closeUCConnection(getApplicationContext(), app);
        UCJumpUtils.getInstance().clearInitUCLoginInfo(getApplicationContext());
        setResult(C_iBaseActivity_ColseActivity_Code_Close);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are matched by code only, with requestCode ignored, so any child can trigger
        // these actions: -9 calls onRefresh with the child's request code, while -8 and -7 repeat
        // the close or login step here.
        if (resultCode == C_iBaseActivity_ColseActivity_Code_Refresh) {// 要求执行刷新操作

            onRefresh(requestCode);// 调用内部刷新方法

        } else if (resultCode == C_iBaseActivity_ColseActivity_Code_Close) {// 要求关闭当前Activity,直接调用关闭方法

            closePreActivity();

        } else if (resultCode == C_iBaseActivity_ColseActivity_Code_LoadActivity) {
            toLoadLogin();
        } else if (onResultListenerList != null) {
            // Listeners are called from a copy so one can remove itself during the call without
            // breaking the loop; they only see results not consumed by the branches above.
            List<OnActivityResultListener> listCopy = new ArrayList<OnActivityResultListener>();
            for (OnActivityResultListener item : onResultListenerList) {
                listCopy.add(item);
            }
            for (OnActivityResultListener item : listCopy) {
                item.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * 设置返回页面刷新
     */
    public void refreshPrePage(boolean isRefressh) {
        // Passing false leaves the current result untouched rather than clearing it.
        if (isRefressh) {
            setResult(C_iBaseActivity_ColseActivity_Code_Refresh);
        }
    }

    /**
     * 获取数据成功之后做想做的操作
     * 
     * @param requestCode
     */
    public void onRefresh(int requestCode) {

    }

    /**
     * 关闭ucConnection
     */
    protected void canceledUc() {
        // Any exception from closing the UC connection is swallowed, so toLoadLogin still goes on
        // to stop the push service.
        try {
            UCJumpUtils.getInstance().closeUCConnection(this, (AppContext) getApplication());
        } catch (Exception e) {
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void excued(int type, final String content) {

        // Login, service-setting and gesture-unlock screens ignore these broadcasts, and so does
        // any screen that is not between onResume and onPause.
        if (this instanceof LoadActivity || this instanceof LoginMainActivity || this instanceof ServieceSettingActivity
                || this instanceof UnlockGesturePasswordActivity) {
            return;
        }
        CMPLog.i(this.toString()+"       "+this.isExcuExit);
        if (!isExcuExit) {// 在后台时不提示
            return;
        }

        // Only type 2 does anything: a non-cancelable tip with the given content whose dismissal
        // runs toLoadLogin, sending the user back to the load screen through result -7.
        if (type == 2) {
            if (hasShowDialog) {
                return;
            }

            hasShowDialog = true;

            AlertDialog d = new AlertDialog.Builder(this).setTitle(getString(R.string.common_tip)).setMessage(content)
                    .setCancelable(false).setNegativeButton(getString(R.string.common_sure), null).create();

            d.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    toLoadLogin();
                    hasShowDialog = false;

                }
            });

            // isDestroyed exists only from API 17, so older devices show the dialog without that
            // check.
            if (Build.VERSION.SDK_INT < 17) {
                d.show();
            } else {
                if (isDestroyed()) {// 如果当前Activity已销毁
                    return;
                }
                d.show();
            }

        }
    }

    protected void popPrompt(int layoutID) {
        // Builds a full-screen translucent overlay window that dims what lies behind it by half
        // and keeps the screen on.
        mWindowParams = new WindowManager.LayoutParams();

        mWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
        mWindowParams.x = 0;
        mWindowParams.y = 0;

        // 设置背景色（背景透明，内容不透明）
        mWindowParams.dimAmount = 0.5f;

        mWindowParams.height = WindowManager.LayoutParams.MATCH_PARENT;// 设置窗口的宽和高
        mWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        mWindowParams.flags = WindowManager.LayoutParams.FLAG_DITHER
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        mWindowParams.format = PixelFormat.TRANSLUCENT;// 设置窗口像素格式

        // 设置显示动画
        mWindowParams.windowAnimations = 0;
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Tapping anywhere on the inflated view removes the overlay again.
        final View view = inflater.inflate(layoutID, null, false);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mWindowManager.removeView(view);

            }
        });

        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(view, mWindowParams);

    }

    @Override
    public void promptTip(int type, String content, String downloadurl, String lastversion) {
        // Type 1 is a forced update and type 2 an optional one; other types are ignored. The flag
        // is raised before showing, so launches made while the dialog is open are held back.
        if (!isExcuExit) {// 在后台时不提示
            return;
        }
        if (type == 1) {
            isShowUpdateDialog = true;
            showMustUpdateDialog(downloadurl, lastversion);
        } else if (type == 2) {
            isShowUpdateDialog = true;
            showUpdateDialog(downloadurl);
        }
    }

    /**
     * 升级信息对话框
     */
    private void showUpdateDialog(final String downloadurl) {
        // Download clears the flag before startActivity, so the view intent is launched instead of
        // stored; a missing handler shows a toast. Later replays the launch held in tempIntent, if
        // any.
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.common_update_tip))
                .setCancelable(false).setMessage(getResources().getString(R.string.common_availableUpdate))
                .setPositiveButton(getResources().getString(R.string.common_update_download), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        isShowUpdateDialog = false;
                        try {
                            Uri uri = Uri.parse(downloadurl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "没找到应用打开url", Toast.LENGTH_SHORT).show();
                        }
                        dialog.cancel();
                    }
                }).setNeutralButton(getResources().getString(R.string.common_update_later), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        isShowUpdateDialog = false;
                        if (tempIntent != null) {
                            BaseActivity.this.startActivityForResult(tempIntent, tempRequestCode);
                        }
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * 强制升级信息对话框
     */
    private void showMustUpdateDialog(final String downloadurl, String lastversion) {
        // Back and outside touches cannot cancel this dialog, but dialog.cancel in the update
        // button still fires the cancel listener, so after opening the link the activity closes
        // with result -8.
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.common_updateVersion))
                .setMessage(getResources().getString(R.string.common_forceUpdate) + lastversion).setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.common_update), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        isShowUpdateDialog = false;
                        try {
                            Uri uri = Uri.parse(downloadurl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "没找到应用打开url", Toast.LENGTH_SHORT).show();
                        }
                        dialog.cancel();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {

                        closePreActivity();

                    }
                }).show();
    }

    public void setOnActivityResultListener(OnActivityResultListener l) {
        // Null and duplicate listeners are ignored, and the list is created on first use.
        if (l != null) {
            if (onResultListenerList == null) {
                onResultListenerList = new ArrayList<OnActivityResultListener>();
            }

            if (!onResultListenerList.contains(l)) {
                onResultListenerList.add(l);
            }
        }

    }

    public boolean removeOnActivityResultListener(OnActivityResultListener l) {
        // Returns false when nothing was ever registered or when l is not in the list.
        return onResultListenerList == null ? false : onResultListenerList.remove(l);
    }

    public void removeAllOnActivityResultListener() {
        if (onResultListenerList != null) {
            onResultListenerList.clear();
        }
    }

}
