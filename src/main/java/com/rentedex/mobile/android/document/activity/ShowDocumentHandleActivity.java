/*
 * A screen for writing a handling opinion on a document that arrives as intent extras: the user
 * picks an attitude, adds attachments and submits through SADocumentService. onCreate reads the
 * extras and starts three async requests (common-use words, allowed operations, node permissions).
 * The operations fill the advanced menu and then, when handleState is 3, load a stored opinion
 * into the editor. A submit runs handleDocument, then docHandlerOpinion (which builds
 * opinionsHandler), then optional next-node selection, then doit (uploads), then commitHandler,
 * which toasts and calls toList. Advanced items either confirm and resubmit with a way code, or
 * open another activity whose returned bytes fill nodeData and flowNode and reset handNode and
 * handlesJQ for later submits.
 */
package com.rentedex.mobile.android.document.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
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
import com.rentedex.mobile.android.document.utils.DocumentHandleUtil;
import com.rentedex.mobile.android.selectnextnode.utile.SelectNextNodeUtile;
import com.rentedex.mobile.android.service.SACommonUseWordsService;
import com.rentedex.mobile.android.service.SADocumentService;
import com.rentedex.mobile.android.template.utils.TemplateUtils;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexCommonUseWords;
import com.rentedex.oainterface.mobile.common.entity.RentedexHandleOperationElement;
import com.rentedex.oainterface.mobile.common.entity.RentedexNodePermission;
import com.rentedex.oainterface.mobile.common.entity.RentedexRelativeRoleDesc;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocument;
import com.rentedex.oainterface.mobile.flow.entity.IRentedexFlowNodeHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinion;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinionForHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinion_Base;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNextNode;

import java.util.ArrayList;
import java.util.List;

public class ShowDocumentHandleActivity extends SABaseActivity {
	/**
	 * Way code for the temporary-save action: it skips the mandatory-opinion check and next-node
	 * selection, and docHandlerOpinion maps it to the save-temporarily attitude with wayOfHandle
	 * 0.
	 */
	private static final int C_iFlowHandleWay_ZC_todo = 20;

	private int doctype;// 公文类型
	private long aDocID;// 公文ID
	private int handleState;

	private long aMemberID;
	private String aNodeID;
	RentedexDocument document;
	List<RentedexCommonUseWords> commonuserwordsData;

	/**
	 * Serialized property-list bytes returned by the advanced activity in onActivityResult;
	 * sendGJActivity forwards them unchanged as the "data" extra, so they are null until the first
	 * return.
	 */
	byte[] nodeData;

	/**
	 * Request-type codes passed as the "handerType" extra to the advanced activity, one for each
	 * menu action that opens it.
	 */
	private static final int C_ipopHq = 10001;
	private static final int C_ipopZh = 10002;
	private static final int C_ipopJq = 10003;
	private static final int C_ipopCy = 10004;
	/**
	 * Id of the permission whose name equals the flow_notify string; it stays 0 if none matches
	 * and feeds the A8 person-choice check.
	 */
	private long ZHPermissionID;
	/**
	 * Compared with "true" in handleDocument to decide whether a next node must be chosen before
	 * submitting.
	 */
	private String needChoosePerson;
	/**
	 * Stays -1 when the extra is absent; the value 2 on a non-A8 server blocks menu operation 5.
	 */
	private int currentNodeType = -1;

	/**
	 * Becomes true once the editor has held text at a back press and is never reset, so later back
	 * presses keep asking for confirmation.
	 */
	private boolean returnShowDioag = false;
	/**
	 * Makes the over-limit prompt dialog appear only once per activity instance, while the counter
	 * keeps updating.
	 */
	private boolean isRemind = false;
	private TextView countTv = null;

	private TextView contentTv = null;

