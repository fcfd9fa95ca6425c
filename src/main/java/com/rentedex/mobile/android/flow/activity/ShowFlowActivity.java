/*
 * Displays one workflow item fetched by id from the flow service and lets the user act on it,
 * according to its state and where it was opened from. onCreate reads the intent, fills the header
 * and starts viewFlow; its callback init stores the returned flow, sets the operability and button
 * flags, then fills the header and renders the body through ShowContent, which returns the
 * RunJavaScript bridge used for form commands. A popup menu switches between body, attachments,
 * node diagram, opinions and supplements, and showView loads each section the first time it is
 * chosen. The operate bar runs at most one of handle, supplement/cancel, send-waiting or
 * take-back, chosen by flowState. Handling passes through a chain of form script calls, the
 * command callback in showContent, checkFromValuble and mHandler before ProcessFlow is shown, and
 * picker or upload results are written back into the form by setValueToFrom.
 */
package com.rentedex.mobile.android.flow.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.adapter.SaBaseExpandableListAdapter;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.activity.LoadContent;
import com.rentedex.mobile.android.common.activity.PopWindowForPhoto;
import com.rentedex.mobile.android.common.activity.PopupWindowUtils;
import com.rentedex.mobile.android.common.activity.RunJavaScript;
import com.rentedex.mobile.android.common.activity.ShowContent;
import com.rentedex.mobile.android.common.attachment.adapter.SuppAdapter;
import com.rentedex.mobile.android.common.attachment.third.FitAllDownloadAtt;
import com.rentedex.mobile.android.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.common.pager.PageExpListView;
import com.rentedex.mobile.android.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.common.selector.DateAndTimePicker;
import com.rentedex.mobile.android.common.utils.PropertyListUtils;
import com.rentedex.mobile.android.common.utils.PxToDipUtile;
import com.rentedex.mobile.android.common.view.SaBaseExpandableListView;
import com.rentedex.mobile.android.common.view.TwoDScrollView;
import com.rentedex.mobile.android.flow.utile.LoadFlowOpinions;
import com.rentedex.mobile.android.selectnextnode.utile.DocumentNodeShowForA6;
import com.rentedex.mobile.android.selectnextnode.utile.DocumentNodeShowForA8;
import com.rentedex.mobile.android.service.SAFlowService;
import com.rentedex.mobile.android.template.utils.TemplateHandlerUtils;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexSupplementInformation;
import com.rentedex.oainterface.mobile.flow.entity.IRentedexFlow_Base;
import com.rentedex.oainterface.mobile.flow.entity.IRentedexFlowNodeHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlow;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinion;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinionForHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNode;
import com.rentedex.oainterface.mobile.flow.entity.RentedexStriveExecute;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 显示流程 1、点击左上角图标 2、分组显示内容 正文，附件，智能流程，意见，补充
 * 
 * 
 * A6&A8
 */
public class ShowFlowActivity extends SABaseActivity {

	/**
	 * Menu ids 10001 to 10005 are given to PopupWindowUtils as button ids in showPopuWindow and
	 * are the values that defaultViewOnClickEvent and showView switch on; this one selects the
	 * body container rl_FlowContent.
	 */
	private static final int C_iMenuShow_content = 10001;
	/** 附件和关联文档 */
	private static final int C_iMenuShow_att = 10002;
	/** 智能流程 */
	private static final int C_iMenuShow_flowNode = 10003;
	/** 意见 */
	private static final int C_iMenuShow_opinions = 10004;
	/** 补充 */
	private static final int C_iMenuShow_addSupp = 10005;

	/**
	 * Request codes for startActivityForResult: this one is used by displayExControl for member
	 * selection (type 1). onCreate also reuses it and the next three as the from value when the
	 * intent has no from extra and flowState is 1 to 4.
	 */
	public static final int C_iRecode_Select = 1001;
	/** 部门选择 */
	public static final int C_iRecode_SelectDep = 1002;

	/**
	 * Request code for selector type 4 in displayExControl.
	 */
	public static final int C_iRecode_SelectGw = 1003;

	/**
	 * Request code for selector type 3 in displayExControl.
	 */
	public static final int C_iRecode_SelectZW = 1004;

	/**
	 * Request code for selector type 9 in displayExControl.
	 */
	public static final int C_iRecode_SelectDW = 1005;

	/**
	 * Request code of the multi-file upload screen; onActivityResult pairs its nameList and idList
	 * entries and writes each pair into the form.
	 */
	public static final int C_iRecode_Upload = 1006;

	public static final int C_iRecode_Upload_Pic = 1007;

	/**
	 * 请求来源--list界面
	 */
	public static final int C_iRequestSource_FlowList = 20001;
	/**
	 * 请求来源--关联文档
	 */
	public static final int C_iRequestSource_AssDoc = 20002;

	/** 请求来源--代办列表 */
	public static final int C_iRequestSource_AcrList = 20003;

	/**
	 * Source type that, like C_iRequestSource_FlowList, leaves the flow operable in checkIsOperer.
	 */
	public static final int C_iRequestSource_Notif = 20004;

	/**
	 * Set to this in onCreate so the node diagram views can be built from inside service
	 * callbacks.
	 */
	private SABaseActivity baseActivity;

	/**
	 * Node id from the server flow, set in init and passed to the node diagram views.
	 */
	private String currentNodeID;

	/**
	 * Created in showContent around the JavaScript bridge; it handles command 1 control requests
	 * and receives their activity results.
	 */
	private TemplateHandlerUtils handlerUtile;

	/**
	 * Intent action of the supplement screen, started for result with request code 100009.
	 */
	private static final String C_sForward_AddSupplementInformationActivity = "com.rentedex.mobile.android.flow.activity.AddSupplementInformationActivity.RunACTION";

	/**
	 * 打开表单选人控件
	 */
	public static final String C_sSelect = "com.rentedex.mobile.android.common.selector.SelectorForDocformActivity.RunACTION";

	/**
	 * Intent action for the A8 cancel path; showActivityForA8 starts it without waiting for a
	 * result.
	 */
	private static final String c_sForward_FlowCancelComments = "com.rentedex.mobile.android.flow.activity.FlowCancelComments.RunACTION";

	/**
	 * Every section container that showView hides before showing the chosen one; a new section
	 * layout must be added here or it stays visible under the others.
	 */
	private static final int[] viewId = { R.id.rl_FlowContent, R.id.flw_linear_opinions, R.id.flw_linear_flwNodes,
			R.id.flow_linear_atts };
	/**
	 * Id reported by the server flow in init and used for the node, handle and cancel calls, while
	 * the intent id field is used for viewFlow, opinions and send-waiting.
	 */
	private long flowID;
	/**
	 * Main layout container, looked up at the end of onCreate.
	 */
	LinearLayout ll;

	/**
	 * Service
	 */
	private SAFlowService flowService = null;
	/** 分页工具 */
	private PageExpListView pageUtils = null;
	/**
	 * 弹出框对象
	 */
	private PopupWindowUtils popUtils;

	/**
	 * Starts from the hasAtt extra and is recomputed in displayFlowTitle from the attachment and
	 * associated document lists.
	 */
	private boolean hasAtts = false;

	/**
	 * Set once setValueToFrom writes a value into the form; backUP then asks for confirmation
	 * before leaving.
	 */
	private boolean isEditForm = false;
	/**
	 * 是否可操作
	 */
	private boolean isOperate = true;
	/**
	 * 是否支持处理
	 */
	private boolean isSupportHandle = false;
	/**
	 * 公文的题目
	 */
	private String title = "";

