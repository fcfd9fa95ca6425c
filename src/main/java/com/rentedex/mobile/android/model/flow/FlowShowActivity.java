/*
 * Shows one collaboration item and the controls for acting on it, according to its state, the
 * source code passed in the launching bundle, and the server version. onCreate adds the detail
 * fragment. That fragment hands the loaded MCollaboration back through notifaMainActivity, which
 * either fetches the allowed operations at once or lets init choose the bottom bar. The
 * asynchronous operation fetch ends in initOperation, which fills the bottom bar and, for pending
 * items, creates the processing fragment that handlerProcess, closeInput and onClick rely on. The
 * isLegal flag separates accepted exits from others; on any other exit, onDestroy releases the
 * collaboration and action locks.
 */
package com.rentedex.mobile.android.model.flow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.rentedex.apps.m1.collaboration.vo.MCollaboration;
import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.opinion.MComment;
import com.rentedex.apps.m1.common.vo.opinion.MSupplementInfo;
import com.rentedex.apps.m1.common.vo.workflow.MHandleOperationElement;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.workflow.WorkflowManager;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseNotifaMainActivityInterface;
import com.rentedex.mobile.android.model.common.content.adapter.ContentAdapterManager;
import com.rentedex.mobile.android.model.common.content.adapter.impl.ContentAdapterManagerImpl;
import com.rentedex.mobile.android.model.common.form.entity.ResultFromEntity;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.SingnatureControl;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.flow.fragment.FlowProcessFragment;
import com.rentedex.mobile.android.model.flow.fragment.FlowReopinionFragment;
import com.rentedex.mobile.android.model.flow.fragment.FlowShowFragment;
import com.rentedex.mobile.android.model.flow.fragment.FlowSupplementFragment;
import com.rentedex.mobile.android.model.flow.utile.FlowSendUtiles;
import com.rentedex.mobile.android.model.flow.utile.FlowUtile;
import com.rentedex.mobile.android.model.flow.view.FlowFastHanderView;
import com.rentedex.mobile.android.model.flow.view.FlowProcessHanderView;
import com.rentedex.mobile.android.model.flow.view.FlowTrackHanderView;
import com.rentedex.mobile.android.model.template.TemplateShowActivity;
import com.rentedex.mobile.android.model.uc.common.CommonUtil;
import com.rentedex.mobile.android.model.workflow.utils.WorkflowUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own notification target and click listener, so fragment callbacks and every
 * bar or action-bar click arrive in notifaMainActivity and onClick.
 */
public class FlowShowActivity extends ActionBarBaseActivity implements BaseNotifaMainActivityInterface, View.OnClickListener {


    /**
     * Created only in onCreate when the bundle holds a source code; later methods use it without a
     * null check.
     */
    private FlowShowFragment frShow = null;
    /**
     * Assigned in onCreate on the same path as frShow; the other methods assume it is set.
     */
    private ActionBarBaseActivity.M1ActionBar actionBar = null;

    /**
     * 回退取消按钮
     **/
    private FlowTrackHanderView backCancelView;

    private FlowProcessFragment fgProcess; // 处理意见Fragment
    private LinearLayout llHanderBar; // 下部处理条
    /**
     * Confirm button added when the detail fragment sends "selectContent"; clicking it asks frShow
     * for the relation result.
     */
    private Button selectOK;
    /**
     * Child 0 is the detail view and child 1 is the processing view; the back handling and
     * handlerProcess depend on these two indexes.
     */
    private ViewFlipper vfFlowContent;
    private Button btnForward;

    /**
     * Cached copy of the collaboration's affair state, refreshed by init, initShowFlowButon and
     * initOperation; onClick switches on this copy, not on the collaboration.
     */
    private int affairState;
    /**
     * Right action-bar button whose label depends on the state; it is not cleared between calls to
     * initShowFlowButon.
     */
    private Button handle;
    /**
     * Last successful result of getFlowOperates; handed to each new processing fragment.
     */
    private MList<MHandleOperationElement> operationList;
    private MCollaboration collaboration;
    /**
     * Maps operate ID to its operation element; created once and never cleared, so a second fetch
     * overwrites entries with the same ID and keeps the rest.
     */
    private Map<Integer, MHandleOperationElement> mmapOperstion;
    private ImageView barLeft;
    /**
     * The "data" extra of the launching intent; it becomes the detail fragment's arguments,
     * supplies the archive ID, and gets the summary ID added before it is forwarded.
     */
    private Bundle bundle;
    private FrameLayout ll_flow_show;
    /**
     * Pending-state bar view; its process-handle list is unlocked together with the processing
     * fragment's list.
     */
    private FlowProcessHanderView handerVieww;
    /**
     * Set by handlerProcess and exposed through getHandlerType.
     */
    private int mHandlerType;
    /**
     * Kept after a send is confirmed so that onActivityResult can forward results to it.
     */
    private FlowSendUtiles flowUtiles = null;
    /**
     * Source code read from the bundle, -1 when absent; 1, 2, 3, 4 and 7 enable handling, 3 and 7
     * allow unlocking, and only 3 checks the lock.
     */
    private int form = -1;

