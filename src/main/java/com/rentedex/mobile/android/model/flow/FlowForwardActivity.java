/*
 * Lets the user forward a flow. It gathers a supplementary note of up to 2000 characters,
 * attachments and associated documents through an UpLoadView, three forwarding toggles, and a node
 * list built in HandlerNodeActivity, then sends them through FlowBiz. onCreate reads the summary,
 * affair and document IDs, builds the widgets and starts loading node permissions, which
 * goCreatFlow needs before it can open the node editor. On servers at 6.0.0 or above, the
 * attachment panel waits for the create-flow operates response. sendThisFlow runs prepareData to
 * validate the input and fill params, then posts them asynchronously behind a wait dialog.
 */
package com.rentedex.mobile.android.model.flow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentedex.apps.m1.common.parameters.attachment.MAssociateDocumentParameter;
import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.parameters.workflow.MFlowNodeOperateItemParameter;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.workflow.MHandleOperationElement;
import com.rentedex.apps.m1.common.vo.workflow.MNodePermission;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.flow.FlowBiz;
import com.rentedex.mobile.android.biz.workflow.WorkflowManager;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseNotifaMainActivityInterface;
import com.rentedex.mobile.android.model.base.M1EditText;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.updownload.upload.UpLoadView;
import com.rentedex.mobile.android.model.handernode.HandlerNodeActivity;
import com.rentedex.mobile.android.model.handernode.util.AssembledNodeData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FlowForwardActivity extends ActionBarBaseActivity implements BaseNotifaMainActivityInterface, View.OnClickListener {

    /**
     * These three IDs come from the intent extras named by the constants below and default to -1
     * when absent; prepareData copies them into params unchanged.
     */
    private long summayID = -1;
    private long affirID = -1;
    private long docID = -1;

    /**
     * Node data returned by HandlerNodeActivity under "data". It is passed back when the editor is
     * reopened, makes the exit prompt appear when non-empty, and is parsed into listNode by
     * prepareData.
     */
    private String sNode;

    /**
     * Request code for HandlerNodeActivity, matched in onActivityResult.
     */
    private static final int            C_iNewRequest_NewFlow = 1000;                        // 流程结点
    public static final String          C_sFlowForwardActivity_SummaryID = "summaryID";
    public static final String          C_sFlowForwardActivity_AffireID = "affireID";
    public static final String          C_sFlowForwardActivity_DocID = "docID";
    // controls
    private LinearLayout attachment, setting, newflow, bottomView;
    private M1EditText m1Content;
    /**
     * Created by initAttView, either in initWidgets or in the operates callback, and null until
     * then; onActivityResult, isShowTipDilog and prepareData check it for null.
     */
    private UpLoadView     attView;
    private View               settingView;
    private ToggleButton tbIsTrack;
    private ToggleButton tbOrgOp;
    private ToggleButton tbOrgSupp;
    private TextView tvNewFlow;
    private InputMethodManager inputMethod;
    
    private ImageView close;
    private Button send;

    // params
    private String                      content;
    /**
     * Request map for the forward call, created by the first successful prepareData and reused
     * afterwards, with every key overwritten on each send.
     */
    private Map<String, Object>         params;
    /**
     * Null until getNodePermissions succeeds; goCreatFlow will not open the node editor without
     * it.
     */
    private MList<MNodePermission>      nodePermission;
    private List<MFlowNodeOperateItemParameter>  listNode;
    private long accountID;
    /**
     * True while a getNodePermissions request is running, so goCreatFlow can tell "still loading"
     * from "failed" and only starts a new request in the second case.
     */
    private boolean isGetPermissions = false;
    private WaitDialog                  waitDialog             = null;
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flowforward);
        inputMethod = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The value named accountID is the org ID of the current member's account; it is sent as
        // the argument of getNodePermissions.
        accountID = ((M1ApplicationContext) this.getApplication()).getCurrMember().getAccount().getOrgID();
        summayID = getIntent().getLongExtra(C_sFlowForwardActivity_SummaryID, -1);
        affirID = getIntent().getLongExtra(C_sFlowForwardActivity_AffireID, -1);
        docID = getIntent().getLongExtra(C_sFlowForwardActivity_DocID, -1);
        close = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
        send = m1Bar.addRightButton(getString(R.string.coll_new_send));
        m1Bar.setHeadTextViewContent(getString(R.string.coll_redirect));
        m1Bar.showNavigation(false);
        send.setOnClickListener(this);
        close.setOnClickListener(this);
        
        // initWidgets must run first because it looks up the attachment tab that initAttView and
        // the operates callback use.
        initWidgets();
        getNodePermissions();
        // On servers at "6.0.0" or above, attView is only created when
        // the operates request returns. Below that, initWidgets creates it straight away.
        if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0") >= 0 ) {
            getCreateFlowOperates();
        }
    }

    @Override
    public void onClick(final View v) {
        // The attachment and settings tabs share one bottom panel: the keyboard is hidden, the
        // panel shown and its content swapped for that tab's view. setBottomView also looks the
        // panel up, so it has to run before bottomView is used.
        if (v == attachment) {
            inputControl();
            setBottomView(true);
            bottomView.removeAllViews();
            bottomView.addView(attView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setTabBackground(attachment);
        } else if (v == setting) {
            inputControl();
            setBottomView(true);
            bottomView.removeAllViews();
            bottomView.addView(settingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setTabBackground(setting);
        } else if (v == newflow) {
            setTabBackground(newflow);
            goCreatFlow();
        }else if (v == close) {
            content = m1Content.getEtText();
            // Leaving with unsent input asks for confirmation first; the dialog is built once by
            // exitConfirm and then shown again on later attempts.
            if (isShowTipDilog()) {
                if (dialog == null) {
                    exitConfirm();
                } else {
                    dialog.show();
                }// 提示框
            } else {
                inputControl();
                finish();
            }
        }
        else if(v == send){
            sendThisFlow();
        }
    }

    /**
     * 服务器6.0.0及以上获取发起环节的操作权限，控制附件和关联文档的类型与显示
     */
    private void getCreateFlowOperates() {
        Object[] params = {new HashMap<String, Object>(),this};
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(WorkflowManager.class, "getCreateFlowOperates", null);
        execute_asy(methodInfo, params, new BizExecuteListener<MList<MHandleOperationElement>>(this){
            @Override
            public void sucess(MList<MHandleOperationElement> result) {
                // Each returned element is checked for operate ID 11, which sets hasAtt, and 20,
                // which sets hasAsso; other IDs are ignored.
                if(result != null && result.getValue() != null && !result.getValue().isEmpty()) {
                    boolean hasAtt = false;
                    boolean hasAsso = false;
                    List<MHandleOperationElement> elementList = result.getValue();
                    final Iterator<MHandleOperationElement> iterator = elementList.iterator();
                    while(iterator.hasNext()) {
                        final MHandleOperationElement element = iterator.next();
                        final int operateId = element.getOperateID();
                        if (operateId == 11)
                        {
                            hasAtt = true;
                        }
                        else if (operateId == 20)
                        {
                            hasAsso = true;
                        }
                    }
                    // The flags map to the UpLoadView type: both give 1, only hasAtt gives 2, only
                    // hasAsso gives 4, and neither leaves -1. For example, elements with IDs 11
                    // and 7 give type 2.
                    int type = -1;
                    if (hasAtt && hasAsso) {
                        type = 1;
                    }
                    else if (hasAtt && (!hasAsso)) {
                        type = 2;
                    }
                    else if ((!hasAtt) && hasAsso) {
                        type = 4;
                    }
                    initAttView(type);// 更新
                    attachment.setVisibility(View.VISIBLE);
                }else{
                    // An empty or missing response still builds the view with type 1, but hides
                    // the attachment tab.
                    initAttView(1);
                    attachment.setVisibility(View.GONE);
                }
            }
            
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the upload view first, so results from the screens it opens are
        // handled here too.
        if (attView != null) {
            attView.getOnViewResultListener().OnViewResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case C_iNewRequest_NewFlow:
                // A null data intent leaves sNode and the label unchanged; an empty or missing
                // returned string switches the label back to the create text.
                if (data != null) {
                    sNode = data.getStringExtra("data");
                    if (sNode != null && !sNode.equals(""))
                        tvNewFlow.setText(getString(R.string.coll_edit_flowNodes));
                    else
                        tvNewFlow.setText(getString(R.string.coll_creat_flow));
                }
        }
    }

    @Override
    public void notifaMainActivity(final Object notifa) {
    }
    
    /**
     * 发送转发
     */
    private void sendThisFlow() {
        // Nothing is sent unless prepareData returns true, which is when it has filled params.
        if (prepareData(false)) {
            showWaitDilog(getString(R.string.common_sending));
            Object[] loginParms = { params, this };
            MethodInvokeInfo info = MultiVersionController.getMethodInvokeInfo(FlowBiz.class, "transForwardMCollaboration", null);
            execute_asy(info, loginParms, new BizExecuteListener<MBoolean>(this){
                
                @Override
                public void sucess(final MBoolean result) {
                    // Only a non-null true result counts as sent and closes the screen; otherwise
                    // the screen stays open with the input kept.
                    if (result != null && result.isValue()) {
                        sendNotifacationBroad(getString(R.string.common_send_success));
                        finish();
                    }else{
                        sendNotifacationBroad(getString(R.string.common_send_fail));
                    }
                }
                
                
                @Override
                public void onPostExecute() {
                    // Closes the wait dialog opened above once the call completes.
                    super.onPostExecute();
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.cancel();
                    }
                }

            });
        }
    }

    private void initWidgets() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        attachment = (LinearLayout) findViewById(R.id.ll_flow_forward_attachment);
        attachment.setOnClickListener(this);
        
        // Below 6.0.0 no operates request is made, so the upload view is built at once with type 1
        // and the tab is shown.
        if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0") < 0 ) {
            initAttView(1);
            attachment.setVisibility(View.VISIBLE);
        }
        setting = (LinearLayout) findViewById(R.id.ll_flow_forward_setting);
        setting.setOnClickListener(this);
        initSettingView(inflater);

        newflow = (LinearLayout) findViewById(R.id.ll_flow_forward_flow);
        tvNewFlow = (TextView)findViewById(R.id.tv_flow_new_neflow);
        newflow.setOnClickListener(this);

        m1Content = (M1EditText) findViewById(R.id.cet_flow_forward_content);
        // The editor is set up with 2000 and a callback that shows the over-2000 notice. Touching
        // the field hides the bottom panel and clears both tab selections.
        m1Content.setContentNumber("", 2000, true, new M1EditText.InterfaceEt() {
            @Override
            public void editTextTodo() {
                sendNotifacationBroad(getResources().getString(R.string.common_title_input_more_than_xx_words, 2000));
            }
        }, new M1EditText.InterfaceEtOnTouch() {

            @Override
            public void etTouch() {
                setBottomView(false);
                setTabBackground(newflow);
            }
        });
    }

    private void setBottomView(final boolean show) {
        // Looks the panel up on every call, which also fills bottomView for onClick before it
        // removes the panel's children.
        bottomView = (LinearLayout) findViewById(R.id.ll_flow_forward_bottom);
        if (show)
            bottomView.setVisibility(View.VISIBLE);
        else
            bottomView.setVisibility(View.GONE);
    }

    /**
     * Passing newflow clears the selection on both the attachment and settings tabs; passing
     * either tab selects it and clears the other.
     */
    private void setTabBackground(final View whichView) {
        final View[] views = {attachment, setting};
        if (whichView == newflow) {
            for (View view : views) {
                view.setSelected(false);
            }
        }
        else {
            for (View view : views) {
                if (view != whichView)
                    view.setSelected(false);
            }
            whichView.setSelected(true);
        }
    }

    private void initAttView(int type) {
        // Each call replaces any earlier upload view and binds the count label inside the
        // attachment tab to the new one.
        attView = new UpLoadView(this, type);
        if (attView != null) {
            attView.setTextCount((TextView) attachment.findViewById(R.id.tv_upload_count));
        }
    }

    private void initSettingView(final LayoutInflater inflater) {
        settingView = inflater.inflate(R.layout.view_flow_forward, null);
        tbIsTrack = (ToggleButton) settingView.findViewById(R.id.tb_flow_forward_istrack);
        tbOrgOp = (ToggleButton) settingView.findViewById(R.id.tb_flow_forward_orgOp);
        tbOrgSupp = (ToggleButton) settingView.findViewById(R.id.tb_flow_forward_orgSupp);
    }

    /**
     * Any one of a non-empty note, chosen node data, an attachment or an associated document
     * counts as unsent input. A null note also counts, since it does not equal the empty string.
     */
    private boolean isShowTipDilog() {
        if (m1Content != null) {
            content = m1Content.getEtText();
            if (!"".equals(content))
                return true;
        }
        if (sNode != null && !"".equals(sNode))
            return true;
        if (attView == null)
            return false;
        List<MAttachmentParameter> attlit = attView.getAttachmentList();
        if (attlit != null && attlit.size() > 0) 
            return true;
        List<MAssociateDocumentParameter> asslit = attView.getAssociateDocumentList();
        if (asslit != null && asslit.size() > 0) 
            return true;
        return false;
    }

    /**
     * Exit confirmation, built the first time it is needed by exitConfirm and then reused.
     */
    Dialog dialog;

    private void exitConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.common_tip));
        builder.setMessage(getString(R.string.flow_forward_quit_tip));
        builder.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                inputControl();
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.common_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialog = builder.create();
        dialog.show();
    }
    
    


    /**
     * Hides the soft keyboard only when the input method is active and some view has focus. It is
     * called before switching panels, opening the node editor and leaving.
     */
    private void inputControl() {
        View focusView = this.getCurrentFocus();
        if (inputMethod.isActive() && focusView != null) {
            inputMethod.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * prepare data for send transForwardMCollaboration
     */
    private boolean prepareData(boolean isSave) {
        // The checks run in order, and each runs only if the earlier ones passed, so error holds
        // the first failure.
        boolean isReady = true;
        String error = null;
        if (isReady && m1Content != null) {
            content = m1Content.getEtText();
            // A note of 2001 characters fails here; 2000 passes.
            if (content != null && content.length() > 2000) {
                error = getString(R.string.supplement_canNot_more_than_xx_words);
                isReady = false;
            }
        }
        if (isReady) {
            listNode = AssembledNodeData.assembledFromCreateNode(sNode);
            // A node list of 2 or fewer entries blocks a real send, and the node editor opens at
            // once. With isSave true, this check does not block.
            if (listNode == null || listNode.size() <= 2) {
                if (!isSave) {
                    isReady = false;
                    error = getString(R.string.coll_from_flow_empty);
                    goCreatFlow();
                }
            }
        }
        List<MAttachmentParameter> attlist = null;
        if (isReady && attView != null) {
            attlist = attView.getAttachmentList();
            // A null attachment list ends the check with false and no notice.
            if (attlist == null) {
                return false;
            }
        }
        if (!isReady) {
            sendNotifacationBroad(error);
        }
        if (isReady) {
            if (params == null)
                params = new HashMap<String, Object>();
            params.put("summaryID", summayID);
            params.put("affairID", affirID);
            params.put("docID", docID);
            params.put("forwardOriginalNote", tbOrgSupp.isChecked());
            params.put("forwardOriginalopinion", tbOrgOp.isChecked());
            params.put("track", tbIsTrack.isChecked());
            params.put("nodeList", listNode);
            params.put("supplementInfo", content);
            params.put("attachmentList", attlist);
            // With no upload view, both the attachment and the associate entries are null.
            params.put("associateList", attView != null ? attView.getAssociateDocumentList() : null);
        }
        return isReady;
    }

    /**
     * 获得节点权限
     */
    private void getNodePermissions() {
        // Set before the call and cleared in onPostExecute, so goCreatFlow sees it true only while
        // the request is running.
        isGetPermissions = true;
        Object[] loginParms = { accountID, this };
        MethodInvokeInfo info = MultiVersionController.getMethodInvokeInfo(FlowBiz.class, "getNodePermissions", null);
        execute_asy(info, loginParms, new BizExecuteListener<MList<MNodePermission>>(this){
            
            @Override
            public void sucess(final MList<MNodePermission> result) {
                // A null result keeps any permissions loaded earlier.
                if (result != null) {
                    nodePermission = result;
                }
            }
            
            @Override
            public void onPostExecute() {
                super.onPostExecute();
                isGetPermissions = false;
            }
            
        });
    }

    private void goCreatFlow() {
        inputControl();
        setBottomView(false);
        String r = "";
        // Without permissions the editor cannot be opened. While a request is running the user is
        // asked to retry; otherwise a no-permission notice is shown and a new request is started.
        if (nodePermission == null) {
            if (isGetPermissions)
                sendNotifacationBroad(getString(R.string.coll_re_nodePermiss));
            else {
                sendNotifacationBroad(getString(R.string.coll_nopermiss));
                getNodePermissions();
            }
        }
        else {
            try {
                // If serialising fails, r stays empty and the editor still opens with an empty
                // permission string.
                r = JSONUtil.writeEntityToJSONString(nodePermission);
            }
            catch (M1Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            intent.setClass(this, HandlerNodeActivity.class);
            intent.putExtra("permission", r);
            intent.putExtra("data", sNode);
            // The editor receives the node data chosen so far; its result returns to
            // onActivityResult under C_iNewRequest_NewFlow.
            intent.putExtra("curr_nodeid", "creat");
            startActivityForResult(intent, C_iNewRequest_NewFlow);
        }
    }
    
    private void showWaitDilog(final String message) {
        // A new dialog is made on each call and stored so that the send listener can cancel it.
        waitDialog = new WaitDialog(this).setContext(message);
        waitDialog.show();
    }

}
