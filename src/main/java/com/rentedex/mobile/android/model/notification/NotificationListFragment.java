/*
 * Shows the notifications stored in a local database for the current member and server, filtered
 * by a module picked from a single-choice dialog, and opens the matching screen when an item is
 * tapped or when the hosting activity was started with a notification payload. Every load goes
 * through getNotifListFromDB: the dialog index in dialogSelect is mapped to a module type, a
 * MessageBiz query runs asynchronously through the activity, and the full result is cut into
 * 20-item pages by switchPageData before FillListView shows it. Tapping an item or confirming the
 * clear dialog deletes rows and then reloads from the start. userID, baseUrl and moduleArray are
 * filled in onCreateView and must be set before any query, dialog or label uses them. A receiver
 * registered in onViewCreated and removed in onDestroyView reloads the list on new-message
 * broadcasts, and updataNotificationCount broadcasts the count to other screens.
 */
package com.rentedex.mobile.android.model.notification;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.base.broad.ModleCountBroadReciever;
import com.rentedex.mobile.android.model.base.service.RBACControlService;
import com.rentedex.mobile.android.model.business.BusinessShowActivity;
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
import com.rentedex.mobile.android.model.notification.broad.NotifacationBroadReciever;
import com.rentedex.mobile.android.model.notification.utils.NotifDatabaseHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationListFragment extends BaseFragment implements NotifacationBroadReciever.NotifacationBroadLisener, View.OnClickListener, RefreshListView.OnRefreshListener
{
    private View mainView;
    
    private TextView tvSelectResult;
    
    private ActionBarBaseActivity.M1ActionBar actionBar;
    
    /**
     * Starts at -1 and is set in onCreateView from the current member's getOrgID(); every database
     * call passes it as a string argument.
     */
    private long userID = -1L;
    
    /**
     * Passed with userID in every query and delete, so only rows stored for the current base URL
     * are read or removed.
     */
    private String baseUrl = "";
    
    private ActionBarBaseActivity activity;
    
    private RefreshListLayout refreshList;
    
    private NotifDatabaseHelper databaseHelper;
    
    private FillListView<MMessageListItem> fillList;
    
    /**
     * Position picked in the module dialog, which is also the index into moduleArray;
     * getNotifModule turns it into the module type used by queries and deletes, with 0 meaning all
     * modules.
     */
    private int dialogSelect = 0;
    
    /**
     * Lets a read-only receipt send its broadcast only once per fragment instance; lead2DifModule
     * clears it after the first one.
     */
    private boolean showNotif = true;
    
    /**
     * Checked item passed to setSingleChoiceItems when the dialog is built; onResume copies
     * dialogSelect into it and uses it to restore the label.
     */
    private int dialogDefault = 0;
    
    private View ivClear;
    
    /**
     * Module labels from setModuleArray; position 0 is the label shown first, and the dialog and
     * the result label both index into this array.
     */
    private String[] moduleArray;
    
    /**
     * Module picker built once by createNotifModuleDialog; onClick shows it only if it was
     * created.
     */
    private Dialog dialog;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        //获取启动的intent,比较Tag
        Intent intent = this.getActivity().getIntent();
        // The payload is read from NOTIFICATION_API_KEY while presence is checked on API_KEY; the
        // item built from it is routed at once, as a tap would be, but is not deleted from the
        // database.
        if(intent.hasExtra("API_KEY") ){
            
            try {
                MMessageTransportEntity messageTransportEntity = JSONUtil.parseJSONString(intent.getStringExtra("NOTIFICATION_API_KEY"), MMessageTransportEntity.class);
                
                MMessageListItem messageListItem = new MMessageListItem();
                // Each numeric field must hold a parseable number, because only the M1Exception
                // from the JSON parse is caught here; Boolean.parseBoolean yields false for null
                // or any text other than "true" in any case.
                messageListItem.setReceiverAction(Integer.parseInt(messageTransportEntity.getMra()));
                messageListItem.setMessageID(Long.parseLong(messageTransportEntity.getMid()));
                messageListItem.setMessageType(Integer.parseInt(messageTransportEntity.getMt()));
                messageListItem.setMessageModule(Integer.parseInt(messageTransportEntity.getMm()));
                messageListItem.setMessageContent(messageTransportEntity.getMc());
                messageListItem.setReference(Long.parseLong(messageTransportEntity.getMr()));
                messageListItem.setMessageLinkType(Integer.parseInt(messageTransportEntity.getMlt()));
                messageListItem.setExtrasAttrs(messageTransportEntity.getExt());
                messageListItem.setOnlyShowEdocContent(Boolean.parseBoolean(messageTransportEntity.getMshowE()));
                messageListItem.setHasSystemTrigger(Boolean.parseBoolean(messageTransportEntity.getMsys()));
                lead2DifModule(messageListItem);
            } catch (M1Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the view is returned unattached and the fragment framework
        // attaches it.
        mainView = inflater.inflate(R.layout.fragment_notificationlist, null);
        activity = (ActionBarBaseActivity)getActivity();
        actionBar = activity.getM1Bar();
        actionBar.setHeadTextViewContent(this.getString(R.string.Notification_Message_Center));
        
        // The right action-bar slot is cleared first and then reused as the clear button, which
        // onClick later matches by identity.
        actionBar.cleanRight();
        ivClear = actionBar.getRightBarButton();
        ivClear.setBackgroundResource(R.drawable.btn_message_delete_selector);
        ivClear.setOnClickListener(this);
        
        //获取模块信息
        Map<Integer, String> privilegeMap = new HashMap<Integer, String>();
        
        privilegeMap.put(0, getString(R.string.Notification_Module_Type_All));
        RBACControlService rbacService = (RBACControlService)M1ApplicationContext.getInstance().getM1Service("rbac");
        List<MPrivilegeResource> privilegeList = rbacService.getPrivilegeResourceMList().getValue();
        
        int privilegeSize = privilegeList.size();
        for (int i = 0; i < privilegeSize; i++) {
            MPrivilegeResource resource = privilegeList.get(i);
            if (resource.isHasPermissions() == false) {
                continue;
            }
            int type = resource.getResourceType();
            switch (type) {
                case MPrivilegeConstant.C_iMPrivilegeMenu_Col:
                    privilegeMap.put(1, this.getString(R.string.Menu_Collaboration));
                    break;
                case MPrivilegeConstant.C_iMPrivilegeMenu_Edoc:
                    privilegeMap.put(2, this.getString(R.string.Menu_EDoc));
                    break;
                case MPrivilegeConstant.C_iMPrivilegeMenu_Bulletin:
                    privilegeMap.put(4, this.getString(R.string.Menu_Bulletin));
                    break;
                case MPrivilegeConstant.C_iMPrivilegeMenu_Archive:
                    privilegeMap.put(3, this.getString(R.string.Menu_Doc));
                    break;
                case MPrivilegeConstant.C_iMPrivilegeMenu_News:
                    privilegeMap.put(5, this.getString(R.string.Menu_News));
                    break;
                case MPrivilegeConstant.C_iMPrivilegeMenu_Meeting:
                    privilegeMap.put(6, this.getString(R.string.Menu_Meeting));
                    break;
            }
        }
        privilegeMap.put(-1, getString(R.string.setting_feedback_type_other));//其它
        
        // Must run before the label text below and before createNotifModuleDialog, since both read
        // moduleArray.
        setModuleArray();
        tvSelectResult = (TextView)mainView.findViewById(R.id.tv_notification_changemodule);
        tvSelectResult.setText(moduleArray[0]);
        
        LinearLayout llChangeModule = (LinearLayout)mainView.findViewById(R.id.ll_notification_changemodule);
        llChangeModule.setOnClickListener(this);
        refreshList = (RefreshListLayout)mainView.findViewById(R.id.lv_notification_list);
        fillList = new FillListView<MMessageListItem>(activity.getApplicationContext(), refreshList);
        // The fragment is passed as the RefreshListView.OnRefreshListener, so pull-to-refresh and
        // load-more come back to onRefresh and onGetMore.
        fillList.recoverListView(this);
        databaseHelper = new NotifDatabaseHelper(activity);
        
        M1ApplicationContext applicationContext = (M1ApplicationContext)this.getActivity().getApplication();
        // userID and baseUrl have to be set before the first query on the next line, because the
        // query arguments are built from them.
        userID = applicationContext.getCurrMember().getOrgID();
        baseUrl = applicationContext.getBaseUrl();
        // The query is asynchronous, so results reach the list later through the
        // BizExecuteListener callback.
        getNotifListFromDB(false);
        fillList.setListViewAdapter(R.layout.view_notificationlist_item, new TArrayListAdapter.IOnDrawViewEx<MMessageListItem>() {
            @Override
            public void OnDrawViewEx(Context aContext, final MMessageListItem templateItem, ViewGropMap view, int aIndex) {
                bindListData(aContext, templateItem, view);
            }
        });
        
        // Built after setModuleArray, because the dialog items are taken from moduleArray.
        createNotifModuleDialog();
        return mainView;
    }
    
    /**
     * Created and registered in onViewCreated, unregistered in onDestroyView.
     */
    NotifacationBroadReciever reciever = null;
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        reciever = new NotifacationBroadReciever(this);
        // Only broadcasts with this action reach recievedBroad.
        IntentFilter filter = new IntentFilter("com.rentedex.mobile.notifacation");
        getActivity().registerReceiver(reciever, filter);
    }
    
    @Override
    public void recievedBroad(String content, int type, String tag) {
        // 本模块仅负责 获取新消息提醒 (2)
        if (type == 2) {
            // 重新获取数据
            getNotifListFromDB(false);
        }
    }
    
    /**
     * Compares "5.1.0" with the server version when one is known, otherwise with the client
     * version constant, using String.compareTo, which compares character by character. For example
     * "5.2.3" gives a negative result and picks the 5_1 array, "5.0.9" gives a positive one and
     * picks 5_0, and "5.10.0" differs at the fourth character, where '.' is less than '0', so it
     * also picks 5_1.
     */
    private void setModuleArray() {
        M1ApplicationContext m1Context = (M1ApplicationContext)activity.getApplication();
        String serverInfo = m1Context.getConnectionServer();
        if (serverInfo == null) {
            String clientVersion = HttpConfigration.C_sClientversion;
            if ("5.1.0".compareTo(clientVersion) <= 0) {
                moduleArray = this.getResources().getStringArray(R.array.notification_module_array_5_1);
            }
            else {
                moduleArray = this.getResources().getStringArray(R.array.notification_module_array_5_0);
            }
        }
        else {
            if ("5.1.0".compareTo(serverInfo) <= 0) {
                moduleArray = this.getResources().getStringArray(R.array.notification_module_array_5_1);
            }
            else {
                moduleArray = this.getResources().getStringArray(R.array.notification_module_array_5_0);
            }
        }
    }
    
    /**
     * Module type 0 queries every module for the user; any other value filters by that module.
     * isRefresh chooses between replacing the list from page 0 and adding the page at the current
     * start index.
     */
    private void getNotifListFromDB(final boolean isRefresh) {
        int moduleType = getNotifModule();
        if (moduleType == 0) {
            selectNotifListAll(isRefresh);
        }
        else {
            selectNotifListByModule(moduleType, isRefresh);
        }
    }
    
    /**
     * 根据用户ID 获取所有的数据
     * 
     * @param isRefresh
     */
    private void selectNotifListAll(final boolean isRefresh) {
        
        // Arguments for MessageBiz.getNotifListByID in the order database helper, string arguments
        // (user ID, base URL), then activity; the method is found by name through
        // MultiVersionController and run off the UI thread by execute_asy.
        Object[] params = new Object[3];
        params[0] = databaseHelper;
        params[1] = new String[] {String.valueOf(this.userID), baseUrl};
        params[2] = activity;
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(MessageBiz.class, "getNotifListByID", null);
        activity.execute_asy(methodInfo, params, new BizExecuteListener<List<MMessageListItem>>(activity) {
            @Override
            public void sucess(List<MMessageListItem> result) {
                // Each call reads the whole list from the database again, so paging is done in
                // memory by switchPageData and not by the query.
                if (isRefresh == false) {
                    fillList.setListViewContentTemp(switchPageData(result, refreshList.getStartIndex()));
                }
                else {
                    fillList.refreshListViewContent(switchPageData(result, 0));
                }
            }
        });
        
    }
    
    /**
     * 根据用户ID和模块分类，获取数据
     * 
     * @param moduleType
     * @param isRefresh
     */
    private void selectNotifListByModule(int moduleType, final boolean isRefresh) {
        // Same as selectNotifListAll except that the module type goes between user ID and base
        // URL, and the method is getNotifListByModule.
        Object[] params = new Object[3];
        params[0] = databaseHelper;
        params[1] = new String[] {this.userID + "", moduleType + "", this.baseUrl};
        params[2] = activity;
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(MessageBiz.class, "getNotifListByModule", null);
        activity.execute_asy(methodInfo, params, new BizExecuteListener<List<MMessageListItem>>(activity) {
            @Override
            public void sucess(List<MMessageListItem> result) {
                if (isRefresh == false) {
                    fillList.setListViewContentTemp(switchPageData(result, refreshList.getStartIndex()));
                }
                else {
                    fillList.refreshListViewContent(switchPageData(result, 0));
                }
            }
        });
    }
    
    /**
     * 类型转换
     * 
     * @param messageList
     * @param start
     * @return
     */
    private MPageData<MMessageListItem> switchPageData(List<MMessageListItem> messageList, int start) {
        // Total is always the full list size, and the data list holds up to 20 items from start.
        // With 45 items and start 20, 20+20=40 is less than 45, so items 20 to 39 are returned.
        // With start 40, 60 is not less than 45, so items 40 to 44 are returned. A null or empty
        // list gives total 0 and an empty page.
        MPageData<MMessageListItem> page = new MPageData<MMessageListItem>();
        List<MMessageListItem> list = new ArrayList<MMessageListItem>();
        if (messageList == null || messageList.size() == 0) {
            page.setTotal(0);
        }
        else {
            page.setTotal(messageList.size());
            // start must not exceed the list size, or subList throws IndexOutOfBoundsException;
            // the returned page is a view backed by messageList.
            if (start + 20 < messageList.size()) {
                list = messageList.subList(start, start + 20);
            }
            else {
                list = messageList.subList(start, messageList.size());
            }
        }
        page.setDataList(list);
        return page;
    }
    
    /**
     * 为列表中的每项数据绑定数据
     * 
     * @param templateItem
     * @param view
     */
    private void bindListData(Context aContext, final MMessageListItem templateItem, ViewGropMap view) {
        AsyncImageView icon = (AsyncImageView)view.getView(R.id.iv_flowlist_hander);
        // The avatar is keyed by the sender ID as a string together with the item's icon value.
        icon.setHandlerInfo("" + templateItem.getSenderID(), templateItem.getIcon());
        
        TextView createName = (TextView)view.getView(R.id.tv_notification_item_name);
        createName.setText(templateItem.getSenderName());
        
        TextView datetime = (TextView)view.getView(R.id.tv_notification_item_datetime);
        // The send date must match "yyyy-MM-dd HH:mm"; it is shown as a time relative to now.
        Date notificationDate = TransitionDate.StrToDate(templateItem.getSendDate(), "yyyy-MM-dd HH:mm");
        datetime.setText(TransitionDate.getDaysBeforeNow(notificationDate, this.activity));
        
        ImageView hasAtt = (ImageView)view.getView(R.id.tv_notification_item_attachment);
        List<MAttachment> attList = templateItem.getAttachment();
        // The attachment marker is visible only for a non-null, non-empty attachment list.
        if (null != attList && attList.size() > 0) {
            hasAtt.setVisibility(View.VISIBLE);
        }
        else {
            hasAtt.setVisibility(View.GONE);
        }
        
        TextView notiTitle = (TextView)view.getView(R.id.tv_notification_item_title);
        notiTitle.setText(templateItem.getMessageContent());
        
        TextView notiOpinion = (TextView)view.getView(R.id.tv_notification_item_opinion);
        // The opinion line is hidden for every notification item.
        notiOpinion.setVisibility(View.GONE);
        
        LinearLayout listitem = (LinearLayout)view.getView(R.id.ll_notification_listitem);
        listitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper is created lazily if it is null, the same guard used in clearAllNotif
                // and getNotifTotal.
                if (databaseHelper == null) {
                    databaseHelper = new NotifDatabaseHelper(activity);
                }
                
                // Routing comes first; after that the message is deleted by ID and base URL, so a
                // tapped notification leaves the list.
                lead2DifModule(templateItem);
                
                long mesId = templateItem.getMessageID();
                databaseHelper.deleteNotifByMsgID(new String[] {mesId + "", baseUrl});
                
                // The list is reset before the reload so the page read with isRefresh false starts
                // again from the beginning.
                fillList.reStartListView();
                getNotifListFromDB(false);
            }
        });
    }
    
    //跳转到相应的处理页
    private void lead2DifModule(MMessageListItem templateItem) {
        long reference = templateItem.getReference();
        boolean isSystemTrigger = templateItem.isHasSystemTrigger();
        int receiverAction = templateItem.getReceiverAction();
        if (MConstant.C_iMessageAction_CanClick == receiverAction) {
        }
        // Only read-only and clickable actions are handled; any other receiver action does
        // nothing.
        switch (templateItem.getReceiverAction()) {
        // 发送端接收已读回执
            case MConstant.C_iMessageAction_ReadOnly:
                // A read receipt produces one broadcast per fragment instance; later read receipts
                // are skipped because showNotif stays false.
                if (showNotif) {
                    sendNotifacationBroad(getString(R.string.Notification_Message_Readed));
                }
                showNotif = false;
                break;
            case MConstant.C_iMessageAction_CanClick:
                // 接收方处理跳转
                switch (templateItem.getMessageModule()) {
                    case MConstant.C_iModuleType_Collaboration:
                        // Link type 50 opens a form built from the item's extra attributes; every
                        // other collaboration link opens the flow screen.
                        if (templateItem.getMessageLinkType() == 50) {
                            // 跳转到表单
                            Map<String, Object> params = templateItem.getExtrasAttrs();
                            lead2Form(params);
                            break;
                        }
                        else {
                            lead2Flow(reference, templateItem.getArchiveID(), isSystemTrigger);
                        }
                        
                        break;
                    case MConstant.C_iModuleType_Archive:
                        lead2Archive(templateItem);
                        break;
                    case MConstant.C_iModuleType_EDoc:
                        lead2Edoc(reference, templateItem.getArchiveID(), false);
                        break;
                    case MConstant.C_iModuleType_Meeting:
                        lead2Meeting(templateItem);
                        break;
                    case MConstant.C_iModuleType_Bulletin:
                        AttDocUtils.showBulletin(baseActivity, 7, reference);
                        break;
                    case MConstant.C_iModuleType_News:
                        AttDocUtils.showNews(getActivity(), 8, reference);
                        break;
                    case MConstant.C_iModuleType_Calendar:
                        AttDocUtils.showSurvey(baseActivity, reference);
                        break;
                    case MConstant.C_iModuleType_Attendance:
                        // The reference is passed as a long extra under the key "reference".
                        Intent intent = new Intent(NotificationListFragment.this.getActivity(), SignInDetailActivity.class);
                        intent.putExtra("reference", reference);
                        NotificationListFragment.this.getActivity().startActivity(intent);
                        break;
                }
                break;
        }
    }
    
    private String getModelName(int type) {
        String name = "";
        switch (type) {
            case MConstant.C_iModuleType_Archive:
                name = "archive";
                break;
            case MConstant.C_iModuleType_Collaboration:
                name = "flow";
                break;
            case MConstant.C_iModuleType_Calendar:
                name = "calender";
                break;
            case MConstant.C_iModuleType_Bulletin:
                name = "bulletin";
                break;
            case MConstant.C_iModuleType_News:
                name = "new";
                break;
            case MConstant.C_iModuleType_EDoc:
                name = "edoc";
                break;
            case MConstant.C_iModuleType_Meeting:
                name = "cmp";
                break;
            default:
                break;
        }
        return name;
    }
    
    /**
     * 档案
     * 
     * @param templateItem
     */
    private void lead2Archive(MMessageListItem templateItem) {
        // The link type chooses the target: 37–39 open a flow, 40–42 a document that keeps the
        // only-show-content flag, 43–45 news, 46–48 a bulletin, 15 an archive list, 16 and 18
        // archive content with type 3, and 19 archive content with type 4. Any other type opens
        // nothing.
        long reference = templateItem.getReference();
        int type = templateItem.getMessageLinkType();
        String content = templateItem.getMessageContent();
        boolean isSystemTrigger = templateItem.isHasSystemTrigger();
        
        Intent intentArchive = new Intent();
        switch (type) {
            case 37:
            case 38:
            case 39:
                lead2Flow(reference, templateItem.getArchiveID(), isSystemTrigger);
                //跳入协同
                break;
            case 40:
            case 41:
            case 42:
                //跳入公文
                Boolean isOnlyShowContent = templateItem.isOnlyShowEdocContent();
                lead2Edoc(reference, templateItem.getArchiveID(), isOnlyShowContent);
                break;
            case 43:
            case 44:
            case 45:
                AttDocUtils.showNews(getActivity(), 3, reference);
                break;
            case 46:
            case 47:
            case 48:
                AttDocUtils.showBulletin(getActivity(), 3, reference);
                break;
            case 15:
                //如果是档案模块
                intentArchive.setClass(activity, ArchiveListActivity.class);
                Bundle bundle = new Bundle();
                // The folder name comes from the text between the title marks in the message
                // content.
                bundle.putString("name", getNameFromContent(content));
                bundle.putLong("id", reference);
                bundle.putInt("from", 7);
                intentArchive.putExtra("data", bundle);
                activity.startActivity(intentArchive);
                break;
            case 16:
            case 18:
                intentArchive.setClass(activity, ArchiveContentActivity.class);
                intentArchive.putExtra("id", reference);
                intentArchive.putExtra("from", 2);
                intentArchive.putExtra("type", 3);
                activity.startActivity(intentArchive);
                break;
            case 19:
                intentArchive.setClass(activity, ArchiveContentActivity.class);
                intentArchive.putExtra("id", reference);
                intentArchive.putExtra("from", 2);
                intentArchive.putExtra("type", 4);
                activity.startActivity(intentArchive);
                break;
        }
    }
    
    /**
     * 协同
     * 
     * @param reference
     * @param archiveID
     * @param isSystemTrigger
     */
    private void lead2Flow(long reference, String archiveID, boolean isSystemTrigger) {
        // The "from" value is 11 when the message came from a system trigger and 7 otherwise; the
        // summary ID is always -1 and the affair ID is the reference.
        Intent intentFlow = new Intent();
        intentFlow.setClass(activity, FlowShowActivity.class);
        Bundle bundle = new Bundle();
        if (isSystemTrigger) {
            bundle.putInt(FlowShowFragment.C_iFlow_From, 11);
        }
        else {
            bundle.putInt(FlowShowFragment.C_iFlow_From, 7);
        }
        bundle.putLong(FlowShowFragment.C_iFlow_AffairID, reference);
        bundle.putLong(FlowShowFragment.C_iFlow_SummaryID, -1L);
        bundle.putString(FlowShowFragment.C_iFlow_ArchiveID, archiveID);
        intentFlow.putExtra("data", bundle);
        activity.startActivity(intentFlow);
    }
    
    /**
     * 跳转到表单
     * 
     * @param params
     */
    private void lead2Form(Map<String, Object> params) {
        Intent intent = new Intent();
        // Concatenating with "" turns a missing key into the text "null", which fails to parse and
        // leaves the default 37. A stored value of 42 becomes "42" and then 42.
        String moduleTypeStr = "" + params.get("moduleType");
        int moduleType = 37;
        try {
            moduleType = Integer.parseInt(moduleTypeStr);
        }
        catch (Exception e) {
            moduleType = 37;
        }
        // rightID becomes the literal text "null" when the key is missing, because it is built the
        // same way.
        String rightID = "" + params.get("rightId");
        
        String s = "" + params.get("moduleId");
        // Falls back to -1 when moduleId is missing or not a number.
        long moduleId = -1;
        try {
            moduleId = Long.parseLong(s);
        }
        catch (Exception e) {
            moduleId = -1L;
        }
        
        intent.setClass(activity, BusinessShowActivity.class);
        intent.putExtra("typeKey", 4);
        Bundle bundle = new Bundle();
        bundle.putInt("from", 5);
        bundle.putInt("moduleType", moduleType);
        bundle.putString("rightID", rightID);
        bundle.putLong("dataID", moduleId);
        intent.putExtra("data", bundle);
        activity.startActivity(intent);
    }
    
    /**
     * 公文
     * 
     * @param reference
     * @param archiveID
     * @param isOnlyShowContent
     */
    private void lead2Edoc(long reference, String archiveID, boolean isOnlyShowContent) {
        // The reference is sent as both the affair ID and the document ID.
        Intent intentDoc = new Intent();
        intentDoc.setClass(activity, EdocShowActivity.class);
        Bundle bundleDoc = new Bundle();
        
        bundleDoc.putInt(EdocShowFragment.C_iEdoc_From, 7);
        bundleDoc.putLong(EdocShowFragment.C_iEdoc_AffairID, reference);
        bundleDoc.putLong(EdocShowFragment.C_iEdoc_EdocID, reference);
        bundleDoc.putString(EdocShowFragment.C_iEdoc_ArchiveID, archiveID);
        
        bundleDoc.putBoolean(EdocShowFragment.C_sEdoc_isOnlyShowContent, isOnlyShowContent);
        intentDoc.putExtra("data", bundleDoc);
        activity.startActivity(intentDoc);
    }
    
    /**
     * 会议
     * 
     * @param templateItem
     */
    private void lead2Meeting(MMessageListItem templateItem) {
        long reference = templateItem.getReference();
        AttDocUtils.showConference(baseActivity, reference, 7L);
    }
    
    /**
     * 从协同档案标题中 提取正确的文件名
     * 
     * @param content
     * @return
     */
    private String getNameFromContent(String content) {
        // Returns the text between the first 《 and the last 》. For "Archive 《Plan》 ready" that is
        // "Plan". Without 《, indexOf gives -1, so the name starts at index 0. Without 》, the end
        // index is -1 and substring throws StringIndexOutOfBoundsException.
        return content.substring(content.indexOf("《") + 1, content.lastIndexOf("》"));
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_notification_changemodule:
                if (dialog != null) {
                    dialog.show();
                }
                break;
        }
        // The clear button comes from the action bar, so it is matched by reference after the ID
        // switch instead of by a case.
        if (v == this.ivClear) {
            showClearDialog();
        }
    }
    
    private void createNotifModuleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setSingleChoiceItems(moduleArray, dialogDefault, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The chosen position is stored before the reload so getNotifModule uses the new
                // filter, and the list is reset so the first page is shown.
                dialogSelect = which;
                tvSelectResult.setText(moduleArray[which]);
                fillList.reStartListView();
                getNotifListFromDB(false);
                dialog.cancel();
            }
        });
        dialog = builder.create();
    }
    
    private void showClearDialog() {
        // The label and words are joined with spaces only for locales whose country is UK, GB or
        // US; for any other locale they run together with no spaces.
        String country = this.getResources().getConfiguration().locale.getCountry();
        String message = getString(R.string.Notification_Clear) + tvSelectResult.getText() + getString(R.string.Notification_Message) + " ? ";
        if (country.equals("UK") || country.equals("GB") || country.equals("US")) {
            message = getString(R.string.Notification_Clear) + " " + tvSelectResult.getText() + " " + getString(R.string.Notification_Message) + " ? ";
            
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.Notification_Clear), new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The clear happens first and then the count broadcast is sent with 0, so other
                // screens drop their notification count.
                clearAllNotif();
                updataNotificationCount(0, 0);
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
     * With all modules selected, every row for the user and base URL is deleted; otherwise only
     * rows for the selected module go. The list then reloads from the start.
     */
    private void clearAllNotif() {
        int moduleType = getNotifModule();
        if (databaseHelper == null) {
            databaseHelper = new NotifDatabaseHelper(activity);
        }
        long result;
        if (moduleType == 0) {
            result = databaseHelper.deleteAllNotificationByUserID(new String[] {userID + "", baseUrl});
        }
        else {
            result = databaseHelper.deleteNotifByUserIdModule(new String[] {userID + "", moduleType + "", baseUrl});
        }
        fillList.reStartListView();
        getNotifListFromDB(false);
    }
    
    /**
     * Maps a dialog position to a module type: 1→1, 2→4, 3→3, 4→7, 5→8, 6→6, 7→-1. Position 0 or
     * any other value gives 0, which callers treat as all modules.
     */
    private int getNotifModule() {
        int moduleType = 0;
        switch (dialogSelect) {
            case 1:
                moduleType = 1;
                break;
            case 2:
                moduleType = 4;
                break;
            case 3:
                moduleType = 3;
                break;
            case 4:
                moduleType = 7;
                break;
            case 5:
                moduleType = 8;
                break;
            case 6:
                moduleType = 6;
                break;
            case 7:
                moduleType = -1;
                break;
        }
        return moduleType;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (databaseHelper != null) {
        }
        // Pairs with the registerReceiver call in onViewCreated.
        this.getActivity().unregisterReceiver(reciever);
    }
    
    @Override
    public void onRefresh() {
        // Pull-to-refresh resets the list and reloads with isRefresh true, which replaces the
        // content with page 0.
        fillList.reStartListView();
        getNotifListFromDB(true);
    }
    
    @Override
    public void onGetMore() {
        // Load-more queries the full list again and appends the page at the list's current start
        // index.
        getNotifListFromDB(false);
    }
    
    /**
     * Counts the rows for the user and base URL across all modules, creating the helper if
     * onCreateView has not made one yet.
     */
    public int getNotifTotal() {
        if (databaseHelper == null) {
            databaseHelper = new NotifDatabaseHelper(activity);
        }
        
        return databaseHelper.getNotificationCount(new String[] {userID + "", baseUrl});
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // 清空消息记录数,前一层的消息数目将会消失.
        Notifier.messageCount = 0;
        // The dialog default and the label follow the last selection, so a resumed fragment shows
        // the filter it is still using.
        dialogDefault = dialogSelect;
        tvSelectResult.setText(moduleArray[dialogDefault]);
        // Broadcasts a count of -1 with the new flag off each time the fragment resumes.
        updataNotificationCount(-1, 0);
    }
    
    /**
     * Sends the count and new flag as JSON to ModleCountBroadReciever with notifacation_type 1.
     * Both calls in this class pass newCount 0, so the flag is sent as false. If serialization
     * fails, the error is logged and nothing is broadcast.
     */
    private void updataNotificationCount(int count, int newCount) {
        // 告诉后面的窗口，这里面有多少版项需要处理
        Entity entity = new Entity();
        entity.setCount(count);
        entity.setName(getString(R.string.Notification_Message_Center));
        entity.setType(MPrivilegeConstant.C_iMPrivilegeMenu_Message);
        if (newCount > 0) {
            entity.setNews(true);
        }
        else {
            entity.setNews(false);
        }
        
        String content;
        try {
            content = JSONUtil.writeEntityToJSONString(entity);
        }
        catch (M1Exception e) {
            CMPLog.i(e.getDetails());
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.rentedex.mobile.android.model.base.broad.ModleCountBroadReciever");
        intent.putExtra(ModleCountBroadReciever.C_sModleCountBroad_Content, content);
        intent.putExtra("notifacation_type", 1);
        baseActivity.sendBroadcast(intent);
    }
}