    /**
     * True once the activity closes through an accepted path; onDestroy then skips the unlock
     * calls.
     */
    private boolean isLegal = false;
    /**
     * Cleared by any Boolean notification; initOperation applies it to the processing fragment
     * when that fragment already exists.
     */
    private boolean isShowOpinion=true;

    /**
     * When handlerError() returns true, no layout is set and isLegal is raised so that onDestroy
     * makes no unlock calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (handlerError()) {
            isLegal = true;
        } else {
            setContentView(R.layout.activity_flow_show);
            llHanderBar = (LinearLayout) findViewById(R.id.ll_flow_hander_bar);
            ll_flow_show=(FrameLayout)findViewById(R.id.ll_flow_show);
            vfFlowContent = (ViewFlipper) findViewById(R.id.vf_flow_content);
            Intent intent = getIntent();
            if (intent != null) {
                bundle = intent.getBundleExtra("data");
                int from = -1;
                // The screen is only built when the bundle names a source; without one, the
                // activity stays open with only a notice.
                if (bundle.containsKey(FlowShowFragment.C_iFlow_From)) {
                    from = bundle.getInt(FlowShowFragment.C_iFlow_From);
                    form = from;
                    // Starts on the detail child so the processing view stays hidden until the
                    // user handles the item.
                    vfFlowContent.setDisplayedChild(0);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // The fragment comes from the multi-version view info through viewGenerator,
                    // so a version-specific subclass may be returned.
                    ViewInfo vi = MultiVersionController.getViewInfo(FlowShowFragment.class.getName(), null);
                    if (null == viewGenerator) {
                        finish();
                    }
                    frShow = (FlowShowFragment) viewGenerator.getView(vi);
                    frShow.setArguments(bundle);
                    // Registers this activity so the fragment can report the loaded collaboration
                    // and other events to notifaMainActivity.
                    frShow.setNotifaInterfacer(this);
                    frShow.setHandlerView(llHanderBar);
                    ft.add(R.id.ll_flow_show, frShow);
                    ft.commit();
                    // An empty collaboration keeps the field non-null until the fragment delivers
                    // the loaded one.
                    collaboration = new MCollaboration();
                    actionBar = getM1Bar();
                    actionBar.setHeadTextViewContent(getResources().getString(R.string.coll_collDetail));
                    actionBar.cleanLeftView();
                    // The return icon is routed to the barLeft branch of onClick, which shares its
                    // back logic with the hardware back key.
                    barLeft = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
                    barLeft.setOnClickListener(this);

                } else {
                    // isLegal is set first so that onDestroy does not try to unlock an item that
                    // was never opened.
                    isLegal = true;
                    sendNotifacationBroad("未知来源");
                }
            } else {
                // Without an intent there is nothing to show, so the activity closes as an
                // accepted exit.
                isLegal = true;
                this.finish();
            }
        }
    }

    /**
     * Picks the bottom bar from the affair state, without fetching operations first except for
     * sent, pending and done items. A flow state of -100 removes the padding, hides navigation and
     * adds no bar.
     */
    private void init() {
        affairState = collaboration.getAffairState();
        if (-100 == collaboration.getFlowState()) {
            ll_flow_show.setPadding(0, 0, 0, 0);
            actionBar.showNavigation(false);
        } else {
            switch (affairState) {
                case MConstant.C_iAffairState_WaitSend:
                    // 待发 处理 暂存待办
                    if (FlowUtile.iSFromCotent(collaboration)) {

                    }
                    if (!(collaboration.isSupportHandle())) {
                        sendNotifacationBroad("如需编辑，请使用电脑操作");
                    }
                    // The track view is created once and reused; its data is reset on every call.
                    if (backCancelView == null) {
                        backCancelView = new FlowTrackHanderView(this);
                    }
                    // A null operation map is passed, so the waiting-to-send bar is built without
                    // server operations.
                    backCancelView.setData(null, collaboration);
                    llHanderBar.removeAllViews();
                    llHanderBar.addView(backCancelView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    break;
                case MConstant.C_iAffairState_Sent:
                    // 已发 回退 取消
                    ll_flow_show.setPadding(0, 0, 0, 0);
                    // 已经归档的已发列表 隐藏底部处理条
                    if (bundle.getString(FlowShowFragment.C_iFlow_ArchiveID) == null
                            || "-1".equals(bundle.getString(FlowShowFragment.C_iFlow_ArchiveID))) {
                        // Operations are only fetched when the archive ID is missing or "-1";
                        // archived sent items keep no bottom bar.
                        getFlowOperates();
                    }
                    break;
                case MConstant.C_iAffairState_Pending:
                    // Pending items are handled only when handling is supported and the form is
                    // not marked red; otherwise the user is told and only the track view is shown.
                    if(collaboration.isSupportHandle()&&!collaboration.isFormSetRed()){
                        ll_flow_show.setPadding(0, 0, 0, 0);
                        getFlowOperates();
                    }else{
                        sendNotifacationBroad(getString(R.string.coll_canNotSupport_Hander));
                        if (backCancelView == null) {
                            backCancelView = new FlowTrackHanderView(this);
                        }
                        backCancelView.setData(null, collaboration);
                        llHanderBar.removeAllViews();
                        llHanderBar.addView(backCancelView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    }
                    break;
                case MConstant.C_iAffairState_Done:
                    ll_flow_show.setPadding(0, 0, 0, 0);
                    // Done items also fetch operations; initOperation then builds the track view
                    // from them.
                    getFlowOperates();
                    if(!collaboration.isSupportHandle()){
                    }
                    break;
            }
        }

    }

    @Override
    public void notifaMainActivity(Object notifa) {

        if (notifa instanceof MCollaboration) {
            collaboration = (MCollaboration) notifa;
            collaboration.isSupportHandle();
            // Shows the lock message only for source 3 on servers from 5.1.3 on when the item is
            // locked, as isNeedCheckLock decides.
            if (isNeedCheckLock()) {
                sendNotifacationBroad(collaboration.getLockedMessage());
            }
            // The version check compares part by part as numbers; for example
            // "6.1.0" is above "6.0.0". On these servers operations are fetched at
            // once; otherwise init() picks the bar from the affair state.
            if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0") >= 0 && collaboration.isSupportHandle()) {
                // Only sources 1, 2, 3, 4 and 7 get operations; for any other source the bar is
                // hidden and the content fills the screen.
                if (1 == form
                        || 2 == form
                        || 3 == form
                        || 4 == form
                        || 7 == form) {
                    ll_flow_show.setPadding(0, 0, 0, 0);
                    getFlowOperates();
                }else{
                    ll_flow_show.setPadding(0, 0, 0, 0);
                    llHanderBar.setVisibility(View.GONE);
                }

                // Needs at least one content entry, since get(0) is read without a size check.
                if (collaboration.getContent().get(0).getType() != 5 && collaboration.getAffairState() == MConstant.C_iAffairState_WaitSend) {
                    sendNotifacationBroad("如需编辑，请使用电脑操作");
                }
            } else {
                if (1 == form
                        || 2 == form
                        || 3 == form
                        || 4 == form
                        || 7 == form) {

                    init();
                } else {
                    ll_flow_show.setPadding(0, 0, 0, 0);
                    llHanderBar.setVisibility(View.GONE);
                }

            }
            // The action-bar buttons are rebuilt after every delivered collaboration, whichever
            // branch ran above.
            initShowFlowButon();
        }

        if (notifa instanceof ResultFromEntity) {
            // A form result is passed straight to the processing fragment, which must already
            // exist.
            fgProcess.setFromResult((ResultFromEntity) notifa);
        }

        if (notifa instanceof Integer) {
            // Code 111 returns from processing to the detail view: typed text is saved, child 0 is
            // shown, navigation is restored and the buttons are rebuilt.
            if (((Integer) notifa).intValue() == 111) {
                this.closeInput();
                vfFlowContent.setDisplayedChild(0);
                actionBar.setFlowNavVisible();
                initShowFlowButon();
            }
        }

        // Any Boolean, true or false, hides the opinion field, now or when initOperation next
        // builds the bar.
        if(notifa instanceof Boolean){
            isShowOpinion=false;
            if(fgProcess!=null)
                fgProcess.setHideOpinion();
        }
        if (notifa instanceof String) {

            String sex = notifa.toString();

            if ("selectContent".equals(sex)) {
                selectOK = actionBar.addRightButton(getString(R.string.common_sure));
                selectOK.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == selectOK) {
            frShow.getRelationResult();
        } else if (v == handle) {
            switch (affairState) {
                case MConstant.C_iAffairState_WaitSend:
                    // 待发 处理 暂存待办
                    if (FlowUtile.iSFromCotent(collaboration)) {
                        gotoTempSend();
                    } else {
                        exitConfirm2();
                    }
                    break;
                case MConstant.C_iAffairState_Sent:
                    // 补充意见
                    Intent intent = new Intent();
                    intent.setClass(FlowShowActivity.this, FlowSupplementActivity.class);
                    // The summary ID is written into the shared bundle, so it stays there for any
                    // later use of that bundle.
                    bundle.putLong(FlowShowFragment.C_iFlow_SummaryID, collaboration.getSummaryID());
                    intent.putExtra("data", bundle);
                    // The result comes back to onActivityResult, which matches the result code,
                    // not the request code, against this same constant.
                    startActivityForResult(intent, FlowSupplementFragment.C_iFlowSuppFragment_RequestCode);
                    break;
                case MConstant.C_iAffairState_Pending:
                    // 前端界面 设置处理
                    if (FlowUtile.iSFromCotent(collaboration)) {
                        frShow.temporaryFrom();
                    }
                    // 处理
                    vfFlowContent.setDisplayedChild(1);
                    vfFlowContent.requestFocus(1);
                    fgProcess.intiRightButton();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    break;
            }
        } else {
            if (v == btnForward) {
                // 转发
                Intent intent = new Intent();
                intent.setClass(FlowShowActivity.this, FlowForwardActivity.class);
                intent.putExtra("summaryID", collaboration.getSummaryID());
                intent.putExtra("affireID", collaboration.getAffairID());
                intent.putExtra("docID", -1);
                // Request code 1111 has no branch of its own in onActivityResult; the result only
                // reaches the processing fragment and the send helper.
                startActivityForResult(intent, 1111);
            }
            // If flowShowBack did not consume the click, the collaboration and the handle actions
            // are unlocked here and isLegal is set first, so onDestroy does not unlock them again.
            if (v == barLeft) {
                if (!flowShowBack()) {
                    isLegal = true;
                    unlockCollaboration();
                    unlockAllHandle();
                    finish();
                }

            } else {
                // Views carrying an MHandleOperationElement tag choose that operation as the
                // processing result without more confirmation.
                Object o = v.getTag();
                if (o != null && o instanceof MHandleOperationElement) {
                    MHandleOperationElement item = (MHandleOperationElement) o;
                    fgProcess.setAttitudeResult(item, false);
                }
            }
        }
    }

    /**
     * Clears the right side of the action bar, resets the title and navigation, then adds at most
     * one right button for the current state and attaches this listener.
     */
    private void initShowFlowButon() {
        affairState = collaboration.getAffairState();
        actionBar.cleanRight();
        actionBar.showNavigation(false);
        actionBar.setHeadTextViewContent(getResources().getString(R.string.coll_collDetail));
        if (1 == form
                || 2 == form
                || 3 == form
                || 4 == form
                || 7 == form) {

            switch (affairState) {
                case MConstant.C_iAffairState_WaitSend:
                case MConstant.C_iAffairState_Sent:
                    if (collaboration.isCanForward()) {
                    }
                    break;
                case MConstant.C_iAffairState_Pending:
                case MConstant.C_iAffairState_Done:
                    if (btnForward != null && collaboration.isCanForward()) {
                    }
                    break;
            }
        }
        // Items with flow state -100 get no handle button at all.
        if (-100 == collaboration.getFlowState()) {
            return;
        }
        switch (affairState) {
            case MConstant.C_iAffairState_WaitSend:
                // 待发 处理 暂存待办
                if (FlowUtile.iSFromCotent(collaboration)) {
                    // Only content-based drafts get an edit button; other drafts leave handle as
                    // it was.
                    handle = actionBar.addRightButton(getString(R.string.coll_editor));
                } else {
                    if (!(collaboration.isSupportHandle())) {
                        return;
                    }
                }
                break;
            case MConstant.C_iAffairState_Sent:
                // 补充意见
                if (collaboration.isSupportHandle()) {
                    // Sent items that support handling get a supplement button, which onClick
                    // opens in FlowSupplementActivity.
                    handle = actionBar.addRightButton(getString(R.string.coll_supplement));
                } else {
                    return;
                }
                break;
            case MConstant.C_iAffairState_Pending:
                // Pending items add no new button here; handle keeps whatever button it held
                // before.
                if (collaboration.isSupportHandle()) {
                    if (handle != null) {
                    }
                } else {
                    return;
                }
                break;
            case MConstant.C_iAffairState_Done:
                // Done items end with an empty right side.
                actionBar.cleanRight();
                break;
        }

        // The listener is set on whatever handle holds, which may be a button added by an earlier
        // call.
        if (null != handle) {
            handle.setOnClickListener(this);
        }

    }

    /**
     * A refresh request updates the previous page and closes this one as an accepted exit, so
     * nothing is unlocked.
     */
    @Override
    public void onRefresh(final int requestCode) {
        super.onRefresh(requestCode);
        refreshPrePage(true);
        isLegal = true;
        finish();
    }

    @Override
    public boolean m1OnKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return flowShowBack();
        } else {
            return false;
        }
    }

