/*
 * Builds the document-handling page from the set of operations the server returns for this affair,
 * then packs the attitude, opinion, attachments, hide and track flags and form result into one
 * handle request. onCreateView starts an asynchronous fetch, and initWidgets keys the result by
 * operation ID into mapOperstion, which the visibility checks and submit branches then read.
 * intiRightButton called before the operations arrive only sets a pending flag, and initWidgets
 * finishes that setup later. A submit goes from onClick through showPassDialog or
 * showDisagreeList, optionally lockAndTip, then showTip for confirmation and the opinion check,
 * then processSubmit for form, upload and next-node checks, and ends in transHandleEdoc.
 */
package com.rentedex.mobile.android.model.workflow.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.vo.MCommonPhrase;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.workflow.MCircleBackNode;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNextNode;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNodeSelectConditionInfo;
import com.rentedex.apps.m1.common.vo.workflow.MHandleOperationElement;
import com.rentedex.apps.m1.edoc.parameters.MHandleEdocParameter;
import com.rentedex.apps.m1.edoc.vo.MEdocSummary;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.edoc.EdocBiz;
import com.rentedex.mobile.android.biz.flow.FlowBiz;
import com.rentedex.mobile.android.biz.workflow.WorkflowManager;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.base.M1EditText;
import com.rentedex.mobile.android.model.common.attachment.third.ModifyedContent;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;
import com.rentedex.mobile.android.model.common.form.entity.CheckFromError;
import com.rentedex.mobile.android.model.common.form.entity.ResultFromEntity;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.updownload.upload.UpLoadView;
import com.rentedex.mobile.android.model.edoc.EdocShowActivity;
import com.rentedex.mobile.android.model.selectnextnode.utile.SelectNextNodeUtile;
import com.rentedex.mobile.android.model.workflow.utils.WorkflowUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公文处理页：按服务器返回的操作集合显示态度、意见、常用语、附件，以及意见隐藏与跟踪，
 * 经 EdocBiz.transHandleEdoc 提交。处理方式（wayOfHandle）：0 提交，12 暂存，2 回退，3 终止，9 撤销，
 * 6/7 审核通过/不通过，10/11 核定通过/不通过。
 */
public class WorkFlowProcessFragment extends BaseFragment implements View.OnClickListener {

	private ActionBarBaseActivity.M1ActionBar actionBar;
	private LayoutInflater inflater;
	private InputMethodManager inputMethod;
	private View processView;

	/** 公文 **/
	private MEdocSummary edoc;
	/** 模块类型，公文为4 **/
	private int processType = 4;
	/**
	 * Copied from the document in setOrgData and sent as the affair in every fetch, lock and
	 * submit request.
	 */
	private long affairID;
	private long edocID;

	/** 操作集合，键为操作ID **/
	private Map<Integer, MHandleOperationElement> mapOperstion;
	/** 文单校验结果 **/
	private ResultFromEntity fromResult;
	/**
	 * Null until the first successful fetch; later taps on the phrase button reuse this list
	 * without another request.
	 */
	private MList<MCommonPhrase> commonPhraseList;

	private RadioButton attitudeAgree;
	private RadioButton attitudeDisagree;
	private RadioButton attitudeRead;
	private M1EditText m1Content;
	private CheckBox cbPraise;
	private UpLoadView attView;
	private LinearLayout bottomView;
	private TextView tvSubmit;
	private TextView tvTemp;
	private ImageView bannerMore;

	/** 态度：-1 未选，0 同意，1 不同意，3 已阅 **/
	private int attitude = -1;
	/**
	 * Toggled in the settings dialog and sent with the handle request; isTrace starts from the
	 * document's own flag.
	 */
	private boolean isHide = false;
	private boolean isTrace = false;
	/** 处理类型：0 正常处理，2 回退，3 终止，9 撤销 **/
	private int mhandlerType = 0;
	/** 已加锁的操作，退出时解锁 **/
	private List<String> handleNodeList = new ArrayList<String>();
	/**
	 * Opinion text kept by saveCLString during normal handling and written back into the field by
	 * initCommon.
	 */
	private String clString = "";
	/**
	 * Created anew for each submit that needs a next node, and also fed activity results so the
	 * person chooser can report back.
	 */
	private SelectNextNodeUtile nextNodeUtile;
	/**
	 * Kept so a second request does not open a second wait dialog while one is still showing.
	 */
	private WaitDialog wd;
	/** 处理页打开时操作集合还没取到 **/
	private boolean isRightButtonPending = false;