	/**
	 * Attachment and importance icons in the header; this class only ever makes them visible and
	 * never hides them.
	 */
	ImageView imgAtt = null;
	ImageView imgImport = null;
	/**
	 * 可以流转
	 */
	private boolean handlerFlow = false;
	/**
	 * 可以补充或者撤销
	 */
	private boolean suppFlowOrCancel = false;
	/**
	 * 发送待发
	 */
	private boolean sendWaitFlow = false;
	/**
	 * 可以追回
	 */
	private boolean qhFlow = false;
	/**
	 * 
	 * id 全局id
	 */
	private long id = -1;
	/**
	 * 流程状态
	 */
	private int flowState = -1;
	/** 节点状态 */
	private int nodeState = -1;
	/**
	 * 意见分页
	 */
	private int opinionsStartIndex = 0;
	/**
	 * 流程用户ID
	 */
	long memberID = -1;

	/**
	 * 当前显示的内容View
	 * 
	 */
	SaBaseExpandableListView contentLv = null;

	/**
	 * 附件和关联文档List
	 */
	SaBaseExpandableListView saExFlowAtts = null;

	/** 补充信息显示的adapter */
	SaBaseExpandableListAdapter exSuppAdapter = null;

	/**
	 * Adapter shared by attachments and associated documents; showAttAndAss fills it once and only
	 * rebinds it afterwards.
	 */
	SaBaseExpandableListAdapter exAttAndAssAdapter = null;

	/**
	 * Adapter returned by loadContent.addSuppList in displayFlowTitle; supplements returned under
	 * request 100009 are appended to it.
	 */
	SuppAdapter suppAdapter = null;

	/** 流程意见 */
	LoadFlowOpinions loadFlowOpinion = null;

	/**
	 * 流程对象
	 */
	RentedexFlow flow = null;
	/***
	 * 附件List
	 */
	List<RentedexAttachment> listAtt = null;
	/**
	 * Associated documents and supplements, both taken from the loaded flow in displayFlowTitle.
	 */
	List<RentedexAssociateDocument> listAss = null;
	List<RentedexSupplementInformation> listSupp = null;

	/**
	 * 意见List
	 */
	List<RentedexFlowHandleOpinion> listOpinion = null;
	/**
	 * loadContent
	 */
	LoadContent loadContent = null;

	/**
	 * Created on the first handle press and reused; it receives every click, activity results, the
	 * form result and the final validation result.
	 */
	private ProcessFlow processFlow = null;

	/**
	 * Gate for forwardProssFlowActivity: set on each handle press and cleared once mHandler has
	 * shown ProcessFlow, so later form results do not show it again until the next press.
	 */
	private boolean isCheckProcessFlow = true;

	/**
	 * 正常代办、撤销、回塞验证，不验证署名
	 */
	private boolean isCheckFormZCDB = false;
	/**
	 * 流程绑定参与者验证
	 */
	private boolean isCheckFormSubmit = false;

	/**
	 * 处理
	 */
	private List<IRentedexFlowNodeHandle> handles = null;
	/**
	 * option处理
	 */
	private RentedexFlowHandleOpinionForHandle opinionForHandle = null;

	/**
	 * Flipper whose child 1 backUP treats as the flow binding page; both backUP and mHandler
	 * switch back to child 0.
	 */
	private ViewFlipper viewParent;