    /**
     * Returns true when back was handled inside the screen. Example: a pending item on child 1
     * with no edits flips back to child 0 and returns true. With edits, it asks for confirmation
     * and returns true. An item that does not support handling returns false at once.
     */
    private boolean flowShowBack() {
        // Leaving full-screen content comes first, but only while the detail child is shown.
        if (frShow != null && frShow.isContentFull()) {
            if (vfFlowContent.getDisplayedChild() == 0) {
                frShow.setContentFullscreenVisiable(false);
                return true;
            }
        }

        if (!(collaboration.isSupportHandle())) {
            return false;
        }
        if (collaboration.getAffairState() == MConstant.C_iAffairState_Pending) {
            if (vfFlowContent.getDisplayedChild() == 1 && fgProcess != null
                    && fgProcess.isEditer()) {
                this.closeInput();
                exitConfirm(false);
                return true;
            } else if (vfFlowContent.getDisplayedChild() == 1 && fgProcess != null
                    && !(fgProcess.isEditer())) {
                this.closeInput();
                actionBar.setFlowNavVisible();
                vfFlowContent.setDisplayedChild(0);
                initShowFlowButon();
                return true;
            }
            else if (vfFlowContent.getDisplayedChild() == 0) {
            }
        } else if (collaboration.getAffairState() == MConstant.C_iAffairState_Done
                || collaboration.getAffairState() == MConstant.C_iAffairState_Sent) {
            if (backCancelView != null) {
                // Done and sent items release the track view's actions here and still return
                // false, so the caller goes on to close.
                unlockWorkFlowProcess(backCancelView.getActionList());
            }
            return false;
        }

        return false;
    }

