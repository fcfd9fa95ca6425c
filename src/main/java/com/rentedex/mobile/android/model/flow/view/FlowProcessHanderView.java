/*
 * Provides the bottom action bar of a collaboration or official-document detail page. init
 * inflates the layout and wires two tap areas. The process area calls the host's
 * handlerProcess(0); the "more" area opens an ActionSheetDialog built by getProcessData.
 * setButtonData must be called before taps: it stores the operation map, state, business object
 * and script bridge, and sets which areas show from the support, red-attachment, lock and
 * operation flags. A menu choice may open forwarding, send email, or toggle signature buttons
 * through RunJavaScript. Other choices lock the workflow through WorkflowUtils on servers 5.1.3 or
 * later, then pass a handle type to the host activity.
 */
package com.rentedex.mobile.android.model.flow.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.collaboration.vo.MCollaboration;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.content.MContent;
import com.rentedex.apps.m1.common.vo.workflow.MHandleOperationElement;
import com.rentedex.apps.m1.edoc.vo.MEdocSummary;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.form.RunJavaScript;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.edoc.EdocShowActivity;
import com.rentedex.mobile.android.model.flow.FlowForwardActivity;
import com.rentedex.mobile.android.model.flow.FlowShowActivity;
import com.rentedex.mobile.android.model.flow.utile.EmailSender;
import com.rentedex.mobile.android.model.gesture.view.ActionSheetDialog;
import com.rentedex.mobile.android.model.workflow.utils.WorkflowUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlowProcessHanderView extends LinearLayout implements View.OnClickListener {

	private LayoutInflater mInflater = null;// 填充View

	private int state;// 用于记录TabPage节点状态
	/**
	 * Keyed by MHandleOperationElement constants; a key's presence decides whether its menu item
	 * appears, and its description is used as the item label.
	 */
	private Map<Integer, MHandleOperationElement> mmapOperstion;
	private MCollaboration collaboration; // 协同对象
	private MEdocSummary edoc; // 公文对象
	/**
	 * Starts true. It is cleared when the collaboration does not support handling or is locked,
	 * and then the step back, stop, cancel and sign items are left out.
	 */
	private boolean isSupport = true;
	// 表单设置了红色附件内容
	private boolean isFormSetRed;
	private LinearLayout mMoreView; // 底部更多选择窗口
	private RelativeLayout mProcessView; // 处理底部View

	/**
	 * Root of the inflated layout; setLockView looks up its child views here.
	 */
	private View vFastHandler = null;

	private TextView tvUnsupport;

	private Context context;

	/**
	 * These menu type codes share one switch in onClick with 1, 2, 12, 13 and 37, so they must
	 * stay distinct from those values.
	 */
	private final static int C_iProcess_zhuanq = 1010;	// 显示签章按钮

	private final static int C_iProcess_shanq = 1011;	 // 显示删除签章按钮

	private RunJavaScript javascript;

	/**
	 * One code string is appended each time cancel, step back or stop is chosen. The list is never
	 * cleared and is exposed through getProcessHandleList.
	 */
	private List<String> handleNodeList = new ArrayList<String>();

	public FlowProcessHanderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public FlowProcessHanderView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * 设置按钮数据
	 */
	public void setButtonData(Map<Integer, MHandleOperationElement> mmapOperstion, int state, Object obj,
							  RunJavaScript javascript) {
		// A null map ignores the whole call. An obj of another type leaves any earlier
		// collaboration or edoc in place.
		if (null != mmapOperstion) {
			this.mmapOperstion = mmapOperstion;
			this.state = state;
			if (obj instanceof MCollaboration) {
				collaboration = (MCollaboration) obj;
			} else if (obj instanceof MEdocSummary) {
				edoc = (MEdocSummary) obj;
			}
			this.javascript = javascript;
			if (collaboration != null) {
				if (!collaboration.isSupportHandle()) {
					mProcessView.setVisibility(INVISIBLE);
					isSupport = false;
				}
			}
			if (null!=collaboration && collaboration.isFormSetRed()) {
				// Requires the flagged collaboration to have at least one content item, since the
				// first one is read without a size check.
				MContent mcontent=collaboration.getContent().get(0);
				if (mcontent.getHasRedAttContent()!=null) {
					isFormSetRed=true;
				}
			}
			// When locked, the process area becomes a forward button if forwarding is allowed;
			// otherwise both areas are hidden. Either way the handling items are disabled.
			if (isNeedCheckLock()) {
				if (collaboration.isCanForward()) { // 有转发权限
					mProcessView.setVisibility(VISIBLE);
					setLockView();
				} else { // 无转发权限
					mProcessView.setVisibility(GONE);
					mMoreView.setVisibility(GONE);
				}
				isSupport = false;
			}
			// The "more" area is hidden when the map has none of step back, cancel, stop or sign,
			// and also has no forward key or forwarding is not allowed on a FlowShowActivity.
			if (!mmapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_StepBack) && !mmapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Cancel)
					&& (!mmapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Forward) || (context instanceof FlowShowActivity && !collaboration.isCanForward()))
					&& !mmapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_StepStop) && !mmapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Sign)) {
				mMoreView.setVisibility(GONE);
				if (context instanceof EdocShowActivity) {
					mMoreView.setVisibility(GONE);
				}
			}
			// A red-attachment form that cannot be handled shows only the unsupported label.
			if ((null == collaboration || !collaboration.isSupportHandle()) && isFormSetRed) {
				mProcessView.setVisibility(GONE);
				mMoreView.setVisibility(GONE);
				tvUnsupport.setVisibility(VISIBLE);
			}
			if (!isSupport && mMoreView.getVisibility() == VISIBLE) {
				if (mmapOperstion.size() == 1) {
				}
			}
		}

	}

	/**
	 * 表单不支持的显示方式
	 */
	public void setUnSupport() {
		// Can be called on its own; it overrides whatever setButtonData chose and sets the
		// unsupported text.
		mProcessView.setVisibility(GONE);
		mMoreView.setVisibility(GONE);
		tvUnsupport.setVisibility(VISIBLE);
		tvUnsupport.setText(context.getString(R.string.coll_canNotSupport_Send));
	}

	private void init() {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and then added at full width and content height.
		vFastHandler = mInflater.inflate(R.layout.view_flow_process, null);
		mProcessView = (RelativeLayout) vFastHandler.findViewById(R.id.ll_flow_process_attitude_result);
		mMoreView = (LinearLayout) vFastHandler.findViewById(R.id.ll_flow_show_moreselect);
		addView(vFastHandler, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mProcessView.setOnClickListener(this);

		mMoreView.setOnClickListener(this);
		tvUnsupport = (TextView) vFastHandler.findViewById(R.id.tv_flow_show_notsupport);
	}

	/**
	 * One menu entry: its display label and the type code that onClick switches on.
	 */
	class processEn {
		private String name;
		private int type;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}

	/**
	 * Parallel arrays: index i of the names and of the codes describe the same menu entry.
	 */
	class ProcessData {
		private String[] sArr;

		public String[] getsArr() {
			return sArr;
		}

		public void setsArr(String[] sArr) {
			this.sArr = sArr;
		}

		public int[] getiArr() {
			return iArr;
		}

		public void setiArr(int[] iArr) {
			this.iArr = iArr;
		}

		private int[] iArr;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_flow_process_attitude_result:

				// Only the two detail activities are handled; other host contexts ignore the tap.
				// setLockView replaces this listener with forwarding.
				if (context instanceof FlowShowActivity) {
					((FlowShowActivity) context).handlerProcess(0);
				}else if(context instanceof EdocShowActivity){
					((EdocShowActivity)context).handlerProcess(0);
				}
				break;
			case R.id.ll_flow_show_moreselect:
				// Rebuilt on every tap, so the menu reflects the current map, state and lock.
				final ProcessData data = getProcessData();
				ActionSheetDialog dialog = new ActionSheetDialog(((BaseActivity) context));
				dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);
				for (String sArr : data.getsArr()) {
					dialog.addSheetItem(sArr, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							// The item index is shifted down by one to read the codes array, so
							// the first item (which = 1) reads iArr[0].
							switch (data.getiArr()[which - 1]) {
								case 1: {
									Intent intent = new Intent();
									// Forwarding casts the context to FlowShowActivity. It opens
									// FlowForwardActivity with the summary and affair IDs and
									// docID -1, using request code 1111.
									intent.setClass(((FlowShowActivity) context), FlowForwardActivity.class);
									intent.putExtra("summaryID", collaboration.getSummaryID());
									intent.putExtra("affireID", collaboration.getAffairID());
									intent.putExtra("docID", -1);
									((FlowShowActivity) context).startActivityForResult(intent, 1111);
									break;
								}
								case 2: {
									// Each lock-based choice records its code string right after
									// lockFlow starts, so the string is stored even if the lock
									// later fails. Cancel (2) locks with 9, step back (12) with 2,
									// and stop (13) with 3.
									lockFlow(9);
									handleNodeList.add("12");
								}
									break;
								case 12:
									lockFlow(2);
									handleNodeList.add("9");
									break;
								case 13: {
									lockFlow(3);
									handleNodeList.add("11");
								}
									break;
								case 37: {
									redirectEmail((FlowShowActivity) context);
								}
								break;
								case C_iProcess_zhuanq: {
									// Signing is allowed only when the host's getFlowViewType()
									// returns 1. Otherwise a warning suited to the host type is
									// shown; a null javascript bridge silently does nothing.
									boolean isvalid = false;
									String warn = "";
									if (context instanceof FlowShowActivity) {
										if (((FlowShowActivity) context).getFlowViewType() == 1) {
											isvalid = true;
										}
										warn = "移动端仅支持在正文中签章";
									}
									if (context instanceof EdocShowActivity) {
										if (((EdocShowActivity) context).getFlowViewType() == 1) {
											isvalid = true;
										}
										warn = "移动端仅支持在公文文单中签章";
									}
									if (isvalid) {
										if (javascript != null) {
											javascript.showSignatureButton();
										}
									} else {
										((ActionBarBaseActivity) context).sendNotifacationBroad(warn);
									}
								}
									break;
								case C_iProcess_shanq: {
									// Same check as the sign case, but shows the remove-signature
									// button instead.
									boolean isvalid = false;
									String warn = "";
									if (context instanceof FlowShowActivity) {
										if (((FlowShowActivity) context).getFlowViewType() == 1) {
											isvalid = true;
										}
										warn = "移动端仅支持在正文中签章";
									}
									if (context instanceof EdocShowActivity) {
										if (((EdocShowActivity) context).getFlowViewType() == 1) {
											isvalid = true;
										}
										warn = "移动端仅支持在公文文单中签章";
									}
									if (isvalid) {
										if (javascript != null) {
											javascript.showRemoveSignatureButton();
										}
									} else {
										((ActionBarBaseActivity) context).sendNotifacationBroad(warn);
									}
								}
									break;
								default:
									break;
							}
						}
					});
				}
				dialog.show();

				break;

			default:
				break;
		}
	}

	protected void redirectEmail(Activity activity) {
		String subject = collaboration.getTitle();
		List<MContent> contentList = collaboration.getContent();
		// With no content there is nothing to email, so the call returns without showing anything.
		if (null == contentList || contentList.size() <= 0) {
			return;
		}
		EmailSender.getInstance().showContent(subject, contentList.get(0), activity);
	}

	private void lockFlow(final int handleType) {
		// Servers below 5.1.3 skip locking and hand the type straight to the page.
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") < 0) {
			// 版本太低，不支持checkLock
			handleFlow(handleType);
		} else {
			long summaryId = -1;
			long affairId = -1;
			BaseActivity activity = null;
			// Collaborations supply summary and affair IDs; edocs use the edoc ID as the summary
			// ID. Any other host passes -1, -1 and a null activity.
			if (context instanceof FlowShowActivity) {
				summaryId = collaboration.getSummaryID();
				affairId = collaboration.getAffairID();
				activity = ((FlowShowActivity) context);
			} else if (context instanceof EdocShowActivity) {
				summaryId = edoc.getEdocID();
				affairId = edoc.getAffairID();
				activity = ((EdocShowActivity) context);
			}
			WorkflowUtils.lockWorkflowProcess(summaryId, affairId, handleType, activity, new WorkflowUtils.IWorkflowLock() {

				@Override
				public void lockResult(MResultMessage result) {

					// The page acts only on a successful lock; a failed result and lockError both
					// do nothing.
					if (result.isSuccess())
						handleFlow(handleType);
				}

				@Override
				public void lockError() {

				}
			});
		}
	}

	/**
	 * 将处理类型交给当前页面处理
	 */
	private void handleFlow(final int handleType) {
		// Passes codes 2, 3 and 9 to the host's handlerProcess and ignores others. For example,
		// the cancel item locks with 9 and ends in handlerProcess(9).
		switch (handleType) {
			case 2: {
				if (context instanceof FlowShowActivity) {
					((FlowShowActivity) context).handlerProcess(2);
				}else if(context instanceof EdocShowActivity){
					((EdocShowActivity)context).handlerProcess(2);
				}
			}
			break;
			case 3: {
				if (context instanceof FlowShowActivity) {
					((FlowShowActivity) context).handlerProcess(3);
				}else if(context instanceof EdocShowActivity){
					((EdocShowActivity)context).handlerProcess(3);
				}
			}
			break;
			case 9: {
				if (context instanceof FlowShowActivity) {
					((FlowShowActivity) context).handlerProcess(9);
				} else if (context instanceof EdocShowActivity) {
					((EdocShowActivity) context).handlerProcess(9);
				}
			}
			break;
			default:
				break;
		}
	}

	/**
	 * 获取处理数据源
	 */
	private ProcessData getProcessData() {
		ProcessData processData = new ProcessData();
		ArrayList<processEn> list = new ArrayList<processEn>();

		// 正在处理状态
		switch (state) {
			// Only state 3 yields items; any other state gives empty arrays and an empty dialog.
			case 3: {
				processEn en = null;
				processEn en0=null;

				// 转发
				if (mmapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Forward)) {
					// Forward needs both the map key and forwarding rights, so edocs never get it.
					// The email item is offered only together with forward.
					if (collaboration != null && collaboration.isCanForward()) {
						en0 = new processEn();
						// Servers below 5.6.0 use the local label; newer ones use the server's
						// description.
						if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") < 0) {

							en0.setName(context.getString(R.string.flow_forward));

						} else {
							en0.setName(mmapOperstion.get(MHandleOperationElement.C_iHandleOperation_Forward)
									.getDescription());

						}
						en0.setType(1);
						list.add(en0);
						// 邮件转发
						if(mmapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_ToMail)){
							en0=new processEn();
							en0.setName(context.getString(R.string.flow_detail_redirect_email));
							en0.setType(37);
							list.add(en0);
						}
					}
				}

				// Step back, stop, cancel and sign also need handling support and no lock.
				if (mmapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_StepBack)
						&& isSupport && !isNeedCheckLock()) {
					en = new processEn();
					en.setName(mmapOperstion.get(MHandleOperationElement.C_iHandleOperation_StepBack).getDescription());
					en.setType(12);
					list.add(en);
				}
				if (mmapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_StepStop) &&
						isSupport && !isNeedCheckLock()) {
					en = new processEn();
					en.setName(mmapOperstion.get(MHandleOperationElement.C_iHandleOperation_StepStop).getDescription());
					en.setType(13);
					list.add(en);
				}

				if (mmapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Cancel) &&
						isSupport && !isNeedCheckLock()) {
					en = new processEn();
					en.setName(mmapOperstion.get(MHandleOperationElement.C_iHandleOperation_Cancel).getDescription());
					en.setType(2);
					list.add(en);
				}
				if (mmapOperstion.containsKey(MHandleOperationElement.C_iHandleOperation_Sign) &&
						isSupport && !isNeedCheckLock()) {
					en0 = new processEn();
					en0.setName(mmapOperstion.get(MHandleOperationElement.C_iHandleOperation_Sign)
							.getDescription());
					en0.setType(C_iProcess_zhuanq);
					list.add(en0);
				}
			}
			break;

			default:
				break;
		}

		// Copies the entries in insertion order. For example, forward, email and step back give
		// codes [1, 37, 12].
		String[] sarr = new String[list.size()];
		int[] iarr = new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			sarr[i] = list.get(i).getName();
			iarr[i] = list.get(i).getType();
		}
		processData.setiArr(iarr);
		processData.setsArr(sarr);
		return processData;
	}

	public List<String> getProcessHandleList() {
		return handleNodeList;
	}

	private boolean isNeedCheckLock() {
		// On a FlowShowActivity with server 5.1.3 or later, the collaboration must already be set,
		// since it is dereferenced here.
		if (context instanceof FlowShowActivity
				&& HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") >= 0) {
			return collaboration.isLocked();
		}
		return false;
	}

	private void setLockView() {
		// This is the same view as mProcessView, so the listener set below replaces the one from
		// init. Its label depends on whether the server is below 5.6.0, and the "more" area is
		// hidden.
		RelativeLayout lockOption = (RelativeLayout) vFastHandler.findViewById(R.id.ll_flow_process_attitude_result);
		ImageView ivLock = (ImageView) vFastHandler.findViewById(R.id.iv_flow_process_attitude);
		ivLock.setImageResource(R.drawable.ic_forwarding);
		TextView tvLock = (TextView) vFastHandler.findViewById(R.id.tv_flow_process_attitude);
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") < 0) {
			tvLock.setText(context.getString(R.string.flow_forward));
		} else {
			tvLock.setText(context.getString(R.string.flow_detail_redirect));
		}
		mMoreView.setVisibility(GONE);
		lockOption.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 转发

				Intent intent = new Intent();
				intent.setClass(((FlowShowActivity) context), FlowForwardActivity.class);
				intent.putExtra("summaryID", collaboration.getSummaryID());
				intent.putExtra("affireID", collaboration.getAffairID());
				intent.putExtra("docID", -1);
				((FlowShowActivity) context).startActivityForResult(intent, 1111);
			}
		});
	}
}