	/**
	 * 设置公文，必须在显示之前调用
	 */
	public void setOrgData(MEdocSummary edoc) {
		// The document must not be null: it is read here and again in initWidgets and
		// processSubmit.
		this.edoc = edoc;
		this.affairID = edoc.getAffairID();
		this.edocID = edoc.getEdocID();
		this.isTrace = edoc.isTrace();
	}

	public void setProcessType(int processType) {
		this.processType = processType;
	}

	public void setFromResult(ResultFromEntity fromResult) {
		this.fromResult = fromResult;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.inflater = inflater;
		// The host activity must be an ActionBarBaseActivity, or this cast throws
		// ClassCastException.
		actionBar = ((ActionBarBaseActivity) baseActivity).getM1Bar();
		inputMethod = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		processView = inflater.inflate(R.layout.fragment_flow_process_new, null);
		// Any other host leaves the handler type at 0, normal handling.
		if (getActivity() instanceof EdocShowActivity) {
			mhandlerType = ((EdocShowActivity) getActivity()).getHandlerType();
		}
		// The fetch is asynchronous, so the widget fields and mapOperstion stay null until its
		// result arrives and initWidgets runs.
		getFlowOperates();
		return processView;
	}

	/**
	 * 获取处理操作集合，得到后初始化界面
	 */
	private void getFlowOperates() {
		Object[] params = { processType, affairID, baseActivity };
		MethodInvokeInfo info = MultiVersionController.getMethodInvokeInfo(WorkflowManager.class, "getFlowOperates", null);
		baseActivity.execute_asy(info, params, new BizExecuteListener<MList<MHandleOperationElement>>(baseActivity) {
			@Override
			public void sucess(MList<MHandleOperationElement> result) {
				// If the result or its list is null, initWidgets never runs and mapOperstion stays
				// null, so intiRightButton keeps setting the pending flag and initHanlderState
				// keeps returning early.
				if (result != null && result.getValue() != null) {
					initWidgets(result);
				}
			}
		});
	}

	private void initWidgets(MList<MHandleOperationElement> operationList) {
		// A duplicate operation ID keeps only the last element with that ID.
		HashMap<Integer, MHandleOperationElement> map = new HashMap<Integer, MHandleOperationElement>();
		for (MHandleOperationElement item : operationList.getValue()) {
			map.put(item.getOperateID(), item);
		}
		// The map must be set before the init calls below, since each of them reads it.
		mapOperstion = map;
		// Hands the same map to the notify interface when one is set.
		if (notifaInterface != null) {
			notifaInterface.notifaMainActivity(map);
		}
		bottomView = (LinearLayout) processView.findViewById(R.id.ll_flow_process_bottom);
		initAttitudeView();
		initAttView();
		initCommon();
		// 公文没有加签、会签等节点操作，也没有点赞
		processView.findViewById(R.id.ll_flow_process_add).setVisibility(View.GONE);
		processView.findViewById(R.id.ll_flow_process_moreselect).setVisibility(View.GONE);
		processView.findViewById(R.id.ll_flow_process_view).setVisibility(View.GONE);
		tvTemp = (TextView) processView.findViewById(R.id.tv_flow_process_temp);
		tvTemp.setOnClickListener(this);
		tvSubmit = (TextView) processView.findViewById(R.id.tv_flow_process_submit);
		tvSubmit.setOnClickListener(this);
		// initCommon has already restored any saved text, so a stored opinion on the document
		// replaces it here.
		if (edoc.getZcdbOpinion() != null) {
			m1Content.setEtText(edoc.getZcdbOpinion().getContent());
		}
		// 处理页已经打开时，补上按钮和处理状态
		if (isRightButtonPending) {
			// Runs the setup that an earlier intiRightButton call deferred while the operations
			// were missing.
			intiRightButton();
			initHanlderState();
		}
	}