    /**
     * Releases the action locks held by both the processing fragment and the pending bar; a
     * missing view gives a null list, which unlockWorkFlowProcess ignores.
     */
    private void unlockAllHandle() {
        unlockWorkFlowProcess(getProcessHandleList());
        unlockWorkFlowProcess(getHandleViewList());
    }

    private void closeInput() {
        // Needs the processing fragment; its input is handled and its text saved before the
        // keyboard mode returns to pan.
        fgProcess.inputControl();
        fgProcess.saveCLString();
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code: supplement results are appended to the collaboration,
        // reopinion results refresh the opinion list. Every result is then forwarded to the
        // processing fragment and the send helper when they exist.
        super.onActivityResult(requestCode, resultCode, data);
        // 补充意见
        if (resultCode == FlowSupplementFragment.C_iFlowSuppFragment_RequestCode) {
            String suppJSon = data.getStringExtra("suppBundle");
            try {
                // A parse failure is only printed, and the shown content stays unchanged.
                MSupplementInfo suppInfo = JSONUtil.parseJSONString(suppJSon,
                        MSupplementInfo.class);
                if (suppInfo != null) {
                    List<MSupplementInfo> suppList = collaboration.getSupplementInfoList();
                    ContentAdapterManager contentAdapter = new ContentAdapterManagerImpl(frShow);
                    // An existing list is extended and its adapter refreshed; otherwise a new
                    // one-item list is stored on the collaboration and the list content is shown.
                    if (suppList != null) {
                        suppList.add(suppInfo);
                        frShow.refreshContentSupp(contentAdapter.getSuppAdapter(collaboration.getSummaryID()
                                + "", suppList));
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
        } else if (resultCode == FlowReopinionFragment.C_iFlowReopinionFragment_RequestCode) {
            if (data != null) {
                String op = data.getStringExtra("data");
                try {
                    MComment comment = JSONUtil.parseJSONString(op, MComment.class);
                    if (comment != null) {
                        // The parsed comment is given with the current opinion list so the
                        // fragment can refresh the opinions shown.
                        frShow.refreshContentOpinion(comment, collaboration.getOpinionList(), collaboration);
                    }
                } catch (M1Exception e) {
                    e.printStackTrace();
                }

            }
        }

        if (fgProcess != null) {
            fgProcess.onActivityResult(requestCode, resultCode, data);
        }

        if (flowUtiles != null) {
            flowUtiles.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        // Every exit path passes here, so the shared signature instance is cleared however the
        // activity closes.
        SingnatureControl.clearInstance();
        super.finish();
    }

    /**
     * Opens the template editor in mode 3 for the draft. Supplement texts are joined with a
     * newline after each; for example, "a" and "b" give "a\nb\n".
     */
    private void gotoTempSend() {
        // 暂存
        Intent intent = new Intent();
        intent.setClass(FlowShowActivity.this, TemplateShowActivity.class);
        intent.putExtra("affairID", collaboration.getAffairID());
        intent.putExtra("summaryID", collaboration.getSummaryID());
        intent.putExtra("modetype", 3);
        List<MSupplementInfo> suppList = collaboration.getSupplementInfoList();
        if (suppList != null && suppList.size() > 0) {
            String s = "";
            for (MSupplementInfo infoItem : suppList) {
                s = s + infoItem.getContent() + "\n";
            }
            intent.putExtra("suppInfo", s);
        }
        startActivityForResult(intent, 112);

    }

    /**
     * 放弃处理确认框
     */
    private void exitConfirm(final boolean isForm) {
        // Asks whether to drop the processing work. With isForm true, confirming unlocks and
        // closes; with false, a fresh processing fragment replaces the old one, which drops its
        // edits, and the detail child is shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.common_tip))
                .setMessage(getString(R.string.coll_giveUp_dealColl))
                .setPositiveButton(getString(R.string.common_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isForm) {
                            unlockCollaboration();
                            unlockAllHandle();
                            isLegal = true;
                            finish();
                        } else {
                            ViewInfo vii = MultiVersionController.getViewInfo(FlowProcessFragment.class.getName(), null);
                            if (null == viewGenerator) {
                                finish();
                            }
                            fgProcess = (FlowProcessFragment) viewGenerator.getView(vii);
                            fgProcess.setMCollaboration(collaboration);
                            fgProcess.setOperation(operationList);
                            fgProcess.setNotifaInterfacer(FlowShowActivity.this);
                            FragmentTransaction ftt = getSupportFragmentManager().beginTransaction();
                            ftt.replace(R.id.ll_flow_hander, fgProcess);
                            // The commit is allowed after onSaveInstanceState, so it does not
                            // throw IllegalStateException there.
                            try {
                                ftt.commitAllowingStateLoss();
                            } catch (Exception e) {
                            }
                            vfFlowContent.setDisplayedChild(0);
                            initShowFlowButon();
                        }
                        // Navigation is restored in both branches once the user confirms.
                        actionBar.setFlowNavVisible();
                    }
                })
                .setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling keeps the current view and any edits.
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 是否发送流程
     */
    private void exitConfirm2() {
        // Asks whether to send the draft without editing; confirming hands the collaboration to a
        // new FlowSendUtiles.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.common_tip))
                .setMessage(getString(R.string.coll_isSendColl))
                .setPositiveButton(getString(R.string.common_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 直接发送流程
                        flowUtiles = new FlowSendUtiles();
                        flowUtiles.sendFlow(collaboration, FlowShowActivity.this);
                    }
                })
                .setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /***
     * 获取流程的操作信息
     */
    private void getFlowOperates() {
        // Fetches the allowed operations asynchronously through the multi-version method lookup,
        // with arguments 1, the affair ID and this activity.
        Object[] loginParms = {
                1,
                collaboration.getAffairID(),
                FlowShowActivity.this};
        MethodInvokeInfo info = MultiVersionController.getMethodInvokeInfo(WorkflowManager.class,
                "getFlowOperates", null);
        execute_asy(info, loginParms, new BizExecuteListener<MList<MHandleOperationElement>>(this) {

            @Override
            public void sucess(MList<MHandleOperationElement> result) {
                // A null result leaves the operation list and map unchanged, and initOperation is
                // not called.
                if (result != null) {
                    operationList = result;
                    if (mmapOperstion == null) {
                        mmapOperstion = new HashMap<Integer, MHandleOperationElement>();
                    }
                    for (MHandleOperationElement item : operationList.getValue()) {
                        CMPLog.i("flowShowActivity", "item.getOperateID()=" + item.getOperateID() + "  affairState=" + affairState);

                        // The modify operation adds a modify button to the detail fragment for
                        // every state except done.
                        if (item.getOperateID() == MHandleOperationElement.C_iHandleOperation_Modify && affairState != MConstant.C_iAffairState_Done) {
                            frShow.addModifyButton();
                        }
                        mmapOperstion.put(item.getOperateID(), item);
                    }
                    // The bar is built only after the map is filled, since initOperation reads it.
                    initOperation();
                }
            }

            @Override
            public void onPostExecute() {

                super.onPostExecute();
                Intent intent = getIntent();
                // Source 7 shows no error; for other sources a missing operation list produces the
                // error notice.
                if (intent != null && intent.getBundleExtra("data").containsKey(FlowShowFragment.C_iFlow_From)
                        && intent.getBundleExtra("data").getInt(FlowShowFragment.C_iFlow_From) == 7) {

                } else {
                    if (null == operationList) {
                        sendNotifacationBroad(getString(R.string.common_operation_error));
                    } else if (null != operationList.getValue()
                            && operationList.getValue().size() == 0) {

                    }
                }

            }

        });

    }

    /**
     * Builds the bottom bar from the fetched operation map according to the affair state. When the
     * bar ends up with children and is visible, the content gets a 45 dp bottom padding so the bar
     * does not cover it.
     */
    private void initOperation() {
        affairState = collaboration.getAffairState();

        switch (affairState) {
            case MConstant.C_iAffairState_WaitSend:
                // 待发 处理 暂存待办
                if (FlowUtile.iSFromCotent(collaboration)) {

                }
                if (!(collaboration.isSupportHandle())) {
                    sendNotifacationBroad(getString(R.string.coll_canNotSupport_Send));
                }
                if (backCancelView == null) {
                    backCancelView = new FlowTrackHanderView(this);
                }

                // A red-marked form with red attachment content hides the handle button and shows
                // the unsupported bar instead of the track view.
                if(this.collaboration!=null && this.collaboration.isFormSetRed() && (this.collaboration.getContent().get(0).getHasRedAttContent()!=null)){

                    handle.setVisibility(View.GONE);
                    handerVieww=new FlowProcessHanderView(this);
                    handerVieww.setUnSupport();
                    llHanderBar.removeAllViews();
                    llHanderBar.addView(handerVieww, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }else{
                    backCancelView.setData(mmapOperstion, collaboration);
                    llHanderBar.removeAllViews();
                    llHanderBar.addView(backCancelView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }


                break;
            case MConstant.C_iAffairState_Sent:
                // 已发 回退 取消
                if (mmapOperstion == null) {
                    llHanderBar.setVisibility(View.GONE);
                    break;
                }
                // Archived sent items keep whatever bar is already there.
                if (bundle.getString(FlowShowFragment.C_iFlow_ArchiveID) != null
                        && !"-1".equals(bundle.getString(FlowShowFragment.C_iFlow_ArchiveID))) {
                    break;
                }
                if (backCancelView == null) {
                    backCancelView = new FlowTrackHanderView(this);
                }
                backCancelView.setData(mmapOperstion, collaboration);
                llHanderBar.removeAllViews();
                llHanderBar.addView(backCancelView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                break;
            case MConstant.C_iAffairState_Pending:
                // 待办 处理
                if (mmapOperstion != null) {
                    // The pending bar gets the operations, the state and the detail fragment's
                    // JavaScript.
                    handerVieww = new FlowProcessHanderView(this);
                    handerVieww.setButtonData(mmapOperstion, affairState, collaboration, frShow.getJavaScript());
                    llHanderBar.removeAllViews();
                    llHanderBar.addView(handerVieww, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    if(!isShowOpinion && fgProcess!=null)
                        fgProcess.setHideOpinion();

                    // The quick-handle bar replaces the normal one only when immediate handling is
                    // allowed, no operation requires an opinion text, and no lock check applies.
                    if (collaboration.isCanDoImmediate() && !mmapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_MustOpinionText) && !isNeedCheckLock()) {
                        FlowFastHanderView fastHander = new FlowFastHanderView(this);
                        fastHander.setButtonData(mmapOperstion);
                        llHanderBar.removeAllViews();
                        llHanderBar.addView(fastHander, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        fastHander.setOnClickListener(this);

                    }
                }

                // The processing fragment is created once and reused by later fetches; it is added
                // to the processing container even when the map is null.
                if (null == fgProcess) {
                    CMPLog.i("tag", "C_iAffairState_Pending prosse");
                    ViewInfo vii = MultiVersionController.getViewInfo(FlowProcessFragment.class.getName(), null);
                    if (null == viewGenerator) {
                        finish();
                    }
                    fgProcess = (FlowProcessFragment) viewGenerator.getView(vii);
                    fgProcess.setMCollaboration(collaboration);
                    fgProcess.setOperation(operationList);
                    fgProcess.setNotifaInterfacer(this);
                    FragmentTransaction ftt = getSupportFragmentManager().beginTransaction();
                    ftt.add(R.id.ll_flow_hander, fgProcess);
                    // Any exception from the commit is swallowed, so the fragment may not be
                    // attached.
                    try {
                        ftt.commitAllowingStateLoss();
                    } catch (Exception e) {
                    }
                }

                break;
            case MConstant.C_iAffairState_Done:
                if (mmapOperstion == null) {
                    llHanderBar.setVisibility(View.GONE);
                    break;
                }
                if (backCancelView == null) {
                    backCancelView = new FlowTrackHanderView(this);
                }
                backCancelView.setData(mmapOperstion, collaboration);
                llHanderBar.removeAllViews();
                llHanderBar.addView(backCancelView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                break;
        }
        if (llHanderBar.getChildCount() > 0) {
            if (llHanderBar.getVisibility() == View.VISIBLE) {
                // The padding is 45 dp converted to pixels by CommonUtil.dip2px.
                ll_flow_show.setPadding(0, 0,0, CommonUtil.dip2px(this, 45f));
            }

        }

    }

    public int getHandlerType() {
        return mHandlerType;
    }

    /***
     * 处理 动作
     *
     * @param handlerType
     */
    public void handlerProcess(int handlerType) {
        // Starts processing with the given handler type. It hides navigation, refuses items that
        // do not support handling, then shows the processing child and prepares the processing
        // fragment, which must already exist.
        actionBar.setFlowNavGone();
        if (!collaboration.isSupportHandle()) {
            sendNotifacationBroad(getString(R.string.coll_canNotSupport_Hander));
            return;
        }
        mHandlerType = handlerType;
        // 前端界面 设置处理
        if (FlowUtile.iSFromCotent(collaboration)) {
            frShow.temporaryFrom();
        }
        // 处理
        vfFlowContent.setDisplayedChild(1);
        vfFlowContent.requestFocus(1);
        fgProcess.intiRightButton();
        fgProcess.initHanlderState();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /***
     * 处理 动作
     */
    public void handlerWaitSend() {
        // 暂存待办 发送
        if (FlowUtile.iSFromCotent(collaboration)) {
            // Content-based drafts open the template editor; other drafts ask whether to send
            // directly.
            gotoTempSend();
        } else {
            exitConfirm2();
        }
    }

    public int getFlowViewType() {
        // Delegates to the detail fragment, which must have been created in onCreate.
        return frShow.getCurrentViewType();
    }

    private void unlockCollaboration() {
        // Unlocks the item only on servers from 5.1.3 on, for source 3 or 7 and a non-zero affair
        // ID. For example, source 7 with affair ID 42 sends an unlock; source 1 sends nothing. The
        // result and error callbacks are empty.
        long affairId = collaboration.getAffairID();
        if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") >= 0) {
            if ((3 == form || 7 == form) && affairId != 0L) {
                WorkflowUtils.unlockCollaboration(affairId, this, new WorkflowUtils.IWorkflowLock() {

                    @Override
                    public void lockResult(MResultMessage result) {

                    }

                    @Override
                    public void lockError() {

                    }
                });
            }
        }
    }

    private List<String> getProcessHandleList() {
        // Returns null when no processing fragment exists.
        return fgProcess != null ? fgProcess.getProcessHandleList() : null;
    }

    private List<String> getHandleViewList() {
        // Returns null when no pending bar was built.
        return handerVieww != null ? handerVieww.getProcessHandleList() : null;
    }

    private boolean isNeedCheckLock() {
        // True only for source 3 on servers from 5.1.3 on, and then only when the collaboration
        // reports itself locked.
        if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") >= 0) {
            if (form == 3) {
                return collaboration.isLocked();
            }
        }
        return false;
    }

    private void unlockWorkFlowProcess(List<String> actionList) {
        // Does nothing for a null or empty list or an older server; the result and error callbacks
        // are empty.
        if (actionList != null && actionList.size() >= 1) {
            if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") >= 0) {
                WorkflowUtils.unlockWorkFlowProcess(collaboration.getSummaryID(), collaboration.getAffairID(), actionList, this,
                        new WorkflowUtils.IWorkflowLock() {

                            @Override
                            public void lockResult(MResultMessage result) {
                            }

                            @Override
                            public void lockError() {
                            }
                        });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // When the activity was not closed through an accepted path, both the item lock and the
        // action locks are released here.
        super.onDestroy();
        // 未正式提交关闭界面
        if (!(isLegal)) {
            unlockCollaboration();
            unlockAllHandle();
        }
    }

    public int getFlowState() {
        // Returns the cached affair state, not the collaboration's flow state, and 0 when no
        // collaboration is set or handling is not supported.
        if(collaboration!=null && collaboration.isSupportHandle()){
            return affairState;
        }
        return 0;

    }

}
