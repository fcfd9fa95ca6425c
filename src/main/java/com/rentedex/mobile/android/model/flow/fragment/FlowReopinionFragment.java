/*
 * Lets the user write a reply to an existing workflow opinion, with optional attachments and hide
 * and notify settings, and submit it. onCreate reads the ids from the fragment arguments, and
 * onCreateView sets up the action bar and layout. It also starts an asynchronous fetch of flow
 * operations, whose result decides whether an attachment view is built. The setting panel toggles
 * and the popup list both read and write the same three flags, isHide, isHide2Sender and isMsg. On
 * submit, prepareParameter builds an MCommentParameter, which is sent asynchronously through
 * OpinionBiz.addComment, resolved by MultiVersionController. On success, a locally built MComment
 * is serialised to JSON and returned to the hosting activity, which is then finished.
 */
package com.rentedex.mobile.android.model.flow.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.parameters.opinion.MCommentParameter;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.opinion.MComment;
import com.rentedex.apps.m1.common.vo.workflow.MHandleOperationElement;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.common.opinion.OpinionBiz;
import com.rentedex.mobile.android.biz.workflow.WorkflowManager;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.base.M1EditText;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.updownload.upload.UpLoadView;
import com.rentedex.mobile.android.model.common.utils.CommonUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Must be hosted by an ActionBarBaseActivity, since onCreateView casts to it. It is the click
 * listener for the submit button, the attachment and setting tabs, and both action bar buttons,
 * and onClick dispatches among them.
 */