	private void initAttitudeView() {
		attitudeRead = (RadioButton) processView.findViewById(R.id.rb_flow_process_attitude_read);
		attitudeAgree = (RadioButton) processView.findViewById(R.id.rb_flow_process_attitude_agree);
		// All three buttons are looked up before initAttitude runs, because each call sets the
		// checked state of all three.
		attitudeDisagree = (RadioButton) processView.findViewById(R.id.rb_flow_process_attitude_disagree);
		attitudeRead.setOnClickListener(this);
		attitudeAgree.setOnClickListener(this);
		attitudeDisagree.setOnClickListener(this);
		// 后面的覆盖前面的默认态度：已阅 > 同意 > 不同意
		initAttitude(attitudeDisagree, 7, 1);
		// Disagree, then agree, then read are applied, and each one present overwrites attitude
		// and the checked button. With agree and disagree both present, attitude ends as 0 with
		// agree checked; with only disagree present it is 1.
		initAttitude(attitudeAgree, 6, 0);
		initAttitude(attitudeRead, 5, 3);
		// When none of the three attitude operations is a key, the group and its separator are
		// hidden, and attitude stays -1 unless a literal ID above matched.
		boolean hasAttitude = mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_AttitudeRead) || mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_AttitudeAgree) || mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_AttitudeDisagree);
		processView.findViewById(R.id.rg_attitude).setVisibility(hasAttitude ? View.VISIBLE : View.GONE);
		processView.findViewById(R.id.iv_flow_process_att_sep).setVisibility(hasAttitude ? View.VISIBLE : View.GONE);
	}

	/**
	 * The element is stored as the tag so onClick can pass it to setAttitudeResult; code is the
	 * attitude value that is submitted.
	 */
	private void initAttitude(RadioButton rb, int operateID, int code) {
		if (mapOperstion.containsKey(operateID)) {
			rb.setVisibility(View.VISIBLE);
			rb.setTag(mapOperstion.get(operateID));
			attitude = code;
			attitudeRead.setChecked(rb == attitudeRead);
			attitudeAgree.setChecked(rb == attitudeAgree);
			attitudeDisagree.setChecked(rb == attitudeDisagree);
		} else {
			rb.setVisibility(View.GONE);
		}
	}

	/**
	 * 附件：操作11为本地附件，20为关联文档
	 */
	private void initAttView() {
		LinearLayout llAttSelect = (LinearLayout) processView.findViewById(R.id.ll_flow_process_attachment);
		LinearLayout llAtt = (LinearLayout) processView.findViewById(R.id.ll_custom_att);
		llAttSelect.setOnClickListener(this);
		llAtt.setOnClickListener(this);
		boolean hasAtt = mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_AddAttachment);
		boolean hasAss = mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_AssociationArchive);
		// Both operations give an UpLoadView built with the plain constructor, and one of them
		// gives the matching single mode. With neither, attView stays null, and clicks, isEditer
		// and processSubmit then skip attachments.
		if (hasAtt && hasAss) {
			attView = new UpLoadView(getActivity());
		} else if (hasAtt) {
			attView = new UpLoadView(getActivity(), UpLoadView.C_iUpLoadType_Att);
		} else if (hasAss) {
			attView = new UpLoadView(getActivity(), UpLoadView.C_iUpLoadType_Ass_All);
		} else {
			llAttSelect.setVisibility(View.GONE);
			llAtt.setVisibility(View.GONE);
		}
		if (attView != null) {
			attView.setTextCount((TextView) processView.findViewById(R.id.tv_custom_att_count));
		}
	}

	/**
	 * 意见输入框与常用语
	 */
	private void initCommon() {
		cbPraise = (CheckBox) processView.findViewById(R.id.cb_custom_praise);
		// INVISIBLE keeps the checkbox's space in the layout, while GONE would drop it.
		cbPraise.setVisibility(View.INVISIBLE);
		m1Content = (M1EditText) processView.findViewById(R.id.cet_flow_process_content);
		// The field is limited to 2000 characters and shows a message past that; touching it hides
		// the bottom attachment area.
		m1Content.setContentNumber(getString(R.string.coll_input_dealOpinion), 2000, true, new M1EditText.InterfaceEt() {
			@Override
			public void editTextTodo() {
				sendNotifacationBroad(getString(R.string.common_title_input_more_than_xx_words, 2000));
			}
		}, new M1EditText.InterfaceEtOnTouch() {
			@Override
			public void etTouch() {
				isBottomViewShown(false);
			}
		});
		// The phrase button fetches the list on first use and shows the cached list on later taps.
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
		// Without the opinion operation the input is made INVISIBLE but keeps its space.
		m1Content.setContentVisible(mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Opinion) ? View.VISIBLE : View.INVISIBLE);
		if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_CommonLanguage)) {
			m1Content.setCommonVisibility(View.VISIBLE);
			m1Content.setCommonText(getString(R.string.coll_replyopin_regular));
		} else {
			m1Content.setCommonVisibility(View.GONE);
		}
		// Restores text kept by saveCLString when the widgets are built again.
		if (!clString.equals("")) {
			m1Content.setEtText(clString);
		}
	}

	/**
	 * 右上角：暂存（15）、提交（16，或审核31/32、核定33/34），以及意见隐藏（10）和跟踪（14）的更多菜单
	 */
	public void intiRightButton() {
		// Does nothing before the fragment has an activity.
		if (baseActivity == null) {
			return;
		}
		// Sets the flag that makes initWidgets call this method and initHanlderState once the
		// operations arrive.
		if (mapOperstion == null) {
			// 操作集合还没取到，取到后再设置
			isRightButtonPending = true;
			return;
		}
		isRightButtonPending = false;
		// Looks up the bar again in case this runs before onCreateView set it.
		if (actionBar == null) {
			actionBar = ((ActionBarBaseActivity) baseActivity).getM1Bar();
		}
		actionBar.showNavigation(false);
		actionBar.setHeadTextViewContent(getString(R.string.flow_detail_handle));
		tvTemp.setVisibility(mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Temporary) ? View.VISIBLE : View.GONE);
		boolean canSubmit = mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Submit) || mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Agree) || mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Disagree)
				|| mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_VouchPass) || mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_VouchFail);
		tvSubmit.setVisibility(canSubmit ? View.VISIBLE : View.GONE);
		// If both audit and vouch operations are present, the vouch label below replaces the audit
		// label.
		if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Agree) || mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Disagree)) {
			tvSubmit.setText(getString(R.string.common_audit));
		}
		if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_VouchPass) || mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_VouchFail)) {
			tvSubmit.setText(getString(R.string.common_vouch));
		}
		// Clearing first keeps repeated calls from stacking buttons on the bar.
		actionBar.cleanRight();
		// The more button for hide and track is offered only in normal handling, type 0.
		if (mhandlerType == 0 && (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_HideComments) || mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Track))) {
			bannerMore = actionBar.addRightButton(R.drawable.ic_banner_more);
			bannerMore.setOnClickListener(this);
		}
	}

	/**
	 * 按处理类型设置提示语与标题：0 处理，2 回退，3 终止，9 撤销
	 */
	public void initHanlderState() {
		// Reads the type again on each call so it matches the activity's current value.
		if (getActivity() instanceof EdocShowActivity) {
			mhandlerType = ((EdocShowActivity) getActivity()).getHandlerType();
		}
		// Returns while the operations are missing; the pending flag set by intiRightButton makes
		// initWidgets call this later.
		if (mapOperstion == null) {
			return;
		}
		isBottomViewShown(false);
		switch (mhandlerType) {
		case 2:
			setHandlerState(R.string.flow_back_hint, R.string.coll_attitude_ht);
			break;
		case 3:
			setHandlerState(R.string.flow_stop_hint, R.string.coll_attitude_zz);
			break;
		case 9:
			setHandlerState(R.string.flow_cancel_hint, R.string.coll_process_more_cx);
			break;
		// Type 0 and any value not listed get the normal hint and title.
		default:
			m1Content.setHint(getString(R.string.coll_input_dealOpinion));
			actionBar.setHeadTextViewContent(getString(R.string.flow_detail_handle));
			break;
		}
	}

	/**
	 * Used for back, stop and cancel: submit is shown with the send label whatever operations
	 * exist, save is hidden, and the right-side buttons are removed.
	 */
	private void setHandlerState(int hintID, int titleID) {
		m1Content.setHint(getString(hintID));
		actionBar.setHeadTextViewContent(getString(titleID));
		tvSubmit.setText(getString(R.string.coll_new_send));
		tvSubmit.setVisibility(View.VISIBLE);
		tvTemp.setVisibility(View.GONE);
		actionBar.cleanRight();
	}

	/**
	 * 是否有未提交的编辑内容
	 */
	public boolean isEditer() {
		// True when the opinion is non-empty or any attachment or associated document is selected.
		return (m1Content != null && m1Content.getEtText() != null && !"".equals(m1Content.getEtText()))
				|| (attView != null && ((attView.getAssociateDocumentList() != null && attView.getAssociateDocumentList().size() > 0)
						|| (attView.getAttachmentList() != null && attView.getAttachmentList().size() > 0)));
	}

	/**
	 * 离开处理页时保存正常处理的意见
	 */
	public void saveCLString() {
		// Only normal-handling text is kept, so hints typed for back, stop or cancel do not become
		// the saved opinion.
		if (mhandlerType == 0 && m1Content != null) {
			clString = m1Content.getEtText();
		}
	}

	/**
	 * 软键盘的控制
	 */
	public void inputControl() {
		// Toggles the keyboard: hides it for the focused window when active, otherwise shows it
		// for the opinion field. Any exception, such as a null current focus, is swallowed.
		try {
			if (inputMethod.isActive()) {
				inputMethod.hideSoftInputFromWindow(baseActivity.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				inputMethod.showSoftInput(m1Content, 0);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 记录态度；isProcess 为 false 时（处理条上的态度按钮）直接提交，不同意时先给出回退、终止等选项
	 */
	public void setAttitudeResult(MHandleOperationElement item, boolean isProcess) {
		// A button without a tag passes null and is ignored; IDs other than the three attitudes
		// change nothing.
		if (item == null || mapOperstion == null) {
			return;
		}
		switch (item.getOperateID()) {
		case MHandleOperationElement.C_iHandleOperation_AttitudeDisagree:
			attitude = 1;
			// Taps on this page's radio buttons pass true and only record the attitude; false goes
			// on to the disagree options or the submit flow.
			if (!isProcess) {
				showDisagreeList();
			}
			break;
		case MHandleOperationElement.C_iHandleOperation_AttitudeAgree:
			attitude = 0;
			if (!isProcess) {
				showTip(0);
			}
			break;
		case MHandleOperationElement.C_iHandleOperation_AttitudeRead:
			attitude = 3;
			if (!isProcess) {
				showTip(0);
			}
			break;
		}
	}

	public List<String> getProcessHandleList() {
		// Returns the live list, not a copy, so codes added later by lockAndTip show up in it.
		return handleNodeList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_flow_process_attitude_read:
		case R.id.rb_flow_process_attitude_agree:
		case R.id.rb_flow_process_attitude_disagree:
			// Checks only the tapped button among the three.
			attitudeAgree.setChecked(v == attitudeAgree);
			attitudeDisagree.setChecked(v == attitudeDisagree);
			attitudeRead.setChecked(v == attitudeRead);
			setAttitudeResult((MHandleOperationElement) v.getTag(), true);
			return;
		case R.id.ll_flow_process_attachment:
		case R.id.ll_custom_att:
			if (attView != null) {
				bottomView.removeAllViews();
				bottomView.addView(attView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// inputControl toggles the keyboard, and the call after it toggles the attachment
			// area.
			inputControl();
			isBottomViewShown(true);
			return;
		}
		if (v == tvTemp) {
			showTip(12);
		} else if (v == tvSubmit) {
			String content = m1Content.getEtText();
			// The required-opinion check runs before any handling type is chosen.
			if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_MustOpinionText) && (content == null || content.trim().equals(""))) {
				sendNotifacationBroad(getString(R.string.coll_process_mustopinion));
			} else if (mhandlerType != 0) {
				// Back, stop and cancel use the handler type itself as wayOfHandle and go to
				// confirmation.
				showTip(mhandlerType);
			} else if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Agree) || mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Disagree)) {
				// Audit takes precedence over vouch, and both take precedence over the attitude.
				showPassDialog(31, 6, 32, 7);
			} else if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_VouchPass) || mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_VouchFail)) {
				showPassDialog(33, 10, 34, 11);
			} else if (attitude == 1) {
				showDisagreeList();
			} else {
				showTip(0);
			}
		} else if (v == bannerMore) {
			showSettingDialog();
		}
	}

	/**
	 * 审核/核定：通过与不通过
	 */
	private void showPassDialog(int passID, final int passWay, int notPassID, final int notPassWay) {
		// ways and names are filled in the same order, so the tapped index maps straight to its
		// wayOfHandle. With only not-pass present, the single item maps to 7 for audit or 11 for
		// vouch.
		final List<Integer> ways = new ArrayList<Integer>();
		List<String> names = new ArrayList<String>();
		if (mapOperstion.containsKey(passID)) {
			ways.add(passWay);
			names.add(getString(R.string.common_past));
		}
		if (mapOperstion.containsKey(notPassID)) {
			ways.add(notPassWay);
			names.add(getString(R.string.common_notPast));
		}
		new AlertDialog.Builder(baseActivity).setItems(names.toArray(new String[names.size()]),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int way = ways.get(which);
						// Not pass first locks with code "9"; pass goes straight to confirmation
						// and submit.
						if (way == notPassWay) {
							lockAndTip(way, "9");
						} else {
							showTip(way);
						}
					}
				}).setNegativeButton(getString(R.string.common_cancel), null).create().show();
	}

	/**
	 * 不同意时的选项：继续提交（16）、回退（12）、终止（13）、撤销（2）
	 */
	private void showDisagreeList() {
		final List<Integer> ways = new ArrayList<Integer>();
		final List<String> lockCodes = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		// Each row pairs an operation ID with a wayOfHandle, and codes holds the lock code at the
		// same index. Only rows whose operation exists are added, keeping the three lists aligned.
		int[][] sort = { { 16, 0 }, { 12, 2 }, { 13, 3 }, { 2, 9 } };
		String[] codes = { "", "9", "11", "12" };
		for (int i = 0; i < sort.length; i++) {
			MHandleOperationElement item = mapOperstion.get(sort[i][0]);
			if (item != null) {
				ways.add(sort[i][1]);
				lockCodes.add(codes[i]);
				names.add(sort[i][0] == 16 ? getString(R.string.common_goOn) : item.getName());
			}
		}
		// With no option available, the disagreement is submitted as a normal submit.
		if (ways.isEmpty()) {
			showTip(0);
			return;
		}
		new AlertDialog.Builder(baseActivity).setTitle(getString(R.string.coll_process_tip_select_disagree))
				.setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int way = ways.get(which);
						// Continue (way 0) submits without locking; the other choices lock with
						// their code first.
						if (way == 0) {
							showTip(0);
						} else {
							lockAndTip(way, lockCodes.get(which));
						}
					}
				}).setNegativeButton(getString(R.string.common_cancel), null).create().show();
	}

	/**
	 * 回退、终止、撤销等先给流程加锁（服务器 5.1.3 及以上），加锁成功后再确认提交
	 */
	private void lockAndTip(final int wayOfHandle, String lockCode) {
		// Servers older than 5.1.3 skip locking and go straight to confirmation.
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") < 0) {
			showTip(wayOfHandle);
			return;
		}
		// The code is recorded before the request, so it stays in the list even when locking
		// fails.
		handleNodeList.add(lockCode);
		WorkflowUtils.lockWorkflowProcess(edocID, affairID, wayOfHandle, baseActivity, new WorkflowUtils.IWorkflowLock() {
			@Override
			public void lockResult(MResultMessage result) {
				if (result.isSuccess()) {
					showTip(wayOfHandle);
				} else {
					// On refusal the server message is shown and nothing is submitted.
					sendNotifacationBroad(result.getMessage());
				}
			}

			@Override
			public void lockError() {
			}
		});
	}

	/**
	 * 意见隐藏与流程跟踪
	 */
	private void showSettingDialog() {
		// ids lines up with names and checked, so the tapped index tells which flag to change.
		final List<Integer> ids = new ArrayList<Integer>();
		List<String> names = new ArrayList<String>();
		List<Boolean> checked = new ArrayList<Boolean>();
		if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_HideComments)) {
			ids.add(10);
			names.add(getString(R.string.coll_process_more_hideopinion));
			checked.add(isHide);
		}
		if (mapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Track)) {
			ids.add(14);
			names.add(getString(R.string.common_track));
			checked.add(isTrace);
		}
		boolean[] checkedItems = new boolean[checked.size()];
		for (int i = 0; i < checkedItems.length; i++) {
			checkedItems[i] = checked.get(i);
		}
		new AlertDialog.Builder(baseActivity).setMultiChoiceItems(names.toArray(new String[names.size()]), checkedItems,
				new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						// Flags change as soon as an item is toggled; OK only closes the dialog,
						// and the values go out with the next submit.
						if (ids.get(which) == 10) {
							isHide = isChecked;
						} else {
							isTrace = isChecked;
						}
					}
				}).setPositiveButton(getString(R.string.common_sure), null).create().show();
	}

	/**
	 * 终止、回退、撤销需要确认；必须填写意见（39）时先检查意见
	 */
	private void showTip(final int wayOfHandle) {
		String content = m1Content.getEtText();
		int tipID = 0;
		// Only stop (3), back (2) and cancel (9) get a confirmation text.
		switch (wayOfHandle) {
		case 3:
			tipID = R.string.coll_proess_tip_zz;
			break;
		case 2:
			tipID = R.string.coll_proess_tip_ht;
			break;
		case 9:
			tipID = R.string.coll_proess_tip_cx;
			break;
		}
		// This check uses the cancel-operation constant, not the one in onClick, and covers only
		// 2, 3, 9 and the not-pass ways 7 and 11. For example, way 3 with a blank opinion shows
		// the message and submits nothing.
		boolean mustOpinion = mapOperstion.containsKey(MHandleOperationElement.C_iCancelOperation_MustOpinionText) && (tipID != 0 || wayOfHandle == 7 || wayOfHandle == 11);
		if (mustOpinion && (content == null || content.trim().equals(""))) {
			sendNotifacationBroad(getString(R.string.coll_process_mustopinion));
			return;
		}
		// Confirmed ways submit on OK, and the rest submit at once.
		if (tipID != 0) {
			new AlertDialog.Builder(baseActivity).setTitle(getString(R.string.common_tip)).setMessage(getString(tipID))
					.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							processSubmit(wayOfHandle);
						}
					}).setNegativeButton(getString(R.string.common_no), null).create().show();
		} else {
			processSubmit(wayOfHandle);
		}
	}

	/**
	 * 文单有错误时不能提交；回退、终止、撤销、不通过不提交文单
	 */
	private boolean checkFromValue(int wayOfHandle) {
		// Back, stop, cancel and the two not-pass ways are not blocked by the form.
		if (wayOfHandle == 2 || wayOfHandle == 3 || wayOfHandle == 9 || wayOfHandle == 7 || wayOfHandle == 11) {
			return true;
		}
		// A form result that has not arrived blocks the submit with a checking message.
		if (fromResult == null) {
			sendNotifacationBroad(getString(R.string.coll_from_checking));
			return false;
		}
		List<CheckFromError> errorList = fromResult.getErrorList();
		if (errorList != null) {
			// For save (12) only errors of type 1 block; for other ways any arising error blocks.
			// The first blocking error's message is shown.
			for (CheckFromError eItem : errorList) {
				// 暂存只拦截必填类错误
				if (eItem.isAriseError() && (wayOfHandle != 12 || eItem.getErrorType() == 1)) {
					sendNotifacationBroad(eItem.getErrorMsg());
					return false;
				}
			}
		}
		return true;
	}

	private void processSubmit(final int wayOfHandle) {
		if (!checkFromValue(wayOfHandle)) {
			return;
		}
		final MHandleEdocParameter handleEdoc = new MHandleEdocParameter();
		handleEdoc.setAffairID(affairID);
		handleEdoc.setAttitude(attitude);
		handleEdoc.setContent(m1Content.getEtText());
		handleEdoc.setCurrentNodeID(edoc.getCurrentNodeID());
		handleEdoc.setExtAttr(edoc.getExtAttr());
		handleEdoc.setHidden(isHide);
		handleEdoc.setTrace(isTrace);
		handleEdoc.setWayOfHandle(wayOfHandle);
		handleEdoc.setModuleID(edocID);
		handleEdoc.setModuleType(processType);
		// The form string is attached for every way except back, stop and cancel, so not-pass
		// still sends it when a result exists.
		if (fromResult != null && wayOfHandle != 2 && wayOfHandle != 3 && wayOfHandle != 9) {
			handleEdoc.setEdocFormStr(fromResult.getFormResult());
		}
		ModifyedContent modifyedContent = ((ActionBarBaseActivity) baseActivity).getModifyedContent();
		// A changed body that is not yet uploaded stops the submit; the wait dialog is not yet
		// shown, so nothing needs dismissing.
		if (modifyedContent != null) {
			// 正文已修改但还没上传完成时不能提交
			if (!modifyedContent.isModify()) {
				sendNotifacationBroad(getString(R.string.flow_uploading));
				return;
			}
			// The old body attachment ID is sent only when the document has one.
			if (edoc.getContent() != null && edoc.getContent().getAttContent() != null) {
				handleEdoc.setOldAttContentID(edoc.getContent().getAttContent().getAttID());
			}
			handleEdoc.setAttContentID(modifyedContent.getAttID());
			handleEdoc.setAttContentSize(modifyedContent.getSize());
			handleEdoc.setModifyContent(true);
		}
		if (attView != null) {
			List<MAttachmentParameter> attList = attView.getAttachmentList();
			// A null attachment list ends the submit without a message.
			if (attList == null) {
				return;
			}
			handleEdoc.setAttachmentList(attList);
			handleEdoc.setAssociateList(attView.getAssociateDocumentList());
		}
		// From here each path either reaches transHandleEdoc, whose completion dismisses the
		// dialog, or the cancel callback. Only ways 0, 6 and 10 go through next-node selection.
		showWaitDilog();
		// 暂存、回退、终止、撤销与不通过不需要选择下一节点
		if (wayOfHandle != 0 && wayOfHandle != 6 && wayOfHandle != 10) {
			transHandleEdoc(handleEdoc);
			return;
		}
		// The context JSON comes from the document's extra attributes when they exist.
		String contextJson = edoc.getExtAttr() == null ? null : edoc.getExtAttr().get("contextJson");
		String formStr = fromResult == null ? null : fromResult.getFormResult();
		nextNodeUtile = new SelectNextNodeUtile(baseActivity, edoc, contextJson, formStr, processType, edocID, affairID, 0);
		nextNodeUtile.isNeedPerson(true, null, formStr, new SelectNextNodeUtile.CallBackGetNextNode() {
			@Override
			public void returnReloe(List<MFlowNextNode> listNextNode) {
				handleEdoc.setNextNodeList(listNextNode);
				transHandleEdoc(handleEdoc);
			}

			@Override
			public void returnReloe(List<MFlowNextNode> listNextNode, MFlowNodeSelectConditionInfo info) {
				handleEdoc.setNextNodeList(listNextNode);
				// The condition info's attributes replace the document's own in the request when
				// present.
				if (info.getExtAttr() != null) {
					handleEdoc.setExtAttr(info.getExtAttr());
				}
				transHandleEdoc(handleEdoc);
			}

			@Override
			public void gotoSelectPerson() {
				// The chooser result comes back through onActivityResult, which forwards it to
				// nextNodeUtile.
				nextNodeUtile.nextNodeChoose();
			}

			@Override
			public void cancel(String message) {
				dismissWaitDialog();
				sendNotifacationBroad(message);
			}

			@Override
			public void returnCircleBackNode(MCircleBackNode backNode) {
				// A circle-back node submits without setting any next-node list.
				transHandleEdoc(handleEdoc);
			}
		});
	}

	private void transHandleEdoc(MHandleEdocParameter handleEdoc) {
		Object[] params = new Object[] { handleEdoc, baseActivity };
		MethodInvokeInfo info = MultiVersionController.getMethodInvokeInfo(EdocBiz.class, "transHandleEdoc", null);
		baseActivity.execute_asy(info, params, new BizExecuteListener<MResultMessage>(baseActivity) {
			@Override
			public void sucess(MResultMessage result) {
				// On success the message is shown, the previous page refreshed and this activity
				// finished; on failure the page stays open with a dialog.
				if (result.isSuccess()) {
					sendNotifacationBroad(result.getMessage());
					baseActivity.refreshPrePage(true);
					baseActivity.finish();
				} else {
					new AlertDialog.Builder(baseActivity).setTitle(getString(R.string.common_tip))
							.setMessage(result.getMessage()).setPositiveButton(getString(R.string.common_sure), null)
							.create().show();
				}
			}

			@Override
			public void onPostExecute() {
				// The wait dialog is dismissed after the request whether it succeeded or not.
				super.onPostExecute();
				dismissWaitDialog();
			}
		});
	}

	/**
	 * 获取常用语
	 */
	private void getMCommonPhraseList() {
		Object[] params = new Object[] { baseActivity };
		MethodInvokeInfo info = MultiVersionController.getMethodInvokeInfo(FlowBiz.class, "getMCommonPhraseList", null);
		baseActivity.execute_asy(info, params, new BizExecuteListener<MList<MCommonPhrase>>(baseActivity) {
			@Override
			public void sucess(MList<MCommonPhrase> result) {
				// The result is cached even when null, and showCommonPhraseDialog then shows its
				// empty message.
				commonPhraseList = result;
				showCommonPhraseDialog();
			}

			@Override
			public void onPostExecute() {
				super.onPostExecute();
				// Runs after the request; a list still null after failure or a null result also
				// shows the error message.
				if (commonPhraseList == null) {
					sendNotifacationBroad(getString(R.string.document_handle_common_error));
				}
			}
		});
	}

	private void showCommonPhraseDialog() {
		// A missing or empty list shows a message instead of an empty dialog.
		if (commonPhraseList == null || commonPhraseList.getValue() == null || commonPhraseList.getValue().isEmpty()) {
			sendNotifacationBroad("常用语为空");
			return;
		}
		final String[] list = new String[commonPhraseList.getValue().size()];
		for (int i = 0; i < list.length; i++) {
			list[i] = commonPhraseList.getValue().get(i).getContent();
		}
		new AlertDialog.Builder(baseActivity).setItems(list, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The opinion text is set to the chosen phrase followed by a newline.
				m1Content.setEtText(list[which] + "\n");
			}
		}).setNegativeButton(getString(R.string.common_cancel), null).create().show();
	}

	/**
	 * true 时切换底部附件区的显示，false 时隐藏
	 */
	private void isBottomViewShown(boolean isShow) {
		if (bottomView != null) {
			// true on a hidden area shows it, and true on a visible area hides it, so repeated
			// attachment taps toggle; false always hides.
			if (isShow && bottomView.getVisibility() == View.GONE) {
				bottomView.setVisibility(View.VISIBLE);
			} else {
				bottomView.setVisibility(View.GONE);
			}
		}
	}

	private void showWaitDilog() {
		// A new dialog is made only when none is showing, so repeated submits do not stack
		// dialogs.
		if (wd == null || !wd.isShowing()) {
			wd = new WaitDialog(baseActivity).setContext(getString(R.string.common_sending));
			wd.show();
		}
	}

	private void dismissWaitDialog() {
		if (wd != null && wd.isShowing()) {
			wd.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to the attachment view first so file and document picks reach it.
		if (attView != null) {
			attView.getOnViewResultListener().OnViewResult(requestCode, resultCode, data);
		}
		// Null data, as when the person chooser is left without a result, dismisses the wait
		// dialog before the result is forwarded.
		if (nextNodeUtile != null) {
			// 取消选人时关闭等待框
			if (data == null) {
				dismissWaitDialog();
			}
			nextNodeUtile.onActivityResult(requestCode, resultCode, data);
		}
	}
}
