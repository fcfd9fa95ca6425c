/*
 * Collects a reason for cancelling a workflow item and sends the cancel request through a
 * pre-check and then an asynchronous server call. Arguments read in onCreate give the affair ID,
 * summary ID and module type. Tapping submit runs sendCancel, which checks the text, shows the
 * wait dialog and runs DeeForFlowHandlerUtile; only its doNext callback leads on to sendCancel1,
 * which invokes WorkflowManager.transCancelFlow. The single WaitDialog field is shared by the
 * three places that show or dismiss it, and the result notice, page refresh and finish all happen
 * in the async listener.
 */
package com.rentedex.mobile.android.model.flow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.workflow.WorkflowManager;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.base.M1EditText;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;
import com.rentedex.mobile.android.model.dee.utile.DeeForFlowHandlerUtile;

public class FlowCancelFragment extends BaseFragment implements View.OnClickListener {
    public static final int C_iFlowCancelFragment_RequestCode = 10002;
    /**
     * Argument keys read in onCreate: the IDs are read as longs and the module type as an int.
     */
    public static final String C_sFlowCancelFragment_TypeModule = "typemodule";
    public static final String C_sFlowCancelFragment_AffairID = "affairID";
    public static final String C_sFlowCancelFragment_SummaryID = "summaryID";

    private ActionBarBaseActivity baseActivity;
    private ActionBarBaseActivity.M1ActionBar m1Bar;
    private ImageView bannerClose;
    private View mainView;
    private long affairID;
    private long summaryID;
    private M1EditText m1Content;
    /**
     * Starts at 1, but when arguments exist getInt overwrites it and yields 0 if the type key is
     * absent.
     */
    private int typeMoude = 1;
    /**
     * Shown by showWaitDilog and dismissed either by the pre-check's stop callback or by the async
     * call's onPostExecute.
     */
    private WaitDialog wd = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // With no arguments both IDs stay 0 and the module type stays 1.
        if (b != null) {
            affairID = b.getLong(C_sFlowCancelFragment_AffairID);
            summaryID = b.getLong(C_sFlowCancelFragment_SummaryID);
            typeMoude = b.getInt(C_sFlowCancelFragment_TypeModule);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_flow_cancel, null);
        baseActivity = (ActionBarBaseActivity) getActivity();
        m1Bar = baseActivity.getM1Bar();
        // The action bar belongs to the host activity, so it is cleared before this screen's title
        // and back icon are added.
        m1Bar.cleanAllView();
        m1Bar.showNavigation(false);
        m1Bar.setHeadTextViewContent(getResources().getString(R.string.coll_process_more_cx));
        // The back icon is kept as a field because onClick recognises it by reference, not by ID.
        bannerClose = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
        bannerClose.setOnClickListener(this);
        TextView tvSend = (TextView) mainView.findViewById(R.id.tv_flow_cancel_submit);
        tvSend.setOnClickListener(this);
        m1Content = (M1EditText) mainView.findViewById(R.id.cet_flow_cancel_content);
        // Limits input to 100 characters; going past the limit broadcasts a notice that carries
        // the same 100.
        m1Content.setContentNumber(getString(R.string.flow_cancel_hint), 100, true, new M1EditText.InterfaceEt() {
            @Override
            public void editTextTodo() {
                sendNotifacationBroad(getString(
                        R.string.common_title_input_more_than_xx_words, 100));
            }
        }, null);

        LinearLayout ll = (LinearLayout) mainView.findViewById(R.id.ll_custom_apc);
        ll.setVisibility(View.GONE);

        return mainView;
    }

    @Override
    public void onClick(View v) {
        // Two separate checks: the back icon is matched by reference and the submit text by view
        // ID.
        if (v == bannerClose) {
            baseActivity.finish();
        }
        if (v.getId() == R.id.tv_flow_cancel_submit) {
            sendCancel();
        }
    }

    private void sendCancel() {
        String s = m1Content.getEtText();
        // Null or empty text only shows a prompt; no dialog is shown and no request is made.
        if(s==null||s.equals("")){
        	sendNotifacationBroad(getString(R.string.coll_repeal_supplement));
        	return;
        }        
        // The dialog stays up through the pre-check; stop dismisses it, while doNext leaves it
        // showing until sendCancel1 finishes.
        showWaitDilog();
        DeeForFlowHandlerUtile deeHanderUtile = new DeeForFlowHandlerUtile("", "0",
                affairID, s, new DeeForFlowHandlerUtile.DeeHanderInterface() {
                    @Override
                    public void stop(String errorMes) {
                        if (wd != null && wd.isShowing()) {
                            wd.dismiss();
                        }
                    }

                    @Override
                    public void fromEditer(String urlString) {
                    }

                    @Override
                    public void doNext() {
                        sendCancel1();
                    }
                });
        // The pre-check decides the path: stop ends the attempt, and doNext goes on to the real
        // cancel call.
        deeHanderUtile.checkDeeDate(9,
                baseActivity);
    }

    @SuppressWarnings("unchecked")
    private void sendCancel1() {
        // Order and types must match the transCancelFlow signature that MultiVersionController
        // resolves by name; the text is read again from the editor at this point.
        Object[] parms = new Object[] {
                typeMoude, "showDiagram", m1Content.getEtText(), summaryID,
                affairID, baseActivity
        };
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(
                WorkflowManager.class,
                "transCancelFlow", null);

        baseActivity.execute_asy(methodInfo, parms,
                new BizExecuteListener<MBoolean>(baseActivity) {
                    @Override
                    public void sucess(MBoolean result) {
                        // A null result and a false value both count as failure.
                        if (result != null && result.isValue()) {
                            baseActivity.sendNotifacationBroad(getString(R.string.coll_repeal_sucess));
                            // Only types 1 and 4 refresh the previous page and close; for any
                            // other type the success notice shows and the screen stays open.
                            if (typeMoude == 1) {
                                baseActivity.refreshPrePage(true);
                                baseActivity.finish();
                            }
                            else if (typeMoude == 4) {
                                baseActivity.refreshPrePage(true);
                                baseActivity.finish();
                            }
                        }
                        else {
                            baseActivity.sendNotifacationBroad(getString(R.string.coll_repeal_failed));
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        super.onPostExecute();
                        // Runs after the call whatever its outcome, so the dialog from sendCancel
                        // is always closed here.
                        if (wd != null && wd.isShowing()) {
                            wd.dismiss();
                        }
                    }
                });
    }

    private void showWaitDilog() {
        // Reuses a dialog that is already showing, so repeated taps don't stack dialogs.
        if (wd == null || !wd.isShowing()) {
            wd = new WaitDialog(baseActivity).setContext(baseActivity.getString(R.string.common_Loading));
            wd.show();
        }
    }
}