	/**
	 * Handles messages from forwardProssFlowActivity: what 0 or 1 shows ProcessFlow and, when a
	 * web view exists, runs verifyForm(1) with isCheckFormSubmit set, so the next command 5 reply
	 * goes to processFlow.setFromCheckResultSubmit; any other what returns the flipper to child 0.
	 */
	final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0 || msg.what == 1) {// 显示流程
				if (processFlow != null) {
					processFlow.show();
					// The flag is set only together with the script call, so checkFromValuble
					// knows which validation the reply answers.
					if (javascript != null && javascript.getWebView() != null) {
						javascript.getWebView().loadUrl("javascript:verifyForm(1)");
						isCheckFormSubmit = true;
					}
					// Cleared so a later command 4 form result, which also calls
					// forwardProssFlowActivity, does not show ProcessFlow a second time.
					isCheckProcessFlow = false;
				}
				// Drops any queued duplicate show request.
				mHandler.removeMessages(0);

			} else {
				viewParent.setDisplayedChild(0);
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Cached node tree; showFlowNodes requests it only while this is null.
	 */
	private RentedexFlowNode flowNode = null;
	/**
	 * True while the body section is shown; backUP uses it to go back to the body before leaving.
	 */
	boolean isShowContent = true;

	/**
	 * First-load flags per section, set in showView: index 1 supplements, 2 attachments, 3 node
	 * diagram, 4 opinions.
	 */
	boolean[] showMode = new boolean[5];

	/**
	 * Updated by the TemplateHandlerUtils send callback; while false, handerFlow toasts instead of
	 * asking the form whether it needs to perform.
	 */
	private boolean isSendForNOflow = true;

	/**
	 * Popup for the creator photo shown when the header image is tapped.
	 */
	private PopWindowForPhoto pop;

	/**
	 * Bridge to the body web view returned by ShowContent; null until showContent runs, and its
	 * web view may itself be null, which handerFlow checks.
	 */
	RunJavaScript javascript = null;

	/**
	 * 保存表单的参数
	 */
	private LinkedHashMap<String, Object> tempMap = null;

	/**
	 * Reads the id, memberID and flowState extras, fills the header from the intent, builds the
	 * adapters and LoadContent, opens a waiting dialog that init closes, and requests the flow;
	 * the header click listeners and the flipper are wired after the request is issued.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.flow_show_activity);
		flowService = SAFlowService.getInstance();
		pageUtils = new PageExpListView(this, R.id.saFlowList);

		pop = new PopWindowForPhoto(this);

		Intent intent = getIntent();

		id = intent.getLongExtra("id", -1);
		// This local value is only passed to checkFlowInfo; the memberID field is set later from
		// the server flow in init.
		long memberID = intent.getLongExtra("memberID", -1);
		flowState = getIntent().getIntExtra("flowState", -1);
		// 设置标题信息
		initTitle();
		// The froms extra is the prefix that menu clicks extend with a section label through
		// setTitle.
		title = intent.getStringExtra("froms");

		// 获取显示的ListView
		contentLv = (SaBaseExpandableListView) findViewById(R.id.saFlowList);
		// Group indicators are removed on both expandable lists.
		contentLv.setGroupIndicator(null);
		saExFlowAtts = (SaBaseExpandableListView) findViewById(R.id.sa_flow_atts);
		saExFlowAtts.setGroupIndicator(null);

		exSuppAdapter = new SaBaseExpandableListAdapter(this);
		exAttAndAssAdapter = new SaBaseExpandableListAdapter(this);

		loadContent = new LoadContent(this);

		// 默认加载正文及意见
		showWaitingDialog(getStringFromResources(R.string.flow_loading), "", 1);
		// 流程来自哪个界面
		int from = getIntent().getIntExtra("from", -1);
		// Example: with no from extra and flowState 3, from becomes 1003; flowState 5 or -1 leaves
		// from at -1.
		if (from == -1) {
			switch (flowState) {
			case 1:
				from = C_iRecode_Select;
				break;
			case 2:
				from = C_iRecode_SelectDep;
				break;
			case 3:
				from = C_iRecode_SelectGw;
				break;
			case 4:
				from = C_iRecode_SelectZW;
				break;
			default:
				break;
			}
		}
		// 公文
		long archiveID = getIntent().getLongExtra("archiveID", -1);
		// 信息中心
		long assId = getIntent().getLongExtra("assId", -1);

		Log.i("tag", "from=" + from + "archiveID=" + archiveID + "assId=" + assId);

		// The reply goes to init, which closes the waiting dialog opened above.
		checkFlowInfo(memberID, from, archiveID, assId);

		baseActivity = this;

		LinearLayout llHander = (LinearLayout) findViewById(R.id.ll_flow_see);
		// The header bars send taps to defaultViewOnClickEvent through the base class listener.
		llHander.setOnClickListener(getDefaultViewOnClickListenter());
		LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
		llBack.setOnClickListener(getDefaultViewOnClickListenter());

		LinearLayout llCommonSeting = (LinearLayout) findViewById(R.id.ll_flow_operate);
		llCommonSeting.setOnClickListener(getDefaultViewOnClickListenter());

		ll = (LinearLayout) findViewById(R.id.ll_flow_main);

		viewParent = (ViewFlipper) findViewById(R.id.vf_flowshow_content);

	}

	/**
	 * 初始化Title
	 */
	private void initTitle() {
		// Fills the header from list extras before the server reply; displayFlowTitle overwrites
		// the texts and importance icon once the flow is loaded. It also creates the opinion and
		// handle objects that handleFlowByWay sends.
		Intent intent = getIntent();
		String flowTitle = intent.getStringExtra("title");
		String flowSendName = intent.getStringExtra("senderName");
		String flowSendData = intent.getStringExtra("sendDate");
		hasAtts = intent.getBooleanExtra("hasAtt", false);
		int impr = intent.getIntExtra("impr", 1);
		TextView tvTitle = (TextView) findViewById(R.id.bulletin_title);
		TextView tvName = (TextView) findViewById(R.id.bulletin_issuer_name);
		TextView tvDate = (TextView) findViewById(R.id.bulletin_issueDate);
		imgAtt = (ImageView) findViewById(R.id.iv_att);
		imgImport = (ImageView) findViewById(R.id.iv_import);

		// A null extra leaves the layout's own text in place.
		if (flowTitle != null)
			tvTitle.setText(flowTitle);
		if (flowSendName != null)
			tvName.setText(flowSendName);
		if (flowSendData != null)
			tvDate.setText(flowSendData);
		switch (impr) {
			case IRentedexFlow_Base.C_iImportantLevel_Urgent:
				imgImport.setVisibility(View.VISIBLE);
				imgImport.setBackgroundResource(R.drawable.common_impor_urg);
				break;
			case IRentedexFlow_Base.C_iImportantLevel_MostUrgent:
				imgImport.setVisibility(View.VISIBLE);
				imgImport.setBackgroundResource(R.drawable.common_impor_mosturg);
				break;
			default:
				break;
		}
		if (hasAtts) {
			imgAtt.setVisibility(View.VISIBLE);
		}
		opinionForHandle = new RentedexFlowHandleOpinionForHandle();
		handles = new ArrayList<IRentedexFlowNodeHandle>();
	}

	/**
	 * 取得流程的信息,包括正文，附件，意见，智能流程，回述，补充
	 * 
	 * @param memberID
	 */
	private void checkFlowInfo(long memberID, int from, long archiveID, long assId) {
		// assId is sent as a string, so -1 becomes "-1".
		flowService.viewFlow(getToken(), id, memberID, from, archiveID, assId + "",
				new AbsSADataProccessHandler<Void, Void, RentedexFlow>(this, getBizURL(), getSessionHandler()) {

					@Override
					public void onSuccess(RentedexFlow data) {
						init(data);
					}
				});

	}

	/**
	 * 初始化数据
	 * 
	 * @param data
	 */

	private void init(RentedexFlow data) {
		// The dialog is closed before the null check so it also goes away for a null reply; flow
		// then stays null and showView ignores every menu choice.
		closeWaitingDialog();
		flow = data;
		if (data == null) {
			return;
		}
		flowState = flow.getFlowState();
		// When the server returns a handle message in the strive-execute part, the message is
		// toasted, isRefresh is set and the screen closes without rendering anything.
		if (data.getStriveExecute() != null && data.getStriveExecute().getHandleMessage() != null) {
			RentedexStriveExecute ex = data.getStriveExecute();
			String ss = ex.getHandleMessage();
			Toast.makeText(getApplicationContext(), ss, Toast.LENGTH_SHORT).show();
			isRefresh = true;
			finish();
			return;
		} else {
			flowID = data.getId();
			currentNodeID = data.getCurrentNodeID();
			memberID = data.getCurrentMemberID();
			nodeState = data.getState();

			Log.v("isTrace in FlowActivity", String.valueOf(data.isTrace()));

			isSupportHandle = data.isSupportHandle();
			findViewById(R.id.ll_flow_see).setVisibility(View.VISIBLE);
			// 判断知否可操作
			checkIsOperer();

			if (isOperate) {
				isDisplayHanderButton();
				isDisplaySupplyContentButton();
				// Send-waiting is offered only when the screen was opened from the flow list
				// source.
				if (getIntent().getIntExtra("sourceType", -1) == C_iRequestSource_FlowList) {
					isDisplaySendWaitFlowButton();
				}
				isDisplayQH();
			}
			// displayFlowTitle loads the attachment lists that showView later relies on, and
			// showContent creates the JavaScript bridge that handling needs.
			displayFlowTitle();
			showContent();
		}
	}

	/**
	 * 加载流程意见
	 */
	private void loadFlowOpinions(final boolean isFirst) {
		// Loads one page of opinions from opinionsStartIndex with the page size read from
		// preferences (1000 passed to the lookup). The first call builds LoadFlowOpinions on
		// contentLv and sets up paging with the total; later pages only append to it.
		flowService.getFlowOpinions(getToken(), id, memberID, 0, opinionsStartIndex, getPreferceService()
				.getRowCountOfPage(1000), new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowHandleOpinion>>(ShowFlowActivity.this, getBizURL(), getSessionHandler()) {

			@Override
			public void onSuccess(RentedexPageObject<RentedexFlowHandleOpinion> data) {

				if (data != null) {
					if (isFirst) {
						// 节点状态为1且可操作时，可以回复
						setPage(data.getTotal());
						boolean isShowReply = false;
						// Replies are offered only when nodeState is 1 and the screen is operable.
						if (nodeState == 1 && isOperate) {
							isShowReply = true;
						}
						loadFlowOpinion = new LoadFlowOpinions(ShowFlowActivity.this, contentLv, isShowReply, flow);
						loadFlowOpinion.addOpinions(data);
					} else {
						// A later page relies on loadFlowOpinion from the first page; setPage only
						// registers the page callback, which runs after the first page has been
						// built.
						loadFlowOpinion.addOpinions(data);
					}
				}

			}

			@Override
			public void release() {
				super.release();
				// Also closes the paging wait indicator after the base release.
				pageUtils.closeWaitPress();
			}

		});
	}

	/**
	 * Requests the node tree once and draws it when it arrives; while a cached tree exists nothing
	 * is requested or redrawn.
	 */
	private void showFlowNodes() {

		if (flowNode == null) {
			showWaitingDialog(getStringFromResources(R.string.flow_loading), "", 1);
			// 取得智能流程
			flowService.getFlowNodes(getToken(), flowID, memberID, new AbsSADataProccessHandler<Void, Void, RentedexFlowNode>(ShowFlowActivity.this, getBizURL(), getSessionHandler()) {

				@Override
				public void onSuccess(RentedexFlowNode data) {
					if (data != null) {
						flowNode = data;
						// currentNodeID here is the field set in init.
						showFlowNodes(data, currentNodeID);
					}
				}

			});
		}

	}

	/**
	 * Sizes the diagram to at least the screen width, sizes the ccccc container the same, adds the
	 * diagram and scrolls so its middle is in view.
	 */
	private void showFlowNodes(RentedexFlowNode data, String currentNodeID) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		TwoDScrollView twoS = (TwoDScrollView) findViewById(R.id.flw_linear_flwNodes);
		int screenWidth = dm.widthPixels;
		// 需要在基础上加多少宽度，这样围绕中心线显示
		int temp = PxToDipUtile.dip2px(this, 100.0F);
		// Only the A6 and A8 server types draw a diagram; any other type leaves the container
		// empty.
		if ("A6".equals(getServerType())) {
			DocumentNodeShowForA6 vg = new DocumentNodeShowForA6(1, baseActivity, data, currentNodeID, null);
			if (vg.getCurrentViewWeith() > screenWidth) {
				screenWidth = vg.getCurrentViewWeith();
			}
			vg.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, vg.getCurrentViewHight() + temp));
			LinearLayout llContent = (LinearLayout) findViewById(R.id.ccccc);
			llContent.getLayoutParams().height = vg.getCurrentViewHight() + temp;
			llContent.getLayoutParams().width = screenWidth;
			llContent.addView(vg);
			twoS.smoothScrollTo(temp / 2, (vg.getCurrentViewHight() + temp) / 2 - twoS.getHeight() / 2);
		}

		// Both checks run, but a server type can match only one of them.
		if ("A8".equals(getServerType())) {
			DocumentNodeShowForA8 nodeViewA8 = new DocumentNodeShowForA8(1, baseActivity, data, currentNodeID, null);

			if (nodeViewA8.getCurrentViewWeith() > screenWidth) {
				screenWidth = nodeViewA8.getCurrentViewWeith();
			}
			// The A8 height has no temp added, so the vertical offset below leaves it out too.
			nodeViewA8.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, nodeViewA8.getCurrentViewHight()));
			LinearLayout llContent = (LinearLayout) findViewById(R.id.ccccc);
			llContent.getLayoutParams().height = nodeViewA8.getCurrentViewHight();
			llContent.getLayoutParams().width = screenWidth;

			llContent.addView(nodeViewA8);
			twoS.smoothScrollTo(temp / 2, nodeViewA8.getCurrentViewHight() / 2 - twoS.getHeight() / 2);
		}

	}

	/**
	 * The operate bar runs only the first enabled action in the order handle, supplement/cancel,
	 * send-waiting, take-back; each flag needs a different flowState, so at most one is set.
	 */
	@Override
	public void defaultViewOnClickEvent(final int id, final View v, final View.OnClickListener listener) {
		switch (id) {
			case R.id.ll_flow_operate:
				if (handlerFlow) {
					handerFlow(listener);
				} else if (suppFlowOrCancel) {
					moreOperationsForSuppAndCancel();
				} else if (sendWaitFlow) {
					sendWaitFlow();
				} else if (qhFlow) {
					getBackFlowDialog();
				}
				break;
			// Menu ids only come from the popup, so popUtils exists whenever these cases run; each
			// case sets the title to the froms prefix plus a section label.
			case C_iMenuShow_content:// 正文
				setTitle(title + getStringFromResources(R.string.flow_contentFlag));
				popUtils.dismiss();
				// isShowContent is updated after showView so backUP knows whether to return to the
				// body first.
				showView(id);
				isShowContent = true;
				break;
			case C_iMenuShow_att:// 附件
				setTitle(title + getStringFromResources(R.string.flow_attFlag));
				popUtils.dismiss();
				showView(id);
				isShowContent = false;
				break;
			case C_iMenuShow_flowNode:// 智能流程
				setTitle(title + getStringFromResources(R.string.flow_flowFlag));
				popUtils.dismiss();
				showView(id);
				isShowContent = false;
				break;
			case C_iMenuShow_opinions:// 意见
				setTitle(title + getStringFromResources(R.string.flow_opinionFlag));
				popUtils.dismiss();
				showView(id);
				isShowContent = false;
				break;
			case C_iMenuShow_addSupp:// 补充

				setTitle(title + getStringFromResources(R.string.flow_addSuppFlag));
				popUtils.dismiss();
				showView(id);
				isShowContent = false;
				break;
			case R.id.ll_flow_see:
				showPopuWindow();
				break;
			case R.id.ll_back:
				// 返回
				backUP();
				break;
			default:
				break;
		}
		// Every click, including those handled above, is also passed to ProcessFlow once it
		// exists.
		if (processFlow != null) {
			processFlow.defaultViewOnClickEvent(id, v, listener);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean z;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				backUP();
				z = true;
				break;
			default:
				z = super.onKeyDown(keyCode, event);
				break;
		}
		return z;
	}

	/**
	 * Before the flow has loaded, every choice is ignored.
	 */
	private void showView(int type) {
		if (flow == null) {
			return;
		}
		int vId = -1;
		switch (type) {
			case C_iMenuShow_content:// 正文
				vId = R.id.rl_FlowContent;
				break;
			case C_iMenuShow_att:// 附件
				// The first attachment visit fills the shared adapter and later visits only rebind
				// it; attachments and supplements share both saExFlowAtts and the flow_linear_atts
				// container.
				if (!showMode[2]) {
					showAttAndAss(true);
					showMode[2] = true;
				} else {
					showAttAndAss(false);
				}
				vId = R.id.flow_linear_atts;
				break;
			case C_iMenuShow_flowNode:// 智能流程
				// showMode[3] is set as soon as the request starts, so the diagram is requested at
				// most once per screen.
				if (!showMode[3]) {
					showFlowNodes();
					showMode[3] = true;
				}
				vId = R.id.flw_linear_flwNodes;
				break;
			case C_iMenuShow_opinions:// 意见
				if (!showMode[4]) {
					loadFlowOpinions(true);
					showMode[4] = true;
				} else {
					// On later visits the existing opinion adapter is bound again and all groups
					// expanded; if the first page has not arrived yet, nothing is bound.
					if (loadFlowOpinion != null) {
						contentLv.setAdapter(loadFlowOpinion.getExAdapter());
						contentLv.ExpAllGrop();
					}
				}
				vId = R.id.flw_linear_opinions;
				break;
			case C_iMenuShow_addSupp:// 补充
				if (!showMode[1]) {
					showSupp(true);
					showMode[1] = true;
				} else {
					showSupp(false);
				}
				vId = R.id.flow_linear_atts;
				break;
			default:
				break;
		}
		// All section containers are hidden before the chosen one is shown and given focus.
		for (int id : viewId) {

			findViewById(id).setVisibility(View.GONE);

		}

		View aView = findViewById(vId);
		aView.setVisibility(View.VISIBLE);
		aView.requestFocus();
	}

	/**
	 * 显示流程标题
	 */
	private void displayFlowTitle() {
		// Refreshes the header from the loaded flow, prepares the supplement adapter and wires the
		// creator photo.
		int impr = flow.getImportantLevel();
		switch (impr) {
			case IRentedexFlow_Base.C_iImportantLevel_Urgent:
				imgImport.setVisibility(View.VISIBLE);
				imgImport.setBackgroundResource(R.drawable.common_impor_urg);
				break;
			case IRentedexFlow_Base.C_iImportantLevel_MostUrgent:
				imgImport.setVisibility(View.VISIBLE);
				imgImport.setBackgroundResource(R.drawable.common_impor_mosturg);
				break;
			default:
				break;
		}
		listAtt = flow.getAttachments();
		listAss = flow.getAssociateDocuments();
		listSupp = flow.getSupplementInformations();
		// hasAtts becomes true when either attachments or associated documents are non-empty, and
		// the icon is then shown.
		if (listAtt != null && listAtt.size() > 0) {
			hasAtts = true;
		} else {
			hasAtts = false;
		}
		if (listAss != null && listAss.size() > 0) {
			hasAtts = true;
		}
		if (hasAtts) {
			imgAtt.setVisibility(View.VISIBLE);
		}
		// Supplements are loaded into exSuppAdapter here, so showSupp only has to bind it.
		suppAdapter = loadContent.addSuppList(listSupp, exSuppAdapter, null, flow);

		final AsyncImageView ivPhone = (AsyncImageView) findViewById(R.id.iv_phone);

		// The creator id as a string is the image key for AsyncImageView; tapping opens the photo
		// popup anchored to ll_flow_showPrent.
		ivPhone.setUrl(flow.getCreator().getId() + "");
		ivPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.setPhotoPopwindow(flow.getCreator().getId(), R.id.ll_flow_showPrent, ivPhone);
			}
		});

		TextView tvTitle = (TextView) findViewById(R.id.bulletin_title);
		tvTitle.setText(flow.getTitle());
		TextView tvSendData = (TextView) findViewById(R.id.bulletin_issueDate);
		tvSendData.setText(flow.getSendDate());
		String commplay = flow.getCreator().getName();

		TextView tvName = (TextView) findViewById(R.id.bulletin_issuer_name);
		tvName.setText(commplay);

	}

	/**
	 * 显示正文
	 */
	private void showContent() {
		// Attachment-type bodies get an Open button that hands the content to
		// FitAllDownloadAtt.transform.
		final FitAllDownloadAtt fit = new FitAllDownloadAtt();
		if (fit.isAttCotent(flow.getContent().getType())) {
			Button btnOpen = (Button) findViewById(R.id.open);
			btnOpen.setVisibility(View.VISIBLE);
			btnOpen.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					fit.transform(ShowFlowActivity.this, flow.getContent());
				}
			});

		}

		// 显示正文
		ShowContent showC = new ShowContent(this);
		// The body is read-only when the screen is not operable; the last argument is a key such
		// as 42#flow#3 for flow id 42 in state 3.
		javascript = showC.showContent(flow.getContent(), R.id.ll_FlowContent, !isOperate ? true : false, flow.getId() + "#" + "flow" + "#" + flowState);

		// 判断是否能够发送流程的判断 (主要用于exControl 控件的显示)
		handlerUtile = new TemplateHandlerUtils(this, javascript, new TemplateHandlerUtils.CanSend() {

			@Override
			public void send(boolean falg) {
				isSendForNOflow = falg;
			}
		});

		if (javascript != null) {
			// Replies from the form script arrive here as maps whose command entry picks the step;
			// every map must carry command, and command 99 also a count.
			javascript.setComTodo(new RunJavaScript.ComplieTodo() {

				@Override
				public void todo(LinkedHashMap<String, Object> aMap, String s) {
					if (aMap != null) {
						// Command 5 carries validation errors for whichever verifyForm call set
						// isCheckFormZCDB or isCheckFormSubmit.
						if (aMap.get("command").toString().equals("5")) {
							// 检查
							checkFromValuble(aMap, 2);
						} else if (aMap.get("command").toString().equals("1")) {
							// Command 1 is a request for an extra form control, handled by
							// TemplateHandlerUtils.
							handlerUtile.displayExControl(aMap);
						} else if (aMap.get("command").toString().equals("4")) {
							// Command 4 is the form result from getFormResultFromWebView; it is
							// given to ProcessFlow and then, only while isCheckProcessFlow is set,
							// leads to ProcessFlow being shown.
							if (processFlow != null) {
								processFlow.setFromResult(s);
							}
							forwardProssFlowActivity(s, false);

						} else if (aMap.get("command").toString().equals("99")) {
							// Command 99 answers isNeedPerform: a positive count means linked form
							// work remains, so fireNeedPerform runs and handling stops; zero
							// starts validation with verifyForm(2), whose errors return as command
							// 5.
							int count = Integer.valueOf(aMap.get("count").toString());
							if (count > 0) {
								Toast.makeText(ShowFlowActivity.this, "表单关联还未结束", Toast.LENGTH_SHORT).show();
								javascript.getWebView().loadUrl("javascript:fireNeedPerform()");
							} else {
								javascript.getWebView().loadUrl("javascript:verifyForm(2)");
								isCheckFormZCDB = true;
							}
						}
					}
				}
			});
		}

	}

	/**
	 * 补充信息的显示
	 */

	private void showSupp(boolean isFrist) {
		// Binds the supplement adapter built in displayFlowTitle to the shared list and expands
		// all groups.
		saExFlowAtts.setAdapter(exSuppAdapter);
		saExFlowAtts.ExpAllGrop();

	}

	/**
	 * 附件与关联的显示与否
	 * 
	 */
	private void showAttAndAss(boolean isFrist) {
		// Attachments and associated documents are added only on the first call, so repeat visits
		// do not duplicate rows.
		if (isFrist) {
			loadContent.addAttList(listAtt, exAttAndAssAdapter);
			loadContent.addAssList(listAss, flow.getId(), exAttAndAssAdapter);
		}
		saExFlowAtts.setAdapter(exAttAndAssAdapter);
		saExFlowAtts.ExpAllGrop();

	}

	/**
	 * 判断绑定的按钮显示哪个
	 * 
	 */
	private void isDisplayHanderButton() {
		// State 3 with handle support enables handling; state 3 without it shows the not-supported
		// hint instead.
		if (isSupportHandle && flowState == 3) {
			handlerFlow = true;
			TextView tv = (TextView) findViewById(R.id.tv_show_hander);
			tv.setText(getStringFromResources(R.string.flow_do));
			findViewById(R.id.ll_flow_operate).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_flow_see).setVisibility(View.VISIBLE);
		}
		if (flowState == 3 && !isSupportHandle) {
			TextView tv = (TextView) findViewById(R.id.tv_flow_handlerhiti);
			tv.setVisibility(View.VISIBLE);
			tv.setText(getNotSupportHandleString());
		}
	}

	/**
	 * 获取不支持处理的字样
	 * 
	 * @return
	 */
	private String getNotSupportHandleString() {
		// Default hint, replaced for notSupportedType 6 by the flow_moblieHit_BranchFlowUndone
		// text.
		String temp = getStringFromResources(R.string.flow_moblieHit);

		if (flow != null) {
			int notSupType = flow.getNotSupportedType();
			switch (notSupType) {
				case 6:
					temp = getStringFromResources(R.string.flow_moblieHit_BranchFlowUndone);
					break;
				default:
					break;
			}
		}
		return temp;
	}

	private void isDisplaySupplyContentButton() {
		// State 2 turns the operate bar into a more-operations button with its own icon.
		if (flowState == 2) {
			suppFlowOrCancel = true;
			TextView tv = (TextView) findViewById(R.id.tv_show_hander);
			tv.setText(getStringFromResources(R.string.flow_handleMore));
			ImageView im = (ImageView) findViewById(R.id.im_operate);
			im.setImageResource(R.drawable.content_blackl);
			findViewById(R.id.ll_flow_operate).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_flow_see).setVisibility(View.VISIBLE);
		}

	}

	private void isDisplaySendWaitFlowButton() {
		// State 1 offers Send only for non-form bodies with handle support, and the hint text is
		// set but kept hidden; any other state 1 case shows the mobile hint.
		if (flowState == 1 && isSupportHandle && flow.getContent().getType() != RentedexContent.C_iContentType_Form) {
			TextView tv = (TextView) findViewById(R.id.tv_show_hander);
			tv.setText(getStringFromResources(R.string.common_send));
			findViewById(R.id.ll_flow_operate).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_flow_see).setVisibility(View.VISIBLE);
			TextView tvv = (TextView) findViewById(R.id.tv_flow_handlerhiti);
			tvv.setVisibility(View.GONE);
			tvv.setText(getStringFromResources(R.string.flow_mobileProcessFailed));
			sendWaitFlow = true;
		}
		if (flowState == 1 && (!isSupportHandle || flow.getContent().getType() == RentedexContent.C_iContentType_Form)) {
			TextView tv = (TextView) findViewById(R.id.tv_flow_handlerhiti);
			tv.setVisibility(View.VISIBLE);
			tv.setText(getStringFromResources(R.string.flow_moblieHit));
		}
	}

	private void isDisplayQH() {
		// 流程状态为4且服务器版本支持时，显示追回
		if (flowState == 4 && isVersionGreater()) {
			qhFlow = true;
			TextView tv = (TextView) findViewById(R.id.tv_show_hander);
			if (getServerType().equals("A8")) {
				tv.setText(getStringFromResources(R.string.flow_qh));
			} else if (getServerType().equals("A6")) {
				tv.setText(getStringFromResources(R.string.flow_hs));
			}

			ImageView im = (ImageView) findViewById(R.id.im_operate);
			im.setImageResource(R.drawable.flow_getback);

			findViewById(R.id.ll_flow_operate).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_flow_see).setVisibility(View.VISIBLE);
		}
	}

	private void checkIsOperer() {
		// Flow list and notification sources are operable; the AcrList and AssDoc sources, a
		// missing extra and any other value are read-only.
		int id = getIntent().getIntExtra("sourceType", -1);
		switch (id) {
			case C_iRequestSource_FlowList:
				isOperate = true;
				break;
			case C_iRequestSource_AcrList:
				isOperate = false;
				break;
			case C_iRequestSource_AssDoc:
				isOperate = false;
				break;
			case C_iRequestSource_Notif:
				isOperate = true;
				break;
			default:
				isOperate = false;
				break;
		}
	}

	/**
	 * 发送待发
	 * 
	 */
	private void sendWaitFlow() {
		// With no id there is nothing to send, so the failure is toasted and the screen closes.
		if (id == -1) {
			Toast.makeText(getApplicationContext(), getStringFromResources(R.string.flow_sendFailed), Toast.LENGTH_SHORT).show();
			finish();
			return;
		} else {
			showWaitingDialog(getStringFromResources(R.string.flow_sending), "", 1);
			// The service takes an array, so the single id is wrapped; any non-null reply counts
			// as success and closes the screen with isRefresh set, while null keeps it open.
			long[] ids = { id };
			flowService.sendWaitSendFlow(getToken(), ids, new AbsSADataProccessHandler<Void, Void, List<RentedexNameValuePair>>(ShowFlowActivity.this, getBizURL(), getSessionHandler()) {

				@Override
				public void onSuccess(List<RentedexNameValuePair> data) {
					if (data == null) {
						Toast.makeText(getApplicationContext(), getStringFromResources(R.string.flow_sendFailed), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), getStringFromResources(R.string.flow_sendSuccess), Toast.LENGTH_SHORT).show();
						isRefresh = true;
						finish();
					}
				}
			});
		}

	}

	/**
	 * 可以流转
	 */
	private void handerFlow(final View.OnClickListener listener) {
		// 不支持处理
		String mobileProcessFailed = getStringFromResources(R.string.flow_mobileProcessFailed);
		// Without handle support only a toast is shown.
		if (!isSupportHandle) {
			Toast.makeText(getApplicationContext(), mobileProcessFailed, Toast.LENGTH_SHORT).show();
		} else {
			// Set again on every press so the next command 4 result shows ProcessFlow.
			isCheckProcessFlow = true;
			if (processFlow == null) {
				processFlow = new ProcessFlow(this, viewParent, flow);
			}
			// Without a web view the form checks are skipped and ProcessFlow is shown at once;
			// otherwise the script chain starts with isNeedPerform, answered as command 99.
			if (javascript.getWebView() == null) {
				forwardProssFlowActivity(null, false);
			} else {
				if (!isSendForNOflow) {
					Toast.makeText(this, "表单关联还未结束", Toast.LENGTH_SHORT).show();
				} else {
					javascript.getWebView().loadUrl("javascript:isNeedPerform()");
				}
			}
		}
	}

	/**
	 * With isGetFromResult it asks the form for its result, which returns as command 4; otherwise,
	 * only while isCheckProcessFlow is set, it posts what 0 so mHandler shows ProcessFlow.
	 */
	private void forwardProssFlowActivity(String s, boolean isGetFromResult) {
		if (isGetFromResult) {
			javascript.getWebView().loadUrl("javascript:getFormResultFromWebView()");

		} else if (isCheckProcessFlow) {
			Message mse = new Message();
			mse.what = 0;
			mHandler.sendMessage(mse);
		}

	}

	/**
	 * 更多操作，补充和撤销
	 */
	private void moreOperationsForSuppAndCancel() {
		// 显示更多操作的选择对话框

		String[] items;
		// Cancel is offered only when isVersionGreater is true, so choice 1 exists only then.
		if (isVersionGreater()) {
			items = new String[] { getStringFromResources(R.string.flow_supply), getStringFromResources(R.string.flow_cancel) };
		} else {
			items = new String[] { getStringFromResources(R.string.flow_supply) };
		}

		ShowDifferentTypeDialog.createSingleChoiceDialog(this, getStringFromResources(R.string.flow_handleMore), items, new ShowDifferentTypeDialog.DialogCallBack() {

			@Override
			public void dialogToDo(int whichButton) {
				switch (whichButton) {
					case 0:// 补充
						forwardAddSupplementInformationActivity();
						break;
					case 1:// 撤销
						// A6 confirms and cancels directly; A8 opens the cancel comments screen
						// unless nodeState is 2 or 3, in which case showToast toasts and calls
						// toList.
						if (getServerType().equals("A6")) {
							// A6版本需要有说明对话框
							showTipDialogForA6();
						} else if (getServerType().equals("A8")) {

							// 流转到回复界面
							if (nodeState == 2 || nodeState == 3) {
								showToast(getStringFromResources(R.string.flow_cancel_nosupport));
								return;
							}
							showActivityForA8();
						}
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * 追回按钮
	 */

	private void getBackFlowDialog() {
		// Dialog texts follow the server type; any other type leaves both empty.
		String title = "";
		String message = "";
		if (getServerType().equals("A8")) {
			title = getStringFromResources(R.string.flow_qh);
			message = getStringFromResources(R.string.flow_sureBack);
		} else if (getServerType().equals("A6")) {
			title = getStringFromResources(R.string.flow_hs);
			message = getStringFromResources(R.string.flow_sureHS);
		}

		ShowDifferentTypeDialog.createDialogByType(this, ShowDifferentTypeDialog.C_iDialogType_Confirm, title, message, new ShowDifferentTypeDialog.DialogCallBack() {

			@Override
			public void dialogToDo(int whichButton) {
				// The confirm callback starts the take-back with the ComeBack way.
				handleFlowByWay(RentedexFlowHandleOpinionForHandle.C_iFlowHandleWay_ComeBack);

			}
		});
	}

	private void forwardAddSupplementInformationActivity() {
		Intent intent = new Intent(C_sForward_AddSupplementInformationActivity);

		intent.putExtra("id", flow.getId());
		intent.putExtra("creator.name", flow.getCreator().getName());
		intent.putExtra("creator.id", flow.getCreator().getId());
		intent.putExtra("sendDate", flow.getSendDate());
		intent.putExtra("title", flow.getTitle());
		// Request code 100009 is handled in onActivityResult, which parses the returned supplement
		// and adds it to suppAdapter.
		startActivityForResult(intent, 100009);
	}

	/**
	 * 针对A6版本弹出"流程撤销说明对话框
	 */
	private void showTipDialogForA6() {

		ShowDifferentTypeDialog.createDialogByType(this, ShowDifferentTypeDialog.C_iDialogType_Confirm, getStringFromResources(R.string.flow_cancel), getStringFromResources(R.string.flow_sureCancel), new ShowDifferentTypeDialog.DialogCallBack() {

			@Override
			public void dialogToDo(int whichButton) {
				handleFlowByWay(RentedexFlowHandleOpinionForHandle.C_iFlowHandleWay_Cancel);
			}
		});
	}

	private void showActivityForA8() {
		Intent intent = new Intent(c_sForward_FlowCancelComments);
		// 传流程ID，用户ID
		intent.putExtra("flowID", flowID);
		intent.putExtra("memberID", memberID);
		intent.putExtra("nodeState", nodeState);

		// wayOfHandle is passed as the literal 9 to the cancel comments screen.
		intent.putExtra("wayOfHandle", 9);

		startActivity(intent);
	}

	/**
	 * 撤销、追回
	 */
	private void handleFlowByWay(final int wayOfHandle) {
		// 追回
		if (wayOfHandle == RentedexFlowHandleOpinionForHandle.C_iFlowHandleWay_ComeBack) {
			// Take-back is refused for nodeState 2 or 3, and showToast then calls toList;
			// otherwise the opinion is set to overwrite mode with empty content.
			if (nodeState == 2 || nodeState == 3) {
				showToast(getStringFromResources(R.string.flow_comeback_nosupport));
				return;
			}
			opinionForHandle.setOpinionWayOfHandle(RentedexFlowHandleOpinionForHandle.C_iOpinionWayOfHandle_Overwrite);
			opinionForHandle.setWayOfHandle(wayOfHandle);
			opinionForHandle.setContent("");
		} else if (wayOfHandle == RentedexFlowHandleOpinionForHandle.C_iFlowHandleWay_Cancel) {// 撤销

			if (nodeState == 2 || nodeState == 3) {
				showToast(getStringFromResources(R.string.flow_cancel_nosupport));
				return;
			}
			// Cancel only sets the way on the shared opinion object.
			opinionForHandle.setWayOfHandle(wayOfHandle);
		}
		// The handles list created in initTitle is sent along with the opinion.
		flowService.handleFlow(getToken(), flowID, memberID, opinionForHandle, handles, new AbsSADataProccessHandler<Void, Void, Boolean>(ShowFlowActivity.this, getBizURL(), getSessionHandler()) {

			@Override
			public void onSuccess(Boolean result) {
				// On a true result the toast text follows the way and server type, and showToast
				// then calls toList; a false result does nothing.
				if (result) {
					switch (wayOfHandle) {
						case RentedexFlowHandleOpinionForHandle.C_iFlowHandleWay_ComeBack: {
							if (getServerType().equals("A8")) {
								showToast(getStringFromResources(R.string.flow_comeback_success));
							} else if (getServerType().equals("A6")) {
								showToast(getStringFromResources(R.string.flow_recycle_success));
							}
							break;
						}
						case RentedexFlowHandleOpinionForHandle.C_iFlowHandleWay_Cancel:
							showToast(getStringFromResources(R.string.flow_cancel_success));
							break;
						default:
							break;
					}
				}

			}

			@Override
			public void handlerError(OAInterfaceException e) {
				super.handlerError(e);
				// Error code -1 carries a server message, which is toasted, and toList is then
				// called through showToast.
				if (e.getErrcode() == -1) {
					showToast(e.getServiceMsg());
				}
			}
		});

	}

	/**
	 * Every caller of this method therefore also goes through toList after the toast.
	 */
	private void showToast(String text) {
		Toast.makeText(ShowFlowActivity.this, text, Toast.LENGTH_SHORT).show();
		// finish流程，跳转回列表

		toList();
	}

	/**
	 * 设置分页
	 * 
	 * @param total
	 */
	private void setPage(int total) {
		// Each page request stores the new start index and loads a later page, which appends to
		// the existing opinion adapter.
		pageUtils.setPageAttribute_List(total, getPreferceService().getRowCountOfPage(1000), new PageExpListView.IOpenPage() {

			@Override
			public void openPage(int tmpStartIndex, int tmpPageIndex) {
				opinionsStartIndex = tmpStartIndex;
				loadFlowOpinions(false);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Order: extra form controls first, then the opinion refresh for codes 40001 and 40002,
		// then ProcessFlow; only after these does a null data intent stop processing.
		super.onActivityResult(requestCode, resultCode, data);

		if (javascript != null && javascript.getWebView() != null && handlerUtile != null) {
			handlerUtile.setExControlOnResult(requestCode, resultCode, data);
		}

		switch (requestCode) {
			case 40001:
			case 40002:
				if (loadFlowOpinion != null) {
					loadFlowOpinion.getExAdapter().notifyDataSetChanged();
				}
				break;
			default:
				break;
		}
		if (processFlow != null) {
			processFlow.onActivityResult(requestCode, resultCode, data);
		}

		if (data == null) {
			return;
		}

		switch (requestCode) {

			case C_iRecode_Upload:
				ArrayList<String> fileNames = data.getStringArrayListExtra("nameList");
				ArrayList<String> fileIDs = data.getStringArrayListExtra("idList");
				// Names and ids must both be non-empty and equal in length; then each name is
				// written with the id at the same index. Example: names a.doc and b.pdf with ids 7
				// and 8 write (a.doc, 7) and then (b.pdf, 8).
				if (fileNames != null && fileNames.size() > 0 && fileIDs != null && fileIDs.size() > 0 && fileIDs.size() == fileNames.size()) {
					int i = 0;
					for (String name : fileNames) {
						setValueToFrom(name, fileIDs.get(i));
						i++;
					}
				} else {
					Toast.makeText(this, getStringFromResources(R.string.flow_uploadFail), Toast.LENGTH_SHORT).show();
				}
				break;
			case C_iRecode_Upload_Pic:
				ArrayList<String> fileIDss = data.getStringArrayListExtra("idList");
				ArrayList<String> fileIPath = data.getStringArrayListExtra("pathList");
				if (fileIPath != null && fileIPath.size() > 0 && fileIDss != null && fileIDss.size() > 0 && fileIDss.size() == fileIPath.size()) {
					int i = 0;
					for (String name : fileIPath) {
						setValueToFrom("file:///mnt/" + name, fileIDss.get(i));
						Log.v("from", name);
						i++;
					}
				} else {
					Toast.makeText(this, getStringFromResources(R.string.flow_uploadFail), Toast.LENGTH_SHORT).show();
				}
				break;
			case 100009:

				// 选择后，需要在附加信息里面添加
				byte[] byteData = data.getByteArrayExtra("data");

				RentedexSupplementInformation supp = new RentedexSupplementInformation();
				try {
					// A byte array that does not parse is logged and dropped, leaving suppAdapter
					// unchanged.
					supp.loadFromPropertyList(PropertyListUtils.byteToPropertyList(byteData));
				} catch (OAInterfaceException e) {
					Log.i("error", "propertyList  change entity  error" + e.toString());
					return;
				}
				suppAdapter.add(supp);
				break;
			default:
				break;
		}

	}

	/**
	 * Stores the request map in tempMap, which setValueToFrom reads, then opens the picker for the
	 * type; selectors reply through onActivityResult, while the date and time pickers write back
	 * at once with the same text as value and display.
	 */
	private void displayExControl(LinkedHashMap<String, Object> oMap) {
		// 1为成员，2为部门，3为职务级别，4为岗位，5为填单日期，6为填单时间，7为上传图片 8文件上传 9单位
		if (oMap != null) {
			tempMap = oMap;
			switch (Integer.parseInt(oMap.get("type").toString())) {
				case 1:
					if ("A6".equals(getServerType())) {
						Intent i = new Intent("com.rentedex.mobile.android.common.PersonSelect.RunACTION");
						i.putExtra("canselectDepartment", false);
						i.putExtra("limit", "1");
						i.putExtra("canselectDepartment", false);
						startActivityForResult(i, C_iRecode_Select);
					} else if ("A8".equals(getServerType())) {
						Intent intent = new Intent("com.rentedex.mobile.android.contacts.ShowContactListForA8.RunACTION");
						intent.putExtra("canselectDepartment", false);
						intent.putExtra("flagForDisModuel", 0);
						intent.putExtra("limit", "1");// select one person

						intent.putExtra("canselectDepartment", false);
						startActivityForResult(intent, C_iRecode_Select);
					}
					break;
				case 2:
					Intent intent = new Intent(C_sSelect);

					intent.putExtra("type", 2);
					startActivityForResult(intent, C_iRecode_SelectDep);
					break;
				case 3:
					Intent intent3 = new Intent(C_sSelect);
					intent3.putExtra("type", 3);
					startActivityForResult(intent3, C_iRecode_SelectZW);
					break;
				case 4:
					Intent intent4 = new Intent(C_sSelect);
					intent4.putExtra("type", 4);
					startActivityForResult(intent4, C_iRecode_SelectGw);
					break;
				case 5:
					DateAndTimePicker dp = new DateAndTimePicker();
					dp.invokePickerDialog(this, 2, "", new DateAndTimePicker.IReturnDate() {

						@Override
						public void selectDate(String date) {
							setValueToFrom(date, date);

						}
					});
					break;
				case 6:
					DateAndTimePicker dpp = new DateAndTimePicker();
					dpp.invokePickerDialog(this, 3, "", new DateAndTimePicker.IReturnDate() {

						@Override
						public void selectDate(String date) {
							setValueToFrom(date, date);

						}
					});
					break;
				case 7:
					Intent intent7 = new Intent("com.rentedex.mobile.android.common.updownload.UploadFileActivity");
					// 标示上传多文件
					intent7.putExtra("isUpload", true);
					// 标示上传图片
					intent7.putExtra("isUploadPic", true);
					startActivityForResult(intent7, C_iRecode_Upload_Pic);
					break;
				case 8:
					Intent intent8 = new Intent("com.rentedex.mobile.android.common.updownload.UploadFileActivity");
					// 标示上传多文件
					intent8.putExtra("isUpload", true);
					startActivityForResult(intent8, C_iRecode_Upload);
					break;
				case 9:
					Intent intent9 = new Intent(C_sSelect);
					intent9.putExtra("type", 9);
					startActivityForResult(intent9, C_iRecode_SelectDW);
					break;
				case 11:
					// 意见字段编辑
					DateAndTimePicker dppp = new DateAndTimePicker();
					dppp.invokePickerDialog(this, 4, "", new DateAndTimePicker.IReturnDate() {

						@Override
						public void selectDate(String date) {
							setValueToFrom(date, date);

						}
					});
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 校验
	 * 
	 * @param applyScene
	 */
	private synchronized void checkFromValuble(LinkedHashMap<String, Object> aMap, int applyScene) {
		String s = "";
		// Only scene 2 builds a message: each error entry adds displayName:errorInfo and a newline
		// to s, so two errors give two lines; an empty or missing list leaves s empty.
		switch (applyScene) {
			case 2:
				if (aMap != null && applyScene == 2) {
					List<LinkedHashMap<String, Object>> errorList = (List<LinkedHashMap<String, Object>>) aMap.get("errorInfoList");
					if (errorList == null || errorList.size() < 1) {
						break;
					} else {
						ArrayList<String> errerList = new ArrayList<String>();
						for (int i = 0; i < errorList.size(); i++) {
							errerList.add(errorList.get(i).get("displayName").toString() + ":" + errorList.get(i).get("errorInfo").toString());
							s += errorList.get(i).get("displayName").toString() + ":" + errorList.get(i).get("errorInfo").toString() + "\n";

						}
					}
				}
			default:
				break;
		}
		// The pending flag decides who gets the result: isCheckFormZCDB shows the errors or asks
		// the form for its result, and isCheckFormSubmit passes s, empty or not, to ProcessFlow;
		// each flag is cleared before use, so one reply is handled once.
		if (isCheckFormZCDB) {
			isCheckFormZCDB = false;
			if (s != null && !"".equals(s)) {
				Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
			} else {
				forwardProssFlowActivity(null, true);
			}
		}
		if (isCheckFormSubmit) {
			// 表单绑定验证或正文绑定验证，流程数据最终组装
			isCheckFormSubmit = false;
			if (processFlow != null) {
				processFlow.setFromCheckResultSubmit(s);
			}
		}
	}

	/**
	 * 
	 * @param dispaly
	 *            控件显示值
	 * @param value
	 *            控件保存值
	 * @return
	 */
	private String setValueToFrom(String dispaly, String value) {
		// Without a pending control request nothing is written; the template builds a JSON object
		// literal passed straight into sendResult2WebView, so every value is escaped first and a
		// missing assistID is written as the text undefined.
		if (tempMap != null) {
			String tempS = "{\"field\":\"%1$s\",\"value\":\"%2$s\",\"displayName\":\"%3$s\",\"assistID\":\"%4$s\"}";

			String field = tempMap.get("field").toString();
			Object ass = tempMap.get("assistID");
			if (ass != null && !"".equals(ass.toString())) {
				// The String array fills the four format slots. Example: field f1, value 7,
				// display a"b and assistID 3 give field f1, value 7, displayName a\"b and assistID
				// 3 in the object.
				tempS = String.format(tempS, new String[] { escapeJsString(field), escapeJsString(value), escapeJsString(dispaly), escapeJsString(ass.toString()) });
			} else {
				tempS = String.format(tempS, new String[] { escapeJsString(field), escapeJsString(value), escapeJsString(dispaly), "undefined" });

			}
			Log.v("from", tempS);

			javascript.getWebView().loadUrl("javascript:sendResult2WebView(" + tempS + ")");
			// Marks the form as edited so backUP asks before leaving.
			isEditForm = true;
		}
		javascript.getWebView().setNextFocusUpId(javascript.getWebView().getNextFocusUpId());
		return "";
	}

	private static String escapeJsString(String s) {
		String src = String.valueOf(s);
		StringBuilder sb = new StringBuilder(src.length() + 16);
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			switch (c) {
				case '\\':
					sb.append("\\\\");
					break;
				case '"':
					sb.append("\\\"");
					break;
				case '\n':
					sb.append("\\n");
					break;
				case '\r':
					sb.append("\\r");
					break;
				case '\t':
					sb.append("\\t");
					break;
				default:
					if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == '\'' || c == '\u2028' || c == '\u2029') {
						sb.append(String.format("\\u%04x", (int) c));
					} else {
						sb.append(c);
					}
					break;
			}
		}
		return sb.toString();
	}

	/**
	 * 返回键或返回按钮实现
	 */

	private void backUP() {
		// Order: leave the flipper's second page first, then return from any section to the body,
		// then confirm leaving if the form was edited, otherwise finish.
		if (viewParent.getDisplayedChild() == 1) {// 如果是当前页面在流程绑定页面，则点击返回键后返回到表单页面
			viewParent.setDisplayedChild(0);

		} else {
			if (isShowContent == false) {
				showView(C_iMenuShow_content);
				isShowContent = true;
			} else {
				if (isEditForm) {

					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setTitle(getStringFromResources(R.string.common_tip)).setMessage(getStringFromResources(R.string.flow_sureQuit));
					dialog.setPositiveButton(getStringFromResources(R.string.common_sure), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();

						}
					}).setNegativeButton(getStringFromResources(R.string.common_cancel), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					}).show();
				} else {
					finish();

				}

			}
		}

	}

	/**
	 * 显示
	 */

	private void showPopuWindow() {
		// 确定显示位置

		String[] buttons;
		buttons = getResources().getStringArray(R.array.flow_menuButton);
		// Built once; the labels from flow_menuButton, the icons and the ids are parallel arrays,
		// so the resource array must list the sections in the order body, attachments, node
		// diagram, opinions, supplements.
		if (popUtils == null) {
			popUtils = new PopupWindowUtils(this);
			// 添加按钮数据
			popUtils.addMenuButtons(buttons, new int[] { R.drawable.common_content, R.drawable.att_menu, R.drawable.flownode, R.drawable.common_opinion, R.drawable.confernece_supplement }, new int[] { C_iMenuShow_content, C_iMenuShow_att,
					C_iMenuShow_flowNode, C_iMenuShow_opinions, C_iMenuShow_addSupp });

			// 显示位置
			popUtils.setDisplayLoaction(R.id.ll_flow_showPrent, R.id.ll_flow_bottom);
		}
		popUtils.showPopupWindow();

	}

}
