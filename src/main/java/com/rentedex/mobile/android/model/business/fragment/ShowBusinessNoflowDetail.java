/*
 * Shows one record of a business form that has no workflow, lets the user edit and save it, or
 * lets the user pick it as an associated document, all inside web views. onCreate reads the launch
 * mode and ids from the fragment arguments. onCreateView builds the action bar and the bottom
 * buttons, works out rightID and viewState from the mode, operType, the stored base info and the
 * server version, and then starts getNoFlowForm. initView puts each returned content into a page
 * of the ViewFlipper. The save buttons collect form data through RunJavaScript callbacks and pass
 * it to saveNoFlowForm, while the association confirm button sends the selection back through a
 * shared map and closes the activity.
 */
package com.rentedex.mobile.android.model.business.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.content.MContent;
import com.rentedex.apps.m1.common.vo.content.MFormContent;
import com.rentedex.apps.m1.form.vo.MNoFlowForm;
import com.rentedex.apps.m1.form.vo.MNoFlowFormBasicInfo;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.form.FormBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.business.utile.BusinessLoadDataUtil;
import com.rentedex.mobile.android.model.common.assdocument.utils.AssDocumentUtils;
import com.rentedex.mobile.android.model.common.content.utils.ShowWebContent;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;
import com.rentedex.mobile.android.model.common.form.BaseRunJavaScript;
import com.rentedex.mobile.android.model.common.form.RunJavaScript;
import com.rentedex.mobile.android.model.common.form.entity.CheckFromError;
import com.rentedex.mobile.android.model.common.form.entity.ResultFromEntity;
import com.rentedex.mobile.android.model.common.form.entity.SubData;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.CommonUtil;
import com.rentedex.mobile.android.model.flow.fragment.FlowShowFragment;
import com.rentedex.mobile.android.model.from.FromAssDocActivity;
import com.rentedex.mobile.android.model.workflow.utils.WorkflowUtils;
import com.zxing.activity.CaptureActivity2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务流程-无流程，业务列表表单显示界面
 */
