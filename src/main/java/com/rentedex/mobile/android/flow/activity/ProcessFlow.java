/*
 * Drives the flow-processing page of a ShowFlowActivity. The constructor reads the flow and then
 * starts asynchronous requests for four things: the operations allowed for this member, the node
 * permissions, the user's common phrases and, on "A6" servers, an earlier saved opinion; each
 * reply shows or hides controls and fills shared fields. Clicks arrive through
 * defaultViewOnClickEvent, and submit, temporary save and "more" menu choices end in
 * handleFlowByWays. That method builds the opinion with prepareData, adds node handles and may let
 * SelectNextNodeUtile pick next nodes; doit then uploads files and flowHandle sends the request.
 * Child-activity results return through onActivityResult, which reloads the node data kept in
 * nodeBytes and flowNode.
 */
package com.rentedex.mobile.android.flow.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.chooseperson.util.CreatNewNodeUtil;
import com.rentedex.mobile.android.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.common.entity.NodePermission;
import com.rentedex.mobile.android.common.entity.ProssOperEntity;
import com.rentedex.mobile.android.common.entity.SARentedexFlowNode;
import com.rentedex.mobile.android.common.entity.SaRentedexNodeItem;
import com.rentedex.mobile.android.common.updownload.UpLoadItemEntity;
import com.rentedex.mobile.android.common.updownload.UploadFileActivityUtils;
import com.rentedex.mobile.android.common.utils.PropertyListUtils;
import com.rentedex.mobile.android.selectnextnode.utile.SelectNextNodeUtile;
import com.rentedex.mobile.android.service.SACommonUseWordsService;
import com.rentedex.mobile.android.service.SAFlowService;
import com.rentedex.mobile.android.template.utils.TemplateUtils;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexCommonUseWords;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexHandleOperationElement;
import com.rentedex.oainterface.mobile.common.entity.RentedexNodePermission;
import com.rentedex.oainterface.mobile.flow.entity.IRentedexFlowNodeHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlow;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinion;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinionForHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinion_Base;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNextNode;
import com.rentedex.oainterface.mobile.flow.entity.form.RentedexFormHandle;

import java.util.ArrayList;
import java.util.List;

public class ProcessFlow {

	private SAFlowService flowService = null;
	private long flowID;
	private RentedexFlow flow = null;
	private String aNodeID;
	private boolean isFormFlow = false;

	/**
	 * Starts at 1 and is replaced in initData; forwardAction blocks countersigning when it is 2 on
	 * servers other than "A8".
	 */
	private int currentNodeType = 1;
	/**
	 * Both flags are set while initOperates walks the operations, then read once in getOperates'
	 * callback to show or hide the "more" and temporary-save bars.
	 */
	private boolean moreUsable = false;
	private boolean zcdbUsable = false;
	/**
	 * Filled in initOperates and reordered by resetMenuListSeq; setPopWindow lists names in this
	 * order, so a dialog index maps straight to an entry whose operation id forwardAction switches
	 * on.
	 */
	private List<ProssOperEntity> moreMenuList = new ArrayList<ProssOperEntity>();
	private boolean isMustWriteOpinion = false;
	public final int C_iSendFlowType_Linearity = 1;
	public final int C_iSendFlowType_Concurrent = 2;
	private boolean hasHqPermission = false;
	private boolean isBDSH = false;
	private boolean showAtuo = false;
	private boolean isChoosePerson = true;
	/**
	 * Slot 0 is set by operation 9, slot 1 by 23 and slot 2 by 24; initOperates folds them into
	 * assFileType and addFileType for the upload dialog.
	 */
	private boolean[] attPermission = new boolean[3];
	/**
	 * Both stay -1 when none of the attachment operations arrive.
	 */
	private int assFileType = -1;
	private int addFileType = -1;
	/**
	 * judgeServerVersion sets this in initData before getOperates starts its request, so
	 * initOperates sees the final value when deciding on the rollback and stop entries.
	 */
	private boolean isShowStopOperator = true;
	/**
	 * Makes the over-length prompt appear only once for this instance; nothing resets it.
	 */
	private boolean isRemind = false;
	private TextView countTv = null;
	private TextView contentTv = null;
	AlertDialog commonDialog = null;
	NodePermission nodePermission = new NodePermission();
	List<RentedexAssociateDocument> ass = null;
	/**
	 * show() clears this and setFromCheckResultSubmit sets it; prepareData refuses forward
	 * handling of a form flow until it is true.
	 */
	private boolean formCheckComplete = false;
	private RentedexFormHandle ss = null;//解析表单
	private List<IRentedexFlowNodeHandle> handles = null;
	private RentedexFlowHandleOpinionForHandle opinionHandler = null;
	private RentedexFlowHandleOpinion zcOpinion;
	UploadFileActivityUtils uploadFileDialog = null;
	SARentedexFlowNode flowNode = new SARentedexFlowNode();
	/**
	 * Raw property-list bytes returned by the node activity for request 20001; sent back to it on
	 * the next launch and decoded into flowNode.
	 */
	byte[] nodeBytes;
	/**
	 * When false, isChooseNextNode returns false and next-node selection is skipped;
	 * handleFlowByWays clears it for a form-review "not pass", and getHanderNodeReturnHQNode
	 * recomputes it from returned node data.
	 */
	boolean handNode = true;
	SelectNextNodeUtile selectUtils = null;

	/**
	 * This class's own way code for temporary save; prepareData turns it into the save attitude
	 * with way 0 before sending.
	 */
	private static final int C_iFlowHandleWay_ZC_todo = 15;
	/**
	 * Sent as the "handerType" extra by displayHanderNode: the HQ id for menu entry 5, ZH for 6
	 * and JQ for 4.
	 */
	private final int gjHQMenuID = 10001;
	private final int gjZHMenuID = 10002;
	private final int gjJQMenuID = 10003;
	private long aMemberID;
	/**
	 * Set by hasHQHandler once the permissions reply arrives; until then countersigning is
	 * refused.
	 */
	private boolean canHQ = false;
	/**
	 * Rebuilt from flowNode each time the node activity returns; on "A8" servers a non-empty list
	 * blocks countersigning.
	 */
	List<SaRentedexNodeItem> handlesHQ;
	List<SaRentedexNodeItem> handlesJQ;
	private ShowFlowActivity baseActivity;
	private ViewFlipper viewFlipper;
	/**
	 * Raw form result supplied from outside; prepareData parses it and getChooseType hands it to
	 * the next-node selector.
	 */
	private String formResult;
	private String fromCheckResultSubmit;
	/**
	 * Id of the permission whose name equals the flow_notify text, found by getZHPermission; the
	 * "A8" person-choice check uses it.
	 */
	private long ZHPermissionID;

