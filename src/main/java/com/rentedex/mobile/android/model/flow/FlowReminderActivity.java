/*
 * Collects a short comment and sends a reminder request for one workflow node to the members it
 * receives. The title follows the "type" extra: 1 for a single member and 2 for all. Member IDs
 * come from the static DocumentNodeShowForA8.DataHolder, which is read and reset in onCreate. On
 * submit, the process ID, module type, node ID, member ID list and comment are passed to
 * WorkflowManager.transHastenFlow through MultiVersionController. The screen closes only when the
 * result reports success.
 */
package com.rentedex.mobile.android.model.flow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.workflow.MNodeMember;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.workflow.WorkflowManager;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.M1EditText;
import com.rentedex.mobile.android.model.common.view.showNode.DocumentNodeShowForA8;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowReminderActivity extends ActionBarBaseActivity implements View.OnClickListener{
	private ImageView ivLeft;
	private M1EditText m1Edit;
	private String processId, nodeId;
	/**
	 * Member IDs to remind, as strings. Empty when no "personsList" extra was sent.
	 */
	private List<String> personsList;
	private int moduleType;
	private M1ActionBar actionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_flow_supplement);
		actionBar = getM1Bar();
		Intent intent = getIntent();
		// A missing "type" extra counts as 1. Any value other than 1 or 2 leaves the title unset.
		switch (intent.getIntExtra("type", 1)) {
		case 1:
			actionBar.setHeadTextViewContent(getString(R.string.flow_nodeinfo_reminder));
			break;
		case 2:
			actionBar.setHeadTextViewContent(getString(R.string.flow_nodeinfo_reminder_all));
			break;

		default:
			break;
		}
		ivLeft = actionBar.addLaftIconButton(R.drawable.ic_banner_close);
		ivLeft.setOnClickListener(this);
		processId = intent.getStringExtra("processId");
		nodeId = intent.getStringExtra("nodeId");
		personsList = new ArrayList<String>();
		// Only the extra's presence matters and its value is ignored. The members are taken from
		// DataHolder, which is then emptied.
		if (intent.hasExtra("personsList")) {
			List<MNodeMember> memListFromNodeInfo = DocumentNodeShowForA8.DataHolder.getData();
			DocumentNodeShowForA8.DataHolder.setData(new ArrayList<MNodeMember>());
			long currentUserId = ((M1ApplicationContext) getApplication())
					.getLoginResult().getCurrentUser().getOrgID();
			// Skips the current user and any member not in handle state 0, 3 or 4. For example, ID
			// 7 in state 0, ID 9 in state 1, and the user's own ID in state 0 yield ["7"].
			for (MNodeMember member : memListFromNodeInfo) {
				if(member.getMemberID() != currentUserId && 
						(member.getHandleState() == 0 
						|| member.getHandleState() == 3
						|| member.getHandleState() == 4)){
					personsList.add(member.getMemberID() + "");
				}
		   }
		}
		moduleType = intent.getIntExtra("moduleType", 0);
		m1Edit = (M1EditText) findViewById(R.id.cet_flow_supplement_content);
		// The 85 set here is the same limit quoted in the over-length notice broadcast by
		// editTextTodo.
		m1Edit.setContentNumber(getString(R.string.coll_supplement),
				85, false, new M1EditText.InterfaceEt() {
					
					@Override
					public void editTextTodo() {
						sendNotifacationBroad(getResources().getString(R.string.common_title_input_more_than_xx_words, 85));
					}
				}, new M1EditText.InterfaceEtOnTouch() {
					
					@Override
					public void etTouch() {
					}
				});
		
		TextView tvSubmit = (TextView) findViewById(R.id.tv_flow_supplement_submit);
		tvSubmit.setText(getString(R.string.coll_new_send));
		tvSubmit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_flow_supplement_submit) {
			// The comment text is wrapped in a map under the key "comment". This activity goes in
			// as the last call parameter.
			Map<String,Object> comment = new HashMap<String, Object>();
			comment.put("comment", m1Edit.getEtText());
			Object[] params = new Object[] { processId, moduleType, nodeId, personsList, comment, this };
			MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(WorkflowManager.class,
					"transHastenFlow", null);

			this.execute_asy(methodInfo, params,
					new BizExecuteListener<MResultMessage>(this) {

						@Override
						public void sucess(MResultMessage resultMResultMessage) {
							// A null or unsuccessful result leaves the screen open with the typed
							// text intact.
							if (resultMResultMessage != null && resultMResultMessage.isSuccess()) {
								sendNotifacationBroad(resultMResultMessage.getMessage());
								finish();
							}

						}

					});
		}
		
		// This is checked separately from the submit id, so the close icon always finishes.
		if (v == ivLeft) {
			finish();
		}
	}
}
