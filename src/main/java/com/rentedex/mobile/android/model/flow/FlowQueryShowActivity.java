/*
 * Shows one collaboration or government document record in a query screen and drives the actions
 * allowed on it. onCreate reads the "data" bundle and adds FlowQueryShowFragment. The fragment
 * later calls notifaMainActivity with the loaded MCollaboration, and that call builds the bottom
 * handling bar (init) and the action bar buttons (initShowFlowButon) from the affair state, the
 * source code "form" and server support. A ViewFlipper switches between the content view (child 0)
 * and the processing form (child 1, FlowProcessFragment). Leaving the screen releases server locks
 * unless isLegal was set first. The static fields are shared by every instance of the screen.
 */
package com.rentedex.mobile.android.model.flow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rentedex.apps.m1.collaboration.vo.MCollaboration;
import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.opinion.MComment;
import com.rentedex.apps.m1.common.vo.opinion.MSupplementInfo;
import com.rentedex.apps.m1.common.vo.workflow.MHandleOperationElement;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.m1.utils.file.FilePathUtils;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.workflow.WorkflowManager;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseNotifaMainActivityInterface;
import com.rentedex.mobile.android.model.common.attachment.download.AttDownloadManager;
import com.rentedex.mobile.android.model.common.attachment.download.utils.FileUtils;
import com.rentedex.mobile.android.model.common.attachment.third.AttDownLoad;
import com.rentedex.mobile.android.model.common.attachment.third.AttEntity;
import com.rentedex.mobile.android.model.common.content.adapter.ContentAdapterManager;
import com.rentedex.mobile.android.model.common.content.adapter.impl.ContentAdapterManagerImpl;
import com.rentedex.mobile.android.model.common.form.entity.ResultFromEntity;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.SingnatureControl;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.LogM;
import com.rentedex.mobile.android.model.edoc.dj.OpenFileActivity2;
import com.rentedex.mobile.android.model.edoc.fragment.EdocShowFragment;
import com.rentedex.mobile.android.model.flow.fragment.FlowProcessFragment;
import com.rentedex.mobile.android.model.flow.fragment.FlowQueryShowFragment;
import com.rentedex.mobile.android.model.flow.fragment.FlowReopinionFragment;
import com.rentedex.mobile.android.model.flow.fragment.FlowShowFragment;
import com.rentedex.mobile.android.model.flow.fragment.FlowSupplementFragment;
import com.rentedex.mobile.android.model.flow.utile.FlowSendUtiles;
import com.rentedex.mobile.android.model.flow.utile.FlowUtile;
import com.rentedex.mobile.android.model.flow.view.FlowFastHanderView;
import com.rentedex.mobile.android.model.flow.view.FlowProcessHanderView;
import com.rentedex.mobile.android.model.flow.view.FlowTrackHanderView;
import com.rentedex.mobile.android.model.template.TemplateShowActivity;
import com.rentedex.mobile.android.model.uc.common.DateUtil;
import com.rentedex.mobile.android.model.workflow.utils.WorkflowUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the notification target for its fragments and as the single click listener for the
 * action bar, the handling bar and the signing buttons. Nearly every decision reads the
 * collaboration field, so most methods are meaningful only after the fragment has delivered a
 * loaded MCollaboration.
 */
public class FlowQueryShowActivity extends ActionBarBaseActivity implements BaseNotifaMainActivityInterface, View.OnClickListener {

    /**
     * Request code for the signing viewer (OpenFileActivity2); it is started from both the
     * cached-file branch and the download branch of onClick.
     */
    public static final int QWQP_REQUEST_CODE = 1122;
    /**
     * When a result arrives with this code, onActivityResult hands it to frShow.
     */
    public static final int QWQP_RESULT_CODE = 1133;

    /**
     * Static, so it outlives the activity. onCreate resets it to null, and while it is null
     * initShowFlowButon deletes any cached ".aip" copies of the signing file.
     */
    public static String qp_file_id = null;

    // 当前摘要ID
    public static Long currentSummaryId = -1L;

    // 意见 key：id
    public static Map<Long, Map<String, String>> yijianMap = new HashMap<Long, Map<String, String>>();

    /**
     * Added in onCreate only when the bundle holds the source key; later methods dereference it
     * directly.
     */
    private FlowQueryShowFragment frShow = null;
    /**
     * Extras taken from the launching intent under "data". The supplement branch of onClick adds
     * the summary id to this same bundle before passing it on.
     */
    private Bundle bundle;

    /**
     * Fetched in onCreate; init and initShowFlowButon rewrite its title and right buttons after
     * each collaboration notification.
     */
    private ActionBarBaseActivity.M1ActionBar actionBar = null;

    /*协同表单展现*/
    private LinearLayout llHanderBar;
    /**
     * Child 0 holds the content and child 1 the processing form; the back logic and the handle
     * actions switch between them.
     */
    private ViewFlipper vfFlowContent;
    /**
     * Created lazily and reused by init and initOperation. flowShowBack reads its action list to
     * release process locks for done or sent affairs.
     */
    private FlowTrackHanderView backCancelView;
    /**
     * Created in initOperation for pending affairs; unlockAllHandle releases the handle list it
     * reports.
     */
    private FlowProcessHanderView handerVieww;
    /**
     * Right action bar button whose meaning depends on affairState, or is forced to the supplement
     * case for form 11 when the start member matches.
     */
    private Button handle;  // 处理
    private Button btnForward; //转发
    /**
     * Confirm button, added only after the fragment sends the "selectContent" string; its click
     * asks frShow for the relation result.
     */
    private Button selectOK;
    /**
     * Copied from the collaboration in init; onClick, initShowFlowButon and initOperation branch
     * on it.
     */
    private int affairState;