	public ProcessFlow(ShowFlowActivity activity, ViewFlipper viewFlipper, RentedexFlow flow) {
		baseActivity = activity;
		this.viewFlipper = viewFlipper;
		uploadFileDialog = new UploadFileActivityUtils(baseActivity, false, 10, 100);
		this.flow = flow;
		moreMenuList.clear();
		// initData must run first, because it fills flowService, flowID and aMemberID, which
		// getOperates and getPermission use to build their requests.
		initData();
		getOperates();
		getPermission();
		layoutClickEvent();
		countTv = (TextView) baseActivity.findViewById(R.id.tv_count);
		TextView tvuerword = (TextView) baseActivity.findViewById(R.id.tv_flowPross_useWord);
		tvuerword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The phrase dialog exists only after getCommonWords' reply carried a non-null
				// list; clicks before that do nothing.
				if (commonDialog != null)
					commonDialog.show();
			}
		});
		contentTv = (TextView) baseActivity.findViewById(R.id.edt_processflow_content);
		contentTvInputEvent();
	}

	/**
	 * 如果是已处理状态，就显示已有的意见和附件
	 * */
	private void getHandledInfo() {
		// Called at the end of initOperates, so the saved attitude set here overrides the default
		// radio choice made just before it.
		if (flow.getHandleState() == 4) {
			RentedexFlowHandleOpinion opinion = flow.getOpinion();
			if (opinion != null && opinion.getId() != 0) {
				ass = opinion.getAssociateDocuments();
				uploadFileDialog.showAssDoc(R.id.salist_flowpross_vido, opinion.getAssociateDocuments(), opinion.getAttachments(), true);
				String s = opinion.getContent();
				if (s != null) {
					// Newlines become <br> before Html.fromHtml so line breaks survive the HTML
					// parse, e.g. "a\nb" becomes "a<br>b" and then text with a line break again.
					setEditTextInit(Html.fromHtml(s.replaceAll("\\n", "<br>")).toString());
				}
				setRadiolInit(opinion.getAttitude());
				setIsTrace(flow.isTrace());
				setIsHidden(opinion.isHidden());
			}
		}
	}

	/**
	 * 设置表单结果
	 * 
	 * @param fromResultTemp
	 */
	public void setFromResult(String fromResultTemp) {
		formResult = fromResultTemp;
	}

	/**
	 * 在表单检查中设置错误信息，如果是“”就能提交
	 * 
	 * @param fromResultTemp
	 */
	public void setFromCheckResultSubmit(String fromResultTemp) {
		// Any call, with or without error text, marks the check as finished; prepareData then
		// blocks only when the text is non-empty.
		fromCheckResultSubmit = fromResultTemp;
		formCheckComplete = true;
	}

	protected void show() {
		// Clearing the flag on every show forces a fresh form check before each forward submit
		// from this page.
		formCheckComplete = false;
		viewFlipper.setDisplayedChild(1);
	}

	private void layoutClickEvent() {
		// The five ids wired here to the activity's shared listener are the same ids
		// defaultViewOnClickEvent switches on.
		baseActivity.setButtonOnClick(R.id.btn_flowprocess_back, baseActivity.getDefaultViewOnClickListenter());
		baseActivity.setButtonOnClick(R.id.btn_flowprocess_commit, baseActivity.getDefaultViewOnClickListenter());
		baseActivity.setLinearLayoutOnClick(R.id.ll_flowpross_savetemporary, baseActivity.getDefaultViewOnClickListenter());
		baseActivity.setLinearLayoutOnClick(R.id.ll_flow_more, baseActivity.getDefaultViewOnClickListenter());
		baseActivity.setLinearLayoutOnClick(R.id.ll_flowprosss_att, baseActivity.getDefaultViewOnClickListenter());
	}

	private void contentTvInputEvent() {
		contentTv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (s != null) {
					// The counter shows 500 minus the length, e.g. 480 characters gives 20; at 520
					// characters the branch below shows an overrun of 20 in red.
					int icount = s.toString().length();
					String input = baseActivity.getStringFromResources(R.string.flow_input);
					String words = baseActivity.getStringFromResources(R.string.flow_wordsNo);
					countTv.setText(input + (500 - icount) + words);
					if (icount > 500) {
						String alreadyBeyond = baseActivity.getStringFromResources(R.string.flow_alreadyBeyond);
						String wordsNum = baseActivity.getStringFromResources(R.string.flow_wordsNo);
						countTv.setText(Html.fromHtml(alreadyBeyond + "<font color=red>" + (icount - 500) + "</font>" + wordsNum));
						// Only the first overrun raises the prompt dialog; later overruns just
						// update the counter.
						if (!isRemind) {
							String more = baseActivity.getStringFromResources(R.string.flow_moreThan);
							String tip = baseActivity.getStringFromResources(R.string.common_tip);
							ShowDifferentTypeDialog.createDialogByType(baseActivity, ShowDifferentTypeDialog.C_iDialogType_Prompt, tip,
									more, null);

							isRemind = true;
						}
					}

				}

			}
		});
	}

	/*
	 * 初始化操作，控制控件的显示与否。
	 */
	private void initOperates(List<RentedexHandleOperationElement> data) {
		if (data != null) {
			for (RentedexHandleOperationElement p : data) {
				// The operation id picks which control to reveal or which menu entry to add;
				// unknown ids are skipped, and each entry's number is the code forwardAction
				// handles.
				switch ((int) p.getId()) {
				case 2:// 撤销
					moreMenuList.add(new ProssOperEntity(8, baseActivity.getStringFromResources(R.string.flow_cancel)));
					moreUsable = true;
					break;
				case 5:// 显示态度单选组

					setControlIsVisible(R.id.rdg_flowprocess_auto, true);
					break;
				case 7:// 显示意见输入框和字数
					setControlIsVisible(R.id.edt_processflow_content, true);
					setControlIsVisible(R.id.tv_count, true);
					break;
				case 8:// 隐藏意见
					setControlIsVisible(R.id.chb_isHidle, true);
					break;
				case 9:// 给当前节点增加附件
					setControlIsVisible(R.id.ll_flowprosss_att, true);
					attPermission[0] = true;
					break;
				case 11:// 回退
					// Rollback and stop are offered only when judgeServerVersion kept
					// isShowStopOperator true.
					if (isShowStopOperator) {
						moreMenuList.add(new ProssOperEntity(1, baseActivity.getStringFromResources(R.string.flow_rollback)));
						moreUsable = true;
					}

					break;
				case 12:// 终止
					if (isShowStopOperator) {
						moreMenuList.add(new ProssOperEntity(2, baseActivity.getStringFromResources(R.string.flow_stop)));
						moreUsable = true;
					}
					break;
				case 13:// 显示"跟踪"
					setControlIsVisible(R.id.chb_isTracea, true);
					break;
				case 4:// 点击“更多”,“加签”
					moreUsable = true;
					moreMenuList.add(new ProssOperEntity(4, baseActivity.getStringFromResources(R.string.flow_addMark)));
					break;
				case 14:// 暂存待办

					// On a form-review node with an "A6" server, temporary save stays unavailable.
					if (isBDSH && "A6".equals(baseActivity.getServerType())) {
						break;
					} else {
						zcdbUsable = true;
					}
					break;
				case 3:// 点击“更多”，“知会”
					moreUsable = true;
					moreMenuList.add(new ProssOperEntity(6, baseActivity.getStringFromResources(R.string.flow_notify)));
					break;
				case 18:// 点击"更多",跳到"会签"
					moreUsable = true;
					moreMenuList.add(new ProssOperEntity(5, baseActivity.getStringFromResources(R.string.flow_readMark)));
					hasHqPermission = true;
					break;
				case 19:// 显示"常用语"
					setControlIsVisible(R.id.tv_flowPross_useWord, true);
					break;
				case 23:// 附件权限
					setControlIsVisible(R.id.ll_flowprosss_att, true);
					attPermission[1] = true;
					break;
				case 24:// 附件权限
					setControlIsVisible(R.id.ll_flowprosss_att, true);
					attPermission[2] = true;
					break;
				case 124:// 意见必填
					isMustWriteOpinion = true;
					break;
				case 131:// 显示态度单选按钮
					setControlIsVisible(R.id.rdg_flowprocess_auto, true);
					setControlIsVisible(R.id.rdb_processFlow_adu_agree, true);
					showAtuo = true;
					break;
				case 132:// 显示态度单选按钮
					setControlIsVisible(R.id.rdg_flowprocess_auto, true);
					setControlIsVisible(R.id.rdb_processFlow_adu_unagree, true);
					showAtuo = true;
					break;
				case 133:// 显示态度单选按钮
					setControlIsVisible(R.id.rdg_flowprocess_auto, true);
					setControlIsVisible(R.id.rdb_processFlow_adu_rad, true);
					showAtuo = true;
					break;
				default:
					// 未知的值，不做处理
					break;

				}// switch结束
			}

			// Reordering after all entries are added makes the menu order independent of the
			// server's order.
			resetMenuListSeq(moreMenuList);

			// Example: only 23 gives assFileType 0 and addFileType 3; adding 9 then turns 3 into
			// 4; 9 alone gives addFileType 2 with assFileType still -1.
			if (attPermission[1]) {
				assFileType = 0;// 只可以关联文件

				addFileType = 3;

			}
			if (attPermission[2]) {
				assFileType = 0;
				addFileType = 3;
			}
			if (attPermission[1] && attPermission[2]) {
				assFileType = 0;
				addFileType = 3;

			}
			if (attPermission[0]) {// 给当前节点增加附件
				if (addFileType == 3) {
					addFileType = 4;// 既可以附件又可以关联文件

				} else {
					addFileType = 2;// 只可以附件
				}
			}
			// A form-review node removes the attitude group from the layout and shows the
			// pass/not-pass group instead.
			if (isBDSH) {
				setControlIsGone(R.id.rdg_flowprocess_auto, false);
				setControlIsGone(R.id.rdg_flowprocess_pass, true);

			}
			// Default choice prefers neutral, then agree, then disagree, whichever is visible;
			// getHandledInfo below may override it.
			if (baseActivity.findViewById(R.id.rdb_processFlow_adu_rad).getVisibility() == View.VISIBLE) {
				setRadioButtonIsCheck(R.id.rdb_processFlow_adu_rad, true);
			} else if (baseActivity.findViewById(R.id.rdb_processFlow_adu_agree).getVisibility() == View.VISIBLE) {
				setRadioButtonIsCheck(R.id.rdb_processFlow_adu_agree, true);
			} else if (baseActivity.findViewById(R.id.rdb_processFlow_adu_unagree).getVisibility() == View.VISIBLE) {
				setRadioButtonIsCheck(R.id.rdb_processFlow_adu_unagree, true);
			}
			getHandledInfo();

		}

	}

	/**
	 * Entries are matched by display text, not id, against the fixed order. With fewer than six
	 * entries, each match is swapped into the next front slot; e.g. [stop(2), addMark(4)] becomes
	 * [addMark(4), stop(2)]. With exactly six, every slot is rewritten in the fixed order; longer
	 * lists are left untouched.
	 */
	private void resetMenuListSeq(List<ProssOperEntity> moreMenuList) {
		// 更多中各操作的次序
		String[] allOperationsName = new String[] { baseActivity.getStringFromResources(R.string.flow_addMark),
				baseActivity.getStringFromResources(R.string.flow_readMark), baseActivity.getStringFromResources(R.string.flow_notify),
				baseActivity.getStringFromResources(R.string.flow_rollback), baseActivity.getStringFromResources(R.string.flow_cancel),
				baseActivity.getStringFromResources(R.string.flow_stop) };
		// 更多中各操作的ID，次序必须与上面的一致
		int[] allOperationsId = new int[] { 4, 5, 6, 1, 8, 2 };
		// k is the next front slot to fill with a matched entry.
		int k = 0;
		if (moreMenuList.size() < allOperationsName.length) {
			for (int i = 0; i < allOperationsName.length; i++) {
				for (int j = 0; j < moreMenuList.size(); j++) {
					if (allOperationsName[i].equals(moreMenuList.get(j).getOperName())) {
						// Whatever sat in slot k moves to the matched position j, then slot k gets
						// the canonical entry, so no entry is lost.
						moreMenuList.set(j, new ProssOperEntity(moreMenuList.get(k).getOperId(), moreMenuList.get(k).getOperName()));
						moreMenuList.set(k, new ProssOperEntity(allOperationsId[i], allOperationsName[i]));
						k = k + 1;
					}
				}
			}

		} else if (moreMenuList.size() == allOperationsName.length) {
			for (int j = 0; j < moreMenuList.size(); j++) {
				moreMenuList.set(j, new ProssOperEntity(allOperationsId[j], allOperationsName[j]));
			}
		}
	}

	/**
	 * 常用短语的下拉框
	 * 
	 * @param data
	 */
	private void initUseWordSpinner(List<RentedexCommonUseWords> data) {
		if (data != null) {
			// Phrases are copied in list order, so the dialog's "which" index maps back to the
			// same text, which setReplyContent appends.
			final String[] useWords = new String[data.size()];
			int i = 0;
			for (RentedexCommonUseWords p : data) {
				useWords[i] = p.getContent();
				i++;
			}
			commonDialog = new AlertDialog.Builder(baseActivity).setTitle(baseActivity.getStringFromResources(R.string.flow_phrase))
					.setItems(useWords, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							setReplyContent(useWords[which]);
						}
					}).setNegativeButton(baseActivity.getStringFromResources(R.string.common_cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();

		}
	}

	private void initData() {
		isFormFlow = flow.getContent().getType() == RentedexContent.C_iContentType_Form;// 是否为表单流程
		flowService = SAFlowService.getInstance();
		flowID = flow.getId();
		aNodeID = flow.getCurrentNodeID();
		isChoosePerson = flow.isNeedChoosePerson();// 是否需要选人
		int flowType2 = flow.getFlowType2();
		// judgeServerVersion reads isFormFlow, so it must come after the assignment at the top of
		// this method.
		judgeServerVersion(flowType2);// 判断是否显示回退和终止操作
		Log.v("isTrace in Process", String.valueOf(flow.isTrace()));
		setIsTrace(flow.isTrace());
		String tableCheck = baseActivity.getStringFromResources(R.string.flow_tableCheck);
		// A node counts as form-review only when its permission name equals the localized
		// flow_tableCheck text.
		if (tableCheck.equals(flow.getCurrentNodePermission().getName())) {// 表单审核节点
			isBDSH = true;
		}
		currentNodeType = flow.getCurrentNodeType();
		aMemberID = flow.getCurrentMemberID();
	}

	private void judgeServerVersion(int flowType2) {
		// Newer servers always allow rollback and stop; older ones hide them for form flows or
		// flowType2 2, and otherwise keep the default true.
		if (baseActivity.isVersionGreater()) {
			isShowStopOperator = true;
		} else {
			if (isFormFlow || flowType2 == 2) {
				isShowStopOperator = false;

			}

		}
	}

	public void defaultViewOnClickEvent(int id, View v, View.OnClickListener listener) {
		switch (id) {
		case R.id.btn_flowprocess_back:
			showDialog();
			break;
		case R.id.btn_flowprocess_commit:
			// getWayOfHandle gives 0 for an ordinary submit, so only form-review pages send 6 or 7
			// here.
			handleFlowByWays(getWayOfHandle(), listener);// 选择处理方式之后点击”确定“来处理流程
			break;
		case R.id.ll_flowprosss_att:
			// The upload dialog gets the modes computed in initOperates plus any documents loaded
			// from an earlier opinion.
			uploadFileDialog.showUpLoadDilag(addFileType, ass, assFileType);
			break;
		case R.id.ll_flowpross_savetemporary:
			saveTemporaryHandler();
			break;
		case R.id.ll_flow_more:
			// The permission list is filled only when getPermission's reply arrives; before that a
			// prompt appears instead of the menu.
			if (nodePermission != null && nodePermission.getList() != null) {
				setPopWindow();
			} else {				
				ShowDifferentTypeDialog.createDialogByType(baseActivity, ShowDifferentTypeDialog.C_iDialogType_Prompt,baseActivity.getStringFromResources(R.string.common_tip),
						 baseActivity.getStringFromResources(R.string.flow_handleAuthFail), null);
			}
			break;
		default:
			break;

		}
	}

	private void saveTemporaryHandler() {
		// Goes through forwardAction's code 3, which calls handleFlowByWays with the
		// temporary-save way.
		forwardAction(3);
	}

	/**
	 * Returns 6 for pass or 7 for not pass on a form-review node, and 0 otherwise, including when
	 * neither button is checked.
	 */
	private int getWayOfHandle() {
		int wayOfHandle = 0;
		if (isBDSH) {
			if (radioButtonIsCheck(R.id.rdb_processFlow_p_pass)) {
				wayOfHandle = 6;// 通过
			} else if (radioButtonIsCheck(R.id.rdb_processFlow_p_unpass)) {
				wayOfHandle = 7;// 不通过
			}
		}
		return wayOfHandle;
	}

	// 处理方式
	private void handleFlowByWays(final int wayOfHandle, final View.OnClickListener listener) {

		// A null result means prepareData already showed why it stopped, so nothing more happens.
		opinionHandler = prepareData(wayOfHandle);// 处理流程前的初始化工作
		if (opinionHandler != null) {
			// A form-review "not pass" builds no node handles and clears handNode, which also
			// skips next-node selection.
			if (isBDSH && radioButtonIsCheck(R.id.rdb_processFlow_p_unpass)) {
				handNode = false;
			} else {
				// Handles come from flowNode, which holds whatever the node activity last
				// returned, or its initial empty state.
				handles = setAdvHander();
			}
			if (isChooseNextNode(wayOfHandle)) {
				getChooseType();
			} else {
				doit(wayOfHandle);
			}

		}

	}

	/**
	 * Uploads pending files first; only the attachment-id callback triggers the send. Both
	 * next-node paths call this with -1, which affects only the success text, since prepareData
	 * already stored the real way on the opinion.
	 */
	private void doit(final int wayOfHandle) {
		if (handles == null) {
			// An empty list replaces null so the service always receives a handle list.
			handles = new ArrayList<IRentedexFlowNodeHandle>();
		}
		uploadFileDialog.upLoadAllFile(new UploadFileActivityUtils.CallBack_Moree() {

			@Override
			public void returnAttID(List<UpLoadItemEntity> listEntity) {
				if (listEntity != null) {
					List<Long> attIDs = new ArrayList<Long>();					
					for (UpLoadItemEntity itemEntity : listEntity) {
						// Items with id 0 are left out, e.g. ids 5, 0, 7 become {5, 7}.
						if (itemEntity.getId() != 0) {
							attIDs.add(itemEntity.getId());
						}
					}					
					long[] ids = new long[attIDs.size()];
					for (int i = 0; i < attIDs.size(); i++) {
						ids[i] = attIDs.get(i);
					}					
					opinionHandler.setAttIDs(ids);
				}
				// Sending happens even when the callback gives null, leaving the opinion's
				// attachment ids as they were.
				flowHandle(wayOfHandle);
			}

			@Override
			public void returnAssList(List<RentedexAssociateDocument> listEntity) {
				// Stores the associated documents on the same opinion object that flowHandle
				// sends.
				opinionHandler.setAssociateDocuments(listEntity);
			}
		});
	}

	/*
	 * 处理流程的异步通信请求
	 */
	private void flowHandle(final int wayOfHandle) {
		flowService.handleFlow(baseActivity.getToken(), flowID, aMemberID, opinionHandler, handles,
				new AbsSADataProccessHandler<Void, Void, Boolean>(baseActivity, baseActivity.getBizURL(), baseActivity.getSessionHandler()) {
					@Override
					public void onSuccess(Boolean data) {
						String message;
						if (data) {// 成功
							// Picks the success text by the way that was handled; -1 and the
							// ordinary ways fall to the general success message.
							switch (wayOfHandle) {
							case RentedexFlowHandleOpinionForHandle.C_iFlowHandleWay_Termination:// 终止
								message = baseActivity.getStringFromResources(R.string.flow_finish_success);
								break;
							case RentedexFlowHandleOpinionForHandle.C_iFlowHandleWay_Back:// 回退
								message = baseActivity.getStringFromResources(R.string.flow_rollback_success);
								break;
							case C_iFlowHandleWay_ZC_todo:// 暂存待办
								message = baseActivity.getStringFromResources(R.string.flow_zcdb_success);
								break;
							case RentedexFlowHandleOpinionForHandle.C_iFlowHandleWay_Cancel:// 撤销
								message = baseActivity.getStringFromResources(R.string.flow_cancel_success);
								break;
							default:
								message = baseActivity.getStringFromResources(R.string.flow_handleSuccess);
							}

						} else {// 失败
							message = baseActivity.getStringFromResources(R.string.flow_handleFailed);
						}
						// showToast also returns to the list, so a false result leaves the page
						// too.
						showToast(message);
					}

					@Override
					public void handlerError(OAInterfaceException e) {
						super.handlerError(e);
						// Error code -1 additionally shows the server's message and returns to the
						// list; other codes get only the base handling.
						if (e.getErrcode() == -1) {
							showToast(e.getServiceMsg());
						}
					}

				});

	}

	private void showToast(String text) {
		Toast.makeText(baseActivity, text, Toast.LENGTH_SHORT).show();
		baseActivity.toList();// 返回列表
	}

	/**
	 * Example: way 0 with isChoosePerson and handNode true gives true; the temporary-save way 15
	 * gives false whatever the flags are.
	 */
	private boolean isChooseNextNode(int wayOfHandle) {
		return wayOfHandle != C_iFlowHandleWay_ZC_todo && wayOfHandle != RentedexFlowHandleOpinionForHandle.C_iFlowHandleWay_Back
				&& wayOfHandle != RentedexFlowHandleOpinionForHandle.C_iFlowHandleWay_Termination && wayOfHandle != RentedexFlowHandleOpinionForHandle.C_iFlowHandleWay_Cancel && isChoosePerson && handNode;
	}

	private RentedexFlowHandleOpinionForHandle prepareData(int wayOfHandle) {
		RentedexFlowHandleOpinionForHandle opinions = new RentedexFlowHandleOpinionForHandle();

		String contents = getReplayContent();
		// Non-empty text gets a newline; empty text is refused only when opinion is mandatory, the
		// box is visible and this is not a temporary save.
		if (contents != null && !contents.equals("")) {
			contents += "\n";
		} else {
			if (isMustWriteOpinion) {
				if (wayOfHandle != C_iFlowHandleWay_ZC_todo && baseActivity.findViewById(R.id.edt_processflow_content).getVisibility() == View.VISIBLE) {
					Toast.makeText(baseActivity.getApplicationContext(), baseActivity.getStringFromResources(R.string.flow_opinionNotNull),
							Toast.LENGTH_SHORT).show();
					return null;
				}
			}
		}
		// Over 500 characters only shows a toast; preparation continues.
		if (contents.length() > 500) {
			String most = baseActivity.getStringFromResources(R.string.flow_most);
			Toast.makeText(baseActivity, most, Toast.LENGTH_SHORT).show();
		}
		// Every opinion ends with the flow_fromAndroid text, e.g. "OK" becomes "OK", a blank line,
		// then that text.
		contents += "\n" + baseActivity.getStringFromResources(R.string.flow_fromAndroid);
		opinions.setContent(contents);
		opinions.setHidden(getIsHidden());
		opinions.setTrace(getISTrace());

		// Temporary save goes out as way 0 with the save attitude; 6 and 7 carry no attitude;
		// other ways use the radio attitude.
		if (wayOfHandle == C_iFlowHandleWay_ZC_todo) {
			opinions.setAttitude(RentedexFlowHandleOpinion_Base.C_iFlowHandleAttitude_SaveTemporarilyTodo);

			opinions.setWayOfHandle(0);
		} else if (wayOfHandle == 6) {
			opinions.setAttitude(RentedexFlowHandleOpinion_Base.C_iFlowHandleAttitude_No);// 不表态
			opinions.setWayOfHandle(6);
		} else if (wayOfHandle == 7) {
			opinions.setAttitude(RentedexFlowHandleOpinion_Base.C_iFlowHandleAttitude_No);// 不表态
			opinions.setWayOfHandle(7);
		} else {// 同意或否定
			opinions.setAttitude(getRaplayAttitude());// 设置意见态度
			opinions.setWayOfHandle(wayOfHandle);// 设置处理所使用的方式
		}

		if (flow.getContent().getType() == RentedexContent.C_iContentType_Form) {// 如果为表单流程
			// The form-check gate applies only to forward handling; save, rollback, stop and
			// cancel skip it.
			if (wayOfHandle != C_iFlowHandleWay_ZC_todo && wayOfHandle != RentedexFlowHandleOpinionForHandle.C_iFlowHandleWay_Back
					&& wayOfHandle != RentedexFlowHandleOpinionForHandle.C_iFlowHandleWay_Termination && wayOfHandle != RentedexFlowHandleOpinionForHandle.C_iFlowHandleWay_Cancel) {

				if (!formCheckComplete) {
					String title = baseActivity.getStringFromResources(R.string.common_tip);
					String message = baseActivity.getStringFromResources(R.string.flow_templatechecking);
					ShowDifferentTypeDialog.createDialogByType(baseActivity, ShowDifferentTypeDialog.C_iDialogType_Prompt, title, message, null);
					return null;
				}

				// A non-empty check error shows a non-cancelable dialog whose button flips back to
				// child 0.
				if (fromCheckResultSubmit != null && !"".equals(fromCheckResultSubmit)) {
					ShowDifferentTypeDialog.createDialogByType(baseActivity, ShowDifferentTypeDialog.C_iDialogType_PromptNotCancelable,
							baseActivity.getStringFromResources(R.string.common_error), fromCheckResultSubmit,
							new ShowDifferentTypeDialog.DialogCallBack() {

								@Override
								public void dialogToDo(int whichButton) {
									viewFlipper.setDisplayedChild(0);
								}
							});

					return null;
				}
			}
		}
		// 解析表单
		ss = TemplateUtils.ResolveFromRsult(formResult);
		opinions.setFormHandle(ss);
		return opinions;
	}

	private void getPermission() {
		// Until this reply arrives, nodePermission has no list and the "more" bar shows a prompt
		// instead of the menu.
		flowService.getEachNodePermissions(baseActivity.getToken(), flowID, aMemberID, new AbsSADataProccessHandler<Void, Void, List<RentedexNodePermission>>(
				baseActivity, baseActivity.getBizURL(), baseActivity.getSessionHandler()) {
			@Override
			public void onSuccess(List<RentedexNodePermission> data) {
				// The notify id and canHQ are computed before the list is stored, so both are
				// ready once the menu becomes usable.
				getZHPermission(data);// 获取"知会"权限的ID
				hasHQHandler(data, flow.getCurrentNodePermission().getId());// 判断当前节点权限是否在列表中

				nodePermission.setList(data);
			}

		});
	}

	private void displayHanderNode(int id) {
		Intent in = new Intent("com.rentedex.mobile.android.flow.HandlerNodeActivity.RunACTION");
		// nodeBytes is null until the node activity has returned at least once.
		in.putExtra("data", nodeBytes);
		try {
			// A failure here is only logged; launching goes on without the permission extra.
			in.putExtra("permission", PropertyListUtils.propertyListToByte(nodePermission.saveToPropertyList()));
		} catch (OAInterfaceException e) {
			Log.i("error", "entity   change to  propertyList error" + e.toString());
		}
		flow.getCurrentNodeID();
		in.putExtra("handerType", id);
		in.putExtra("isFormFlow", isFormFlow);
		in.putExtra("hasHqPermiss", hasHqPermission);
		in.putExtra("currentNodeID", aNodeID);
		try {
			// Unlike the extra above, a failure here stops the launch and shows an error dialog.
			in.putExtra("currentNodePermission", PropertyListUtils.propertyListToByte(flow.getCurrentNodePermission().saveToPropertyList()));
		} catch (OAInterfaceException e) {
			Log.i("error", "entity  to propertyList  error");
			ShowDifferentTypeDialog.createDialogByType(baseActivity, ShowDifferentTypeDialog.C_iDialogType_Prompt,
					baseActivity.getStringFromResources(R.string.common_error),
					baseActivity.getStringFromResources(R.string.flow_nodeAuthObjConError), null);
			return;
		}
		in.putExtra("requestmode", 1001);
		// The result returns to onActivityResult under request code 20001.
		baseActivity.startActivityForResult(in, 20001);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is offered to three consumers: the node case below, the next-node selector
		// if one exists, and the upload dialog.
		switch (requestCode) {
		case 20001:
			if (data != null) {
				nodeBytes = data.getByteArrayExtra("data");				
				getHanderNodeReturnHQNode();
			}
			break;

		default:
			break;
		}
		// selectUtils exists only after getChooseType has run for a submit.
		if (selectUtils != null) {
			selectUtils.onActivityResult(requestCode, resultCode, data, new SelectNextNodeUtile.CallBackGetNextNode() {

				@Override
				public void returnReloe(List<RentedexFlowNextNode> nextNode) {
					// Same path as getChooseType's callback: store the chosen next nodes and
					// upload then send.
					opinionHandler.setNextNodes(nextNode);
					doit(-1);
				}

				@Override
				public void gotoSelectPerson() {

				}
			});
		}
		uploadFileDialog.onActivityResult(R.id.salist_flowpross_vido, requestCode, resultCode, data, new UploadFileActivityUtils.CallBack_One() {

			@Override
			public void returnAttID(UpLoadItemEntity att) {

			}

			@Override
			public void returnAssID(List<RentedexAssociateDocument> list) {

			}
		});

	}

	private void getHanderNodeReturnHQNode() {
		try {
			// On a decode failure flowNode keeps its earlier content and handlesJQ and handNode
			// stay unchanged.
			flowNode.loadFromPropertyList(PropertyListUtils.byteToPropertyList(nodeBytes));
		} catch (OAInterfaceException e) {
			Log.i("error", "proptyList to  entity error" + e.toString());
			Toast.makeText(baseActivity.getApplicationContext(), baseActivity.getStringFromResources(R.string.flow_dataConvertError),
					Toast.LENGTH_SHORT).show();
			return;
		}

		handlesJQ = CreatNewNodeUtil.getJQNode(flowNode);
		// "A8" servers decide on the notify permission id; other servers on the current node id.
		if ("A8".equals(baseActivity.getServerType())) {
			handNode = CreatNewNodeUtil.IsNeedChoosePersonForA8(flowNode, ZHPermissionID);
		} else {
			handNode = CreatNewNodeUtil.IsNeedChoosePersonForA6(flowNode, aNodeID);
		}
	}

	private List<IRentedexFlowNodeHandle> setAdvHander() {
		return CreatNewNodeUtil.getFlowNodeHandle(flowNode, aNodeID, baseActivity.getServerType());
	}

	private void handleBack() {
		String title = baseActivity.getStringFromResources(R.string.flow_rollback);
		String message = baseActivity.getStringFromResources(R.string.flow_backBefore);
		// The callback ignores whichButton and always handles way 2.
		ShowDifferentTypeDialog.createDialogByType(baseActivity, ShowDifferentTypeDialog.C_iDialogType_Confirm, title, message,
				new ShowDifferentTypeDialog.DialogCallBack() {

					@Override
					public void dialogToDo(int whichButton) {
						handleFlowByWays(2, null);// 调用流程处理
					}

				});

	}

	private void handleStop() {
		String title = baseActivity.getStringFromResources(R.string.flow_stop);
		String message = baseActivity.getStringFromResources(R.string.flow_finishProcess);
		ShowDifferentTypeDialog.createDialogByType(baseActivity, ShowDifferentTypeDialog.C_iDialogType_Confirm, title, message,
				new ShowDifferentTypeDialog.DialogCallBack() {

					@Override
					public void dialogToDo(int whichButton) {
						handleFlowByWays(3, null);// 调用流程处理
					}

				});

	}

	private void handleCancel() {
		String title = baseActivity.getStringFromResources(R.string.flow_cancel);
		String message = baseActivity.getStringFromResources(R.string.flow_sureCancel);
		ShowDifferentTypeDialog.createDialogByType(baseActivity, ShowDifferentTypeDialog.C_iDialogType_Confirm, title, message,
				new ShowDifferentTypeDialog.DialogCallBack() {

					@Override
					public void dialogToDo(int whichButton) {
						handleFlowByWays(9, null);// 调用流程处理
					}

				});

	}

	private String getReplayContent() {
		return getEditText(R.id.edt_processflow_content);

	}

	private void setReplyContent(String content) {
		// Appends the phrase plus a newline to the existing text and moves the cursor to the end.
		content = content + "\n";
		EditText etContent = (EditText) baseActivity.findViewById(R.id.edt_processflow_content);
		String contents = etContent.getText().toString();
		etContent.setText(contents + content);
		etContent.setSelection((contents + content).length());
		etContent.setFocusable(true);
	}

	/**
	 * Agree gives 1, disagree 2, neutral 0, and nothing checked also 0; if operations 131-133
	 * never arrived, -1 is sent instead.
	 */
	private int getRaplayAttitude() {
		int attu = 0;
		if (radioButtonIsCheck(R.id.rdb_processFlow_adu_agree)) {
			attu = 1;
		} else if (radioButtonIsCheck(R.id.rdb_processFlow_adu_unagree)) {
			attu = 2;
		} else if (radioButtonIsCheck(R.id.rdb_processFlow_adu_rad)) {
			attu = 0;
		}

		if (!showAtuo) {
			attu = -1;
		}
		return attu;
	}

	private boolean getISTrace() {
		return getCheckBoxIsChecke(R.id.chb_isTracea);
	}

	private void setIsTrace(boolean isTrace) {
		CheckBox rb = (CheckBox) baseActivity.findViewById(R.id.chb_isTracea);
		rb.setChecked(isTrace);
	}

	private void setIsHidden(boolean isHidden) {
		CheckBox rb = (CheckBox) baseActivity.findViewById(R.id.chb_isHidle);
		rb.setChecked(isHidden);

	}

	private boolean getIsHidden() {
		return getCheckBoxIsChecke(R.id.chb_isHidle);
	}

	private boolean radioButtonIsCheck(int id) {
		RadioButton rb = (RadioButton) baseActivity.findViewById(id);
		return rb.isChecked();
	}

	private void setRadioButtonIsCheck(int id, boolean isSe) {
		RadioButton rb = (RadioButton) baseActivity.findViewById(id);
		rb.setChecked(isSe);
	}

	private boolean getCheckBoxIsChecke(int id) {
		CheckBox cb = (CheckBox) baseActivity.findViewById(id);
		return cb.isChecked();
	}

	private String getEditText(int id) {
		EditText et = (EditText) baseActivity.findViewById(id);
		return et.getText().toString();
	}

	/**
	 * Hiding uses INVISIBLE, which keeps the view's space; setControlIsGone below uses GONE, which
	 * removes it.
	 */
	public void setControlIsVisible(int id, boolean isVilible) {
		View v = baseActivity.findViewById(id);
		if (isVilible) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.INVISIBLE);
		}

	}

	public void setControlIsGone(int id, boolean isVilible) {
		View v = baseActivity.findViewById(id);
		if (isVilible) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}

	}

	private void setPopWindow() {
		String[] operName = new String[moreMenuList.size()];
		// Names are taken in list order so the chosen index maps back to the same entry.
		for (int i = 0; i < moreMenuList.size(); i++) {
			operName[i] = moreMenuList.get(i).getOperName();
		}

		ShowDifferentTypeDialog.createSingleChoiceDialog(baseActivity, baseActivity.getStringFromResources(R.string.flow_handleMore), operName,
				new ShowDifferentTypeDialog.DialogCallBack() {

					@Override
					public void dialogToDo(int whichButton) {
						forwardAction((moreMenuList.get(whichButton)).getOperId());
					}
				});

	}

	/**
	 * Codes are the menu ids from initOperates plus 3, which only saveTemporaryHandler passes.
	 */
	private void forwardAction(int position) {
		switch (position) {

		case 4:// 加签

			displayHanderNode(gjJQMenuID);
			break;
		case 6:// 知会
			displayHanderNode(gjZHMenuID);
			break;
		case 1:// 回退
			handleBack();
			break;
		case 2:// 终止
			handleStop();
			break;
		case 8:// 撤销
			handleCancel();
			break;
		case 5:// 会签

			// Countersigning needs the current node permission to be in the server's list.
			if (!canHQ) {
				String nodedelete = baseActivity.getStringFromResources(R.string.flow_nodedelete);
				ShowDifferentTypeDialog.createDialogByType(baseActivity, ShowDifferentTypeDialog.C_iDialogType_Prompt, baseActivity
						.getStringFromResources(R.string.common_tip), nodedelete, null);
				break;
			}

			// Non-"A8" servers refuse it when the node type is 2; "A8" servers refuse it once
			// add-sign nodes exist.
			if (!"A8".equals(baseActivity.getServerType())) {
				if (currentNodeType == 2) {
					Toast.makeText(baseActivity.getApplicationContext(), baseActivity.getStringFromResources(R.string.flow_isMorePeople),
							Toast.LENGTH_SHORT).show();
					break;
				}
			} else {
				if (handlesJQ != null && handlesJQ.size() > 0) {
					Toast.makeText(baseActivity.getApplicationContext(), baseActivity.getStringFromResources(R.string.flow_markLater),
							Toast.LENGTH_SHORT).show();
					break;
				}

			}
			displayHanderNode(gjHQMenuID);
			break;
		case 3:// 暂存待办
			handleFlowByWays(C_iFlowHandleWay_ZC_todo, null);
			break;
		default:
			break;
		}
	}

	/**
	 * 点击返回键后，布局文件返回第0 子布局文件中
	 */
	private void showDialog() {
		viewFlipper.setDisplayedChild(0);
	}

	private void getOperates() {
		// Starts the operations, phrases and opinion requests one after another; their replies
		// arrive independently and touch different fields.
		long flowID = flow.getId();
		flowService.getFlowOperates(baseActivity.getToken(), flowID, aMemberID,
				new AbsSADataProccessHandler<Void, Void, List<RentedexHandleOperationElement>>(baseActivity, baseActivity.getBizURL(),
						baseActivity.getSessionHandler()) {

					@Override
					public void onSuccess(List<RentedexHandleOperationElement> data) {
						initOperates(data);
						// "More" stays hidden when no menu operation arrived; the same rule
						// applies to temporary save.
						if (moreUsable) {
							setControlIsVisible(R.id.ll_flow_more, true);
						} else {
							setControlIsVisible(R.id.ll_flow_more, false);
						}
						if (zcdbUsable) {
							setControlIsVisible(R.id.ll_flowpross_savetemporary, true);
						} else {
							setControlIsVisible(R.id.ll_flowpross_savetemporary, false);
						}
					}
				});
		getCommonWords();
		getProcessorOpinion();

	}

	private void getCommonWords() {
		SACommonUseWordsService commonUseWordsService = SACommonUseWordsService.getInstance();
		commonUseWordsService.getCommonUseWords(baseActivity.getToken(),
				new AbsSADataProccessHandler<Void, Void, List<RentedexCommonUseWords>>(baseActivity, baseActivity.getBizURL(), baseActivity
						.getSessionHandler()) {
					@Override
					public void onSuccess(List<RentedexCommonUseWords> data) {

						initUseWordSpinner(data);
					}
				});
	}

	private void getProcessorOpinion() {
		// Only "A6" servers with handle state 3 fetch an earlier opinion.
		if ("A6".equals(baseActivity.getServerType()) && flow.getHandleState() == 3) {
			flowService.getOpinionsByMember(baseActivity.getToken(), flowID, aMemberID,
					new AbsSADataProccessHandler<Void, Void, List<RentedexFlowHandleOpinion>>(baseActivity, baseActivity.getBizURL(), baseActivity
							.getSessionHandler()) {
						@Override
						public void onSuccess(List<RentedexFlowHandleOpinion> data) {
							if (data == null || data.size() < 1) {
								return;
							} else {
								// The last opinion in the reply is the one used.
								zcOpinion = data.get(data.size() - 1);
								if (zcOpinion != null) {
									ass = zcOpinion.getAssociateDocuments();
								}

								uploadFileDialog.showAssDoc(R.id.salist_flowpross_vido, zcOpinion.getAssociateDocuments(), zcOpinion.getAttachments(),
										true);
								initEditerText();
								return;
							}
						}
					});
		}

	}

	private void getChooseType() {
		// getChooseType is reached only from handleFlowByWays, after opinionHandler is set; the
		// selector keeps the form result for its own request.
		selectUtils = new SelectNextNodeUtile(1, baseActivity, flowID, aNodeID, aMemberID, formResult);
		selectUtils.isNeedPerson(null, new SelectNextNodeUtile.CallBackGetNextNode() {

			@Override
			public void gotoSelectPerson() {
				// Opens person selection; its result comes back through onActivityResult.
				selectUtils.nextNodeChoose();

			}

			@Override
			public void returnReloe(List<RentedexFlowNextNode> nextNode) {
				// Non-null next nodes are stored on the opinion and sent through doit.
				if (nextNode != null) {
					opinionHandler.setNextNodes(nextNode);
					doit(-1);
				}

			}

		});

	}

	/**
	 * Sets canHQ true at the first id match; a null list or no match leaves it false.
	 */
	private void hasHQHandler(List<RentedexNodePermission> data, long id) {
		if (data != null) {
			for (RentedexNodePermission p : data) {
				if (p.getId() == id) {
					canHQ = true;
					return;
				}

			}
			canHQ = false;
		} else {
			canHQ = false;
		}
	}

	/**
	 * If several names match, the last match wins; with no match the id stays 0.
	 */
	private void getZHPermission(List<RentedexNodePermission> data) {
		if (data != null) {
			for (RentedexNodePermission p : data) {
				String notifyName = baseActivity.getStringFromResources(R.string.flow_notify);
				if (notifyName.equals(p.getName())) {
					ZHPermissionID = p.getId();
				}

			}

		}
	}

	private void initEditerText() {
		if (zcOpinion != null) {
			String s = zcOpinion.getContent();
			if (s != null) {
				setEditTextInit(Html.fromHtml(s.replaceAll("\\n", "<br>")).toString());
			}
			setRadiolInit(zcOpinion.getAttitude());

		}

	}

	private void setRadiolInit(int type) {
		// Codes follow getRaplayAttitude's mapping; any other value leaves the radio buttons as
		// they are.
		switch (type) {
		case 0:
			RadioButton rdbRad = (RadioButton) baseActivity.findViewById(R.id.rdb_processFlow_adu_rad);
			rdbRad.setChecked(true);
			break;
		case 1:
			RadioButton rdbAgree = (RadioButton) baseActivity.findViewById(R.id.rdb_processFlow_adu_agree);
			rdbAgree.setChecked(true);
			break;
		case 2:
			RadioButton rdbUnagree = (RadioButton) baseActivity.findViewById(R.id.rdb_processFlow_adu_unagree);
			rdbUnagree.setChecked(true);
			break;

		default:
			break;
		}
	}

	private void setEditTextInit(String content) {
		EditText editText = (EditText) baseActivity.findViewById(R.id.edt_processflow_content);
		editText.setText(content);
	}
}
