/*
 * Drives the opinion-and-action panel for handling one collaboration workflow item. The host hands
 * in the collaboration and its allowed operations. When the view is created, the operations are
 * indexed by operate ID into mapOperstion, and each widget is shown, hidden or preset by looking
 * up IDs in that map. Clicks go down one of two paths. lockFlowOnly leads to a confirmation in
 * showTip. lockFlow2Activity opens HandlerNodeActivity, whose result comes back through
 * onActivityResult into sNode. A submission runs showTip, then processSubmit (form checks), then
 * processSubmitC (form-task check), then processSubmit1 (builds the parameter and resolves next
 * nodes), then transHandleCollaboration, an async server call. setMCollaboration and setOperation
 * must be called before onCreateView, and initHanlderState after it, because those later steps
 * read the collaboration, the map and the widgets.
 */
package com.rentedex.mobile.android.model.flow.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentedex.apps.m1.collaboration.parameters.MHandleCollaborationParameter;
import com.rentedex.apps.m1.collaboration.vo.MCollaboration;
import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.parameters.workflow.MFlowNodeOperateParameter;
import com.rentedex.apps.m1.common.vo.MCommonPhrase;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.opinion.MOpinion;
import com.rentedex.apps.m1.common.vo.workflow.MCircleBackNode;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNextNode;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNodeSelectConditionInfo;
import com.rentedex.apps.m1.common.vo.workflow.MHandleOperationElement;
import com.rentedex.apps.m1.common.vo.workflow.MNodePermission;
import com.rentedex.apps.m1.dee.vo.MFormDevTaskResult;
import com.rentedex.cmp.utils.log.CMPLog;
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
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.base.M1EditText;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.attachment.third.ModifyedContent;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;
import com.rentedex.mobile.android.model.common.form.entity.CheckFromError;
import com.rentedex.mobile.android.model.common.form.entity.ResultFromEntity;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.updownload.upload.UpLoadView;
import com.rentedex.mobile.android.model.dee.utile.DeeForFlowHandlerUtile;
import com.rentedex.mobile.android.model.flow.FlowShowActivity;
import com.rentedex.mobile.android.model.flow.adapter.ProcessOperationElementAdapter;
import com.rentedex.mobile.android.model.flow.utile.FlowUtile;
import com.rentedex.mobile.android.model.handernode.HandlerNodeActivity;
import com.rentedex.mobile.android.model.handernode.util.AssembledNodeData;
import com.rentedex.mobile.android.model.selectnextnode.utile.SelectNextNodeUtile;
import com.rentedex.mobile.android.model.workflow.utils.WorkflowUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A single onClick serves the attitude radios, the bottom tabs, the save and submit labels and the
 * action-bar more button. It first switches on the view ID and then compares view identity.
 */
