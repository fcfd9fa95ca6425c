/*
 * Builds and drives a bar of action buttons for one collaboration item shown inside a workflow
 * screen. setData stores the item and its permitted operations, then init inflates the layout and
 * decides which buttons show from the operation map, the affair state, the flow state and the
 * server version. onClick sends each tap to an action: send a waiting item, revoke or take back
 * (on servers from 5.1.3 these lock the flow first and unlock it after a take-back), forward,
 * redirect by email, or toggle tracking. Shared fields carry state across the asynchronous steps,
 * mainly the wait dialog, the action codes used for unlocking, and the older take-back result.
 */
package com.rentedex.mobile.android.model.flow.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.collaboration.vo.MCollaboration;
import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.content.MContent;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.common.vo.workflow.MHandleOperationElement;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.workflow.WorkflowManager;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.dee.utile.DeeForFlowHandlerUtile;
import com.rentedex.mobile.android.model.flow.FlowCancelActivity;
import com.rentedex.mobile.android.model.flow.FlowForwardActivity;
import com.rentedex.mobile.android.model.flow.FlowShowActivity;
import com.rentedex.mobile.android.model.flow.utile.EmailSender;
import com.rentedex.mobile.android.model.flow.utile.FlowUtile;
import com.rentedex.mobile.android.model.gesture.view.ActionSheetDialog;
import com.rentedex.mobile.android.model.workflow.utils.WorkflowUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlowTrackHanderView extends LinearLayout implements View.OnClickListener {

    /**
     * Operation codes the user may perform, keyed by operation constant. A null map is read
     * differently by each check: it allows forward, email and track, but on 6.0.0+ servers it
     * hides revoke.
     */
    private Map<Integer, MHandleOperationElement> mmapOperstion;
    private LayoutInflater mInflater = null;
    private BaseActivity context;
    private View vFastHandler = null;
    private LinearLayout llLeft, llRight, llCenter, llMore, llEmail;
    /**
     * Affair state copied from the collaboration in setData. It picks the init branch and the
     * left-button action in onClick.
     */
    private int ariffSate;
    /**
     * Kept in step with collaboration.isTrack() after each successful tracking toggle, so traceSet
     * and the labels show the current state.
     */
    private boolean isTrack;
    private MCollaboration collaboration;
    /**
     * Holds the older take-back reply between sucess and onPostExecute, because the result is only
     * evaluated once execution has finished.
     */
    private MString tresult;
    private TextView tvLeft, tvRight, tvCenter, tvEmail;
    private ImageView imgLeft, imgRigtt;
    private long currMenberID;
    /**
     * Filled in onClick just before it is broadcast for finished or terminated flows.
     */
    private String notifStr;
    private int flowState;
    /**
     * Action codes appended by each revoke or take-back tap on 5.1.3+ servers. The same list goes
     * to unlockFlow, and getActionList hands out this live list.
     */
    private List<String> actionList = new ArrayList<>();
    /**
     * Created by showWaitDilog. Every dismiss first checks that it is non-null and showing.
     */
    private WaitDialog wd = null;

    /**
     * The cast means the view can only be created with a BaseActivity context; any other context
     * throws ClassCastException here.
     */
    public FlowTrackHanderView(Context context) {
        super(context);
        this.context = (BaseActivity) context;
    }

    /**
     * Used when inflating from XML, so the hosting activity must also be a BaseActivity.
     */
    public FlowTrackHanderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (BaseActivity) context;
    }

    /**
     * Must be called before any tap, since onClick reads collaboration. Calling it again rebuilds
     * the whole bar from the new data.
     */
    public void setData(Map<Integer, MHandleOperationElement> mapOperstion, MCollaboration collabtion) {
        collaboration = collabtion;
        ariffSate = collaboration.getAffairState();
        isTrack = collabtion.isTrack();
        flowState = collaboration.getFlowState();
        mmapOperstion = mapOperstion;
        init();
    }

    /**
     * removeAllViews runs first so that repeated setData calls replace the bar instead of stacking
     * copies. The bar is made visible before the affair-state switch, whose default branch may
     * hide it again.
     */
    private void init() {
        removeAllViews();
        this.setVisibility(View.VISIBLE);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vFastHandler = mInflater.inflate(R.layout.view_flow_track, null);
        llRight = (LinearLayout) vFastHandler.findViewById(R.id.ll_flow_hander_reight);
        llLeft = (LinearLayout) vFastHandler.findViewById(R.id.ll_flow_handler_left);
        llCenter = (LinearLayout) vFastHandler.findViewById(R.id.ll_flow_hander_center);
        llMore = (LinearLayout) vFastHandler.findViewById(R.id.ll_flow_track_moreselect);
        llEmail = (LinearLayout) vFastHandler.findViewById(R.id.ll_flow_email_right);
        tvRight = (TextView) vFastHandler.findViewById(R.id.tv_flow_hander_reight);
        tvLeft = (TextView) vFastHandler.findViewById(R.id.tv_flow_hanlder_left);
        tvCenter = (TextView) vFastHandler.findViewById(R.id.tv_flow_hander_center);
        // The center label depends on the server version, for example "5.5.0" gives the forward
        // text and "5.6.0" gives the redirect text.
        if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") < 0) {
            tvCenter.setText(context.getString(R.string.flow_forward));
        } else {
            tvCenter.setText(context.getString(R.string.flow_detail_redirect_coll));
        }
        tvEmail = (TextView) vFastHandler.findViewById(R.id.tv_flow_handle_email_right);
        imgLeft = (ImageView) vFastHandler.findViewById(R.id.img_flow_handler_left);
        imgRigtt = (ImageView) vFastHandler.findViewById(R.id.img_flow_hander_reight);
        llRight.setOnClickListener(this);
        llLeft.setOnClickListener(this);
        llCenter.setOnClickListener(this);
        llMore.setOnClickListener(this);
        llEmail.setOnClickListener(this);

        // 处理中心转发/重定向按钮:
        // 1)判断是否有转发权限;
        // 2)判断服务器版本号(>= 5.0.4),
        // 3)根据权限组检查重定向邮件权限("37");
        // 4)表单流程时不处理重定向邮件。
        if ((mmapOperstion != null && !mmapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Forward)) || !collaboration.isCanForward()
                || HttpConfigration.compareVersion("5.0.4", HttpConfigration.C_sServerversion) > 0) {
            // Hidden when the given map lacks Forward, when the collaboration disallows
            // forwarding, or when the server is older than 5.0.4.
            llCenter.setVisibility(View.GONE);
        } else {
            llCenter.setVisibility(View.VISIBLE);

            // Both version branches below set the email button to GONE. When this check passes,
            // email is hidden; when it fails, the button keeps its inflated visibility.
            if ((mmapOperstion == null || mmapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_ToMail)) && !collaboration.isFormFlow() && !collaboration.isOriginalForm()) {
                if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") < 0) {
                    llEmail.setVisibility(View.GONE);
                } else {
                    llEmail.setVisibility(View.GONE);// 重定向邮件屏蔽
                }

            }
        }

        // Hidden here only when a map is given, it lacks Track, and the flow is neither running
        // nor finished. Otherwise traceSet decides, for example a null map with a finished flow
        // still ends up hidden there.
        if (mmapOperstion != null && !mmapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Track) && flowState != MConstant.C_iFlowState_Running && flowState != MConstant.C_iFlowState_Finish) {
            llRight.setVisibility(GONE);
        } else {
            traceSet();
        }

        // Adjusts the left and right buttons for each affair state. An unknown state hides the
        // whole bar but the layout is still added below.
        switch (ariffSate) {
            case MConstant.C_iAffairState_WaitSend://待发
                llRight.setVisibility(GONE);
                // Items started from content, or items that do not support handling, get no send
                // button.
                if (FlowUtile.iSFromCotent(collaboration) || !collaboration.isSupportHandle()) {
                    llLeft.setVisibility(GONE);
                } else {
                    tvLeft.setText(context.getString(R.string.coll_new_send));
                }
                break;
            case MConstant.C_iAffairState_Sent://已发
                if (collaboration.isSupportHandle()) {

                    // 6.0.0 及以后需判断撤销权限
                    if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0") >= 0) {
                        // The break leaves the switch before the revoke label is set, so the left
                        // button stays hidden.
                        if (mmapOperstion == null || !mmapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Cancel)) {
                            llLeft.setVisibility(GONE);
                            break;
                        }
                    }

                    // 左侧按钮为撤销
                    tvLeft.setText(context.getString(R.string.coll_process_more_cx));
                    imgLeft.setImageResource(R.drawable.ic_revocate);
                } else {
                    llLeft.setVisibility(GONE);
                }
                break;
            // A pending item shows neither the track nor the left action.
            case MConstant.C_iAffairState_Pending:
                llRight.setVisibility(GONE);
                llLeft.setVisibility(GONE);
                break;
            case MConstant.C_iAffairState_Done://已办

                if (flowState == MConstant.C_iFlowState_Finish || flowState == MConstant.C_iFlowState_Terminate) {
                    // 流程结束或者终止时，左边按钮取回不可用
                    llLeft.setVisibility(GONE);
                } else {
                    tvLeft.setText(context.getString(R.string.coll_process_more_qh));
                    imgLeft.setImageResource(R.drawable.ic_retrieve);
                }
                break;

            default:
                // Hides the whole bar, although any center button chosen earlier keeps its own
                // visibility.
                this.setVisibility(View.GONE);
                break;
        }

        // 所有按钮都显示时，更改排列方式
        if (llLeft.getVisibility() == View.VISIBLE && llCenter.getVisibility() == View.VISIBLE && llRight.getVisibility() == View.VISIBLE && llEmail.getVisibility() == View.VISIBLE) {
            // The hidden buttons stay reachable through the More sheet, which calls onClick with
            // their views.
            llCenter.setVisibility(View.GONE);
            llRight.setVisibility(View.GONE);
            llEmail.setVisibility(View.GONE);
            llMore.setVisibility(View.VISIBLE);
        }
        // The bar fills the parent width and wraps its own height.
        this.addView(vFastHandler, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id only, so GONE buttons handed over by the More sheet still run
        // their actions.
        switch (v.getId()) {
            case R.id.ll_flow_track_moreselect:
                // The item labels and the views array share one order, so the sheet position maps
                // to the matching button.
                if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") < 0) { // 版本小于5.6.0
                    String[] items = {tvCenter.getText().toString(), tvRight.getText().toString()};
                    View[] views = {llCenter, llRight};
                    alertRedirectOption(items, views);

                } else {
                    String[] items = {tvCenter.getText().toString(), tvEmail.getText().toString(), tvRight.getText().toString()};
                    View[] views = {llCenter, llEmail, llRight};
                    alertRedirectOption(items, views);
                }

                break;
            case R.id.ll_flow_hander_reight:
                setTrack();
                break;
            case R.id.ll_flow_handler_left:
                // Waiting items are handed to the host, which must be a FlowShowActivity or the
                // cast fails.
                if (ariffSate == MConstant.C_iAffairState_WaitSend) {//处理待发
                    ((FlowShowActivity) context).handlerWaitSend();
                } else {
                    // 当流程状态为 【结束】或者【中止】时候， 撤销/取回操作不可用
                    if (flowState == MConstant.C_iFlowState_Finish) {//结束
                        switch (ariffSate) {
                            case MConstant.C_iAffairState_Sent:
                                notifStr = context.getString(R.string.coll_flow_end_cantNotRevoked);
                                break;
                            case MConstant.C_iAffairState_Done:
                                notifStr = context.getString(R.string.coll_flow_end_cantNotBack);
                                break;
                            default:
                                break;
                        }
                        // Only Sent and Done set a new message, so other states broadcast whatever
                        // notifStr last held.
                        context.sendNotifacationBroad(notifStr);
                    } else if (flowState == MConstant.C_iFlowState_Terminate) {//终止
                        switch (ariffSate) {
                            case MConstant.C_iAffairState_Sent:
                                notifStr = context.getString(R.string.coll_flow_stop_cantNotRevoked);
                                break;
                            case MConstant.C_iAffairState_Done:
                                notifStr = context.getString(R.string.coll_flow_stop_cantNotBack);
                                break;
                            default:
                                break;
                        }
                        context.sendNotifacationBroad(notifStr);
                    } else if (flowState == MConstant.C_iFlowState_Running) {//运行中
                        switch (ariffSate) {
                            case MConstant.C_iAffairState_Sent://撤销
                                if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") >= 0) {// 版本不低于5.1.3，先锁再判断
                                    // The code is recorded before locking so the later unlock call
                                    // can send it. Lock type 9 leads to doCancelFlow when the lock
                                    // succeeds.
                                    actionList.add("12");
                                    lockFlow(9);
                                } else {
                                    // Servers older than 5.1.3 skip locking and open the cancel
                                    // screen directly.
                                    doCancelFlow();
                                }
                                break;
                            case MConstant.C_iAffairState_Done://取回
                                if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") >= 0) {// 版本不低于5.1.3，先锁再判断
                                    // Lock type 4 leads to the take-back confirmation when the
                                    // lock succeeds.
                                    actionList.add("13");
                                    lockFlow(4);
                                } else {
                                    // Servers older than 5.1.3 go straight to the confirmation
                                    // without locking.
                                    showTip();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            case R.id.ll_flow_hander_center:// 转发
                Intent intent1 = new Intent();
                intent1.setClass((FlowShowActivity) context, FlowForwardActivity.class);
                intent1.putExtra("summaryID", collaboration.getSummaryID());// 全文id
                intent1.putExtra("affireID", collaboration.getAffairID());// 事项id
                // The item is forwarded with its summary and affair ids; docID is sent as -1.
                intent1.putExtra("docID", -1);
                ((FlowShowActivity) context).startActivityForResult(intent1, 1111);
                break;
            case R.id.ll_flow_email_right:// 邮件
                // Runs only when tapped, including through the More sheet on 5.6.0+ servers.
                redirectEmail((FlowShowActivity) context);
                break;
            default:
                break;
        }
    }

    /**
     * The sheet is not cancelable, by back press or by touching outside. The click index is
     * 1-based: tapping the first item gives which = 1 and so views[0].
     */
    private void alertRedirectOption(String[] items, final View[] views) {
        ActionSheetDialog alertDialog = new ActionSheetDialog(context);
        alertDialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);
        for (String item : items) {
            alertDialog.addSheetItem(item, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    FlowTrackHanderView.this.onClick(views[which - 1]);
                }
            });
        }
        alertDialog.show();
    }

    /**
     * 重定向邮件
     */
    protected void redirectEmail(Activity activity) {
        // Only the first content entry is passed on. A null or empty content list does nothing,
        // with no message.
        String subject = collaboration.getTitle();
        List<MContent> contentList = collaboration.getContent();
        if (contentList != null && contentList.size() > 0) {
            EmailSender.getInstance().showContent(subject, contentList.get(0), activity);
        }
    }

    /**
     * 取回
     */
    private void backFlow() {
        showWaitDilog();
        if (FlowUtile.iSFromCotent(collaboration)) {
            DeeForFlowHandlerUtile deeHanderUtile = new DeeForFlowHandlerUtile("-1", "-1", collaboration.getAffairID(), "", new DeeForFlowHandlerUtile.DeeHanderInterface() {

                @Override
                public void stop(String msg) {
                    if (wd != null && wd.isShowing()) {
                        wd.dismiss();
                    }
                }

                @Override
                public void fromEditer(String objTextArea) {
                }

                @Override
                public void doNext() {
                    backFlow1();
                }

            });
            deeHanderUtile.checkDeeDate(8, context);
        } else {
            backFlow1();
        }
    }

    /**
     * The parameter order is fixed by the WorkflowManager take-back methods: 1, summary id, affair
     * id, true, then the activity. 5.6.0+ servers use the MResultMessage variant; older servers
     * use the MString variant.
     */
    private void backFlow1() {
        Object[] loginParms = new Object[]{1, collaboration.getSummaryID(), collaboration.getAffairID(), true, context};
        if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") >= 0) {
            MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(WorkflowManager.class, "transTackBackFlowNew", null);
            context.execute_asy(methodInfo, loginParms, new BizExecuteListener<MResultMessage>(context) {
                @Override
                public void sucess(MResultMessage result) {
                    if (wd != null && wd.isShowing())
                        wd.dismiss();
                    if (result != null) {
                        // The server message is shown whether or not the take-back succeeded.
                        context.sendNotifacationBroad(result.getMessage());
                        if (result.isSuccess()) {
                            // Always true on this 5.6.0+ path, so a successful take-back here
                            // always unlocks before the page closes.
                            if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") >= 0) {
                                unlockFlow();
                            }
                            context.refreshPrePage(true);
                            context.finish();
                        }
                    }
                }
            });
        } else {
            // The older reply is only stored in sucess. All handling happens in onPostExecute,
            // after the base listener's own post-processing.
            MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(WorkflowManager.class, "transTackBackFlow", null);
            context.execute_asy(methodInfo, loginParms, new BizExecuteListener<MString>(context) {

                @Override
                public void sucess(MString result) {
                    tresult = result;
                }

                @Override
                public void onPostExecute() {
                    super.onPostExecute();
                    if (wd != null && wd.isShowing())
                        wd.dismiss();
                    // No reply means failure. A non-empty value containing "true" means success.
                    // Other non-empty text is shown as the server's message. An empty or null
                    // value is treated as success.
                    if (tresult == null) {
                        context.sendNotifacationBroad(context.getString(R.string.common_takeBack_fail));
                    } else {
                        if (tresult.getValue() != null
                                && !"".equals(tresult.getValue())) {
                            if (tresult.getValue().contains("true")) {
                                context.sendNotifacationBroad("取回成功");
                                context.refreshPrePage(true);
                                context.finish();
                            } else {
                                context.sendNotifacationBroad(tresult.getValue());
                            }
                        } else {
                            context.sendNotifacationBroad(context.getString(R.string.common_takeBack_sucess));
                            context.refreshPrePage(true);
                            context.finish();
                        }
                    }
                    // Unlike the newer path, this unlock runs on 5.1.3+ servers whatever the
                    // outcome.
                    if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") >= 0) {
                        unlockFlow();
                    }
                }
            });
        }
    }

    // 取回完成后解锁流程
    private void unlockFlow() {
        // Sends the collected actionList. Both callbacks ignore the outcome, so an unlock failure
        // is not shown to the user.
        WorkflowUtils.unlockWorkFlowProcess(collaboration.getSummaryID(), collaboration.getAffairID(), actionList, context, new WorkflowUtils.IWorkflowLock() {
            @Override
            public void lockResult(MResultMessage result) {
            }

            @Override
            public void lockError() {
            }
        });
    }


    /**
     * 设置追踪
     */
    private void setTrack() {
        // The member id sent is the organisation id of the logged-in member from the application
        // context.
        currMenberID = ((M1ApplicationContext) context.getApplication()).getCurrMember().getOrgID();
        // Sends the current and the desired tracking flags as "1"/"0" strings. For example, a
        // tracked item sends "1" then "0", and the next argument is null.
        Object[] loginParms = new Object[]{collaboration.getAffairID(),
                collaboration.getSummaryID(), getTrack(collaboration.isTrack()) + "", getTrack(!collaboration.isTrack()) + "", null, currMenberID, context};
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(WorkflowManager.class, "transTrackFlow", null);
        context.execute_asy(methodInfo, loginParms, new BizExecuteListener<MBoolean>(context) {

            @Override
            public void sucess(MBoolean result) {
                // The local flag and labels flip only when the server returns true. A null or
                // false reply leaves everything unchanged, with no message.
                if (result != null && result.isValue()) {
                    collaboration.setTrack(!collaboration.isTrack());
                    isTrack = collaboration.isTrack();
                    if (isTrack) {
                        context.sendNotifacationBroad(context.getString(R.string.coll_setting_track_success));
                        tvRight.setText(context.getString(R.string.coll_cancel_track));
                        imgRigtt.setImageResource(R.drawable.ic_cancel_track);
                    } else {
                        context.sendNotifacationBroad(context.getString(R.string.coll_cancel_track_success));
                        tvRight.setText(context.getString(R.string.common_track));
                        imgRigtt.setImageResource(R.drawable.ic_track);
                    }
                }
            }

        });

    }

    /**
     * Turns a flag into the 1 or 0 that setTrack sends as text.
     */
    private int getTrack(boolean ifis) {
        if (ifis) {
            return 1;
        }
        return 0;
    }

    /**
     * 取回确认提示
     */
    private void showTip() {
        // msgID is always a resource id here, so the positive check passes and the dialog is
        // shown.
        int msgID = 0;
        msgID = R.string.coll_TakeBackColl_modifyOriginalOpinion_areYouSureTakeBack;
        if (msgID > 0) {
            String tip = context.getString(msgID);
            if (tip != null) {
                new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.common_tip))
                        .setMessage(tip)
                        .setPositiveButton(context.getString(R.string.common_ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        // Confirming starts the take-back; the negative button
                                        // only closes the dialog.
                                        backFlow();
                                    }
                                })
                        .setNegativeButton(context.getString(R.string.common_no),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                    }
                                }).create().show();
            }
        }
    }

    /**
     * 追踪设置控制
     */
    private void traceSet() {
        // Finished or terminated flows cannot change tracking, so the button is hidden. Otherwise
        // its label and icon show the action that a tap would perform.
        if (flowState != MConstant.C_iFlowState_Finish && flowState != MConstant.C_iFlowState_Terminate) {
            llRight.setVisibility(VISIBLE);
            if (isTrack) {
                tvRight.setText(context.getString(R.string.coll_cancel_track));
                imgRigtt.setImageResource(R.drawable.ic_cancel_track);
            } else {
                tvRight.setText(context.getString(R.string.common_track));
                imgRigtt.setImageResource(R.drawable.ic_track);
            }
        } else {
            llRight.setVisibility(GONE);
        }
    }

    private void showWaitDilog() {
        // Each call replaces wd, so only the most recent dialog is dismissed by the callbacks.
        wd = new WaitDialog(context).setContext(context.getString(R.string.common_Loading));
        wd.show();
    }

    /**
     * The next step runs only when the lock result reports success. A failed result or lockError
     * stops without a message, and handle types other than 4 or 9 do nothing.
     */
    private void lockFlow(final int handleType) {
        WorkflowUtils.lockWorkflowProcess(collaboration.getSummaryID(), collaboration.getAffairID(), handleType, context, new WorkflowUtils.IWorkflowLock() {
            @Override
            public void lockResult(MResultMessage result) {
                if (result.isSuccess()) {
                    switch (handleType) {
                        case 4:
                            showTip();
                            break;
                        case 9:
                            doCancelFlow();
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void lockError() {
            }
        });
    }

    private void doCancelFlow() {
        // The cancel screen receives its ids in a bundle under "data", with typemodule 1. Its
        // result returns to the host under request code 0x2712.
        Intent intent = new Intent();
        intent.setClass(context, FlowCancelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("summaryID", collaboration.getSummaryID());
        bundle.putLong("affairID", collaboration.getAffairID());
        bundle.putInt("typemodule", 1);
        intent.putExtra("data", bundle);
        context.startActivityForResult(intent, 0x2712);
    }

    /**
     * Returns the field itself, so callers see and change the same list that unlockFlow sends.
     */
    public List<String> getActionList() {
        return actionList;
    }
}