	private SADocumentService documentService;
	NodePermission nodePermission = new NodePermission();
	private List<ProssOperEntity> gjMenuList = new ArrayList<ProssOperEntity>();
	/**
	 * Read from the "fromResult" extra; when non-empty it is resolved into the form handle and
	 * also passed to SelectNextNodeUtile.
	 */
	private String formResult = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.officialdoc_process_activity);

		documentService = SADocumentService.getInstance();

		// Missing ids default to -1.
		aDocID = getIntent().getLongExtra("id", -1);
		aNodeID = getIntent().getStringExtra("nodeID");
		aMemberID = getIntent().getLongExtra("MemberID", -1);
		formResult = getIntent().getStringExtra("fromResult");
		document = new RentedexDocument();
		try {
			// The document must deserialize; on failure onCreate returns before listeners and
			// requests are set up, leaving the layout shown but inert.
			document.loadFromPropertyList(PropertyListUtils
					.byteToPropertyList(getIntent().getByteArrayExtra("data")));
		} catch (OAInterfaceException e1) {
			Log.v("error", "property to  entity error");
			return;
		}
		needChoosePerson = getIntent().getStringExtra("needChoosePerson");
		doctype = getIntent().getIntExtra("doctype", -1);
		handleState = getIntent().getIntExtra("handleState", 0);
		currentNodeType = getIntent().getIntExtra("currentNodeType", -1);
		// Click listeners are wired before init starts the async requests, so every tap routes
		// through defaultViewOnClickEvent.
		intiLayoutOnclick();
		init();
		countTv = (TextView) findViewById(R.id.tv_count);
		contentTv = (TextView) findViewById(R.id.edt_processDoc_content);
		contentTv.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				if (s != null) {
					int icount = s.toString().length();
					String input = getStringFromResources(R.string.flow_input);
					String words = getStringFromResources(R.string.flow_wordsNo);
					// Remaining characters are 500 minus the length: 120 typed characters show
					// input + 380 + words.
					countTv.setText(input + (500 - icount) + words);
					// Past 500 the counter shows the overflow in red instead: 512 characters show
					// 12.
					if (icount > 500) {
						String alreadyBeyond = getStringFromResources(R.string.flow_alreadyBeyond);
						String wordsNo = getStringFromResources(R.string.flow_wordsNo);
						countTv.setText(Html.fromHtml(alreadyBeyond
								+ "<font color=red>" + (icount - 500)
								+ "</font>" + wordsNo));
						if (!isRemind) {
							String more = getStringFromResources(R.string.flow_moreThan);
							String tip = getStringFromResources(R.string.common_tip);
							ShowDifferentTypeDialog.createDialogByType(
									ShowDocumentHandleActivity.this,
		/* int dialogType */ShowDifferentTypeDialog.C_iDialogType_Prompt,
		/* CharSequence title */tip,
		/* CharSequence message */more,
		/* DialogCallBack callBack */null);
							isRemind = true;
						}
					}
				}
			}
		});
	}

	private void init() {
		initLayoutByNodeID();
		initDocPermissionData();
	}

	/**
	 * 获取常用语与公文可用的操作
	 * 
	 */
	private void initLayoutByNodeID() {

		// Loaded asynchronously; commonuserwordsData stays null until onSuccess, and the
		// common-words tap passes whatever it holds at that moment.
		SACommonUseWordsService commonUseWordsService = SACommonUseWordsService
				.getInstance();
		commonUseWordsService.getCommonUseWords(getToken(),
				new AbsSADataProccessHandler<Void, Void, List<RentedexCommonUseWords>>(
						ShowDocumentHandleActivity.this, getBizURL(),
						getSessionHandler()) {
					@Override
					public void onSuccess(List<RentedexCommonUseWords> data) {
						commonuserwordsData = data;

					}

				});

		documentService
				.getDocumentOperates(
						getToken(),
						aDocID,
						aMemberID,
						new AbsSADataProccessHandler<Void, Void, List<RentedexHandleOperationElement>>(
								ShowDocumentHandleActivity.this, getBizURL(),
								getSessionHandler()) {
							@Override
							public void onSuccess(
									List<RentedexHandleOperationElement> data) {
								// A null operation list counts as no authority: a prompt is shown
								// and the activity finishes.
								if (data == null) {
									String authorityFail = getStringFromResources(R.string.flow_authorityFail);
									ShowDifferentTypeDialog
											.createDialogByType(
													ShowDocumentHandleActivity.this,
		/* int dialogType */ShowDifferentTypeDialog.C_iDialogType_Prompt,
		/* CharSequence title */getStringFromResources(R.string.common_tip),
		/* CharSequence message */authorityFail,
		/* DialogCallBack callBack */null);
									finish();
								} else {
									// setDocOperator turns the operations into integer codes;
									// setMenuItems maps 1 to 7 onto menu entries and ignores any
									// others.
									List<Integer> menuList = DocumentHandleUtil
											.setDocOperator(
													ShowDocumentHandleActivity.this,
													data);
									// 显示高级菜单中的条目
									setMenuItems(menuList);
									// The stored opinion is requested only after the menu is
									// built, and on success it replaces the editor text.
									loadStoreOpinion();
								}
							}
						});

	}

	private void loadStoreOpinion() {
		
 
		// Only a handleState extra of 3 triggers this; the default 0 skips it.
		if (handleState == 3) {
			documentService
					.getDocumentStoreOpinion(
							getToken(),
							aDocID,
							aMemberID,
							new AbsSADataProccessHandler<Void, Void, RentedexFlowHandleOpinion>(
									ShowDocumentHandleActivity.this,
									getBizURL(), getSessionHandler()) {
								@Override
								public void onSuccess(
										RentedexFlowHandleOpinion data) {
									if (data != null) {
										// Keeps the stored opinion and its associated documents in
										// ass, so the attachment dialog opened later starts from
										// them; showAssDoc lists the associated documents and
										// attachments in the list view.
										zcOpinione = data;
										if (zcOpinione != null)
											ass = zcOpinione.getAssociateDocuments();
										uploadFileDilag
												.showAssDoc(
														R.id.salist_docpross_vido,
														zcOpinione
																.getAssociateDocuments(),
														zcOpinione
																.getAttachments(),
														true);

										initEditerText();
										setRediolInit(zcOpinione.getAttitude());
									}

								}
							});

		}
	}

	private void initDocPermissionData() {
		documentService
				.getDocumentPermissions(
						getToken(),
						doctype,
						aDocID,
						new AbsSADataProccessHandler<Void, Void, List<RentedexNodePermission>>(
								ShowDocumentHandleActivity.this, getBizURL(),
								getSessionHandler()) {
							@Override
							public void onSuccess(
									List<RentedexNodePermission> data) {
								// nodePermission keeps the list for the advanced menu and for
								// sendGJActivity; getZHPermission then scans it for the notify
								// permission id.
								nodePermission.setList(data);
								getZHPermission();

								// canHQ becomes true only if some permission in data has the same
								// id as the document's current node permission.
								hasHQHandler(
										data,
										document.getCurrentNodePermission()
												.getId());
							}
						});
	}

	/** 设置按钮监听 */
	private void intiLayoutOnclick() {
		setTextViewOnClick(R.id.tv_docPross_useWord,
				getDefaultViewOnClickListenter());
		setLinearLayoutOnClick(R.id.ll_docPross_gaoji,
				getDefaultViewOnClickListenter());
		setLinearLayoutOnClick(R.id.ll_docPross_zcdb,
				getDefaultViewOnClickListenter());
		setLinearLayoutOnClick(R.id.ll_docPross_att,
				getDefaultViewOnClickListenter());
		setButtonOnClick(R.id.btn_docprocess_commit,
				getDefaultViewOnClickListenter());
		setButtonOnClick(R.id.btn_docprocess_back,
				getDefaultViewOnClickListenter());

	}

	@Override
	public void defaultViewOnClickEvent(int id, View v,
			View.OnClickListener aListener) {
		// The base handling runs first, then the view id picks the action.
		super.defaultViewOnClickEvent(id, v, aListener);
		switch (id) {
		case R.id.btn_docprocess_commit:// 处理公文
			// Way 0 is an ordinary submission whose attitude comes from the radio buttons.
			handleDocument(0);
			break;
		case R.id.btn_docprocess_back:
			showDialog();
			break;
		case R.id.tv_docPross_useWord:// 常用语
			DocumentHandleUtil.creatSingleDloig(
					ShowDocumentHandleActivity.this, commonuserwordsData,
					new DocumentHandleUtil.CallBack() {

						@Override
						public void doit(String whichButton) {

							TextView tv = (TextView) findViewById(R.id.edt_processDoc_content);
							tv.setText(tv.getText().toString() + whichButton);

						}
					});

			break;
		case R.id.ll_docPross_att:
			// Passes ass, which holds the stored opinion's associated documents or null if none
			// were loaded.
			uploadFileDilag.showUpLoadDilag(4, ass, 0);
			break;
		case R.id.ll_docPross_zcdb:// 暂存待办
			handleDocument(C_iFlowHandleWay_ZC_todo);
			break;
		case R.id.ll_docPross_gaoji:// 高级处理
			// nodePermission is created at construction, so in practice this checks whether the
			// permission request has succeeded yet.
			if (nodePermission == null || nodePermission.getList() == null) {
				ShowDifferentTypeDialog.createDialogByType(this,
		/* int dialogType */ShowDifferentTypeDialog.C_iDialogType_Prompt,
		/* CharSequence title */getStringFromResources(R.string.common_tip),
		/* CharSequence message */getStringFromResources(R.string.flow_handleAuthFail),
		/* DialogCallBack callBack */null);
			} else {
				showPopuWindow();
			}
			break;

		default:
			break;
		}
	}

	/** 显示dialog */
	private void showDialog() {

		// toString never yields null, so only an empty editor lets the back action finish without
		// asking.
		TextView tvContent = (TextView) findViewById(R.id.edt_processDoc_content);
		String content = tvContent.getText().toString();
		if (content != null && !"".equals(content)) {
			returnShowDioag = true;
		}
		if (returnShowDioag == false) {
			finish();

		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					ShowDocumentHandleActivity.this);
			dialog.setTitle(getStringFromResources(R.string.common_tip))
					.setMessage(getStringFromResources(R.string.flow_noSaved));
			dialog.setPositiveButton(getStringFromResources(R.string.common_sure),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					})
					.setNegativeButton(getStringFromResources(R.string.common_cancel),
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							dialog.dismiss();

						}
					}).show();
		}

	}

	private RentedexFlowHandleOpinion zcOpinione;

	UploadFileActivityUtils uploadFileDilag = new UploadFileActivityUtils(
			ShowDocumentHandleActivity.this, false, 0, 200);
	List<RentedexAssociateDocument> ass = null;
	List<RentedexRelativeRoleDesc> rolList = null;

	private void initEditerText() {
		if (zcOpinione != null) {
			String s = zcOpinione.getContent();
			if (s != null) {
				// Newlines become <br> before fromHtml, and toString drops the markup, so "a\nb"
				// comes back as two lines with tags removed and entities decoded.
				Spanned spanned = Html.fromHtml(s.replaceAll("\\n", "<br>"));
				setEditTextInit(spanned.toString());
			}
			setRediolInit(zcOpinione.getAttitude());
		}

	}

	boolean isFris = true;
	private boolean hasHqPermiss = false;
	private boolean canHQ = false;

	/**
	 * 回传数据给高级处理
	 * 
	 * @param id
	 *            高级处理回传不同的事件 用 不同的请求数据
	 */
	private void sendGJActivity(int id) {
		// Implicit action intent; the target receives nodeData, the serialized permissions,
		// doctype, handerType, hasHqPermiss, the current node id and the current node permission,
		// and its result comes back under request code 20001.
		Intent in = new Intent("com.rentedex.mobile.android.flow.HandlerNodeActivity.RunACTION");
		in.putExtra("data", nodeData);
		try {
			in.putExtra("permission",
					PropertyListUtils.propertyListToByte(nodePermission
							.saveToPropertyList()));
		} catch (OAInterfaceException e) {
			// If the permissions can't be serialized, a prompt is shown and nothing is started.
			Log.i("error", "entity   change to  propertyList error"
					+ e.toString());
			ShowDifferentTypeDialog.createDialogByType(this,
		/* int dialogType */ShowDifferentTypeDialog.C_iDialogType_Prompt,
		/* CharSequence title */getStringFromResources(R.string.common_tip),
		/* CharSequence message */getStringFromResources(R.string.flow_emptyAuthority),
		/* DialogCallBack callBack */null);
			return;
		}
		in.putExtra("doctype", doctype);
		in.putExtra("handerType", id);
		in.putExtra("hasHqPermiss", hasHqPermiss);
		in.putExtra("currentNodeID", aNodeID);
		try {
			in.putExtra(
					"currentNodePermission",
					PropertyListUtils.propertyListToByte(document
							.getCurrentNodePermission()
							.saveToPropertyList()));

		} catch (OAInterfaceException e) {
			// The same applies when the current node permission can't be serialized.
			Log.i("error", "entity  to propertyList  error");
			ShowDifferentTypeDialog.createDialogByType(this,
		/* int dialogType */ShowDifferentTypeDialog.C_iDialogType_Prompt,
		/* CharSequence title */getStringFromResources(R.string.common_error),
		/* CharSequence message */getStringFromResources(R.string.flow_nodeAuthObjConError),
		/* DialogCallBack callBack */null);
			return;
		}
		in.putExtra("requestmode", 1002);
		startActivityForResult(in, C_iRequestCode_FromOfSc_LoadData);

	}

	List<IRentedexFlowNodeHandle> handers = null;
	// 大于0的是高级处理中返回的事件
	private void handleDocument(int wayOfHandle) {
		// docHandlerOpinion rebuilds opinionsHandler on each call, so every submit starts from a
		// fresh opinion object.
		String content = docHandlerOpinion(wayOfHandle);
		// 如果设置意见必填，并且意见内容为空并且意见没有被高级处理隐藏时
		if (DocumentHandleUtil.mustOpinion && (content == null || "".equals(content)) 
				&& findViewById(R.id.edt_processDoc_content).getVisibility() == View.VISIBLE) {
			// 暂存待办不验证
			if(wayOfHandle != C_iFlowHandleWay_ZC_todo) {
				// 给出“必填处理意见”提示
				String mustInputView = getStringFromResources(R.string.flow_mustInputView);
				Toast.makeText(this, mustInputView, Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			if (content.length() > 500) {
				// 给出“最多只能输入500个字”提示
				String viewmost = getStringFromResources(R.string.flow_viewMost);
				Toast.makeText(this, viewmost, Toast.LENGTH_SHORT).show();
				closeWaitingDialog();
				return;
			}
		}

		// Built from flowNode as last parsed from the advanced activity's result, or from the
		// empty initial entity if none has returned.
		handers = setAdvHander();
		// Next-node selection applies only outside ways 20, 2, 9 and 3, while handNode is true and
		// needChoosePerson is "true": way 0 with both set goes to getChooseType, while way 3 goes
		// straight to doit.
		if (wayOfHandle != C_iFlowHandleWay_ZC_todo
				&& wayOfHandle != C_iFlowHandleWay_Stepback
				&& wayOfHandle != C_iFlowHandleWay_Cancel
				&& wayOfHandle != C_iFlowHandleWay_Finish && handNode == true
				&& needChoosePerson.equals("true")) {
			getChooseType();
		} else {
			doit(wayOfHandle);
		}
	}

	RentedexFlowHandleOpinionForHandle opinionsHandler = null;
	SelectNextNodeUtile selectUtils = null;

	private void getChooseType() {
		// 下一节点选择处理方式
		selectUtils = new SelectNextNodeUtile(
				2,
				ShowDocumentHandleActivity.this, aDocID, aNodeID, aMemberID,formResult);
		selectUtils.isNeedPerson(null,
				new SelectNextNodeUtile.CallBackGetNextNode() {

					@Override
					public void returnReloe(List<RentedexFlowNextNode> nextNode) {
						// The chosen next nodes go onto opinionsHandler; doit(-1) then reaches
						// commitHandler, where -1 falls to the generic success message.
						opinionsHandler.setNextNodes(nextNode);
						doit(-1);
					}

					@Override
					public void gotoSelectPerson() {
						// The person-choice result arrives later through onActivityResult, which
						// forwards it to selectUtils with an equivalent callback.
						selectUtils.nextNodeChoose();

					}
				});
	}

	private void doit(int wayOfHandle) {
		// Pending attachments upload first; the submission happens only inside returnAttID, so the
		// commit waits for the uploads.
		uploadFileDilag.upLoadAllFile(new UploadFileActivityUtils.CallBack_Moree() {
			@Override
			public void returnAttID(List<UpLoadItemEntity> listEntity) {
				if (listEntity != null) {
					// 返回附件集合
					List<Long> attIDs = new ArrayList<Long>();
					for (UpLoadItemEntity itemEntity : listEntity) {
						// Entries with id 0 are skipped and the rest are copied into a primitive
						// array: ids 5, 0 and 9 give {5, 9}.
						if (itemEntity.getId() != 0) {
							attIDs.add(itemEntity.getId());
						}
					}
					long[] attIDss = new long[attIDs.size()];
					int i = 0;
					for (Long iid : attIDs) {
						attIDss[i] = iid;
						i++;
					}
					opinionsHandler.setAttIDs(attIDss);
				}
				// Runs even when listEntity is null, in which case no attachment ids are set.
				commitHandler(wayOfHandle);
			}

			@Override
			public void returnAssList(List<RentedexAssociateDocument> listEntity) {
				opinionsHandler.setAssociateDocuments(listEntity);
			}
		});
	}

	private void commitHandler(final int wayOfHandle) {
		// A null handler list is replaced by an empty one before sending.
		if (handers == null) {
			handers = new ArrayList<IRentedexFlowNodeHandle>();
		}
		String dataProcessing = getStringFromResources(R.string.flow_dataHandling);
		showWaitingDialog("", dataProcessing, 1);
		Log.v("cccccc", "    " + opinionsHandler.getAttitude() + "   ");
		// The success message depends on the way code: 9 cancel, 3 finish, 2 rollback, 20
		// temporary save, and anything else (0 or -1) generic.
		documentService.handleDocument(getToken(), aDocID, aMemberID,
				opinionsHandler, handers,
				new AbsSADataProccessHandler<Void, Void, Boolean>(
						ShowDocumentHandleActivity.this, getBizURL(),
						getSessionHandler()) {

					@Override
					public void onSuccess(Boolean data) {

						String mess;
						// A false result shows the failure message, which still goes through
						// showToast and therefore toList.
						if (data) {
							switch (wayOfHandle) {
							case 9:
								mess = getStringFromResources(R.string.flow_cancel_success);
								break;
							case 3:
								mess = getStringFromResources(R.string.flow_finish_success);
								break;
							case 2:
								mess = getStringFromResources(R.string.doc_rollback_success);
								break;
							case 20:
								mess = getStringFromResources(R.string.flow_zcdb_success);
								break;
							default:
								mess = getStringFromResources(R.string.flow_handleSuccess);
								break;
							}
						} else {
							mess = getStringFromResources(R.string.flow_handleFailed);
						}
						showToast(mess);

					}

					@Override
					public void handlerError(OAInterfaceException e) {
						super.handlerError(e);
						// Error code -1 shows the service message and, through showToast, also
						// calls toList; other codes get only the base handling.
						if(e.getErrcode() == -1) {
							showToast(e.getServiceMsg());
						}
					}
				});
	}

	/**
	 * Every toast sent through here ends with toList, so both success and failure messages leave
	 * this screen.
	 */
	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		toList();
	}

	private List<IRentedexFlowNodeHandle> setAdvHander() {
		List<IRentedexFlowNodeHandle> flowNodeHanders = CreatNewNodeUtil
				.getFlowNodeHandle(flowNode, aNodeID, getServerType());
		return flowNodeHanders;
	}

	/**
	 * @返回 意见 获取意见 与附件
	 * */
	private String docHandlerOpinion(int wayOfHandle) {
		// A fresh opinion object is created and kept in the field, because doit and commitHandler
		// add attachments and next nodes to it later.
		opinionsHandler = new RentedexFlowHandleOpinionForHandle();

		TextView tvContent = (TextView) findViewById(R.id.edt_processDoc_content);
		String content = tvContent.getText().toString();
		opinionsHandler.setContent(content == null ? "" : content);

		// 暂存待办
		if (wayOfHandle == C_iFlowHandleWay_ZC_todo) {

			// Temporary save sends wayOfHandle 0 with its own attitude constant, so the server
			// tells it apart from a plain submission by attitude alone.
			opinionsHandler.setAttitude(RentedexFlowHandleOpinion_Base.C_iFlowHandleAttitude_SaveTemporarilyTodo);
			opinionsHandler.setWayOfHandle(0);
					
		} else if (wayOfHandle == 6) {
			opinionsHandler.setAttitude(6);
			opinionsHandler.setWayOfHandle(6);
		} else if (wayOfHandle == 7) {
			opinionsHandler.setAttitude(7);
			opinionsHandler.setWayOfHandle(7);
		} else {
			// Other codes, such as 0, 2, 3 and 9, keep their way and take the attitude from the
			// radio buttons.
			opinionsHandler.setAttitude(getRaplayAttitude());
			opinionsHandler.setWayOfHandle(wayOfHandle);
		}
		if (formResult != null && !"".equals(formResult)) {
			// Only a non-empty form result is resolved and attached as the form handle.
			opinionsHandler.setFormHandle(TemplateUtils.ResolveFromRsult(formResult));
		}

		return content;
	}

	/**
	 * 获取行文 公文的 态度 ：同意 不同意 暂无
	 * 
	 * @return 1、同意 2、不同意 0、暂无 -1、未启用态度
	 */
	private int getRaplayAttitude() {
		// Starts at 0, so with attitudes enabled and no button checked the result is 0; a
		// DocumentHandleUtil.att value of -1 returns -1 without reading the buttons.
		int attu = 0;
		if (DocumentHandleUtil.att != -1) {
			if (radioButtonIsChecke(R.id.rdb_processDoc_adu_agree)) {
				attu = 1;
			} else if (radioButtonIsChecke(R.id.rdb_processDoc_adu_unagree)) {
				attu = 2;
			} else if (radioButtonIsChecke(R.id.rdb_processDoc_adu_rad)) {
				attu = 0;
			}
		} else {
			attu = -1;
		}

		return attu;
	}

	private boolean radioButtonIsChecke(int id) {
		RadioButton rb = (RadioButton) findViewById(id);
		return rb.isChecked();
	}

	/** 按钮的 高级处理 */
	private void showPopuWindow() {
		// Labels follow the gjMenuList order, so the clicked index maps back to the same entry and
		// its operation id.
		String[] operName = new String[gjMenuList.size()];
		for (int i = 0; i < gjMenuList.size(); i++) {
			operName[i] = gjMenuList.get(i).getOperName();
		}

		AlertDialog di = null;
		di = new AlertDialog.Builder(ShowDocumentHandleActivity.this)
				.setTitle(getStringFromResources(R.string.document_handleAdvance))
				.setItems(operName, new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						forwordAction(gjMenuList.get(which).getOperId());

					}
				})
				.setNegativeButton(getStringFromResources(R.string.common_cancel),
						new AlertDialog.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		di.show();

	}

	/**
	 * @param type
	 *            高级菜单条目的操作ID（见 setMenuItems）
	 */
	private static final int C_iFlowHandleWay_Stepback = 2;
	private static final int C_iFlowHandleWay_Finish = 3;
	private static final int C_iFlowHandleWay_Cancel = 9;

	/**
	 * Operation ids come from setMenuItems: 1, 2 and 8 (rollback, finish, cancel) go through a
	 * confirmation, while 4, 6 and 7 open the advanced activity with the Jq, Zh and Cy codes.
	 */
	private void forwordAction(int type) {
		switch (type) {
		case 1:
			handleQueryDialog(C_iFlowHandleWay_Stepback);
			break;
		case 2:
			handleQueryDialog(C_iFlowHandleWay_Finish);
			break;
		case 4:
			sendGJActivity(C_ipopJq);
			break;
		case 5:
			// Checks run in order: a non-A8 server with node type 2 gets a prompt; A8 with a
			// non-empty handlesJQ from the last advanced return gets a toast; otherwise canHQ
			// opens the advanced activity, and failing that a prompt is shown.
			if (!"A8".equals(getServerType()) && currentNodeType == 2) {
				ShowDifferentTypeDialog.createDialogByType(this,
		/* int dialogType */ShowDifferentTypeDialog.C_iDialogType_Prompt,
		/* CharSequence title */getStringFromResources(R.string.common_tip),
		/* CharSequence message */getStringFromResources(R.string.doc_isMorePeople),
		/* DialogCallBack callBack */null);
			} else if ("A8".equals(getServerType()) && handlesJQ != null
					&& handlesJQ.size() > 0) {
				Toast.makeText(getApplicationContext(), getStringFromResources(R.string.doc_markLater),
						Toast.LENGTH_SHORT).show();
			} else if (canHQ) {
				sendGJActivity(C_ipopHq);
			} else {
				String nodedelete = getStringFromResources(R.string.doc_nodedelete);
				ShowDifferentTypeDialog.createDialogByType(this,
		/* int dialogType */ShowDifferentTypeDialog.C_iDialogType_Prompt,
		/* CharSequence title */getStringFromResources(R.string.common_tip),
		/* CharSequence message */nodedelete,
		/* DialogCallBack callBack */null);

			}
			break;
		case 6:
			sendGJActivity(C_ipopZh);
			break;
		case 7:
			sendGJActivity(C_ipopCy);
			break;
		case 8:
			handleQueryDialog(C_iFlowHandleWay_Cancel);
			break;
		}
	}

	/** 高级处理操作的确认对话框 */
	private void handleQueryDialog(final int wayOfHandle) {
		// Only ways 2, 3 and 9 reach here; any other code would leave the title and message empty.
		String title = "";
		String message = "";
		switch (wayOfHandle) {
		case C_iFlowHandleWay_Stepback:
			title = getStringFromResources(R.string.document_rollback);
			message = getStringFromResources(R.string.document_rollback_sure);
			break;
		case C_iFlowHandleWay_Finish:// 结束处理
			title = getStringFromResources(R.string.document_finish);
			message = getStringFromResources(R.string.document_finish_sure);
			break;
		case C_iFlowHandleWay_Cancel:
			title = getStringFromResources(R.string.document_cancel);
			message = getStringFromResources(R.string.document_cancel_sure);
			break;

		}
		// On confirmation the way code goes through the same validation and submission as the
		// commit button.
		ShowDifferentTypeDialog.createDialogByType(this,
		/* int dialogType */ShowDifferentTypeDialog.C_iDialogType_Confirm,
		/* CharSequence title */title,
		/* CharSequence message */message,
				new ShowDifferentTypeDialog.DialogCallBack() {
					@Override
					public void dialogToDo(int whichButton) {
						handleDocument(wayOfHandle);
					}
				});
	}

	/** 设置高级处理菜单显示 
	 * @param menuList */

	private void setMenuItems(List<Integer> menuList) {
		// Codes map to operation ids 1→5 (and set hasHqPermiss), 2→7, 3→6, 4→4, 5→8, 6→1 and 7→2;
		// unknown codes add nothing, and entries are appended without clearing the list.
		for (Integer integer : menuList) {
			ProssOperEntity item = null;
			switch (integer) {
			case 1:
				item = new ProssOperEntity(5,
						getString(R.string.document_readMark));
				hasHqPermiss = true;
				break;
			case 2:
				item = new ProssOperEntity(7,
						getString(R.string.document_read));
				break;
			case 3:
				item = new ProssOperEntity(6,
						getString(R.string.document_notify));
				break;
			case 4:
				item = new ProssOperEntity(4,
						getString(R.string.document_addMark));
				break;
			case 5:
				item = new ProssOperEntity(8,
						getString(R.string.document_cancel));
				break;
			case 6:
				item = new ProssOperEntity(1,
						getString(R.string.document_rollback));
				break;
			case 7:
				item = new ProssOperEntity(2,
						getString(R.string.document_finish));
				break;
			}
			if(item != null) {
				gjMenuList.add(item);
			}
		}
		
		
		// INVISIBLE hides the advanced entry but keeps its layout space.
		if (gjMenuList == null || gjMenuList.size() == 0) {
			findViewById(R.id.ll_docPross_gaoji).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.ll_docPross_gaoji).setVisibility(View.VISIBLE);
		}
	}

	static final int C_iRequestCode_FromOfSc_LoadData = 20001;

	/**
	 * 保存高级处理返回的节点数据，并处理下一节点选择与附件的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case C_iRequestCode_FromOfSc_LoadData:
			if (data != null) {
				// The returned bytes replace nodeData and are parsed straight away; resultCode
				// isn't read, and a null intent leaves the earlier data in place.
				nodeData = data.getByteArrayExtra("data");
				getHanderNodeReturnHQNode();
			}

			break;

		default:
			break;
		}
		// Every result goes to selectUtils once it exists and to the upload helper, whatever the
		// request code.
		if (selectUtils != null) {
			selectUtils.onActivityResult(requestCode, resultCode, data,
					new SelectNextNodeUtile.CallBackGetNextNode() {

						@Override
						public void returnReloe(List<RentedexFlowNextNode> nextNode) {
							// Same path as in getChooseType: set the next nodes and submit with
							// way -1.
							opinionsHandler.setNextNodes(nextNode);
							doit(-1);
						}

						@Override
						public void gotoSelectPerson() {
						}
					});
		}
		uploadFileDilag.onActivityResult(R.id.salist_docpross_vido,
				requestCode, resultCode, data, new UploadFileActivityUtils.CallBack_One() {
					@Override
					public void returnAttID(UpLoadItemEntity att) {
					}
					@Override
					public void returnAssID(
							List<RentedexAssociateDocument> list) {
					}
				});
	}

	/**
	 * Starts as an empty entity and handNode starts true, so next-node selection applies until an
	 * advanced return recomputes it.
	 */
	SARentedexFlowNode flowNode = new SARentedexFlowNode();
	boolean handNode = true;
	List<SaRentedexNodeItem> handlesJQ;
	List<SaRentedexNodeItem> handlesHQ;
	private void getHanderNodeReturnHQNode() {
		try {
			// On a parse failure a toast is shown, and handlesJQ and handNode keep their previous
			// values.
			flowNode.loadFromPropertyList(PropertyListUtils
					.byteToPropertyList(nodeData));
		} catch (OAInterfaceException e) {
			Log.i("error", "proptyList to  entity error" + e.toString());
			Toast.makeText(getApplicationContext(), getStringFromResources(R.string.flow_dataConvertError),
					Toast.LENGTH_SHORT).show();
			return;
		}
		handlesJQ = CreatNewNodeUtil.getJQNode(flowNode);
		// The A8 check uses the notify permission id, while the other path uses the current node
		// id.
		if ("A8".equals(getServerType())) {
			handNode = CreatNewNodeUtil.IsNeedChoosePersonForA8(flowNode,
					ZHPermissionID);
		} else {
			handNode = CreatNewNodeUtil.IsNeedChoosePersonForA6(flowNode,
					aNodeID);
		}
	}

	private void getZHPermission() {
		if (nodePermission != null && nodePermission.getList() != null) {
			for (RentedexNodePermission p : nodePermission.getList()) {
				// The match is against the localized string, and if several names match the last
				// one wins.
				String notifyName = getStringFromResources(R.string.flow_notify);
				if (notifyName.equals(p.getName())) {
					ZHPermissionID = p.getId();
				}
			}
		}
	}

	private void hasHQHandler(List<RentedexNodePermission> data, long id) {
		if (data == null) {
			canHQ = false;
			return;
		}
		// The result depends only on id equality, so a null list and a list with no matching id
		// both give false.
		for (RentedexNodePermission p : data) {
			if (p.getId() == id) {
				canHQ = true;
				return;
			}
		}
		canHQ = false;
	}

	private void setRediolInit(int type) {

		// Attitudes 0, 1 and 2 check the matching button; any other value, such as -1, leaves the
		// radio group as it was.
		switch (type) {
		case 0:// 暂无
			 RadioButton radioButton3 = (RadioButton)
			 findViewById(R.id.rdb_processDoc_adu_rad);
			 radioButton3.setChecked(true);
			break;
		case 1:// 同意
			RadioButton radioButton = (RadioButton) findViewById(R.id.rdb_processDoc_adu_agree);
			radioButton.setChecked(true);
			break;
		case 2:// 不同意
			RadioButton radioButton2 = (RadioButton) findViewById(R.id.rdb_processDoc_adu_unagree);
			radioButton2.setChecked(true);
			break;
		}
	}

	private void setEditTextInit(String content) {
		EditText editText = (EditText) findViewById(R.id.edt_processDoc_content);
		editText.setText(content);
	}

	/**
	 * 只有点击返回键 才有弹出是否返回的提示
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is diverted to showDialog, so leaving with unsaved text asks for
		// confirmation first; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