public class FlowProcessFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Request code for every HandlerNodeActivity launch in this class. onActivityResult matches it
	 * to copy the returned "data" extra into sNode.
	 */
	private static final int C_iNodeHandler_RequestCode = 0x0bb8;
	/**
	 * Tag values for tvSubmit, set by intiRightButton and read by onClick to choose plain submit,
	 * the audit choice list or the vouch choice list.
	 */
	private static final int C_iSubmitType_Pain = 1;
	private static final int C_iSubmitType_SH = 2;
	private static final int C_iSubmitType_Vouch = 3;
	/** M1ActionBar */
	private ActionBarBaseActivity.M1ActionBar actionBar;
	/**
	 * Filled by setMCollaboration and sent to the node-permission query, the lock calls and the
	 * handle parameter.
	 */
	private long affairID;// 事件ID
	private UpLoadView attView;// 附件View
	private RadioButton attitudeAgree;// 同意
	private RadioButton attitudeDisagree;// 不同意
	private RadioButton attitudeRead;// 已阅
	private ImageView bannerMore;// 右边的更多
	private LinearLayout bottomView;// 隐藏的操作条
	private ToggleButton cbHide;// 意见隐藏
	private CheckBox cbPraise;// 点赞
	private ToggleButton cbTrace;// 流程是否跟踪
	private MCollaboration collaboration;// 协同详细信息
	private LinearLayout commonLayout;
	private MList<MCommonPhrase> commonPhraseList;// 常用语
	private String contextJson;// context_json
	private AlertDialog dialog;// 对话框
	private AlertDialog disagreeDialog;// 不同意的列表
	private Display display;// 屏幕信息
	/**
	 * Form check result supplied by the host. For form flows, checkFromValue refuses to continue
	 * while it is null, except for ways 2, 9, 7 and 11.
	 */
	private ResultFromEntity fromResult;
	private LayoutInflater inflater;
	private InputMethodManager inputMethod;// 软键盘
	private boolean isHide;// 是否是隐藏
	private boolean isTrace;// 是否是跟踪
	private ImageView ivAttIcon;
	private LinearLayout llAttSelect;// 添加附件
	private LinearLayout llJQ;
	private LinearLayout llMoreSelect; // 更多
	private LinearLayout llSettingsSelect;
	private LinearLayout llViewFlow; // 查看已修改的流程
	private M1EditText m1Content;// 评论
	/**
	 * Maps operate ID to element and is built by initWidgets. Almost every visibility choice and
	 * every must-opinion check is a containsKey on this map, so it stays null when no operation
	 * list was set, and intiRightButton then does nothing.
	 */
	private Map<Integer, MHandleOperationElement> mapOperstion;
	private MFormDevTaskResult mfd;// 触发事件返回结果
	private View moreView;// 更多里面的
	/**
	 * Loaded asynchronously when the view is created. After the call it is never left null, so
	 * handleNode can read null as "still loading" and an empty list as "no permission".
	 */
	private MList<MNodePermission> nodePermission;// 节点权限
	private AlertDialog operationDialog;// 操作对话框
	/**
	 * Choices offered after a disagree attitude. initMoreView fills it, then replaces it with the
	 * collaboration's own list when the server is 6.0.0 or newer. showVouchDilog may append one
	 * "continue" copy to it.
	 */
	private List<MHandleOperationElement> operationDisAgree; // 不同意子操作集合
	private MList<MHandleOperationElement> operationList;// 集合中的操作
	private List<MHandleOperationElement> operationMore; // 更多里面的操作集合
	/**
	 * Built by intiRightButton from the Agree and Disagree elements, and shown by showVouchDilog
	 * for tag C_iSubmitType_SH.
	 */
	private List<MHandleOperationElement> operationSH; // 审核操作
	/**
	 * Built by intiRightButton from VouchPass and VouchFail, and shown by showVouchDilog for tag
	 * C_iSubmitType_Vouch.
	 */
	private List<MHandleOperationElement> operationVouch; // 核定操作
	private PopupWindow popup;//弹出
	private View processView;// 处理界面
	private RelativeLayout rlHide;//隐藏
	private View settingsView;//设置
	private long summaryID;// 协同ID
	private TextView tvSubmit;// 右上角标才送
	private TextView tvTemp;// 右上角的暂存
	
	/**
	 * Reset by checkFromValue on each submit. It becomes false for ways 2, 9, 7 and 11, so
	 * processSubmit1 then leaves out the form data.
	 */
	private boolean isCommitFromResult = true;
	/**
	 * Attitude code sent to the server. The code uses 0 for agree, 1 for disagree and 3 for read,
	 * and -1 stays only if no attitude element or saved opinion sets one. A value of 1 brings in
	 * the disagree choice list and the disagree must-opinion check on submit.
	 */
	int attitude = -1;// 态度
	/**
	 * Ensures showVouchDilog appends its "continue" copy to operationDisAgree only once. It is
	 * reset to true in onCreateView.
	 */
	private boolean isFrist = true;
	/**
	 * Handling mode copied from FlowShowActivity. 0 is normal handling. Any other value makes
	 * submit go straight to showTip with this value as the way of handling.
	 */
	private int mhandlerType = 111;//处理类型
	/**
	 * Receives one code string for each operation the user starts. Nothing here clears it, so
	 * repeating a choice adds the same code again. getProcessHandleList hands out this same list
	 * object.
	 */
	private List<String> handleNodeList = new ArrayList<String>();
	/**
	 * Cleared by initAttView when neither attachment operation exists. initCommon reads it
	 * afterwards to pick the background.
	 */
	private boolean isAtt = true;
	/**
	 * Cleared by setHideOpinion. getPopupWindow then leaves out the hide-opinion toggle.
	 */
	private boolean isShowHide = true;
	/**
	 * Whether intiRightButton managed to show the keyboard. initFlowMoreHandleState toggles the
	 * keyboard only when this is false.
	 */
	boolean setInputMethodShow = false;
	private String clString = "";
	/**
	 * Node-change data returned by HandlerNodeActivity. An empty value means no change. A
	 * non-empty value counts as unsaved work in isEditer, is passed back for further edits, and is
	 * parsed into node operations by processSubmit1.
	 */
	private String sNode = "";
	/**
	 * First set by initMoreView, then overwritten by getPopupWindow from the final popup list.
	 * initHanlderState reads it to decide whether to add the action-bar more button.
	 */
	private boolean isShowMore = false;// 是否有更多
	/**
	 * Handler type that viewModifiedFlow passes to HandlerNodeActivity. Popup choices for
	 * informed, add-node and countersign update it, so viewing changes reopens the same kind of
	 * selection.
	 */
	private int handType = 10003;
	/**
	 * Created fresh by every processSubmit1. onActivityResult forwards results to it, so a person
	 * selection it starts can report back.
	 */
	private SelectNextNodeUtile nextNodeUtile = null;
	private MResultMessage resu = null;
    /**
     * The single wait dialog. showWaitDilog replaces it only when none is showing, and the submit
     * callbacks dismiss it.
     */
    private WaitDialog wd = null;
    
    /**
     * Message 3 dismisses the wait dialog. processSubmit1 posts it when it aborts before the
     * server call. Because the handler is created with the fragment, the dismissal runs on that
     * thread's looper.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 3:
                if (wd != null && wd.isShowing()) {
                    wd.dismiss();
                }
                break;
            }
        }
    };
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * 获取数据
	 * 
	 * @param c
	 */
	public void setMCollaboration(MCollaboration c) {
		// A null argument throws at the next line. IDs are copied out here because the lock,
		// permission and submit calls read the fields, not the collaboration.
		collaboration = c;
		contextJson = collaboration.getContextJson();
		affairID = collaboration.getAffairID();
		summaryID = collaboration.getSummaryID();
		
	}
	
	public void setOperation(MList<MHandleOperationElement> tOperationList) {
		// When this list is null, initFlowOperates builds no widgets, so later methods that touch
		// the widgets need this to have been called first.
		operationList = tOperationList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.inflater = inflater;
		// The host must be an ActionBarBaseActivity for the action bar cast, and a
		// FlowShowActivity for the handler-type cast below.
		actionBar = ((ActionBarBaseActivity) baseActivity).getM1Bar();
		inputMethod = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		processView = inflater.inflate(R.layout.fragment_flow_process_new, null);
		// Fresh lists each time the view is created, so a recreated view does not keep entries
		// from an earlier build.
		operationMore = new ArrayList<MHandleOperationElement>();
		isFrist = true;
		operationDisAgree = new ArrayList<MHandleOperationElement>();
		mhandlerType = ((FlowShowActivity)getActivity()).getHandlerType();
		// 初始化页面
		initFlowOperates();
		// 获取权限
		getNodePermissions();
		return processView;
	}
	
	public void setFromResult(ResultFromEntity fromResult) {
		this.fromResult = fromResult;
	}
	/**
	 * Affects only popups built afterwards, because getPopupWindow checks isShowHide when it runs
	 * in initHanlderState.
	 */
	public void setHideOpinion(){
		isShowHide = false;
		if (cbHide!=null){
			rlHide.setVisibility(View.GONE);
		}
	}
	/**
	 * 是否有未提交的编辑内容
	 * 
	 * @return
	 */
	public boolean isEditer() {
		// True when there is a node selection, non-empty opinion text, or at least one attachment
		// or associated document. For example, an empty opinion with one attachment still returns
		// true.
		return (sNode != null && !"".equals(sNode)) || (m1Content != null && m1Content.getEtText() != null && !"".equals(m1Content.getEtText()))
				|| (attView != null && ((attView.getAssociateDocumentList() != null && attView.getAssociateDocumentList().size() > 0) || (attView
						.getAttachmentList() != null && attView.getAttachmentList().size() > 0)));
	}
	public void clearView() {
		// Resets only the node selection and the opinion text. Attachments in attView are kept.
		sNode = "";
		if (m1Content != null) {
			m1Content.setText("");
		}
		if (attView != null) {

		}
	}

	/**
	 * Sets up the header and the save and submit labels from the operation map. The later blocks
	 * overwrite the submit tag and text from the earlier ones, so with Submit, Agree and VouchPass
	 * all present the label ends as vouch with tag C_iSubmitType_Vouch. Descriptions are set
	 * directly on the elements held in mapOperstion.
	 */
	public void intiRightButton() {
		if (baseActivity != null) {
			if (actionBar == null) {
				actionBar = ((ActionBarBaseActivity) baseActivity).getM1Bar();
			}
			// mapOperstion is null until initWidgets has run, which only happens when an operation
			// list was supplied.
			if (null != mapOperstion) {
				actionBar.showNavigation(false);
				actionBar.setHeadTextViewContent(getResources().getString(R.string.flow_detail_handle));
				if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Temporary)) {
					tvTemp.setVisibility(View.VISIBLE);//有暂存的按暂存
				} else {
					tvTemp.setVisibility(View.GONE);//没有暂存就不显示暂存
				}
				if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Submit)) {
					tvSubmit.setVisibility(View.VISIBLE);
					tvSubmit.setTag(C_iSubmitType_Pain);
				} else {
					tvSubmit.setVisibility(View.GONE);
				}
				if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Agree) || mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Disagree)) {
					tvSubmit.setText(getString(R.string.common_audit));
					operationSH = new ArrayList<MHandleOperationElement>();
					if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Agree)) {
						MHandleOperationElement item = mapOperstion.get(MHandleOperationElement.C_iHandleOperation_Agree);
						item.setDescription(getString(R.string.common_past));
						operationSH.add(item);
					}
					if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Disagree)) {
						MHandleOperationElement item = mapOperstion.get(MHandleOperationElement.C_iHandleOperation_Disagree);
						item.setDescription(getString(R.string.common_notPast));
						operationSH.add(item);
					}
					tvSubmit.setVisibility(View.VISIBLE);
					tvSubmit.setTag(C_iSubmitType_SH);
				}
				if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_VouchFail) || mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_VouchPass)) {
					tvSubmit.setText(getString(R.string.common_vouch));
					operationVouch = new ArrayList<MHandleOperationElement>();
					if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_VouchPass)) {
						MHandleOperationElement item = mapOperstion.get(MHandleOperationElement.C_iHandleOperation_VouchPass);
						item.setDescription(getString(R.string.common_past));
						operationVouch.add(item);
					}
					if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_VouchFail)) {
						MHandleOperationElement item = mapOperstion.get(MHandleOperationElement.C_iHandleOperation_VouchFail);
						item.setDescription(getString(R.string.common_notPast));
						operationVouch.add(item);
					}
					tvSubmit.setTag(C_iSubmitType_Vouch);
					tvSubmit.setVisibility(View.VISIBLE);
				}
				if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Opinion)) {
					// With the opinion operation present, the field takes focus and the keyboard
					// is opened. The result of that is kept in setInputMethodShow.
					m1Content.requestFocusToEditText();
					setInputMethodShow = inputMethod.showSoftInput(baseActivity.getCurrentFocus(), 0);
				}
				
			}
		}
	}

	/**
	 * 解析操作集合
	 */
	private void initFlowOperates() {
		// initWidgets must run before initOpintion, because restoring the saved opinion writes
		// into widgets and reads mapOperstion.
		if (null != operationList) {// 从调用者中获取集合
			initWidgets(inflater);
			initOpintion();
		}
	}

	private void getNodePermissions() {
		// Arguments are handed to WorkflowManager.getNodePermissionsByAffairID in this order.
		// MultiVersionController picks the implementation for the connected server.
		Object[] loginParms = new Object[] { 1, affairID, baseActivity };
		MethodInvokeInfo info = MultiVersionController.getMethodInvokeInfo(WorkflowManager.class, "getNodePermissionsByAffairID",
				null);
		baseActivity.execute_asy(info, loginParms, new BizExecuteListener<MList<MNodePermission>>(baseActivity) {

			@Override
			public void sucess(MList<MNodePermission> result) {
				if (result != null) {
					nodePermission = result;
				}
			}

			@Override
			public void onPostExecute() {
				super.onPostExecute();
				// Swaps a failed or empty reply for an empty list, so handleNode reports "no
				// permission" rather than "still loading".
				if (nodePermission == null) {
					nodePermission = new MList<MNodePermission>();
				}
			}
		});
	}

	/**
	 * 获取常用语
	 */
	private void getMCommonPhraseList() {
		// Loaded on demand the first time the phrase button is used. A non-null reply is cached in
		// commonPhraseList and shown at once. If it stays null, an error notification is shown
		// after the call.
		Object[] loginParms = new Object[] { baseActivity };
		MethodInvokeInfo info = MultiVersionController.getMethodInvokeInfo(FlowBiz.class, "getMCommonPhraseList", null);
		baseActivity.execute_asy(info, loginParms, new BizExecuteListener<MList<MCommonPhrase>>(baseActivity) {

			@Override
			public void sucess(MList<MCommonPhrase> result) {
				if (result != null) {
					commonPhraseList = result;
					showCommonPhraseDialog();
				}
			}

			@Override
			public void onPostExecute() {
				super.onPostExecute();
				if (commonPhraseList == null) {
					sendNotifacationBroad(getString(R.string.document_handle_common_error));
				}
			}
		});
	}

	/**
	 * Builds the operation map and then every widget. If two elements share an operate ID, the
	 * later one replaces the earlier in the map.
	 */
	@SuppressLint("UseSparseArrays")
	private void initWidgets(LayoutInflater inflater) {

		mapOperstion = new HashMap<Integer, MHandleOperationElement>();
		for (MHandleOperationElement item : operationList.getValue()) {
			mapOperstion.put(item.getOperateID(), item);
		}
		// The host receives the same map that drives this fragment's visibility choices.
		if(notifaInterface!=null){
			notifaInterface.notifaMainActivity(mapOperstion);
		}
		// One container shared by the attachment, settings and more panels. Each tab clears it
		// before adding its own view.
		bottomView = (LinearLayout) processView.findViewById(R.id.ll_flow_process_bottom);
		// 态度选择
		initAttitudeView(inflater);
		// 更多
		initMoreView(inflater);
		// 附件
		initAttView(inflater);
		// 评论
		initCommon();
		tvTemp = (TextView) processView.findViewById(R.id.tv_flow_process_temp);
		tvTemp.setOnClickListener(this);
		tvSubmit = (TextView) processView.findViewById(R.id.tv_flow_process_submit);
		tvSubmit.setOnClickListener(this);
		
		llViewFlow = (LinearLayout) processView.findViewById(R.id.ll_flow_process_view);
		// Stays hidden until onActivityResult receives a non-empty node selection.
		llViewFlow.setVisibility(View.GONE);
		llViewFlow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				viewModifiedFlow();
			}
		});
	}

	/**
	 * Reopens node selection to show or edit the current changes. It passes handType, a check-view
	 * form of sNode and the current node's permission. The same request code lets the returned
	 * data replace sNode. If the permission list fails to serialize, the "permission" extra is
	 * left out.
	 */
	private void viewModifiedFlow(){
		Intent intent = new Intent();
		intent.setClass(getActivity(), HandlerNodeActivity.class);// 跳转换到节点人员选择
		intent.putExtra("handerType", handType);
		intent.putExtra("sNode", AssembledNodeData.buildCheck4View(sNode));// 节点的数据
		try {
			String r = JSONUtil.writeEntityToJSONString(nodePermission);
			intent.putExtra("permission", r);// 节点权限集合
		} catch (M1Exception e) {
			e.printStackTrace();
		}
		intent.putExtra("isRead", collaboration.isFormReadonly());// 是否只读

		if (collaboration != null){
			intent.putExtra("curr_nodeid", collaboration.getCurrentNodeID());// 当前节点ID
			String permission = null;
			try {
				permission = JSONUtil.writeEntityToJSONString(collaboration.getNodePermission());
			} catch (M1Exception e) {
				sendNotifacationBroad("转化当前节点权限出错");
			}
			intent.putExtra("curr_permission", permission);// 当前节点权限
			intent.putExtra("isFormFlow", FlowUtile.iSFromCotent(collaboration));// 是否是表单流程
		}
		intent.putExtra("data", sNode);// 临时保存的节点数据
		baseActivity.startActivityForResult(intent, C_iNodeHandler_RequestCode);// 跳转到选人页面
	}
	
	/**
	 * Applies the handling mode from FlowShowActivity to hint, header, submit text and praise box,
	 * after the widgets exist. It then hides the attitude row when no attitude radio is visible,
	 * rebuilds the popup, and adds the more button only if the popup has entries.
	 */
	public void initHanlderState() {
		// Versions are compared part by part as numbers. Below "5.6.3" the
		// attitude row is hidden for stop, cancel and back.
		boolean isLowlevel = true;
		if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.3")>=0){
			isLowlevel = false;
		}else{
			isLowlevel = true;
		}
		
		setTabBackground(llJQ);
		isBottomViewShown(false);
		mhandlerType = ((FlowShowActivity)getActivity()).getHandlerType();
		switch (mhandlerType) {
		case 0:
			// 办理处理
			m1Content.setHint(getString(R.string.coll_input_dealOpinion));
			if (!mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_AddNode) && !mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Informed) && !mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Circulation)
					&& !mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Countersignature) && mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_MoreCountersignature)) {
			}
			actionBar.setHeadTextViewContent(getResources().getString(R.string.flow_detail_handle));
			tvSubmit.setVisibility(View.VISIBLE);
			// The server version is below 5.6, so praise is hidden.
			if(HttpConfigration.compareVersion("5.6", HttpConfigration.C_sServerversion)>0){
				cbPraise.setVisibility(View.INVISIBLE);
				
			}else{
				// The collaboration can turn praise off through its "canPraise" attribute. Any
				// value other than "1" hides it, and a missing value keeps it visible.
				if(collaboration.getExtAttr()!=null&&collaboration.getExtAttr().get("canPraise")!=null&&!"1".equals(collaboration.getExtAttr().get("canPraise"))){
					cbPraise.setVisibility(View.INVISIBLE);
				}else{
					cbPraise.setVisibility(View.VISIBLE);
				}
			}
			
			commonLayout.setBackgroundResource(R.drawable.bg_process_att_praise_common);
			break;

		case 3:
			// 终止(提交)
			m1Content.setHint(getString(R.string.flow_stop_hint));
			llMoreSelect.setVisibility(View.GONE);
			if(isLowlevel) processView.findViewById(R.id.rg_attitude).setVisibility(View.GONE);
			actionBar.setHeadTextViewContent(getResources().getString(R.string.coll_attitude_zz));
			
			tvSubmit.setText(getString(R.string.coll_new_send));
			tvTemp.setVisibility(View.GONE);
			// These modes open straight into typing an opinion, so the keyboard is brought up.
			initFlowMoreHandleState();
			cbPraise.setVisibility(View.INVISIBLE);
			break;

		case 9:
			// 撤销
			m1Content.setHint(getString(R.string.flow_cancel_hint));
			llMoreSelect.setVisibility(View.GONE);
			if(isLowlevel) processView.findViewById(R.id.rg_attitude).setVisibility(View.GONE);
			actionBar.setHeadTextViewContent(getResources().getString(R.string.coll_process_more_cx));
			
			tvSubmit.setText(getString(R.string.coll_new_send));
			tvTemp.setVisibility(View.GONE);
			initFlowMoreHandleState();
			cbPraise.setVisibility(View.INVISIBLE);
			break;
		case 2:
			// 回退(提交)
			m1Content.setHint(getString(R.string.flow_back_hint));
			llMoreSelect.setVisibility(View.GONE);
			if(isLowlevel) processView.findViewById(R.id.rg_attitude).setVisibility(View.GONE);
			actionBar.setHeadTextViewContent(getResources().getString(R.string.coll_attitude_ht));
		
			tvSubmit.setText(getString(R.string.coll_new_send));			
			tvTemp.setVisibility(View.GONE);
			initFlowMoreHandleState();
			cbPraise.setVisibility(View.INVISIBLE);
			commonLayout.setBackgroundResource(R.drawable.bg_process_att_praise_common);
			break;

		}
		// Runs after the mode switch so that it also sees visibility changed by initAttitudeView.
		// The separator is hidden together with the row.
		if (attitudeDisagree.getVisibility() == View.GONE && attitudeAgree.getVisibility() == View.GONE && attitudeRead.getVisibility()==View.GONE) {// 如果没有态度
			processView.findViewById(R.id.rg_attitude).setVisibility(View.GONE);// 隐藏态度选择
			processView.findViewById(R.id.iv_flow_process_att_sep).setVisibility(View.GONE);
		} else {
			processView.findViewById(R.id.rg_attitude).setVisibility(View.VISIBLE);
		}
		// Builds a new popup on each call, replacing the previous one. isShowMore is recalculated
		// from the popup list.
		getPopupWindow(operationMore);
		if (isShowMore) {
			// Existing right buttons are removed first, so repeated calls do not stack more
			// buttons.
			actionBar.cleanRight();
			bannerMore = actionBar.addRightButton(R.drawable.ic_banner_more);
			bannerMore.setOnClickListener(this);
		}
	}
	
	
	
	/**
	 * When the input method is active and the earlier show attempt failed, the keyboard is
	 * toggled. Otherwise it is shown for the focused view.
	 */
	private void initFlowMoreHandleState() {
		if (inputMethod.isActive() && !setInputMethodShow) {
			inputMethod.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			inputMethod.showSoftInput(baseActivity.getCurrentFocus(), 0);
		}
	}
	public void saveCLString(){
		// Only normal handling (mode 0) saves the text into clString.
		if(mhandlerType == 0){
			clString = m1Content.getText().toString();
		}
	}
	/**
	 * 返回数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go first to the attachment view, then to the next-node helper, then to this
		// fragment's own request code. Each of them checks the request code for itself.
		super.onActivityResult(requestCode, resultCode, data);
		if (attView != null) {
			attView.getOnViewResultListener().OnViewResult(requestCode, resultCode, data);
		}
		if (nextNodeUtile!=null){
			// No data means the user left the selection screen, so the wait dialog from the submit
			// path is closed before the helper handles the result.
			if (wd != null&&wd.isShowing()&& data == null) {
				wd.dismiss();
			}
			nextNodeUtile.onActivityResult(requestCode, resultCode, data);
		}
		if (data != null) {
			switch (requestCode) {
			case C_iNodeHandler_RequestCode:
				// Replaces any earlier selection. A non-empty result reveals the view-changes
				// entry.
				sNode = data.getStringExtra("data");// 接收返回的数据
				if(!sNode.equals("")){
					llViewFlow.setVisibility(View.VISIBLE);
				}
				
				break;

			}
		}
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		
		// Switch cases only leave the switch. The view-identity checks below still run, but they
		// match only tvTemp, tvSubmit and bannerMore.
		switch (v.getId()) {
		case R.id.rb_flow_process_attitude_read: // 已阅
		case R.id.rb_flow_process_attitude_agree: // 同意
		case R.id.rb_flow_process_attitude_disagree: // 不同意
			// 设置态度选择事件
			attitudeAgree.setSelected(false);
			attitudeDisagree.setSelected(false);
			attitudeRead.setSelected(false);
			v.setSelected(true);
			MHandleOperationElement itemd = (MHandleOperationElement) v.getTag();
			setAttitudeResult(itemd,true);
			break;
		case R.id.ll_flow_process_attachment: // 附件
		case R.id.ll_custom_att:
			// This toggles the panel, so a second tap closes it. The icon is chosen afterwards
			// from the resulting visibility.
			isBottomViewShown(true);
			if (attView != null) {
				bottomView.removeAllViews();
				bottomView.addView(attView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			inputControl();
			setTabBackground(llAttSelect);
			if( bottomView.getVisibility() == View.VISIBLE){
				ivAttIcon.setImageResource(R.drawable.ic_flow_process_att_click);
			}else{
				ivAttIcon.setImageResource(R.drawable.ic_flow_process_att);
			}
			break;
		case R.id.ll_flow_process_add:
			// Add-node goes through the lock and then node selection, and the bottom panel is
			// closed.
			lockFlow2Activity(10003);
			// 设置背景按钮颜色
			setTabBackground(llJQ);
			isBottomViewShown(false);
			break;
		case R.id.ll_flow_process_settings:
			isBottomViewShown(true);
			bottomView.removeAllViews();
			bottomView.addView(settingsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			inputControl();
			setTabBackground(llSettingsSelect);
			break;
		case R.id.ll_flow_process_moreselect:
			// When the tab carries an operation element as its tag, that single operation runs
			// directly. Otherwise the grid of more operations is shown in the bottom panel.
			if (llMoreSelect.getTag() != null) {
				MHandleOperationElement operation = (MHandleOperationElement) llMoreSelect.getTag();
				switch (operation.getOperateID()) {
				case MHandleOperationElement.C_iHandleOperation_Cancel: // 撤销
					handleNodeList.add("12");
					lockFlowOnly(9);
					break;
				case MHandleOperationElement.C_iHandleOperation_Informed:
					handleNodeList.add("6");
					lockFlow2Activity(10002);
					break;
				case MHandleOperationElement.C_iHandleOperation_AddNode:
					handleNodeList.add("3");
					lockFlow2Activity(10003);
					break;
				case MHandleOperationElement.C_iHandleOperation_StepBack: // 回退
					handleNodeList.add("9");
					lockFlowOnly(2);
					break;
				case MHandleOperationElement.C_iHandleOperation_StepStop: // 终止
					handleNodeList.add("11");
					lockFlowOnly(3);
					break;
				case MHandleOperationElement.C_iHandleOperation_Countersignature:
					handleNodeList.add("5");
					lockFlow2Activity(10001);
					break;
				case MHandleOperationElement.C_iHandleOperation_Circulation:
					handleNodeList.add("7");
					lockFlow2Activity(10004);
					break;
				default:
					break;
				}
				break;
			}else{
				isBottomViewShown(true);
				bottomView.removeAllViews();
				bottomView.addView(moreView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				inputControl();
				setTabBackground(llMoreSelect);
				break;
			}
		}

		if (v == tvTemp) {
			// 暂存
			showTip(12);
		} else if (v == tvSubmit) {
			// Checks run in this order: general must-opinion, then non-zero modes straight to
			// showTip, then the disagree must-opinion rule, then the tag choice. For example, in
			// mode 0 with attitude 1, the disagree-opinion rule and some text, tag
			// C_iSubmitType_Pain opens the disagree choice list.
			String content = m1Content.getEtText();
			if(mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_MustOpinionText) && (content==null || content.equals(""))){
				sendNotifacationBroad(getString(R.string.coll_process_mustopinion));
			}else if(mhandlerType!=0){
				showTip(mhandlerType);
			}else if(attitude==1&&mhandlerType==0	&&	mapOperstion.containsKey(MHandleOperationElement.C_iDisagreeOperation_MustOpinionText) && (content==null || content.equals(""))){
				sendNotifacationBroad(getString(R.string.coll_process_mustopinion));
			}else if(v.getTag() != null){
				switch ((Integer) v.getTag()) {
				case C_iSubmitType_Pain:
					if(attitude==1&&mhandlerType==0){
						showOperList(operationDisAgree);
					}
					else{
						showTip(mhandlerType);
					}
					break;
				case C_iSubmitType_SH:// 审核
					showVouchDilog(operationSH);
					break;
				case C_iSubmitType_Vouch:// 核定
					showVouchDilog(operationVouch);
					break;
				}
			}
			
		} else if (v == bannerMore) {
			// A second tap closes the popup. showPopup toggles it.
			showPopup(v);
		}
	}

	private void setTabBackground(View whichView) {
	}

	/**
	 * Sets the default trace flag and restores a saved opinion. For affair sub-state 13 the
	 * collaboration's track flag is used as is. Otherwise a tracked item stays tracked, and an
	 * untracked one falls back to the login attribute "track_process", parsed as a boolean and
	 * false when absent. A saved attitude other than 0, 1 or 3 leaves the default chosen in
	 * initAttitudeView.
	 */
	private void initOpintion() {
		if(collaboration.getAffairSubState()==13){
			isTrace = collaboration.isTrack();
		}else{
			if(collaboration.isTrack()){
				isTrace = true;
			}else{
				boolean defaultTrace = false;
				Map<String, Object> loginExtAttMap = ((M1ApplicationContext) baseActivity.getApplicationContext()).getLoginResult().getExtAttrs();
				if(loginExtAttMap!=null && loginExtAttMap.containsKey("track_process")){
					defaultTrace = Boolean.parseBoolean((String)loginExtAttMap.get("track_process"));
				}
				isTrace = defaultTrace;//是否默认跟踪流程
			}
		}
		if (collaboration != null && null != collaboration.getCurrentOpintion()) {
			MOpinion opinion = collaboration.getCurrentOpintion();
			m1Content.setEtText(opinion.getContent());
			cbPraise.setChecked(opinion.isPraiseSummary());
			switch (opinion.getAttitude()) {
			case 0:
				attitude = 0; //同意
				MHandleOperationElement element = mapOperstion.get(MHandleOperationElement.C_iHandleOperation_AttitudeRead);
				attitudeAgree.setChecked(true);
				break;

			case 1:
				attitude = 1; //不同意
				MHandleOperationElement element2 = mapOperstion.get(MHandleOperationElement.C_iHandleOperation_AttitudeRead);
				attitudeDisagree.setChecked(true);
				break;
				
				//已阅
			case 3:
				attitude = 3; //已阅
				MHandleOperationElement element1 = mapOperstion.get(MHandleOperationElement.C_iHandleOperation_AttitudeRead);
				attitudeRead.setChecked(true);
				break;
			}

			// Only turns hiding on. A saved opinion that is not hidden keeps the current isHide.
			if (opinion.isHidden()) {
				isHide = true;
			}
			if (attView != null) {
				attView.setOrgAssociateDocumentList(opinion.getAssociateDocumentList());
				attView.setOrgAttachmentList(opinion.getAttachmentList());
			}

		}
	}
	/**
	 * 常用语，赞
	 */
	private void initCommon() {
		// 点赞和常用语
		commonLayout = (LinearLayout) processView.findViewById(R.id.ll_custom_apc);
		cbPraise = (CheckBox) processView.findViewById(R.id.cb_custom_praise);
		cbPraise.setVisibility(View.VISIBLE);
		// The opinion is limited to 2000 characters. Going over calls editTextTodo, which shows
		// the limit message.
		m1Content = (M1EditText) processView.findViewById(R.id.cet_flow_process_content);
		m1Content.setContentNumber(getResources().getString(R.string.coll_input_dealOpinion), 2000, true, new M1EditText.InterfaceEt() {

			@Override
			public void editTextTodo() {
				sendNotifacationBroad(getResources().getString(R.string.common_title_input_more_than_xx_words, 2000));
			}
		}, new M1EditText.InterfaceEtOnTouch() {

			@Override
			public void etTouch() {
				// Touching the text field closes the bottom panel and resets the attachment icon,
				// so the panel does not cover the keyboard.
				isBottomViewShown(false);
				setTabBackground(llJQ);
				ivAttIcon.setImageResource(R.drawable.ic_flow_process_att);
			}
		});

		// The phrase button loads the phrases only once. After that the cached list opens the
		// dialog directly.
		m1Content.commonEvent(new M1EditText.InterfaceEt() {

			@Override
			public void editTextTodo() {
				if (commonPhraseList == null) {
					getMCommonPhraseList();
				} else {
					showCommonPhraseDialog();
				}
			}
		});
		// Without the opinion operation the field stays visible in content mode 4 and praise is
		// hidden. With it, mode 0 is used.
		if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Opinion)) {
			m1Content.setVisibility(View.VISIBLE);
			m1Content.setContentVisible(0);
			cbPraise.setVisibility(View.VISIBLE);
		} else {
			m1Content.setVisibility(View.VISIBLE);
			m1Content.setContentVisible(4);
			cbPraise.setVisibility(View.INVISIBLE);
		}
		
		//服务器版本低于5.6时没有点赞功能
		if(HttpConfigration.compareVersion("5.6", HttpConfigration.C_sServerversion)>0){
			cbPraise.setVisibility(View.INVISIBLE);
		}
		// The phrase button appears only with the common-language operation. Otherwise the shared
		// background is set when praise is visible or attachments exist.
		if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_CommonLanguage)) {
			MHandleOperationElement element1 = mapOperstion.get(MHandleOperationElement.C_iHandleOperation_CommonLanguage);
			m1Content.setCommonVisibility(View.VISIBLE);
			m1Content.setCommonText(getString(R.string.coll_replyopin_regular));
			commonLayout.setBackgroundResource(R.drawable.bg_process_att_praise_common);
		} else if (cbPraise.getVisibility() == View.VISIBLE || isAtt) {
			commonLayout.setBackgroundResource(R.drawable.bg_process_att_praise_common);
		}
		
	}
