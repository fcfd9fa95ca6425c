/*
 * Shows one document in a screen whose ViewFlipper holds six panes: form, content, supplements,
 * attachments, flow nodes and opinions. onCreate reads ids and state from the launching intent,
 * fills the header from intent extras when it can, wires the bottom buttons and then calls init,
 * which asks SADocumentService for the document. On success getFullContentOnreturn stores it in
 * the shared data field, renders form and content through ShowContent, requests the opinions and
 * fills the attachment and supplement lists. A popup menu switches panes, and the operate button
 * picks an action from docState. Replies from the web form come back through a RunJavaScript
 * callback that shows extended controls, asks the form again, or opens the handling screen.
 */
package com.rentedex.mobile.android.document.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.base.adapter.SaBaseExpandableListAdapter;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.activity.CommonMethodActivity;
import com.rentedex.mobile.android.common.activity.LoadContent;
import com.rentedex.mobile.android.common.activity.PopupWindowUtils;
import com.rentedex.mobile.android.common.activity.RunJavaScript;
import com.rentedex.mobile.android.common.activity.ShowContent;
import com.rentedex.mobile.android.common.attachment.third.FitAllDownloadAtt;
import com.rentedex.mobile.android.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.common.pager.Page;
import com.rentedex.mobile.android.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.common.utils.PropertyListUtils;
import com.rentedex.mobile.android.common.utils.PxToDipUtile;
import com.rentedex.mobile.android.common.utils.StringUtils;
import com.rentedex.mobile.android.common.view.SaBaseExpandableListView;
import com.rentedex.mobile.android.common.view.TwoDScrollView;
import com.rentedex.mobile.android.document.utils.DocumentListUtil;
import com.rentedex.mobile.android.document.utils.DocumentUtil;
import com.rentedex.mobile.android.selectnextnode.utile.DocumentNodeShowForA6;
import com.rentedex.mobile.android.selectnextnode.utile.DocumentNodeShowForA8;
import com.rentedex.mobile.android.service.SADocumentService;
import com.rentedex.mobile.android.template.utils.TemplateHandlerUtils;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexPlainContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexSupplementInformation;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocument;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentNode;
import com.rentedex.oainterface.mobile.flow.entity.IRentedexFlowNodeHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinion;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinionForHandle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ShowDocumentActivity extends SABaseActivity {
	
	/**
	 * Intent actions for the cancel-comments screen and the handling screen; both screens are
	 * started with new Intents built on these strings.
	 */
	private static final String showCancelCommentsAction = "com.rentedex.mobile.android.document.activity.DocumentCancelComments.RunACTION";
	private static final String showDocHandleAction = "com.rentedex.mobile.android.ShowDocumentHandleActivity.RunACTION";

	/**
	 * Ids given to the popup menu buttons. They come back as the id argument of
	 * defaultViewOnClickEvent, in the same switch as the R.id values of the bottom buttons, so
	 * they must not equal any of those.
	 */
	private static final int C_iMenuShow_docform = 10001;
	private static final int C_iMenuShow_content = 10002;
	private static final int C_iMenuShow_att = 10003;
	private static final int C_iMenuShow_docNode = 10004;
	private static final int C_iMenuShow_opinions = 10005;
	private static final int C_iMenuShow_addSupp = 10006;

	/**
	 * Child indexes in the ViewFlipper, which must follow the child order in the layout. The menu
	 * order (form, content, attachments, nodes, opinions, supplements) differs from this index
	 * order, so each menu case names its index explicitly.
	 */
	private static final int C_iShow_docform = 0;
	private static final int C_iShow_content = 1;
	private static final int C_iShow_addSupp = 2;
	private static final int C_iShow_att = 3;
	private static final int C_iShow_docNode = 4;
	private static final int C_iShow_opinions = 5;
	
	private SaBaseExpandableListAdapter attAdapter;
	private SaBaseExpandableListAdapter opinionAdapter;
	private SaBaseExpandableListAdapter suppAdapter;
	private SaBaseExpandableListView elAtt;
	private SaBaseExpandableListView elOpinion;
	private SaBaseExpandableListView elSupp;
	private ViewFlipper viewFlipper;
	/**
	 * Set by setInitHeaderContent when the intent already filled the header, so that the loaded
	 * document does not write over it.
	 */
	private boolean isHeaderFlag = false;
	private Page pageUtils = null;
	private PopupWindowUtils popUtils;
	/**
	 * Chooses which label array showPopuWindow reads.
	 */
	private boolean isServerA8 = false;
	private boolean isOpinions = false;
	/**
	 * Becomes true after the first successful node load, so the node diagram is fetched and added
	 * only once. A failed load leaves it false, and the next tap on the menu item retries.
	 */
	private boolean isNodes = false;
	private boolean isContent = false;
	/**
	 * Kept as the text "true" or "false", built from the document's boolean, and compared with
	 * equals in setDocOperateOnclick.
	 */
	private String isSupportHandle = "false";
	private byte[] docNodeBytes = null;
	
	private long docID;
	private long currentMemberID;
	private int docState;
	private SADocumentService service;
	private RentedexDocument data;
	private PropertyList opinionData;
	/**
	 * Passed unchanged to DocumentUtil.intiBottom; nothing in this class changes it from 0.
	 */
	private int notSupportedType = 0;
	/**
	 * Lets onResume tell the first resume, which follows onCreate, from later ones.
	 */
	boolean isCreate = false;
	private String currentNodeID;
	private int nodeState;
	private String sourceType;
	private int doctype;
	LoadContent loadContent = null;
	RunJavaScript javascript = null;
	TemplateHandlerUtils handlerUtile = null;
	/**
	 * One opinion object, reused by every handle request. handleDocumentByWay sets its way of
	 * handling and its content before each send.
	 */
	private RentedexFlowHandleOpinionForHandle opinionForHandle = new RentedexFlowHandleOpinionForHandle();
	/**
	 * Sent with each handle request; nothing in this class adds entries to it.
	 */
	private List<IRentedexFlowNodeHandle> handles = new ArrayList<IRentedexFlowNodeHandle>();
	private ArrayListAdapter<RentedexFlowHandleOpinion> flowOpinionAdapter = null;
	private ArrayListAdapter<RentedexSupplementInformation> docSuppAdapter = null;
	/**
	 * List origin code sent to the service and to the bottom bar; init derives it from docState
	 * when the intent does not carry it.
	 */
	private int from = -1;
	/**
	 * Updated by the TemplateHandlerUtils callback set up in getFullContentOnreturn.
	 */
	private boolean isSendForNOflow = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks that the coming onResume follows creation, so it must not close a waiting dialog.
		isCreate = true;
		setContentView(R.layout.officialdoc_show_activity);
		pageUtils = new Page(this, R.id.off_listView);
		attAdapter = new SaBaseExpandableListAdapter(this);
		opinionAdapter = new SaBaseExpandableListAdapter(this);
		suppAdapter = new SaBaseExpandableListAdapter(this);
		loadContent = new LoadContent(this);

		elAtt = (SaBaseExpandableListView) findViewById(R.id.saDocAtt);
		elOpinion = (SaBaseExpandableListView) findViewById(R.id.saDocOpinino);
		elSupp = (SaBaseExpandableListView) findViewById(R.id.saDocSupp);

		viewFlipper = (ViewFlipper) findViewById(R.id.vf_doc);
		service = SADocumentService.getInstance();
		// Each missing extra falls back to -1, or to null for sourceType, and is passed on as is.
		docID = getIntent().getLongExtra("id", -1);
		currentMemberID = getIntent().getLongExtra("currentMemberID", -1);
		docState = getIntent().getIntExtra("docState", -1);
		doctype = getIntent().getIntExtra("doctype", -1);
		sourceType = getIntent().getStringExtra("sourceType");
		Log.i("tag", "docID=" + docID+ "currentMemberID=" +currentMemberID);
		// 判断当前与服务器是否为A8
		if (getServerType().equals("A8")) {
			isServerA8 = true;
		}
		// Binds supplement rows. It reuses a recycled row only when the row's tag is "1"; any
		// other row is replaced by a freshly inflated layout tagged "1".
		docSuppAdapter = new ArrayListAdapter<RentedexSupplementInformation>(this) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.common_suppinfo, null);
					convertView.setTag("1");
				} else {
					if (convertView.getTag().toString().equals("1")) {
						// the recycled row is bound again below
					} else {
						convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.common_suppinfo, null);
						convertView.setTag("1");
					}
				}
				ImageView imAtt = (ImageView) convertView.findViewById(R.id.att_imageview);
				final RentedexSupplementInformation datas = getItem(position);
				ondrawViewSuppItem(datas, convertView);

				List<RentedexAssociateDocument> ass = datas.getAssociateDocuments();
				List<RentedexAttachment> att = datas.getAttachments();
				// Only supplements with associated documents or attachments show the clip icon and
				// open the detail screen. Other rows hide the icon and clear the listener, so a
				// recycled row does not keep an earlier row's click.
				if ((ass != null && ass.size() != 0) || (att != null && att.size() != 0)) {
					imAtt.setVisibility(View.VISIBLE);
					convertView.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							try {
								Intent intent = PropertyListUtils.makeCallIntent("com.rentedex.mobile.android.flow.activity.SuppFlowActivity.RunACTION", datas.saveToPropertyList());

								// Reads the activity's data field, not the row item. Rows exist
								// only after getFullContentOnreturn has set data, because that is
								// where this adapter is filled.
								intent.putExtra("title", data.getTitle());
								intent.putExtra("sendDate", data.getSendDate());
								intent.putExtra("creatorName", CommonMethodActivity.getCompanyNameForDifferent(ShowDocumentActivity.this, data.getCreator()));
								intent.putExtra("creatID", data.getCreator().getId());
								// Layout type 0 is used for supplements; opinion detail in
								// jumpOipnionActivity sends 1.
								intent.putExtra("layoutType", 0);
								// 这个Activity是公文
								intent.putExtra("layoutOrigin", 1);

								startActivity(intent);

							} catch (OAInterfaceException e) {
								e.printStackTrace();
							}
						}
					});
				} else {
					imAtt.setVisibility(View.INVISIBLE);
					convertView.setOnClickListener(null);
				}
				return convertView;
			}
		};

		// The header is filled from the intent before init starts the request, so isHeaderFlag is
		// already known when the document arrives.
		setInitHeaderContent();
		setLayoutOnclick();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On a return from another screen, closes the waiting dialog that may have been opened
		// before leaving, for example while the form was asked for its result.
		if (!isCreate) {
			closeWaitingDialog();
		}
		isCreate = false;
	}

	/**
	 * 设置布局点击事件
	 */
	private void setLayoutOnclick() {

		setLinearLayoutOnClick(R.id.ll_off_see, getDefaultViewOnClickListenter());
		setLinearLayoutOnClick(R.id.ll_back, getDefaultViewOnClickListenter());
		setLinearLayoutOnClick(R.id.ll_off_operate, getDefaultViewOnClickListenter());
	}

	private void init() {
		// An explicit extra wins. Otherwise docState 1 to 4 maps to 1001 to 1004 (docState 3 gives
		// 1003), and any other state keeps -1.
		from = getIntent().getIntExtra("from", -1);
		//当为消息列表过来的时候，按照公文的列表类型设置from
		if (from == -1) {
			switch (docState) {
				case 1:
					from = 1001;
					break;
				case 2:
					from = 1002;
					break;
				case 3:
					from = 1003;
					break;
				case 4:
					from = 1004;
					break;
	
				default:
					break;
			}
		}
		long archiveID=getIntent().getLongExtra("archiveID", -1);
		long assId=getIntent().getLongExtra("assId", -1);
		Log.i("tag", "from="+from+"archiveID="+archiveID+"assId="+assId);
		// assId is sent as text, so a missing extra goes out as "-1".
		service.getDocument(getToken(), docID, currentMemberID, from,archiveID,assId+"", new AbsSADataProccessHandler<Void, Void, RentedexDocument>(ctx, getBizURL(), getSessionHandler()) {

			@Override
			public void onSuccess(RentedexDocument data) {
				// A null document is ignored and the screen stays empty.
				if (data != null) {
					nodeState = data.getState();
					getFullContentOnreturn(data);
				}
			}

			@Override
			public void handlerError(OAInterfaceException e) {
				super.handlerError(e);
				// For error code -1 the server message is shown through showToast, which also
				// calls toList, and then the screen closes.
				if (e.getErrcode() == -1) {
					showToast(e.getServiceMsg());
					finish();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to the template helper only when a form web view was created.
		if (javascript != null && javascript.getWebView() != null && handlerUtile != null) {
			handlerUtile.setExControlOnResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void defaultViewOnClickEvent(int id, View v, View.OnClickListener aListener) {
		super.defaultViewOnClickEvent(id, v, aListener);
		switch (id) {
			case C_iMenuShow_docform:
				// popUtils is not null here, because these menu ids only exist on buttons that
				// showPopuWindow created.
				popUtils.dismiss();
				viewFlipper.setDisplayedChild(C_iShow_docform);
				break;
			case C_iMenuShow_content:
				popUtils.dismiss();
				if (data != null) {
					FitAllDownloadAtt fit = new FitAllDownloadAtt();
					// Content whose type FitAllDownloadAtt treats as an attachment is handed to it
					// instead of the content pane. Before the document loads, the content,
					// attachment and supplement items do nothing.
					if (fit.isAttCotent(data.getContent().getType())) {
						fit.transform(this, data.getContent());
					} else {
						viewFlipper.setDisplayedChild(C_iShow_content);
					}
				}
				break;
			case C_iMenuShow_att:
				popUtils.dismiss();
				if (data != null) {
					viewFlipper.setDisplayedChild(C_iShow_att);
				}
				break;
			case C_iMenuShow_addSupp:
				popUtils.dismiss();
				if (data != null) {
					viewFlipper.setDisplayedChild(C_iShow_addSupp);
				}
				break;
			case C_iMenuShow_docNode:
				popUtils.dismiss();
				viewFlipper.setDisplayedChild(C_iShow_docNode);
				// The pane is shown at once and the diagram is added when the request succeeds.
				if (!isNodes) {
					getDocumentNodes();
				}
				break;
			case C_iMenuShow_opinions:
				popUtils.dismiss();
				viewFlipper.setDisplayedChild(C_iShow_opinions);
				if (!isOpinions) {
				}
				break;
				
			case R.id.ll_back:
				finish();
				break;
	
			case R.id.ll_off_see:
				showPopuWindow();
				break;
	
			case R.id.ll_off_operate:
				setDocOperateOnclick();
				break;
	
			default:
				break;
		}
	}

	/**
	 * 获取公文流程节点信息
	 */
	private void getDocumentNodes() {
		Log.v("tag",docID+"      "+currentMemberID);
		// The result is drawn with the currentNodeID stored when the document loaded.
		service.getDocumentNodes(getToken(), docID, currentMemberID, new AbsSADataProccessHandler<Void, Void, RentedexDocumentNode>(this, getBizURL(), getSessionHandler()) {

			@Override
			public void onSuccess(RentedexDocumentNode data) {
				isNodes = true;
				showFlowNodes(data, currentNodeID);
				
			}

		});
	}

	/**
	 * 显示流程节点
	 */
	private void showFlowNodes(RentedexDocumentNode data, String currentNodeID) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		TwoDScrollView twoS = (TwoDScrollView) findViewById(R.id.off_linear_flwNodes);
		// The diagram is at least as wide as the screen and widens to its own width when that is
		// larger.
		int Width = dm.widthPixels;
		int temp = PxToDipUtile.dip2px(this, 100.0F);

		// The two server types lay out differently. A6 adds a 100dp margin to the height and
		// starts scrolled half that margin to the right; A8 uses the bare height. Any other server
		// type draws nothing.
		if ("A6".equals(getServerType())) {
			DocumentNodeShowForA6 nodeViewA6 = new DocumentNodeShowForA6(2, this, data, currentNodeID, null);
			if (nodeViewA6.getCurrentViewWeith() > Width) {
				Width = nodeViewA6.getCurrentViewWeith();
			}
			nodeViewA6.setLayoutParams(new ViewGroup.LayoutParams(Width, nodeViewA6.getCurrentViewHight() + temp));
			LinearLayout llContent = (LinearLayout) findViewById(R.id.ccccc);
			llContent.getLayoutParams().height = nodeViewA6.getCurrentViewHight() + temp;
			llContent.getLayoutParams().width = Width;
			llContent.addView(nodeViewA6);
			// Scrolls to centre the diagram vertically. For an A8 diagram 1200 px tall in an 800
			// px view, y = 600 - 400 = 200.
			twoS.smoothScrollTo(temp / 2, (nodeViewA6.getCurrentViewHight() + temp) / 2 - twoS.getHeight() / 2);
		}
		if ("A8".equals(getServerType())) {
			DocumentNodeShowForA8 nodeViewA8 = new DocumentNodeShowForA8(2, this, data, currentNodeID, null);
			if (nodeViewA8.getCurrentViewWeith() > Width) {
				Width = nodeViewA8.getCurrentViewWeith();
			}
			nodeViewA8.setLayoutParams(new ViewGroup.LayoutParams(Width, nodeViewA8.getCurrentViewHight()));
			LinearLayout llContent = (LinearLayout) findViewById(R.id.ccccc);
			llContent.getLayoutParams().height = nodeViewA8.getCurrentViewHight();
			llContent.getLayoutParams().width = Width;
			llContent.addView(nodeViewA8);
			twoS.smoothScrollTo(temp / 2, nodeViewA8.getCurrentViewHight() / 2 - twoS.getHeight() / 2);
		}
	}

	/**
	 * 根据docState执行相应的操作
	 */
	private void setDocOperateOnclick() {
		// The operate button means something different for each list state; unknown states fall to
		// the default branch.
		switch (docState) {
			case 1:
				showPopuWindow();
				break;
			case 2:
				moreOperationsForC_idocSend();
				break;
			case 3:
				// With handle support, a waiting dialog opens and the form is asked for its
				// result. The reply reaches the callback registered in getFullContentOnreturn,
				// where command "4" opens the handling screen.
				if (isSupportHandle.equals("true")) {
					if (data != null && javascript != null) {
						showWaitingDialog(getStringFromResources(R.string.flow_searching), "", 1);
						javascript.getWebView().loadUrl("javascript:getFormResultFromWebView()");
					}

				} else {
					showPopuWindow();
				}
				break;
	
			case 4:
				// State 4 offers take-back through a confirm dialog.
				documentHandleDialog(RentedexFlowHandleOpinionForHandle.C_iFlowHandleWay_ComeBack);
				break;
	
			default:
				//sourceType;当值为"notification"时，说明是信息过来的
				if (isSupportHandle.equals("true")&&"notification".equals(sourceType)==true) {
					if (data != null && javascript != null) {
						showWaitingDialog(getStringFromResources(R.string.flow_searching), "", 1);
						// This replaces the callback set up when the document loaded. After it,
						// extended controls and pending associations are handled as before, and
						// any other answer from the form goes straight to the handle screen.
						javascript.setComTodo(new RunJavaScript.ComplieTodo() {
		
							public void todo(LinkedHashMap<String, Object> aMap, String fromS) {
								if (aMap != null && aMap.get("command").toString().equals("1")) {
									handlerUtile.displayExControl(aMap);
								} else if (aMap != null && aMap.get("command").toString().equals("99")) {
									if (Integer.valueOf(aMap.get("count").toString()) > 0) {
										Toast.makeText(ShowDocumentActivity.this, "表单关联还未结束", Toast.LENGTH_SHORT).show();
										javascript.getWebView().loadUrl("javascript:fireNeedPerform()");
									} else {
										javascript.getWebView().loadUrl("javascript:getFormResultFromWebView()");
									}
								} else {
									jumpHandlerActivity(fromS);
								}
							}
						});
						// Issued after the callback has been replaced, so the form's reply goes to
						// the new callback.
						javascript.getWebView().loadUrl("javascript:getFormResultFromWebView()");
					}
	
				} else {
					showPopuWindow();
				}
				break;
		}
	}

	/**
	 * 弹出更多处理选项
	 */
	private void moreOperationsForC_idocSend() {
		// The dialog has a single item, cancel, at index 0.
		String title = getStringFromResources(R.string.flow_handleMore);
		String[] items = { getStringFromResources(R.string.document_cancel) };
		ShowDifferentTypeDialog.createSingleChoiceDialog(this, title, items, new ShowDifferentTypeDialog.DialogCallBack() {

			public void dialogToDo(int whichButton) {
				switch (whichButton) {
					case 0:
						// A6 asks for confirmation and cancels through the service. A8 refuses
						// node states 2 and 3 with a toast and otherwise opens the cancel-comments
						// screen. Other server types do nothing.
						if (getServerType().equals("A6")) {
							documentHandleDialog(RentedexFlowHandleOpinionForHandle.C_iFlowHandleWay_Cancel);
						} else {
							if (getServerType().equals("A8")) {
								if (nodeState == 2 || nodeState == 3) {
									showToast(getStringFromResources(R.string.flow_cancel_nosupport));
								} else {
									showCancelCommentsActivity();
								}
							}
						}
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * 弹出公文处理确认对话框
	 */
	private void documentHandleDialog(int wayOfHandle) {
		// If neither server type matches for take-back, the dialog is shown with an empty title
		// and message.
		String title = "";
		String message = "";
		switch (wayOfHandle) {
			case RentedexFlowHandleOpinionForHandle.C_iFlowHandleWay_Cancel:
				title = getStringFromResources(R.string.document_cancel);
				message = getStringFromResources(R.string.document_cancel_sure);
				break;
	
			case RentedexFlowHandleOpinionForHandle.C_iFlowHandleWay_ComeBack:
	
				if (getServerType().equals("A8")) {
					title = getStringFromResources(R.string.document_comeback);
					message = getStringFromResources(R.string.document_comeBack_sure);
				} else {
					if (getServerType().equals("A6")) {
						title = getStringFromResources(R.string.document_recycle);
						message = getStringFromResources(R.string.document_recyle_sure);
					}
				}
	
				break;
		}
		ShowDifferentTypeDialog.createDialogByType(this, ShowDifferentTypeDialog.C_iDialogType_Confirm, title, message, new ShowDifferentTypeDialog.DialogCallBack() {

			public void dialogToDo(int whichButton) {
				handleDocumentByWay(wayOfHandle);
			}
		});

	}

	/**
	 * 根据不同的wayOfHandle做相应的处理
	 */
	private void handleDocumentByWay(final int wayOfHandle) {
		// Take-back is refused in node states 2 and 3. Otherwise it is sent with empty content and
		// the overwrite opinion mode.
		if (wayOfHandle == RentedexFlowHandleOpinionForHandle.C_iFlowHandleWay_ComeBack) {
			if (nodeState == 2 || nodeState == 3) {
				showToast(getStringFromResources(R.string.flow_comeback_nosupport));
				return;
			}
			opinionForHandle.setWayOfHandle(wayOfHandle);
			opinionForHandle.setContent("");
			
			//增加意见类型信息
			opinionForHandle.setOpinionWayOfHandle(RentedexFlowHandleOpinionForHandle.C_iOpinionWayOfHandle_Overwrite);
		} else if (wayOfHandle == RentedexFlowHandleOpinionForHandle.C_iFlowHandleWay_Cancel || nodeState == 3) {
			// Cancel is refused in node state 2 and otherwise sent with empty content.
			if (nodeState == 2) {
				showToast(getStringFromResources(R.string.flow_cancel_nosupport));
				return;
			}
			opinionForHandle.setWayOfHandle(wayOfHandle);
			opinionForHandle.setContent("");
		}
		service.handleDocument(getToken(), docID, currentMemberID, opinionForHandle, handles, new AbsSADataProccessHandler<Void, Void, Boolean>(this, getBizURL(), getSessionHandler()) {

			@Override
			public void onSuccess(Boolean success) {
				// A false result shows nothing and the screen stays open. Each success message
				// goes through showToast, so toList follows it.
				if (success) {
					switch (wayOfHandle) {
						case RentedexFlowHandleOpinionForHandle.C_iFlowHandleWay_Cancel:
							showToast(getStringFromResources(R.string.document_cancel_success));
							break;
						case RentedexFlowHandleOpinionForHandle.C_iFlowHandleWay_ComeBack:
	
							if (getServerType().equals("A8")) {
								showToast(getStringFromResources(R.string.document_comeBack_success));
							} else {
								if (getServerType().equals("A6")) {
									showToast(getStringFromResources(R.string.document_recycle_success));
								}
							}
	
							break;
					}
	
				}
			}

			@Override
			public void handlerError(OAInterfaceException e) {
				super.handlerError(e);
				// Only error code -1 shows the server message here; other codes get only the base
				// handling.
				if (e.getErrcode() == -1) {
					showToast(e.getServiceMsg());
				}
			}

		});
	}

	/**
	 * show Toast 消息，并调用toList();
	 * 
	 * @param text
	 */
	private void showToast(String text) {
		// Every message shown through this helper also calls toList, so it is used only where
		// leaving the document view should follow the message.
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		toList();
	}

	/**
	 * 跳转到作废Activity
	 */
	private void showCancelCommentsActivity() {
		Intent intent = new Intent(showCancelCommentsAction);
		intent.putExtra("docID", docID);
		intent.putExtra("memberID", currentMemberID);
		// The node state goes along so the cancel screen receives the same state the checks here
		// used.
		intent.putExtra("nodeState", nodeState);
		//点击的公文作废
		intent.putExtra("wayOfHandle", RentedexFlowHandleOpinionForHandle.C_iFlowHandleWay_Cancel);
		startActivity(intent);
	}

	//获取全文内容
	private void getFullContentOnreturn(RentedexDocument doc) {
		// When the user may not view the document, isSupportView has already closed the screen and
		// everything below is skipped.
		if(isSupportView(doc)){
		data = doc;
		// Stored for the node diagram, which is drawn later from getDocumentNodes.
		currentNodeID = data.getCurrentNodeID();
		isSupportHandle = data.isSupportHandle() + "";
		AsyncImageView iv = (AsyncImageView) this.findViewById(R.id.iv_phone);
		// The creator id, as text, serves as the key for the avatar image.
		iv.setUrl(doc.getCreator().getId()+"");

		DocumentUtil.intiBottom(this, docState, nodeState, isSupportHandle, notSupportedType, sourceType, from);
		Log.i("tag", "isSupportHandle" + isSupportHandle);
		// Header fields come from the document only when the intent did not already supply them.
		if (!isHeaderFlag) {
			setTextViewText(R.id.bulletin_title, doc.getTitle());
			setTextViewText(R.id.bulletin_issueDate, doc.getSendDate());
			setTextViewText(R.id.bulletin_issuer_name, CommonMethodActivity.getCompanyNameForDifferent(this, doc.getCreator()));
			if (doc.isHasAttachments()) {
				((ImageView) findViewById(R.id.iv_att)).setVisibility(View.VISIBLE);
			}
			DocumentListUtil.setDocImportant(data.getImportantLevel(), (ImageView) findViewById(R.id.iv_import));
			DocumentListUtil.setDocSecret(data.getSecretLevel(), (TextView) findViewById(R.id.iv_secret));
	
		}
		// Requests the opinions with page -1 and the row count from preferences, defaulting to
		// 2000.
		service.getDocumentOpinions(getToken(), docID, currentMemberID, -1, getPreferceService().getRowCountOfPage(2000), new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowHandleOpinion>>(ctx, getBizURL(), getSessionHandler()) {

			@Override
			public void onSuccess(RentedexPageObject<RentedexFlowHandleOpinion> data) {
				flowOpinionAdapter.addListData(data.getList());
				// The section title carries the count; three opinions give the reply label
				// followed by "(3)".
				opinionAdapter.addSection(getString(R.string.common_menuReply) + "(" + flowOpinionAdapter.getCount() + ")", flowOpinionAdapter);
				elOpinion.setAdapter(opinionAdapter);
				elOpinion.ExpAllGrop();
			}
		});
		flowOpinionAdapter = new ArrayListAdapter<RentedexFlowHandleOpinion>(this) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Any recycled row is reused as is, and only empty slots inflate a new layout.
				if (convertView == null) {
					convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.common_reply_list_item, null);
					convertView.setTag("1");
				}
				final RentedexFlowHandleOpinion data = getItem(position);
				DocumentUtil.doOnDrawView(ShowDocumentActivity.this, data, convertView);
				//显示发文拟文信息处理意见
				DocumentUtil.setContentHint(ShowDocumentActivity.this, data, convertView,R.id.replyscon,getUserID(),ShowDocumentActivity.this.data.getCreator().getId());
				// Only opinions that have attachments get a click that opens their detail.
				jumpOipnionActivity(data, convertView);
				return convertView;
			}
		};
		//表单
		ShowContent showC = new ShowContent(this);
		// The form is keyed by document id, a fixed marker and docState, for example
		// 42#document#3. The call returns null when there is no form, which the check below relies
		// on.
		javascript = showC.showDocFormContent(doc.getContent(), R.id.ll_off_form, doc.getId() + "#document#"+docState);
		//内容
		showC.showContent(doc.getContent(), R.id.ll_off_content);
		// The template helper is created even without a form; its callback only records whether
		// sending is allowed.
		handlerUtile = new TemplateHandlerUtils(this, javascript, new TemplateHandlerUtils.CanSend() {
			
			public void send(boolean falg) {
				isSendForNOflow = falg;
			}
		});
		if (javascript != null) {
			// Form replies: command "1" shows an extended control, "4" opens the handling screen,
			// and "99" with a positive count shows a warning and calls fireNeedPerform; otherwise
			// it asks for the result again.
			javascript.setComTodo(new RunJavaScript.ComplieTodo() {
				public void todo(final LinkedHashMap<String, Object> aMap,final String fromS) {
					if (aMap != null) {
						if (aMap.get("command").toString().equals("1")) {
							handlerUtile.displayExControl(aMap);
						} else if(aMap.get("command").toString().equals("4")) {
								jumpHandlerActivity(fromS);

						} else if(aMap.get("command").toString().equals("99")) {
							int count = Integer.valueOf(aMap.get("count").toString());
							if (count > 0) {
								Toast.makeText(ShowDocumentActivity.this, "表单关联还未结束", Toast.LENGTH_SHORT).show();
								javascript.getWebView().loadUrl("javascript:fireNeedPerform()");
							} else {
								javascript.getWebView().loadUrl("javascript:getFormResultFromWebView()");
							}

						}
					}
				}
			});
		}
		//附件
		loadContent.addAttList(doc.getAttachments(), attAdapter);
		// Attachments and associated documents share one adapter, so they appear together in one
		// expandable list.
		loadContent.addAssList(doc.getAssociateDocuments(), doc.getId(), attAdapter);
	    elAtt.setAdapter(attAdapter);
		elAtt.ExpAllGrop();
		//增行信息
		docSuppAdapter.addListData(doc.getSupplementInformations());
		// All supplements sit in one section, which is expanded right away.
		suppAdapter.addSection(getString(R.string.common_menuSupplement), docSuppAdapter);
		elSupp.setAdapter(suppAdapter);
		elSupp.ExpAllGrop();

		}
	}
	/**
	 * 判断是否有查看权限
	 * @param doc
	 */
	private boolean isSupportView(RentedexDocument doc) {
		boolean z = false;
		if (!doc.isSupportView()) {
			String warn = "";
			 String[] content = getResources().getStringArray(R.array.document_isSupportView);
			 // View-denial types 1 to 6 map to array entries 0 to 5; type 4, for example, shows
			 // content[3]. Any other type shows an empty warning.
			 switch (doc.getCanNotViewType()) {
				   case 1:
				  	 	warn = content[0];
		                break;
				   case 2:
					   warn = content[1];
						break;
				   case 3:
					   warn = content[2];
						break;
				   case 4:
					   warn = content[3];
		                break;
				   case 5:
					   warn = content[4];
		                break;
				   case 6:
					   warn = content[5];
				      break;
			      }
				Toast.makeText(this, warn, Toast.LENGTH_LONG).show();
				// isRefresh is set before finish, and false is returned so the caller skips
				// rendering.
				isRefresh = true;
				finish();
			
		} else {
			z = true;
		}
		
		return z;
	}
	
	/**
	 * 初始化头部内容。
	 */
	private void setInitHeaderContent() {
		Intent intent = getIntent();
		String date = intent.getStringExtra("date");
		String name = intent.getStringExtra("name");
		String title = intent.getStringExtra("title");
		String isAtt = intent.getStringExtra("isAtt");
		// The header is filled only when all four extras are present. The date is cut to its first
		// 16 characters, so a 19-character timestamp loses its last 3.
		if (date != null && name != null && title != null && isAtt != null) {
			setTextViewText(R.id.bulletin_title, title);
			setTextViewText(R.id.bulletin_issueDate, date.substring(0, 16));
			setTextViewText(R.id.bulletin_issuer_name, name);
			DocumentListUtil.setDocImportant(intent.getIntExtra("importantLevel", -1), (ImageView) findViewById(R.id.iv_import));
			DocumentListUtil.setDocSecret(intent.getIntExtra("secretLevel", -1), (TextView) findViewById(R.id.iv_secret));
			// The attachment flag arrives as text and counts only when it equals "true".
			if (isAtt.equals("true")) {
				((ImageView) findViewById(R.id.iv_att)).setVisibility(View.VISIBLE);
			}
			isHeaderFlag = true;
		}
	}
	
	/**
	 * 跳转到进行处理的Activity
	 */
	private void jumpHandlerActivity(String fromS) {
		// Everything comes from the loaded data field, so this runs only after a document has
		// loaded; each caller is a form callback that exists only after loading.
		Intent intent = new Intent(showDocHandleAction);
		intent.putExtra("id", data.getId());
		intent.putExtra("nodeID", data.getCurrentNodeID());
		intent.putExtra("MemberID", data.getCurrentMemberID());
		intent.putExtra("needChoosePerson", data.isNeedChoosePerson() + "");
		intent.putExtra("doctype", data.getDocType());
		intent.putExtra("docNodeBytes", docNodeBytes);
		intent.putExtra("title", data.getTitle());
		intent.putExtra("handleState", data.getHandleState());
		// The form result text from the web view is forwarded unchanged.
		intent.putExtra("fromResult", fromS);
		try {
			// The whole document is serialized into the intent. If that fails, an error dialog is
			// shown and the handling screen is not opened.
			intent.putExtra("data", PropertyListUtils.propertyListToByte(data.saveToPropertyList()));
		} catch (OAInterfaceException e) {
			Log.i("error", "entity  to propertyList  error");
			ShowDifferentTypeDialog.createDialogByType(this, ShowDifferentTypeDialog.C_iDialogType_Prompt, getStringFromResources(R.string.common_error), getStringFromResources(R.string.document_flowConvertError), null);
			return;
		}
		intent.putExtra("currentNodeType", data.getCurrentNodeType());
		startActivity(intent);
	}

	/**
	 * 点击处理意见显示细节
	 * @param aData 
	 * @param v
	 */
	private void jumpOipnionActivity(final RentedexFlowHandleOpinion aData, View v) {
		if(aData.isHasAttachments()) {
			v.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					Intent intent = null;
					try {
						intent = PropertyListUtils.makeCallIntent("com.rentedex.mobile.android.flow.activity.SuppFlowActivity.RunACTION", aData.saveToPropertyList());
					} catch (OAInterfaceException e) {
						e.printStackTrace();
						ShowDifferentTypeDialog.createDialogByType(ShowDocumentActivity.this, ShowDifferentTypeDialog.C_iDialogType_Prompt, getStringFromResources(R.string.common_error), getStringFromResources(R.string.document_flowConvertError), null);
						return;
					}
					// Header fields come from the document, while the property list built above
					// carries the opinion itself.
					intent.putExtra("id", data.getId());
					intent.putExtra("title", data.getTitle());
					intent.putExtra("sendDate", data.getSendDate());
					intent.putExtra("creatorName", CommonMethodActivity.getCompanyNameForDifferent(ShowDocumentActivity.this, data.getCreator()));
					intent.putExtra("creatID", data.getCreator().getId());
					intent.putExtra("layoutType", 1);
					// 这个Activity是公文
					intent.putExtra("layoutOrigin", 1);
					// Passes the document's own attachment flag, not the opinion's.
					intent.putExtra("hasAttachments", ShowDocumentActivity.this.data.isHasAttachments());
	
					startActivity(intent);
		
				}});
		

		}
	}
	
	/**
	 * 设置增行信息的值
	 * @param data
	 */
	private void ondrawViewSuppItem(RentedexSupplementInformation data, View vv) {
		TextView tvcontent = (TextView) vv.findViewById(R.id.tv_suppinfo_content);
		tvcontent.setText(Html.fromHtml(((RentedexPlainContent) data.getContent()).getContent()));
		tvcontent.setText(((RentedexPlainContent) data.getContent()).getContent());
		TextView tvTiem = (TextView) vv.findViewById(R.id.tv_suppinfo_time);
		// The time is shown in list format through StringUtils.setListTime.
		tvTiem.setText(StringUtils.setListTime(data.getTime()));
	}

	private void showPopuWindow() {
		String[] buttons;
		// The labels are read on every call, but the popup is built only on the first call, so the
		// first labels stay.
		if (isServerA8){
			buttons = getResources().getStringArray(R.array.document_menuButtonForA8);
		} else {
			buttons = getResources().getStringArray(R.array.document_menuButton);
		}
		if (popUtils == null) {
			popUtils = new PopupWindowUtils(this);

			// Labels, icons and ids are matched by position: button i gets label i, icon i and id
			// i. The label array therefore needs the same order as these six ids.
			popUtils.addMenuButtons(buttons, new int[] { R.drawable.doc_form, R.drawable.common_content, R.drawable.att_menu, R.drawable.flownode, R.drawable.common_opinion, R.drawable.confernece_supplement }, new int[] { C_iMenuShow_docform, C_iMenuShow_content, C_iMenuShow_att, C_iMenuShow_docNode, C_iMenuShow_opinions, C_iMenuShow_addSupp });

			// Places the popup relative to the header container and the bottom bar.
			popUtils.setDisplayLoaction(R.id.ll_off_showPrent, R.id.ll_off_bottom);
		}
		popUtils.showPopupWindow();
	}

	public int getLevel() {
		return 5;
	}
	
}
