/*
 * Shows one workflow record (a collaboration or official document) in read/query mode. onCreate
 * copies the launch arguments into fields. onActivityCreated starts the asynchronous getFlow load
 * and fills the title header. The success callback stores the loaded record in flow, refreshes the
 * header, picks the start tab and builds the web content through the inherited adapters. It also
 * wires the form-script callbacks. The host then calls setViewContent once per tab, which lazily
 * loads the flow chart (getFlowNode, then handler, then showNode) or the document text. The
 * collect popup toggles the record's favourite state through collect and collectCancel. Fields
 * such as flow, javasCript and webContent are shared across all of these methods, so form
 * submission and favourites only work after a successful load.
 */
package com.rentedex.mobile.android.model.flow.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dianju.showpdf.DJContentView;
import com.rentedex.apps.m1.collaboration.parameters.MGetCollaborationParameter;
import com.rentedex.apps.m1.collaboration.vo.MCollaboration;
import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.content.MContent;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNode;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.MAsyncTask;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.m1.view.CollectPopwindow;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.flow.FlowBiz;
import com.rentedex.mobile.android.model.common.content.ContentFragment;
import com.rentedex.mobile.android.model.common.content.utils.OnContentNavigationClickUtils;
import com.rentedex.mobile.android.model.common.content.utils.ShowWebContent;
import com.rentedex.mobile.android.model.common.form.BaseRunJavaScript;
import com.rentedex.mobile.android.model.common.form.RunJavaScript;
import com.rentedex.mobile.android.model.common.form.entity.CheckFromError;
import com.rentedex.mobile.android.model.common.form.entity.ResultFromEntity;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.selector.utils.ContactRequestToView;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.LogM;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.common.view.TwoDScrollView;
import com.rentedex.mobile.android.model.common.view.showNode.DocumentNodeShowForA8;
import com.rentedex.mobile.android.model.common.view.showNode.utile.PxToDipUtile;
import com.rentedex.mobile.android.model.flow.FlowQueryShowActivity;
import com.rentedex.mobile.android.model.flow.FlowShowActivity;
import com.rentedex.mobile.android.model.from.FromAssDocActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The lint suppression covers the anonymous Handler below, which keeps a reference to the
 * fragment. onClick is empty, so the real interaction comes through navigation clicks, the popup
 * click and the script callbacks.
 */