    /*协同表单业务*/
    private MCollaboration collaboration;
    /**
     * Null until initOperation builds it for a pending affair or the non-form branch of
     * exitConfirm replaces it. closeInput and handlerProcess call it without a null check, so they
     * require it to exist.
     */
    private FlowProcessFragment fgProcess;
    /**
     * Operation list from the server, kept so that a rebuilt FlowProcessFragment gets the same
     * operations.
     */
    private MList<MHandleOperationElement> operationList;

    /**
     * Created only when the user confirms sending in exitConfirm2, so later activity results can
     * be forwarded to it.
     */
    private FlowSendUtiles flowUtiles = null;

    /**
     * Source code read from the bundle; stays -1 when the key is absent. The values 3, 7 and 11
     * enable lock checks, unlock calls, the form-3 opinion-map reset and the supplement shortcut.
     */
    private int form = -1;

    // 为 true 时销毁页面不再解锁
    private boolean isLegal = false;
    // 是否只显示正文
    private boolean isOnlyShowContent = false;

    /**
     * Cleared when any Boolean notification arrives; initOperation reapplies it to a process
     * fragment that is created later.
     */
    private boolean isShowOpinion = true;
    // 签批签批区图标
    public Button barRight;
    /**
     * Return icon; its click goes through flowShowBack before the activity unlocks and finishes.
     */
    private ImageView barLeft;

    /**
     * Stored by handlerProcess and read back through getHandlerType.
     */
    private int mHandlerType;

    /**
     * Whatever message arrives, it clicks barRight. This lets the background thread in
     * notifaMainActivity start the signing flow on the thread that created this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (barRight != null) {
                barRight.performClick();
            }
        }
    };

    /**
     * Public and per instance; the first time the automatic-signing conditions match, it is set to
     * false so the signing screen opens automatically at most once.
     */
    public boolean isFirstReadAPI = true; // 是否第一次打开签批区图标

