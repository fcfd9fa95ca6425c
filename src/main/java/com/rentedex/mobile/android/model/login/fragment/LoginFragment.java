/*
 * Shows the sign-in screen and sends the user's credentials to an asynchronous login call. When
 * the view is built, the last saved name and password are loaded asynchronously and filled into
 * the fields. Tapping login builds a parameter object and runs the login; results and settings
 * requests go to the host activity through notifaInterface with one of two key strings. Two error
 * codes get a dialog that can start a mobile-binding request. All view updates from the resize
 * listener, the skin runnable and the prefill callback go through one nested Handler as numbered
 * messages.
 */
package com.rentedex.mobile.android.model.login.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentedex.apps.m1.bind.vo.MBindApplyResult;
import com.rentedex.apps.m1.login.vo.MLoginResult;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.MAsyncTask;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.bind.MBindApplyBiz;
import com.rentedex.mobile.android.biz.login.LoginService;
import com.rentedex.mobile.android.biz.login.param.MLoginParameterBiz;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.dialog.PromptDialog;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;
import com.rentedex.mobile.android.model.common.skin.SkinUtils;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.AndroidDesUtil;
import com.rentedex.mobile.android.model.gesture.App;
import com.rentedex.mobile.android.model.gesture.utils.MD5Utils;
import com.rentedex.mobile.android.model.login.view.ResizeLayout;
import com.rentedex.mobile.android.model.login.vpn.VPNSettingsActivity;
import com.rentedex.mobile.android.provider_local.login.entity.MLoginInfo;

import java.io.File;
import java.util.Locale;

