/*
 * Sends a collaboration flow to its next step. sendFlow shows a sending notice and has
 * SelectNextNodeUtile resolve the next nodes, which may first open a person picker. The chosen
 * nodes go into an MCollaborationParameter, and FlowBiz.createFlow runs asynchronously through
 * MultiVersionController. The result is shown as a notice; on success the previous page is
 * refreshed and the activity finishes. The host activity must forward onActivityResult here so the
 * picker result reaches the SelectNextNodeUtile instance stored by sendFlow.
 */
package com.rentedex.mobile.android.model.flow.utile;

import android.content.Intent;

import com.rentedex.apps.m1.collaboration.parameters.MCollaborationParameter;
import com.rentedex.apps.m1.collaboration.vo.MCollaboration;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.opinion.MSupplementInfo;
import com.rentedex.apps.m1.common.vo.workflow.MCircleBackNode;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNextNode;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNodeSelectConditionInfo;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.biz.flow.FlowBiz;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.selectnextnode.utile.SelectNextNodeUtile;

import java.util.List;

public class FlowSendUtiles {

	/**
	 * Cleared at the start of each send and assigned only in the success callback.
	 */
	private MBoolean sendresult = null;
	/**
	 * Kept as a field so gotoSelectPerson and onActivityResult reach the same instance. It stays
	 * null until sendFlow runs with a non-null flow.
	 */
	private SelectNextNodeUtile nextNodeUtile = null;


	public void sendFlow(final MCollaboration flow, final BaseActivity baseActivity) {
		// A null flow does nothing at all, not even the sending notice.
		if (null != flow) {
			baseActivity.sendNotifacationBroad("发送中...");
			nextNodeUtile = new SelectNextNodeUtile(baseActivity, flow.getContextJson(), "", 1, flow.getSummaryID(),
					flow.getAffairID(), 1, flow.getHandSelectOptionsNumber());
			// Both returnReloe overloads send the same way, and the condition info is ignored.
			// returnCircleBackNode and cancel do nothing, so no notice follows the sending notice
			// in those cases.
			nextNodeUtile.isNeedPerson(true, null, null, new SelectNextNodeUtile.CallBackGetNextNode() {
				@Override
				public void returnReloe(List<MFlowNextNode> nextNode) {
					MCollaborationParameter collaboration = new MCollaborationParameter();
					collaboration.setNextNodeList(nextNode);
					sendFloww(flow, collaboration, baseActivity);
				}
				@Override
				public void returnReloe(List<MFlowNextNode> nextNode, MFlowNodeSelectConditionInfo info) {
					MCollaborationParameter collaboration = new MCollaborationParameter();
					collaboration.setNextNodeList(nextNode);
					sendFloww(flow, collaboration, baseActivity);
				}
				@Override
				public void returnCircleBackNode(MCircleBackNode backNode) {
				}
				@Override
				public void gotoSelectPerson() {
					// The user must pick people, so node selection is handed back to the stored
					// utility, whose result later arrives through onActivityResult.
					nextNodeUtile.nextNodeChoose();
				}
				@Override
				public void cancel(String error) {
				}
			});
		}
	}

	private void sendFloww(MCollaboration flow, MCollaborationParameter collaboration, final BaseActivity baseActivity) {
		sendresult = null;
		collaboration.setSendType(3);//发送类型
		collaboration.setAffairID(flow.getAffairID());//AffairId
		collaboration.setSummaryID(flow.getSummaryID());
		// 处理补充意见
		List<MSupplementInfo> suppList = flow.getSupplementInfoList();
		// Each supplement's content is followed by a newline, so items "a" and "b" give "a\nb\n".
		// A null or empty list leaves the supplement unset.
		if (suppList != null && suppList.size() > 0) {
			String s = "";
			for(MSupplementInfo infoItem : suppList) {
				s += (infoItem.getContent()+"\n");
			}
			collaboration.setSupplementInfo(s);
		}
		// These are passed positionally to the method resolved below, so the order collaboration
		// then activity must match its parameters.
		Object[] loginParms = new Object[] { collaboration, baseActivity };
		MethodInvokeInfo methodInvokeInfo = MultiVersionController.getMethodInvokeInfo(FlowBiz.class, "createFlow", null);
		baseActivity.execute_asy(methodInvokeInfo, loginParms, new BizExecuteListener<MBoolean>(baseActivity) {

			@Override
			public void sucess(MBoolean result) {
				sendresult = result;
				// Failure is the default text; it is replaced only when the result is non-null and
				// its value is true.
				String s = "发送失败";
				if (null != sendresult) {
					if (sendresult.isValue()) {
						s = "发送成功";
						// The previous page is refreshed before this activity finishes, so it
						// shows the sent flow.
						baseActivity.refreshPrePage(true);
						baseActivity.finish();
					}
				}
				baseActivity.sendNotifacationBroad(s);
			}
			@Override
			public void onPostExecute() {
				super.onPostExecute();
			}
			@Override
			public void error(M1Exception e) {
				// The base handling runs first, then the exception message is shown as a notice.
				super.error(e);
				baseActivity.sendNotifacationBroad(e.getMessage());
			}
		});
	}


	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that arrive before any sendFlow call are ignored.
		if (nextNodeUtile != null) {
			nextNodeUtile.onActivityResult(requestCode, resultCode, data);
		}
	}
}