    /**
     * Requires the "data" bundle to hold the source key. Without the key, or without an intent,
     * the screen marks itself legal (so onDestroy skips unlocking) and finishes at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_show);
        // The handling bar starts hidden and is handed to the fragment, which can change its
        // visibility once content is shown.
        llHanderBar = (LinearLayout) this.findViewById(R.id.ll_flow_hander_bar);
        llHanderBar.setVisibility(View.GONE);
        vfFlowContent = (ViewFlipper) findViewById(R.id.vf_flow_content);

        Intent intent = getIntent();

        if (intent != null) {
            bundle = intent.getBundleExtra("data");
            if (bundle.containsKey(FlowShowFragment.C_iFlow_From)) {
                form = bundle.getInt(FlowShowFragment.C_iFlow_From);

                if (bundle.containsKey(EdocShowFragment.C_sEdoc_isOnlyShowContent)) {
                    isOnlyShowContent = bundle.getBoolean(EdocShowFragment.C_sEdoc_isOnlyShowContent);
                } else {
                    isOnlyShowContent = false;
                }

                // Only source 3 clears the static opinion map, so entries collected under other
                // sources stay in it.
                if (form == 3) {
                    yijianMap.clear();
                }
                // Resetting it here makes initShowFlowButon delete any stale signing file cached
                // from an earlier record.
                qp_file_id = null;
                //协同内容显示
                vfFlowContent.setDisplayedChild(0);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // The fragment class is resolved through MultiVersionController, so viewGenerator
                // may return a version-specific subclass of FlowQueryShowFragment.
                ViewInfo vi = MultiVersionController.getViewInfo(FlowQueryShowFragment.class.getName(), null);
                frShow = (FlowQueryShowFragment) viewGenerator.getView(vi);
                // The fragment receives the same bundle and this activity as its notification
                // target, which is how the loaded collaboration returns through
                // notifaMainActivity.
                frShow.setArguments(bundle);
                frShow.setNotifaInterfacer(this);
                frShow.setHandlerView(llHanderBar);
                ft.add(R.id.ll_flow_show, frShow);
                ft.commit();
                collaboration = new MCollaboration();
                actionBar = getM1Bar();
                actionBar.setHeadTextViewContent("");
                actionBar.cleanLeftView();
                barLeft = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
                barLeft.setOnClickListener(this);
            } else {
                // The source is unknown: show a notice and skip unlocking by marking the close as
                // legal.
                sendNotifacationBroad("未知来源");
                isLegal = true;
                finish();
            }
        } else {
            isLegal = true;
            finish();
        }
    }

    /**
     * Builds the bottom handling bar from the loaded collaboration and records affairState and the
     * static currentSummaryId. A flow state of -100 hides navigation and skips the bar entirely.
     */
    private void init() {
        affairState = collaboration.getAffairState();
        // A positive govdocType selects the document wording and the document-specific handling
        // below.
        boolean isEdoc = collaboration.getGovdocType() > 0 ? true : false;
        currentSummaryId = collaboration.getSummaryID();
        initActionBarContent(isEdoc);

        if (collaboration.getFlowState() == -100) {
            actionBar.showNavigation(false);
        } else {
            switch (affairState) {
                case MConstant.C_iAffairState_WaitSend://待发
                    // The branch body is empty, so only the support check and the track view that
                    // follow take effect.
                    if (FlowUtile.iSFromCotent(collaboration)) {
                    }
                    if (!collaboration.isSupportHandle()) {//是不支持操作的html 编辑
                        sendNotifacationBroad(getString(R.string.coll_canNotSupport_Send));
                    }
                    if (backCancelView == null) {
                        backCancelView = new FlowTrackHanderView(this);
                    }
                    backCancelView.setData(null, collaboration);
                    llHanderBar.removeAllViews();
                    llHanderBar.addView(backCancelView, MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
                    break;
                case MConstant.C_iAffairState_Sent: // 已撤销
                    // An archive id that is present and not "-1" leaves the bar as it was, without
                    // the track view.
                    if (bundle.getString(FlowShowFragment.C_iFlow_ArchiveID) != null
                            && !"-1".equals(bundle.getString(FlowShowFragment.C_iFlow_ArchiveID))) {
                        break;
                    }
                    if (backCancelView == null) {
                        backCancelView = new FlowTrackHanderView(this);
                    }
                    backCancelView.setData(null, collaboration);
                    llHanderBar.removeAllViews();
                    llHanderBar.addView(backCancelView, MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
                    break;
                case MConstant.C_iAffairState_Pending: // 待办
                    // An unsupported pending document gets a centered text notice in the bar. An
                    // unsupported pending collaboration gets a notice plus the track view. A
                    // supported one keeps the bar for initOperation to fill.
                    if (!collaboration.isSupportHandle()) {
                        if (isEdoc) {
                            TextView tv = new TextView(this);
                            tv.setText(getString(R.string.document_handle_mobile_notsupport));
                            tv.setTextSize(19.0f);
                            tv.setGravity(Gravity.CENTER);
                            tv.setBackgroundResource(R.drawable.bg_all_message_b);
                            tv.setPadding(0, 10, 0, 10);
                            llHanderBar.removeAllViews();
                            llHanderBar.addView(tv, MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
                            break;
                        }
                        sendNotifacationBroad(getString(R.string.coll_canNotSupport_Hander));
                        if (backCancelView == null) {
                            backCancelView = new FlowTrackHanderView(this);
                        }
                        backCancelView.setData(null, collaboration);
                        llHanderBar.removeAllViews();
                        llHanderBar.addView(backCancelView, MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
                    }
                    break;
                case MConstant.C_iAffairState_Done://已办
                    if (!collaboration.isSupportHandle()) {

                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Sets the title from the record type: document detail when isEdoc is true, collaboration
     * detail otherwise.
     */
    private void initActionBarContent(boolean isEdoc) {
        if (isEdoc) {
            actionBar.setHeadTextViewContent(getResources().getString(R.string.document_detail));
        } else {
            actionBar.setHeadTextViewContent(getResources().getString(R.string.coll_collDetail));
        }
    }

    /**
     * Dispatches on the runtime type of the notification. MCollaboration reloads the screen,
     * ResultFromEntity goes to fgProcess, Integer 111 returns to the content view, any Boolean
     * hides opinions, and the strings "selectContent" and "selectQWQP" add the confirm button or
     * start automatic signing.
     */
    @Override
    public void notifaMainActivity(Object notifa) {
        if (notifa instanceof MCollaboration) {//刷新协同内容
            collaboration = (MCollaboration) notifa;
            // Only when isNeedCheckLock holds (server at least 5.1.3, form 3 and the record
            // locked) is the server's lock message shown before the screen is built.
            if (isNeedCheckLock())
                sendNotifacationBroad(collaboration.getLockedMessage());
            // 协同取到后：底部处理条与右上按钮（签批）
            init();
            initShowFlowButon();
        } else if (notifa instanceof ResultFromEntity) {
            // Requires fgProcess to exist already; it is created in initOperation or exitConfirm.
            fgProcess.setFromResult((ResultFromEntity) notifa);
        } else if (notifa instanceof Integer) {
            Integer ii = (Integer) notifa;
            if (ii == 111) {
                closeInput();
                vfFlowContent.setDisplayedChild(0);
            }
        } else if (notifa instanceof Boolean) {
            // The Boolean's value is not read: true and false both hide the opinion area.
            isShowOpinion = false;
            if (fgProcess != null)
                fgProcess.setHideOpinion();
        } else if (notifa instanceof String) {
            String sex = notifa.toString();
            if ("selectContent".equals(sex)) {
                selectOK = actionBar.addRightButton(getString(R.string.common_sure));
                selectOK.setOnClickListener(this);
            } else if (("selectQWQP").equals(sex)) {
                // Automatic signing needs all of: a signing relation, not content-only mode, a
                // node permission with formDefaultShow 1 and edocDefaultShow 2, and
                // isFirstReadAPI. For example, edocDefaultShow 1 skips it, and a second
                // "selectQWQP" does nothing.
                if (collaboration.getEdocQianPiRelationVo() != null && !isOnlyShowContent
                        && collaboration.getNodePermission() != null && collaboration.getNodePermission().getFormDefaultShow() == 1
                        && collaboration.getNodePermission().getEdocDefaultShow() == 2 && isFirstReadAPI) {

                    isFirstReadAPI = false; // 只获取一次
                    // The thread only posts a message; the handler then performs the barRight
                    // click, which opens the signing file.
                    new Thread() {
                        @Override
                        public void run() {
                            Message m = new Message();
                            m.what = 1;
                            handler.sendMessage(m);
                        };
                    }.start();
                }
            }
        }
    }

    /**
     * Routes every click in the screen by comparing the view with the stored buttons. Views tagged
     * with an MHandleOperationElement pass that element to fgProcess as the chosen attitude.
     */
    @Override
    public void onClick(View v) {
        if (v == selectOK) {
            frShow.getRelationResult();
        } else if (v == handle) {
            int handleState = affairState;
            // Form 11 with the current member's org id equal to the start member id forces the
            // supplement case. For example, a pending affair (state 3) under these conditions
            // opens the supplement screen instead of processing.
            if ((11 == form) && (((M1ApplicationContext) getApplication()).getCurrMember().getOrgID() == collaboration.getStartMemberID())) {
                handleState = 2;
            }
            switch (handleState) {
                // Case 1 mirrors handlerWaitSend: a record created from content goes to the
                // template editor, otherwise the user is asked to confirm sending.
                case 1://待发的时候，点击更新或者创建
                    if (FlowUtile.iSFromCotent(collaboration)) {
                        gotoTempSend();
                    } else {
                        exitConfirm2();
                    }
                    break;
                case 2: // 已撤销
                    Intent intent = new Intent();
                    intent.setClass(this, FlowSupplementActivity.class);
                    // The bundle passed on now holds the summary id. The supplement result comes
                    // back through onActivityResult, keyed by the result code.
                    bundle.putLong(FlowShowFragment.C_iFlow_SummaryID, collaboration.getSummaryID());
                    intent.putExtra("data", bundle);
                    this.startActivityForResult(intent, FlowSupplementFragment.C_iFlowSuppFragment_RequestCode);
                    break;
                case 3: // 待办
                    // Content-type records save the form temporarily before the view switches to
                    // the processing form. Resize mode keeps the input visible above the keyboard.
                    if (FlowUtile.iSFromCotent(collaboration)) {
                        frShow.temporaryFrom();
                    }
                    vfFlowContent.setDisplayedChild(1);
                    vfFlowContent.requestFocus(1);
                    fgProcess.intiRightButton();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    break;
                default:
                    break;
            }
        } else {
            // Opens the forward screen with summary and affair ids, a docID of -1 and request code
            // 1111.
            if (v == btnForward) {
                Intent intent = new Intent();
                intent.setClass(this, FlowForwardActivity.class);
                intent.putExtra("summaryID", collaboration.getSummaryID());
                intent.putExtra("affireID", collaboration.getAffairID());
                intent.putExtra("docID", -1);
                this.startActivityForResult(intent, 1111);
            }

            if (v == barLeft) {
                // flowShowBack returns true when it handled the back itself (a dialog or a view
                // switch). Only on false does the screen release its locks and close.
                if (!flowShowBack()) {
                    isLegal = true;
                    unlockCollaboration();
                    unlockAllHandle();
                    finish();
                }
            } else {
                Object o = v.getTag();
                if (o != null && o instanceof MHandleOperationElement) {
                    MHandleOperationElement item = (MHandleOperationElement) o;
                    fgProcess.setAttitudeResult(item, false);
                }

                // Signing file name is the file id plus ".aip", e.g. id 123 gives "123.aip". A
                // copy under getCopyPath(-1L, name) is opened directly when present; otherwise the
                // file is downloaded first. Both paths start the same viewer with request code
                // QWQP_REQUEST_CODE.
                if (v == barRight) {
                    // The attachment descriptor is used only by the download branch below. The
                    // create date comes from the signing relation and the modify date is the
                    // current time, both formatted as "yyyy-MM-dd HH:mm:ss".
                    AttEntity ent = new AttEntity();
                    ent.setAttType("AIP");
                    ent.setCreatDate(DateUtil.getDateFormat(collaboration.getEdocQianPiRelationVo().getFileCreateDate(), "yyyy-MM-dd HH:mm:ss"));
                    ent.setModifyDate(DateUtil.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
                    ent.setId(collaboration.getEdocQianPiRelationVo().getFileId());
                    ent.setvCode(collaboration.getEdocQianPiRelationVo().getvCode());
                    ent.setName("文单签批@文单签批@");
                    String fileName = String.valueOf(collaboration.getEdocQianPiRelationVo().getFileId()) + ".aip";
                    String aipFile = FileUtils.getCopyPath(-1L, fileName);
                    File f = new File(aipFile);
                    if (f != null && f.exists()) {
                        Intent in = new Intent();
                        in.setClass(this, OpenFileActivity2.class);
                        in.putExtra("filePath1", aipFile);
                        in.putExtra("from", "FlowShowActivity");
                        in.putExtra("isDelelt", false);
                        in.putExtra("aipValidateUrl", collaboration.getAipValidateUrl());
                        in.putExtra("affairState", collaboration.getAffairState());
                        in.putExtra("aipValidateName", collaboration.getAipValidateName());
                        in.putExtra("nodeName", collaboration.getNodePermission() == null ? "" : collaboration.getNodePermission().getName());
                        in.putExtra("affairId", collaboration.getAffairID());
                        in.putExtra("summaryId", collaboration.getSummaryID());
                        // The extra "canEdit" is set to "1" only when signing is allowed and the
                        // record supports handling; otherwise the viewer gets no such extra.
                        if (collaboration.isCanQianpi() && collaboration.isSupportHandle()) {
                            in.putExtra("canEdit", "1");
                        }

                        startActivityForResult(in, QWQP_REQUEST_CODE);
                    } else {

                        // Downloads the AIP attachment; the callback receives the local path and
                        // starts the viewer with the same extras as the cached branch.
                        AttDownloadManager downlaod = new AttDownloadManager(this, ent, "1010");
                        downlaod.startDownload(new AttDownLoad.OndownLoadListener() {

                            @Override
                            public void onDownLoad(final String s) {
                                Intent in = new Intent();
                                in.setClass(FlowQueryShowActivity.this, OpenFileActivity2.class);
                                in.putExtra("filePath1", s);
                                in.putExtra("isDelelt", false);
                                in.putExtra("from", "FlowShowActivity");
                                in.putExtra("affairState", collaboration.getAffairState());
                                in.putExtra("aipValidateUrl", collaboration.getAipValidateUrl());
                                in.putExtra("aipValidateName", collaboration.getAipValidateName());
                                in.putExtra("nodeName", collaboration.getNodePermission() != null ? collaboration.getNodePermission().getName() : "");
                                in.putExtra("affairId", collaboration.getAffairID());
                                in.putExtra("summaryId", collaboration.getSummaryID());
                                if (collaboration.isCanQianpi() && collaboration.isSupportHandle()) {
                                    in.putExtra("canEdit", "1");
                                }

                                startActivityForResult(in, QWQP_REQUEST_CODE);
                            }
                        });
                    }
                }
            }
        }

    }

    /**
     * Rebuilds the action bar right side for the loaded collaboration. It adds the hidden signing
     * button when a signing relation exists and the handle button according to flow state, form,
     * member and affair state, and sets this activity as their click listener.
     */
    private void initShowFlowButon() {
        boolean isEdoc = false;
        // Clearing first keeps buttons from piling up when the collaboration is delivered more
        // than once.
        actionBar.cleanRight();
        actionBar.showNavigation(false);

        isEdoc = collaboration.getGovdocType() > 0 ? true : false;

        if (1 == form || 2 == form || 3 == form || 4 == form || 7 == form) {
            switch (affairState) {
                case MConstant.C_iAffairState_WaitSend:
                case MConstant.C_iAffairState_Sent:
                    if (collaboration.isCanForward()) {
                    }
                    break;
                case MConstant.C_iAffairState_Pending:
                case MConstant.C_iAffairState_Done:
                    if ((btnForward != null) && collaboration.isCanForward()) {
                    }
                    break;
                default:
                    break;
            }
        }

        // The signing button is added hidden and gets this activity as listener, so the handler's
        // programmatic click works while it stays invisible.
        if (collaboration.getEdocQianPiRelationVo() != null && !isOnlyShowContent) {
            barRight = actionBar.addRightButton(getString(R.string.document_qp));
            barRight.setVisibility(View.GONE);
            barRight.setOnClickListener(this);

            // While qp_file_id is null, both the copy path and the save path of "<fileId>.aip" are
            // deleted. For example, file id 42 removes both "42.aip" files, so the next signing
            // click downloads a fresh copy.
            if (qp_file_id == null) {
                String fileName = String.valueOf(collaboration.getEdocQianPiRelationVo().getFileId()) + ".aip";
                String aipFile = FileUtils.getCopyPath(-1L, fileName);
                File f = new File(aipFile);
                FilePathUtils.deleteFile(f);
                aipFile = FileUtils.getPath(fileName); //保存的路径
                File f1 = new File(aipFile);
                FilePathUtils.deleteFile(f1);
            }
        }

        // Flow state -100 gets no handle button at all.
        if (collaboration.getFlowState() == -100) {
            return;
        } else if ((11 == form) && (((M1ApplicationContext) getApplication()).getCurrMember().getOrgID() == collaboration.getStartMemberID())) {
            handle = actionBar.addRightButton(getString(R.string.coll_supplement));
            handle.setOnClickListener(this);

        } else {
            switch (affairState) {
                case MConstant.C_iAffairState_WaitSend://待发的时候，点击更新或者创建
                    // A waiting record created from content, other than a document, gets the
                    // editor button. The break skips the support check, and the listener is set
                    // after the switch.
                    if (FlowUtile.iSFromCotent(collaboration) && !isEdoc) {//判断是不是新建没发的，公文除外
                        handle = actionBar.addRightButton(getString(R.string.coll_editor));
                        break;
                    }
                    // Unsupported records return early, so handle gets no listener here.
                    if (!collaboration.isSupportHandle()) {//是不支持操作的html 编辑
                        return;
                    }
                    break;
                case MConstant.C_iAffairState_Sent: // 已撤销
                    if (collaboration.isSupportHandle()) {
                        handle = actionBar.addRightButton(getString(R.string.coll_supplement));
                    } else {
                        return;
                    }
                    break;
                case MConstant.C_iAffairState_Pending: // 待办
                    // Pending records add no handle button here; processing starts from the
                    // handling bar built in initOperation.
                    if (collaboration.isSupportHandle()) {
                        if (handle != null) {
                        }
                    } else {
                        return;
                    }
                    break;
                default:
                    break;
            }
            // handle may still hold a button from an earlier call, and that button gets the
            // listener as well.
            if (handle != null)
                handle.setOnClickListener(this);
        }
    }

    /**
     * After a refresh request the previous page is refreshed and this screen closes without
     * unlocking, because isLegal is set first.
     */
    @Override
    public void onRefresh(int requestCode) {
        super.onRefresh(requestCode);
        refreshPrePage(true);

        isLegal = true;
        finish();
    }

    @Override
    public boolean m1OnKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key. False lets the base activity handle it.
            return flowShowBack();
        }
        return false;
    }

    /**
     * Returns true when back was consumed here and false when the caller should leave the screen.
     * Full-screen content collapses first. Pending affairs may ask for confirmation or switch back
     * to the content view, while done or sent affairs release their process locks and return
     * false.
     */
    private boolean flowShowBack() {
        boolean z = true;
        if (frShow != null && frShow.isContentFull() && vfFlowContent.getDisplayedChild() == 0) {
            frShow.setContentFullscreenVisiable(false);
        } else {
            // Unsupported records always let back proceed.
            if (!collaboration.isSupportHandle()) {
                return false;
            }
            if (collaboration.getAffairState() == MConstant.C_iAffairState_Pending) {
                // Leaving an open processing editor asks for confirmation, and confirming rebuilds
                // the process fragment.
                if (vfFlowContent.getDisplayedChild() == 1 && fgProcess != null && fgProcess.isEditer()) {
                    closeInput();
                    exitConfirm(false);
                } else if (vfFlowContent.getDisplayedChild() == 1 && fgProcess != null && !fgProcess.isEditer()) {
                    closeInput();
                    vfFlowContent.setDisplayedChild(0);
                    boolean isEdoc = collaboration.getGovdocType() > 0 ? true : false;
                    initActionBarContent(isEdoc);
                } else if (vfFlowContent.getDisplayedChild() == 0 && FlowUtile.iSFromCotent(collaboration)) {// 新建态 解锁等操作
                    if (collaboration.getGovdocType() > 0)
                        return false;
                    exitConfirm(true);
                } else {
                    z = false;
                }
            } else if (collaboration.getAffairState() == MConstant.C_iAffairState_Done || collaboration.getAffairState() == MConstant.C_iAffairState_Sent) {
                if ((backCancelView != null)) {
                    unlockWorkFlowProcess(backCancelView.getActionList());
                }
                return false;
            } else {
                z = false;
            }
        }
        return z;
    }

    /**
     * Releases the handle lists from both the process fragment and the handling view;
     * unlockWorkFlowProcess ignores a null list.
     */
    private void unlockAllHandle() {
        unlockWorkFlowProcess(getProcessHandleList());
        unlockWorkFlowProcess(getHandleViewList());
    }

    /**
     * Requires fgProcess. Saves its input, then switches back to pan mode, undoing the resize mode
     * set when processing started.
     */
    private void closeInput() {
        fgProcess.inputControl();
        fgProcess.saveCLString();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Dispatches on resultCode, not requestCode. Whatever branch runs, the result is then also
     * passed to fgProcess and flowUtiles when they exist.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == FlowSupplementFragment.C_iFlowSuppFragment_RequestCode) {//添加附言结果
            // Expects the returned intent to carry the supplement JSON under "suppBundle"; parse
            // failures are only printed.
            String suppJSon = data.getStringExtra("suppBundle");
            try {
                MSupplementInfo suppInfo = JSONUtil.parseJSONString(suppJSon, MSupplementInfo.class);
                if (suppInfo != null) {
                    List<MSupplementInfo> suppList = collaboration.getSupplementInfoList();
                    ContentAdapterManager contentAdapter = new ContentAdapterManagerImpl(frShow);
                    // An existing list is appended and its adapter rebuilt. Without a list, a new
                    // one is stored on the collaboration and the list view is shown.
                    if (suppList != null) {
                        suppList.add(suppInfo);
                        frShow.refreshContentSupp(contentAdapter.getSuppAdapter(collaboration.getSummaryID() + "", suppList));
                    } else {
                        List<MSupplementInfo> suppListNew = new ArrayList<MSupplementInfo>();
                        suppListNew.add(suppInfo);
                        collaboration.setSupplementInfoList(suppListNew);
                        frShow.setContentSupp(collaboration.getSummaryID() + "", suppListNew);
                        frShow.showListContent();
                    }
                }
            } catch (M1Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == FlowReopinionFragment.C_iFlowReopinionFragment_RequestCode) {//表单的添加意见
            // The added opinion arrives as JSON under "data"; a null intent or a failed parse
            // leaves the content unchanged.
            if (data != null) {
                String op = data.getStringExtra("data");
                try {
                    MComment comment = JSONUtil.parseJSONString(op, MComment.class);
                    if (comment != null) {
                        frShow.refreshContentOpinion(comment, collaboration.getOpinionList(), collaboration);
                    }
                } catch (M1Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == QWQP_RESULT_CODE && frShow != null) {
            frShow.onActivityResult(requestCode, resultCode, data);
        }

        if (fgProcess != null)
            fgProcess.onActivityResult(requestCode, resultCode, data);
        if (flowUtiles != null)
            flowUtiles.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The signature control instance is cleared on every close, whichever path called finish.
     */
    @Override
    public void finish() {
        //关闭当前Activity时，清除签章控件实例
        SingnatureControl.clearInstance();
        super.finish();
    }

    /**
     * 暂存待发列表时，进入模板
     */
    private void gotoTempSend() {
        Intent intent = new Intent();
        intent.setClass(this, TemplateShowActivity.class);

        //设置 affairID
        intent.putExtra("affairID", collaboration.getAffairID());
        //设置 summaryID
        intent.putExtra("summaryID", collaboration.getSummaryID());
        //设置 modetype
        intent.putExtra("modetype", 3);

        // Each supplement's content is followed by a newline. For example, entries "a" and "b"
        // give "a\nb\n"; with no entries the extra is not added.
        List<MSupplementInfo> suppList = collaboration.getSupplementInfoList();
        if (suppList != null && suppList.size() > 0) {
            String s = "";
            for (MSupplementInfo infoItem : suppList) {
                s = s + infoItem.getContent() + "\n";
            }
            //将附言的text传递过去。
            intent.putExtra("suppInfo", s);
        }
        // Request code 112; onActivityResult does not branch on request codes.
        startActivityForResult(intent, 112);
    }

    //点击返回的提示
    private void exitConfirm(final boolean isForm) {

        // The message depends on govdocType: document wording when it is positive, collaboration
        // wording otherwise.
        String message = collaboration.getGovdocType() > 0 ? getString(R.string.edoc_giveUp_dealEdoc) : getString(R.string.coll_giveUp_dealColl);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.common_tip))
                .setMessage(message)
                .setPositiveButton(getString(R.string.common_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With isForm set, confirming unlocks and closes. Otherwise a new process
                        // fragment replaces the old one, which drops its edits, and the content
                        // view is shown.
                        if (isForm) {
                            unlockCollaboration();
                            unlockAllHandle();
                            isLegal = true;
                            finish();
                        } else {
                            ViewInfo vii = MultiVersionController.getViewInfo(FlowProcessFragment.class.getName(), null);
                            fgProcess = (FlowProcessFragment) viewGenerator.getView(vii);
                            fgProcess.setMCollaboration(collaboration);
                            fgProcess.setOperation(operationList);
                            fgProcess.setNotifaInterfacer(FlowQueryShowActivity.this);
                            FragmentTransaction ftt = getSupportFragmentManager().beginTransaction();
                            ftt.replace(R.id.ll_flow_hander, fgProcess);
                            // The commit is allowed after onSaveInstanceState, so it does not
                            // throw IllegalStateException there.
                            try {
                                // Any exception from the commit is swallowed, so the view switch
                                // below still runs.
                                ftt.commitAllowingStateLoss();
                            } catch (Exception e) {
                            }
                            vfFlowContent.setDisplayedChild(0);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    //点击 发送 提示
    private void exitConfirm2() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.common_tip))
                .setMessage(getString(R.string.coll_isSendColl))
                .setPositiveButton(getString(R.string.common_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Kept in the field so onActivityResult can forward later results to the
                        // sender.
                        flowUtiles = new FlowSendUtiles();
                        flowUtiles.sendFlow(collaboration, FlowQueryShowActivity.this);
                    }
                })
                .setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Maps operation id to operation element. A later element with the same id replaces the
     * earlier one, and the map is never cleared between loads.
     */
    private Map<Integer, MHandleOperationElement> mmapOperstion;

    /**
     * Loads the allowed operations asynchronously with the parameters {1, affairId, this}. On
     * success it fills operationList and mmapOperstion and then builds the handling UI through
     * initOperation.
     */
    private void getFlowOperates() {
        Object[] loginParms = new Object[]{1, collaboration.getAffairID(), this};
        MethodInvokeInfo info = MultiVersionController.getMethodInvokeInfo(WorkflowManager.class, "getFlowOperates", null);
        execute_asy(info, loginParms, new BizExecuteListener<MList<MHandleOperationElement>>(this) {

            @Override
            public void sucess(MList<MHandleOperationElement> result) {
                if (result != null) {
                    operationList = result;
                    getSharedPreferences("has_office", MODE_PRIVATE).getBoolean("office", false);

                    if (mmapOperstion == null) {
                        mmapOperstion = new HashMap<Integer, MHandleOperationElement>();
                    }
                    for (MHandleOperationElement item : operationList.getValue()) {
                        // A Modify operation adds the modify button to the content fragment unless
                        // the affair is already done.
                        if (item.getOperateID() == MHandleOperationElement.C_iHandleOperation_Modify && affairState != MConstant.C_iAffairState_Done) {//定稿
                            frShow.addModifyButton();
                        }
                        mmapOperstion.put(item.getOperateID(), item);
                    }
                    initOperation();
                }
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                Intent intent = getIntent();
                if (intent != null && intent.getBundleExtra("data").containsKey(FlowShowFragment.C_iFlow_From) && intent.getBundleExtra("data").getInt(FlowShowFragment.C_iFlow_From) == 7) {
                    return;
                }

                if (operationList == null) {
                    sendNotifacationBroad(getString(R.string.common_operation_error));
                } else if (operationList.getValue() == null || operationList.getValue().size() == 0) {
                    sendNotifacationBroad(getString(R.string.common_operation_null));
                }
            }

        });
    }

    /**
     * Builds the handling UI from the operation map. Pending affairs get the process handler view,
     * possibly replaced by the fast handler, and a process fragment that is created only once.
     * Done affairs get the track view with the operations.
     */
    private void initOperation() {
        switch (affairState) {
            case MConstant.C_iAffairState_WaitSend:
                break;
            case MConstant.C_iAffairState_Sent:
                break;
            case MConstant.C_iAffairState_Pending:// 待办
                if (mmapOperstion != null) {

                    // Unsupported pending records skip both handler views but still get the
                    // process fragment below.
                    if (!collaboration.isSupportHandle()) {
                        break;
                    }
                    handerVieww = new FlowProcessHanderView(this);
                    handerVieww.setButtonData(mmapOperstion, affairState, collaboration, frShow.getJavaScript());
                    llHanderBar.removeAllViews();
                    llHanderBar.addView(handerVieww, MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
                    if (!isShowOpinion && fgProcess != null) {
                        fgProcess.setHideOpinion();
                    }

                    // 可快速处理且不含操作 30、未被锁定时显示快速处理按钮
                    if (collaboration.isCanDoImmediate() && !mmapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_MustOpinionText) && !isNeedCheckLock()) {
                        // The fast view replaces the process view in the bar, while handerVieww
                        // still keeps that process view so its handle list is unlocked later.
                        FlowFastHanderView fastHander = new FlowFastHanderView(this);
                        fastHander.setButtonData(mmapOperstion);
                        llHanderBar.removeAllViews();
                        llHanderBar.addView(fastHander, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        fastHander.setOnClickListener(this);
                    }
                }


                // The fragment is added only the first time; later calls keep the existing
                // fragment and its state.
                if (fgProcess == null) {
                    LogM.i("tag", "C_iAffairState_Pending prosse");
                    ViewInfo vii = MultiVersionController.getViewInfo(FlowProcessFragment.class.getName(), null);
                    fgProcess = (FlowProcessFragment) viewGenerator.getView(vii);
                    fgProcess.setMCollaboration(collaboration);
                    fgProcess.setOperation(operationList);
                    fgProcess.setNotifaInterfacer(this);
                    FragmentTransaction ftt = getSupportFragmentManager().beginTransaction();
                    ftt.add(R.id.ll_flow_hander, fgProcess);
                    try {
                        ftt.commitAllowingStateLoss();
                    } catch (Exception e) {
                    }
                }
                break;
            case MConstant.C_iAffairState_Done://已处理
                if (backCancelView == null) {
                    backCancelView = new FlowTrackHanderView(this);
                }
                backCancelView.setData(mmapOperstion, collaboration);
                llHanderBar.removeAllViews();
                llHanderBar.addView(backCancelView, MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
                break;
            default:
                break;
        }
    }


    public int getHandlerType() {
        return mHandlerType;
    }

    /**
     * Starts processing with the given handler type. Unsupported records only show a notice;
     * otherwise it follows the pending path of onClick and also asks the process fragment to set
     * its handling state. Requires fgProcess to exist.
     */
    public void handlerProcess(int handlerType) {
        if (!collaboration.isSupportHandle()) {
            sendNotifacationBroad(getString(R.string.coll_canNotSupport_Hander));
        } else {
            mHandlerType = handlerType;
            if (FlowUtile.iSFromCotent(collaboration)) {
                frShow.temporaryFrom();
            }
            vfFlowContent.setDisplayedChild(1);
            vfFlowContent.requestFocus(1);
            fgProcess.intiRightButton();
            fgProcess.initHanlderState();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Same choice as case 1 of onClick: template editing for records created from content, a send
     * confirmation for the rest.
     */
    public void handlerWaitSend() {
        if (FlowUtile.iSFromCotent(collaboration)) {
            gotoTempSend();
        } else {
            exitConfirm2();
        }
    }

    /**
     * Delegates to the content fragment, which must exist.
     */
    public int getFlowViewType() {
        return frShow.getCurrentViewType();
    }

    private void unlockCollaboration() {
        // Read before the version check; an affair id of 0 suppresses the unlock request.
        final long affairId = collaboration.getAffairID();
        // Server version is compared part by part as numbers against "5.1.3". Only form 3 or 7 with a non-zero
        // affair id sends the unlock, and its outcome is ignored.
        if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") >= 0 && (form == 3 || form == 7) && affairId != 0) {
            WorkflowUtils.unlockCollaboration(affairId, this, new WorkflowUtils.IWorkflowLock() {
                @Override
                public void lockResult(MResultMessage mResultMessage) {

                }

                @Override
                public void lockError() {

                }
            });
        }
    }

    /**
     * Null when no process fragment has been created.
     */
    private List<String> getProcessHandleList() {
        return fgProcess != null ? fgProcess.getProcessHandleList() : null;
    }

    /**
     * Null when no process handler view has been created.
     */
    private List<String> getHandleViewList() {
        return handerVieww != null ? handerVieww.getProcessHandleList() : null;
    }

    /**
     * True only when the server version is at least 5.1.3, form is 3 and the collaboration reports
     * a lock. For example, server "5.1.2" always gives false.
     */
    private boolean isNeedCheckLock() {
        return (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") >= 0 && form == 3) ? collaboration.isLocked()
                : false;
    }

    /**
     * Sends nothing for a null or empty list or a server older than 5.1.3. Otherwise it posts the
     * summary id, affair id and handle list, and ignores the outcome.
     */
    private void unlockWorkFlowProcess(List<String> actionList) {
        if (actionList == null || actionList.size() < 1 || HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") < 0)
            return;

        WorkflowUtils.unlockWorkFlowProcess(collaboration.getSummaryID(), collaboration.getAffairID(), actionList, this,
                new WorkflowUtils.IWorkflowLock() {
                    @Override
                    public void lockResult(MResultMessage mResultMessage) {

                    }

                    @Override
                    public void lockError() {
                    }
                });
    }

    /**
     * Runs when the activity is destroyed. Unless a legal close already unlocked, locks are
     * released here; the buffer cleanup always runs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isLegal) {
            unlockCollaboration();
            unlockAllHandle();
        }
        backBakMd5File();
    }

    /**
     * Works on the "buffer" folder under the "pain" download base. With exactly one file there,
     * that file is copied up to the base under the same name before the folder is deleted. For
     * example, buffer/x.aip becomes x.aip in the base. With no files or several files the folder
     * is deleted without copying.
     */
    private void backBakMd5File() {
        File file = FilePathUtils.getDownloadBasePath("pain");
        File buffer = new File(file.getPath() + "/buffer");
        if (buffer.exists() && buffer.isDirectory()) {
            File[] files = buffer.listFiles();
            if (files != null && files.length == 1) {
                // Concatenating the File uses its path string, so the target is base path + "/" +
                // name.
                FilePathUtils.fileCopy(files[0].getPath(), file + "/" + getFileName(files[0]));
                FilePathUtils.deleteFile(buffer);
            } else {
                FilePathUtils.deleteFile(buffer);
            }
        }
    }

    /**
     * Returns the text after the last '/'. For example, "a/b/c.aip" gives "c.aip"; a path with no
     * slash is returned whole.
     */
    private String getFileName(File file) {
        String[] strs = file.getPath().split("/");
        return strs[strs.length - 1];
    }
}
