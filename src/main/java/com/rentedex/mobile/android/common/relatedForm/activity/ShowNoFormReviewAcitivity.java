/*
 * Shows a read-only view of a form record with no flow: onCreate reads the flow, form app,
 * sub-record and field extras and calls initDate, which asks the service for the record. If the
 * reply carries a handle message, it is shown as a toast and the screen closes; otherwise the
 * title and body are displayed.
 */
package com.rentedex.mobile.android.common.relatedForm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.activity.PopWindowForPhoto;
import com.rentedex.mobile.android.common.activity.ShowContent;
import com.rentedex.mobile.android.service.SAFlowService;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlow;

public class ShowNoFormReviewAcitivity extends SABaseActivity {
	public static final String ACTION = "common.relatedForm.activity.ShowNoFormReviewAcitivity.RunACTION";
	private long flowID;
	private long formAppId;
	private String subRecordId;
	private String fieldName;
	private SAFlowService service;
	private PopWindowForPhoto pop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noflow_review_activity);
		service=SAFlowService.getInstance();
		pop = new PopWindowForPhoto(this);
		
		// Missing numeric extras default to -1 and are passed to the service as they are.
		flowID=this.getIntent().getLongExtra("flowID", -1l);
		
		formAppId=this.getIntent().getLongExtra("formAppId", -1l);
		subRecordId=this.getIntent().getStringExtra("subRecordId");
		fieldName=this.getIntent().getStringExtra("fieldName");
		this.initDate();
		
		this.setLinearLayoutOnClick(R.id.ll_back, this.getDefaultViewOnClickListenter());
		
	}
	
	@Override
	public void defaultViewOnClickEvent(int id, View v, View.OnClickListener aListener) {
		super.defaultViewOnClickEvent(id, v, aListener);
		switch (id) {
		case R.id.ll_back:
			finish();
			break;
		}
	}
	private void initDate(){
		// A sub-record id of "-1" is sent as an empty string; the subRecordId extra must be
		// present, since equals is called on it.
		if(subRecordId.equals("-1"))subRecordId="";
		service.ViewNoFlowForm(getToken(), flowID,subRecordId, formAppId,fieldName,
				new AbsSADataProccessHandler<Void, Void, RentedexFlow>(this,getBizURL(),getSessionHandler()) {
			
					@Override
					public void onSuccess(RentedexFlow result) {
						if(result!=null)
						{
							// A non-null handle message is treated as an error: the user sees it
							// and the activity closes without drawing the record.
							String errorMessage=result.getStriveExecute().getHandleMessage();
							if(errorMessage!=null){
								Toast.makeText(ShowNoFormReviewAcitivity.this.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
								ShowNoFormReviewAcitivity.this.finish();
							}else{
								displayFlowTitle(result);
							
								// 显示正文
								ShowContent showContent = new ShowContent(ShowNoFormReviewAcitivity.this);
								// The body is drawn into ll_FlowContent; the last argument is the
								// record id joined with "#flow".
								showContent.showContent(result.getContent(), R.id.ll_FlowContent, false,result.getId()+"#"+"flow");
									
							}
						}
					}
				});
	}
	private void displayFlowTitle(RentedexFlow flow) {
		TextView tvTitle = (TextView) this.findViewById(R.id.bulletin_title);
		tvTitle.setText(flow.getTitle());
	}
}
