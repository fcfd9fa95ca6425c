/*
 * Settings screen that shows the current company name and two checkboxes, one for the newcomer
 * guide and one for schedule sync, plus rows that open help, feedback and about screens or switch
 * company. Both checkboxes are backed by rows read through UserDatabaseHelpere. Schedule rows are
 * found by server mark plus the username stored in the "SCHEDULE" preferences. Every row click
 * goes through defaultViewOnClickEvent. Company switching is two chained async calls on
 * SAOrganizationService: list the companies the user can access, then change to the picked one and
 * update the session. Leaving the screen starts the shared SchedulThread and returns result 10028.
 */
package com.rentedex.mobile.android.setting.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.RentedexMainActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.common.skin.SkinCheckDownload;
import com.rentedex.mobile.android.common.user.entity.UserEntity;
import com.rentedex.mobile.android.common.user.util.UserDatabaseHelpere;
import com.rentedex.mobile.android.schedule.thread.SchedulThread;
import com.rentedex.mobile.android.service.SAOrganizationService;
import com.rentedex.oainterface.mobile.common.entity.RentedexCompany;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.service.security.RentedexSession;

/**
 * 设置Activity
 * 
 * 点击设置后进入此Activity 显示各项设置项目 如切换单位 进行切换等
 * 
 */
public class SettingActivity extends SABaseActivity
{

    /**
     * Intent action for the guide screen opened by the help row, which also sends the extra
     * "where" set to "setting".
     */
    private static final String showLeadingAction = "com.rentedex.mobile.android.setting.activity.LeadingAnimationActivity.RunACTION";

    /**
     * Shows the static isShow flag; both a tap on the box and a tap on its row change it, and the
     * listener saves the change.
     */
    private CheckBox showNewFunction;

    /**
     * Current company name, set in onCreate and again after a successful company switch.
     */
    private TextView changeResult;

    /** 用户View相关操作人员 **/
    private UserDatabaseHelpere userDb = null;

    /** 用户实体对象 **/
    private UserEntity user;

    /** 组织信息操作人员 **/
    private SAOrganizationService organ = SAOrganizationService.getInstance();

    /**
     * Company picker built in getAccessCompany; changeCompany dismisses it only after the server
     * has answered.
     */
    private Dialog singleDialog;

    /**
     * Second helper field, separate from userDb; each method opens a new one and closes it after
     * use, and onDestroy closes it again.
     */
    private UserDatabaseHelpere userdb;

    /**
     * 需要设置点击事件的布局ID
     */
    private int[] clickLayoutIds =
    { R.id.ll_setting_switch, R.id.ll_setting_help, R.id.ll_setting_showNewFunction, R.id.ll_setting_about,
            R.id.ll_setting_back, R.id.ll_setting_schedule_synchro,R.id.ll_setting_schedule, R.id.ll_setting_feedback };

    /** 获取的实体 **/
    private UserEntity user_entity;
    
    /**
     * Lets anonymous listeners reach the activity, since `this` inside them is the listener.
     */
    private Context context = this;
    
    /**
     * Checked means the stored schedule flag is "1"; its label is black when on and white when
     * off.
     */
    private CheckBox showScheduleFunction;
    
    /**
     * Shared scheduling thread, started from onBackPressed.
     */
    private SchedulThread schedul_thread = SchedulThread.getInstance();
  //是否显示新手描述
    public static String isShow = String.valueOf(false);
  //用户唯一标识
    public static int userRecodeID = -1;
    //皮肤文件下载管理
    private SkinCheckDownload checkSkin =  SkinCheckDownload.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or those lookups return null.
        setContentView(R.layout.setting);

        LinearLayout ll_switch = (LinearLayout) findViewById(R.id.ll_setting_switch);
        //A6中屏蔽切换单位功能
        if (getServerType().equals("A6"))
        {
            // With server type "A6" the switch row is hidden, so it cannot be tapped even though
            // it stays in clickLayoutIds.
            ll_switch.setVisibility(View.GONE);
        }
        userDb = new UserDatabaseHelpere(this);
        user = new UserEntity();
        // Must run before changeResult and the checkboxes are used below, because it assigns them.
        initWidget();

