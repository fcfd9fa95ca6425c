/*
 * Reuses the supplement layout to collect a cancellation opinion of 1 to 100 characters and
 * submits it through SAFlowService.handleFlow. The text watcher keeps isMore100 and isEmpty
 * current. cancelFlow reads those flags and nodeState to decide whether to send, and the back
 * button asks for confirmation only when text has been typed. The flow id, member id, node state
 * and way of handling come from intent extras, with defaults of -1, -1, 1 and 9.
 */
package com.rentedex.mobile.android.flow.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.service.SAFlowService;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.flow.entity.IRentedexFlowNodeHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinionForHandle;

import java.util.ArrayList;
import java.util.List;

public class FlowCancelComments extends SABaseActivity{
	private SAFlowService flowService;
	private TextView title;
	private EditText content;
	private TextView count;
	private long flowID;
	private long memberID;
	private int nodeState; // 为2或3时，提示不能撤销
	/**
	 * Copied into the opinion object on submit; it is 9 when the intent has no such extra.
	 */
	private int wayOfHandle = -1;
	private boolean isMore100 = false; // 输入字数是否大于100
	/**
	 * Starts true, so pressing back before typing anything finishes without a dialog.
	 */
	private boolean isEmpty = true; // 输入字数是否为0
	/**
	 * Created empty in init and passed to handleFlow unchanged.
	 */
	private List<IRentedexFlowNodeHandle> handles = null; // 用于调用底层方法列表
	private RentedexFlowHandleOpinionForHandle opinionForHandle = null; // 用于调用底层处理对象
	
	private static final String C_sFlowCancelComments_flowID = "flowID";
	private static final String C_sFlowCancelComments_memberID = "memberID";
	private static final String C_sFlowCancelComments_nodeState = "nodeState";
	private static final String C_sFlowCancelComments_wayOfHandle = "wayOfHandle";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Shares the supplement screen's layout; init hides its title and bottom bar and changes
		// the hint and counter text.
		this.setContentView(R.layout.flow_addsupptinfo);
		// Must run before the text watcher is attached, because init is what binds content and
		// count.
		this.init();
		// 获取传递过来的数据
		Intent intent = this.getIntent();
		this.flowID =  intent.getLongExtra(C_sFlowCancelComments_flowID, -1);
		this.memberID = intent.getLongExtra(C_sFlowCancelComments_memberID, -1);
		this.nodeState = intent.getIntExtra(C_sFlowCancelComments_nodeState, 1);
		this.wayOfHandle = this.getIntent().getIntExtra(C_sFlowCancelComments_wayOfHandle, 9);
		
		// 点击事件处理
		setButtonOnClick(R.id.btn_flowsend_back, this.getDefaultViewOnClickListenter());
		setButtonOnClick(R.id.btn_flowsend_send, this.getDefaultViewOnClickListenter());
		
