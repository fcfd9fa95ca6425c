/*
 * Shows a two-button action bar for one workflow item: the left button revokes a sent item or
 * takes back a handled one, and the right button turns tracking on or off. setData copies the ids
 * and states from a collaboration or an edoc summary and calls init to rebuild the layout, so it
 * must run before any click, because the click handlers read those fields. For a running flow on a
 * server at or above 5.1.3, the flow is locked through WorkflowUtils first. After a successful
 * lock, a revoke opens FlowCancelActivity, and a take-back asks for confirmation and then calls
 * backFlow, which unlocks the flow after the server answers.
 */
package com.rentedex.mobile.android.model.workflow.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.collaboration.vo.MCollaboration;
import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.edoc.vo.MEdocSummary;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.workflow.WorkflowManager;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.flow.FlowCancelActivity;
import com.rentedex.mobile.android.model.workflow.utils.WorkflowUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Both constructors cast the Context to BaseActivity, so inflating this view under any other
 * Context type throws ClassCastException.
 */
public class FlowTrackHanderView extends LinearLayout implements
		View.OnClickListener {
	private LayoutInflater mInflater = null;
	private View vFastHandler = null;
	private LinearLayout llRight, llLeft;
	private TextView tvRight, tvLeft;
	private ImageView imgLeft, imgRigtt;
	private long summaryID;
	private long affairID;
	private long currMenberID;
	/**
	 * Holds the affair state taken from the data. It selects the left button's label and icon, and
	 * which action a left click runs.
	 */
	private int ariffSate;
	private boolean isTrack;
	private BaseActivity context;
	/**
	 * Set to 1 for a collaboration and 4 for an edoc summary. It is passed to the take-back call
	 * and to FlowCancelActivity.
	 */
	private int typeMode = 1;
	private String notifStr;
	private int flowState;
	/**
	 * Each lock attempt appends an action code here ("12" for revoke, "13" for take-back), and
	 * getActionList exposes the list.
	 */
	private List<String> actionList = new ArrayList<String>();
	public List<String> getActionList() {
		return actionList;
	}

	public FlowTrackHanderView(Context context) {
		super(context);
		this.context = (BaseActivity) context;
	}

	public FlowTrackHanderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = (BaseActivity) context;
	}

	/**
	 * If data is of any other type, the method returns before changing a field or the layout, so
	 * the view keeps its earlier state.
	 */
	public void setData(Object data) {
		if (data instanceof MCollaboration) {
			typeMode = 1;
			MCollaboration collaboration = (MCollaboration) data;
			this.ariffSate = collaboration.getAffairState();
			isTrack = collaboration.isTrack();
			summaryID = collaboration.getSummaryID();
			affairID = collaboration.getAffairID();
			flowState = collaboration.getFlowState();
		} else if (data instanceof MEdocSummary) {
			typeMode = 4;
			MEdocSummary edoc = (MEdocSummary) data;
			this.ariffSate = edoc.getAffairState();
			isTrack = edoc.isTrace();
			summaryID = edoc.getEdocID();
			affairID = edoc.getAffairID();
			flowState = edoc.getFlowState();
		} else {
			return;
		}
		init();
	}

	private void init() {
		// Clearing the children first means a second setData replaces the inflated bar instead of
		// adding a copy under it.
		removeAllViews();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vFastHandler = mInflater.inflate(R.layout.view_flow_track, null);
		llRight = (LinearLayout) vFastHandler
				.findViewById(R.id.ll_flow_hander_reight);
		llLeft = (LinearLayout) vFastHandler
				.findViewById(R.id.ll_flow_handler_left);
		tvRight = (TextView) vFastHandler
				.findViewById(R.id.tv_flow_hander_reight);
		tvLeft = (TextView) vFastHandler
				.findViewById(R.id.tv_flow_hanlder_left);
		imgLeft = (ImageView) vFastHandler
				.findViewById(R.id.img_flow_handler_left);
		imgRigtt = (ImageView) vFastHandler
				.findViewById(R.id.img_flow_hander_reight);
		// For an edoc on a server older than 5.6.0, the tracking button is hidden.
		if (typeMode == 4 && isBelowV56()) {
			llRight.setVisibility(View.GONE);
		}
		llRight.setOnClickListener(this);
		llLeft.setOnClickListener(this);
		if (isTrack) {
			tvRight.setText(context.getString(R.string.coll_cancel_track));
		} else {
			tvRight.setText(context.getString(R.string.common_track));
		}
		imgRigtt.setImageResource(R.drawable.ic_cancel_track);
		setVisibility(View.VISIBLE);
		// Only the Sent and Done affair states show the bar. Every other state hides the whole
		// view, although the layout is still added below.
		switch (ariffSate) {
		case MConstant.C_iAffairState_Sent:
			tvLeft.setText(context.getString(R.string.coll_process_more_cx));
			imgLeft.setImageResource(R.drawable.ic_revocate);
			break;
		case MConstant.C_iAffairState_Done:
			tvLeft.setText(context.getString(R.string.coll_process_more_qh));
			imgLeft.setImageResource(R.drawable.ic_retrieve);
			break;
		default:
			setVisibility(View.GONE);
			break;
		}
		addView(vFastHandler, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_flow_handler_left:
			// A finished or terminated flow only broadcasts a message. An unstarted flow does
			// nothing, and only a running flow reaches the revoke or take-back path.
			if(flowState==MConstant.C_iFlowState_Finish){
				switch (ariffSate) {
				case MConstant.C_iAffairState_Sent:
					notifStr =context.getString(R.string.coll_flow_end_cantNotRevoked);
					break;
				case MConstant.C_iAffairState_Done:
					notifStr =context.getString(R.string.coll_flow_end_cantNotBack);
					break;

				default:
					break;
				}
				context.sendNotifacationBroad(notifStr);
			}else if(flowState==MConstant.C_iFlowState_Terminate){
				switch (ariffSate) {
				case MConstant.C_iAffairState_Sent:
					notifStr = context.getString(R.string.coll_flow_stop_cantNotRevoked);
					break;
				case MConstant.C_iAffairState_Done:
					notifStr = context.getString(R.string.coll_flow_stop_cantNotBack);
					break;

				default:
					break;
				}
				context.sendNotifacationBroad(notifStr);

			}else if (flowState != MConstant.C_iFlowState_Unstart) {
				if(flowState==MConstant.C_iFlowState_Running){
					switch (ariffSate) {
					case MConstant.C_iAffairState_Sent:
						// compareVersion returns zero or more when the server is 5.1.3 or newer.
						// For example, "5.6.0" against "5.1.3" is positive, so the lock step is
						// taken.
						if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") >= 0) {
							// Handle type 9 makes the lock callback open the revoke screen. Older
							// servers skip locking and go straight to doCancelFlow.
							actionList.add("12");
							// 加锁后撤销
							lockFlow(9);
						} else {
							doCancelFlow();
						}
						break;
					case MConstant.C_iAffairState_Done:
						if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") >= 0) {
							actionList.add("13");
							// 加锁后取回
							lockFlow(4);
						} else {
							showTip();
						}
						break;
					default:
						break;
					}
				}
			}
			break;
		case R.id.ll_flow_hander_reight:
			setTrack();
			break;
		}
	}

	/**
	 * Keeps the value from the older take-back endpoint so that onPostExecute can tell whether a
	 * non-null result ever arrived.
	 */
	private MString tresult;
	/**
	 * 取回
	 */
	private void backFlow() {
		// The order typeMode, summaryID, affairID, true, context is passed to a WorkflowManager
		// method chosen by name, so it must match that method's parameters.
		Object[] loginParms = { typeMode, summaryID, affairID,true, context };
		// Server versions are compared part by part as numbers.
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") >= 0) {
			// Servers at 5.6.0 or newer use the newer method, which answers with an MResultMessage
			// carrying a success flag and a message.
			MethodInvokeInfo invokeInfo = MultiVersionController
					.getMethodInvokeInfo(WorkflowManager.class,
							"transTackBackFlowNew", null);
			context.execute_asy(invokeInfo, loginParms,
					new BizExecuteListener<MResultMessage>(context) {

						@Override
						public void sucess(MResultMessage result) {
							if (result != null) {
								context.sendNotifacationBroad(result.getMessage());
								if (result.isSuccess()) {
									// Code 13 is the same action code recorded when the flow was
									// locked for take-back.
									if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") >= 0) {
										unlockFlow(13);
									}
									// After a success, the previous page is told to refresh and
									// the hosting activity closes.
									context.refreshPrePage(true);
									context.finish();
								}
							}

						}

					});
		} else {
			MethodInvokeInfo invokeInfo = MultiVersionController
					.getMethodInvokeInfo(WorkflowManager.class,
							"transTackBackFlow", null);
			context.execute_asy(
					invokeInfo,
					loginParms,
					new BizExecuteListener<MString>(context) {

						@Override
						public void sucess(MString value) {
							tresult = value;
							if (value != null) {
								if (value.getValue() != null
										&& !"".equals(value.getValue())) {
									String resultStr = tresult.getValue();
									// Text containing "true" gets a fixed success message, and
									// text containing 取回成功 is shown as sent. Any other text is
									// shown and the page stays open. A null or empty value counts
									// as success.
									if (resultStr.contains("true")) {
										context.sendNotifacationBroad("取回成功");
										context.refreshPrePage(true);
										context.finish();
									} else if (resultStr.contains("取回成功")) { // 信息与表单
										context.sendNotifacationBroad(tresult
												.getValue());
										context.refreshPrePage(true);
										context.finish();
									} else { // 取回失败
										context.sendNotifacationBroad(tresult
												.getValue());
									}
								} else {
									context.sendNotifacationBroad("取回成功");
									context.refreshPrePage(true);
									context.finish();
								}
								// The unlock runs for every non-null value, whether or not the
								// take-back succeeded.
								if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") >= 0) {
									unlockFlow(13);
								}
								if (typeMode == 1 || typeMode != 4) {
								}
							}
						}

						@Override
						public void onPostExecute() {
							super.onPostExecute();
							// A null tresult means no value came back, so an error message is
							// broadcast.
							if (tresult == null) {
								context.sendNotifacationBroad("取回异常");
							}
						}

					});
		}
	}

	/**
	 * 设置或取消跟踪
	 */
	private void setTrack() {
		// The member's org ID is read from the application context on each click, not cached when
		// the view is set up.
		currMenberID = ((M1ApplicationContext) context.getApplication())
				.getCurrMember().getOrgID();
		// Sends the current tracking state and the wanted one as "1" or "0". For example, isTrack
		// true sends "1" then "0", which asks to cancel tracking.
		Object[] loginParms = { affairID, summaryID, "" + getTrack(isTrack),
				"" + getTrack(!isTrack), null, currMenberID, context };
		MethodInvokeInfo invokeInfo = MultiVersionController
				.getMethodInvokeInfo(WorkflowManager.class, "transTrackFlow",
						null);
		context.execute_asy(invokeInfo, loginParms,
				new BizExecuteListener<MBoolean>(context) {

					@Override
					public void sucess(MBoolean result) {
						if (result != null && result.isValue()) {
							// isTrack flips only when the server returns true, and the label then
							// shows the next available action.
							isTrack = !isTrack;
							if (isTrack) {
								context.sendNotifacationBroad(context
										.getString(R.string.coll_setting_track_success));
								tvRight.setText(context
										.getString(R.string.coll_cancel_track));
							} else {
								context.sendNotifacationBroad(context
										.getString(R.string.coll_cancel_track_success));
								tvRight.setText(context
										.getString(R.string.common_track));
							}
						}
					}
				});
	}

	/**
	 * Converts a flag to the numeric form the tracking call expects: 1 for true, 0 for false.
	 */
	private int getTrack(boolean flag) {
		return flag == true ? 1 : 0;
	}

	/**
	 * Only the positive button calls backFlow. The negative button just closes the dialog.
	 */
	private void showTip() {
		String tip = context
				.getString(R.string.coll_backcommon_modifyOriginalOpinion_areYouSureTakeBack);
		if (tip != null) {
			new AlertDialog.Builder(context)
					.setTitle(context.getString(R.string.common_tip))
					.setMessage(tip)
					.setPositiveButton(context.getString(R.string.common_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									backFlow();
								}
							})
					.setNegativeButton(context.getString(R.string.common_no),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create().show();
		}
	}

	/**
	 * After a successful lock, handle type 9 opens the revoke screen and type 4 shows the
	 * take-back confirmation. A failed lock leads to nothing further.
	 */
	private void lockFlow(final int handleType) {
		WorkflowUtils.lockWorkflowProcess(summaryID, affairID, handleType,
				context, new WorkflowUtils.IWorkflowLock() {

					@Override
					public void lockResult(MResultMessage result) {
						if (result.isSuccess()) {
							switch (handleType) {
							case 9:
								doCancelFlow();
								break;
							case 4:
								showTip();
								break;
							default:
								break;
							}
						}
					}

					@Override
					public void lockError() {
					}
				});
	}

	/**
	 * 解锁数据接口
	 */
	private void unlockFlow(int action) {
		// This local list hides the field, so the unlock request carries only the single action
		// code given here.
		List<String> actionList = new ArrayList<String>();
		actionList.add(action + "");
		WorkflowUtils.unlockWorkFlowProcess(summaryID, affairID, actionList,
				context, new WorkflowUtils.IWorkflowLock() {

					@Override
					public void lockResult(MResultMessage result) {
						if (result.isSuccess()) {
						}
					}

					@Override
					public void lockError() {

					}
				});
	}

	/**
	 * The ids and type mode are packed into a Bundle under "data". Request code 10002 lets the
	 * hosting activity recognise this result.
	 */
	private void doCancelFlow() {
		Intent intent = new Intent();
		intent.setClass(context, FlowCancelActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("summaryID", summaryID);
		bundle.putLong("affairID", affairID);
		bundle.putInt("typemodule", typeMode);
		intent.putExtra("data", bundle);
		context.startActivityForResult(intent, 10002);
	}
	
	/**
	 * Returns true when the server is older than 5.6.0. init uses it to decide whether to hide
	 * tracking for edoc items.
	 */
	private boolean isBelowV56() {
		return HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") < 0;
	}	
}