public class FlowReopinionFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 启动方式/请求码
     */
    public final static int C_iFlowReopinionFragment_RequestCode = 10001;
    /**
     * 流程再回复 - 事项id
     */
    public final static String C_sFlowReopinionFragment_AffairID = "affairID";
    /**
     * 流程再回复 - 意见id
     */
    public final static String C_sFlowReopinionFragment_OpinionID = "opinionID";
    /**
     * 流程再回复 - moduleID
     */
    public final static String C_sFlowReopinionFragment_ModuleID = "moduleID";
    /**
     * 流程再回复 - moduleType
     */
    public final static String C_sFlowReopinionFragment_ModuleType = "moduleType";
    /**
     * 流程再回复 - opinionLevel
     */
    public final static String C_sFlowReopinionFragment_OpinionLevel = "opinionLevel";
    /**
     * 流程再回复 - ProxyName
     */
    public final static String C_sFlowReopinionFragment_ProxyName = "proxyName";
    /**
     * 流程再回复 - 发起人名称
     */
    public final static String C_sFlowReopinionFragment_StartMemberName = "startMemberName";
    /**
     * Kept from onCreateView so that PopupAdapter can inflate its rows later.
     */
    private LayoutInflater inflater;
    private ImageView bannerClose, bannerMore;
    private View mainView;
    private View settingView, viewSep;
    private ToggleButton toggleHide, toggleHide2Sender, toggleMsg;
    private LinearLayout bottomLayout, settingLayout, attLayout;
    private LinearLayout commonLayout;
    private M1EditText m1Content;
    private InputMethodManager inputMethod;
    /**
     * isMsg starts true, so by default the reply pushes a message; isHide starts false, so the
     * opinion is visible.
     */
    private boolean isHide = false, isMsg = true;
    private boolean isHide2Sender = false;
    private boolean isProxy = false;// 是否代理
    private long affairID, opinionID, moduleID;
    private int moduleType, opinionLevel;                // 事项id，回复意见id，业务id，业务类型，意见层级
    private String proxyName, startMemberName;
    private UpLoadView attView;
    private MCommentParameter commentParameter;
    private MBoolean methodResult;
    private ImageView ivAttIcon;
    private ActionBarBaseActivity.M1ActionBar m1Bar;
    private ActionBarBaseActivity baseActivity;
    private PopupWindow popup;
    private Display display;
    /**
     * Null until the getFlowOperations callback fills it; operationsMap keys the same elements by
     * operate id so initAttView can test for ids 11 and 20.
     */
    MList<MHandleOperationElement> operationList;
    Map<Integer, MHandleOperationElement> operationsMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here; getLong and getInt return 0 for any key that is
        // absent.
        Bundle bundle = getArguments();
        affairID = bundle.getLong(C_sFlowReopinionFragment_AffairID);
        opinionID = bundle.getLong(C_sFlowReopinionFragment_OpinionID);
        moduleID = bundle.getLong(C_sFlowReopinionFragment_ModuleID);
        moduleType = bundle.getInt(C_sFlowReopinionFragment_ModuleType);
        opinionLevel = bundle.getInt(C_sFlowReopinionFragment_OpinionLevel);

        // Only the presence of the key is tested, so a proxy-name key holding null still marks the
        // reply as a proxy reply.
        if (bundle.containsKey(C_sFlowReopinionFragment_ProxyName)) {
            isProxy = true;
            proxyName = bundle.getString(C_sFlowReopinionFragment_ProxyName);
        }
        // Passed on as the push-target string in prepareParameter.
        startMemberName = bundle.getString(C_sFlowReopinionFragment_StartMemberName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        baseActivity = (ActionBarBaseActivity) getActivity();
        m1Bar = baseActivity.getM1Bar();
        // The action bar is shared with the activity, so it is cleared before this screen adds its
        // own title and buttons.
        m1Bar.cleanAllView();
        m1Bar.showNavigation(false);
        m1Bar.setHeadTextViewContent(getResources().getString(R.string.common_opinion_reply));

        bannerClose = m1Bar.addLaftIconButton(R.drawable.ic_banner_close);
        bannerClose.setOnClickListener(this);
        bannerMore = m1Bar.addRightButton(R.drawable.ic_banner_more);
        bannerMore.setOnClickListener(this);

        mainView = inflater.inflate(R.layout.fragment_flow_reopinion, null);
        // Must run after mainView is inflated, because every widget lookup goes through mainView.
        initWidgets(inflater);

        // Used by inputControl to show or hide the soft keyboard.
        inputMethod = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        return mainView;
    }

    private void initWidgets(LayoutInflater inflater) {
        bottomLayout = (LinearLayout) mainView.findViewById(R.id.ll_flow_reopinion_bottom);
        // The asynchronous fetch starts before the rest of the widgets are looked up; its success
        // callback calls initAttView, which uses commonLayout, assigned further down in this
        // method.
        getFlowOperations();

        settingLayout = (LinearLayout) mainView.findViewById(R.id.ll_flow_reopinion_setting);
        settingLayout.setOnClickListener(this);
        // The setting panel and the popup are both built eagerly, and both bind to the same hide
        // and message flags.
        initSettingView(inflater);
        getPopupWindow(inflater);
        m1Content = (M1EditText) mainView.findViewById(R.id.cet_flow_reopinion_content);
        m1Content.requestFocus();
        // The first callback shows a notice naming the 500-character limit; touching the text
        // field collapses the bottom panel.
        m1Content.setContentNumber(getResources().getString(R.string.common_input_replyOpinion), 500, true, new M1EditText.InterfaceEt() {
            @Override
            public void editTextTodo() {
                sendNotifacationBroad(getResources().getString(R.string.common_title_input_more_than_xx_words, 500));
            }
        }, new M1EditText.InterfaceEtOnTouch() {

            @Override
            public void etTouch() {
                setBottomVisible(false);
                setTabBackground(null);
            }
        });

        viewSep = mainView.findViewById(R.id.view_flow_reopinion_sep);
        // The separator stays hidden until the attachment panel is first opened in onClick.
        viewSep.setVisibility(View.GONE);
        commonLayout = (LinearLayout) mainView.findViewById(R.id.ll_custom_apc);

        TextView tvSend = (TextView) mainView.findViewById(R.id.tv_flow_reopinion_submit);
        tvSend.setOnClickListener(this);

    }

    private void initSettingView(LayoutInflater inflater) {
        // Inflated detached; onClick adds it to bottomLayout when the setting tab is tapped.
        settingView = inflater.inflate(R.layout.view_flow_reopinion_setting, null);
        toggleHide = (ToggleButton) settingView.findViewById(R.id.tb_flow_reopinion_hide);
        toggleHide.setBackgroundResource(R.drawable.switch_close);
        // Turning hide off also forces hide-to-sender off and clears isHide2Sender, because
        // getHideState only looks at isHide2Sender when isHide is true. The listener refers to
        // toggleHide2Sender, which is assigned below, and it only runs on later check changes.
        toggleHide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    toggleHide.setBackgroundResource(R.drawable.switch_open);
                    isHide = true;
                    toggleHide2Sender.setClickable(true);
                } else {
                    toggleHide.setBackgroundResource(R.drawable.switch_close);
                    isHide = false;
                    toggleHide2Sender.setChecked(false);
                    toggleHide2Sender.setBackgroundResource(R.drawable.switch_close);
                    isHide2Sender = false;
                }
            }
        });

        toggleHide2Sender = (ToggleButton) settingView.findViewById(R.id.tb_flow_reopinion_hide2sender);
        toggleHide2Sender.setBackgroundResource(R.drawable.switch_close);
        toggleHide2Sender.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // While hide is off, a check change does not touch isHide2Sender; the button is
                // made unclickable instead, and the hide listener makes it clickable again.
                if (isHide) {
                    if (isChecked) {
                        toggleHide2Sender.setBackgroundResource(R.drawable.switch_open);
                        isHide2Sender = true;
                    } else {
                        toggleHide2Sender.setBackgroundResource(R.drawable.switch_close);
                        isHide2Sender = false;
                    }
                } else {
                    toggleHide2Sender.setClickable(false);
                }
            }
        });

        toggleMsg = (ToggleButton) settingView.findViewById(R.id.tb_flow_reopinion_msg);
        toggleMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isMsg = true;
                } else {
                    isMsg = false;
                }
            }
        });
    }

    /**
     * Shows or collapses the bottom panel that holds either the attachment view or the setting
     * view.
     */
    private void setBottomVisible(boolean visible) {
        if (visible) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 用户输入法的提示
     */
    private void inputControl() {
        // Toggles the keyboard. When the input method is active, it hides the keyboard for the
        // window of the currently focused view, so a focused view is required; otherwise it shows
        // the keyboard for the content field.
        if (inputMethod.isActive()) {
            inputMethod.hideSoftInputFromWindow(baseActivity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            inputMethod.showSoftInput(m1Content, 0);
        }
    }

    @Override
    public void onClick(View v) {

        // Views from the layout are matched by id here; the two action bar buttons were created in
        // code and are matched by identity after the switch.
        switch (v.getId()) {
            case R.id.tv_flow_reopinion_submit:
                // The fast double-click guard keeps rapid taps from sending the same reply twice.
                if (!CommonUtil.isFastDoubleClick())
                    sendReplyOpinion();
                break;

            // ll_custom_att only gets this listener in initAttView, after the operations fetch
            // succeeds. Both entries replace the bottom panel content with attView.
            case R.id.ll_custom_att:
            case R.id.ll_flow_reopinion_attachment:

                viewSep.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.removeAllViews();
                bottomLayout.addView(attView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                inputControl();
                setTabBackground(attLayout);

                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    ivAttIcon.setImageResource(R.drawable.ic_flow_process_att_click);
                } else {
                    ivAttIcon.setImageResource(R.drawable.ic_flow_process_att);
                }
                break;

            // Swaps the bottom panel content to the setting view and toggles the keyboard, so only
            // one of the two panels is attached at a time.
            case R.id.ll_flow_reopinion_setting:
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.removeAllViews();
                bottomLayout.addView(settingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                inputControl();
                setTabBackground(settingLayout);
                break;
        }
        // Close returns the request code without data and finishes the activity.
        if (v == bannerClose) {
            baseActivity.setResult(C_iFlowReopinionFragment_RequestCode);
            baseActivity.finish();
        } else if (v == bannerMore) {
            showPopup(v);
        }
    }

    private void setTabBackground(View thisView) {
    }

    /**
     * Order: build and validate the parameter, check the length, then send asynchronously; any
     * failed step stops before the network call.
     */
    private void sendReplyOpinion() {
        if (prepareParameter()) {
            // A second length check against the same 500-character limit the editor was given.
            if (m1Content.getEtText().length() > 500) {
                sendNotifacationBroad(getResources().getString(R.string.common_title_input_more_than_xx_words, 500));
            } else {
                Object[] obje = new Object[]{commentParameter, baseActivity};

                // The business method is looked up by name, so the argument array below must match
                // the order addComment expects: parameter, then activity.
                MethodInvokeInfo info = MultiVersionController.getMethodInvokeInfo(OpinionBiz.class, "addComment", null);
                methodResult = null;

                // sucess only stores the result, and onPostExecute reads it to pick the message,
                // so the outcome depends on sucess running first when the call succeeds.
                baseActivity.execute_asy(info, obje, new BizExecuteListener<MBoolean>(baseActivity) {

                    @Override
                    public void sucess(MBoolean result) {
                        methodResult = result;
                    }

                    @Override
                    public void onPostExecute() {
                        super.onPostExecute();
                        String msg = "";
                        // There are three outcomes: a null result reports a sending error, false
                        // reports failure, and true reports success, returns the comment and
                        // finishes.
                        if (methodResult != null) {
                            if (methodResult.isValue()) {
                                msg = getString(R.string.common_send_success);
                                Intent data = new Intent();
                                // If serialisation throws, the Intent is still returned, without
                                // the "data" extra, and the activity still finishes.
                                try {
                                    data.putExtra("data", JSONUtil.writeEntityToJSONString(getCommentObj()));
                                } catch (M1Exception e) {
                                    e.printStackTrace();
                                }
                                baseActivity.setResult(C_iFlowReopinionFragment_RequestCode, data);
                                baseActivity.finish();
                            } else {
                                msg = getString(R.string.common_send_fail);
                            }
                        } else {
                            msg = getString(R.string.common_sending_happendWrong);
                        }
                        sendNotifacationBroad(msg);
                    }
                });
            }
        }
    }

    /**
     * Returns false to stop the send. Attachments are checked first, so a null attachment list
     * stops the send with no notice. Empty content shows a notice.
     */
    private boolean prepareParameter() {
        commentParameter = new MCommentParameter();
        if (attView != null) {
            commentParameter.setAssociateList(attView.getAssociateDocumentList());
            // 为null就拦截，不能解析为null
            List<MAttachmentParameter> list = attView.getAttachmentList();
            if (list == null) {
                return false;
            } else {
                commentParameter.setAttachmentList(list);
            }
        }
        commentParameter.setAffairID(affairID);

        commentParameter.setHidden(getHideState());
        // Only an exactly empty string is rejected; text made only of spaces passes.
        if (m1Content.getEtText().equals("")) {
            sendNotifacationBroad(getString(R.string.coll_againReply_canNotEmpty));
            return false;
        } else {
            commentParameter.setContent(m1Content.getEtText());
        }

        commentParameter.setOpinionID(opinionID);
        commentParameter.setPush(isMsg);
        // The push target is the starter's name taken from the arguments.
        commentParameter.setPushToMembersStr(startMemberName);
        commentParameter.setModuleID(moduleID);
        commentParameter.setModuleType(moduleType);
        commentParameter.setShowToIDList(null);
        return true;
    }

    /**
     * 0 不隐藏意见，2 隐藏给所有人，1 隐藏意见但不隐藏给发起者
     */
    private int getHideState() {
        // Worked cases: isHide true and isHide2Sender true give 1; isHide true and isHide2Sender
        // false give 2; isHide false gives 0 whatever isHide2Sender holds.
        return isHide ? (isHide2Sender ? 1 : 2) : 0;
    }

    /**
     * Builds a local copy of the sent reply, which onPostExecute returns to the caller as JSON.
     * pid and opinionID both take the replied opinion id, and hidden is false while
     * showHiddenStyle carries isHide.
     */
    private MComment getCommentObj() {
        MComment comment = new MComment();

        comment.setAffairID(affairID);
        comment.setAssociateDocumentList(null);
        comment.setAttachmentList(null);
        comment.setContent(m1Content.getEtText());
        comment.setCreateDate(getDateOfToday());
        comment.setHidden(false);
        comment.setShowHiddenStyle(isHide);
        comment.setModuleID(moduleID);
        comment.setModuleType(moduleType);
        comment.setOpinionID(opinionID);
        comment.setOpinionLevel(opinionLevel);
        comment.setPath("android");
        comment.setPid(opinionID);
        comment.setPorxy(false);
        // The id, icon and name all come from the current member held by the application context.
        comment.setStartMemberID(((M1ApplicationContext) getActivity().getApplication()).getCurrMember().getOrgID());
        comment.setIcon(((M1ApplicationContext) getActivity().getApplication()).getCurrMember().getIcon());

        // This local name shadows the startMemberName field taken from the arguments.
        String startMemberName = ((M1ApplicationContext) getActivity().getApplication()).getCurrMember().getOrgName();
        if (isProxy) {
            // For example, proxyName "A" and member name "B" give "A(由B代理)".
            comment.setStartMemberName(proxyName + "(由" + startMemberName + "代理)");
        } else {
            comment.setStartMemberName(startMemberName);
        }
        // When the FlowInfo preference holds FlowInfo_FromSource equal to 11, the plain member
        // name replaces the proxy form. The default -1 is never used because contains is checked
        // first.
        SharedPreferences shared = baseActivity.getSharedPreferences("FlowInfo", Context.MODE_PRIVATE);
        if (shared.contains("FlowInfo_FromSource")) {
            int fromSource = shared.getInt("FlowInfo_FromSource", -1);
            if (fromSource == 11) {
                comment.setStartMemberName(startMemberName);
            }
        }
        // Without an attachment view, both lists stay null as set above.
        if (attView != null) {
            comment.setAttachmentList(attView.getDocAttachmentList());
            comment.setAssociateDocumentList(attView.assEntityToAssDoc());
        }

        comment.setFromInfo(getString(R.string.common_sendFrom));

        return comment;
    }

    /**
     * Formats the current local time to minute precision, yyyy-MM-dd HH:mm, with a new formatter
     * on each call.
     */
    private String getDateOfToday() {
        String date = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date();
        date = formatter.format(curDate);
        return date;
    }

    /**
     * 获取操作列表
     */
    private void getFlowOperations() {
        // Argument order is type, affair id, activity; type 1 selects the operations for an
        // opinion reply.
        Object[] obje = new Object[]{1, affairID, baseActivity};// 意见回复type==1

        MethodInvokeInfo info = MultiVersionController.getMethodInvokeInfo(WorkflowManager.class, "getFlowOperates", null);

        baseActivity.execute_asy(info, obje, new BizExecuteListener<MList<MHandleOperationElement>>(baseActivity) {

            @Override
            public void sucess(MList<MHandleOperationElement> result) {
                // A null result leaves operationList null, so initAttView is never called and
                // onPostExecute reports an operation error.
                if (result != null) {
                    operationList = result;
                    operationsMap = new HashMap<Integer, MHandleOperationElement>();

                    // A null element list leaves the map empty; initAttView still runs and, with
                    // flag 0, hides the attachment entries.
                    if (operationList.getValue() != null) {
                        for (MHandleOperationElement operationElement : operationList.getValue()) {
                            operationsMap.put(operationElement.getOperateID(), operationElement);
                        }
                    }

                    initAttView();
                }
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                // Tells apart a missing result, an operation error, from a result with no
                // operations, an empty-operations notice.
                if (operationList == null) {
                    sendNotifacationBroad(getString(R.string.common_operation_error));
                } else if (operationList.getValue() == null || operationList.getValue().size() == 0) {
                    sendNotifacationBroad(getString(R.string.common_operation_null));
                }
            }
        });

    }

    /**
     * Chooses the attachment UI from the operation ids in operationsMap, which must already be
     * filled.
     */
    private void initAttView() {
        boolean isAtt = true;

        LinearLayout llAtt = (LinearLayout) mainView.findViewById(R.id.ll_custom_att);
        llAtt.setOnClickListener(this);
        llAtt.setVisibility(View.VISIBLE);

        ivAttIcon = (ImageView) mainView.findViewById(R.id.iv_custom_att);

        attLayout = (LinearLayout) mainView.findViewById(R.id.ll_flow_reopinion_attachment);
        attLayout.setOnClickListener(this);

        // Works as a bit mask: id 11 adds 1 and id 20 adds 2. For example, both ids give 3, the
        // default UpLoadView; only 11 gives mode 2; only 20 gives mode 4; neither hides both
        // entries and leaves attView null.
        int flag = 0;
        if (operationsMap.containsKey(11)) {// 是否包含附件和关联选项
            flag += 1;
        }
        if (operationsMap.containsKey(20)) {// 是否点赞列表
            flag += 2;
        }

        switch (flag) {
            case 0:
                attLayout.setVisibility(View.GONE);
                llAtt.setVisibility(View.GONE);
                isAtt = false;
                break;
            case 1:
                attView = new UpLoadView(getActivity(), 2);
                break;
            case 2:
                attView = new UpLoadView(getActivity(), 4);
                break;
            case 3:
                attView = new UpLoadView(getActivity());
                break;
        }

        // The shared background is applied whenever at least one of the two ids is present.
        if (isAtt) {
            commonLayout.setBackgroundResource(R.drawable.bg_process_att_praise_common);
        }

        if (attView != null) {
            // The view writes its count into the layout's count label.
            attView.setTextCount((TextView) mainView.findViewById(R.id.tv_custom_att_count));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the attachment view's listener, whatever the
        // request code.
        attView.getOnViewResultListener().OnViewResult(requestCode, resultCode, data);
    }

    /**
     * 得到popupWindow
     */
    private void getPopupWindow(LayoutInflater inflater) {
        // The popup entries are built locally with ids 1 (hide), 2 (hide to sender) and 3 (send
        // message); these ids match the switch in PopupAdapter, not the flow operation ids.
        List<MHandleOperationElement> list = new ArrayList<>();
        MHandleOperationElement hideElement = new MHandleOperationElement();
        hideElement.setOperateID(1);
        hideElement.setDescription(getString(R.string.coll_process_more_hideopinion));
        list.add(hideElement);

        MHandleOperationElement hide2SenderElement = new MHandleOperationElement();
        hide2SenderElement.setOperateID(2);
        hide2SenderElement.setDescription(getString(R.string.common_sender_hidden));
        list.add(hide2SenderElement);

        MHandleOperationElement sendMsgElement = new MHandleOperationElement();
        sendMsgElement.setOperateID(3);
        sendMsgElement.setDescription(getString(R.string.common_sendMesseage));
        list.add(sendMsgElement);

        View popupView = inflater.inflate(R.layout.view_flow_process_popup, null);
        display = baseActivity.getWindowManager().getDefaultDisplay();
        display = baseActivity.getWindowManager().getDefaultDisplay();
        // Width is half the display width. The popup is created non-focusable and made focusable
        // below.
        popup = new PopupWindow(popupView, display.getWidth() * 1 / 2, ViewGroup.LayoutParams.WRAP_CONTENT, false);

        ListView popupList = (ListView) popupView.findViewById(R.id.lv_process_popup);
        popupList.setDivider(null);
        PopupAdapter adapter = new PopupAdapter(baseActivity);
        adapter.addListData(list);

        popupList.setAdapter(adapter);

        if (popup.getHeight() > display.getHeight() / 2)
            popup.setHeight(display.getHeight() / 2);

        // A background drawable is set together with outside touch so that a touch outside the
        // popup closes it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);

        popup.update();
    }

    /**
     * 显示popupWindow
     */
    private void showPopup(View view) {
        // Acts as a toggle: tapping the more button while the popup is showing dismisses it.
        if (popup != null) {
            if (!popup.isShowing()) {
                int h = 0;

                // Reads the status bar height by reflection on the platform's internal dimension
                // class; on any exception h stays 0, and the phone offset is just the button
                // height.
                try {
                    Class<?> c = Class.forName("com.android.internal.R$dimen");
                    Object obj = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    int x = Integer.parseInt(field.get(obj).toString());
                    h = getResources().getDimensionPixelSize(x);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // Devices of 6 inches or more get no status bar offset and no x offset; others are
                // placed 10 pixels in from the right and below both the button and the status bar.
                if (isPad()) {
                    popup.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, 0, view.getHeight());
                } else {
                    popup.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, 10, view.getHeight() + h);
                }
            } else {
                popup.dismiss();
            }
        }
    }

    /**
     * Estimates the screen diagonal in inches from the display captured in getPopupWindow. For
     * example, 1080×1920 at 440 dpi gives 2.45 and 4.36 inches; squared, these sum to about 25.06,
     * with a root of about 5.0, so the device is not a pad.
     */
    private boolean isPad() {
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        if (screenInches >= 6.0)
            return true;
        else
            return false;
    }

    /**
     * Popup rows read and flip the flags that the setting panel toggles also write; the toggle
     * buttons are not updated from here.
     */
    class PopupAdapter extends ArrayListAdapter<MHandleOperationElement> {
        public PopupAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycles convertView and keeps the looked-up child views in a holder stored as the
            // row tag.
            View row = convertView;
            final ViewNameHolder holder;
            if (row == null) {
                row = inflater.inflate(R.layout.view_todo_pop_item, parent, false);
                holder = new ViewNameHolder();
                holder.llItem = (LinearLayout) row.findViewById(R.id.ll_tod_popitem);
                holder.name = (TextView) row.findViewById(R.id.tv_todo_popitem_name);
                holder.tvSwitch = (TextView) row.findViewById(R.id.tv_todo_popitem_switch);
                row.setTag(holder);
            } else {
                holder = (ViewNameHolder) row.getTag();
            }

            final MHandleOperationElement element = getItem(position);

            // The switch text is set only for hide or hide-to-sender while isHide is false (off),
            // and for message while isMsg is true (on); other cases leave the text view's current
            // text. Drawing row 2 while hide is off also resets isHide2Sender to false.
            holder.tvSwitch.setVisibility(View.VISIBLE);
            int operateID = element.getOperateID();
            if (operateID == 1 && !isHide) {
                holder.tvSwitch.setText(getString(R.string.common_flow_switch_off));
                holder.tvSwitch.setTextColor(getResources().getColor(R.color.white));
            } else if (operateID == 2 && !isHide) {
                holder.tvSwitch.setText(getString(R.string.common_flow_switch_off));
                holder.tvSwitch.setTextColor(getResources().getColor(R.color.white));
                isHide2Sender = false;
            } else if (operateID == 3 && isMsg) {
                holder.tvSwitch.setText(getString(R.string.common_flow_switch_on));
                holder.tvSwitch.setTextColor(getResources().getColor(R.color.flow_process_switch));
            }
            holder.name.setText(element.getDescription());

            // The listener is recreated on each bind and captures this row's element and holder.
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (popup != null) {
                        if (popup.isShowing()) {
                            popup.dismiss();
                        }
                    }

                    // Case 1 flips isHide, clears isHide2Sender when hiding is turned off, and
                    // redraws the list so row 2 follows. Case 2 flips isHide2Sender only while
                    // hiding is on. Case 3 flips isMsg.
                    switch (element.getOperateID()) {
                        case 1://隐藏意见
                            if (isHide) {
                                holder.tvSwitch.setText(getString(R.string.common_flow_switch_off));
                                holder.tvSwitch.setTextColor(getResources().getColor(R.color.white));
                                isHide2Sender = false;
                            } else {
                                holder.tvSwitch.setText(getString(R.string.common_flow_switch_on));
                                holder.tvSwitch.setTextColor(getResources().getColor(R.color.flow_process_switch));
                            }
                            isHide = isHide ? false : true;

                            notifyDataSetChanged();
                            break;
                        case 2://隐藏给提交者
                            if (isHide) {
                                if (isHide2Sender) {
                                    holder.tvSwitch.setText(getString(R.string.common_flow_switch_off));
                                    holder.tvSwitch.setTextColor(getResources().getColor(R.color.white));
                                } else {
                                    holder.tvSwitch.setText(getString(R.string.common_flow_switch_on));
                                    holder.tvSwitch.setTextColor(getResources().getColor(R.color.flow_process_switch));
                                }

                                isHide2Sender = isHide2Sender ? false : true;
                            }
                            break;
                        case 3://消息发送
                            if (isMsg) {
                                holder.tvSwitch.setText(getString(R.string.common_flow_switch_off));
                                holder.tvSwitch.setTextColor(getResources().getColor(R.color.white));
                            } else {
                                holder.tvSwitch.setText(getString(R.string.common_flow_switch_on));
                                holder.tvSwitch.setTextColor(getResources().getColor(R.color.flow_process_switch));
                            }

                            isMsg = isMsg ? false : true;
                            break;
                    }

                    // Logs the three flags after each popup choice.
                    CMPLog.i("reopinion", "ishide: " + isHide + ", ishide2: " + isHide2Sender + ",ismsg: " + isMsg);
                }
            });

            return row;
        }

        class ViewNameHolder {
            TextView name, tvSwitch;
            LinearLayout llItem;
        }
    }
}
