/*
 * Settings screen for the logged-in user, shown inside an ActionBarBaseActivity. onCreateView
 * reads the login state from the application context, builds every row in initWidgets, then starts
 * asynchronous server calls through baseActivity.execute_asy: push prompt config always, the
 * avatar permission only on servers from 6.1.0. Toggles are saved to the "settingShared"
 * preferences, mostly under keys that carry the user id, and the push toggles are also sent back
 * to the server. Most rows open SettingActivity with a "type" extra. The gesture toggle,
 * onActivityResult and onResume share the IS_GESTRUE_BACK flag and the saved gesture key, and
 * logout runs a fixed teardown sequence.
 */
package com.rentedex.mobile.android.model.setting.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.baidu.android.pushservice.PushManager;
import com.rentedex.apps.m1.common.parameters.MListParameters;
import com.rentedex.apps.m1.common.vo.MMemberIcon;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseMember;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.login.vo.MLoginResult;
import com.rentedex.apps.m1.message.vo.pushconfig.MMessageConfig;
import com.rentedex.apps.m1.message.vo.pushconfig.MMessagePromptConfig;
import com.rentedex.apps.m1.organization.vo.MOrgAccount;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.cache.ManageCacheBiz;
import com.rentedex.mobile.android.biz.login.LoginService;
import com.rentedex.mobile.android.biz.message.MessageBiz;
import com.rentedex.mobile.android.biz.organization.OrganizationBiz;
import com.rentedex.mobile.android.model.archive.utils.ArchiveUtils;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.base.service.FunctionLoadControlService;
import com.rentedex.mobile.android.model.common.androidpn.client.utils.MessagePushRequest;
import com.rentedex.mobile.android.model.common.imageutile.ImageUtile;
import com.rentedex.mobile.android.model.common.menu.activity.CropImageActivity;
import com.rentedex.mobile.android.model.common.menu.activity.FileUtils;
import com.rentedex.mobile.android.model.common.menu.activity.HeaderImageSelectActivity;
import com.rentedex.mobile.android.model.common.remotImage.util.GDUtils;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.selector.offline.service.OffContactService;
import com.rentedex.mobile.android.model.common.selector.utils.TelInterceptUtils;
import com.rentedex.mobile.android.model.common.selector.view.contact.SearchListView;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.UserPermissionUtil;
import com.rentedex.mobile.android.model.contact.ShowContactActivity;
import com.rentedex.mobile.android.model.gesture.App;
import com.rentedex.mobile.android.model.gesture.activity.CreateGesturePasswordActivity;
import com.rentedex.mobile.android.model.gesture.utils.MD5Utils;
import com.rentedex.mobile.android.model.gesture.view.LockPatternUtils;
import com.rentedex.mobile.android.model.lbs.LBSSignInLocActivity;
import com.rentedex.mobile.android.model.lbs.fragment.LBSSignInFragment;
import com.rentedex.mobile.android.model.notification.service.NotificationService;
import com.rentedex.mobile.android.model.setting.SettingActivity;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.common.FileUtil;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;
import com.rentedex.mobile.android.provider_local.poptip.PoptipDataBase;
import com.rentedex.mobile.android.provider_local.poptip.entity.PopEntity;
import com.rentedex.mobile.android.provider_local.utile.M1SharedPreferencesUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for most rows, and onClick dispatches on the view id. Widgets are
 * only bound in onCreateView, so onResume and the click handlers depend on it having run first.
 */
public class SettingFragment extends BaseFragment implements OnClickListener {
    /**
     * Name of the preferences file for this screen. Several keys below are combined with a user
     * id, for example user 42 gives "42isGesture" for gesture and "isVoice_42" for sound.
     */
    public static final String C_sSetting_Shared = "settingShared";
    public static final String C_sSetting_Shared_LoginName = "loginName";
    public static final String C_sSetting_Shared_IsIntercept = "isIntercept";
    public static final String C_sSetting_Shared_IsGestureSuffix = "isGesture";
    /**
     * Snapshot of the sound and vibration toggles. It is written just before the calendar or
     * push-message screen starts, and because it is static it outlives this fragment instance.
     */
    public static boolean isVoice = false, isVibration = false;
    public static final String C_sSetting_Shared_IsVoice = "isVoice";
    public static final String C_sSetting_Shared_IsVibration = "isVibration";
    public static final String C_sSetting_Shared_IsPassword = "isPassword";
    public static final String C_sSetting_Shared_IsAutoClearCache = "isAutoClearCache";
    public static String isReceiveMsg = "";
    LinearLayout changeDep, pushMsg, about, top, ll_calender,
            ll_homepage, ll_intercept, setYijian;
    Button btn_local_picture, btn_take_photo, btn_cancel;
    private ToggleButton voice, vibration, intercept;
    TextView pushTip, feedback, mSettingExit, homepage, mClear;
    /**
     * Avatar source menu, created again on each avatar tap in imageSetting.
     */
    PopupWindow pw;
    String clientid;
    private ToggleButton guesture;
    private LinearLayout llSettingGestureModify;
    private ToggleButton autoClear;
    private LinearLayout accountManageLayout;
    private LinearLayout llPushOptions;
    private ToggleButton showNewFunction;// 是否显示新功能
    /**
     * Manual clear-cache confirmation, built again on every tap.
     */
    private AlertDialog d2;
    /**
     * Logout confirmation, built on the first exit tap and shown again on later taps.
     */
    private Dialog dialog;
    /**
     * Last push config received from getPushConfig or updateMsgConfig; submitPushSetting sends
     * changes back only when this and promptConfig are both set.
     */
    private MMessageConfig msgConfig;
    private MMessagePromptConfig promptConfig;
    private View mainView;
    /**
     * Avatar change permission. It starts as "1" and is replaced by the server's
     * "allowUpdateAvatar" value; only "0" blocks the change, so a missing key (null) still allows
     * it.
     */
    private String isUpdateHead = "1";
    private AsyncImageView asyncView;
    /**
     * Full path of the camera output file, built in the take-photo handler and passed to the crop
     * screen when request 114 returns OK.
     */
    private String imgPath;
    private ActionBarBaseActivity.M1ActionBar actionBar;
    private ActionBarBaseActivity baseActivity;
    private M1ApplicationContext m1Context;
    private TextView changeResult;
    private String orgName;
    /**
     * Group-version flag from the login result; it decides whether the change-unit row is shown,
     * queried and refreshed in onResume.
     */
    private boolean isGroup;
    /**
     * Login name stored next to the auto-clear flag, so the flag applies only to the account that
     * set it.
     */
    private String loginName;
    private SharedPreferences shared;
    private App app;
    /**
     * Per-user gesture preference key, rebuilt in onResume in case the user id changed.
     */
    private String isGestureKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Server id from the "ServerId" preferences, empty when never stored.
        clientid = this.getActivity().getSharedPreferences("ServerId",
                Context.MODE_PRIVATE).getString("server_id", "");
        // Inflated without a parent; the returned view is attached by the fragment host.
        mainView = inflater.inflate(R.layout.fragment_setting, null);

