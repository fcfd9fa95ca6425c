/*
 * Shows the signed-in member's stored notifications as a paged, pull-to-refresh list that can be
 * filtered by module, and opens the screen a message points to when its row is tapped. onCreate
 * wires the action bar, builds the module popup and asks MessageBiz, through
 * MultiVersionController, for the full message list in the background; switchPageData then cuts
 * one page of up to 20 items for FillListView. The popup index dialogSelect is shared state:
 * getNotifModule turns it into a module code that both loading and clearing use. Tapping a row,
 * clearing, or a launch from a system notification routes through lead2DifModule, and count
 * changes go out as broadcasts.
 */
package com.rentedex.mobile.android.model.notification;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.message.vo.MMessageListItem;
import com.rentedex.apps.m1.message.vo.MMessageTransportEntity;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeConstant;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeResource;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.message.MessageBiz;
import com.rentedex.mobile.android.model.archive.ArchiveContentActivity;
import com.rentedex.mobile.android.model.archive.ArchiveListActivity;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.broad.ModleCountBroadReciever;
import com.rentedex.mobile.android.model.base.service.RBACControlService;
import com.rentedex.mobile.android.model.business.BusinessShowActivity;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.androidpn.client.Notifier;
import com.rentedex.mobile.android.model.common.attachment.impl.AttDocUtils;
import com.rentedex.mobile.android.model.common.menu.view.Entity;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.FillListView;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.common.view.RefreshListView;
import com.rentedex.mobile.android.model.edoc.EdocShowActivity;
import com.rentedex.mobile.android.model.edoc.fragment.EdocShowFragment;
import com.rentedex.mobile.android.model.flow.FlowShowActivity;
import com.rentedex.mobile.android.model.flow.fragment.FlowShowFragment;
import com.rentedex.mobile.android.model.lbs.amap.activity.SignInDetailActivity;
import com.rentedex.mobile.android.model.meeting.MeetingReplyActivity;
import com.rentedex.mobile.android.model.notification.broad.NotifacationBroadReciever;
import com.rentedex.mobile.android.model.notification.service.NotificationService;
import com.rentedex.mobile.android.model.notification.utils.NotifDatabaseHelper;
import com.rentedex.mobile.android.model.task.TaskUtils;
import com.rentedex.mobile.android.model.webview.WebviewActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives notification broadcasts, action-bar and popup clicks, and the list's pull-down and
 * load-more callbacks.
 */
