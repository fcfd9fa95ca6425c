/*
 * Login screen that restores saved credentials for the current server mark from a local user
 * database, may log in automatically, and sends the typed name and password with a device
 * identifier to the authorization service. On success it stores the credentials encrypted and
 * moves on to the main screen or a leading animation screen. All view work goes through one
 * Handler: a Timer posts message 1 every second, onResume posts 3 (skin images) and 2 (update
 * check), and the update callback posts 4 after a one-second delay. The switch-account and
 * re-authentication intent extras change the paths taken by onCreate, init and the login result.
 */
package com.rentedex.mobile.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.rentedex.mobile.android.base.connection.AbsBaseAsyncTask;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.base.cryptography.SACryptographyUtils;
import com.rentedex.mobile.android.common.skin.SkinUtils;
import com.rentedex.mobile.android.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.common.updatedversion.UpdatedVersion;
import com.rentedex.mobile.android.common.user.entity.UserEntity;
import com.rentedex.mobile.android.common.user.util.UserDatabaseHelpere;
import com.rentedex.mobile.android.schedule.thread.SchedulThread;
import com.rentedex.mobile.android.service.SAAuthorizationService;
import com.rentedex.mobile.android.setting.activity.MobileHardBoundRequest;
import com.rentedex.mobile.android.setting.activity.ServerSettingActivity;
import com.rentedex.mobile.android.setting.activity.SettingActivity;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;
import com.rentedex.oainterface.mobile.common.service.security.RentedexSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends SABaseActivity {
    /**
     * Action of the leading animation screen; started only from the login success path when the
     * client version changed or the lead screen should be shown.
     */
    private final static String displayLeadingAnimationActivity = "com.rentedex.mobile.android.setting.activity.LeadingAnimationActivity.RunACTION";
    public final static String displayMainActivity              = "com.rentedex.mobile.android.RentedexMainActivity.RunACTION";
    SAAuthorizationService                          service              = SAAuthorizationService.getInstance();
    /**
     * Maps decrypted user name to its stored record; built once in intiAutoView and read on every
     * keystroke in the name field.
     */
    Map<String, UserEntity>                         userList             = null;
    UserDatabaseHelpere                             userdb               = null;
    ScrollView                                      llPrent              = null;
    private InputMethodManager                      imm                  = null;
    private CheckBox                                cbLoginAuto;
    private CheckBox                                cbSavePassWord;                                                            // 保存密码
    private EditText                                etPassword;
    private EditText                                etName;
    private AbsBaseAsyncTask<Void, Void, RentedexSession>  loginTask1;
    private SACryptographyUtils                     crypUtiles           = null;                                               // 加解密类
    /**
     * True only between onCreate and the first onResume, so the first resume skips showLogin.
     */
    private boolean                                 isFrist              = false;
    /**
     * Set from the intent extras; when either this or authentication is true, the session is kept,
     * no update check is queued, auto-login is skipped and the success path differs.
     */
    private boolean                                 switchAccounts       = false;
    private boolean                                 authentication       = false;
    /**
     * Set by savaPassWord when a new user row is inserted; this forces the success path to the
     * leading screen.
     */
    private boolean                                 isFristLoginSucess   = false;
    private SkinUtils                               skin;
    public static final String                      C_sIntentKey_SwitchAccounts  = "SwitchAccounts";
    public static final String                      C_sIntentKey_Authentication  = "Authentication";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 退出主线程安全退出
        SchedulThread thread = SchedulThread.getInstance();
        if (thread != null) {
            thread.close();
        }
        setContentView(R.layout.common_login);
        // Alpha 120 out of 255 makes this background partly transparent.
        findViewById(R.id.ll_login_hah).getBackground().setAlpha(120);
        crypUtiles = SACryptographyUtils.getInstance();
        isFrist = true;
        switchAccounts = getIntent().getBooleanExtra(C_sIntentKey_SwitchAccounts, false);
        authentication = getIntent().getBooleanExtra(C_sIntentKey_Authentication, false);
        // A plain launch clears the stored session ID and raises the static isUpdata flag so
        // onResume runs the update check.
        if (!switchAccounts && !authentication) {
            this.getSessionHandler().clearSessionID();
            isUpdata = true;
        }
        // Delay 0 and period 1000 ms: message 1 is posted at once and then every second until
        // onDestroy cancels the timer.
        timer.schedule(task, 0, 1000);
        
        userdb = new UserDatabaseHelpere(this);
        cbSavePassWord = (CheckBox) findViewById(R.id.cb_savaPassWord);
        cbLoginAuto = (CheckBox) findViewById(R.id.cb_loginAuto);
        etPassword = (EditText) findViewById(R.id.login_password);
        etName = (EditText) findViewById(R.id.aut_username);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        llPrent = (ScrollView) findViewById(R.id.sc);
        setButtonOnClick(R.id.btn_login, getDefaultViewOnClickListenter());
        setButtonOnClick(R.id.btn_concel, getDefaultViewOnClickListenter());
        ImageView llMenu = (ImageView)findViewById(R.id.img_setting);
        llMenu.setOnClickListener(getDefaultViewOnClickListenter());
        // Order matters: init fills the name field before intiAutoView attaches the text watcher,
        // and before setCbOnClick links the checkboxes, so the states read from the saved record
        // are not overwritten, and the watcher never runs while userList is still null.
        init();
        intiAutoView();
        setCbOnClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The skin helper is created once per instance and reused on later resumes; onDestroy
        // releases it.
        if (skin == null) {
            skin = new SkinUtils(getApplicationContext());
        }
        skin.setConpanyID(skin.getMainCompany());
        // The thread only posts message 3, so the skin images are applied on the UI thread.
        new Thread(zipRunnable).start();
        // On later resumes the input form is shown again, so the wait panel left from an earlier
        // login does not stay visible.
        if (!isFrist) {
            showLogin();
        }
        isFrist = false;
        // 取得默认的业务服务器地址
        if (isUpdata) {
            String url = this.getBizURL();
            if (url == null || "".equals(url)) {
                this.displaySettingActivity();
            } else {
                sendRequesetUpdates();
                isUpdata = false;
            }
        }
    }
    @Override
    public void defaultViewOnClickEvent(int id, View v, android.view.View.OnClickListener aListener) {
        switch (id) {
        case R.id.btn_concel:// 取消按钮
            // Cancel only acts when a login task has been started; the form is restored in that
            // case only.
            if (loginTask1 != null) {
                loginTask1.cancel(true);
                showLogin();
            }
            break;
        case R.id.btn_login:// 登陆按钮
            // The soft keyboard is hidden before the wait panel replaces the form.
            imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
            login();
            break;
        case R.id.img_setting://进入设置界面
            displaySettingActivity();
            break;
        default:
            break;
        }
    }

    /**
     * Posts message 2, which runs the update check in handleMessage.
     */
    private void sendRequesetUpdates() {
        Message mse = new Message();
        mse.what = 2;
        handler.sendMessage(mse);
    }
    /**
     * Created during field initialization, so it runs on the thread that builds the activity;
     * messages: 1 scroll, 2 update check, 3 skin images, 4 default background and visible login
     * panel.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1: // 自动滚动到底部
                if (llPrent != null) {
                    // Scrolls to the bottom coordinate of the ScrollView; the timer repeats this
                    // every second, so the form keeps returning to the bottom.
                    llPrent.scrollTo(0, llPrent.getBottom());
                }
                break;
            case 2: // 检查版本更新时候在handle里面启动新线程
                UpdatedVersion up = new UpdatedVersion();
                up.updateServerInfo(HomeActivity.this, new UpdatedVersion.CallBack() {
                    @Override
                    public void update() {
                        // The one-second sleep runs on a worker thread so the UI thread is not
                        // blocked; message 4 is then posted back to the handler.
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                Message mes = new Message();
                                mes.what = 4;
                                HomeActivity.this.handler.sendMessage(mes);
                            }
                        }).start();

                    }
                });
                break;
            // skin is never null here, because onResume creates it before starting zipRunnable,
            // which posts this message.
            case 3:
                ((LinearLayout) findViewById(R.id.ll_login_preat)).setBackgroundDrawable(skin.getLoginBG());
                ((ImageView) findViewById(R.id.img_log)).setBackgroundDrawable(skin.getLoginLogo());
                break;
            case 4:
                // Replaces the skinned look with the default login background and shows the panel
                // once the update callback has fired.
                findViewById(R.id.ll_home).setBackgroundResource(R.drawable.login_bg);
                findViewById(R.id.ll_login_preat).setVisibility(View.VISIBLE);
                break;
            }
            super.handleMessage(msg);
        }
    };
    Timer timer = new Timer();
    /**
     * Runs on the Timer's own thread, so it only posts a message instead of touching views.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };
    /**
     * 获取密码、自动登录用的数据
     */
    public void init() {
        // With a null server mark nothing is restored. Otherwise the name and password are
        // decrypted into the fields; a stored password checks save-password, and auto-login is
        // checked only when the flag is exactly "true". userdb is closed after each query.
        String serviceMark = this.getServerMarck();
        if (serviceMark != null) {
            UserEntity user = userdb.selectPersonByMark(serviceMark);
            userdb.close();
            if (user != null) {
                String name = user.getName();
                String password = user.getPassword();
                String isAutoLogin = user.getIsAutoLogin();
                try {
                    etName.setText(crypUtiles.decrypt(name));
                    if (password == null || password.equals("")) {
                        etPassword.setText("");
                        cbSavePassWord.setChecked(false);
                        cbLoginAuto.setChecked(false);
                    } else {
                        etPassword.setText(crypUtiles.decrypt(password));
                        cbSavePassWord.setChecked(true);
                        if ("true".equals(isAutoLogin)) {
                            cbLoginAuto.setChecked(true);
                        } else {
                            cbLoginAuto.setChecked(false);
                        }
                    }
                } catch (OAInterfaceException e) {
                    Log.v("tag", "decrypt error " + e.toString());
                }
                // This tests the stored encrypted password, so auto-login can still start after a
                // decryption failure; it never starts in switch-account or authentication mode.
                if (password != null && !password.equals("") && ("true".equals(isAutoLogin))) {
                    if (!switchAccounts && !authentication) {
                        this.login();
                    }
                }
            }
        }

    }

    /**
     * Loads all user names for the server mark in one query and keys them by decrypted name. A
     * later duplicate name overwrites an earlier one. A null mark gives an empty map.
     */
    private Map<String, UserEntity> getUsersMap() {
        Map<String, UserEntity> userMap = new HashMap<String, UserEntity>();
        String serviceMark = getServerMarck();
        if (serviceMark != null) {
            String[] mark = new String[] { serviceMark };
            List<UserEntity> listUser = userdb.selectAllUserNameByMark(mark);
            userdb.close();
            for (UserEntity u : listUser) {
                String name;
                try {
                    name = crypUtiles.decrypt(u.getName());
                } catch (OAInterfaceException e) {
                    Log.v("tag", "decrypt error " + e.toString());
                    // On the first decryption failure the map built so far is returned and the
                    // remaining users are dropped.
                    return userMap;
                }
                userMap.put(name, u);
            }
        }
        return userMap;
    }

    /**
     * Keeps one rule: auto-login checked implies save-password checked; unchecking save clears
     * auto, and checking auto sets save.
     */
    private void setCbOnClick() {
        cbSavePassWord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    cbLoginAuto.setChecked(false);
                }
            }

        });
        cbLoginAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbSavePassWord.setChecked(true);
                }
            }

        });
    }

    private void intiAutoView() {
        userList = getUsersMap();
        etName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every text change, so typing a stored name fills in its password at
                // once.
                setLoginStateByName(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setLoginStateByName(String name) {
        // An unknown name clears the password and unchecks save, which through the listener also
        // unchecks auto-login.
        if (!userList.containsKey(name)) {
            etPassword.setText("");
            cbSavePassWord.setChecked(false);

        } else {
            // The numeric record ID is turned into a string for the query arguments; the row is
            // read again to get its current password.
            String[] ids = new String[] { userList.get(name).getRecordID() + "" };
            UserEntity user = userdb.selectPersonByID(ids);
            userdb.close();
            String password;
            // If no row matches the ID, the fields are left unchanged.
            if (user != null) {
                try {
                    password = crypUtiles.decrypt(user.getPassword());
                } catch (OAInterfaceException e) {
                    etPassword.setText("");
                    cbSavePassWord.setChecked(false);
                    return;
                }
                if (password == null || password.equals("")) {
                    etPassword.setText("");
                    cbSavePassWord.setChecked(false);
                } else {
                    etPassword.setText(password);
                    cbSavePassWord.setChecked(true);
                }
            }
        }

    }

    private void login() {
        // Same view as etPassword, looked up again by the same ID.
        EditText etP = (EditText) findViewById(R.id.login_password);
        String username = etName.getText().toString().trim();
        String password = etP.getText().toString().trim();
        String emptyUser = getStringFromResources(R.string.login_emptyUser);
        String emptyPwd = getStringFromResources(R.string.login_emptyPwd);
        // Empty name is checked first, so with both fields empty only the missing-user toast is
        // shown.
        if (username == null || "".equals(username)) {
            Toast.makeText(this, emptyUser, Toast.LENGTH_LONG).show();
        } else {
            if (password == null || "".equals(password)) {
                Toast.makeText(this, emptyPwd, Toast.LENGTH_LONG).show();
            } else {
                showWait();
                // Captured at click time, so toggling save-password during the request does not
                // change what is saved; auto-login is read later, inside savaPassWord.
                final boolean isSavePassWord = cbSavePassWord.isChecked();
                // Three extra name-value pairs go with the request: a fixed version code, the
                // device identifier from getPhoneIMEI, and a name pair.
                List<RentedexNameValuePair> pairList = new ArrayList<RentedexNameValuePair>();
                RentedexNameValuePair pair = new RentedexNameValuePair();
                pair.setName("versionCode");
                pair.setValue("2.3.0");
                RentedexNameValuePair pair2 = new RentedexNameValuePair();
                pair2.setName("imei");
                pair2.setValue(getPhoneIMEI());
                RentedexNameValuePair pair3 = new RentedexNameValuePair();
                pair3.setName("name");
                pair3.setValue("name");
                pairList.add(pair);
                pairList.add(pair2);
                pairList.add(pair3);                
                // The returned task is kept so the cancel button can stop it.
                loginTask1 = service.login(username, password, 5, pairList, new AbsSADataProccessHandler<Void, Void, RentedexSession>(ctx, getBizURL(),this.getSessionHandler()) {

                    @Override
                    public void onSuccessed() {
                       
                    }

                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onSuccess(RentedexSession arg0) {
                        // A null session only brings the form back.
                        if (arg0 == null) {
                            showLogin();
                        } else {
                            // Read before checkName calls setSession, so the comparison below uses
                            // the user ID from before the new session is stored; -1 on a plain
                            // login.
                            long tempUserID = -1;
                            if (switchAccounts || authentication) {
                                tempUserID = getUserID();
                            }
                            if (checkName(arg0)) {
                                RentedexMainActivity.isLogin = true;
                                boolean flag = false;
                                savaPassWord(username, password, isSavePassWord);
                                SharedPreferences share = getSharedPreferences("clientVersion", Context.MODE_PRIVATE);
                                // 判断客户端版本在使用的过程中是否有所修改
                                if (share != null) {
                                    String version = share.getString("version", "");
                                    // A missing stored version reads as "", which differs from the
                                    // client version, so the first login after install or after an
                                    // upgrade sets flag.
                                    if (version.equals(HttpConfigration.C_sClientversion)) {
                                        flag = false;
                                    } else {
                                        flag = true;
                                    }
                                } else {
                                    flag = true;
                                }
                                // Because of short-circuit evaluation, getIsShowFromUserDb, and
                                // its writes to SettingActivity, run only when the version is
                                // unchanged. Example: same version, existing user, lead flag
                                // "false", plain launch leads to the main screen; the same case
                                // right after a new row was inserted goes to the leading screen.
                                if (!flag && ((!getIsShowFromUserDb().equals("true") && !isFristLoginSucess) || authentication)) {
                                    // 没有修改版本就直接进入
                                    if (!switchAccounts && !authentication) {
                                        // Limited to this app's package; carries name, password
                                        // and the save choice, and finish takes the login screen
                                        // off the back stack.
                                        Intent in = new Intent(displayMainActivity, null);
                                        in.setPackage(HomeActivity.this.getPackageName());
                                        in.putExtra("userName", username);
                                        in.putExtra("passWord", password);
                                        in.putExtra("isSavePassWord", isSavePassWord);
                                        startActivity(in);
                                        finish();
                                    } else if (tempUserID != arg0.getUserID()) {// 切换账号
                                        exitMain();
                                    } else {
                                        closeCurrActivity();
                                    }
                                } else {// 版本有修改或需要显示引导界面
                                    // Records the current client version so later logins take the
                                    // direct path unless the lead flag says otherwise.
                                    SharedPreferences.Editor editor = share.edit();
                                    editor.putString("version", HttpConfigration.C_sClientversion);
                                    editor.commit();//保存客户端此时的版本

                                    Intent intent = new Intent(displayLeadingAnimationActivity, null);
                                    intent.putExtra(C_sIntentKey_SwitchAccounts, switchAccounts);
                                    // In switch-account mode this screen stays open and UserChange
                                    // tells the leading screen whether the user ID changed; in
                                    // other modes the screen finishes.
                                    if (switchAccounts) {
                                        if (tempUserID != arg0.getUserID()) {
                                            intent.putExtra("UserChange", true);
                                        } else {
                                            intent.putExtra("UserChange", false);
                                        }
                                        startActivity(intent);
                                    } else {
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            } else {
                                showLogin();
                            }
                        }
                    }

                    @Override
                    public void release() {
                        super.release();
                        // Restores the form whenever the base handler calls release, so a failed
                        // or finished request never leaves the wait panel up.
                        showLogin();
                    }
                });
            }
        }
    }

    private String getIsShowFromUserDb() {
        // Returns "false" when no row exists and treats a null flag as "false"; callers compare
        // with "true", so any other value means no lead screen. It also copies the record ID and
        // flag into SettingActivity's static fields.
        String isShowLead;
        UserEntity user = userdb.selectPersonByMark(getServerMarck());
        userdb.close();
        if (user == null) {
            isShowLead = "false";
        } else {
            isShowLead = user.getIsShowLead();
            if (isShowLead == null) {
                isShowLead = String.valueOf(false);
            }
            SettingActivity.userRecodeID = user.getRecordID();
            SettingActivity.isShow = isShowLead;
        }
        return isShowLead;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Views are reset to white before skin.setReclyce, so they no longer hold the skin
        // drawables at that point; the timer is cancelled so message 1 stops.
        userdb.close();
        ((LinearLayout) findViewById(R.id.ll_login_preat)).setBackgroundColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.img_log)).setBackgroundColor(getResources().getColor(R.color.white));
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        skin.setReclyce();
    }
    /**
     * Static, so it outlives this instance; onCreate raises it on a plain launch and onResume
     * clears it once the update request is sent.
     */
    public static boolean isUpdata = true;
    /**
     * Started on a new thread at each resume, but it only posts message 3 to the UI handler.
     */
    private Runnable zipRunnable = new Runnable() {
        @Override
        public void run() {
            Message mes = new Message();
            mes.what = 3;
            handler.sendMessage(mes);
        }
    };

    /**
     * Opens the server settings screen; reached from the settings icon and when no business URL is
     * configured.
     */
    private void displaySettingActivity() {
        // 设置业务服务器地址 
        Intent in = new Intent();
        in.setClass(this, ServerSettingActivity.class);
        startActivity(in);
    }

    /**
     * Only status 1000 returns true and stores the session. Any other status shows a dialog: for
     * 7003 a bind request with the typed name, otherwise the mapped error text.
     */
    private boolean checkName(RentedexSession session) {
        boolean result = false;

        long returnData = session.getResult();
        if (returnData != C_iLoginStatus_Susscess) {
            // 返回剩余尝试次数
            int remainderCount = session.getRemainderCount();
            String error = getErrorMessageForLogin((int) returnData);
            // Example: status 2001 with 3 tries left gives the wrong-credentials text, the
            // "available" text, "3", then the "chance" text; with 0 left only the base text is
            // shown.
            if (remainderCount != 0) {
                // 密码或用户名错误
                if (returnData == C_iLoginStatus_PasswordOrUserNameWrong) {
                    String available = getStringFromResources(R.string.login_available);
                    String chance = getStringFromResources(R.string.login_chance);
                    error = error + available + remainderCount + chance;
                }
            }
          //需要硬件绑定
            if(returnData==C_iLoginStatus_NoBind){
                MobileHardBoundRequest boundRequest=new MobileHardBoundRequest();
                boundRequest.requestBound(this,etName.getText().toString());
            }else{
                MobileHardBoundRequest boundRequest=new MobileHardBoundRequest();
                boundRequest.alreadyBound(this,error);
            }

        }

        switch ((int) returnData) {
        case C_iLoginStatus_Susscess:// 登录成功
            result = true;
            setSession(session);
            break;
        }
        return result;
    }

    /**
     * 监听手机键盘
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits the whole app rather than returning to a previous screen, and the event is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Status codes read from the session result; only 1000 counts as success, and each code maps
     * to a text in getErrorMessageForLogin.
     */
    public static final int C_iLoginStatus_Susscess                 = 1000;  // 登录成功
    public static final int C_iLoginStatus_SystemStartException    = 1001;  // 系统启动异常
    public static final int C_iLoginStatus_OverMaxUser             = 1002;  // 用户数总和超过最大用户数
    public static final int C_iLoginStatus_NotFoundSoftdog         = 1003;  // 找不到软件lock，请检查软件lock
    public static final  int C_iLoginStatus_IMEIVerifyFailed        = 1004;  // 手机唯一识别码错误
    public static final int C_iLoginStatus_SystemUserLoginWrong    = 1005;
    public static final int C_iLoginStatus_PasswordOrUserNameWrong = 2001;  // 密码或用户名错误
    public static final int C_iLoginStatus_OverdueVersion          = 2002;  // 过期的版本
    public static final int C_iLoginStatus_UserLocked              = 2003;  // 用户被锁定
    public static final int C_iLoginStatus_NoVerifyPwd             = 3000;  // 不能验证密码
    public static final int C_iLoginStatus_ThrowException          = 4000;  // 抛出异常
    public static final int C_iLoginStatus_NeedBuyKey              = 4001;  // 没有购买Key
    public static final int C_iLoginStatus_TheKeyIsError           = 4002;  // 错误的Key
    public static final int C_iLoginStatus_MatchHardwareIDError    = 4003;  // 匹配硬件ID错误
    public static final int C_iLoginStatus_MatchDogNumError        = 4004;  // 匹配Dog编号发生异常
    public static final int C_iLoginStatus_MatchVersionNumError    = 4005;  // 匹配版本号失败
    public static final int C_iLoginStatus_MoreThanMobileConcurrent= 4006;  // 超出了移动授权数
    public static final int C_iLoginStatus_NotMatchMServerVersion  = 5000;  // 无法匹配MServer版本
    public static final int C_iLoginStatus_Unauthorized            = 6000;  // 非法授权
    public static final int C_iLoginStatus_DeviceForbidden         = 7001;  //设备被禁用
    public static final int C_iLoginStatus_NoBind                  = 7003;  //需要绑定
    public static final int C_iLoginStatus_AlreadyBind             = 7004;  //已经绑定
    /**
     * Maps a status code to its localized text; any unlisted code, for example 9999, gets the
     * generic login-failed text.
     */
    private String getErrorMessageForLogin(int errorID) {
        String result = "";
        switch (errorID) {
        case C_iLoginStatus_Susscess: // 登录成功
            result = getStringFromResources(R.string.login_success);
            break;
        case C_iLoginStatus_SystemStartException: // 系统启动异常
            result = getStringFromResources(R.string.login_systemStartException);
            break;
        case C_iLoginStatus_OverMaxUser: // 用户数总和超过最大用户数
            result = getStringFromResources(R.string.login_overMaxUser);
            break;
        case C_iLoginStatus_NotFoundSoftdog: // 找不到软件lock，请检查软件lock
            result = getStringFromResources(R.string.login_notFindSoftdog);
            break;
        case C_iLoginStatus_IMEIVerifyFailed:
            result = getStringFromResources(R.string.login_IMEIVerifyFailed);
            break;
        case C_iLoginStatus_PasswordOrUserNameWrong: // 密码或用户名错误
            result = getStringFromResources(R.string.login_passwordOrUserNameWrong);
            break;
        case C_iLoginStatus_OverdueVersion: // 过期的版本
            result = getStringFromResources(R.string.login_overdueVersion);
            break;
        case C_iLoginStatus_UserLocked: // 用户被锁定
            result = getStringFromResources(R.string.login_userLocked);
            break;
        case C_iLoginStatus_NoVerifyPwd: // 不能验证密码
            result = getStringFromResources(R.string.login_noVerifyPwd);
            break;
        case C_iLoginStatus_ThrowException: // 抛出异常
            result = getStringFromResources(R.string.login_throwException);
            break;
        case C_iLoginStatus_NeedBuyKey: // 没有购买Key
            result = getStringFromResources(R.string.login_needBuyKey);
            break;
        case C_iLoginStatus_TheKeyIsError: // 错误的Key
            result = getStringFromResources(R.string.login_keyIsError);
            break;
        case C_iLoginStatus_MatchHardwareIDError: // 匹配硬件ID错误
            result = getStringFromResources(R.string.login_matchHardwareIDError);
            break;
        case C_iLoginStatus_MatchDogNumError: // 匹配Dog编号发生异常
            result = getStringFromResources(R.string.login_matchDogNumError);
            break;
        case C_iLoginStatus_MatchVersionNumError: // 匹配版本号失败
            result = getStringFromResources(R.string.login_matchVersionNumError);
            break;
        case C_iLoginStatus_NotMatchMServerVersion: // 无法匹配MServer版本
            result = getStringFromResources(R.string.login_notMatchMServerVersion);
            break;
        case C_iLoginStatus_MoreThanMobileConcurrent: // 超出了移动授权数
            result = getStringFromResources(R.string.login_moreThanMobileConcurrent);
            break;
        case C_iLoginStatus_Unauthorized: // 非法授权错误
            result = getStringFromResources(R.string.login_unauthorized);
            break;
        case C_iLoginStatus_DeviceForbidden: // 设备被禁用
            result = getStringFromResources(R.string.login_deviceForbidden);
            break;
        case C_iLoginStatus_SystemUserLoginWrong: // 不能使用该账号登录移动端
            result = getStringFromResources(R.string.login_systemUserLoginWrong);
            break;
        case C_iLoginStatus_NoBind: // 需要绑定
            result = getStringFromResources(R.string.login_noBound);
            break;
        case C_iLoginStatus_AlreadyBind: // 已经绑定
            result = getStringFromResources(R.string.login_alreadyBound);
            break;
        default: // 登录失败
            result = getStringFromResources(R.string.login_failed);
            break;
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    private String getPhoneIMEI() {
        // getDeviceId can throw SecurityException without the phone-state permission; then, or
        // when it returns null, Settings.Secure.ANDROID_ID is used.
        TelephonyManager teleManager = (TelephonyManager) getWindow().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        try {
            imei = teleManager.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (imei == null) {
            imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei;
    }

    // 保存用户名
    private void setSharedPreferences(String userName) {
        // Stores the name exactly as passed, which savaPassWord sends already encrypted, in the
        // "SCHEDULE" preferences.
        SharedPreferences prefs = this.getSharedPreferences("SCHEDULE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(RentedexMainActivity.K_username, userName);
        editor.commit();
    }

    /**
     * Both values are encrypted first; if that fails nothing is written at all. The record is
     * matched on encrypted name plus server mark, so an existing row is found only when encrypting
     * the same name gives the same text. The password is stored only when save is chosen, and
     * auto-login is "true" only when save and the auto box are both checked.
     */
    private void savaPassWord(String userName, String passWord, boolean isSavePassWord) {
        String name, password;
        try {
            name = crypUtiles.encrypt(userName);
            password = crypUtiles.encrypt(passWord);
            setSharedPreferences(name);
        } catch (OAInterfaceException e1) {
            Log.v("tag", "encrypt error " + e1.toString());
            return;
        }
        String serviceMark = getServerMarck();
        if (serviceMark != null) {
            // Called on all rows before this user's row is written with isDefault set to 1.
            userdb.updataAllUserStita();
            UserEntity u = new UserEntity();
            u.setIsDefault(1);
            u.setName(name);
            u.setServiceMark(serviceMark);
            if (isSavePassWord) {
                u.setPassword(password);
                if (cbLoginAuto.isChecked()) {
                    u.setIsAutoLogin("true");
                } else {
                    u.setIsAutoLogin("false");
                }
            } else {
                u.setIsAutoLogin("false");
            }
            String[] nameAndMark = { name, serviceMark };
            if (userdb.hasPersonByMarkAndName(nameAndMark)) {
                userdb.updateUserByNameAnrMark(nameAndMark, u);
            } else {
                // A first successful login for this name and mark sets the flag that sends the
                // success path to the leading screen, and stores the lead flag as "false".
                isFristLoginSucess = true;
                u.setIsShowLead("false");
                userdb.insert(u);
            }
            userdb.close();
        }

    }

    private void showWait() {
        // Hides the form and shows the wait panel; showLogin does the exact reverse.
        findViewById(R.id.rl_login_submit).setVisibility(View.GONE);
        findViewById(R.id.ll_login_input).setVisibility(View.GONE);
        findViewById(R.id.ll_wait_login).setVisibility(View.VISIBLE);

    }

    private void showLogin() {
        findViewById(R.id.rl_login_submit).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_login_input).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_wait_login).setVisibility(View.GONE);
    }
}