public class ShowBusinessNoflowDetail extends BaseFragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView. The load, validation and save callbacks look up the
     * progress bar through it.
     */
    private View view;
    /** 右上加*/
    private Button btnSave;
    /** content内容*/
    private LinearLayout llFristView;
    /**
     * Holds llFristView as its first child, followed by one extra page for each further content
     * entry that initView adds.
     */
    private ViewFlipper vfCotent;
    /** content名称*/
    private TextView tvFristName;
    /**
     * One script bridge per content entry, in the same order as mContentList and the ViewFlipper
     * children. getRelationResult depends on that order.
     */
    private List<RunJavaScript> listJavaScripts;
    /** 取消按钮*/
    private ImageView imReturn;
    /**
     * Action bar of the host activity. onCreateView casts baseActivity to ActionBarBaseActivity to
     * get it, so the host must be that type.
     */
    private ActionBarBaseActivity.M1ActionBar m1Bar;

    /**
     * Contents of the last loaded form. showDilog and getRelationResult index it in parallel with
     * listTitle and listJavaScripts.
     */
    private List<MContent> mContentList;

    /** 内容标题集合*/
    private List<String> listTitle;
    /** 加载WEBVIEW */
    private ShowWebContent showWebContent = null;

    /**
     * Read from the shared BusinessLoadDataUtil store, not from the arguments, and only in list
     * and AssFrom modes. When it is null in those modes, onCreateView closes the activity.
     */
    private MNoFlowFormBasicInfo baseInfo;

    /** 开始人ID*/
    private String startMemberID = "";
    /** 这里用来对应 登陆人ID*/
    private String currMemberID;
    /** 模板ID*/
    private long templateId = 0;
    /** 关联表单ID*/
    private String relObjId = null;
    /** 启动入口*/
    private int from = 1;

    /**
     * Sent to the server as "from" only when it is not zero, and it is set only in scan mode.
     */
    private int tFrom = 0;

    /**
     * When true in list mode, onCreateView switches to the read-only right and hides the operation
     * bar.
     */
    private boolean isLock = false;

    /** 右下角按钮*/
    private LinearLayout llOper;
    /**
     * Bottom bar actions. Plain save sets newType 1, save and copy sets 3, and save and new sets
     * 2, before each one calls getFromContent.
     */
    private TextView tvSave, tvSaveOrCope, tvSaveOrNew;
    /** 是否是新建表单启动界面*/
    private boolean isNew;

    /**
     * Holds the most recent confirm or validation dialog. Each exitConfirm overload replaces it.
     */
    private AlertDialog dialog;
    private int maxLength;

    /** moduleID   为业务表单模版ID||业务表单数据ID  ，依据isNew*/
    private long moduleID;

    /**
     * Sent with every load. List and AssFrom modes take it from baseInfo, HasAssFrom fixes it at
     * 1, and the other modes read it from the arguments.
     */
    private int moduleType;

    /**
     * Permission id sent with every load and save. onCreateView may replace it several times, and
     * the last assignment wins.
     */
    private String rightID;

    /**
     * Bridge for the first content entry. It drives save, style validation, pre-submit and the
     * return of barcode scans.
     */
    private RunJavaScript javaScript1;
    /**
     * Bridge for the second content entry, set only when the form has more than one content. Its
     * presence makes getFromContent wait for two results.
     */
    private RunJavaScript javaScript2;
    /**
     * 1 means editable and savable, and 2 means view only. It is sent with every load.
     */
    private int viewState;

    /**
     * Request and result codes and result keys shared with the screens that open this one.
     */
    public static final int C_iNoflowDetail_AssDoc_ResultCode = 2002;
    /**
     * Result code set on the activity after a selection has been stored in the association map.
     */
    public static final int C_iNoflowDetail_Result_AssDoc = 1002;

    public static final String C_sNoflowDetail_AssDoc_Result = "result";
    public static final String C_sNoflowDetail_AssDoc_DataID = "dataID";
    /** 是否包含从表*/
    private boolean containSubTable = false;
    /**
     * Values of the "from" argument. Each one picks a branch in onCreate and in onCreateView.
     */
    public static final int C_iNoflowDetail_From_AssFrom = 3;

    public static final int C_iNoflowDetail_From_HasAssFrom = 4;
    public static final String C_sNoflowDetail_ContainSubTable = "containSubTable";

    /** 是否是从列表进入*/
    public static final int C_iNoflowDetail_From_List = 1;
    /** 是否从FROM进入*/
    public static final int C_iNoflowDetail_From_From = 2;
    public static final int C_iNoflowDetail_From_Notif = 5;
    public static final int C_iNoflowDetail_From_Scan = 6;

    /**
     * Argument keys read in onCreate. The rightID key is also read from the host activity's intent
     * in list mode.
     */
    public static final String C_sNoflowDetail_From = "from";
    public static final String C_sNoflowDetail_IsLock = "isLock";
    public static final String C_sNoflowDetail_IsNew = "isnew";
    public static final String C_sNoflowDetail_moduleType = "moduleType";
    public static final String C_sNoflowDetail_DataID = "dataID";
    public static final String C_sNoflowDetail_rightID = "rightID";
    public static final String C_sNoflowDetail_StartMemberID = "startMemberID";
    public static final String C_sNoflowDetail_TemplateId = "templateId";
    public static final String C_sNoflowDetail_RelObjId = "relObjId";
    public static final String C_sNoflowDetail_OperType = "OperType";
    public static final String C_sNoflowDetail_viewState = "viewState";
    public static final String C_sNoflowDetail_tFrom = "tfrom";
    public static final String C_sNoflowDetail_updateAuth = "updateAuth";


    /**
     * Key used in the association map for HasAssFrom launches. AssFrom launches use moduleID as
     * the key instead.
     */
    private long affirID;

    /**
     * Form style sent with loads. The change-style button switches it between "1" and "4", and the
     * web content's style callback can overwrite it.
     */
    private String formStyle = "0";

    /** 切换表单样式*/
    private Button btnChangeStyle;
    /** 条码扫描*/
    private Button btnScan;

    /** 是否正在加载*/
    private boolean isLoding = false;
    /** 是否加载完*/
    private boolean isLoadFinished = false;
    /** 是否第一次加载*/
    private boolean isFrist = true;


    /**
     * Passed to every showContent call. It comes from the arguments in HasAssFrom and Notif modes,
     * and from baseInfo in AssFrom mode.
     */
    private String relationInitParam = null;

    private List<SubData> maxSubData;
    /**
     * Collects the sub-table rows picked in association modes. It is created fresh in onCreateView
     * and stored in assSubDataMap before finishing.
     */
    private List<SubData> subDataList = null ;
    /**
     * Map obtained from AssDocumentUtils. Selections written to it are the way this screen hands
     * its result back to the screen that opened it.
     */
    private Map<Long, List<SubData>> assSubDataMap;

    private boolean updateAuth = false;
    /**
     * Defaults to "1000" and is replaced only when the arguments carry the OperType key. List and
     * scan modes use it to choose permissions.
     */
    private String operType = "1000";
    /**
     * Selects what happens after a save: 1 closes the screen, 2 reloads a blank new form when
     * isNew, and 3 goes through saveAndCopyFlowForm.
     */
    private int newType = 1;
    /**
     * Set to true once a save starts, and passed to notifaInterface so the host knows the data
     * changed.
     */
    private boolean returnIsRef = false;
    /**
     * Index into mContentList while getRelationResult walks listJavaScripts.
     */
    private int count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything below depends on the launch mode. A missing bundle leaves the defaults, which
        // is list mode with no ids, and onCreateView then fails on the null baseInfo.
        Bundle bundle = this.getArguments();
        returnIsRef = false;
        if (bundle != null) {
            // A missing "from" value falls back to list mode.
            from = bundle.getInt(C_sNoflowDetail_From, C_iNoflowDetail_From_List);
            if (bundle.containsKey(C_sNoflowDetail_OperType)) {
                operType = bundle.getString(C_sNoflowDetail_OperType);
            }
            if (from == C_iNoflowDetail_From_List) {//列表启动
                isNew = bundle.getBoolean(C_sNoflowDetail_IsNew);
                isLock = bundle.getBoolean(C_sNoflowDetail_IsLock, false);
                moduleID = bundle.getLong(C_sNoflowDetail_DataID);
                startMemberID = bundle.getString(C_sNoflowDetail_StartMemberID);
                // A null start member becomes "-1", which onCreateView compares with the current
                // member's id.
                if (startMemberID == null) {
                    startMemberID = "-1";
                }
                baseInfo = (MNoFlowFormBasicInfo) BusinessLoadDataUtil.getObjectForKey(BusinessLoadDataUtil.C_sBGSearch_BaseInfo);
                if (baseInfo != null) {
                    templateId = baseInfo.getFormTemplateID();
                }
            } else if (from == C_iNoflowDetail_From_From) {//从FORM启动
                // Opened from another form: always view only and locked. rightID and moduleType
                // come directly from the caller.
                moduleID = bundle.getLong(C_sNoflowDetail_DataID);//如果是从FORM启动，moduleID为数据ID
                rightID = bundle.getString(C_sNoflowDetail_rightID);
                moduleType = bundle.getInt(C_sNoflowDetail_moduleType, -1);
                viewState = 2;
                isNew = false;
                isLock = true;
            } else if (from == C_iNoflowDetail_From_AssFrom) {
                isNew = bundle.getBoolean(C_sNoflowDetail_IsNew);
                isLock = bundle.getBoolean(C_sNoflowDetail_IsLock, false);
                moduleID = bundle.getLong(C_sNoflowDetail_DataID);
                startMemberID = bundle.getString(C_sNoflowDetail_StartMemberID);
                if (startMemberID == null) {
                    startMemberID = "-1";
                }
                baseInfo = (MNoFlowFormBasicInfo) BusinessLoadDataUtil.getObjectForKey(BusinessLoadDataUtil.C_sBGSearch_BaseInfo);
                if (baseInfo != null) {
                    templateId = baseInfo.getFormTemplateID();
                }
                isLock = true;
            } else if (from == C_iNoflowDetail_From_HasAssFrom) {
                // Opened from a flow: the affair id later becomes the key in the association map,
                // and the summary id is what gets loaded.
                affirID = bundle.getLong(FlowShowFragment.C_iFlow_AffairID);
                moduleID = bundle.getLong(FlowShowFragment.C_iFlow_SummaryID);
                moduleType = 1;
                rightID = bundle.getString(C_sNoflowDetail_rightID);
                viewState = 2;
                isNew = false;
                relationInitParam = bundle.getString(FromAssDocActivity.C_sFromAssDoc_Select_RelationInitParam);
                containSubTable = bundle.getBoolean(C_sNoflowDetail_ContainSubTable, false);
            } else if (from == C_iNoflowDetail_From_Notif) {
                // Notification launch: view only, with the relation parameters and the sub-table
                // flag passed in.
                moduleID = bundle.getLong(C_sNoflowDetail_DataID);
                moduleType = bundle.getInt(C_sNoflowDetail_moduleType);
                rightID = bundle.getString(C_sNoflowDetail_rightID);
                viewState = 2;
                isNew = false;
                relationInitParam = bundle.getString(FromAssDocActivity.C_sFromAssDoc_Select_RelationInitParam);
                containSubTable = bundle.getBoolean(C_sNoflowDetail_ContainSubTable, false);
            } else if (from == C_iNoflowDetail_From_Scan) {
                // Scan launch takes every id, including operType and templateId, from the
                // arguments, and it has no base info.
                moduleID = bundle.getLong(C_sNoflowDetail_DataID);
                moduleType = bundle.getInt(C_sNoflowDetail_moduleType);
                rightID = bundle.getString(C_sNoflowDetail_rightID);
                operType = bundle.getString(C_sNoflowDetail_OperType);
                templateId = bundle.getLong(C_sNoflowDetail_TemplateId);
                relObjId = bundle.getString(C_sNoflowDetail_RelObjId);
                tFrom = bundle.getInt(C_sNoflowDetail_tFrom);
                isNew = false;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The layout holds the first content page, the flipper, the title, the style and scan
        // buttons, and the bottom operation bar.
        view = inflater.inflate(R.layout.fragment_showbusiness_noflow_det, null);
        //初始化控件
        llFristView = (LinearLayout) view.findViewById(R.id.ll_content_content);
        vfCotent = (ViewFlipper) view.findViewById(R.id.vf_content);
        tvFristName = (TextView) view.findViewById(R.id.tv_content_text);
        btnChangeStyle = (Button) view.findViewById(R.id.btn_changeform_noflow);
        btnScan = (Button) view.findViewById(R.id.btn_scan_noflow);

        m1Bar = ((ActionBarBaseActivity) baseActivity).getM1Bar();
        m1Bar.setHeadTextViewContent(getString(R.string.common_Detail));
        m1Bar.showNavigation(false);
        imReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_close);
        btnSave = m1Bar.addRightButton(getString(R.string.coll_new_save));
        // The confirm button stays hidden unless an association mode with a sub-table shows it
        // below.
        btnSave.setVisibility(View.GONE);
        btnSave.setOnClickListener(this);
        llOper = (LinearLayout) view.findViewById(R.id.ll_buss_detail_oper);
        tvSave = (TextView) view.findViewById(R.id.tv_buss_detail_oper_save);
        tvSaveOrCope = (TextView) view.findViewById(R.id.tv_buss_detail_oper_save_cope);
        tvSaveOrNew = (TextView) view.findViewById(R.id.tv_buss_detail_oper_save_new);

        imReturn.setOnClickListener(this);
        tvSaveOrNew.setOnClickListener(this);//新建
        tvSaveOrCope.setOnClickListener(this);//复制发起
        tvSave.setOnClickListener(this);//保存
        // Makes the first load send "firstPreCreate". initView clears the flag once a result
        // arrives.
        isFrist = true;
        //WEBVIEW加载页面
        showWebContent = new ShowWebContent(baseActivity, null);
        // The load state set here gates the confirm button in onClick, so a selection cannot be
        // taken while the page is still loading.
        showWebContent.setWebViewLoadListener(new ShowWebContent.WebViewLoadListener() {
            @Override
            public void onStart() {
                isLoadFinished = false;
            }

            @Override
            public void onFinished() {
                isLoadFinished = true;
            }
        });
        // The web content reports its current style, whether a style switch is available and
        // whether scanning is offered. The buttons follow those flags.
        showWebContent.setLightFormStyleListener(new ShowWebContent.LightFormStyleListener() {
            @Override
            public void lightFormStyle(String style, boolean photoView, boolean isShowScan) {
                formStyle = style;
                if (photoView) {
                    btnChangeStyle.setVisibility(View.VISIBLE);
                    btnChangeStyle.setOnClickListener(ShowBusinessNoflowDetail.this);
                    // Style "1" gets the light button background, and any other style gets the
                    // original background.
                    if (style.equals("1")) {
                        btnChangeStyle.setBackgroundResource(R.drawable.btn_form_change_light);
                    } else {
                        btnChangeStyle.setBackgroundResource(R.drawable.btn_form_change_original);
                    }
                } else {
                    btnChangeStyle.setVisibility(View.GONE);
                }
                if(isShowScan) {
                    btnScan.setVisibility(View.VISIBLE);
                    btnScan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(baseActivity, CaptureActivity2.class);
                            // Request code 110 is the one onActivityResult matches to return the
                            // scan to the page.
                            startActivityForResult(intent, 110);
                        }
                    });
                }else {
                    btnScan.setVisibility(View.GONE);
                }


            }
        });

        // List mode: decides the permission id, the view state and the visible buttons. Later
        // blocks override earlier ones, and the lock check at the end takes priority over them
        // all.
        if (from == C_iNoflowDetail_From_List) {
            if (baseInfo == null) {
                baseActivity.sendNotifacationBroad("错误  基础信息为空");
                baseActivity.finish();
                return null;
            }
            //获取当前登陆人ID
            currMemberID = "" + ((M1ApplicationContext) baseActivity.getApplication()).getCurrMember().getOrgID();

            // This rightID comes from the host activity's intent, not from the fragment arguments.
            String rightID0 = this.getActivity().getIntent().getStringExtra(C_sNoflowDetail_rightID);
            viewState = 1;
            if (isNew) {//新建设置为默认状态：可编辑、保存
                // For a new record the template id stands in for moduleID, and the first entry of
                // the new-permission list is used, so that list must not be empty.
                moduleID = baseInfo.getFormTemplateID();
                // 如果是新建，权限ID为rightID，目前使用第一个的ID
                rightID = baseInfo.getNewAuthList().get(0).getRightID();

                llOper.setVisibility(View.VISIBLE);
                tvSave.setVisibility(View.VISIBLE);
            } else {
                llOper.setVisibility(View.VISIBLE);
                tvSave.setVisibility(View.VISIBLE);

                //RightID
                if (rightID0 != null && !"".equals(rightID0)) {
                    rightID = rightID0;
                } else if ("1000".equals(operType)) {
                    rightID = baseInfo.getReadOnlyAuthStr();
                    llOper.setVisibility(View.GONE);
                    tvSave.setVisibility(View.GONE);
                    viewState = 2;
                } else if (startMemberID.equals(currMemberID)) {

                    rightID = baseInfo.getNewAuthStr();
                    if (rightID == null || "".equals(rightID)) {
                        rightID = baseInfo.getEditAuthStr();
                    }

                } else {
                    rightID = baseInfo.getEditAuthStr();
                }
            }
            moduleType = baseInfo.getModuleType();
            // When the binding allows neither create nor update, the form becomes view only,
            // although the operType block below can set it back to 1.
            if (!baseInfo.getBindAuth().isEnableNew() && !baseInfo.getBindAuth().isEnableUpdate()) {
                viewState = 2;
            }
            // On server 5.6.0 or later, operType overrides the choice above. "1000" is read-only,
            // "1002" uses the edit permission, "1003" uses the intent value even when it is null,
            // and "1004" only shows the save button and keeps rightID.
            if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") >= 0) {
                if ("1000".equals(operType)) {
                    rightID = baseInfo.getReadOnlyAuthStr();
                    llOper.setVisibility(View.GONE);
                    viewState = 2;
                } else if ("1002".equals(operType)) {
                    rightID = baseInfo.getEditAuthStr();
                    viewState = 1;
                    llOper.setVisibility(View.VISIBLE);
                    tvSave.setVisibility(View.VISIBLE);
                } else if ("1003".equals(operType)) {
                    rightID = rightID0;
                    viewState = 1;
                    llOper.setVisibility(View.VISIBLE);
                    tvSave.setVisibility(View.VISIBLE);
                } else if ("1004".equals(operType)) {
                    llOper.setVisibility(View.VISIBLE);
                    tvSave.setVisibility(View.VISIBLE);
                }
            }

            // The copy and new buttons appear only for new records on server 6.0 or later. Older
            // servers hide them in every case.
            if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0") >= 0) {
                if (isNew) {
                    llOper.setVisibility(View.VISIBLE);
                    tvSave.setVisibility(View.VISIBLE);
                    tvSaveOrCope.setVisibility(View.VISIBLE);
                    tvSaveOrNew.setVisibility(View.VISIBLE);
                }
            } else {
                tvSaveOrCope.setVisibility(View.GONE);
                tvSaveOrNew.setVisibility(View.GONE);
            }

            // The lock replaces the permission with the read-only one and hides the bar, but it
            // does not change viewState.
            if (isLock) {//锁定中不能编辑数据
                llOper.setVisibility(View.GONE);
                rightID = baseInfo.getReadOnlyAuthStr();
            }
        } else if (from == C_iNoflowDetail_From_AssFrom) {
            // AssFrom needs baseInfo just as list mode does. It always opens read-only and takes
            // its relation settings from baseInfo.
            if (baseInfo == null) {
                baseActivity.sendNotifacationBroad("错误  基础信息为空");
                baseActivity.finish();
                return null;
            }

            rightID = baseInfo.getReadOnlyAuthStr();
            moduleType = baseInfo.getModuleType();
            viewState = 2;

            relationInitParam = baseInfo.getRelationInitParam();
            containSubTable = baseInfo.isContainSubTable();
            // The confirm button is offered only when the form has a sub-table, because the
            // selection is made of sub-table rows.
            if (containSubTable) {
                btnSave.setVisibility(View.VISIBLE);
                btnSave.setText(getString(R.string.common_sure));
            } else {
                btnSave.setVisibility(View.GONE);
            }

            subDataList = new ArrayList<SubData>();
            assSubDataMap = AssDocumentUtils.getSelectContentMap();
        } else if (from == C_iNoflowDetail_From_HasAssFrom) {
            // containSubTable for HasAssFrom comes from the arguments, since this mode has no
            // baseInfo.
            if (containSubTable) {
                btnSave.setVisibility(View.VISIBLE);
                btnSave.setText(getString(R.string.common_sure));
            } else {
                btnSave.setVisibility(View.GONE);
            }

            subDataList = new ArrayList<SubData>();
            assSubDataMap = AssDocumentUtils.getSelectContentMap();
        } else if (from == C_iNoflowDetail_From_Scan) {
            // Scan mode uses operType only for the view state and the buttons, and keeps the
            // rightID it was given.
            if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") >= 0) {
                if ("1000".equals(operType)) {
                    llOper.setVisibility(View.GONE);
                    viewState = 2;
                } else if ("1002".equals(operType)) {
                    viewState = 1;
                    llOper.setVisibility(View.VISIBLE);
                    tvSave.setVisibility(View.VISIBLE);
                } else if ("1003".equals(operType)) {
                    viewState = 1;
                    llOper.setVisibility(View.VISIBLE);
                    tvSave.setVisibility(View.VISIBLE);
                }
            }
        } else {
            btnSave.setVisibility(View.GONE);
        }
        // Starts the first load only after rightID, viewState and moduleType have been settled
        // above.
        getNoFlowForm();

        // When the "Flow4Signature" preferences contain belongUserId, every entry in that file is
        // cleared, not only that key.
        SharedPreferences pref = baseActivity.getSharedPreferences("Flow4Signature", Context.MODE_PRIVATE);
        if (pref != null && pref.contains("belongUserId"))
            pref.edit().clear().commit();
        return view;
    }

    /**
     * 加载无流程表单数据
     */
    public void getNoFlowForm() {
        // Stops overlapping loads. Each async listener clears isLoding in onPostExecute.
        if (isLoding) {
            CMPLog.d("业务数据，重复加载信息");
            return;
        } else {
            isLoding = true;
            if (view.findViewById(R.id.web_pb) != null) {
                view.findViewById(R.id.web_pb).setVisibility(View.VISIBLE);
            }

            // Server 5.6.1 or later uses the light form call, and older servers use the positional
            // getNoFlowForm call resolved by name through MultiVersionController.
            if (HttpConfigration.compareVersion("5.6.1", HttpConfigration.getC_sServerversion()) <= 0) {
                getNoFlowLightForm();
            } else {
                // The order of the arguments in this array is what the resolved FormBiz method
                // receives.
                Object[] loginParms = new Object[]{baseActivity, moduleID, moduleType, rightID, viewState, isNew};
                MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(FormBiz.class, "getNoFlowForm", null);
                baseActivity.execute_asy(methodInfo, loginParms, new BizExecuteListener<MNoFlowForm>(baseActivity) {
                    @Override
                    public void sucess(MNoFlowForm result) {
                        initView(result);
                    }

                    @Override
                    public void onPostExecute() {
                        super.onPostExecute();
                        isLoding = false;
                    }
                });
            }
        }
    }

    /**
     * Builds the light-form request as a keyed map. Optional keys are added only when they have a
     * value, so the server sees no templateId of 0 and no "from" of 0.
     */
    public void getNoFlowLightForm() {
        Object[] tParms = new Object[2];
        Map<String, Object> parms = new HashMap<String, Object>();
        parms.put("moduleID", moduleID);
        parms.put("moduleType", moduleType);
        parms.put("rightID", rightID);
        parms.put("viewState", viewState);//1可编辑可保存，2不能编辑只能查看
        parms.put("isNew", isNew);
        parms.put("style", formStyle);
        if (templateId != 0) {
            parms.put("templateId", templateId);
        }
        if (baseInfo != null) {
            parms.put("formID", baseInfo.getFormID());
        }
        if (relObjId != null && !"".endsWith(relObjId)) {
            parms.put("relObjId", relObjId);
        }
        if (isFrist) {
            // Sent only before the first result arrives, because initView clears isFrist.
            parms.put("firstPreCreate", "firstPreCreate");
        }
        if (tFrom != 0) {
            parms.put("from", tFrom);
        }
        // The map goes first and the activity second. saveAndCopyFlowForm passes them in the
        // opposite order.
        tParms[0] = parms;
        tParms[1] = baseActivity;
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(FormBiz.class, "getNoFlowLightForm", null);
        baseActivity.execute_asy(methodInfo, tParms, new BizExecuteListener<MNoFlowForm>(baseActivity) {
            @Override
            public void sucess(MNoFlowForm result) {
                initView(result);
                // Keeps the first content's contentDataId so that a later save and copy can send
                // it as "fromCopy".
                if (result.getContent().size() > 0) {
                    if (result.getContent().get(0).getExtrasAttrs().containsKey("contentDataId")) {
                        fromCopy = result.getContent().get(0).getExtrasAttrs().get("contentDataId").toString();
                    }
                }
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                isLoding = false;
            }

            @Override
            public void error(M1Exception e) {
                // Errors are ignored once the activity is finishing. Code "-1012" gets a
                // non-cancelable dialog that closes the screen, and any other code gets the
                // default handling and then closes at once.
                if (ShowBusinessNoflowDetail.this.baseActivity != null && !ShowBusinessNoflowDetail.this.baseActivity.isFinishing()) {
                    if ("-1012".equals(e.getCode())) {
                        showErrorDialog(e);
                    } else {
                        super.error(e);
                        ShowBusinessNoflowDetail.this.baseActivity.finish();
                    }
                }
            }
        });
    }

    /**
     * Data id of the loaded content, sent as "fromCopy" when saving and copying.
     */
    private String fromCopy;
    /**
     * Created by showWaitDilog when a save starts. Validation errors and the end of the save calls
     * dismiss it.
     */
    private WaitDialog waitDialog = null;

    /**
     * Saves the data and asks for a pre-filled copy in one call. The returned form replaces the
     * page through initView, so the user stays on this screen.
     */
    public void saveAndCopyFlowForm(List<String> formDataStr) {
        Object[] tParms = new Object[2];
        Map<String, Object> parms = new HashMap<String, Object>();
        parms.put("moduleID", moduleID);
        parms.put("moduleType", moduleType);
        parms.put("rightID", rightID);
        parms.put("viewState", viewState);//1可编辑可保存，2不能编辑只能查看
        parms.put("isNew", isNew);
        parms.put("style", formStyle);
        if (baseInfo != null) {
            // Here templateId comes from baseInfo, not from the templateId field used by the light
            // load.
            parms.put("templateId", baseInfo.getFormTemplateID());
        }
        if (isFrist) {
            parms.put("firstPreCreate", "firstPreCreate");
        }
        parms.put("formDataList", formDataStr);
        parms.put("fromCopy", fromCopy);
        tParms[0] = baseActivity;
        tParms[1] = parms;
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(FormBiz.class, "saveAndCopyFlowForm", null);
        baseActivity.execute_asy(methodInfo, tParms, new BizExecuteListener<MNoFlowForm>(baseActivity) {
            @Override
            public void onPostExecute() {
                super.onPostExecute();
                // Closes the sending dialog and clears the load guard whether or not the save
                // succeeded.
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                isLoding = false;
            }

            @Override
            public void sucess(MNoFlowForm result) {
                if (result != null) {
                    initView(result);
                    if (result.getContent().get(0).getExtrasAttrs().containsKey("contentDataId")) {
                        fromCopy =
                                result.getContent().get(0).getExtrasAttrs().get("contentDataId").toString();
                    }
                }
            }

            @Override
            public void error(M1Exception e) {
                // "-4002" opens the continue dialog, which resubmits with checkResult false. Error
                // type -2001 gets the default handling, and anything else shows the message in an
                // OK-only dialog.
                if (e != null && e.getCode().equals("-4002")) {
                    exitConfirm(e.getMessage(), 2);
                } else {
                    if (e.getErrorType() == -2001) {
                        super.error(e);
                    } else {
                        exitConfirm(e.getMessage(), 1);
                    }
                }
            }
        });
    }

    /**
     * 页面刷新
     */
    private void initView(MNoFlowForm result) {
        // Later loads stop sending firstPreCreate, and the progress bar is hidden even when the
        // result is empty.
        isFrist = false;
        if (view.findViewById(R.id.web_pb) != null) {
            view.findViewById(R.id.web_pb).setVisibility(View.GONE);
        }
        // A null or empty content list leaves the current pages as they are.
        if (result != null && result.getContent() != null && result.getContent().size() > 0) {
            MFormContent formContent = result.getContent().get(0).getFormContent();

            if (formContent != null) {
                CMPLog.i("formContent", formContent.getFormContent());
            }
            // On server 5.1.3 or later, a form locked elsewhere clears hasLock so that this screen
            // never sends an unlock, shows the lock message and hides the save bar.
            if (formContent != null && HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") >= 0 && formContent.isLocked()) {
                hasLock = false;
                baseActivity.sendNotifacationBroad(formContent.getLockMassage());
                llOper.setVisibility(View.GONE);
            }
            if (listJavaScripts == null) {
                listJavaScripts = new ArrayList<RunJavaScript>();
            } else {
                listJavaScripts.clear();
            }
            // Removes every page except the first, working backwards so that each removal leaves
            // the lower indices unchanged.
            for (int k = vfCotent.getChildCount() - 1; k >= 0; k--) {
                if (vfCotent.getChildAt(k) != llFristView) {
                    vfCotent.removeViewAt(k);
                }
            }

            int i = 0;
            tvFristName.setText(result.getContent().get(0).getTitle());

            //content集合
            mContentList = result.getContent();
            // With one content, the first page shows it, the title loses its dropdown icon and no
            // chooser is attached.
            if (result.getContent().size() == 1) {
                javaScript1 = showWebContent.showContent(result.getContent().get(0), llFristView, relationInitParam);
                javaScript1.setCurrentModelID(moduleID);
                //去除下拉图标
                tvFristName.setCompoundDrawables(null, null, null, null);
                listJavaScripts.add(javaScript1);
            } else {
                listTitle = new ArrayList<String>();
                //加载数据处理
                tvFristName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDilog();
                    }
                });
                // With several contents, index 0 goes into the first page through the shared
                // showWebContent and its listeners. Each later content gets its own ShowWebContent
                // and a new full-size page. Only index 1 is kept as javaScript2.
                RunJavaScript r;
                for (MContent content : result.getContent()) {
                    //标题
                    listTitle.add(content.getTitle());
                    if (i == 0) {
                        javaScript1 = showWebContent.showContent(content, llFristView, relationInitParam);
                        listJavaScripts.add(javaScript1);
                    } else if (i == 1) {
                        ShowWebContent t = new ShowWebContent(baseActivity, null);
                        LinearLayout ll = new LinearLayout(baseActivity);
                        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        vfCotent.addView(ll);
                        javaScript2 = t.showContent(content, ll, relationInitParam);
                        listJavaScripts.add(javaScript2);
                    } else {
                        ShowWebContent t = new ShowWebContent(baseActivity, null);
                        LinearLayout ll = new LinearLayout(baseActivity);
                        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        vfCotent.addView(ll);
                        r = t.showContent(content, ll, relationInitParam);
                        listJavaScripts.add(r);
                    }
                    i++;
                }
            }
        }
    }

    /**某些表单存在多个内容时显示*/
    private void showDilog() {
        // Only shown when there are at least two titles, and that is the only case in which
        // initView attaches it.
        if (listTitle != null && listTitle.size() > 1) {
            new AlertDialog.Builder(this.getActivity()).setTitle("")
                    .setItems(listTitle.toArray(new String[listTitle.size()]), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tvFristName.setText(listTitle.get(which));
                            // The chosen index selects both the content's extras and the flipper
                            // child, which relies on initView adding them in the same order.
                            Map<String, Object> extrasAttrs = mContentList.get(which).getExtrasAttrs();
                            boolean phoneView = false;
                            if (extrasAttrs != null && extrasAttrs.containsKey("phoneView") && extrasAttrs.get("phoneView") != null) {
                                // The style button is shown only when the chosen content's
                                // phoneView extra parses as true, and a missing or null value
                                // hides it.
                                phoneView = Boolean.valueOf(extrasAttrs.get("phoneView").toString());
                            }
                            btnChangeStyle.setVisibility(phoneView ? View.VISIBLE : View.GONE);
                            vfCotent.setDisplayedChild(which);
                        }
                    }).setIcon(null).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }

    /**
     * Save guard: the first call sets it to 1 and later calls return. Each save button and the
     * continue action reset it to 0.
     */
    int sentCount = 0;

    /**保存表单*/
    private void saveNoFlowForm(final List<String> formDataStr) {
        // Both content callbacks can reach this point for one save, and the guard lets only the
        // first one through.
        if (sentCount == 1) {
            return;
        } else {
            sentCount = 1;
        }
        returnIsRef = true;
        // Tells the host that data may have changed before the request is even sent.
        if (notifaInterface != null) {
            notifaInterface.notifaMainActivity(returnIsRef);
        }

        // Save and copy uses its own request. Every other newType goes through
        // FormBiz.saveNoFlowForm with the collected strings.
        if (newType == 3) {
            this.saveAndCopyFlowForm(formDataStr);
        } else {
            Object[] loginParms = new Object[]{baseActivity, formDataStr};
            MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(FormBiz.class, "saveNoFlowForm", null);
            baseActivity.execute_asy(methodInfo, loginParms, new BizExecuteListener<MResultMessage>(baseActivity) {
                @Override
                public void onPostExecute() {
                    super.onPostExecute();
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                }

                @Override
                public void sucess(MResultMessage result) {
                    if (result != null) {
                        Intent intent = new Intent();
                        String s;
                        // The message verb and the result flag depend on whether the record was
                        // new.
                        if (isNew) {
                            s = getString(R.string.common_use);
                            intent.putExtra(BusinessNoflowList2.C_sBusinessNoflowList_Operate_IsNew, true);
                        } else {
                            s = getString(R.string.common_modify);
                            intent.putExtra(BusinessNoflowList2.C_sBusinessNoflowList_Operate_IsUpdate, true);
                        }
                        if (result.isSuccess()) {
                            // Save and new on a new record reloads a blank form and stays open.
                            // Every other successful save reports success, sets result 2001 with
                            // the flags, unlocks when it holds the lock on server 5.1.3 or later,
                            // and closes.
                            if (isNew && newType == 2) {
                                getNoFlowForm();
                            } else {
                                baseActivity.sendNotifacationBroad(s + getString(R.string.common_sucess));
                                baseActivity.setResult(2001, intent);
                                if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") >= 0 && hasLock)
                                    WorkflowUtils.unlockFormData(moduleID, baseActivity, new WorkflowUtils.IWorkflowLock() {
                                        @Override
                                        public void lockResult(MResultMessage result) {
                                            if (result.isSuccess()) {
                                            }
                                        }

                                        @Override
                                        public void lockError() {

                                        }
                                    });
                                baseActivity.finish();
                            }
                        } else {
                            // A result that reports failure only shows a message. The screen stays
                            // open, with sentCount still 1 until a save button is pressed again.
                            baseActivity.sendNotifacationBroad(s + getString(R.string.common_fial));
                        }
                    }
                }

                @Override
                public void error(M1Exception e) {
                    // Same error routing as saveAndCopyFlowForm, where "-4002" offers to continue
                    // without the check.
                    if (e != null && e.getCode().equals("-4002")) {
                        exitConfirm(e.getMessage(), 2);
                    } else {
                        if (e.getErrorType() == -2001) {
                            super.error(e);
                        } else {
                            exitConfirm(e.getMessage(), 1);
                        }
                    }
                }
            });
        }
    }

    /**获取关联结果返回给关联类型*/
    public void getRelationResult() {
        // Walks the bridges with count as a parallel index and asks only the one whose title
        // matches the title on screen, which is the visible content.
        count = 0;
        maxLength = 0;

        for (RunJavaScript r : listJavaScripts) {
            if (tvFristName.getText().equals(mContentList.get(count).getTitle())) {
                listJavaScripts.get(count).getRelationResult(moduleID);
                listJavaScripts.get(count).setComTodo(new BaseRunJavaScript.ComplieTodo() {
                    @Override
                    public void todo(
                            LinkedHashMap<String, Object> aMap, Object o) {
                        CMPLog.i("devuser", "count" + count + "size" + listJavaScripts.size());
                        // The page returns its selection under "selectResult". The "subData"
                        // inside it is written to JSON and parsed back into SubData objects.
                        Object selectResult = ((LinkedHashMap) o).get("selectResult");
                        try {
                            String subData = JSONUtil.writeEntityToJSONString(((LinkedHashMap) selectResult).get("subData"));
                            List<SubData> parsedSubData =
                                    JSONUtil.parseJSONString(subData, new TypeReference<List<SubData>>() {
                                    });
                            if (parsedSubData != null && parsedSubData.size() > 0) {
                                for (SubData sItem : parsedSubData) {
                                    subDataList.add(sItem);
                                }
                            }
                        } catch (M1Exception e) {
                            // A conversion failure only shows a message. The list is still stored
                            // and the screen still closes.
                            baseActivity.sendNotifacationBroad("转化数据错误");
                        }
                        // The stored list is keyed by the affair id for HasAssFrom and by the
                        // record id for AssFrom. The caller reads the selection from the shared
                        // map, after the result code is set.
                        if (from == C_iNoflowDetail_From_HasAssFrom) {
                            assSubDataMap.put(affirID, subDataList);
                        } else if (from == C_iNoflowDetail_From_AssFrom) {
                            assSubDataMap.put(moduleID, subDataList);
                        }
                        baseActivity.setResult(C_iNoflowDetail_Result_AssDoc);
                        baseActivity.finish();
                    }
                });
            }
            count++;
        }
    }

    private List<String> formDataStr;

    /**
     * Asks each content page for its form data. The save starts only after every page present has
     * answered without a blocking error.
     */
    public void getFromContent() {
        showWaitDilog();
        formDataStr = new ArrayList<String>();
        if (javaScript1 != null) {
            // Both pages are asked with mode 1. The second page also receives the template id.
            javaScript1.sendForm(1);
            javaScript1.setComTodo(new BaseRunJavaScript.ComplieTodo() {
                @Override
                public void todo(LinkedHashMap<String, Object> aMap, Object o) {
                    ResultFromEntity resultEntity = (ResultFromEntity) o;
                    if (resultEntity.getErrorList() != null) {
                        for (CheckFromError error : resultEntity.getErrorList()) {
                            // The first error marked as arising closes the sending dialog and
                            // shows its message, and nothing is saved.
                            if (error.isAriseError()) {
                                if (waitDialog != null && waitDialog.isShowing()) {
                                    waitDialog.dismiss();
                                }
                                exitConfirm(error.getErrorMsg(), 1);
                                return;
                            }
                        }
                    }
                    // The first page's result is always placed at index 0, whichever page answers
                    // first. For example, with B arriving first the list becomes [B], and then A
                    // makes it [A, B].
                    formDataStr.add(0, resultEntity.getFormResult());
                    String dataStr = formDataStr.get(0);
                    JSONObject json;
                    try {
                        json = new JSONObject(dataStr);
                        // Marks the primary data as checked. A result that is not valid JSON is
                        // sent unchanged.
                        json.put("checkResult", true);
                        formDataStr.set(0, json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // With no second page one result is enough. Otherwise the callback that finds
                    // two entries triggers the save.
                    if (javaScript2 == null) {
                        saveNoFlowForm(formDataStr);
                    } else if (formDataStr.size() == 2) {
                        saveNoFlowForm(formDataStr);

                    }
                }
            });
        }
        if (javaScript2 != null) {
            javaScript2.sendForm(1, "" + templateId);
            javaScript2.setComTodo(new BaseRunJavaScript.ComplieTodo() {
                @Override
                public void todo(LinkedHashMap<String, Object> aMap, Object o) {
                    ResultFromEntity resultEntity = (ResultFromEntity) o;
                    if (resultEntity.getErrorList() != null) {
                        for (CheckFromError error : resultEntity.getErrorList()) {
                            if (error.isAriseError()) {
                                if (waitDialog != null && waitDialog.isShowing()) {
                                    waitDialog.dismiss();
                                }
                                exitConfirm(error.getErrorMsg(), 1);
                                return;
                            }
                        }
                    }
                    // The second page's result is appended, and whichever callback sees a size of
                    // 2 saves the data.
                    formDataStr.add(resultEntity.getFormResult());
                    if (javaScript1 == null) {
                        saveNoFlowForm(formDataStr);
                    } else if (formDataStr.size() == 2) {
                        saveNoFlowForm(formDataStr);
                    }
                }
            });
        }
    }

    /**切换样式后校验表单并重新加载*/
    private void changeFromStyleSubmitFrom() {
        // Association modes reload with the new style directly. Other modes validate the first
        // page before reloading.
        if (from == C_iNoflowDetail_From_AssFrom || from == C_iNoflowDetail_From_HasAssFrom) {
            getNoFlowForm();
        } else if (null != llOper) {
            if (view.findViewById(R.id.web_pb) != null) {
                view.findViewById(R.id.web_pb).setVisibility(View.VISIBLE);
            }
            // onClick has already switched formStyle, so a later load uses the new style even when
            // validation stops here.
            if (javaScript1 != null) {
                javaScript1.setComTodo(new BaseRunJavaScript.ComplieTodo() {
                    @Override
                    public void todo(LinkedHashMap<String, Object> aMap, Object s) {
                        // A null result, or a result with a null error list, is reported as empty
                        // and only hides the progress bar.
                        if (s == null) {
                            sendNotifacationBroad(getString(R.string.coll_fromResult_null));
                            if (view.findViewById(R.id.web_pb) != null) {
                                view.findViewById(R.id.web_pb).setVisibility(View.GONE);
                            }
                        } else {
                            ResultFromEntity resultEntity = (ResultFromEntity) s;
                            List<CheckFromError> errorList = resultEntity.getErrorList();
                            if (errorList != null) {
                                for (CheckFromError eItem : errorList) {
                                    // Only errors of type 1 that are marked as arising stop the
                                    // style switch.
                                    if (eItem.getErrorType() == 1 && eItem.isAriseError()) {
                                        sendNotifacationBroad(eItem.getErrorMsg());
                                        if (view.findViewById(R.id.web_pb) != null) {
                                            view.findViewById(R.id.web_pb).setVisibility(View.GONE);
                                        }
                                        return;
                                    }
                                }
                                preSubmit();
                            } else {
                                sendNotifacationBroad(getString(R.string.coll_fromResult_null));
                                if (view.findViewById(R.id.web_pb) != null) {
                                    view.findViewById(R.id.web_pb).setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
                // The callback is registered before the request is sent, and mode 2 with the
                // template id asks the page to validate.
                javaScript1.sendForm(2, "" + templateId);
            }
        } else {
            getNoFlowForm();
        }
    }

    /**
     * Sends mode 11 to the first page and reloads the form with the current style when the page
     * answers.
     */
    private void preSubmit() {
        if (javaScript1 != null) {
            javaScript1.setComTodo(new BaseRunJavaScript.ComplieTodo() {
                @Override
                public void todo(LinkedHashMap<String, Object> aMap, Object s) {
                    getNoFlowForm();
                }
            });
            javaScript1.sendForm(11, "" + templateId);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped, so a double tap cannot start
        // two saves.
        if (!CommonUtil.isFastDoubleClick()) {
            if (v == imReturn) {//左上角返回
                //有修改 给与确认退出的提示框
                if (llOper.getVisibility() == View.VISIBLE) {
                    exitConfirm();
                } else {
                    baseActivity.finish();
                }
            } else if (v == btnSave) {//右上角确认
                // The selection is taken only when the page has finished loading and no load is in
                // progress, and only in association modes.
                if (isLoadFinished && !isLoding) {
                    if ((from == C_iNoflowDetail_From_AssFrom) || (from == C_iNoflowDetail_From_HasAssFrom)) {
                        getRelationResult();
                    }
                }
            } else if (v == tvSave) {//右下角保存
                // Each save resets the send guard and records which follow-up the save should run.
                sentCount = 0;
                newType = 1;
                getFromContent();

            } else if (v == tvSaveOrCope) {//右下角复制发起
                sentCount = 0;
                newType = 3;
                getFromContent();
            } else if (v == tvSaveOrNew) {//右下角新建
                sentCount = 0;
                newType = 2;
                getFromContent();
            } else if (v == btnChangeStyle) {
                // Switches between "1" and "4". Any other style, such as the default "0", becomes
                // "1".
                if (formStyle.equals("1")) {
                    formStyle = "4";
                } else {
                    formStyle = "1";
                }
                changeFromStyleSubmitFrom();
            }
        }
    }

    /**
     * Creates a new dialog on every call, and the field keeps only the newest one for the
     * callbacks to dismiss.
     */
    private void showWaitDilog() {
        waitDialog = new WaitDialog(baseActivity);
        waitDialog.setContext(getString(R.string.common_sending));
        waitDialog.show();
    }

    /**退出确认*/
    private void exitConfirm() {
        // Association modes have nothing to discard, so they close without asking.
        if ((from == C_iNoflowDetail_From_AssFrom) || (from == C_iNoflowDetail_From_HasAssFrom)) {
            baseActivity.finish();
        } else {
            String s;
            if (isNew) {
                s = getString(R.string.common_use);
            } else {
                s = getString(R.string.common_modify);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
            builder.setTitle(getString(R.string.common_tip))// 设置对话框标题
                    .setMessage(getString(R.string.coll_giveUp, s))
                    // 添加确定按钮
                    .setPositiveButton(getString(R.string.common_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {// 确定按钮的响应事件
                                    // Confirming sends an unlock when this screen holds the lock
                                    // on server 5.1.3 or later. onDestroy sends the same unlock
                                    // again when the fragment is torn down.
                                    if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") >= 0 && hasLock)
                                        WorkflowUtils.unlockFormData(moduleID, baseActivity, new WorkflowUtils.IWorkflowLock() {
                                            @Override
                                            public void lockResult(MResultMessage result) {
                                                if (result.isSuccess()) {
                                                }
                                            }

                                            @Override
                                            public void lockError() {

                                            }
                                        });
                                    baseActivity.finish();
                                }
                            })
                    // 添加取消按钮
                    .setNegativeButton(getString(R.string.common_no),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {// 响应事件
                                    dialog.cancel();
                                }
                            });

            dialog = builder.create();// 创建AlertDialog对象
            dialog.show();// 显示对话框
        }
    }

    /**
     * 校验提示框，可点击继续
     */
    private void exitConfirm(String message, int type) {
        // Type 2 offers to continue or cancel, and any other type shows a single OK button that
        // only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
        builder.setTitle(getString(R.string.common_tip)).setMessage(message);
        if (type == 2) {
            builder.setPositiveButton(getString(R.string.common_goOn), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.cancel();
                    // Continuing rewrites the first entry with checkResult false and drops every
                    // other entry, so [A, B] becomes [A'], and then resubmits with the guard
                    // reset.
                    String dataStr = formDataStr.get(0);
                    JSONObject json;
                    try {
                        json = new JSONObject(dataStr);
                        json.put("checkResult", false);
                        formDataStr.clear();
                        CMPLog.i("noflow", json.toString());
                        formDataStr.add(json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sentCount = 0;
                    saveNoFlowForm(formDataStr);
                }
            });
            builder.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.cancel();
                }
            });
        } else {
            builder.setNegativeButton(getString(R.string.common_sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {// 响应事件
                    dialog.cancel();
                }
            });
        }
        dialog = builder.create();// 创建AlertDialog对象
        dialog.show();// 显示对话框
    }

    /**
     * Starts true and is cleared by initView when the server reports the form locked elsewhere. It
     * gates every unlock call.
     */
    private boolean hasLock = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases this screen's edit lock whenever the fragment is destroyed, on server 5.1.3 or
        // later.
        if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") >= 0 && hasLock) {
            WorkflowUtils.unlockFormData(moduleID, baseActivity, new WorkflowUtils.IWorkflowLock() {
                @Override
                public void lockResult(MResultMessage result) {
                    if (result.isSuccess()) {
                    }
                }

                @Override
                public void lockError() {

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code that the scan button uses. An empty or missing scan result is
        // ignored.
        if (requestCode == 110 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String scanResult = bundle.getString("result");
                if (scanResult != null && !"".equals(scanResult)) {
                    try {
                        // A result that parses as a JSON object is passed to barCodeFillBack as an
                        // object literal. Any other text is passed as a quoted string, and the
                        // first page's WebView receives it in both cases.
                        JSONObject json = new JSONObject(scanResult);
                        javaScript1.getWebView().loadUrl("javascript:barCodeFillBack(" + json.toString() + ")");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        javaScript1.getWebView().loadUrl("javascript:barCodeFillBack(" + JSONObject.quote(scanResult) + ")");
                    }

                }

            }
        }
    }

    /**
     * 表单处理异常弹框
     */
    private void showErrorDialog(M1Exception e) {
        // Cannot be dismissed by back or outside taps, so the only way out is OK, which closes the
        // activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.common_tip))
                .setMessage(e.getMessage())
                .setNegativeButton(getString(R.string.common_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        baseActivity.finish();
                    }
                }).create().show();

    }

}