public class ShowNotificationActivity extends ActionBarBaseActivity implements NotifacationBroadReciever.NotifacationBroadLisener,
        View.OnClickListener, RefreshListView.OnRefreshListener {

    private ActionBarBaseActivity.M1ActionBar actionBar;
    /**
     * Database access for stored notifications; click and clear handlers create it again if it is
     * null before using it.
     */
    private NotifDatabaseHelper databaseHelper;
    private TextView tvModule;
    private ImageView bannerReturn;
    private View ivClear;
    private View centerView;


    // refreshList、fillList为主布局中的ListView相关
    private RefreshListLayout refreshList;
    private FillListView<MMessageListItem> fillList;

    // 登录用户ID
    private long userID = -1;
    /**
     * Server base URL passed with every database query, so rows are scoped to both the member ID
     * and this server.
     */
    private String baseUrl = "";

    /**
     * Module filter popup, created once by createNotifModuleDialog and reused; showPopup toggles
     * it between shown and dismissed.
     */
    private PopupWindow popup;
    /**
     * Indicator view in the centre bar that setHeadText makes visible next to the module name.
     */
    private View disView;
    /**
     * Default display, set when the popup is created; isPad reads its metrics, which is only
     * reached after the popup exists.
     */
    private Display display;
    /**
     * Index of the selected row in moduleArray, 0 meaning all modules; getNotifModule maps it to a
     * module code and the popup adapter uses it to highlight the selected row.
     */
    private int dialogSelect = 0;
    /**
     * Module names for the popup, chosen by setModuleArray from the server or client version.
     */
    private String[] moduleArray;
    /**
     * Lets the read-only notice be broadcast only the first time a read-only message is opened in
     * this activity.
     */
    private boolean showNotif = true;

    // 设置的时候，默认为选中的，再次进入，默认为上次设置的模块的消息
    private int dialogDefault = 0;

    private TextView tvSelectResult;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_notificationlist);

        // Registered here and unregistered in onDestroy, so list reloads only happen while the
        // activity exists.
        reciever = new NotifacationBroadReciever(this);
        IntentFilter filter = new IntentFilter("com.rentedex.mobile.notifacation");
        registerReceiver(reciever, filter);

        actionBar = getM1Bar();
        centerView = actionBar.getCenterBarView();

        centerView.setOnClickListener(this);
        disView = centerView.findViewById(R.id.iv_head_dis);
        tvModule = (TextView) centerView.findViewById(R.id.tv_head_module);
        // Starts with the "all modules" label, which matches dialogSelect 0.
        setHeadText(getString(R.string.Notification_Module_Type_All));

        bannerReturn = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
        bannerReturn.setOnClickListener(this);

        ivClear = actionBar.getRightBarButton();
        ivClear.setBackgroundResource(R.drawable.ic_banner_delete);
        ivClear.setOnClickListener(this);

        // Maps popup positions to module names for the modules the member holds permissions for;
        // position 0 and -1 are always present.
        Map<Integer, String> privilegeMap = new HashMap<Integer, String>();
        privilegeMap.put(0, getString(R.string.Notification_Module_Type_All));

        // 待办权限控制 开始
        RBACControlService rbacService = (RBACControlService) M1ApplicationContext.getInstance()
                .getM1Service("rbac");

        // Walks every privilege resource and adds an entry only for those with permissions whose
        // type is one of the six cases below.
        List<MPrivilegeResource> privilegeList = rbacService.getPrivilegeResourceMList().getValue();
        int privilegeSize = privilegeList.size();
        for (int i = 0; i < privilegeSize; i++) {
            MPrivilegeResource resource = privilegeList.get(i);
            if (resource.isHasPermissions()) {
                int type = resource.getResourceType();
                switch (type) {
                    case MPrivilegeConstant.C_iMPrivilegeMenu_Col:
                        privilegeMap.put(1, getString(R.string.Menu_Collaboration));
                        break;
                    case MPrivilegeConstant.C_iMPrivilegeMenu_Edoc:
                        privilegeMap.put(2, getString(R.string.Menu_EDoc));
                        break;
                    case MPrivilegeConstant.C_iMPrivilegeMenu_Archive:
                        privilegeMap.put(3, getString(R.string.Menu_Doc));
                        break;
                    case MPrivilegeConstant.C_iMPrivilegeMenu_News:
                        privilegeMap.put(5, getString(R.string.Menu_News));
                        break;
                    case MPrivilegeConstant.C_iMPrivilegeMenu_Bulletin:
                        privilegeMap.put(4, getString(R.string.Menu_Bulletin));
                        break;
                    case MPrivilegeConstant.C_iMPrivilegeMenu_Meeting:
                        privilegeMap.put(6, getString(R.string.Menu_Meeting));
                        break;
                }
            }
        }
        // Entry for other message types sits under key -1.
        privilegeMap.put(-1, getString(R.string.setting_feedback_type_other));
        // 待办权限控制 结束

        setModuleArray();

        // Shows the first module name; onResume later replaces it with the current selection.
        tvSelectResult = (TextView) findViewById(R.id.tv_notification_changemodule);
        tvSelectResult.setText(moduleArray[0]);

        LinearLayout llChangeModule = (LinearLayout) findViewById(R.id.ll_notification_changemodule);
        llChangeModule.setOnClickListener(this);

        refreshList = (RefreshListLayout) findViewById(R.id.lv_notification_list);
        refreshList.getListView().setDivider(null);
        // FillListView takes care of paging and refresh state for refreshList; recoverListView
        // registers this activity as its refresh listener.
        fillList = new FillListView<MMessageListItem>(getApplicationContext(), refreshList);
        fillList.recoverListView(this);

        databaseHelper = new NotifDatabaseHelper(this);

        M1ApplicationContext applicationContext = (M1ApplicationContext) getApplication();
        // The value used as the user ID in all queries comes from the current member's getOrgID.
        userID = applicationContext.getCurrMember().getOrgID();
        baseUrl = applicationContext.getBaseUrl();

        // 该方法供显示消息用
        getNotifListFromDB(false);

        // Each row is bound by bindListData, which also attaches its click handler.
        fillList.setListViewAdapter(R.layout.view_notificationlist_item,
                new TArrayListAdapter.IOnDrawViewEx<MMessageListItem>() {

                    @Override
                    public void OnDrawViewEx(Context aContext, MMessageListItem templateItem,
                                             ViewGropMap view, int aIndex) {
                        bindListData(aContext, templateItem, view);
                    }
                });

        // Builds the popup up front so the first header tap only has to show it.
        createNotifModuleDialog();

        // Runs last so the list and popup are set up even when the activity closes right after
        // opening a message.
        toDetail();
    }

    /**
     * Handles a launch from a system notification: the NOTIFICATION_API_KEY extra holds a JSON
     * MMessageTransportEntity whose short string fields are parsed into a MMessageListItem.
     */
    private void toDetail() {
        //由notification点击进入消息
        Intent intent = getIntent();
        if (intent.hasExtra("NOTIFICATION_API_KEY")) {
            String content = intent.getStringExtra("NOTIFICATION_API_KEY");
            try {
                // A JSON parse failure throws M1Exception, which is caught below and only printed,
                // leaving the activity on the list.
                MMessageTransportEntity transportEntity = JSONUtil.parseJSONString(content, MMessageTransportEntity.class);
                final MMessageListItem item = new MMessageListItem();
                item.setReceiverAction(Integer.parseInt(transportEntity.getMra()));
                item.setMessageID(Long.parseLong(transportEntity.getMid()));
                item.setMessageType(Integer.parseInt(transportEntity.getMt()));
                item.setMessageModule(Integer.parseInt(transportEntity.getMm()));
                item.setMessageContent(transportEntity.getMc());
                item.setReference(Long.parseLong(transportEntity.getMr()));
                item.setMessageLinkType(Integer.parseInt(transportEntity.getMlt()));
                item.setExtrasAttrs(transportEntity.getExt());
                item.setOnlyShowEdocContent(Boolean.parseBoolean(transportEntity.getMshowE()));
                item.setHasSystemTrigger(Boolean.parseBoolean(transportEntity.getMsys()));
                item.setArchiveID(transportEntity.getAid());
                // Only clickable messages are opened; after navigating the activity finishes, so
                // back goes past the list.
                if (item.getReceiverAction() == MConstant.C_iMessageAction_CanClick) {
                    lead2DifModule(item);
                    finish();
                }
            } catch (M1Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void recievedBroad(String content, int count, String tag) {
        //收到信息 主页的进入消息页面
        if (count == 2) {
            getNotifListFromDB(false);
        }
    }

    /**
     * Picks the 5.1 or 5.0 module array by comparing the server version string, or the client
     * version if no server is known, against "5.1.0".
     */
    private void setModuleArray() {
    	String serverInfo = ((M1ApplicationContext)getApplication()).getConnectionServer();
    	if(serverInfo ==null){
    		String clientVersion = HttpConfigration.C_sClientversion;
    		// String.compareTo compares character by character: "5.1.0".compareTo("5.1.2") is
    		// negative, so 5.1.2 gets the 5.1 array, while "5.0.9" compares positive and gets the
    		// 5.0 array.
    		if("5.1.0".compareTo(clientVersion)<=0){//5.1版本
    			moduleArray = getResources().getStringArray(R.array.notification_module_array_5_1);
    		}else{
    			moduleArray = getResources().getStringArray(R.array.notification_module_array_5_0);
    		}
    	}else{
    		if("5.1.0".compareTo(serverInfo)<=0){//5.1版本
    			moduleArray = getResources().getStringArray(R.array.notification_module_array_5_1);
    		}else{
    			moduleArray = getResources().getStringArray(R.array.notification_module_array_5_0);
    		}
    	}
    }

    /**
     * Loads either every notification or one module's, based on the popup selection; isRefresh
     * decides whether the page starts at 0 or at the list's start index.
     */
    private void getNotifListFromDB(boolean isRefresh) {
        int moduleType = getNotifModule();

        // Module code 0 comes from dialogSelect 0 and means no module filter.
        if (moduleType == 0) {
            selectNotifListAll(isRefresh);
        } else {
            selectNotifListByModule(moduleType, isRefresh);
        }
    }

    private void selectNotifListAll(final boolean isRefresh) {
        // The business method receives the helper, the query arguments (member ID and base URL)
        // and this activity as its context.
        final Object[] params = new Object[]{databaseHelper, new String[]{String.valueOf(userID), baseUrl}, this};
        // Looks up the MessageBiz method by name through MultiVersionController, and execute_asy
        // runs it in the background.
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(MessageBiz.class, "getNotifListByID", null);
        execute_asy(methodInfo, params, new BizExecuteListener<List<MMessageListItem>>(this) {
            @Override
            public void sucess(List<MMessageListItem> result) {

                // A normal load appends the page at the list's current start index; a refresh
                // replaces the content starting from index 0.
                if (!isRefresh) {
                    fillList.setListViewContentTemp(switchPageData(result, refreshList.getStartIndex()));
                } else {
                    fillList.refreshListViewContent(switchPageData(result, 0));
                }
            }
        });
    }

    private void selectNotifListByModule(final int moduleType, final boolean isRefresh) {
        // Same as selectNotifListAll, but the argument array inserts the module code between the
        // member ID and base URL.
        final Object[] params = new Object[]{databaseHelper, new String[]{String.valueOf(userID), String.valueOf(moduleType), baseUrl}, this};
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(MessageBiz.class, "getNotifListByModule", null);
        execute_asy(methodInfo, params, new BizExecuteListener<List<MMessageListItem>>(this) {
            @Override
            public void sucess(List<MMessageListItem> result) {
                if (!isRefresh) {
                    fillList.setListViewContentTemp(switchPageData(result, refreshList.getStartIndex()));
                } else {
                    fillList.refreshListViewContent(switchPageData(result, 0));
                }
            }
        });
    }

    // 从start开始取一页（最多20条）
    private MPageData<MMessageListItem> switchPageData(List<MMessageListItem> messageList, int start) {
        // Total is always the full list size, so FillListView can tell whether more pages remain
        // after this one.
        MPageData<MMessageListItem> page = new MPageData<MMessageListItem>();
        List<MMessageListItem> list = new ArrayList<MMessageListItem>();
        // A null or empty result gives total 0 and an empty data list.
        if (messageList == null || messageList.size() == 0) {
            page.setTotal(0);
        } else {
            page.setTotal(messageList.size());

            // With 45 messages and start 20, 40 < 45 so items 20 to 39 are returned; with start
            // 40, 60 is not below 45 so items 40 to 44 are returned.
            if (start + 20 < messageList.size()) {
                // subList is a view onto messageList, not a copy.
                list = (messageList.subList(start, start + 20));
            } else {
                list = (messageList.subList(start, messageList.size()));
            }
        }
        page.setDataList(list);
        return page;
    }

    private void bindListData(Context aContext, final MMessageListItem templateItem, ViewGropMap view) {
        AsyncImageView icon = (AsyncImageView) view.getView(R.id.iv_flowlist_hander);
        // The sender ID, turned into a string, plus the icon let the async view load the sender's
        // picture.
        icon.setHandlerInfo(templateItem.getSenderID() + "", templateItem.getIcon());

        TextView createName = (TextView) view.getView(R.id.tv_notification_item_name);
        createName.setText(templateItem.getSenderName());

        TextView datetime = (TextView) view.getView(R.id.tv_notification_item_datetime);
        // The stored send date is parsed with the "yyyy-MM-dd HH:mm" pattern and shown as a
        // relative day text.
        Date notificationDate = TransitionDate.StrToDate(templateItem.getSendDate(), "yyyy-MM-dd HH:mm");
        datetime.setText(TransitionDate.getDaysBeforeNow(notificationDate, this));

        ImageView hasAtt = (ImageView) view.getView(R.id.tv_notification_item_attachment);
        List<MAttachment> attList = templateItem.getAttachment();
        // The attachment icon shows only for a non-null, non-empty attachment list.
        if (attList != null && attList.size() > 0) {
            hasAtt.setVisibility(View.VISIBLE);
        } else {
            hasAtt.setVisibility(View.GONE);
        }

        TextView notiTitle = (TextView) view.getView(R.id.tv_notification_item_title);
        notiTitle.setText(templateItem.getMessageContent());

        // 没有处理意见，隐藏
        TextView notiContent = (TextView) view.getView(R.id.tv_notification_item_opinion);
        notiContent.setVisibility(View.GONE);

        LinearLayout listitem = (LinearLayout) view.getView(R.id.ll_notification_listitem);
        // Tapping a row opens the message's target first, then removes that message from the
        // database and reloads.
        listitem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (databaseHelper == null) {
                    databaseHelper = new NotifDatabaseHelper(ShowNotificationActivity.this);
                }

                lead2DifModule(templateItem);

                // 清除消息的的时候，减去减去的总数。重新请求一次。
                // 清除消息
                long mesId = templateItem.getMessageID();
                // Deletes by message ID and base URL; the row's item object is still held here, so
                // it stays usable after the delete.
                databaseHelper.deleteNotifByMsgID(new String[]{String.valueOf(mesId), baseUrl});

                // Resets paging before the reload so the list is rebuilt from its first page
                // instead of being appended to.
                fillList.reStartListView();
                // 更新NotificationService中的消息数目（更新本地的数据库）
                int newCount = NotificationService.notiCount - 1;
                // Broadcasts the service's count minus one; with notiCount at 5, other screens
                // receive a count of 4.
                updataNotificationCount(newCount);

                getNotifListFromDB(false);
            }

        });

    }

    /**
     * Chooses where a message leads from its receiver action, then, for clickable messages, from
     * its module and link type.
     */
    private void lead2DifModule(MMessageListItem templateItem) {
        long reference = templateItem.getReference();
        boolean isSystemTrigger = templateItem.isHasSystemTrigger();

        if (templateItem.getReceiverAction() == MConstant.C_iMessageAction_CanClick) {
        }

        switch (templateItem.getReceiverAction()) {
            case MConstant.C_iMessageAction_ReadOnly:
                // Read-only messages open nothing; they only send the "read" notice, and showNotif
                // stops it from repeating.
                if (showNotif) {
                    sendNotifacationBroad(getString(R.string.Notification_Message_Readed));
                }
                showNotif = false;
                break;
            case MConstant.C_iMessageAction_CanClick:
                switch (templateItem.getMessageModule()) {
                    case MConstant.C_iModuleType_Collaboration: //协同
                        int linkType = templateItem.getMessageLinkType();
                        // Collaboration messages with link type 50 open a form screen built from
                        // the extra attributes; any other link type opens the flow detail.
                        if (linkType == 50) {//表单：借款单，出差单
                            Map<String, Object> params = templateItem.getExtrasAttrs();
                            lead2Form(params);
                        } else {
                            lead2Flow(reference, templateItem.getArchiveID(), isSystemTrigger);
                        }
                        break;
                    case MConstant.C_iModuleType_Archive: //文档
                        lead2Archive(templateItem);
                        break;
                    case MConstant.C_iModuleType_EDoc:
                        lead2Edoc(reference, templateItem.getArchiveID(), false);
                        break;
                    case MConstant.C_iModuleType_Meeting:
                        lead2Meeting(templateItem);
                        break;
                    // 公告
                    case MConstant.C_iModuleType_Bulletin:
                        // Bulletins and news pass 7 and 8 here, while lead2Archive passes 3 for
                        // the same viewers.
                        AttDocUtils.showBulletin(this, 7, reference);
                        break;
                    // 新闻
                    case MConstant.C_iModuleType_News:
                        AttDocUtils.showNews(this, 8, reference);
                        break;
                    case MConstant.C_iModuleType_Inquiry:
                        //调查
                        Map<String, Object> mapInquiry = templateItem.getExtrasAttrs();
                        // The inquiry ID is read as a String from the extras under moduleId and
                        // turned into a Long for the web page of type 1003.
                        String inquiryId = (String) mapInquiry.get("moduleId");
                        Intent inquiryIntent = new Intent(this, WebviewActivity.class);
                        inquiryIntent.putExtra("type", 1003);
                        inquiryIntent.putExtra("inquiryId", Long.valueOf(inquiryId));
                        startActivity(inquiryIntent);
                        break;
                    case MConstant.C_iModuleType_Calendar:
                        // 调查2
                        AttDocUtils.showSurvey(this, reference);
                        break;
                    case MConstant.C_iModuleType_HR:  //工薪单
                        Intent salaryIntent = new Intent(this, WebviewActivity.class);
                        // The salary web page, type 1002, needs no message data.
                        salaryIntent.putExtra("type", 1002);
                        startActivity(salaryIntent);
                        break;
                    case MConstant.C_iModuleType_EdocSend:
                        lead2Edoc(reference, templateItem.getArchiveID(), false);
                        break;
                    case MConstant.C_iModuleType_EdocRec:
                        lead2Edoc(reference, templateItem.getArchiveID(), false);
                        break;
                    case MConstant.C_iModuleType_EdocSign:
                        lead2Edoc(reference, templateItem.getArchiveID(), false);
                        break;
                    case MConstant.C_iModuleType_EdocRegister:
                        lead2Edoc(reference, templateItem.getArchiveID(), false);
                        break;
                    case MConstant.C_iModuleType_TaskManager: //任务
                        // Task messages are handed to TaskUtils with the reference and this
                        // activity.
                        TaskUtils.judgeTaskRight(reference, this);
                        break;
                    case MConstant.C_iModuleType_EdocRecDistribute:
                        lead2Edoc(reference, templateItem.getArchiveID(), false);
                        break;
                    case MConstant.C_iModuleType_Attendance: //签到
                        Intent signInIntent = new Intent(this, SignInDetailActivity.class);
                        signInIntent.putExtra("reference", reference);
                        startActivity(signInIntent);
                        break;
                    case MConstant.C_iModuleType_Show:  //微秀
                        Map<String, Object> mapAttras = templateItem.getExtrasAttrs();
                        // Opens the web page of type 1010 with the moduleId extra passed through
                        // as showbarid.
                        String showbarid = (String) mapAttras.get("moduleId");
                        Intent showIntent = new Intent(ShowNotificationActivity.this.getActivity(), WebviewActivity.class);
                        showIntent.putExtra("type", 1010);
                        showIntent.putExtra("showbarid", showbarid);
                        ShowNotificationActivity.this.startActivity(showIntent);
                        break;
                    case MConstant.C_iModuleType_behavioranalysis:  //纪念日
                        // The web page of type 1001 is opened with no message data.
                        Intent footprintIntent = new Intent(ShowNotificationActivity.this.getActivity(), WebviewActivity.class);
                        footprintIntent.putExtra("type", 1001);
                        ShowNotificationActivity.this.getActivity().startActivity(footprintIntent);
                        break;
                }
                break;
        }
    }

    /**
     * Maps a module code to a short module name; codes not listed return the empty string.
     */
    private String getModelName(int reference) {
        String modelName = "";

        switch (reference) {
            case MConstant.C_iModuleType_Collaboration:
                modelName = "flow";
                break;
            case MConstant.C_iModuleType_Archive:
                modelName = "archive";
                break;
            case MConstant.C_iModuleType_EDoc:
                modelName = "edoc";
                break;
            case MConstant.C_iModuleType_Meeting:
                modelName = "cmp";
                break;
            case MConstant.C_iModuleType_Bulletin:
                modelName = "bulletin";
                break;
            case MConstant.C_iModuleType_News:
                modelName = "new";
                break;
            case MConstant.C_iModuleType_Calendar:
                modelName = "calender";
                break;
        }

        return modelName;
    }

    /**
     * Opens an archive-related screen chosen by the message link type; link types not listed below
     * open nothing.
     */
    private void lead2Archive(MMessageListItem templateItem) {
        long reference = templateItem.getReference();
        int type = templateItem.getMessageLinkType();
        String content = templateItem.getMessageContent();
        boolean isSystemTrigger = templateItem.isHasSystemTrigger();

        Intent intentArchive = new Intent();
        switch (type) {
            // Link type 15 opens a folder list named by the text inside the book-title brackets in
            // the message content, with from set to 7.
            case 15:
                intentArchive.setClass(this, ArchiveListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", getNameFromContent(content));
                bundle.putLong("id", reference);
                bundle.putInt("from", 7);
                intentArchive.putExtra("data", bundle);
                startActivity(intentArchive);
                break;
            case 16:
            // Link types 16 and 18 open the document content with type 3, and 19 with type 4; both
            // use from 2.
            case 18:
                intentArchive.setClass(this, ArchiveContentActivity.class);
                intentArchive.putExtra("id", reference);
                intentArchive.putExtra("from", 2);
                intentArchive.putExtra("type", 3);
                startActivity(intentArchive);
                break;
            case 19:
                intentArchive.setClass(this, ArchiveContentActivity.class);
                intentArchive.putExtra("id", reference);
                intentArchive.putExtra("from", 2);
                intentArchive.putExtra("type", 4);
                startActivity(intentArchive);
                break;
            case 37:
            case 38:
            case 39:
                // Archive messages about flows, edocs, news or bulletins are sent on to those
                // viewers.
                lead2Flow(reference, templateItem.getArchiveID(), isSystemTrigger);
                break;
            case 40:
            case 41:
            case 42:
                // Only this path passes the item's onlyShowEdocContent flag; the other edoc routes
                // pass false.
                lead2Edoc(reference, templateItem.getArchiveID(), templateItem.isOnlyShowEdocContent());
                break;
            case 43:
            case 44:
            case 45:
                // 新闻
                AttDocUtils.showNews(this, 3, reference);
                break;
            case 46:
            case 47:
            case 48:
                // 公告
                AttDocUtils.showBulletin(this, 3, reference);
                break;
        }
    }

    /**
     * Opens the flow detail for an affair; the summary ID is -1 so the affair ID and archive ID
     * identify it.
     */
    private void lead2Flow(long reference, String archiveID, boolean isSystemTrigger) {
        Intent intentFlow = new Intent();
        intentFlow.setClass(this, FlowShowActivity.class);
        Bundle bundle = new Bundle();
        // The from code is 11 for a system-triggered message and 7 otherwise.
        if (isSystemTrigger) {
            bundle.putInt(FlowShowFragment.C_iFlow_From, 11);
        } else {
            bundle.putInt(FlowShowFragment.C_iFlow_From, 7);
        }
        bundle.putLong(FlowShowFragment.C_iFlow_AffairID, reference);
        bundle.putLong(FlowShowFragment.C_iFlow_SummaryID, -1);
        bundle.putString(FlowShowFragment.C_iFlow_ArchiveID, archiveID);
        intentFlow.putExtra("data", bundle);
        startActivity(intentFlow);
    }

    /**
     * 需要表单的跳转
     */
    @SuppressWarnings("unchecked")
    private void lead2Form(Map<String, Object> params) {
        Intent intent = new Intent();

        // Concatenating with "" turns a missing key into the string "null", which fails to parse
        // and keeps the default 37.
        String moduleTypeStr = "" + params.get("moduleType");
        int moduleType = 37;
        try {
            moduleType = Integer.parseInt(moduleTypeStr);
        } catch (Exception e) {
        }

        // A missing rightId gives the string "null" rather than a null reference.
        String rightID = "" + params.get("rightId");

        String s = "" + params.get("moduleId");
        // Stays -1 when moduleId is missing or not a number, because the parse exception is
        // swallowed.
        long moduleId = -1;
        try {
            moduleId = Long.parseLong(s);
        } catch (Exception e) {
        }

        intent.setClass(this, BusinessShowActivity.class);
        // typeKey 4 and from 5 go to the business screen together with the parsed values in the
        // data bundle.
        intent.putExtra("typeKey", 4);
        Bundle bundle = new Bundle();
        bundle.putInt("from", 5);
        bundle.putInt("moduleType", moduleType);
        bundle.putString("rightID", rightID);
        bundle.putLong("dataID", moduleId);

        intent.putExtra("data", bundle);

        startActivity(intent);
    }

    /**
     * Opens the edoc viewer; the same reference is passed as both the affair ID and the edoc ID.
     */
    private void lead2Edoc(long reference, String archiveID, boolean isOnlyShowContent) {
        Intent intentDoc = new Intent();
        intentDoc.setClass(this, EdocShowActivity.class);
        Bundle bundleDoc = new Bundle();
        bundleDoc.putInt(EdocShowFragment.C_iEdoc_From, 7);
        bundleDoc.putLong(EdocShowFragment.C_iEdoc_AffairID, reference);
        bundleDoc.putLong(EdocShowFragment.C_iEdoc_EdocID, reference);
        bundleDoc.putString(EdocShowFragment.C_iEdoc_ArchiveID, archiveID);
        bundleDoc.putBoolean(EdocShowFragment.C_sEdoc_isOnlyShowContent, isOnlyShowContent);
        intentDoc.putExtra("data", bundleDoc);
        startActivity(intentDoc);
    }

    private void lead2Meeting(MMessageListItem templateItem) {
        long reference = templateItem.getReference();
        int type = templateItem.getMessageLinkType();

        // Link type 30 opens the meeting reply screen with type 2; any other link type shows the
        // conference through AttDocUtils.
        switch (type) {
            case 30:
                Intent intent = new Intent();
                intent.setClass(this, MeetingReplyActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("meetingId", reference);
                startActivity(intent);
                break;
            default:
                AttDocUtils.showConference(this, reference, 7L);
                break;
        }

    }

    // 取书名号之间的名称
    private String getNameFromContent(String content) {
        // Takes the text from just after the first left book-title bracket to the last right one:
        // for "x《Plan》y" the result is "Plan".
        int start = content.indexOf("\u300a") + 1;
        int end = content.lastIndexOf("\u300b");
        return content.substring(start, end);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by identity against the fields saved in onCreate.
        if (v == ivClear) {
            showClearDialog();
        } else if (v == bannerReturn) {
            this.finish();
        } else if (v == centerView) {
            // 待办更多
            if (popup == null) {
                createNotifModuleDialog();
            }
            showPopup(v);

        }
    }

    /**
     * Builds the popup only once; later calls do nothing while the popup field is set.
     */
    private void createNotifModuleDialog() {
        if (popup == null) {
            // 列表数据
            View popupView = getLayoutInflater().inflate(R.layout.view_todo_popup, null);
            display = getWindowManager().getDefaultDisplay();

            // Sized from the screen: on a 1080 by 1920 display the popup is 648 wide and 960 high.
            popup = new PopupWindow(popupView, display.getWidth() * 3 / 5, display.getHeight() / 2, false);

            ListView lv = (ListView) popupView.findViewById(R.id.lv_todo_popup);
            lv.setDivider(null);
            PopupAdapter adapter = new PopupAdapter(this);
            // Popup rows follow moduleArray's order, so a row position is also the dialogSelect
            // value.
            adapter.addListData(Arrays.asList(moduleArray));
            lv.setAdapter(adapter);

            // 设置背景，点击外部时才能消失
            popup.setBackgroundDrawable(new BitmapDrawable());

            // 这个设置可以让点击其他地方的时候消失
            popup.setOutsideTouchable(true);
            // Focusable lets the popup take touches and the back key while it is open.
            popup.setFocusable(true);
        }
    }

    /**
     * 展开更多待办弹出的菜单，点击之后重新加载待办数据
     */
    private void showPopup(View view) {

        // Acts as a toggle: a second header tap while the popup shows dismisses it.
        if (!popup.isShowing()) {
            int sbar = 0;
            try {
                // Reads the status bar height resource ID through reflection on the platform's
                // internal dimen class; if any step fails the offset stays 0.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                sbar = getResources().getDimensionPixelSize(x);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // On a screen found to be a tablet the popup sits just under the header, while on a
            // phone it is also lowered by the status bar height.
            if (isPad()) {
                popup.showAtLocation(view, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, view.getHeight());
            } else {
                popup.showAtLocation(view, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, view.getHeight() + sbar);
            }
        } else {
            popup.dismiss();
        }
    }

    /**
     * Adapter for the module popup: draws each name, highlights the row at dialogSelect and
     * applies a new selection when tapped.
     */
    class PopupAdapter extends ArrayListAdapter<String> {

        public PopupAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewNameHolder holder;

            // Reuses the holder stored in the row's tag when a recycled row is passed in, so
            // findViewById runs only once per row view.
            if (row == null) {
                row = mInflater.inflate(R.layout.view_todo_pop_item, parent, false);
                holder = new ViewNameHolder();
                holder.name = (TextView) row.findViewById(R.id.tv_todo_popitem_name);
                row.setTag(holder);
            } else {
                holder = (ViewNameHolder) row.getTag();
            }

            String name = getItem(position);
            holder.name.setText(name);

            // The selected row gets the highlight colours; every other row gets white text on the
            // popup background.
            if (position == dialogSelect) {
                holder.name.setTextColor(getResources().getColor(R.color.main_pop_first_textcolor));
                holder.name.setBackgroundColor(getResources().getColor(R.color.main_pop_first_bg));
            } else {
                holder.name.setTextColor(getResources().getColor(R.color.white));
                holder.name.setBackgroundResource(R.drawable.bg_todo_pop);
            }

            // A new listener is set on each bind so it captures the position currently shown in
            // this row.
            holder.name.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The new selection must be stored first, since getNotifListFromDB reads it
                    // through getNotifModule.
                    dialogSelect = position;

                    // 选中模块后重新加载
                    fillList.reStartListView();
                    getNotifListFromDB(false);
                    setHeadText(moduleArray[position]);// 设置标题栏标题
                    popup.dismiss();
                }
            });

            return row;
        }

        class ViewNameHolder {
            TextView name;
        }
    }

    /**
     * 判断当前设备是手机还是平板
     *
     * @return 平板返回 True，手机返回 False
     */
    private boolean isPad() {
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        // 屏幕尺寸
        if (screenInches >= 6) {
            return true;
        }
        return false;
    }

    /**
     * 设置标题栏标题
     *
     * @param module
     */
    private void setHeadText(String module) {
        actionBar.setHeadTextViewContent(getString(R.string.Notification_Message));
        if (disView == null) {
            disView = centerView.findViewById(R.id.iv_head_dis);
        }
        if (tvModule == null) {
            tvModule = (TextView) centerView.findViewById(R.id.tv_head_module);
        }
        tvModule.setText(module);
        tvModule.setVisibility(View.VISIBLE);
        disView.setVisibility(View.VISIBLE);
        centerView.setOnClickListener(this);
    }

    // 清除
    private void showClearDialog() {

        // The country code decides if the prompt words are joined with spaces.
        String countryCode = this.getResources().getConfiguration().locale.getCountry();
        // By default the clear label, module name and message label are joined with no spaces;
        // only GB and US locales get spaces between them.
        String message = getString(R.string.Notification_Clear) + tvModule.getText() + getString(R.string.Notification_Message) + " ? ";

        if (countryCode.equals("GB") || countryCode.equals("US")) {
            message = getString(R.string.Notification_Clear) + " " + tvModule.getText() + " " + getString(R.string.Notification_Message) + " ? ";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);

        builder.setPositiveButton(getString(R.string.Notification_Clear), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // After clearing, the count broadcast is sent as 0.
                clearAllNotif();
                updataNotificationCount(0);
                dialog.cancel();

            }
        });

        builder.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        Dialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Deletes notifications for the selected module, or for all modules when the code is 0, scoped
     * to the member ID and base URL.
     */
    private void clearAllNotif() {
        int moduleType = getNotifModule();
        long result;

        if (databaseHelper == null) {
            databaseHelper = new NotifDatabaseHelper(this);
        }

        if (moduleType == 0) {
            result = databaseHelper.deleteAllNotificationByUserID(new String[]{String.valueOf(userID), baseUrl});
        } else {
            result = databaseHelper.deleteNotifByUserIdModule(new String[]{String.valueOf(userID), String.valueOf(moduleType), baseUrl});
        }

        MPageData<MMessageListItem> data = new MPageData<MMessageListItem>();
        List<MMessageListItem> dataList = new ArrayList<MMessageListItem>();
        data.setDataList(dataList);

        // Sets an empty page on the list instead of a new adapter.
        fillList.refreshListViewContent(data);// 重新填充该listview，公用一个adapter,setAdapter方法只能调一次。
    }

    // 弹出菜单的选中项对应的消息模块
    private int getNotifModule() {
        int i;

        switch (dialogSelect) {
            case 1:
                i = 1;
                break;
            case 2:
                i = 4;
                break;
            case 3:
                i = 3;
                break;
            case 4:
                i = 7;
                break;
            case 5:
                i = 8;
                break;
            case 6:
                i = 6;
                break;
            case 7:
                i = -1;
                break;
            default:
                i = 0;
                break;
        }

        return i;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(reciever);
    }

    @Override
    public void onRefresh() {
        // 下拉刷新
        fillList.reStartListView();
        getNotifListFromDB(true);
    }

    @Override
    public void onGetMore() {
        // 上拉刷新
        getNotifListFromDB(false);
    }

    /**
     * Returns the number of stored notifications for this member and base URL, creating the helper
     * first if it is null.
     */
    public int getNotifTotal() {
        if (databaseHelper == null) {
            databaseHelper = new NotifDatabaseHelper(this);
        }

        int count = databaseHelper.getNotificationCount(new String[]{String.valueOf(userID), baseUrl});

        return count;
    }

    /**
     * Receiver for notification broadcasts, created and registered in onCreate.
     */
    NotifacationBroadReciever reciever = null;

    @Override
    public void onResume() {
        super.onResume();

        // 需要重置总数，不然的话，再次点击我的消息，又会显示第一次的总数了
        Notifier.messageCount = 0;
        // Keeps the module label in step with the popup selection whenever the activity comes back
        // to the front.
        dialogDefault = dialogSelect;
        tvSelectResult.setText(moduleArray[dialogDefault]);
    }

    /**
     * 更新数目
     */
    private void updataNotificationCount(int count) {
        Intent intent = null;
        String content = null;
        Entity entity = new Entity();
        entity.setCount(count);
        entity.setName(getString(R.string.Notification_Message_Center));
        entity.setType(MPrivilegeConstant.C_iMPrivilegeMenu_Message);
        entity.setNews(false);
        try {
            // If the entity cannot be written as JSON, the error is logged and no broadcast is
            // sent.
            content = JSONUtil.writeEntityToJSONString(entity);
        } catch (M1Exception e) {
            CMPLog.i(e.getDetails());
            return;
        }
        intent = new Intent();
        intent.setAction("com.rentedex.mobile.android.model.base.broad.ModleCountBroadReciever");
        intent.putExtra(ModleCountBroadReciever.C_sModleCountBroad_Content, content);
        // notifacation_type 1 travels with the JSON content on every count update sent from this
        // screen.
        intent.putExtra("notifacation_type", 1);
        sendBroadcast(intent);
    }
}