public class LoginFragment extends BaseFragment implements TextWatcher,
        CompoundButton.OnCheckedChangeListener {

    /**
     * BIGGER and SMALLER are the arg1 values of MSG_RESIZE messages. MSG_RESIZE and BIGGER are
     * both 1, but they are checked against different message fields (what and arg1), so they do
     * not collide.
     */
    private static final int BIGGER = 1;

    /**
     * Keys passed to notifaInterface.notifaMainActivity: the login key after a non-null login
     * result, and the setting key when the settings button is tapped or the application has no
     * base URL.
     */
    public static final String C_sNotifacMainKey_LoginFragment_Login = "LoginFragment_login";
    public static final String C_sNotifacMainKey_LoginFragment_Setting = "LoginFragment_setting";

    private static final int MSG_RESIZE = 1;
    private static final int SMALLER = 2;

    /**
     * Built with the no-argument Handler constructor when the field is initialised, so it is bound
     * to the looper of the thread that creates the fragment. Messages sent from other threads,
     * such as zipRunnable's, are applied to the views on that thread.
     */
    @SuppressLint("HandlerLeak")
    class InputHandler extends Handler {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_RESIZE:// 软键盘状态变化
                    // BIGGER means the layout grew back after the keyboard closed, so the top area
                    // without the keyboard is shown; any other arg1 (SMALLER) shows the compact
                    // top area instead.
                    if (msg.arg1 == BIGGER) {
                        key.setVisibility(View.GONE);
                        noKeyLayout.setVisibility(View.VISIBLE);
                    } else {
                        noKeyLayout.setVisibility(View.GONE);
                        key.setVisibility(View.VISIBLE);
                    }
                    break;

                // Sent by zipRunnable; applies the skin's login background and main logo. skin
                // must already be set, which onResume does before it starts the runnable.
                case 3:
                    rootView.findViewById(R.id.resizeLayout_login_prent).setBackgroundDrawable(skin.getLoginBG());
                    ((ImageView) rootView.findViewById(R.id.login_logoless)).setBackgroundDrawable(skin.getMainLogo());
                    break;

                /**
                 * 是否保存密码
                 */
                case 4:
                    // msg.obj carries the save-password flag from the prefill callback. Both
                    // branches set the matching icon and copy the flag into isSavePwd, so the next
                    // getLoginParameter sends the restored choice.
                    if ((Boolean) msg.obj == true) {
                        ivSavePwd.setImageResource(R.drawable.pic_login_pwd_rmb);
                        isSavePwd = (Boolean) msg.obj;
                    } else {
                        ivSavePwd.setImageResource(R.drawable.pic_login_pwd_fgt);
                        isSavePwd = (Boolean) msg.obj;
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }

    }

    private InputHandler mHandler = new InputHandler();
    private View noKeyLayout = null;
    private View key = null;
    private View rootView = null;

    private EditText etLoginName = null;
    private EditText etPassword = null;
    private WaitDialog pendingWaitDialog = null;
    private Button btnSetting = null;
    private Button btnLogin = null;
    private BaseActivity activity = null;
    private ResizeLayout resizeLayout = null;
    private LinearLayout llWait = null;
    private LinearLayout llCotent = null;
    private Button btnCancel = null;
    private WaitDialog waitDialog;
    /**
     * Handle of the running login call, kept so the wait layout's cancel button can cancel it.
     */
    private MAsyncTask<Void, Integer, MLoginResult> task = null;
    /**
     * Intent extra; the value "forgotten" makes the prefill restore only the name and not the
     * password.
     */
    private String is_clear;
    private ImageView ivSavePwd = null;
    /**
     * Toggled by the save-password row, set by handler case 4, and sent with every login
     * parameter.
     */
    private boolean isSavePwd = false;
    private LinearLayout llSavePwd;
    /**
     * Intent extra; when true the prefill leaves the name field empty and does not move focus to
     * the password.
     */
    private boolean isClearName;
    /**
     * reName and rePassWord hold the last saved credentials. The name watcher puts rePassWord back
     * into the password field whenever the typed name equals reName exactly.
     */
    private String reName = "";
    private String rePassWord = "";
    private InputMethodManager inputMethod;
    /**
     * Filled by getDeviveIMEI during each login and reused by requestMobileBind, so a bind request
     * sends the device code of the last login attempt.
     */
    private String imei = "";
    private SkinUtils skin;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /**
         * 被踢时是否清除密码，forgotten 表示不恢复上次登录的密码
         */
        is_clear = getActivity().getIntent().getStringExtra("is_clear");

        // With no base URL configured, the host is asked to open settings at once so that a server
        // can be set before any login.
        if (((M1ApplicationContext) baseActivity.getApplication()).getBaseUrl() == null && notifaInterface != null) {
            notifaInterface.notifaMainActivity(LoginFragment.C_sNotifacMainKey_LoginFragment_Setting);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        // The layout is looked up by name through the activity and inflated without a parent.
        rootView = inflater.inflate(activity.getLayoutId("fragment_login"), null);

        inputMethod = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Must run after rootView is inflated and before the listeners below, which use the views
        // that intiView looks up.
        intiView();

        //VPN设置入口
        rootView.findViewById(R.id.tv_login_vpn_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(baseActivity, VPNSettingsActivity.class);
                baseActivity.startActivity(intent);
            }
        });
        resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {

            @Override
            // 软键盘弹出或收起时切换顶部布局
            public void OnResize(int w, int h, int oldw, int oldh) {
                // Starts as BIGGER and becomes SMALLER only when the height shrank; the second
                // check below runs only with the unchanged BIGGER value when the height did not
                // shrink.
                int change = BIGGER;

                // 键盘出现，控件变小
                if (h < oldh) {
                    change = SMALLER;
                    Message msg = new Message();
                    msg.what = MSG_RESIZE;
                    msg.arg1 = change;
                    mHandler.sendMessage(msg);
                }

                // 键盘收起，控件变大
                if (h - oldh > getResources().getDimension(R.dimen.softkey_valve)) {
                    Message msg = new Message();
                    msg.what = MSG_RESIZE;
                    msg.arg1 = change;
                    mHandler.sendMessage(msg);
                }
            }
        });

        btnSetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (notifaInterface != null) {
                    notifaInterface.notifaMainActivity(LoginFragment.C_sNotifacMainKey_LoginFragment_Setting);
                }
            }
        });

        //登录
        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moves focus to the password field and toggles the keyboard before the login
                // starts.
                inputControl();
                try {
                    // Any exception while building the parameters or starting the call shows the
                    // generic error with an empty code. That code matches neither bind code, so
                    // the user gets the single-button dialog.
                    login();
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoginErrorDialog(getString(R.string.Login_Error), "");
                }
            }
        });
        // Created once per view and shown or dismissed by the login listener's pre- and
        // post-execute callbacks.
        waitDialog = new WaitDialog(baseActivity);
        waitDialog.setContext(getString(R.string.Login_Logining));

        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();

        // skin is created once, but its company is reset on every resume before the runnable asks
        // the handler to redraw the skin images.
        if (skin == null) {
            skin = new SkinUtils(getActivity().getApplicationContext());
        }
        skin.setConpanyID(skin.getMainCompany());
        // The new thread only posts message 3; the drawing itself happens on the handler's looper.
        new Thread(zipRunnable).start();

    }

    private void intiView() {
        noKeyLayout = rootView.findViewById(R.id.ll_login_top_nokey);
        key = rootView.findViewById(R.id.ll_login_top_key);
        etLoginName = (EditText) rootView.findViewById(R.id.et_login_loginName);
        etPassword = (EditText) rootView.findViewById(R.id.et_login_password);
        btnSetting = (Button) rootView.findViewById(R.id.btn_login_setting);
        btnLogin = (Button) rootView.findViewById(R.id.btn_login_login);
        llSavePwd = (LinearLayout) rootView.findViewById(R.id.ll_login_savepwd);
        ivSavePwd = (ImageView) rootView.findViewById(R.id.iv_login_savepwd);
        resizeLayout = (ResizeLayout) rootView.findViewById(R.id.resizeLayout_login_prent);
        llWait = (LinearLayout) rootView.findViewById(R.id.ll_login_wait);
        btnCancel = (Button) rootView.findViewById(R.id.btn_login_wait_cancel);
        llCotent = (LinearLayout) rootView.findViewById(R.id.ll_login_content);
        isClearName = getActivity().getIntent().getBooleanExtra("isClearName",false);
        etLoginName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the full, untrimmed name equals the saved one, the saved password is put
                // back. For example, deleting the last letter of the restored name and typing it
                // again restores the password. Setting the password text also fires the fragment's
                // own password watcher.
                if (etLoginName != null && etPassword != null) {
                    String name = etLoginName.getText().toString();
                    if (name.equals(reName)) {
                        etPassword.setText(rePassWord);
                        String passWord = etPassword.getText().toString();
                        if (name != null && passWord != null) {

                            name = name.trim();
                            passWord = passWord.trim();
                            if (!"".equals(name) && !"".equals(passWord)) {
                            }
                        }
                    }
                }
            }
        });
        etPassword.addTextChangedListener(this);

        llSavePwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Flips the flag and its icon together, the same pair that handler case 4 sets.
                if (isSavePwd) {
                    ivSavePwd.setImageResource(R.drawable.pic_login_pwd_fgt);
                    isSavePwd = false;
                } else {
                    ivSavePwd.setImageResource(R.drawable.pic_login_pwd_rmb);
                    isSavePwd = true;
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The call is cancelled with interruption, then the wait area is swapped back for
                // the form, even when no task exists.
                if (task != null && !task.isCancelled()) {
                    task.cancel(true);
                }
                llWait.setVisibility(View.GONE);
                llCotent.setVisibility(View.VISIBLE);
            }
        });

        // 自动填充登录名及密码
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(LoginService.class, "getSavaUsher", null);
        // Prefill: the LoginService method "getSavaUsher" is looked up through
        // MultiVersionController and run asynchronously with the activity as its only argument.
        Object[] loginParms = new Object[]{getActivity()};
        activity.execute_asy(methodInfo, loginParms, new BizExecuteListener<MLoginInfo>(getActivity()) {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void sucess(MLoginInfo result) {
                // A null result means nothing was saved, so the user starts in the empty name
                // field.
                if (result == null) {
                    etLoginName.requestFocus();
                } else {
                    // In the "forgotten" case only reName is set and rePassWord stays "". When the
                    // restored name matches, the name watcher therefore sets the password field to
                    // empty.
                    if ("forgotten".equals(is_clear)) {
                        //不恢复密码
                        etLoginName.requestFocus();
                        reName = result.getName();
                        etLoginName.setText(isClearName ? "" :result.getName());
                        etLoginName.setSelection(etLoginName.getText().length());
                    } else {
                        //默认需要加载上次登录的用户名和密码
                        reName = result.getName();
                        // reName and rePassWord are set before setText so that the name watcher,
                        // which fires during setText, already sees the matching values.
                        rePassWord = result.getPassword();
                        etLoginName.setText(isClearName ? "" : result.getName());
                        etLoginName.setSelection(etLoginName.getText().length());
                        // Sets the password directly as well, which also covers isClearName, where
                        // the empty name normally does not match reName.
                        etPassword.setText(result.getPassword());
                        if (!isClearName) {
                            etPassword.requestFocus();
                        }

                        // The saved save-password flag is applied through handler case 4 instead
                        // of being set here.
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = result.isSavePassword();
                        mHandler.sendMessage(msg);

                    }
                }
            }

            @Override
            public void onPostExecute() {

            }

            @Override
            public void error(M1Exception e) {

            }
        });

        // 删除人员头像图片
        SharedPreferences preference = activity.getSharedPreferences("clearIconPre", activity.MODE_PRIVATE);
        // One-time cleanup: "needClearIcon1" defaults to true, so the first run empties and
        // removes a personImage directory under external storage. The flag is then stored as
        // false.
        boolean isClear = preference.getBoolean("needClearIcon1", true);
        if (isClear) {
            String path = Environment.getExternalStorageDirectory().getPath() + "/rentedex/personImage";

            File personIconDir = new File(path);
            if (personIconDir.exists() && personIconDir.isDirectory()) {
                File[] files = personIconDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
                // The directory is removed after its files because File.delete only removes empty
                // directories.
                personIconDir.delete();
            }

            // The flag is cleared even when the directory did not exist, so the check runs once
            // per install of this preferences file.
            SharedPreferences.Editor editor = preference.edit();
            editor.putBoolean("needClearIcon1", false);
            editor.commit();
        }

    }

    private void login() {
        // Runs only when both fields are non-empty without trimming, so a single space counts as
        // input; otherwise the tap does nothing.
        if (!TextUtils.isEmpty(etLoginName.getEditableText().toString())
                && !TextUtils.isEmpty(etPassword.getEditableText().toString())) {

            MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(LoginService.class, "login", null);
            // Besides building the parameters, this stores the typed name and an MD5 digest of the
            // password in the "settingShared" preferences before the request is sent.
            MLoginParameterBiz loginPar = getLoginParameter();
            Object[] loginParms = new Object[]{loginPar, getActivity()};

            // The returned task is kept so that the cancel button can stop this call.
            task = activity.execute_asy(methodInfo, loginParms, new BizExecuteListener<MLoginResult>(getActivity()) {

                @Override
                public void onPreExecute() {
                    if (waitDialog != null && !waitDialog.isShowing()) {
                        waitDialog.show();
                    }
                }

                @Override
                public void sucess(MLoginResult result) {
                    CMPLog.i("WU", "login$$$$$$$");
                    // Only a non-null result tells the host that login finished.
                    if (result != null) {
                        notifaInterface.notifaMainActivity(C_sNotifacMainKey_LoginFragment_Login);


                    }
                }

                @Override
                public void onPostExecute() {
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                }

                @Override
                public void error(M1Exception e) {
                    String errorCode = e.getCode();
                    String errorMessage = e.getMessage();
                    // The server message may contain HTML, which is reduced to plain text; a null
                    // or empty message is replaced by the generic login error string.
                    if (errorMessage != null && !"".equals(errorMessage)) {
                        errorMessage = Html.fromHtml(errorMessage).toString();
                    } else {
                        errorMessage = getString(R.string.Login_Error);
                    }
                    showLoginErrorDialog(errorMessage, errorCode);
                }
            });
        }

    }

    /**
     * 显示登录错误信息
     *
     * @param errorMessage
     * @param errorCode
     */
    private void showLoginErrorDialog(String errorMessage, String errorCode) {
        // Nothing is shown once the fragment is detached or its activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        PromptDialog dialog = new PromptDialog(getActivity()).setContext(errorMessage);
        // For these two codes the dialog gets two buttons: index 0 sends a mobile-binding request
        // and index 1 closes the dialog. Every other code gets a single confirm button.
        if (errorCode.equals("-3010") || errorCode.equals("469287")) {
            dialog.setSureAndCancel(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            requestMobileBind(dialog);
                            break;
                        case 1:
                            dialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            dialog.setCancelBtn(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, getString(R.string.common_sure));
        }
        dialog.show();
    }

    private MLoginParameterBiz getLoginParameter() {
        MLoginParameterBiz loginParameter = new MLoginParameterBiz();

        // When compareVersion reports the stored server version at or above "5.6.0", the name and
        // password are DES-encoded through AndroidDesUtil; otherwise they are sent as typed.
        if (HttpConfigration.compareVersion(HttpConfigration.getC_sServerversion(baseActivity), "5.6.0") >= 0) {
            try {
                loginParameter.setUsername(AndroidDesUtil.encode(etLoginName.getText().toString()));
                loginParameter.setPassword(AndroidDesUtil.encode(etPassword.getText().toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            loginParameter.setUsername(etLoginName.getText().toString());
            loginParameter.setPassword(etPassword.getText().toString());
        }
        loginParameter.setSavaPassWord(isSavePwd);
        // getDeviveIMEI also stores the code in the imei field for later bind requests.
        loginParameter.setDeviceCode(getDeviveIMEI());
        App applicationContext = (App) getActivity().getApplicationContext();

        // The typed values, not the encoded ones, are saved here.
        saveEncryptPasswordToSP(etLoginName.getText().toString(), etPassword.getText().toString());

        return loginParameter;
    }

    /**
     * 保存登录名及 MD5 后的密码
     *
     * @param LoginName
     * @param password
     */
    protected void saveEncryptPasswordToSP(String LoginName, String password) {
        // Writes the raw login name under "loginName" and the MD5Utils digest of the password
        // under "isPassword"; commit writes synchronously.
        SharedPreferences shared = baseActivity.getSharedPreferences("settingShared", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        String encryptPassword = MD5Utils.toMd5(password);
        editor.putString("loginName", LoginName);
        editor.putString("isPassword", encryptPassword);
        editor.commit();
    }

    /**
     * 获取手机的IMEI码，取不到时使用 ANDROID_ID
     *
     * @return
     */
    private String getDeviveIMEI() {
        TelephonyManager teleManager = (TelephonyManager) activity.getWindow().getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getDeviceId throws SecurityException without the phone-state permission. The
            // exception is caught and imei keeps its earlier value, either "" or the last login's
            // code.
            imei = teleManager.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // A null or empty device id falls back to Settings.Secure.ANDROID_ID.
        if (imei == null || imei.equals("")) {
            imei = Settings.Secure.getString(activity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return imei;
    }

    private void requestMobileBind(DialogInterface dialog) {
        String userName = etLoginName.getText().toString();
        MethodInvokeInfo methodInfo;
        Object[] params;
        // Checks the static C_sServerversion field against "5.1". Newer servers get the
        // "bindApplyByUserNew" call with an extra locale string, country then language, such as
        // "US_en" for English in the United States. The device name is the name, maker and model
        // joined by hyphens, such as "u1-Maker-Model".
        if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1") >= 0) {
            methodInfo = MultiVersionController.getMethodInvokeInfo(MBindApplyBiz.class, "bindApplyByUserNew", null);
            params = new Object[]{activity, userName, userName + '-' + Build.MANUFACTURER + '-' + Build.MODEL, imei,
                    "android", Locale.getDefault().getCountry() + '_' + Locale.getDefault().getLanguage()};
        } else {
            methodInfo = MultiVersionController.getMethodInvokeInfo(MBindApplyBiz.class, "bindApplyByUser", null);
            params = new Object[]{activity, userName, userName + '-' + Build.MANUFACTURER + '-' + Build.MODEL, imei,
                    "android"};

        }

        activity.execute_asy(methodInfo, params, new BizExecuteListener<MBindApplyResult>(activity) {

            @Override
            public void sucess(MBindApplyResult result) {
                // The error dialog that offered binding is closed before anything else, even when
                // the result is null.
                dialog.dismiss();
                if (result == null) {
                    return;
                }
                String dialogText = LoginFragment.this.getString(R.string.Login_Confirm);
                // Result code 3 changes the confirm button's label to Login_Close; any other code
                // keeps Login_Confirm.
                if (result.getResultCode() == 3) {
                    dialogText = LoginFragment.this.getString(R.string.Login_Close);
                }
                PromptDialog dialog1 = new PromptDialog(LoginFragment.this.getActivity())
                        .setContext(result.getResultMessage()).setCancelBtn(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, dialogText);

                dialog1.show();

            }

            @Override
            public void error(M1Exception e) {
                // Bind errors are left to the base listener's handling.
                super.error(e);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (etLoginName != null && etPassword != null) {

            String name = etLoginName.getText().toString();
            String passWord = etPassword.getText().toString();
            if (name != null && passWord != null) {
                name = name.trim();
                passWord = passWord.trim();
                if (name.equals(reName)) {
                }
                if (!"".equals(name) && !"".equals(passWord)) {
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /***
     * 控制键盘的操作。
     */
    public void inputControl() {
        try {
            // Focus moves to the password field first, so the keyboard that is shown or hidden
            // belongs to it.
            etPassword.requestFocus();

            CMPLog.i("loginFragment", "inputMethod.isActive()" + inputMethod.isActive(btnLogin));
            // 键盘已激活则隐藏，否则显示
            if (inputMethod.isActive()) {
                inputMethod.hideSoftInputFromWindow(baseActivity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                inputMethod.showSoftInput(etPassword, 0);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Started on a new thread by each onResume; it only posts message 3 so that the handler
     * applies the skin images on its own looper.
     */
    private Runnable zipRunnable = new Runnable() {
        @Override
        public void run() {
            Message mes = new Message();
            mes.what = 3;
            mHandler.sendMessage(mes);

        }
    };

}