        String name = getSession().getCompanyName();
        // A null or empty session name shows a fallback message instead of a blank label.
        if (name == null || "".equals(name))
        {
            changeResult.setText("未获取到公司名称");
        }
        else
        {
        	changeResult.setText(name);
        }

        setLinearLayoutClick();
        //设置新手说明显示状态
        if (isShow.equals("true")){
            // The box is checked before the listener is attached, so restoring the saved state
            // does not write to the database.
            showNewFunction.setChecked(true);
        }
        showNewFunction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // userRecodeID starts at -1; it is passed as a one-element string array of
                // selection arguments.
                String[] userIDs = {userRecodeID + ""};
                userdb = new UserDatabaseHelpere(context);
                userDb.updateIsShowLead(isChecked + "", userIDs);
                userDb.close();

                user.setIsShowLead(isChecked + "");
                // Static, so the next SettingActivity opened in this process restores the box as
                // "true" or "false".
                isShow = isChecked + "";
            }
        });
        
        //添加行程同步check的listener
        //设置 同步状态
        showScheduleFunction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Every change, from the box or from its row, saves the new state through
            // isScheduleSynchro.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //修改同步方式  isScheduleSynchro 0是不同步， 1是同步
                isScheduleSynchro();
            }
        });
    }

    /**
     * 初始化 Widget
     */
    private void initWidget()
    {
        changeResult = (TextView) findViewById(R.id.tv_setting_changeResult);
        showNewFunction = (CheckBox) findViewById(R.id.cb_setting_isShow);
        
        showScheduleFunction = (CheckBox) findViewById(R.id.cb_setting_schedule);
        // 设置 是否行程同步
        String serviceMark = this.getServerMarck();
        SharedPreferences sp = getSharedPreferences("SCHEDULE",MODE_PRIVATE);
        // The key is RentedexMainActivity.K_username; when it is missing, the default returned is
        // the name of the String class, never null.
        String name = sp.getString(RentedexMainActivity.K_username, String.class.getName());
        userdb = new UserDatabaseHelpere(context);
        user_entity = userdb.selectPersonByName(serviceMark,name);
        // Only a stored flag equal to "1", ignoring case, counts as on; a missing row or a null
        // flag shows the box unchecked.
        if (user_entity != null && user_entity.getIsScheduleSynchro() != null && user_entity.getIsScheduleSynchro().equalsIgnoreCase("1")){
            showScheduleFunction.setChecked(true);
            //显示成黑色字体
            TextView text = (TextView)findViewById(R.id.schedule_text);
            text.setTextColor(Color.BLACK);
        }else {
            showScheduleFunction.setChecked(false);
            TextView text = (TextView)findViewById(R.id.schedule_text);
            text.setTextColor(Color.WHITE);
        }
        // The helper is opened for this single query only.
        userdb.close();
    }

    /**
     * 循环对布局元素添加点击事件
     */
    private void setLinearLayoutClick()
    {
        for (int id : clickLayoutIds)
        {
            // Every layout in clickLayoutIds sends its clicks to defaultViewOnClickEvent, which switches on
            // the view ID.
            setLinearLayoutOnClick(id, getDefaultViewOnClickListenter());
        }
    }

    /**
     * 默认的点击事件处理
     */
    @Override
    public void defaultViewOnClickEvent(int id, View view, View.OnClickListener aListener)
    {
        // The base class handles the click first; then the switch reacts by view ID.
        super.defaultViewOnClickEvent(id, view, aListener);
        switch (id)
        {
                // 切换单位
            case R.id.ll_setting_switch:
                getAccessCompanyAndChangeCompany();
                break;
            case R.id.ll_setting_schedule:
                // The row flips the box by hand, and setChecked fires the box's listener.
                // isScheduleSynchro is therefore reached through the listener and again by the
                // call below.
                if (showScheduleFunction.isChecked()){
                    showScheduleFunction.setChecked(false);
                    TextView text = (TextView)findViewById(R.id.schedule_text);
                    text.setTextColor(Color.WHITE);
                }else {
                    showScheduleFunction.setChecked(true);
                    TextView text = (TextView)findViewById(R.id.schedule_text);
                    text.setTextColor(Color.BLACK);
                }
                isScheduleSynchro();
                break;
            // 日程同步
            case R.id.ll_setting_schedule_synchro:
                //注意先判断是允许同步的前提下才可以进行此步骤
                if (showScheduleFunction.isChecked()){
                    // The sync-way picker opens only while sync is on; otherwise a tap does
                    // nothing.
                    ScheduleSynchro();
                }

                break;
            case R.id.ll_setting_help:
                Intent intent_help = new Intent(showLeadingAction);
                intent_help.putExtra("where", "setting");
                startActivity(intent_help);
                // This screen is closed after the guide starts.
                finish();
                break;
            case R.id.ll_setting_showNewFunction:
                // Only flips the box; saving is left to the box's listener.
                if (showNewFunction.isChecked()){
                    showNewFunction.setChecked(false);
                }else {
                    showNewFunction.setChecked(true);
                }
                break;
            // 反馈
            case R.id.ll_setting_feedback:
                final String MESSAGE_ACTION = "com.rentedex.mobile.android.setting.activity.UserFeedbackActivity.RunACTION";
                Intent intent_feedback = new Intent(MESSAGE_ACTION);
                startActivity(intent_feedback);
                break;
            // 关于
            case R.id.ll_setting_about:
                // 启动新的界面，显示关于界面
                final String ACTION = "com.rentedex.mobile.android.common.About.RunACTION";
                Intent intent_about = new Intent(ACTION);
                startActivity(intent_about);
                break;
            // 返回
            case R.id.ll_setting_back:
                //点按 返回时直接启动pending schedulThread
                onBackPressed();
                break;
        }

    }

    /**
     * 是否进行同步
     */
    private void isScheduleSynchro(){

        //修改同步方式
        String serviceMark = this.getServerMarck();
        SharedPreferences sp = getSharedPreferences("SCHEDULE",MODE_PRIVATE);
        // Same lookup key as initWidget: server mark plus the stored username.
        String name = sp.getString(RentedexMainActivity.K_username, String.class.getName());
        userdb = new UserDatabaseHelpere(context);
        if (name != null){
            user_entity = userdb.selectPersonByName(serviceMark, name);
            if (user_entity != null){
                // With an existing row, the flag follows the box ("1" or "0") and the sync-way row
                // is enabled only when on. Example: box checked and stored way null gives flag "1"
                // and way "0".
                if (showScheduleFunction.isChecked()){
                    LinearLayout lin = (LinearLayout)findViewById(R.id.ll_setting_schedule_synchro);
                    lin.setEnabled(true);
                    // A null sync way defaults to "0", the first option in ScheduleSynchro's
                    // picker.
                    user_entity.setIsScheduleSynchro("1");
                    if (user_entity.getSynchroWay() == null){
                        user_entity.setSynchroWay("0");
                    }
                    TextView text = (TextView)findViewById(R.id.schedule_text);
                    text.setTextColor(Color.BLACK);
                }else{
                    LinearLayout lin = (LinearLayout)findViewById(R.id.ll_setting_schedule_synchro);
                    lin.setEnabled(false);
                    user_entity.setIsScheduleSynchro("0");
                    TextView text = (TextView)findViewById(R.id.schedule_text);
                    text.setTextColor(Color.WHITE);
                }
            }else{
                // With no stored row, a new entity is saved with flag "1" and way "0" whatever the
                // box shows.
                user_entity = new UserEntity();
                user_entity.setIsScheduleSynchro("1");
                if (user_entity.getSynchroWay() == null){
                    user_entity.setSynchroWay("0");
                }
                TextView text = (TextView)findViewById(R.id.schedule_text);
                text.setTextColor(Color.BLACK);
            }
            // Writes the entity back, keyed by username and server mark, in both branches.
            userdb.updateSchedule(new String[]{name,serviceMark}, user_entity);
        }
        userdb.close();
    }
    
    /**
     * 设置多种日程同步方式
     */
    private void ScheduleSynchro(){
        // Preselected item: 0 unless a stored sync way exists.
        int index = 0;
        //设置日程同步方式 
        userdb = new UserDatabaseHelpere(context);
        String serviceMark = this.getServerMarck();
        SharedPreferences sp = getSharedPreferences("SCHEDULE",MODE_PRIVATE);
        String name = sp.getString(RentedexMainActivity.K_username, String.class.getName());
        user_entity = userdb.selectPersonByName(serviceMark, name);
        userdb.close();
        if (user_entity != null && user_entity.getSynchroWay() != null){
            // The stored way is parsed as an int index, so "1" preselects the second item; a
            // non-numeric value would throw NumberFormatException.
            index = Integer.parseInt(user_entity.getSynchroWay());
        }
        // 以列表形式展示两种同步方式
        ShowDifferentTypeDialog.createSingleItemOne(this, "同步方式", new String[]{"手动同步","wifi环境下自动同步"}, 
                   index,new ShowDifferentTypeDialog.DialogCallBack() {
                @Override
                public void dialogToDo(int whichButton) {
                    // The callback runs later, after the user picks, so it reads the key and the
                    // row again.
                    String serviceMark = getServerMarck();
                    SharedPreferences sp = getSharedPreferences("SCHEDULE",MODE_PRIVATE);
                    String name = sp.getString(RentedexMainActivity.K_username, String.class.getName());
                    if (userdb == null){
                        userdb = new UserDatabaseHelpere(context);
                    }
                    if(name != null){
                        user_entity = userdb.selectPersonByName(serviceMark, name);
                        if (user_entity != null){
                            
                            // Item 1 means automatic sync; any other index stores "0" (manual).
                            if (whichButton != 1){
                                user_entity.setSynchroWay("0");
                            }else {
                                if (is3GNetwork()){
                                    // On a connected mobile network, "1" is saved only if the user
                                    // confirms. The write below first stores the entity unchanged,
                                    // and the confirm callback then sets "1" and writes again.
                                    ShowDifferentTypeDialog.createDialogByType(SettingActivity.this, ShowDifferentTypeDialog.C_iDialogType_Confirm, "提示", "您现在使用的是移动网络，是否开启自动同步", 
                                            new ShowDifferentTypeDialog.DialogCallBack() {
                                        @Override
                                        public void dialogToDo(int whichButton) {
                                            user_entity.setSynchroWay("1");
                                            userdb.updateSchedule(new String[]{name,serviceMark}, user_entity);
                                        }
                                    });
                                }else {
                                    // Without a mobile connection, automatic sync is set at once
                                    // and saved by the write below.
                                    user_entity.setSynchroWay("1");
                                }
                            }
                        }
                        // Saves the chosen way, keyed by username and server mark.
                        userdb.updateSchedule(new String[]{name,serviceMark}, user_entity);
                    }
                }
            });
    }
    
    /**
     * 获得所有登录的用户所在于的单位
     * 
     * 并设置与系统匹配的皮肤
     */
    private void getAccessCompanyAndChangeCompany()
    {
        // 发送请求信息之前需要显示LoadingDialog
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getStringFromResources(R.string.SABaseActivity_loading));
        dialog.setIndeterminate(true);
        // Cancelable with an empty cancel listener, so cancelling only hides the spinner; the
        // request keeps running.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            public void onCancel(DialogInterface dialog)
            {
            }
        });
        dialog.show();
        // The dialog is passed along so the success handler can dismiss it.
        getAccessCompany(dialog);
    }

    /**
     * 获取当前用户可访问的单位并弹出切换单位对话框
     */
    private void getAccessCompany(final ProgressDialog dialog)
    {
        // Async request with the session token; the handler runs with the result.
        organ.getAccessCompanyByUserID(getToken(), -1, -1, new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexCompany>>(this, getBizURL(),
                this.getSessionHandler())
        {
            @Override
            public void onSuccess(final RentedexPageObject<RentedexCompany> data)
            {
                // 请求网络成功之后 关闭LoadingDialog
                dialog.dismiss();
                if (data != null)
                {
                    // 将获取的单位List 转换为对应数量的String数组
                    int conplay_length = data.getTotal();

                    // The array is sized by the reported total and filled from the returned list
                    // in order, so item index i is list entry i.
                    final String[] itemNames = new String[conplay_length];

                    int choseItemID = 0;
                    int i = 0;
                    for (RentedexCompany company : data.getList())
                    {
                        itemNames[i] = company.getName();
                        if (getCompanyID() == company.getId())
                        {// 获取当前选中单位的ID
                            // Preselects the current company. Example: three companies, where the
                            // second one's ID equals getCompanyID(), gives choseItemID 1. With no
                            // match it stays 0.
                            choseItemID = i;
                        }
                        i++;
                    }
                    singleDialog = SettingActivity.this.creatSingleDialog(getStringFromResources(R.string.SABaseActivity_changeComp), itemNames,
                            getStringFromResources(R.string.common_cancel), choseItemID, new SABaseActivity.Callback_P()
                            {
                                public void doit(Object... obj)
                                {
                                    // obj[0] is the tapped item index from creatSingleDialog; it
                                    // picks both the company ID from the list and the name from
                                    // itemNames.
                                    int id = (Integer) obj[0];
                                    long conplayID = data.getList().get(id).getId();
                                    changeCompany(conplayID, itemNames, id);
                                }
                            });
                }
            }
        });
    }

    /**
     * Asks the server to switch company; the session and label change only if the server returns
     * true.
     */
    private void changeCompany(final long companyID, final String[] itemNames, final int id) {
        organ.changeLoginCompany(getToken(), companyID, new AbsSADataProccessHandler<Void, Void, Boolean>(this, getBizURL(),
            this.getSessionHandler())
        {
            @Override
            public void onSuccess(Boolean data)
            {
                // The new ID and name are written into the session object and saved with
                // setSession before the UI is updated.
                if (data)
                {
                    RentedexSession session = getSession();
                    session.setCompanyID(companyID);
                    String companyName = itemNames[id];
                    session.setCompanyName(companyName);
                    setSession(session);
                    
                    showToast(getStringFromResources(R.string.SABaseActivity_changeSuccess) + itemNames[id]);
                    if (companyName != null && !"".equals(companyName))
                    {
                    	changeResult.setText(itemNames[id]);
                    }
                    
                    //为新单位加载皮肤
                    if (id != 0)
                    {
                        checkSkin.checkSkin(false);
                    }
                    else
                    {
                        checkSkin.checkSkin(true);
                    }
                    
                    // The picker stays open during the request and is closed here whether the
                    // switch succeeded or failed.
                    singleDialog.dismiss();
                }
                else
                {
                    // 弹出信息显示修改失败
                    showToast(getStringFromResources(R.string.SABaseActivity_changeFail));
                    singleDialog.dismiss();
                }
            }
        });
    }

    /**
     * 创建单选对话框
     * 
     * @param title
     *            标题
     * @param arryItems
     *            选择数组
     * @param btnS
     *            取消按钮文字
     * @param choiceItem
     *            默认选中项
     * @param callBack
     *            选中某项后的回调
     */
    private Dialog creatSingleDialog(String title, String[] arryItems, String btnS, int choiceItem, final SABaseActivity.Callback_P callBack)
    {
        // Tapping an item calls the callback with its index but does not close the dialog. The
        // cancel button's empty listener still closes it, because AlertDialog buttons dismiss by
        // default.
        Dialog alert = new AlertDialog.Builder(this).setTitle(title).setSingleChoiceItems(arryItems, choiceItem, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                callBack.doit(whichButton);
            }
        }).setNegativeButton(btnS, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
            }
        }).create();
        alert.show();
        // Returned so the caller can dismiss it once the async result arrives.
        return alert;
    }

    /**
	 * toast方法
	 * @param content
	 */
    private void showToast(String content)
    {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }
    
    // 判断移动网络是否可用
    private boolean is3GNetwork() {
        boolean flag = false;
        ConnectivityManager connManager = (ConnectivityManager) 
        getSystemService(Context.CONNECTIVITY_SERVICE); 
        // getNetworkInfo may return null on devices without mobile data; a null state then gives
        // false.
        NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        android.net.NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
        // Only a CONNECTED mobile network counts; connecting or disconnected states return false.
        if (NetworkInfo.State.CONNECTED == mobile) 
        flag = true;
        return flag;
    }
    @Override
    protected void onDestroy() {
        // userdb was assigned in initWidget, so it is non-null by the time the activity is
        // destroyed.
        super.onDestroy();
        //释放数据库
        userdb.close();
    }
    
    //监听返回键
    @Override
    public void onBackPressed() {
        //启动自动同步绑定事件
        if (schedul_thread != null){
            // Starts the shared scheduling thread whenever the user leaves this screen.
            schedul_thread.ThreadStart();
        }
        // Result code 10028 tells the calling activity that the user came back from settings.
        setResult(10028);
        finish();
        super.onBackPressed();
    }

}