@SuppressLint("HandlerLeak")
public class FlowQueryShowFragment extends ContentFragment implements
        OnContentNavigationClickUtils.OnContentNavigationClickListener, View.OnClickListener,
        CollectPopwindow.PopViewClickListener {

    /**
     * Argument bundle keys read in onCreate. The "from" key is required: without it onCreate posts
     * a notification and returns before reading anything else.
     */
    public static String C_iFlow_From = "from";
    public static String C_iFlow_AffairID = "affairID";
    public static String C_iFlow_SummaryID = "summaryID";
    public static String C_iFlow_ArchiveID = "archiveID";
    public static String C_iFlow_BaseObjectID = "baseObjectID";
    public static String C_sEdoc_isOnlyShowContent = "isOnlyShowContent";

    /**
     * Result code and extra keys used by getRelationResult when it hands the selected sub-data and
     * affair ID back to the calling activity.
     */
    public static int C_iFlow_Result_Code = 3200;
    public static String C_sFlow_Result_SelectContent_data = "sData";
    public static String C_sFlow_Result_SelectContent_Affid = "affid";

    /**
     * Header argument keys. onCreate reads the date, title, level, attachment, name and creator
     * keys only when the source is 1 to 4.
     */
    public static String C_iFlow_AffairState = "affairstate";
    public static String C_iFlow_CreatDate = "creatdate";
    public static String C_iFlow_Title = "title";
    public static String C_iFlow_Level = "level";
    public static String C_iFlow_HasAtt = "hasatt";
    public static String C_iFlow_CreatName = "creatname";
    public static String C_iFlow_CreatID = "creatid";
    public static String C_iFlow_IsTrack = "track";
    /**
     * Static, so it is shared by every instance. initData overwrites it with the govdoc type of
     * each record it loads, so the last load wins.
     */
    public static int mCollaborationType = -1;

    /**
     * Tab index forced when only the document text may be shown. It equals the index 2 that the
     * success callback picks when EdocDefaultShow is 1.
     */
    public final static int CONTENT_CONTENT = 0x02;

    /**
     * Source code of the record. It drives many branches: 1 to 4 fill the header from arguments, 8
     * takes its own success branch, 11 is persisted, 5 changes the favourite type, and 1, 2, 3, 4
     * and 7 allow handling.
     */
    private int form;
    private long affairID;
    private long summaryID = -1;
    /**
     * "-1" means no archive. isSuppHandler can return true only while this keeps that value.
     */
    private String archiveID = "-1";
    private String refColSummaryID = "-1";
    private String baseObjectID = "-1";
    private int tabIndex = 0; // 表单/正文 tab索引值
    View vTitle = null;
    TextView tvName = null, tvCrteatTime = null, tvTitle = null;
    ImageView ivHasAtt = null;
    AsyncImageView ivHandler = null;
    ImageView ivLevle = null;
    private TextView tvLev;
    private String date = "";// 创建时间
    private String title = "";
    private String name = "";
    private boolean hasAtt;
    private long createrID;
    private int level;
    /**
     * Form display style. It is sent to the server only when the server version is new enough, and
     * changeFromButtonOnClick switches it between "1" and "4".
     */
    private String style = "0";

    private MCollaboration flow;
    private ShowWebContent webContent; // 处理流程表单的webCont
    private ShowWebContent webContent4Zhengwen; // 处理公文正文的webCont
    RunJavaScript javasCript; // 流程表单与安卓的通信接口
    /**
     * Makes sure the parent receives the loaded record only once, even though getFlow can run
     * again after a style switch.
     */
    private boolean isFristLoad = true;
    /**
     * Latest load task, kept so onDestroyView can cancel it. Each call to getFlow replaces it.
     */
    MAsyncTask<Void, Integer, MCollaboration> taskGetFlow;
    // 正文文件阅读控件
    private DJContentView djContentView;
    // 是否只显示正文，仅供公文使用
    private boolean isOnlyShowContent = false;
    private boolean isEdoc = false;
    private boolean isEdocQuery = false;
    private CollectPopwindow popView;
    private boolean isHasModify;
    private boolean isChangeFromStyle = false;
    /**
     * Volatile because the Timer thread in setViewContent sets it back to true while the main
     * thread reads it.
     */
    private volatile boolean canViewQwqp = true;
    /**
     * The type last passed to setViewContent. It is 1 before any tab has been shown.
     */
    private int currentViewType = 1;
    /**
     * Form result string from the most recent submission handled by the callback installed in
     * getFlow.
     */
    private String fromResult;

    private String relationInitParam;
    private int moduleType;

    private View flowTableView;

    // 流程节点数据加载完成后显示流程图
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The only message code handled is 1, posted by getFlowNode after a successful load.
            switch (msg.what) {
            case 1:
                showNode();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Argument values are read with Bundle defaults, so missing IDs become 0 and missing flags
     * become false. The early return also skips setting isEdocQuery.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            if (!args.containsKey(C_iFlow_From)) {
                sendNotifacationBroad("未知来源");
                return;
            }
            this.form = args.getInt(C_iFlow_From);
            setFlowFrom(form);
            // For other sources the header fields stay empty until initData copies the server
            // values in.
            if (form == 3 || form == 1 || form == 4 || form == 2) {

                date = args.getString(C_iFlow_CreatDate);
                title = args.getString(C_iFlow_Title);
                level = args.getInt(C_iFlow_Level);
                hasAtt = args.getBoolean(C_iFlow_HasAtt);
                name = args.getString(C_iFlow_CreatName);
                createrID = args.getLong(C_iFlow_CreatID);

            }

            this.affairID = args.getLong(C_iFlow_AffairID);
            this.summaryID = args.getLong(C_iFlow_SummaryID);
            if (args.containsKey(C_iFlow_ArchiveID)) {
                this.archiveID = args.getString(C_iFlow_ArchiveID);
            }

            if (args.containsKey(C_iFlow_BaseObjectID)) {
                this.baseObjectID = args.getString(C_iFlow_BaseObjectID);
            }
            if (args.containsKey(FromAssDocActivity.C_sFromAssDoc_Select_RelationInitParam)) {
                this.relationInitParam = args.getString(FromAssDocActivity.C_sFromAssDoc_Select_RelationInitParam);
            }
            // The explicit false keeps a re-created fragment from holding an earlier value when
            // the key is absent.
            if (args.containsKey(C_sEdoc_isOnlyShowContent)) {
                this.isOnlyShowContent = args.getBoolean(C_sEdoc_isOnlyShowContent);
            } else {
                isOnlyShowContent = false;
            }
            // Both keys are read unconditionally. A bundle without them yields false and 0, and 0
            // matches none of the module types in initView's urgency list.
            this.isEdoc = args.getBoolean("isEdoc");
            this.moduleType = args.getInt("moduleType");
        }
        isEdocQuery = true;
    }

    /**
     * The listener is registered before the base class builds the view, so navigation callbacks
     * such as changeFromButtonOnClick reach this fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setaNavigationClickListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * getFlow only queues the asynchronous request, so the header views are found and filled from
     * the argument values first. The success callback later calls initView again with the server
     * values.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getFlow();
        vTitle = setContentTitleLayout(R.layout.view_common_title);

        tvName = (TextView) vTitle.findViewById(R.id.tv_flowlist_name);
        tvCrteatTime = (TextView) vTitle.findViewById(R.id.tv_flowlist_time);
        tvTitle = (TextView) vTitle.findViewById(R.id.tv_flowList_title);
        // Lets a title longer than the view scroll inside its TextView instead of being cut off.
        tvTitle.setMovementMethod(new ScrollingMovementMethod());
        ivHasAtt = (ImageView) vTitle.findViewById(R.id.iv_flowlist_att);
        ivHandler = (AsyncImageView) vTitle.findViewById(R.id.iv_flowlist_hander);
        ivLevle = (ImageView) vTitle.findViewById(R.id.iv_flowlist_lev);
        tvLev = (TextView) vTitle.findViewById(R.id.tv_lev);

        initView();
    }

    /**
     * Copies the server values over the header fields. The node permission name and description go
     * into the "curr_node" preferences. Any exception there, such as a missing permission object,
     * is only printed, so the header still updates. The creation date is turned into a relative
     * text by TransitionDate, and the collect popup is shown last because it reads flow.
     */
    private void initData() {
        if (flow != null) {
            try {
                // 获取当前节点的权限相关信息
                String nodeDesc = flow.getNodePermission().getDescription();
                String nodeName = flow.getNodePermission().getName();
                // 把相关信息保存到sharedPreferences文件中
                SharedPreferences sp = getActivity().getSharedPreferences("curr_node", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("node_desc", nodeDesc);
                editor.putString("node_name", nodeName);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            name = flow.getStartMemberName();
            date = TransitionDate.getDaysBeforeNow(flow.getCreateDate(), baseActivity);
            title = flow.getTitle();
            hasAtt = flow.isHasAttsFlag();
            createrID = flow.getStartMemberID();
            mCollaborationType = flow.getGovdocType();
            // 显示流程收藏
            showCollect();
        }
    }

    /**
     * Renders the header from fields and runs twice: once with argument values and once after
     * load. For the listed module types, levels 2 to 5 get the four urgency labels; for other
     * modules only 2 and 3 get importance labels. Any other level hides the label, and the level
     * icon is always hidden. For example, module 4 with level 3 shows the jiaji-background label,
     * while module 1 with level 3 shows the second importance label on the same background.
     */
    private void initView() {
        tvName.setText(name);
        tvCrteatTime.setText(date);
        tvTitle.setText(title);
        if (hasAtt) {
            ivHasAtt.setVisibility(View.VISIBLE);
        } else {
            ivHasAtt.setVisibility(View.INVISIBLE);
        }
        // 以下模块使用平急、加急、特急、特提这个次序级别
        if (moduleType == 4
                || moduleType == 19
                || moduleType == 21
                || moduleType == 40
                || moduleType == 22
                || moduleType == 23
                || moduleType == 24) {
            // LayoutParams参数设置参照的是父类RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
            // In these modules the title is pinned to the left edge of the parent RelativeLayout.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            tvTitle.setLayoutParams(params);

            switch (level) {
            case 1:
                ivLevle.setVisibility(View.GONE);
                tvLev.setVisibility(View.GONE);
                break;
            case 2:
                ivLevle.setVisibility(View.GONE);
                tvLev.setVisibility(View.VISIBLE);
                tvLev.setText("平急");
                tvLev.setBackgroundResource(R.drawable.bg_yuanjiao_level_pingji);
                break;
            case 3:
                ivLevle.setVisibility(View.GONE);
                tvLev.setVisibility(View.VISIBLE);
                tvLev.setText("加急");
                tvLev.setBackgroundResource(R.drawable.bg_yuanjiao_level_jiaji);
                break;
            case 4:
                ivLevle.setVisibility(View.GONE);
                tvLev.setVisibility(View.VISIBLE);
                tvLev.setText("特急");
                tvLev.setBackgroundResource(R.drawable.bg_yuanjiao_level_teji);
                break;
            case 5:
                ivLevle.setVisibility(View.GONE);
                tvLev.setVisibility(View.VISIBLE);
                tvLev.setText("特提");
                tvLev.setBackgroundResource(R.drawable.bg_yuanjiao_level_teti);
                break;
            default:
                ivLevle.setVisibility(View.GONE);
                tvLev.setVisibility(View.GONE);
                break;
            }

        } else {
            switch (level) {
            case 1:
                ivLevle.setVisibility(View.GONE);
                tvLev.setVisibility(View.GONE);
                break;
            case 2:
                ivLevle.setVisibility(View.GONE);
                tvLev.setVisibility(View.VISIBLE);
                tvLev.setText("重要");
                tvLev.setBackgroundResource(R.drawable.bg_yuanjiao_level_pingji);
                break;
            case 3:
                ivLevle.setVisibility(View.GONE);
                tvLev.setVisibility(View.VISIBLE);
                tvLev.setText("非常重要");
                tvLev.setBackgroundResource(R.drawable.bg_yuanjiao_level_jiaji);
                break;
            default:
                ivLevle.setVisibility(View.GONE);
                tvLev.setVisibility(View.GONE);
                break;
            }

        }
        ivHandler.setDefaultImageResource(R.drawable.ic_head_img);
        // The avatar and contact card need the loaded record, so the first call before the load
        // shows only the default head image.
        if (flow != null) {
            ContactRequestToView.showContatCard(ivHandler, flow.getStartMemberID());
            ivHandler.setHandlerInfo(createrID + "", flow.getIcon());
        }

    }

    /**
     * 点击表单样式切换按钮
     */
    @Override
    public void changeFromButtonOnClick() {
        // Any style other than "1", including the initial "0", becomes "1", and "1" becomes "4".
        // The new style is saved first, then the form is submitted temporarily. The view is
        // switched or reloaded only inside the callback of changeFromStyleSubmitFrom.
        style = getFormStyle();

        if (style.equals("1")) {
            style = "4";
        } else {
            style = "1";
        }
        setFormStyle(style);
        changeFromStyleSubmitFrom();
    }

    /**
     * Builds the request with a fixed size of 20 and from 17, plus the current IDs. The hosting
     * activity's intent must carry a "data" bundle for the operation ID. The argument array order
     * must match what FlowBiz.getCollaborationFromOther expects, because MultiVersionController
     * resolves that method by name.
     */
    private void getFlow() {

        MGetCollaborationParameter param = new MGetCollaborationParameter();
        param.setSize(20);
        param.setFrom(17);
        param.setAffairID(affairID);
        param.setSummaryID(summaryID);
        param.setArchiveID(archiveID);
        param.setBaseObjectID(baseObjectID);
        // 传递操作ID
        Bundle data = getActivity().getIntent().getBundleExtra("data");
        param.setOperationID(data.getString("operationID"));
        // Versions are compared part by part as numbers. A server
        // version "6.0" compares above "5.6.1". The braceless if guards only the log call.
        if (HttpConfigration.compareVersion("5.1.2", HttpConfigration.C_sServerversion) < 0)
            LogM.i("from=" + form + "\n   " + "affairID" + affairID + "\n    " + "summaryID" + summaryID + "\n   "
                    + "archiveID" + archiveID + "\n   " + "baseObjectID" + baseObjectID);
        // Holds when the server version is 5.6.1 or later, so older servers receive no style
        // value.
        if (HttpConfigration.compareVersion("5.6.1", HttpConfigration.getC_sServerversion()) <= 0) {
            param.setStyle(style);
        }
        Object[] loginParms = new Object[] { param, baseActivity };
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(FlowBiz.class,
                "getCollaborationFromOther", null);

        taskGetFlow = baseActivity.execute_asy(methodInfo, loginParms, new BizExecuteListener<MCollaboration>(
                baseActivity) {

            @Override
            public void error(M1Exception e) {
                // Code "10000" goes to the base listener's own error handling, and every other
                // code opens the dialog.
                if ("10000".equals(e.getCode())) {
                    super.error(e);
                } else {
                    showErrorDialog(e);
                }
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // The progress bar is optional in the layout, so it is only shown when the view
                // exists.
                if (findViewById(R.id.web_pb) != null) {
                    findViewById(R.id.web_pb).setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void sucess(MCollaboration result) {

                // A null result changes nothing, and the header keeps its argument values.
                if (result != null) {
                    flow = result;
                    // The server's affair ID replaces the argument value, so later favourite and
                    // flow-chart requests use it.
                    affairID = flow.getAffairID();
                    setOperationID(result.getRightID());
                    initData();
                    initView();

                    // Only sources 1, 2, 3, 4, 7 and 11 keep the server flow state. For example,
                    // source 8 always gets -100.
                    if (form != 1 && form != 2 && form != 3
                            && form != 4 && form != 7
                            && 11 != form) {
                        // 其他来源将流程状态置为-100
                        flow.setFlowState(-100);
                    }
                    // Source 11 is persisted in the FlowInfo preferences for other screens to
                    // read.
                    if (form == 11) {
                        SharedPreferences shared = baseActivity.getSharedPreferences("FlowInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = shared.edit();
                        editor.putInt("FlowInfo_FromSource", form);
                        editor.commit();
                    }
                    // Overwrites the server's handle flag with the local rule. For waiting-to-send
                    // and pending affairs the rule returns the server flag unchanged.
                    if (isSuppHandler(result, form, archiveID)) {
                        flow.setSupportHandle(true);
                    } else {
                        flow.setSupportHandle(false);
                    }

                    // Source 8 differs from the other sources in three ways. It passes
                    // relationInitParam to the form adapter and can notify the parent to select
                    // content. It installs no submission callbacks, never hands flow to the
                    // parent, and stores no belongUserId.
                    if (form == 8) {

                        boolean isEdoc = result.getGovdocType() > 0 ? true : false;

                        if (isEdoc) {
                            // Tab selection is the same in both branches. Content-only forces 2.
                            // With a sign sheet, FormDefaultShow 1, EdocDefaultShow 2 and a first
                            // read, the tab becomes 3; the same case without a first read becomes
                            // 0. EdocDefaultShow 1 picks 2 on first read and 0 otherwise. Because
                            // one test needs EdocDefaultShow 2 and the other 1, at most one of
                            // them changes tabIndex.
                            tabIndex = isOnlyShowContent ? CONTENT_CONTENT : tabIndex;
                            // 公文是否存在签批单
                            boolean showQWQP = false;
                            if (flow.getEdocQianPiRelationVo() != null && !isOnlyShowContent) {
                                showQWQP = true;
                                if (result.getNodePermission() != null
                                        && result.getNodePermission().getFormDefaultShow() == 1
                                        && result.getNodePermission().getEdocDefaultShow() == 2
                                        && baseActivity instanceof FlowQueryShowActivity) {
                                    FlowQueryShowActivity flowActivity = (FlowQueryShowActivity) baseActivity;
                                    if (flowActivity.isFirstReadAPI) {
                                        tabIndex = 3;
                                    } else {
                                        tabIndex = 0;
                                    }
                                }
                            }

                            if (result.getNodePermission() != null && result.getNodePermission().getEdocDefaultShow() == 1
                                    && baseActivity instanceof FlowQueryShowActivity) {
                                FlowQueryShowActivity flowActivity = (FlowQueryShowActivity) baseActivity;
                                if (flowActivity.isFirstReadAPI) {
                                    tabIndex = 2;
                                } else {
                                    tabIndex = 0;
                                }
                            }
                            webContent = setFlowContentAdapter4Edoc(flow, null, true, tabIndex, isOnlyShowContent,
                                    showQWQP);
                        } else {
                            webContent = setFlowContentAdapter(flow, relationInitParam);
                            javasCript = getJavaScript();
                            // A relation parameter ending in "s" or "S" asks the parent to switch
                            // into content selection. For example, "abcS" triggers it and "abc"
                            // does not.
                            if (relationInitParam != null
                                    && relationInitParam.substring(relationInitParam.length() - 1).equalsIgnoreCase("s")
                                    && notifaInterface != null) {
                                notifaInterface.notifaMainActivity("selectContent");
                            }
                        }

                    } else {
                        boolean isEdoc = result.getGovdocType() > 0 ? true : false;
                        if (isEdoc) {
                            tabIndex = isOnlyShowContent ? CONTENT_CONTENT : tabIndex;
                            // 公文是否存在签批单
                            boolean showQWQP = false;
                            if (flow.getEdocQianPiRelationVo() != null && !isOnlyShowContent) {
                                showQWQP = true;
                                if (result.getNodePermission() != null
                                        && result.getNodePermission().getFormDefaultShow() == 1
                                        && result.getNodePermission().getEdocDefaultShow() == 2
                                        && baseActivity instanceof FlowQueryShowActivity) {
                                    FlowQueryShowActivity flowActivity = (FlowQueryShowActivity) baseActivity;
                                    if (flowActivity.isFirstReadAPI) {
                                        tabIndex = 3;
                                    } else {
                                        tabIndex = 0;
                                    }
                                }
                            }

                            if (result.getNodePermission() != null && result.getNodePermission().getEdocDefaultShow() == 1
                                    && baseActivity instanceof FlowQueryShowActivity) {
                                FlowQueryShowActivity flowActivity = (FlowQueryShowActivity) baseActivity;
                                if (flowActivity.isFirstReadAPI) {
                                    tabIndex = 2;
                                } else {
                                    tabIndex = 0;
                                }
                            }
                            webContent = setFlowContentAdapter4Edoc(flow, null, true, tabIndex, isOnlyShowContent,
                                    showQWQP);
                        } else {
                            webContent = setFlowContentAdapter(flow, null);
                        }
                        // Every non-8 source gets the form script, whether the record is an
                        // official document or a plain form.
                        javasCript = getJavaScript();
                        // 提交表单，提交表单成功后
                        javasCript.setComTodo(new BaseRunJavaScript.ComplieTodo() {

                            @Override
                            public void todo(LinkedHashMap<String, Object> paramMap, Object data) {
                                if (data == null)
                                    return;
                                ResultFromEntity resultEntity = (ResultFromEntity) data;
                                fromResult = resultEntity.getFormResult();
                                if (notifaInterface != null) {
                                    notifaInterface.notifaMainActivity(resultEntity);
                                }
                                LogM.i(fromResult);
                            }
                        });
                        javasCript.setComOthersTodo(new BaseRunJavaScript.ComplieOthersTodo() {

                            @Override
                            public void todo(LinkedHashMap<String, Object> paramMap) {
                                // Only script command "17" is forwarded to the parent, as the
                                // value true.
                                if (paramMap != null
                                        && "17".equals(paramMap.get("command").toString())) {
                                    notifaInterface.notifaMainActivity(true);
                                }
                            }
                        });
                        // 第一次获取协同的消息后，将协同发送给父view
                        if (notifaInterface != null) {
                            // Runs after the record is loaded, so the parent receives a fully
                            // prepared flow object, and only for the first load.
                            if (isFristLoad) {
                                notifaInterface.notifaMainActivity(flow);
                                isFristLoad = false;
                            }
                        }
                        // 把流程所属用户id保存到缓存，文件名为：Flow4Signature
                        long currentUserId = -1L;
                        if (flow.getBelongUserID() != null) {
                            currentUserId = flow.getBelongUserID();
                            if (currentUserId == 0) {
                                currentUserId = -1L;
                            }
                        }
                        SharedPreferences flowShared = baseActivity.getSharedPreferences("Flow4Signature", Context.MODE_PRIVATE);
                        flowShared.edit().putLong("belongUserId", currentUserId).commit();
                    }
                }
            }

        });
    }
    
    /**
     * 添加正文-修改按钮
     */
    public void addModifyButton() {
        this.isHasModify = true;
        if (webContent != null) {
            webContent.addModifyButton();
        }
        if (webContent4Zhengwen != null) {
            webContent4Zhengwen.addModifyButton();
        }
    }

    /**
     * Skips the dialog when the fragment is no longer attached to its activity. On confirm, code
     * "-2004" closes the activity and every other code asks it to refresh with 111.
     */
    private void showErrorDialog(final M1Exception e) {
        if(!isAdded()){
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(baseActivity);
        dialog.setTitle(getString(R.string.common_tip)).setMessage(e.getMessage())
                .setNegativeButton(getString(R.string.common_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (e.getCode().equals("-2004")) {
                            baseActivity.finish();
                        } else {
                            baseActivity.onRefresh(111);
                        }
                    }
                }).create().show();
    }

    /**
     * 临时提交流程表单
     */
    public void temporaryFrom() {
        // Mode 2 is the temporary submission. Its result goes to whichever submission handler is
        // installed at that moment. javasCript is only set after a successful load.
        isChangeFromStyle = false;
        javasCript.sendForm(2);
    }

    /**
     * Validates the form by a temporary submission before switching styles. The handler installed
     * here stays in place for later submissions.
     */
    private void changeFromStyleSubmitFrom() {
        isChangeFromStyle = true;
        javasCript.setComTodo(new BaseRunJavaScript.ComplieTodo() {

            @Override
            public void todo(LinkedHashMap<String, Object> paramMap, Object data) {

                // No result or no error list means the switch cannot go ahead. The user is told
                // and the progress bar is hidden.
                if (data == null) {
                    sendNotifacationBroad(getString(R.string.coll_fromResult_null));
                    if (v.findViewById(R.id.web_pb) != null) {
                        v.findViewById(R.id.web_pb).setVisibility(View.GONE);
                    }
                    return;
                }
                ResultFromEntity resultEntity = (ResultFromEntity) data;
                List<CheckFromError> errorList = resultEntity.getErrorList();
                if (errorList != null) {
                    for (CheckFromError eItem : errorList) {

                        // Only errors of type 1 that are actually raised block the switch. The
                        // first such error is reported, and other error types are ignored.
                        if (eItem.getErrorType() == 1) {
                            if (eItem.isAriseError()) {
                                sendNotifacationBroad(eItem.getErrorMsg());
                                if (v.findViewById(R.id.web_pb) != null) {
                                    v.findViewById(R.id.web_pb).setVisibility(View.GONE);
                                }
                                return;// 是表单验证错误，就不能切换流程显示样式
                            }
                        }
                    }

                    // 没有表单验证错误时切换显示
                    int contentIndex = getContentIndex();
                    // A non-zero content index re-renders the current content in place. Index 0
                    // reloads the whole record, so the server can return the form in the new
                    // style.
                    if (contentIndex != 0) {
                        if (findViewById(R.id.web_pb) != null) {
                            findViewById(R.id.web_pb).setVisibility(View.VISIBLE);
                        }
                        showContentByIndex(webContent, contentIndex);
                    } else {
                        getFlow();
                    }
                } else {
                    sendNotifacationBroad(getString(R.string.coll_fromResult_null));
                    if (v.findViewById(R.id.web_pb) != null) {
                        v.findViewById(R.id.web_pb).setVisibility(View.GONE);
                    }
                }
            }

        });
        javasCript.sendForm(2);
    }

    /**
     * 立即提交表单
     */
    public void getResult() {
        // Mode 1 is the immediate submission, handled by the currently installed submission
        // handler.
        javasCript.sendForm(1);
    }

    /**
     * Installs a handler that reads data, then its "selectResult", then "subData". It serialises
     * that to JSON and returns it with result code 3200 and the affair ID, then finishes the
     * activity. If the JSON conversion fails, only a notification is shown and the activity stays
     * open. The script is then asked for the relation result of this summary.
     */
    public void getRelationResult() {
        javasCript.setComTodo(new BaseRunJavaScript.ComplieTodo() {

            @SuppressWarnings("unchecked")
            @Override
            public void todo(LinkedHashMap<String, Object> paramMap, Object data) {

                LinkedHashMap<String, Object> selectResultCom = (LinkedHashMap<String, Object>) data;
                Object selectResult = selectResultCom.get("selectResult");
                try {
                    String subData = JSONUtil
                            .writeEntityToJSONString(((LinkedHashMap<String, Object>) selectResult).get("subData"));
                    // 设置返回
                    Intent intent = new Intent();
                    intent.putExtra(C_sFlow_Result_SelectContent_data, subData);
                    intent.putExtra(C_sFlow_Result_SelectContent_Affid, flow.getAffairID());
                    baseActivity.setResult(C_iFlow_Result_Code, intent);
                    baseActivity.finish();
                } catch (M1Exception e) {
                    baseActivity.sendNotifacationBroad("转化选择的数据出错");
                }
            }

        });
        javasCript.getRelationResult(flow.getSummaryID());
    }

    @Override
    public void onDestroyView() {
        if (!taskGetFlow.isCancelled()) {
            taskGetFlow.cancel(true);
        }
        super.onDestroyView();
    }

    /**
     * Called for each tab view: type 3 is the flow chart, 2 the document text, 1 the form and 5
     * the sign sheet. The type is recorded first, so getCurrentViewType reflects the tab even when
     * nothing else happens.
     */
    @Override
    public void setViewContent(int type, View v) {
        this.currentViewType = type;
        if (type == 3) {
            flowNodeView = v;
            // Content-only mode replaces the chart area with a no-permission message and never
            // loads nodes.
            if (isOnlyShowContent) {
                flowNodeView.findViewById(R.id.rl_content_loadflow).setVisibility(View.GONE);
                LinearLayout llFlow = (LinearLayout) flowNodeView.findViewById(R.id.ll_flow);
                llFlow.removeAllViews();
                TextView textView = new TextView(baseActivity);
                textView.setText(getString(R.string.document_show_noperm_check_flow));
                llFlow.addView(textView);
            } else if (!ifLoadFlow && flowNode == null) {
                getFlowNode();
            }
        } else if (type == 2) {
            if (flow != null) {
                // The first content's type is switched only while the view is built, then
                // restored. An attachment gives 4 and HTML gives 3, so HTML wins when both exist.
                // For example, type 1 with both becomes 3 for showEdocContent and then 1 again.
                MContent content = flow.getContent().get(0);
                int temType = content.getType();
                if (content.getAttContent() != null) {
                    content.setType(4);
                }
                if (content.getHtmlContent() != null) {
                    content.setType(3);
                }
                // The text is rebuilt only for a different container view. The modify button is
                // re-added if it was requested before.
                if (edocContentView == null || edocContentView != v) {
                    webContent4Zhengwen = showEdocContent(content, (ViewGroup) v);
                    if (isHasModify) {
                        addModifyButton();
                    }
                }
                content.setType(temType);
                edocContentView = v;
            }
        } else if (type == 1) {
            flowTableView = v;
            if (isOnlyShowContent) {
                flowTableView.findViewById(R.id.web_pb).setVisibility(View.GONE);
                LinearLayout llFlow = (LinearLayout) flowTableView.findViewById(R.id.ll_content_webviews);
                llFlow.removeAllViews();
                TextView textView = new TextView(baseActivity);
                textView.setText(getString(R.string.document_show_noperm_check_flow_table));
                llFlow.addView(textView);
            }
        } else if (type == 5) {
            if (baseActivity instanceof FlowQueryShowActivity) {
                FlowQueryShowActivity flowActivity = (FlowQueryShowActivity) baseActivity;
                // Opens the sign sheet by clicking the activity's right bar button. It is
                // throttled: the flag blocks further clicks for 2000 ms until the timer thread
                // resets it, and cancelling the timer ends that thread.
                if (flowActivity.barRight != null && canViewQwqp) {
                    canViewQwqp = false;
                    flowActivity.barRight.performClick();
                    // 设置查看签批单按钮2秒可点
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            canViewQwqp = true;
                            timer.cancel();
                        }
                    }, 2000);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 关闭预览
        if (djContentView != null) {
            djContentView.saveFile("");
            djContentView.disposeResource();
            djContentView = null;
        }
        // 返回正文文件读取
        if (resultCode == FlowQueryShowActivity.QWQP_RESULT_CODE) {
            String filePath = data.getStringExtra("filePath");
            LinearLayout ll = (LinearLayout) findViewById(R.id.ll_doc_content_qwqp);
            ll.removeAllViews();
            // 预览
            djContentView = new DJContentView(getActivity());
            djContentView.openTempFile(filePath);
            ll.addView(djContentView);
        }

    }

    public int getCurrentViewType() {
        return currentViewType;
    }

    /**
     * 流程节点窗口
     */
    private View flowNodeView;
    private boolean ifLoadFlow = false;
    private MFlowNode flowNode;
    private View edocContentView;// 上次生成的公文正文view，用于比较是否需要重新生成

    /**
     * The eight arguments must stay in the order FlowBiz.getFlowNode expects. Kind 4 is used for
     * official documents and 1 otherwise, followed by the IDs, source, archive, base object,
     * related summary and the activity.
     */
    private void getFlowNode() {
        ifLoadFlow = true;
        Object[] loginParms = new Object[8];
        loginParms[0] = isEdoc ? 4 : 1;
        loginParms[1] = summaryID;
        loginParms[2] = affairID;
        loginParms[3] = form;
        loginParms[4] = archiveID;
        loginParms[5] = baseObjectID;
        loginParms[6] = refColSummaryID;
        loginParms[7] = baseActivity;
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(FlowBiz.class, "getFlowNode", null);
        baseActivity.execute_asy(methodInfo, loginParms, new BizExecuteListener<MFlowNode>(baseActivity) {

            @Override
            public void sucess(MFlowNode result) {
                if (result != null) {
                    // showNode reads flowNode when the message is handled, not when it is sent.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                    flowNode = result;
                }
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                ifLoadFlow = false;
                flowNodeView.findViewById(R.id.rl_content_loadflow).setVisibility(View.GONE);

            }
        });
    }

    /**
     * Without nodes it adds a plain text notice. Otherwise the chart is at least screen-wide and
     * as tall as the node view reports. For example, a 1080 px screen with a 1500 px chart makes
     * the view 1500 px wide.
     */
    private void showNode() {
        LinearLayout llFlow = (LinearLayout) flowNodeView.findViewById(R.id.ll_flow);
        if (flowNode == null || flowNode.getNodes() == null || flowNode.getNodes().size() < 1) {
            TextView textView = new TextView(baseActivity);
            textView.setText("无流程数据");
            llFlow.addView(textView);
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        baseActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        TwoDScrollView twoS = (TwoDScrollView) flowNodeView.findViewById(R.id.tsc_flow);
        int screenWidth = dm.widthPixels;
        int temp = PxToDipUtile.dip2px(baseActivity, 100);
        DocumentNodeShowForA8 nodeView = new DocumentNodeShowForA8(baseActivity, flowNode, flowNode.getCurrentNodeID(),
                null, false, flow.getStartMemberID(), form);
        if (nodeView.getCurrentViewWeith() > screenWidth) {
            screenWidth = nodeView.getCurrentViewWeith();
        }
        nodeView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, nodeView.getCurrentViewHight()));
        llFlow.getLayoutParams().height = nodeView.getCurrentViewHight();
        llFlow.getLayoutParams().width = screenWidth;
        llFlow.addView(nodeView);
        // The scroll offset is half of 100dp horizontally, and vertically it centres the chart. At
        // density 2, temp is 200 px. With a chart 1000 px high and a 600 px view, the target is x
        // = 100 and y = 1000 / 2 - 300 = 200.
        twoS.smoothScrollTo(temp / 2, nodeView.getCurrentViewHight() / 2 - twoS.getHeight() / 2);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Returns true only when there is no archive and the source is 1, 2, 3, 4 or 7. Sent and done
     * affairs need flow state 2. Waiting-to-send and pending affairs keep the record's own flag,
     * and every other state gives false.
     */
    private boolean isSuppHandler(MCollaboration flow, int from, String archiveID) {
        boolean isSuppHandler = false;
        if (archiveID.equals("-1")) {

            if (form == 1 || form == 2 || form == 3
                    || form == 4 || form == 7) {
                switch (flow.getAffairState()) {
                case MConstant.C_iAffairState_Sent:
                case MConstant.C_iAffairState_Done:
                    if (2 == flow.getFlowState()) {
                        isSuppHandler = true;
                    }
                    break;
                case MConstant.C_iAffairState_WaitSend:
                case MConstant.C_iAffairState_Pending:
                    isSuppHandler = flow.isSupportHandle();
                    break;
                default:
                    break;
                }
            }
        }
        return isSuppHandler;
    }

    /**
     * Shows the popup for collect state 1 or 2, except for affairs waiting to be sent. A popup
     * that is already showing is not recreated.
     */
    private void showCollect() {
        if ((flow.getCollectState() == 1 || flow.getCollectState() == 2) && flow.getAffairState() != MConstant.C_iAffairState_WaitSend) {
            if (popView == null || !popView.isShowing()) {
                popView = new CollectPopwindow(getActivity(), getHandView(), this, flow.getCollectState());
                popView.showViwe();
            }
        }
    }

    /**
     * Popup clicks stay disabled until the request's error or success callback re-enables them.
     * State 1 collects, and any other state cancels.
     */
    @Override
    public void popClick() {
        popViewClickAble(false);
        if (flow.getCollectState() == 1) {
            collect();
        } else {
            collectCancel();
        }
    }

    private void changeCollectViewBackground() {
        popView.showCollectViweBackground(flow.getCollectState());
    }

    private void popViewClickAble(boolean state) {
        popView.popViewClickAble(state);
    }

    /**
     * Does nothing until a record has been loaded.
     */
    public void reShowCollect() {
        if (flow != null) {
            showCollect();
        }
    }

    public void dismissCollect() {
        if (popView != null) {
            popView.popViewDismiss();
        }
    }

    /**
     * Favourite type: 3 for source 5, 4 for official documents, 1 otherwise. For example, source 2
     * with govdoc type 0 sends 1. The third argument is fixed at 3.
     */
    private void collect() {
        // 收藏类型：来源为5时取3，公文取4，其他取1
        Object[] loginParms = new Object[4];
        loginParms[0] = affairID;
        loginParms[1] = form == 5 ? 3 : (flow.getGovdocType() > 0 ? 4 : 1);
        loginParms[2] = 3;
        loginParms[3] = baseActivity;
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(FlowBiz.class, "collect", null);
        baseActivity.execute_asy(methodInfo, loginParms, new BizExecuteListener<MResultMessage>(baseActivity) {

            @Override
            public void error(M1Exception e) {
                popViewClickAble(true);
                if ("10000".equals(e.getCode())) {
                    super.error(e);
                } else {
                    showErrorDialog(e);
                }
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public void sucess(MResultMessage result) {
                popViewClickAble(true);
                // A successful collect sets state 2, so the next popup click cancels. A failure
                // shows the server's message and keeps the old state.
                if (result.isSuccess()) {
                    flow.setCollectState(2);
                    changeCollectViewBackground();
                    Toast.makeText(getActivity(), getString(R.string.collect_sucess), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

    /**
     * Source 5 sends type 3, and every other source sends -1.
     */
    private void collectCancel() {
        Object[] loginParms = new Object[3];
        loginParms[0] = affairID;
        loginParms[1] = form == 5 ? 3 : -1;
        loginParms[2] = baseActivity;
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(FlowBiz.class, "collectCancel", null);
        baseActivity.execute_asy(methodInfo, loginParms, new BizExecuteListener<MResultMessage>(baseActivity) {

            @Override
            public void error(M1Exception e) {
                popViewClickAble(true);
                if ("10000".equals(e.getCode())) {
                    super.error(e);
                } else {
                    showErrorDialog(e);
                }
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public void sucess(MResultMessage result) {

                popViewClickAble(true);
                // A successful cancel sets state 1, so the next popup click collects again.
                if (result.isSuccess()) {
                    flow.setCollectState(1);
                    changeCollectViewBackground();
                    Toast.makeText(getActivity(), getString(R.string.cancel_collect_sucess), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

        });
    }
}