        baseActivity = (ActionBarBaseActivity) getActivity();

        actionBar = baseActivity.getM1Bar();
        // The bar belongs to the activity, so views added by earlier screens are removed before
        // this screen adds its own.
        actionBar.cleanAllView();

        baseActivity.getM1Bar().addLaftIconButton(R.drawable.ic_banner_return)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 关闭本窗口
                        baseActivity.finish();
                        // No enter animation; the closing activity slides down with push_down_out.
                        baseActivity.overridePendingTransition(0,
                                R.anim.push_down_out);
                    }
                });
        actionBar.setHeadTextViewContent(baseActivity
                .getString(R.string.Login_Setting_title));

        m1Context = (M1ApplicationContext) baseActivity
                .getApplicationContext();
        // With no current member, the unit name falls back to an empty string.
        if (m1Context.getCurrMember() != null) {
            orgName = m1Context.getCurrMember().getAccount().getOrgName();
        } else {
            orgName = "";
        }
        isGroup = m1Context.getLoginResult().isGroupVer();

        app = (App) baseActivity.getApplication();
        // Example: user id 42 produces "42isGesture".
        isGestureKey = app.getUserID() + C_sSetting_Shared_IsGestureSuffix;
        shared = baseActivity.getSharedPreferences(C_sSetting_Shared,
                Context.MODE_PRIVATE);
        loginName = ((M1ApplicationContext) baseActivity.getApplicationContext()).getCurrMember().getLoginName();
        // Must run after shared, loginName, isGroup and orgName are set above, because initWidgets
        // reads all of them.
        initWidgets();
        this.getPushConfig();
        // The avatar permission is only queried when the stored server version is 6.1.0 or later;
        // older servers keep the default "1".
        if (HttpConfigration.compareVersion(HttpConfigration.getC_sServerversion(getActivity()), "6.1.0") >= 0) {
            this.getPersionConfig();
        }
        // Country code of the current locale; an exact match on "UK", "GB" or "US" hides the
        // function-settings block.
        String country = getResources().getConfiguration().locale.getCountry();
        if(country.equals("UK")||country.equals("GB")||country.equals("US")){
            mainView.findViewById(R.id.ll_settings_function).setVisibility(android.view.View.GONE);
        }
        return mainView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_CANCELED) {
            // The flag is raised before unchecking because setChecked fires the gesture listener.
            // toggleGuesture then sees the flag, clears it and the lock pattern, and skips the
            // password prompt.
            IS_GESTRUE_BACK = true;
            guesture.setChecked(false);
            SharedPreferences.Editor editor = shared.edit();
            // Saves false, the toggle's value after the rollback, so onResume restores it
            // unchecked.
            editor.putBoolean(isGestureKey, guesture.isChecked());// 保存当前状态
            editor.commit();

            // The separator under the gesture row is shown whenever gesture is off.
            ImageView ivGestureSep = (ImageView) mainView.findViewById(R.id.iv_setting_gesture_sep);
            if (!guesture.isChecked()) {
                ivGestureSep.setVisibility(View.VISIBLE);
            }
        }

        // The cropped result is read back from the "header.jpg" file that FileUtils manages.
        if (resultCode == 106) {
            FileUtils fileUtils = new FileUtils(baseActivity);
            Bitmap bitmap = fileUtils.getBitmap("header.jpg");
            if (bitmap != null) {
                // Resized to 300×300 first, so the 360f corner rounding always applies to the same
                // size.
                bitmap = ImageUtile.resizeImage(bitmap, 300, 300);
                bitmap = ImageUtile.getRoundedCornerBitmap(bitmap, 360f);
                asyncView.setImageBitmap(bitmap);
                // Flushed so that older cached avatars are not shown in place of the new one.
                GDUtils.getImageCache(baseActivity).flush();
                MLoginResult loginR = M1ApplicationContext.getInstance()
                        .getLoginResult();
                // Without a login result the new image stays on screen but the member icon is not
                // updated or saved.
                if (loginR == null) {
                    return;
                }
                MOrgMember me = loginR.getCurrentUser();
                MMemberIcon icon = me.getIcon();
                // The icon path and modify date come from static FileUtils fields, and the bitmap
                // is cached under the same attID key so later loads by that id hit the new image.
                icon.setIconPath(FileUtils.attID + "");
                icon.setLastModifyDate(FileUtils.createTime);
                M1SharedPreferencesUtil.saveCurrMemberForPhoto(loginR,
                        baseActivity);
                GDUtils.getImageCache(baseActivity).put(FileUtils.attID + "",
                        bitmap);

            }
        }
        // Camera capture succeeded; the crop screen gets the saved file path and reports back
        // under request 100.
        if (requestCode == 114 && resultCode == Activity.RESULT_OK) {
            Intent cropIntent = new Intent(baseActivity, CropImageActivity.class);
            cropIntent.putExtra("path", imgPath);
            baseActivity.startActivityForResult(cropIntent, 100);
        }
    }

    /**
     * Binds every row of the screen, fills in the user header and sets the initial state of each
     * toggle. It needs the login result to have a current user with department and post, and its
     * listeners are attached only after initial setChecked calls, so restoring the saved state
     * writes nothing back.
     */
    private void initWidgets() {
        MOrgMember currentUser = app.getLoginResult().getCurrentUser();

        asyncView = (AsyncImageView) mainView
                .findViewById(R.id.iv_flowlist_hander);
        // The avatar view is keyed by the member's org id as a string plus its icon data.
        asyncView.setHandlerInfo(currentUser.getOrgID() + "",
                currentUser.getIcon());
        asyncView.setOnClickListener(this);

        top = (LinearLayout) mainView.findViewById(R.id.ll_setting_top);
        top.setOnClickListener(this);
        TextView tvName = (TextView) mainView.findViewById(R.id.tv_setting_top_username);
        tvName.setText(currentUser.getOrgName());
        TextView tvPost = (TextView) mainView.findViewById(R.id.tv_setting_top_position);
        // Department and post names are joined with five spaces.
        tvPost.setText(currentUser.getDepartment().getOrgName() + "     " + currentUser.getPost().getOrgName());
        // *** 切换单位
        changeDep = (LinearLayout) mainView.findViewById(R.id.ll_setting_changedep);
        // Stays unclickable until getCurrentOrg reports at least one concurrent account.
        changeDep.setClickable(false);
        // Non-group logins hide the row and never query accounts.
        if (!isGroup) {
            changeDep.setVisibility(View.GONE);
        } else {
            changeResult = (TextView) mainView
                    .findViewById(R.id.tv_setting_currentdep);
            changeResult.setText(orgName);
            getCurrentOrg();
        }

        // 消息推送
        pushMsg = (LinearLayout) mainView.findViewById(R.id.ll_setting_pushmsg);
        pushMsg.setOnClickListener(this);
        feedback = (TextView) mainView.findViewById(R.id.tv_setting_feedback);
        feedback.setOnClickListener(this);

        // 日历同步
        ll_calender = (LinearLayout) mainView
                .findViewById(R.id.ll_setting_calendar);
        // The function-control service is looked up by the name "functionControl".
        FunctionLoadControlService controlService = (FunctionLoadControlService) M1ApplicationContext
                .getInstance().getM1Service("functionControl");
        // 日历控制视图的显示问题
        boolean hasCalender = controlService.hasCalendar();
        if (hasCalender) {
            ll_calender.setOnClickListener(this);
            ll_calender.setVisibility(View.VISIBLE);
        } else {
            ll_calender.setVisibility(View.GONE);
        }

        // 个人首页
        ll_homepage = (LinearLayout) mainView
                .findViewById(R.id.ll_setting_homepage);
        homepage = (TextView) mainView.findViewById(R.id.homepage_name);
        // Stored home-page id for this user, as numeric text; Integer.valueOf throws
        // NumberFormatException for anything else. For example "10002" shows the portal label, and
        // unknown ids fall back to the to-do label.
        String currIcon = M1SharedPreferencesUtil.getDefHomePage(
                getActivity(), currentUser.getOrgID() + "");
        if (currIcon != null) {
            int type = Integer.valueOf(currIcon);
            switch (type) {
                case 7:
                    homepage.setText(getString(R.string.Menu_AddressBook));
                    break;
                case 10001:
                    homepage.setText(getString(R.string.Main_Todo));
                    break;
                case 10002:
                    homepage.setText(getString(R.string.Menu_Portal_Info));
                    break;
                case 10003:
                    homepage.setText(getString(R.string.Menu_All));
                    break;
                default:
                    homepage.setText(getString(R.string.Main_Todo));
                    break;
            }
        } else {
            homepage.setText(getString(R.string.Main_Todo));
        }
        ll_homepage.setOnClickListener(this);
        // 关于协同
        about = (LinearLayout) mainView.findViewById(R.id.ll_setting_about);
        about.setOnClickListener(this);
        // 意见反馈
        setYijian = (LinearLayout) mainView.findViewById(R.id.ll_setting_yijian);
        setYijian.setOnClickListener(this);

        // 退出登录
        mSettingExit = (TextView) mainView.findViewById(R.id.btn_setting_exit);
        mSettingExit.setOnClickListener(this);

        pushTip = (TextView) mainView.findViewById(R.id.tv_setting_push_tip);
        voice = (ToggleButton) mainView.findViewById(R.id.tb_setting_sound);
        voice.setOnClickListener(this);
        vibration = (ToggleButton) mainView.findViewById(R.id.tb_setting_vibration);
        vibration.setOnClickListener(this);
        // 免打扰模式
        ll_intercept = (LinearLayout) mainView.findViewById(R.id.ll_setting_intercept);
        intercept = (ToggleButton) mainView.findViewById(R.id.tb_setting_intercept);
        // The do-not-disturb row is always hidden here.
        ll_intercept.setVisibility(View.GONE);

        // 手势密码
        guesture = (ToggleButton) mainView.findViewById(R.id.tb_setting_gesture);
        // 修改手势密码（已设置新手势密码时）
        llSettingGestureModify = (LinearLayout) mainView.findViewById(R.id.ll_setting_gesture_modify);
        llSettingGestureModify.setOnClickListener(this);
        // 是否显示新功能
        showNewFunction = (ToggleButton) mainView.findViewById(R.id.tb_setting_showfunction);
        // Captured as final so the new-function listener can use it when building a row.
        final long currUserID = ((M1ApplicationContext) baseActivity.getApplication()).getUserID();
        // The database and entity are loaded only once per fragment instance. The stored state
        // applies only if a row for this user and pop type 5 exists and the server is at least
        // 5.6.0; otherwise the toggle starts off.
        if (popDataBase == null) {// 每个用户在数据库中存储的显示状态
            popDataBase = new PoptipDataBase(baseActivity);
            popEntity = popDataBase.getSignEntityByUserIDAndPopType(new String[]{currUserID + "", 5 + ""});
            if (popEntity != null && HttpConfigration.compareVersion("5.6.0", HttpConfigration.C_sServerversion) <= 0) {// 有数据，表示存储过该状态
                // hasState 1 means on; the listener below writes 1 for on and 2 for off.
                showNewFunction.setChecked(popEntity.hasState == 1);
            } else {// 新装
                showNewFunction.setChecked(false);
            }
        }
        // Turning the toggle on against a server below 5.6.0 shows a notice and unchecks it. That
        // uncheck fires this listener again with false, which stores state 2.
        showNewFunction.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int state;
                if (isChecked) {
                    state = 1;
                    // 当前服务器版本不支持该功能
                    if (HttpConfigration.compareVersion("5.6.0", HttpConfigration.C_sServerversion) > 0) {
                        baseActivity.sendNotifacationBroad(getString(R.string.Setting_jianrongFunction));
                        buttonView.setChecked(false);
                        return;
                    }
                } else {
                    state = 2;
                }
                // The first change for a user inserts a row and keeps the entity, so later changes
                // update that same row.
                if (popEntity == null) {// 新装
                    popEntity = new PopEntity();
                    popEntity.userId = currUserID + "";
                    popEntity.popType = 5;// 是否显示新功能提示
                    popEntity.hasState = state;
                    popDataBase.insert(popEntity);
                } else {
                    popEntity.hasState = state;
                    popDataBase.update(popEntity);
                }
            }
        });
        autoClear = (ToggleButton) mainView.findViewById(R.id.tb_setting_clear_atuo);
        // The toggle is checked only when the flag is true and was saved by the same login name.
        // If user "a" turned it on and "b" is now logged in, it shows off.
        if (shared != null && shared.getBoolean(C_sSetting_Shared_IsAutoClearCache, false) && shared.getString("name", "").equals(loginName)) {
            autoClear.setChecked(true);
        } else {
            autoClear.setChecked(false);
        }
        autoClear.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any change saves the flag together with the current login name.
                savaAutoClearCache();
            }
        });
        mClear = (TextView) mainView.findViewById(R.id.btn_setting_clear_m);
        mClear.setOnClickListener(this);


        // 账号管理
        accountManageLayout = (LinearLayout) mainView.findViewById(R.id.ll_settings_accountmanage);
        accountManageLayout.setOnClickListener(this);

        // 消息推送选项 [MPMessagePush]
        llPushOptions = (LinearLayout) mainView.findViewById(R.id.ll_settings_pushoptions);
        ImageView iv = (ImageView) mainView.findViewById(R.id.ll_settings_pushoptions_img);
        llPushOptions.setOnClickListener(this);
        // Only the presence of the "MPMessagePush" extra attribute matters; any non-null value
        // shows the push-options row and icon.
        Object mpMessagePush = M1ApplicationContext.getInstance().getLoginResult().getExtAttrs().get("MPMessagePush");
        CMPLog.i("allPush", "mpMessagePush=" + mpMessagePush);
        if (mpMessagePush == null) {
            llPushOptions.setVisibility(View.GONE);
            iv.setVisibility(View.GONE);
        } else {
            llPushOptions.setVisibility(View.VISIBLE);
            iv.setVisibility(View.VISIBLE);
        }


        // Account management is offered only on servers from 6.0.0.
        if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0") >= 0) {
            accountManageLayout.setVisibility(View.VISIBLE);
        } else {
            accountManageLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Stores the config even when it is null. When no prompt config is available, the sound and
     * vibration toggles are made unclickable so they cannot be submitted.
     */
    private void initPushSetting(MMessageConfig msgConfig) {
        this.msgConfig = msgConfig;
        if (msgConfig != null && msgConfig.getPromptConfig() != null) {
            promptConfig = msgConfig.getPromptConfig();
            // 接收消息情况
            int receiveMsgFlag = promptConfig.getRecevieMessage();
            // Only 0 and 1 change the leave-app message text; other values keep the current text.
            switch (receiveMsgFlag) {
                case 0:
                    pushTip.setText(getString(R.string.Setting_Leave_App_Not_Receive_Messages));
                    break;
                case 1:
                    pushTip.setText(getString(R.string.Setting_Leave_App_Can_Receive_Messages));
                    break;
                default:
                    break;
            }
            // 声音提示
            setToggleState(voice, promptConfig.getVoiceReminder());
            // 震动提示
            setToggleState(vibration, promptConfig.getVibrateReminder());
        } else {
            voice.setClickable(false);
            vibration.setClickable(false);
        }
    }

    /**
     * Maps the server flag to the toggle: 0 unchecks, 1 checks, and other values leave it
     * unchanged. getToggleState does the reverse.
     */
    private void setToggleState(ToggleButton toggle, int state) {
        switch (state) {
            case 0:
                toggle.setChecked(false);
                break;
            case 1:
                toggle.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * Two paths. If IS_GESTRUE_BACK is set, this callback came from the rollback in
     * onActivityResult: clear the flag and lock, then fix the row visibility. Otherwise the login
     * password is asked for first. A null buttonView comes from the modify row; a non-null one is
     * the toggle itself, with isChecked as its new value.
     */
    private void toggleGuesture(final CompoundButton buttonView, final boolean isChecked) {
        if (IS_GESTRUE_BACK) {// 从CreateGesturePasswordActivity取消返回后执行
            IS_GESTRUE_BACK = false;
            LockPatternUtils lpu = new LockPatternUtils(getActivity());
            lpu.clearLock();

            llSettingGestureModify.setVisibility(guesture.isChecked() ? View.VISIBLE : View.GONE);
            final ImageView ivGestureSep = (ImageView) mainView.findViewById(R.id.iv_setting_gesture_sep);
            if (!guesture.isChecked()) {
                ivGestureSep.setVisibility(View.VISIBLE);
            }

        } else {
            // 输入登录密码
            promptDialog = new com.rentedex.mobile.android.model.gesture.view.AlertDialog(getActivity()).builderPrompt()
                    // 输入登录密码
                    .setTitle(getString(R.string.gesture_login_password_input))
                    .setPositiveButtonForPromt(getString(android.R.string.ok), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Empty input is ignored and the dialog stays open.
                            String message = promptDialog.getEditTextMessage();
                            if (!TextUtils.isEmpty(message)) {
                                // The input is hashed with MD5Utils and compared with the hash
                                // stored under "isPassword"; a match is required before any
                                // gesture change.
                                String oldPassword = shared.getString(C_sSetting_Shared_IsPassword, "");
                                String newPassword = MD5Utils.toMd5(message);
                                if (oldPassword.equals(newPassword)) {
                                    if (buttonView != null) {
                                        SharedPreferences.Editor editor = shared.edit();
                                        // The new state is saved before the gesture screen opens.
                                        // If that screen is cancelled, onActivityResult resets it
                                        // to false.
                                        editor.putBoolean(isGestureKey, guesture.isChecked());// 保存当前状态
                                        editor.commit();

                                        if (isChecked) {
                                            // 设置手势密码
                                            Intent intent = new Intent(getActivity(), CreateGesturePasswordActivity.class);
                                            // NO_HISTORY keeps the gesture creation screen out of
                                            // the back stack once the user leaves it.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                            getActivity().startActivityForResult(intent, 100);

                                        } else {
                                            // 清除手势密码
                                            LockPatternUtils lpu = new LockPatternUtils(getActivity());
                                            lpu.clearLock();
                                        }

                                        // The modify row is shown only while gesture is on; the
                                        // separator is shown again when it is off.
                                        llSettingGestureModify.setVisibility(guesture.isChecked() ? View.VISIBLE : View.GONE);
                                        final ImageView ivGestureSep = (ImageView) mainView.findViewById(R.id.iv_setting_gesture_sep);
                                        if (!guesture.isChecked()) {
                                            ivGestureSep.setVisibility(View.VISIBLE);
                                        }

                                    } else {
                                        // Modify path from the modify row: after the password
                                        // check, gesture creation starts without changing the
                                        // saved flag.
                                        CreateGesturePasswordActivity.startActionForResult(getActivity());
                                    }
                                    // The dialog closes only after a correct password; a wrong one
                                    // resets the field with a retry hint.
                                    promptDialog.dismiss();

                                } else {
                                    // 重新输入
                                    promptDialog.resetEditTextMessage(getString(R.string.gesture_login_password_retry));
                                }
                            }
                        }
                    }).setNegativeButton(getString(android.R.string.cancel), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (buttonView != null) {
                                // Cancelling restores the toggle to its previous value; the modify
                                // path has no toggle to restore.
                                buttonView.setChecked(!isChecked);
                            }
                            promptDialog.dismiss();
                        }
                    }).setCancelable(false);
            promptDialog.show();
        }
    }

    /**
     * Set in onActivityResult just before unchecking the toggle, and cleared by toggleGuesture on
     * the next callback.
     */
    boolean IS_GESTRUE_BACK = false;

    /**
     * Runs only when a current member exists. MessageBiz.getMessagePushConfig is resolved through
     * MultiVersionController and run with {userId, activity}. Success passes the config to
     * initPushSetting and an error passes null. It is called from both onCreateView and onResume,
     * so the first display fetches twice.
     */
    private void getPushConfig() {
        if (m1Context.getCurrMember() != null) {
            Long userId = m1Context.getCurrMember().getOrgID();
            Object[] params = {userId, baseActivity};
            MethodInvokeInfo methodInfo = MultiVersionController
                    .getMethodInvokeInfo(MessageBiz.class,
                            "getMessagePushConfig", null);
            baseActivity.execute_asy(methodInfo, params,
                    new BizExecuteListener<MMessageConfig>(baseActivity) {

                        @Override
                        public void error(M1Exception e) {
                            initPushSetting(null);
                        }

                        @Override
                        public void sucess(MMessageConfig result) {
                            initPushSetting(result);
                        }
                    });
        }
    }

    /**
     * Asks LoginService.getPersionConfig for the "allowUpdateAvatar" key. Success replaces
     * isUpdateHead with the map value; an error is only logged, and the previous value stays.
     */
    private void getPersionConfig() {
        MListParameters p = new MListParameters();
        String key = "allowUpdateAvatar";// 是否允许修改头像
        p.add(key);
        Object[] params = {p, baseActivity};
        MethodInvokeInfo methodInfo = MultiVersionController
                .getMethodInvokeInfo(LoginService.class,
                        "getPersionConfig", null);
        baseActivity.execute_asy(methodInfo, params,
                new BizExecuteListener<Map<String, String>>(baseActivity) {

                    @Override
                    public void error(M1Exception e) {
                        CMPLog.i("map", e.toString());
                    }

                    @Override
                    public void sucess(Map<String, String> result) {
                        CMPLog.i("map", result.toString());
                        isUpdateHead = result.get("allowUpdateAvatar");

                    }

                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_flowlist_hander:
                // Only "0" blocks the change; any other value, null included, opens the source
                // menu.
                if ("0".equals(isUpdateHead)) {
                    baseActivity.sendNotifacationBroad(getString(R.string.Unable_Head_Picture));
                } else {
                    imageSetting(v);
                }
                break;
            case R.id.ll_setting_changedep:
                Intent intentChangedep = new Intent();
                intentChangedep.setClass(baseActivity, SettingActivity.class);
                intentChangedep.putExtra("type", 1);
                baseActivity.startActivityForResult(intentChangedep, 1000);
                break;
            case R.id.ll_setting_yijian:
                Intent yijian = new Intent();
                yijian.setClass(baseActivity, SettingActivity.class);
                yijian.putExtra("type", 8);
                baseActivity.startActivity(yijian);
                break;
            case R.id.ll_setting_gesture_modify://设置手势密码
                // A null buttonView sends toggleGuesture down the modify path: password check,
                // then gesture creation.
                toggleGuesture(null, true);
                break;

            case R.id.tb_setting_intercept:
                SharedPreferences.Editor editor = shared.edit();
                // With no current member the id stays 0, giving the key "isIntercept0"; user 42
                // gives "isIntercept42".
                Long id = 0L;
                MOrgMember orgMember = ((M1ApplicationContext) baseActivity.getApplicationContext()).getCurrMember();
                if (orgMember != null) {
                    id = orgMember.getOrgID();
                }
                editor.putBoolean(C_sSetting_Shared_IsIntercept + id, intercept.isChecked());
                editor.commit();
                TelInterceptUtils.ToggleTelInterCept(getActivity(), intercept.isChecked());

                break;
            case R.id.ll_setting_calendar:
                Intent intentC = new Intent();
                intentC.setClass(baseActivity, SettingActivity.class);
                intentC.putExtra("type", 6);
                baseActivity.startActivity(intentC);
                // The current toggle values are copied into the static fields as the calendar
                // screen starts.
                isVoice = voice.isChecked();
                isVibration = vibration.isChecked();
                break;
            case R.id.ll_setting_homepage:
                SetHomepageFragmentDialog fragment = SetHomepageFragmentDialog
                        .newInstance();
                fragment.show(baseActivity.getSupportFragmentManager(), "dialog");
                // The dialog reports the chosen page name back through this callback, which only
                // updates the label here.
                fragment.setSetHomeName(new SetHomepageFragmentDialog.SetHmoeName() {
                    @Override
                    public void clickName(String name) {
                        homepage.setText(name);
                    }
                });
                break;
            case R.id.ll_setting_pushmsg:
                Intent intentPush = new Intent();
                intentPush.setClass(baseActivity, SettingActivity.class);
                intentPush.putExtra("type", 5);
                baseActivity.startActivity(intentPush);
                isVoice = voice.isChecked();
                isVibration = vibration.isChecked();
                break;
            case R.id.ll_settings_pushoptions:
                Intent pushIntent = new Intent();
                pushIntent.setClass(baseActivity, SettingActivity.class);
                pushIntent.putExtra("type", 10);
                baseActivity.startActivity(pushIntent);
                break;
            case R.id.tb_setting_sound:
            case R.id.tb_setting_vibration:
                // Both toggles share one handler, which saves and submits both states together.
                submitPushSetting();
                break;
            case R.id.ll_settings_accountmanage:
                Intent account = new Intent();
                account.setClass(baseActivity, SettingActivity.class);
                account.putExtra("type", 9);
                baseActivity.startActivity(account);
                break;
            case R.id.btn_setting_clear_m:
                showClearDialog();
                break;
            case R.id.ll_setting_about:
                Intent intentAbout = new Intent();
                intentAbout.setClass(baseActivity, SettingActivity.class);
                intentAbout.putExtra("type", 4);
                baseActivity.startActivity(intentAbout);
                break;
            case R.id.tv_setting_feedback:
                Intent intentFeedback = new Intent();
                intentFeedback.setClass(baseActivity, SettingActivity.class);
                intentFeedback.putExtra("type", 2);
                baseActivity.startActivity(intentFeedback);
                break;
            case R.id.btn_setting_exit:
                // The dialog is built once; later taps re-show the same instance.
                if (dialog == null) {
                    showExitDialog();
                } else {
                    dialog.show();
                }
                break;
            case R.id.ll_setting_top:
                // Opens the user's own contact card. If JSON serialisation throws M1Exception, it
                // is printed and no screen opens.
                MOrgMember currentUser = app.getLoginResult().getCurrentUser();
                Intent intent1 = new Intent();
                intent1.setClass(baseActivity, ShowContactActivity.class);
                try {
                    intent1.putExtra("member", JSONUtil.writeEntityToJSONString(getMember4Contact(currentUser)));
                    intent1.putExtra("isPrivate", false);
                    intent1.putExtra("isContact", false);
                    intent1.putExtra("accountName", currentUser.getAccount().getOrgName());
                    intent1.putExtra("accountFullName", currentUser.getAccount().getAccountShortname());
                    baseActivity.startActivity(intent1);
                } catch (M1Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Copies the member's profile into the contact-selector type for the card screen. Department,
     * level and post must be non-null, and the external account name is always set to empty.
     */
    private MChooseMember getMember4Contact(MOrgMember currentUser) {
        MChooseMember member = new MChooseMember();
        member.setAccessable(currentUser.isAccessable());
        member.setDepartmentName(currentUser.getDepartment().getOrgName());
        member.setEmail(currentUser.getEmail());
        member.setExtAccountName("");
        member.setGender(currentUser.getGender());
        member.setIcon(currentUser.getIcon());
        member.setInternalFlag(currentUser.isInternal());
        member.setLevelName(currentUser.getLevel().getOrgName());
        member.setMemberID(currentUser.getOrgID());
        member.setMobilePhone(currentUser.getTelNum());
        member.setName(currentUser.getOrgName());
        member.setOfficePhone(currentUser.getOfficeNum());
        member.setPostName(currentUser.getPost().getOrgName());
        return member;
    }

    /**
     * Shows a full-screen popup over the given view with three choices: local picture (request
     * 100), camera (request 114) and cancel. Each choice dismisses the popup.
     */
    private void imageSetting(View view) {
        View mainview = ((LayoutInflater) baseActivity
                .getSystemService("layout_inflater"))
                .inflate(R.layout.popup_window_menu, null);
        pw = new PopupWindow(mainview);
        final LinearLayout ll = (LinearLayout) mainview
                .findViewById(R.id.ll_menu);
        // The menu container becomes visible when its slide-in animation starts.
        Animation annimation = AnimationUtils.loadAnimation(baseActivity,
                R.anim.header_icon_menu_push_bottom_in);
        annimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ll.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        ll.setAnimation(annimation);
        pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置PopupWindow可获取焦点
        pw.setFocusable(true);
        // 设置下拉弹出框的背景
        pw.setBackgroundDrawable(new ColorDrawable());
        // 设置菜单浮于Activity之上
        pw.showAtLocation(view, Gravity.TOP, 0, 0);
        btn_local_picture = (Button) mainview.findViewById(R.id.btn_local_picture);
        btn_take_photo = (Button) mainview.findViewById(R.id.btn_take_photo);
        btn_cancel = (Button) mainview.findViewById(R.id.btn_cancel);

        btn_local_picture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(baseActivity, HeaderImageSelectActivity.class);
                intent.putExtra("source", 1);// 传入一个值
                baseActivity.startActivityForResult(intent, 100);
                pw.dismiss();
            }
        });

        btn_take_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed first, so the menu closes even when the camera permission is missing.
                pw.dismiss();

                if (!UserPermissionUtil.isCameraPermission(baseActivity)) {
                    Toast.makeText(baseActivity, baseActivity.getString(R.string.common_permission_denied), Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String strImgPath = FileUtil.getImagePath(baseActivity);
                // A yyyyMMddHHmmss timestamp plus ".jpg" gives each shot its own file name, at
                // one-second resolution.
                String fileName = new SimpleDateFormat("yyyyMMddHHmmss")
                        .format(new Date()) + ".jpg";
                File out = new File(strImgPath);
                // The image directory is created if needed before the output file is chosen.
                if (!out.exists()) {
                    out.mkdirs();
                }
                out = new File(strImgPath, fileName);
                imgPath = strImgPath + fileName;
                Uri uri = Uri.fromFile(out);
                i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                // The result arrives in onActivityResult as request 114 and continues to cropping.
                baseActivity.startActivityForResult(i, 114);
            }
        });

        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pw.dismiss();
            }
        });
    }

    /**
     * Builds and shows the logout confirmation. Confirming runs the teardown in order:
     * notifications, stored login user and static flags, push deregistration, optional cache
     * clearing, UC connection and lock pattern, then the server logout call and the jump to login.
     * logout() is asynchronous, so the jump does not wait for the server.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
        builder.setMessage(
                getString(R.string.Setting_Not_Receive_Message_Logout))
                .setPositiveButton(getString(R.string.Setting_Logout),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                NotificationManager notificationManager = (NotificationManager) baseActivity
                                        .getSystemService(Context.NOTIFICATION_SERVICE);
                                notificationManager.cancelAll();
                                LoginService loginService = new LoginService();
                                loginService.clearLoginUser(baseActivity);
                                // Static flags read by the notification and LBS code.
                                NotificationService.notiCount = -2;
                                NotificationService.IS_LOGIN_OUT = true;
                                LBSSignInLocActivity.IS_SHOW_OPEN_GPS_DIALOG = true;

                                // Push deregistration runs only for servers newer than 5.1.2.
                                if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.2") > 0) {
                                    Context context = getActivity();
                                    try {
                                        // Wrapped in try so a failure to stop this push service
                                        // does not abort the logout.
                                        PushManager.stopWork(context);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    MiPushClient.unregisterPush(context);
                                    // Token deregistration runs only when all three stored tokens
                                    // are non-empty. As in initWidgets, "MPMessagePush" selects
                                    // which token is sent.
                                    if (!"".equals(M1ApplicationContext.baiduToken)
                                            && !"".equals(M1ApplicationContext.xiaoMiToken) && !"".equals(M1ApplicationContext.huaWeiToken)) {
                                        Object mpMessagePush = M1ApplicationContext.getInstance().getLoginResult().getExtAttrs().get("MPMessagePush");
                                        CMPLog.i("allPush", "mpMessagePush=" + mpMessagePush);
                                        if (mpMessagePush == null) {
                                            MessagePushRequest.unregisterPushServiceByToken(M1ApplicationContext.baiduToken, baseActivity);//百度云
                                        } else {
                                            MessagePushRequest.unregisterPushServiceByToken(MessagePushRequest.getToken(), baseActivity);//M3云推送
                                        }

                                    }
                                }

                                // 清理缓存
                                if (autoClear.isChecked()) {
                                    clearCache(true);
                                }

                                AppContext app = (AppContext) getActivity().getApplication();
                                UCJumpUtils.getInstance().closeUCConnection(getActivity(), app);
                                UCJumpUtils.getInstance().clearInitUCLoginInfo(getActivity());

                                App.getInstance().clearLockPatternUtils();
                                // Server logout starts before the redirect; its success callback
                                // clears the offline-contact and "MainEntity" preferences later.
                                logout();
                                redirect2Login();// 跳转登录

                                LBSSignInFragment.C_iLBS_FirstSignin = 1;

                                // Static red-dot map on the base activity, emptied for the next
                                // login.
                                ActionBarBaseActivity.redMap.clear();
                            }
                        }).setNegativeButton(getString(R.string.common_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        dialog = builder.create();
        dialog.show();
    }

    // 注销只清除是否第一次登录 其余保留
    private void setFist() {
        // Resets gesture to off and marks "<id>isFirst" as true for the current user, leaving the
        // other keys in place.
        SharedPreferences.Editor editor = shared.edit();
        App saveUser = (App) baseActivity.getApplication();
        long memberId = saveUser.getUserID();
        CMPLog.i("setting", "setting exit the memberId is " + memberId);

        String isGestureKey = memberId + C_sSetting_Shared_IsGestureSuffix;

        editor.putBoolean(isGestureKey, false);
        editor.putBoolean(memberId + "isFirst", true);
        editor.commit();
    }

    /**
     * Manual clearing: confirming calls clearCache(false), which reports through the activity
     * notice.
     */
    private void showClearDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
        builder.setMessage(
                getString(R.string.Setting_Handle_Clean_Message))
                .setPositiveButton(getString(R.string.Setting_Clean),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                clearCache(false);
                            }
                        });
        builder.setNegativeButton(getString(R.string.common_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        d2 = builder.create();
        d2.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        isGestureKey = app.getUserID() + C_sSetting_Shared_IsGestureSuffix;
        boolean isGesture = shared.getBoolean(isGestureKey, false);

        // The listener is removed before restoring the saved state, so setChecked here does not
        // open the password prompt; it is attached again below.
        guesture.setOnCheckedChangeListener(null);
        guesture.setChecked(isGesture);
        llSettingGestureModify.setVisibility(isGesture ? View.VISIBLE : View.GONE);

        final ImageView ivGestureSep = (ImageView) mainView.findViewById(R.id.iv_setting_gesture_sep);
        if (!isGesture) {
            ivGestureSep.setVisibility(View.VISIBLE);
        }

        guesture.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleGuesture(buttonView, isChecked);
            }
        });


        if (isGroup && m1Context.getCurrMember() != null) {
            String newOrgName = m1Context.getCurrMember().getAccount().getOrgName();
            // Looked up here if initWidgets has not set it.
            if (changeResult == null) {
                changeResult = (TextView) mainView.findViewById(R.id.tv_setting_currentdep);
            }
            changeResult.setText(newOrgName);
        }

        getPushConfig();
        if (HttpConfigration.compareVersion(HttpConfigration.getC_sServerversion(getActivity()), "6.1.0") >= 0) {
            this.getPersionConfig();
        }
    }

    /**
     * Asks OrganizationBiz.getConcurrentAccounts for the user's accounts. A non-empty list adds
     * the arrow icon and makes the change-unit row clickable; an empty list keeps it disabled with
     * 10px right padding. A null list or an error changes nothing.
     */
    private void getCurrentOrg() {
        MethodInvokeInfo methodInfo = MultiVersionController
                .getMethodInvokeInfo(OrganizationBiz.class,
                        "getConcurrentAccounts", null);
        Object[] params = new Object[]{baseActivity};
        baseActivity.execute_asy(methodInfo, params,
                new BizExecuteListener<MList<MOrgAccount>>(baseActivity) {

                    @Override
                    public void sucess(MList<MOrgAccount> result) {
                        List<MOrgAccount> accountList = result.getValue();
                        if (accountList != null) {
                            if (accountList.size() > 0) {
                                changeResult
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                                0, 0, R.drawable.ic_progressive_r, 0);
                                changeDep.setClickable(true);
                                changeDep.setOnClickListener(SettingFragment.this);
                            } else if (accountList.size() == 0) {
                                changeDep.setClickable(false);
                                changeResult.setPadding(0, 0, 10, 0);
                            }
                        }
                    }
                });
    }

    /**
     * Calls LoginService.loginLogout with an empty argument. Only on success does it wipe the
     * offline-contact version preferences and the "MainEntity" preferences.
     */
    private void logout() {
        Object[] params = new Object[]{"", baseActivity};
        MethodInvokeInfo methodInfo = MultiVersionController
                .getMethodInvokeInfo(LoginService.class, "loginLogout", null);
        baseActivity.execute_asy(methodInfo, params,
                new BizExecuteListener<MBoolean>(baseActivity) {

                    @Override
                    public void sucess(MBoolean result) {
                        SharedPreferences shared = baseActivity
                                .getSharedPreferences(OffContactService.C_sOffContact_Share_Version,
                                        Context.MODE_PRIVATE);
                        shared.edit().clear().commit();
                        SharedPreferences share4Main = baseActivity.getSharedPreferences("MainEntity", Context.MODE_PRIVATE);
                        share4Main.edit().clear().commit();
                    }
                });
    }

    /**
     * Contact search history is cleared at once; file clearing runs asynchronously with no
     * parameters. The Long result is formatted by ArchiveUtils.handleSize and appended to the
     * finished message, shown as a Toast when isAtuo is true and as the activity notice otherwise.
     */
    private void clearCache(final boolean isAtuo) {
        SearchListView.clearSearchHistory(baseActivity);// 清除联系人搜索历史

        MethodInvokeInfo methodInfo = MultiVersionController
                .getMethodInvokeInfo(ManageCacheBiz.class, "clearAllFile", null);
        baseActivity.execute_asy(methodInfo, null,
                new BizExecuteListener<Long>(baseActivity) {

                    @Override
                    public void sucess(Long result) {

                        if (isAtuo) {
                            Toast.makeText(baseActivity, getString(R.string.Setting_Clean_Finished)
                                            + ArchiveUtils.handleSize(result),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            baseActivity.sendNotifacationBroad(getString(R.string.Setting_Clean_Finished)
                                    + ArchiveUtils.handleSize(result));
                        }
                    }
                });
    }

    private void redirect2Login() {
        baseActivity.toLoadLogin();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Replaces msgConfig from JSON but leaves promptConfig as it was; a parse failure keeps the
     * previous config.
     */
    public void updateMsgConfig(String jsonStr) {
        try {
            msgConfig = JSONUtil.parseJSONString(jsonStr, MMessageConfig.class);
        } catch (M1Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always saves both toggles locally, for example "isVoice_42". The server copy is updated
     * through transSaveMessagePushConfig only after a prompt config has been loaded; the success
     * callback only logs.
     */
    private void submitPushSetting() {
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(C_sSetting_Shared_IsVoice + "_" + app.getUserID(), voice.isChecked());// 保存铃声提示
        editor.putBoolean(C_sSetting_Shared_IsVibration + "_" + app.getUserID(), vibration.isChecked());// 保存震动提示
        editor.commit();
        if (msgConfig != null && promptConfig != null) {
            // Checked becomes 1 and unchecked 0, the same encoding setToggleState reads.
            promptConfig.setVibrateReminder(getToggleState(vibration));
            promptConfig.setVoiceReminder(getToggleState(voice));
            msgConfig.setPromptConfig(promptConfig);
            Object[] params = new Object[]{msgConfig, baseActivity};
            MethodInvokeInfo methodInfo = MultiVersionController
                    .getMethodInvokeInfo(MessageBiz.class,
                            "transSaveMessagePushConfig", null);
            baseActivity.execute_asy(methodInfo, params,
                    new BizExecuteListener<MResultMessage>(baseActivity) {
                        @Override
                        public void sucess(MResultMessage result) {
                            CMPLog.i("sucess");
                        }
                    });
        }
    }

    /**
     * Saves the flag with the current login name under "name"; initWidgets honours the flag only
     * when that name matches.
     */
    private void savaAutoClearCache() {
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(C_sSetting_Shared_IsAutoClearCache, autoClear.isChecked());// 保存是否自动清理标识
        editor.putString("name", loginName);
        editor.commit();
    }

    private int getToggleState(ToggleButton button) {
        return button.isChecked() ? 1 : 0;
    }

    /**
     * Compares the first two digits of each version with the dots removed. Client "5.1.2" becomes
     * "512", then 51, which passes; "5.0.9" gives 50, which fails. Both must reach 51, and a
     * NumberFormatException yields false.
     */
    private boolean isShowInterceptButton() {
        String clientVersion = HttpConfigration.getC_sClientversion();
        String serverVersion = HttpConfigration.getC_sServerversion();
        boolean flag = false;
        try {
            if (!TextUtils.isEmpty(clientVersion) && !TextUtils.isEmpty(serverVersion)) {
                String cv = clientVersion.replace(".", "");
                String sv = serverVersion.replace(".", "");

                int c = Integer.parseInt(cv.substring(0, 2));
                int s = Integer.parseInt(sv.substring(0, 2));
                if (c >= 51 && s >= 51) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
        } catch (NumberFormatException e) {
            CMPLog.e("test", "isShowInterceptButton " + e.getMessage());
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Password prompt built in toggleGuesture; its button handlers read the typed text through
     * this field.
     */
    private com.rentedex.mobile.android.model.gesture.view.AlertDialog promptDialog = null;
    private PoptipDataBase popDataBase = null;
    /**
     * Row for this user and pop type 5; stays null until the first toggle change inserts it.
     */
    private PopEntity popEntity = null;// 是否存在数据库标识
}