/**
 * 态度选择
 * @param inflater
 */
	private void initAttitudeView(LayoutInflater inflater) {
		// The checks run disagree, then agree, then read, and each sets attitude and the
		// selection, so the last one present wins. With all three present the default is read (3).
		// With agree and disagree only, the final block selects agree (0).
		attitudeRead = (RadioButton) processView.findViewById(R.id.rb_flow_process_attitude_read);
		attitudeRead.setOnClickListener(this);
		attitudeAgree = (RadioButton) processView.findViewById(R.id.rb_flow_process_attitude_agree);
		attitudeAgree.setOnClickListener(this);
		attitudeDisagree = (RadioButton) processView.findViewById(R.id.rb_flow_process_attitude_disagree);
		attitudeDisagree.setOnClickListener(this);
		if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_AttitudeDisagree)) {
			MHandleOperationElement item = mapOperstion.get(MHandleOperationElement.C_iHandleOperation_AttitudeDisagree);
			attitudeDisagree.setVisibility(View.VISIBLE);
			attitudeDisagree.setTag(item);
			attitude = 1;
			attitudeRead.setSelected(false);
			attitudeAgree.setSelected(false);
			attitudeDisagree.setSelected(true);
		}else{
			attitudeDisagree.setVisibility(View.GONE);
		}
		if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_AttitudeAgree)) {
			MHandleOperationElement item = mapOperstion.get(MHandleOperationElement.C_iHandleOperation_AttitudeAgree);
			attitudeAgree.setVisibility(View.VISIBLE);
			attitudeAgree.setTag(item);
			attitude = 0;
			attitudeRead.setSelected(false);
			attitudeDisagree.setSelected(false);
			attitudeAgree.setSelected(true);
		}else{
			attitudeAgree.setVisibility(View.GONE);
		}
		if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_AttitudeRead)) {
			MHandleOperationElement item = mapOperstion.get(MHandleOperationElement.C_iHandleOperation_AttitudeRead);
			attitudeRead.setVisibility(View.VISIBLE);
			attitudeRead.setTag(item);
			attitude = 3;
			attitudeAgree.setSelected(false);
			attitudeDisagree.setSelected(false);
			attitudeRead.setSelected(true);
		} else {
			attitudeRead.setVisibility(View.GONE);
		}
		// Agree and disagree without read also checks the agree radio, not just its selected
		// state.
		if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_AttitudeAgree) && mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_AttitudeDisagree) && !mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_AttitudeRead)) {
			MHandleOperationElement item = mapOperstion.get(MHandleOperationElement.C_iHandleOperation_AttitudeAgree);
			attitudeAgree.setVisibility(View.VISIBLE);
			attitudeDisagree.setVisibility(View.VISIBLE);
			attitudeAgree.setTag(item);
			attitude = 0;
			attitudeAgree.setChecked(true);
		}
		
	}

	/**
	 * attCount works as two flags: 1 for adding attachments and 2 for associating archives. For
	 * example, both present gives 3, which uses the UpLoadView constructor without a mode
	 * argument. When neither is present, no view is made and isAtt is cleared.
	 */
	private void initAttView(LayoutInflater inflater) {
		llAttSelect = (LinearLayout) processView.findViewById(R.id.ll_flow_process_attachment);
		llAttSelect.setOnClickListener(this);
		LinearLayout llAtt = (LinearLayout) processView.findViewById(R.id.ll_custom_att);
		llAtt.setOnClickListener(this);
		llAtt.setVisibility(View.VISIBLE);
		ivAttIcon =  (ImageView) processView.findViewById(R.id.iv_custom_att);
		int attCount = 0;
		if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_AddAttachment)) {
			attCount += 1;
		}
		if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_AssociationArchive)) {
			attCount += 2;
		}
		switch (attCount) {
		case 0:
			llAttSelect.setVisibility(View.GONE);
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
		if (attView != null) {
			// The view updates this label with its own item count.
			attView.setTextCount((TextView) processView.findViewById(R.id.tv_custom_att_count));
		}
	}

	/**
	 * Fills the more list in the fixed ID order {4, 3, 27, 18} and the disagree list in the order
	 * {16, 12, 13, 2}, keeping only IDs present in the map. It also decides whether the more tab
	 * and the add-node tab are shown.
	 */
	private void initMoreView(LayoutInflater inflater) {
		llMoreSelect = (LinearLayout) processView.findViewById(R.id.ll_flow_process_moreselect);
		llMoreSelect.setOnClickListener(this);
		moreView = inflater.inflate(R.layout.view_flow_process_more, null);
		GridView view = (GridView) moreView.findViewById(R.id.gd_flow_process_more);

		// 先添加更多操作/对应的操作id
		int[] moreOperSort = new int[] {4, 3, 27, 18};
		for (int item : moreOperSort) {
			if (mapOperstion.containsKey(item)) {
				operationMore.add(mapOperstion.get(item));
			}
		}
		// 再添加非同意 操作/对应的操作id
		int[] attuDisagreeSort = new int[] { 16, 12, 13, 2 };
		for (int item : attuDisagreeSort) {
			if (mapOperstion.containsKey(item)) {
				// ID 16 is copied with a "continue" description, so the shared element in
				// mapOperstion keeps its own description.
				if(item == 16){
					MHandleOperationElement yOperation = mapOperstion.get(item);
					MHandleOperationElement tOperation = new MHandleOperationElement();
					tOperation.setDescription(getString(R.string.common_goOn));
					tOperation.setName(yOperation.getName());
					tOperation.setOperateID(yOperation.getOperateID());
					operationDisAgree.add(tOperation);
				}else{
					operationDisAgree.add(mapOperstion.get(item));
				}
			}
		}
		// On 6.0.0 or newer servers the list built above is dropped in favour of the
		// collaboration's own disagree elements.
		if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0")>= 0){
			operationDisAgree = collaboration.getDisagreeOperationElements();
		}
		if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_AddNode) || mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Informed)
				|| mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Circulation) || mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Countersignature)
				|| mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_MoreCountersignature)) {
			llMoreSelect.setVisibility(View.VISIBLE);
			isShowMore = true;
		} else {
			llMoreSelect.setVisibility(View.GONE);
			isShowMore = false;
		}
		
		// The add-node tab stays visible but unclickable only if AddNode exists. Without AddNode
		// it is removed from the layout.
		llJQ = (LinearLayout) processView.findViewById(R.id.ll_flow_process_add);
		if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_AddNode)){
			llJQ.setOnClickListener(this);
		} else{
			llJQ.setVisibility(View.GONE);
		}
	}

	/**
	 * Works on a copy so operationMore is not changed. In modes other than 0 the copy is emptied,
	 * so only the hide and trace toggles can appear. The pseudo IDs -1 (hide opinion) and -2
	 * (trace) are added at most once each.
	 */
	private void getPopupWindow(List<MHandleOperationElement> list1) {
		List<MHandleOperationElement> list = new ArrayList<MHandleOperationElement>();
		for(MHandleOperationElement element : list1){
			list.add(element);
		}
		boolean hasHide = false;
		boolean hasTrace = false;
		if(mhandlerType!=0){
			list.clear();
		}else{
			for(Iterator<MHandleOperationElement>iterator = list.iterator();iterator.hasNext();){
				MHandleOperationElement element = iterator.next();
				int id = element.getOperateID();
				if (id == -1){
					hasHide = true;
				}else if (id == -2){
					hasTrace = true;
				}
			}
		}
		if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_HideComments) && !hasHide && isShowHide) {
			MHandleOperationElement elementHide = new MHandleOperationElement();
			elementHide.setDescription(getString(R.string.coll_process_more_hideopinion));
			elementHide.setOperateID(-1);
			list.add(elementHide);
		}
		if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Track) && !hasTrace) {
			MHandleOperationElement elementTrace = new MHandleOperationElement();
			elementTrace.setDescription(getString(R.string.common_track));
			elementTrace.setOperateID(-2);
			list.add(elementTrace);
		}
		if (list != null && !list.isEmpty()) {
			isShowMore = true;
		} else {
			isShowMore = false;
		}
		View popupView = inflater.inflate(R.layout.view_flow_process_popup, null);
		display = baseActivity.getWindowManager().getDefaultDisplay();
		// The popup is half the screen width. Its height is capped below at half the screen height
		// once the rows are measured.
		popup = new PopupWindow(popupView, display.getWidth() * 1 / 2, ViewGroup.LayoutParams.WRAP_CONTENT, false);

		ListView popupList = (ListView) popupView.findViewById(R.id.lv_process_popup);
		popupList.setDivider(null);
		PopupAdapter adapter = new PopupAdapter(baseActivity);
		adapter.addListData(list);
		popupList.setAdapter(adapter);
		int totalHeight = 0;
		// Each row is measured at half the screen width. For example, on a 1920-pixel-high
		// display, rows totalling 1100 pixels exceed 960, so the height is set to 960.
		for (int i = 0; i < adapter.getCount(); i++) {
			View itemView = adapter.getView(i, null, popupList);
			itemView.measure(View.MeasureSpec.makeMeasureSpec(display.getWidth() / 2, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += itemView.getMeasuredHeight();
		}
		if (totalHeight > display.getHeight() / 2) {
			popup.setHeight(display.getHeight() / 2);
		}
		// A background drawable together with outside-touchable lets touches outside the popup
		// close it.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		popup.update();

	}

	/**
	 * Toggles the popup under the action-bar button. The status-bar height is read by reflection
	 * from the platform's internal dimensions. If that fails it stays 0.
	 */
	private void showPopup(View view) {
		if (popup != null) {
			if (!popup.isShowing()) {
				// 通过反射获取状态栏高度
				int sbar = 0;
				try {
					Class<?> c = Class.forName("com.android.internal.R$dimen");
					Object obj = c.newInstance();
					int x = Integer.parseInt(c.getField("status_bar_height").get(obj).toString());
					sbar = getResources().getDimensionPixelSize(x);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// On a pad the popup sits flush at the right with no status-bar offset. On a phone
				// it is shifted 10 pixels and pushed down by the status-bar height.
				if (isPad()) {
					popup.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 0, view.getHeight());
				} else {
					popup.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 10, view.getHeight() + sbar);
				}
			} else {
				popup.dismiss();
			}
		}
	}

	@SuppressWarnings("deprecation")
	private boolean isPad() {
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);
		return screenInches >= 6.0 ? true : false;
	}

	/**
	 * Servers below 5.1.3 skip locking and go straight to confirmation. Newer servers confirm only
	 * after a successful lock. A failed lock or a lock error ends with no message.
	 */
	private void lockFlowOnly(final int handleType) {
		if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") < 0){
			showTip(handleType);
		} else {
			WorkflowUtils.lockWorkflowProcess(collaboration.getSummaryID(), affairID, handleType, baseActivity, new WorkflowUtils.IWorkflowLock() {

				@Override
				public void lockResult(MResultMessage result) {
					if (result.isSuccess()) {
						showTip(handleType);
					}
				}

				@Override
				public void lockError() {
				}
			});
		}
	}

	/**
	 * Same version rule as lockFlowOnly. The progress dialog closes when the lock returns or on
	 * lockError.
	 */
	private void lockFlow2Activity(final int handertype) {
		if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") < 0){
			handleNode(handertype);
		}else{
			// The progress dialog covers the asynchronous lock. A failed lock reports the server's
			// message instead of opening the selection.
			final ProgressDialog progress = new ProgressDialog(baseActivity);
			progress.show();
			WorkflowUtils.lockWorkflowProcess(collaboration.getSummaryID(), affairID, handertype, baseActivity, new WorkflowUtils.IWorkflowLock() {
				
				@Override
				public void lockResult(MResultMessage result) {
					if(progress!=null && progress.isShowing()){
						progress.dismiss();
					}
					if (result.isSuccess()) {
						handleNode(handertype);
					} else {
						sendNotifacationBroad(result.getMessage());
					}
				}
				
				@Override
				public void lockError() {
					if(progress!=null && progress.isShowing()){
						progress.dismiss();
					}
				}
			});
		}
	}

	/**
	 * Opens node selection after checking permissions. A null nodePermission means the load has
	 * not finished, and an empty one means no permission. Each case has its own message and stops
	 * the launch. The current sNode is passed along, so earlier choices can be edited instead of
	 * lost.
	 */
	private void handleNode(int handertype) {
		setTabBackground(llJQ);
		isBottomViewShown(false);
		String r ="";
		String error = null;
		if (nodePermission == null){
			error = getString(R.string.coll_re_nodePermiss);
		}
		
		if (error==null&&(nodePermission.getValue() == null || nodePermission.getValue().size() == 0)) {
			error = getString(R.string.coll_nopermiss);
		}
		if (error != null) {
			sendNotifacationBroad(error);
		} else {
			try {
				// If serializing fails, r stays empty and the activity still opens, receiving an
				// empty permission string.
				r = JSONUtil.writeEntityToJSONString(nodePermission);
			} catch (M1Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent();
			intent.setClass(getActivity(), HandlerNodeActivity.class);// 跳转换到节点人员选择
			intent.putExtra("handerType", handertype);// 操作类型
			intent.putExtra("permission", r);// 节点权限集合
			intent.putExtra("isRead", collaboration.isFormReadonly());// 是否只读
			
			if (collaboration != null){
				intent.putExtra("curr_nodeid", collaboration.getCurrentNodeID());// 当前节点ID
				String permission = null;
				try {
					permission = JSONUtil.writeEntityToJSONString(collaboration.getNodePermission());
				} catch (M1Exception e) {
					sendNotifacationBroad("转化当前节点权限出错");
				}
				intent.putExtra("curr_permission", permission);// 当前节点权限
				intent.putExtra("isFormFlow", FlowUtile.iSFromCotent(collaboration));// 是否是表单流程
			}
			
			intent.putExtra("data", sNode);// 临时保存的节点数据
			baseActivity.startActivityForResult(intent, C_iNodeHandler_RequestCode);// 跳转到选人页面
		}
	}

	/**
	 * 显示常用语选择框
	 */
	private void showCommonPhraseDialog() {
		if (commonPhraseList != null && commonPhraseList.getValue() != null && commonPhraseList.getValue().size() != 0) {
			final String[] list = new String[commonPhraseList.getValue().size()];
			int i = 0;
			for (MCommonPhrase item : commonPhraseList.getValue()) {
				list[i] = item.getContent();
				i++;
			}
			new AlertDialog.Builder(getActivity()).setTitle("").setItems(list, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					m1Content.setEtText(list[which] + "\n");
				}
			}).setIcon(null).setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create().show();
		} else {
			sendNotifacationBroad("常用语为空");
		}
	}

	/**
	 * Rows for the more popup. It uses the fragment's inflater and flags, and it runs actions
	 * through the same lock paths as onClick.
	 */
	class PopupAdapter extends ArrayListAdapter<MHandleOperationElement> {

		public PopupAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			class ViewNameHolder {
				TextView name;
				TextView tvSwitch;
				LinearLayout item;
			}
			// The holder is kept in the row's tag, so a reused row skips the view lookups.
			final ViewNameHolder holder;

			if (row == null) {
				row = inflater.inflate(R.layout.view_todo_pop_item, parent, false);
				holder = new ViewNameHolder();
				holder.name = (TextView) row.findViewById(R.id.tv_todo_popitem_name);
				holder.tvSwitch = (TextView) row.findViewById(R.id.tv_todo_popitem_switch);
				holder.item = (LinearLayout) row.findViewById(R.id.ll_tod_popitem);
				row.setTag(holder);
			} else {
				holder = (ViewNameHolder) row.getTag();
			}
			final MHandleOperationElement element = getItem(position);
			final int operateId = element.getOperateID();
			// Only the pseudo toggles show an on/off label. The label follows isHide for -1 and
			// isTrace for -2.
			if(operateId == -1 || operateId == -2){
				holder.tvSwitch.setVisibility(View.VISIBLE);
				if(operateId == -1){
					if(isHide){
						holder.tvSwitch.setText(getString(R.string.common_flow_switch_on));
						holder.tvSwitch.setTextColor(getResources().getColor(R.color.flow_process_switch));
					}else{
						holder.tvSwitch.setText(getString(R.string.common_flow_switch_off));
						holder.tvSwitch.setTextColor(getResources().getColor(R.color.white));
					}
				}else if(operateId == -2){
					if(isTrace){
						holder.tvSwitch.setText(getString(R.string.common_flow_switch_on));
						holder.tvSwitch.setTextColor(getResources().getColor(R.color.flow_process_switch));
					}else{
						holder.tvSwitch.setText(getString(R.string.common_flow_switch_off));
						holder.tvSwitch.setTextColor(getResources().getColor(R.color.white));
					}
				}
			}else{
				holder.tvSwitch.setVisibility(View.GONE);
			}
				holder.name.setText(element.getDescription());
			holder.item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The popup closes before the action runs, so lock dialogs and selection
					// screens are not hidden behind it.
					if (popup != null && popup.isShowing()) {
						popup.dismiss();
					}
					switch (element.getOperateID()) {
					case MHandleOperationElement.C_iHandleOperation_Cancel: // 撤销
						handleNodeList.add("12");
						lockFlowOnly(9);
						break;
					case MHandleOperationElement.C_iHandleOperation_Informed:
						handleNodeList.add("6");
						lockFlow2Activity(10002);
						// handType is set straight after the lock call is started.
						// viewModifiedFlow reads it later, while handleNode uses its own argument.
						handType = 10002;
						break;
					case MHandleOperationElement.C_iHandleOperation_AddNode:
						handleNodeList.add("3");
						lockFlow2Activity(10003);
						handType = 10003;
						break;
					case MHandleOperationElement.C_iHandleOperation_StepBack: // 回退
						handleNodeList.add("9");
						lockFlowOnly(2);
						break;
					case MHandleOperationElement.C_iHandleOperation_StepStop: // 终止
						handleNodeList.add("11");
						lockFlowOnly(3);
						break;
					case MHandleOperationElement.C_iHandleOperation_Countersignature:
						handleNodeList.add("5");
						lockFlow2Activity(10001);
						handType = 10001;
						break;
					case MHandleOperationElement.C_iHandleOperation_Circulation:
						handleNodeList.add("7");
						lockFlow2Activity(10004);
						break;
					default:
						// IDs that match none of the real operations above reach this switch. -2
						// and -1 flip the trace or hide flag and update this row's label directly.
						// processSubmit1 reads the flags.
						switch (operateId) {
						case -2: // 跟踪
							if(isTrace){
								holder.tvSwitch.setText(getString(R.string.common_flow_switch_off));
								holder.tvSwitch.setTextColor(getResources().getColor(R.color.white));
								isTrace = false;
							}else{
								holder.tvSwitch.setText(getString(R.string.common_flow_switch_on));
								holder.tvSwitch.setTextColor(getResources().getColor(R.color.flow_process_switch));
								isTrace = true;
							}
							break;
						case -1: // 隐藏意见
							if(isHide){
								holder.tvSwitch.setText(getString(R.string.common_flow_switch_off));
								holder.tvSwitch.setTextColor(getResources().getColor(R.color.white));
								isHide = false;
							}else{
								holder.tvSwitch.setText(getString(R.string.common_flow_switch_on));
								holder.tvSwitch.setTextColor(getResources().getColor(R.color.flow_process_switch));
								isHide = true;
							}
							break;
						}
						break;
					}
				}
			});
			return row;
		}
	}

	/**
	 * Records the attitude from the element's operate ID. With isProcess false it also moves on:
	 * disagree opens the disagree choice list, and agree or read go to showTip(0). onClick passes
	 * true, so a radio tap only records the attitude.
	 */
	public void setAttitudeResult(MHandleOperationElement item, boolean isProcess){
		if(item!=null){
			switch (item.getOperateID()) {
			case MHandleOperationElement.C_iHandleOperation_AttitudeDisagree: // 不同意
				String tips = item.getDescription();
				attitude = 1;
				if(isProcess){
					
				}else{
					showOperList(operationDisAgree);
				}
				break;
			case MHandleOperationElement.C_iHandleOperation_AttitudeAgree: // 同意
				String tip = item.getDescription();
				attitude = 0;
				if(isProcess){
					
				}else{
					showTip(0);
				}
				break;

			case MHandleOperationElement.C_iHandleOperation_AttitudeRead: // 已阅
				String tip1 = item.getDescription();
				attitude = 3;
				if(isProcess){
					
				}else{
					showTip(0);
				}
				break;
			}
		}
	}

	/**
	 * 根据参数判断是否显示BottomView
	 *
	 * @param isShow
	 *            true时切换显示状态；false时隐藏
	 */
	private void isBottomViewShown(boolean isShow) {
		// Does nothing until initWidgets has assigned the container.
		if (bottomView != null) {
			if(isShow){
				if( bottomView.getVisibility() == View.GONE){
					bottomView.setVisibility(View.VISIBLE);
				}else{
					bottomView.setVisibility(View.GONE);
				}
			}else{
				bottomView.setVisibility(View.GONE);
			}

		}
	}
	/***
	 *软键盘的控制  
	 */
	public void inputControl(){
		try{
			if (inputMethod.isActive()) {
				inputMethod.hideSoftInputFromWindow(baseActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				inputMethod.showSoftInput(m1Content, 0);// 显示输入法
			}
		}catch(Exception e){
			
		}
	}

	/**
	 * 显示不同意时的选项
	 * 
	 * @param operationListt
	 */
	private void showOperList(List<MHandleOperationElement> operationListt) {
		if(disagreeDialog!=null && disagreeDialog.isShowing()){
			disagreeDialog.dismiss();
		}
		// Happens only when the disagree list itself is null, as when the collaboration supplies
		// none. The submit then goes ahead as way 0.
		if(operationDisAgree==operationListt&&operationListt==null){
			showTip(0);
		}else{
			ProcessOperationElementAdapter fpAdapter = new ProcessOperationElementAdapter(baseActivity, 1);
			fpAdapter.addListData(operationListt);
			fpAdapter.setDrawViewEx(new ProcessOperationElementAdapter.IOnDrawViewEx() {

				@Override
				public void OnDrawViewEx(Context context, final MHandleOperationElement listItem, ProcessOperationElementAdapter.ViewNameHolder holder, int index) {
					holder.tvName.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							switch ((listItem).getOperateID()) {
							case MHandleOperationElement.C_iHandleOperation_Cancel: // 撤销
								handleNodeList.add("12");
								lockFlowOnly(9);
								break;
							case MHandleOperationElement.C_iHandleOperation_StepBack: // 回退
								handleNodeList.add("9");
								lockFlowOnly(2);
								break;
							case MHandleOperationElement.C_iHandleOperation_StepStop: // 终止
								handleNodeList.add("11");
								lockFlowOnly(3);
								break;
							case MHandleOperationElement.C_iHandleOperation_Submit: // 继续
							case MHandleOperationElement.C_iHandleOperation_Continue:
								showTip(0);
								break;
							case MHandleOperationElement.C_iHandleOperation_Agree: // 审核通过
								showTip(6);
								break;
							case MHandleOperationElement.C_iHandleOperation_Disagree: // 审核不通过
								handleNodeList.add("9");
								lockFlowOnly(7);
								break;
							case MHandleOperationElement.C_iHandleOperation_VouchPass: // 核定通过
								showTip(10);
								break;
							case MHandleOperationElement.C_iHandleOperation_VouchFail: // 核定不通过
								handleNodeList.add("9");
								lockFlowOnly(11);
								break;
							}
							if (operationDialog != null && operationDialog.isShowing()) {
								operationDialog.dismiss();
							}
						}
					});

				}
			});
			String s = "";
			// Only the disagree list gets a title. The dialog is kept in operationDialog so a
			// choice can close it.
			if(operationDisAgree==operationListt){
				s = getString(R.string.coll_process_tip_select_disagree);
			}
			
			operationDialog = new AlertDialog.Builder(baseActivity).setIcon(0).setTitle(s).setAdapter(fpAdapter, null)
					.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
			operationDialog.getListView().setDivider(null);
			operationDialog.show();
		}
	}

	/**
	 * 核定/审核的列表
	 * 
	 * @param vouchoperationListt
	 */
	private void showVouchDilog(List<MHandleOperationElement> vouchoperationListt) {
		ProcessOperationElementAdapter fpAdapter = new ProcessOperationElementAdapter(baseActivity, 1);
		fpAdapter.addListData(vouchoperationListt);
		fpAdapter.setDrawViewEx(new ProcessOperationElementAdapter.IOnDrawViewEx() {

			@Override
			public void OnDrawViewEx(Context context, final MHandleOperationElement listItem, ProcessOperationElementAdapter.ViewNameHolder holder, int index) {
				holder.tvName.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) { // 审核，核定
						switch (listItem.getOperateID()) {
						case MHandleOperationElement.C_iHandleOperation_Agree: // 审核通过
							if(attitude==1){
								if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0")>= 0){
									showOperList(operationDisAgree);
								}else{
									// isFrist is shared between audit and vouch. After one copy
									// has been appended, later passes of either kind add nothing
									// more until the view is recreated.
									if(isFrist){
										isFrist = false;
										MHandleOperationElement yOperation = listItem;
										MHandleOperationElement tOperation = new MHandleOperationElement();
										tOperation.setDescription(getString(R.string.common_goOn));
										tOperation.setName(yOperation.getName());
										tOperation.setOperateID(yOperation.getOperateID());
										operationDisAgree.add(tOperation);
									}
									showOperList(operationDisAgree);
								}
							}else{
								showTip(6);
							}
							
							break;
						case MHandleOperationElement.C_iHandleOperation_Disagree: // 审核不通过
							handleNodeList.add("9");
							lockFlowOnly(7);
							break;
						case MHandleOperationElement.C_iHandleOperation_VouchPass: // 核定通过
							if(attitude==1){
								if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0")>= 0){
									showOperList(operationDisAgree);
								}else{
									if (isFrist) {
										isFrist = false;
										MHandleOperationElement yOperation = listItem;
										MHandleOperationElement tOperation = new MHandleOperationElement();
										tOperation.setDescription(getString(R.string.common_goOn));
										tOperation.setName(yOperation.getName());
										tOperation.setOperateID(yOperation.getOperateID());
										operationDisAgree.add(tOperation);
									}
									showOperList(operationDisAgree);
								}
							}else{
								showTip(10);
							}
							
							break;
						case MHandleOperationElement.C_iHandleOperation_VouchFail: // 核定不通过
							handleNodeList.add("9");
							lockFlowOnly(11);
							break;
						}
						// Closes this list after a choice has started its action.
						if (disagreeDialog != null && disagreeDialog.isShowing()) {
							disagreeDialog.dismiss();
						}
					}
				});
			}
		});
		disagreeDialog = new AlertDialog.Builder(baseActivity).setIcon(0).setTitle("").setAdapter(fpAdapter, null)
				.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		disagreeDialog.getListView().setDivider(null);
		disagreeDialog.show();
	}

	/**
	 * 显示判断提示框
	 */
	private void showTip(final int wayOfHandle) {
		// Read once and used for both must-opinion checks below.
		String content = m1Content.getEtText();
		String tip = null;
		// Only stop (3), back (2) and cancel (9) ask for confirmation. Operation 39 requires an
		// opinion for those and for ways 7 and 11.
		switch (wayOfHandle) {
		case 3: // 终止
			tip = getString(R.string.coll_proess_tip_zz);
			break;
		case 2: // 回退
			tip = getString(R.string.coll_proess_tip_ht);
			break;
		case 9: // 撤销
			tip = getString(R.string.coll_proess_tip_cx);
			break;
		}
		if (tip != null) {
			if (mapOperstion.containsKey(MHandleOperationElement.C_iCancelOperation_MustOpinionText) && (content==null || content.equals(""))){
				sendNotifacationBroad(getString(R.string.coll_process_mustopinion));
			}else{
				
				new AlertDialog.Builder(baseActivity).setTitle(getString(R.string.common_tip)).setMessage(tip)
				.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Only a confirmed dialog carries on to form checking and submission. The
						// negative button just closes it.
						processSubmit(wayOfHandle);
					}

				}).setNegativeButton(getString(R.string.common_no), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create().show();
			}

		} else {
			if ((wayOfHandle == 7 || wayOfHandle == 11) && mapOperstion.containsKey(MHandleOperationElement.C_iCancelOperation_MustOpinionText) && (content==null || content.equals(""))){
				sendNotifacationBroad(getString(R.string.coll_process_mustopinion));
			}else{
				// Ways that need no confirmation, such as 0, 6, 10 and 12, go directly to form
				// checking.
				processSubmit(wayOfHandle);
			}
		}
	}
	
	/**提交前检查表单的必填项*/
	private void processSubmit(final int wayOfHandle){
		// processSubmitC is reached only when checkFromValue passes or does not apply.
		if(checkFromValue(wayOfHandle)){
			processSubmitC(wayOfHandle);
		}
	}
	
	/**
	 * Enforces the must-opinion rule on the trimmed text, except for way 12. Form flows then go
	 * through DeeForFlowHandlerUtile's check with the wait dialog showing. doNext continues to
	 * processSubmit1, and stop only closes the dialog. Other flows go straight to processSubmit1.
	 */
	private void processSubmitC(final int wayOfHandle){
		String conString = m1Content.getEtText().toString().trim();//去掉空格
		if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_MustOpinionText) && (conString==null || "".equals(conString)) && wayOfHandle != 12) {//暂存时不要求填写意见
			sendNotifacationBroad(getString(R.string.coll_opinion_must_fill));
		}else{
			if(FlowUtile.iSFromCotent(collaboration)){
				showWaitDilog();
	            DeeForFlowHandlerUtile deeHanderUtile = new DeeForFlowHandlerUtile("-1", "-1", collaboration.getAffairID(), conString,new DeeForFlowHandlerUtile.DeeHanderInterface() {
	                @Override
	                public void stop(String errorMsg) {
	                    if(wd!=null){
	                        if(wd.isShowing()){
	                            wd.dismiss();
	                        }
	                    }
	                }

	                @Override
	                public void doNext() {
	                    processSubmit1(wayOfHandle);
	                }

	                @Override
	                public void fromEditer(String error) {
	                }
	            });
	            deeHanderUtile.checkDeeDate(wayOfHandle,baseActivity);
			}else{
				processSubmit1(wayOfHandle);
			}
		}
	}
	private void processSubmit1(final int wayOfHandle){
		// Turns the saved node selection into node operations for the parameter. They are also
		// used below to decide whether person choice is needed.
		List<MFlowNodeOperateParameter> t = AssembledNodeData.assembledFromHandlerNode(sNode);
		final MHandleCollaborationParameter handleColl = new MHandleCollaborationParameter();
		handleColl.setAffairID(affairID);
		handleColl.setAttitude(attitude);
		handleColl.setContent(m1Content.getEtText().toString());
		handleColl.setCurrentNodeID(collaboration.getCurrentNodeID());
		handleColl.setFlowNodeOperateList(t);
		if(collaboration.getExtAttr() != null){
			handleColl.setExtAttr(collaboration.getExtAttr());
		}
		
		// Praise is sent as 1 when checked and 0 otherwise.
		boolean isCheck = cbPraise.isChecked();
		if (isCheck) {
			handleColl.setPraise(1);
		} else {
			handleColl.setPraise(0);
		}

		// When the host has a modified-content record that is not yet marked modified, a
		// notification is shown and the submit stops, closing the wait dialog through the handler.
		// A marked record swaps the first content's attachment ID for the new one.
		ModifyedContent modifyedContent = ((ActionBarBaseActivity) getActivity()).getModifyedContent();

		if(modifyedContent != null){

			if (modifyedContent.isModify()) {
				handleColl.setOldAttContentID(collaboration.getContent().get(0).getAttContent().getAttID());
				handleColl.setAttContentID(modifyedContent.getAttID());
				handleColl.setAttContentSize(modifyedContent.getSize());
				handleColl.setModifyContent(modifyedContent.isModify());
			}
			else{
				((ActionBarBaseActivity) baseActivity).sendNotifacationBroad(getString(R.string.flow_uploading));
				handler.sendEmptyMessage(3);
				return;
			}
		}
		
		String fr = "";
		// Form data is attached only for form flows whose check in checkFromValue kept
		// isCommitFromResult true.
		if (FlowUtile.iSFromCotent(collaboration)) {
			if (fromResult != null &&(isCommitFromResult)){
			    handleColl.setFormDataListStr(fromResult.getFormResult());
			    fr = fromResult.getFormResult();
			    CMPLog.i(fr);
			}
		}


		if (attView != null) {
			handleColl.setAssociateList(attView.getAssociateDocumentList());
			List<MAttachmentParameter> attList = attView.getAttachmentList();
			// A null attachment list stops the submit without a message, and only the wait dialog
			// is closed.
			if (attList == null) {
				handler.sendEmptyMessage(3);
				return;
			}
			handleColl.setAttachmentList(attList);
		}

		handleColl.setHidden(isHide);
		handleColl.setModuleID(summaryID);// 触发事件的数据ID
		handleColl.setModuleType(1);
		handleColl.setTrace(isTrace);
		handleColl.setWayOfHandle(wayOfHandle);
		nextNodeUtile = new SelectNextNodeUtile(baseActivity,null,contextJson,fr,1,summaryID,affairID,collaboration.getHandSelectOptionsNumber());
		boolean isSelect = true;
		// These ways skip next-node selection. For example, way 0 keeps isSelect true, and way 2
		// does not.
		if (wayOfHandle == 12 || wayOfHandle == 8 
				||wayOfHandle == 3 || wayOfHandle == 2 
				||wayOfHandle == 9||wayOfHandle == 7 
				||wayOfHandle == 11) {
			isSelect = false;
		}
		boolean isVerifyTypeFZ = true;
		// verifyType becomes 2 when the node changes need no person choice, and stays 0 otherwise.
		if(!AssembledNodeData.isNeedChoosePersonForA8(t)){
			isVerifyTypeFZ = false;
		}
		int verifyType = 0;
		if(!isVerifyTypeFZ){
			verifyType = 2;
		}
		showWaitDilog();
		// Every successful branch ends in transHandleCollaboration with the next nodes filled in.
		// The condition-info variant also replaces extAttr with the one returned. gotoSelectPerson
		// hands off to the helper, whose result comes back through onActivityResult. cancel
		// reports the error and closes the wait dialog.
		nextNodeUtile.isNeedPerson(isSelect,null ,null,verifyType,
		new SelectNextNodeUtile.CallBackGetNextNode() {
			@Override
			public void returnReloe( List<MFlowNextNode> nextNode) {
				handleColl.setNextNodeList(nextNode);
				transHandleCollaboration(handleColl);
			}
			
			@Override
			public void returnReloe( List<MFlowNextNode> nextNode,MFlowNodeSelectConditionInfo info) {
				handleColl.setNextNodeList(nextNode);
				handleColl.setExtAttr(info.getExtAttr());
				transHandleCollaboration(handleColl);
			}

			@Override
			public void returnCircleBackNode(MCircleBackNode backNode) {
				if (backNode != null) {
					// A submit style of "-1" means a plain submit with no back node. Any other
					// style returns to the given node, which needs an opinion when the rule
					// C_iCancelOperation_MustOpinionText is present.
					if ("-1".equals(backNode.getSubmitStyle())) {
						handleColl.setCircleNode(false);
						handleColl.setBackNode(null);
					} else {
						handleColl.setBackNode(backNode);
						handleColl.setCircleNode(true);
						if(mapOperstion.containsKey(MHandleOperationElement.C_iCancelOperation_MustOpinionText) && (m1Content==null || m1Content.getEtText().equals(""))){
							if (wd != null&&wd.isShowing()){
								wd.dismiss();
							}
							sendNotifacationBroad(getString(R.string.coll_process_mustopinion));
							return;
						}
					}
					transHandleCollaboration(handleColl);
				}

			}

			@Override
			public void gotoSelectPerson() {
				nextNodeUtile.nextNodeChoose();
			}

			@Override
			public void cancel(String error) {
				baseActivity.sendNotifacationBroad(error);
				if (wd != null&&wd.isShowing()){
					wd.dismiss();
				}
			}
		});
	
	}
	

	/**
	 * Sends the assembled parameter through FlowBiz.transHandleCollaboration. On success the
	 * previous page is refreshed and the screen closes. A reply that is not a success is shown in
	 * a dialog and the screen stays open. The wait dialog is closed after every outcome.
	 */
	private void transHandleCollaboration(MHandleCollaborationParameter handleColl) {
		Object[] loginParms = new Object[] { handleColl, baseActivity};
		MethodInvokeInfo info = MultiVersionController.getMethodInvokeInfo(FlowBiz.class, "transHandleCollaboration", null);
		baseActivity.execute_asy(info, loginParms, new BizExecuteListener<MResultMessage>(baseActivity) {
			@Override
			public void error(M1Exception e) {
				String errorCode = e.getCode();
				// Codes -1004 and -1005 show the message and close the screen, and -1007 only
				// shows it. Any other code goes to the listener's default handling.
				if (errorCode.equals("-1004") || errorCode.equals("-1005")) {
					sendNotifacationBroad(e.getMessage());
					baseActivity.finish();
				}else if(errorCode.equals("-1007")){
					sendNotifacationBroad(e.getMessage());
				}else{
					super.error(e, getActivity().getClass().getSimpleName());
				}
			}

			@Override
			public void sucess(MResultMessage result) {
				resu = result;
				if (result != null) {
					if (!result.isSuccess()) {
						exitConfirm2(result.getMessage());
					} else {
						sendNotifacationBroad(result.getMessage());
						baseActivity.refreshPrePage(true);
						baseActivity.finish();
					}
				}

			}

			@Override
			public void onPostExecute() {
				super.onPostExecute();
				if (wd != null&&wd.isShowing()){
					wd.dismiss();
				}
				if (resu == null) {
				}
			}
		});
	}
	
	/**
	 * Only form flows are checked. Ways 2, 9, 7 and 11 pass without form data. The others need a
	 * check result. Ways 12 and 3 stop only on type 1 errors that occurred, while the rest stop on
	 * any error that occurred. For example, way 12 with only a type 2 error passes.
	 */
	private boolean checkFromValue(int wayOfHandle){
		if(FlowUtile.iSFromCotent(collaboration)){
			isCommitFromResult = true;
			if(wayOfHandle == 2 ||  wayOfHandle == 9 || wayOfHandle == 7 || wayOfHandle == 11){
				isCommitFromResult = false;
				return true;
			}
			if(fromResult == null){
				sendNotifacationBroad(getString(R.string.coll_from_checking));
				return false;
			}
			if(wayOfHandle == 12 ||wayOfHandle == 3 ){
				List<CheckFromError> errorList = fromResult.getErrorList();
				if(errorList == null){
					sendNotifacationBroad(getString(R.string.coll_fromResult_null));
					return false;
				}else{
					for(CheckFromError eItem : errorList){
						// Stops at the first matching error and lets exitConfirm decide whether
						// the user can go on.
						if(eItem.getErrorType() == 1 && eItem.isAriseError()){
							boolean isFromWeakCheck = fromResult.isFormWeakCheck();
							exitConfirm(eItem.getErrorMsg(),isFromWeakCheck,wayOfHandle);
							return false;
						}
					}
				}
			}else{
				List<CheckFromError> errorList = fromResult.getErrorList();
				if(errorList == null){
					sendNotifacationBroad(getString(R.string.coll_fromResult_null));
					return false;
				}else{
					for(CheckFromError eItem : errorList){
						if(eItem.isAriseError()){
							boolean isFromWeakCheck = fromResult.isFormWeakCheck();
							exitConfirm(eItem.getErrorMsg(),isFromWeakCheck,wayOfHandle);
							return false;
						}
					}
				}
				
			}
		}
		return true;
	}
	private void showWaitDilog() {
        // A dialog that is already showing is reused, so chained steps do not stack several wait
        // dialogs.
        if (wd == null || !wd.isShowing()) {
            wd = new WaitDialog(baseActivity).setContext(getString(R.string.common_sending));
            wd.show();
        }
    }
	 /**
	  * Weak checks offer "继续", which reruns processSubmitC and so skips checkFromValue. Strict
	  * checks offer modify, which sends 111 to the host. The negative button only closes the
	  * dialog in both cases.
	  */
	 private void exitConfirm(String message, final boolean isFromWeakCheck,final int wayOfHandle) {
	    	
	    	String btn1 = getString(R.string.common_modify);
	    	String btn2 = getString(R.string.common_laterOn);
	    	if(isFromWeakCheck){
	    		btn1 = "继续";
	    		btn2 = "取消";
	    	}
	        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
	        builder.setTitle(getString(R.string.common_tip)).setMessage(message).setPositiveButton(btn1, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	if(isFromWeakCheck){
	            		processSubmitC(wayOfHandle);
	            	}else{
	            		if (notifaInterface != null){
	            			notifaInterface.notifaMainActivity(111);
	            		}
	            	}
	            }
	        }).setNegativeButton(btn2, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	if(isFromWeakCheck){//流程继续
	            		dialog.cancel();
	            	}else{
	            		dialog.cancel();
	            	}
	            	
	            }
	        });
	        dialog = builder.create();
	        dialog.show();
	    }
	    /**
	     * Shows a server's refusal message with a single button that only closes the dialog.
	     */
	    private void exitConfirm2(String message) {
	    	
	    	AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
	    	builder.setTitle(getString(R.string.common_tip)).setMessage(message).setPositiveButton(getString(R.string.common_sure), null);
	    	AlertDialog dialogg = builder.create();
	    	dialogg.show();
	    }

		/**
		 * Returns the live list, so callers see codes added later and can change it.
		 */
		public List<String> getProcessHandleList() {
			return handleNodeList;
		}
}
