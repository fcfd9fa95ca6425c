/*
 * Lets the user write a supplement for one summary, optionally with attachments and associated
 * documents, and submit it. onCreateView sets up the shared action bar and the widgets. On servers
 * at 6.0.0 or later, the attachment panel type is decided by an asynchronous operations query; on
 * older servers the panel is built at once. Tapping the attachment area toggles an UpLoadView
 * panel under the editor and flips the soft keyboard, and onActivityResult forwards picker results
 * to that panel. Submitting validates the text and sends it through OpinionBiz; on success it
 * hands a JSON copy of the supplement back to the calling activity and finishes it.
 */
package com.rentedex.mobile.android.model.flow.fragment;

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

import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.parameters.opinion.MSupplementInfoParameter;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.opinion.MSupplementInfo;
import com.rentedex.apps.m1.common.vo.workflow.MHandleOperationElement;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.common.opinion.OpinionBiz;
import com.rentedex.mobile.android.biz.workflow.WorkflowManager;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.base.M1EditText;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.updownload.upload.UpLoadView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FlowSupplementFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Passed to setResult as the result code; this fragment never uses it as a request code.
     */
    public static final int C_iFlowSuppFragment_RequestCode = 10000;

    private ActionBarBaseActivity baseActivity;
    private InputMethodManager inputMethod;

    private ActionBarBaseActivity.M1ActionBar m1Bar;
    private M1EditText m1Content;
    private ImageView  bannerClose, ivAttIcon;
    private Button bannerSend;

    private UpLoadView attView;
    private Dialog dialog;

    private View mainView;
    private LinearLayout attLayout , bottomLayout;

    // Data
    private MBoolean methodResult;

    /**
     * Read from the arguments under FlowShowFragment.C_iFlow_SummaryID, and 0 when absent. It is
     * sent as the supplement's module ID.
     */
    private long summaryID;
    /**
     * Never reassigned here, so every supplement is sent with push enabled.
     */
    private boolean isPush = true;
    /**
     * Rebuilt on each prepareSuppParam call, so a failed validation leaves a fresh, partly filled
     * object.
     */
    private MSupplementInfoParameter suppParam; // 提交到服务器所需的参数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle mBundle = getArguments();
        if (mBundle != null) {
            summaryID = mBundle.getLong(FlowShowFragment.C_iFlow_SummaryID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseActivity = (ActionBarBaseActivity) getActivity();

        // Banner
        m1Bar = baseActivity.getM1Bar();
        // Clears whatever the previous screen put in the shared action bar before this screen adds
        // its title and return button.
        m1Bar.cleanAllView();
        m1Bar.showNavigation(false);

        m1Bar.setHeadTextViewContent(getResources().getString(R.string.coll_supplement));

        bannerClose = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
        bannerClose.setOnClickListener(this);

        // Inflated without a parent. initWidgets must run after this, because it looks up every
        // widget inside mainView.
        mainView = inflater.inflate(R.layout.fragment_flow_supplement, null);
        initWidgets(inflater);

        inputMethod = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        return mainView;
    }

    private void initWidgets(LayoutInflater inflater) {

        attLayout = (LinearLayout) mainView.findViewById(R.id.ll_flow_supplement_attachment);
        attLayout.setOnClickListener(this);

        bottomLayout = (LinearLayout) mainView.findViewById(R.id.ll_flow_supplement_bottom);
        // On this branch, attView exists only after the asynchronous query returns a non-empty
        // list. Until then it is null, and taps on the attachment rows are ignored.
        if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0") >= 0) {  //6.0以上
            getCreateFlowOperates();
        } else {  //6.0以下
            initAttView(1,bottomLayout);
        }


        m1Content = (M1EditText) mainView.findViewById(R.id.cet_flow_supplement_content);
        // Sets an empty initial value, a 500 limit and two callbacks. Going past the limit posts a
        // notification, and touching the editor hides the bottom panel and refreshes the
        // attachment icon.
        m1Content.setContentNumber("",
                500,
                true,
                new M1EditText.InterfaceEt() {

                    @Override
                    public void editTextTodo() {
                        sendNotifacationBroad(getResources().getString(R.string.common_title_input_more_than_xx_words,500));
                    }
                },
                new M1EditText.InterfaceEtOnTouch() {
                    @Override
                    public void etTouch() {
                        // Touching the editor always closes the panel. The icon then shows its
                        // highlighted form only if something is attached or associated.
                        setBottomVisible(false);
                        if (attView == null) {
                            return;
                        }
                        if ((attView.getAssociateDocumentList() != null && attView.getAssociateDocumentList().size() > 0)
                                || (attView.getAttachmentList() != null && attView.getAttachmentList().size() > 0)) {
                            ivAttIcon.setImageResource(R.drawable.ic_flow_process_att_click);
                        } else {
                            ivAttIcon.setImageResource(R.drawable.ic_flow_process_att);
                        }
                    }
                });

        //添加自定义附件
        LinearLayout llAtt = (LinearLayout) mainView.findViewById(R.id.ll_custom_att);
        llAtt.setVisibility(View.VISIBLE);
        llAtt.setOnClickListener(this);

        LinearLayout llApc = (LinearLayout) mainView.findViewById(R.id.ll_custom_apc);
        llApc.setBackgroundResource(R.drawable.bg_process_att_praise_common);

        //提交按钮
        TextView tvSubmit = (TextView)mainView.findViewById(R.id.tv_flow_supplement_submit);
        tvSubmit.setOnClickListener(this);
    }

    /**
     * 新建流程操作元素
     */
    private void getCreateFlowOperates() {

        Object[] params = new Object[] { new HashMap<String, String>(), baseActivity };
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(WorkflowManager.class,
                "getCreateFlowOperates", null);
        baseActivity.execute_asy(methodInfo, params, new BizExecuteListener<MList<MHandleOperationElement>>(baseActivity) {
            @Override
            public void sucess(MList<MHandleOperationElement> result) {
                // An empty or missing list hides the custom attachment row and leaves attView
                // null.
                if (result == null || result.getValue() == null || result.getValue().isEmpty()) {
                    mainView.findViewById(R.id.ll_custom_apc).setVisibility(View.GONE);
                    return;
                }

                boolean hasAtt = false;
                boolean hasAsso = false;

                List<MHandleOperationElement> elementList = result.getValue();
                for (MHandleOperationElement element : elementList) {
                    // Only operation IDs 11 and 20 set a flag; other IDs are ignored, and repeats
                    // just set the same flag again.
                    int operateId = element.getOperateID();
                    if (operateId == 11) {
                        hasAtt = true;
                    } else if (operateId == 20) {
                        hasAsso = true;
                    }
                }

                //附件，关联显示逻辑
                int type = -1;
                // Maps the flags to the UpLoadView type: both flags give 1, only 11 gives 2, and
                // only 20 gives 4. Neither leaves -1. Servers below 6.0.0 always use type 1.
                if (hasAtt && hasAsso) {
                    type = 1;
                } else if (hasAtt && !hasAsso) {
                    type = 2;
                } else if (!hasAtt && hasAsso) {
                    type = 4;
                }

                initAttView(type,bottomLayout);

            }

        });
    }


    /**
     * Passing true toggles the panel between shown and hidden, while false always hides it. For
     * example, two taps on the attachment row first open the panel, then close it.
     */
    private void setBottomVisible(boolean isInputMethod) {
        if (isInputMethod) {
            if (bottomLayout.getVisibility() == View.GONE) {
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    private void initAttView (int type,LinearLayout llAttListView) {
        // Replaces any earlier panel. The count label and icon are looked up in mainView here, and
        // the icon is read later by onClick and by the editor touch callback.
        attView = new UpLoadView(getActivity(),type);

        if(attView != null){
            attView.setTextCount((TextView)mainView.findViewById(R.id.tv_custom_att_count));
            ivAttIcon = (ImageView) mainView.findViewById(R.id.iv_custom_att);
        }
    }


    @Override
    public void onClick(View v) {
        // The switch handles submit and the two attachment rows. The banner buttons are matched by
        // object identity below, independently of the switch.
        switch(v.getId()){
            case R.id.tv_flow_supplement_submit: {
                sendSupplement();
            }
            break;
            case R.id.ll_flow_supplement_attachment:
            case R.id.ll_custom_att: {
                    if (attView == null) {
                        break;
                    }
                    // Visibility is toggled before the panel is re-added, and the icon then
                    // follows the new state. It is highlighted if anything is attached or the
                    // panel is now open, and plain otherwise.
                    setBottomVisible(true);
                    bottomLayout.removeAllViews();
                    bottomLayout.addView(attView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // Flips the soft keyboard: hides it if the input method is active, otherwise
                    // shows it for the editor.
                    inputControl();
                    if ((attView.getAssociateDocumentList() != null && attView.getAssociateDocumentList().size() > 0)
                            || (attView.getAttachmentList() != null && attView.getAttachmentList().size() > 0)) {
                        ivAttIcon.setImageResource(R.drawable.ic_flow_process_att_click);
                    } else if (bottomLayout.getVisibility() == View.VISIBLE) {
                        ivAttIcon.setImageResource(R.drawable.ic_flow_process_att_click);
                    } else {
                        ivAttIcon.setImageResource(R.drawable.ic_flow_process_att);
                    }
            }
            break;
        }

        if (v == bannerClose) {
            // Text already in the editor triggers a confirmation dialog; an empty editor closes
            // the screen at once.
            if (m1Content.getText().length() != 0) {
                showExitDialog();
            } else {
                baseActivity.finish();
            }
        } else if (v == bannerSend) {
            sendSupplement();
        }
    }

    private void inputControl() {
        /**
         * 软键盘控制
         */
        if (inputMethod.isActive()) {
            inputMethod.hideSoftInputFromWindow(baseActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            inputMethod.showSoftInput(m1Content, 0);
        }
    }

    private void sendSupplement() {
        // Nothing is sent unless prepareSuppParam returns true.
        if (prepareSuppParam()) {
            Object[] suppParams = new Object[] { suppParam, baseActivity };

            MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(OpinionBiz.class, "addSupplementInfo",
                    null);
            baseActivity.execute_asy(methodInfo, suppParams, new BizExecuteListener<MBoolean>(baseActivity) {

                public void sucess(MBoolean result) {
                    methodResult = result;

                    // A null result shows nothing. A true value returns the supplement to the
                    // caller and closes the screen; a false value only shows the failure message.
                    if (methodResult != null) {
                        String msg = "";
                        if (methodResult.isValue()) {
                            msg = getString(R.string.supplement_add_success);

                            Intent intent = new Intent();
                            try {
                                // The caller receives the supplement as JSON under suppBundle. If
                                // serialization fails, the result is still set, only without that
                                // extra.
                                intent.putExtra("suppBundle", JSONUtil.writeEntityToJSONString(getSuppObj()));

                            } catch (M1Exception e) {
                                e.printStackTrace();
                            }
                            baseActivity.setResult(C_iFlowSuppFragment_RequestCode, intent);
                            baseActivity.finish();

                        } else {
                            msg = getString(R.string.supplement_add_fail);
                        }

                        sendNotifacationBroad(msg);
                    }
                }
            });
        }
    }

    private boolean prepareSuppParam() {
        boolean valid = false;
        suppParam = new MSupplementInfoParameter();

        // Compares against the empty string only, so text made only of spaces passes this check.
        if (m1Content.getEtText().equals("")) {
            sendNotifacationBroad(getString(R.string.supplement_add_canot_empty));
            return valid;
        }

        // With a panel present, a null attachment list stops the send with no message. Without a
        // panel, the supplement is sent with neither list set.
        if (attView != null) {
            suppParam.setAssociateList(attView.getAssociateDocumentList());
            List<MAttachmentParameter> attList = attView.getAttachmentList();
            if (attList != null) {
                suppParam.setAttachmentList(attList);
            } else {
                return valid;
            }
        }

        suppParam.setContent(m1Content.getEtText());
        suppParam.setModuleID(summaryID);
        // Module type 1 and an empty push-to-members string are fixed for every supplement sent
        // from this screen.
        suppParam.setModuleType(1);
        suppParam.setPush(isPush);
        suppParam.setPushToMembersStr("");
        valid = true;
        return valid;
    }

    private MSupplementInfo getSuppObj() {

        // Builds the copy returned to the caller, separate from the request parameters. Its lists
        // stay null unless a panel exists, and its creation time is the device's current time.
        MSupplementInfo supp = new MSupplementInfo();
        supp.setAssociateDocumentList(null);
        supp.setAttachmentList(null);
        supp.setContent(m1Content.getEtText());
        supp.setCreateDate(new Date());
        supp.setFromInfo(getString(R.string.common_sendFrom));

        if (attView != null) {
            supp.setAttachmentList(attView.getDocAttachmentList());

            supp.setAssociateDocumentList(attView.assEntityToAssDoc());
        }

        return supp;
    }

    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
        String message = getString(R.string.coll_giveUp);
        String supplement = getString(R.string.coll_supplement);

        // coll_giveUp is a format pattern whose placeholder is filled with the supplement label.
        message = String.format(message, supplement);
        builder.setMessage(message).setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                baseActivity.finish();
            }
        }).setNegativeButton(getString(R.string.common_no), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // The dialog is kept in a field. Confirming finishes the activity, and declining only
        // dismisses the dialog.
        dialog = builder.create();
        dialog.show();
    }

    private String getDateOfToday() {
        // Formats the current time to minute precision, using the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = format.format(new Date());

        return date;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result goes to the upload view's listener, once attView exists.
        if (attView != null) {
            attView.getOnViewResultListener().OnViewResult(requestCode, resultCode, data);
        }
    }
}