		content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Shows the remaining count against 100 and updates both flags. For example, 120
			// characters shows the "already beyond" text with 20 in red and sets isMore100 to
			// true. Clearing the field sets isEmpty back to true.
			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					// 现在输入字数
					int icount = s.toString().length();
					String input = FlowCancelComments.this.getStringFromResources(R.string.flow_input);
					String words = FlowCancelComments.this.getStringFromResources(R.string.flow_wordsNo);
					// 还可输入字数
					FlowCancelComments.this.count.setText(input + (100 - icount) + words);
					if (icount > 100) {
						String alreadyBeyond = FlowCancelComments.this.getStringFromResources(R.string.flow_alreadyBeyond);
						String wordsNo = FlowCancelComments.this.getStringFromResources(R.string.flow_wordsNo);
						// 超出字数
						FlowCancelComments.this.count.setText(Html.fromHtml(alreadyBeyond
											+ "<font color=red>" + (icount - 100) + "</font>" + wordsNo));
						isMore100 = true;
					} else
						isMore100 = false;
					if (icount == 0)
						isEmpty = true;
					else
						isEmpty = false;
				}
			}
		});
	}
	
	private void init(){
		flowService = SAFlowService.getInstance();
		title = (TextView) findViewById(R.id.tv_supplement_title);
		this.title.setVisibility(View.INVISIBLE);
		content = (EditText) findViewById(R.id.edt_flowaddsupp_content);
		this.content.setHint(getStringFromResources(R.string.flow_sureCancel_A8));
		count = (TextView) findViewById(R.id.tv_count);
		this.count.setText(this.getStringFromResources(R.string.flow_cancelTip));
		LinearLayout  flow_bottom = (LinearLayout) findViewById(R.id.ll_flow_bottom);
		// INVISIBLE hides the bar but still keeps its space in the layout.
		flow_bottom.setVisibility(View.INVISIBLE);
		this.opinionForHandle = new RentedexFlowHandleOpinionForHandle();
		this.handles = new ArrayList<IRentedexFlowNodeHandle>();
	}

	@Override
	public void defaultViewOnClickEvent(int id, View view, View.OnClickListener listener) {
		switch(id){
			case R.id.btn_flowsend_back: this.backQueryDialog();
										 break;
			// The keyboard is hidden before cancelFlow, so the toasts that follow are not covered
			// by it.
			case R.id.btn_flowsend_send: this.hideInput();
										 this.cancelFlow();
										 break;
		}
	}
	
	// 返回响应事件处理
	private void backQueryDialog(){
		if ( this.isEmpty ){
			this.finish();
		}else {
			String title = this.getStringFromResources(R.string.common_tip);
			String message = this.getStringFromResources(R.string.flow_noSaved);
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title)
	    		   .setMessage(message);
			builder.setPositiveButton(this.getStringFromResources(R.string.common_sure), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	finish();
	            }
			});
			builder.setNegativeButton(this.getStringFromResources(R.string.common_cancel), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	dialog.cancel();
	            }
			});
			AlertDialog dialog = builder.create();
			dialog.show(); 
		}
	}
	
	// 提交(撤销)事件
	private void cancelFlow(){
		// Node states 2 and 3 are refused, and the user is sent back to the list.
		if ( nodeState == 2 || nodeState == 3 ){
			this.showToast(this.getStringFromResources(R.string.flow_cancel_nosupport), true);
		}else {
			// The empty case is checked first; both flags cannot be true at the same time. Neither
			// rejection leaves the screen.
			if ( this.isMore100 || this.isEmpty ){
				if ( this.isEmpty )
					this.showToast(this.getStringFromResources(R.string.flow_cancel_notEmpty), false);
				else 
					this.showToast(this.getStringFromResources(R.string.flow_cancel_more100), false);
			}else {
				this.opinionForHandle.setWayOfHandle(wayOfHandle);
				this.opinionForHandle.setContent(this.content.getText().toString());
				flowService.handleFlow(this.getToken(), this.flowID, this.memberID, this.opinionForHandle, this.handles,
						new AbsSADataProccessHandler<Void, Void, Boolean>(this, getBizURL(), getSessionHandler()) {
					// The returned Boolean is not inspected; any success callback shows the
					// success toast and goes to the list.
					@Override
					public void onSuccess(Boolean data){
						FlowCancelComments.this.
							showToast(FlowCancelComments.this.getStringFromResources(R.string.flow_cancel_success), true);
					}

					@Override
					public void handlerError(OAInterfaceException e) {
						super.handlerError(e);
						// Only error code -1 shows the service's own message and returns to the
						// list; other codes get only the base handling.
						if (e.getErrcode() == -1){
							FlowCancelComments.this.showToast(e.getServiceMsg(), true);
						}
					}
					
				});
			}
		}
	}
	
	/**
	 * When toList is true, the toast is followed by the inherited toList navigation.
	 */
	private void showToast(String text, boolean toList){
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		if ( toList ) this.toList();
	}
	// 隐藏输入键盘
	private void hideInput() {
		InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the send button's window token to identify the window whose keyboard should close.
		inputManager.hideSoftInputFromWindow(this.findViewById(R.id.btn_flowsend_send).getWindowToken(), 0);
	}
}
