/*
 * Shows one conference summary, taking the title and sponsor from the launching Intent when both
 * are supplied and otherwise from the server reply. onCreate sets the layout and back button, then
 * initTitle fills in what the Intent holds and always ends by calling initConferenceMessage, which
 * requests the summary using the "conferenceID" extra. The success callback fills in the date and
 * sponsor photo, then passes the summary to setMessage. setMessage renders the body text and
 * builds the attachment and related-document groups. The flag field is the only state shared
 * between the Intent step and the callback.
 */
package com.rentedex.mobile.android.conference.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.activity.LoadContent;
import com.rentedex.mobile.android.common.activity.ShowWebContent;
import com.rentedex.mobile.android.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.common.view.WebViewExpandableListView;
import com.rentedex.mobile.android.conference.utils.GovSaBaseExpandableListAdapter;
import com.rentedex.mobile.android.service.SAConferenceService;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConferenceSummary;

/**
 * 获得OA系统会议纪要相关信息
 * <p>
 * 
 */
public class ShowConferenceMessage extends SABaseActivity {

	private SAConferenceService service = SAConferenceService.getInstance();
	public static final String action = "com.rentedex.mobile.android.conference.ShowConferenceMessage.RunACTION";
	/**
	 * initTitle clears this before the request is sent, so onSuccess always sees its final value;
	 * when it is false, the server's title and sponsor name fill the header instead.
	 */
	private boolean flag = true;//标题和发起人是否已由Intent传入

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conference_message);

		View v = this.findViewById(R.id.flow_linear_supp);
		v.setBackgroundColor(getResources().getColor(R.color.white));

		this.setLinearLayoutOnClick(R.id.ll_back,
				this.getDefaultViewOnClickListenter());

		initTitle();
	}

	/**
	 * 初始化界面
	 * 
	 */
	private void initTitle() {

		Intent listIntent = getIntent();
		String title = listIntent.getStringExtra("title");
		String name = listIntent.getStringExtra("name");

		// Both extras must be present; if only one is passed, neither is shown here and the server
		// values are used for both.
		if (title != null && name != null) {

			TextView tv = (TextView) findViewById(R.id.bulletin_title);
			tv.setText(title);
			tv = (TextView) findViewById(R.id.bulletin_issuer_name);
			tv.setText(name);

			//是否有附件
			boolean isi=listIntent.getBooleanExtra("isAtt", false);
			if(isi){
				// The attachment icon shows only when "isAtt" is true.
				findViewById(R.id.iv_att).setVisibility(View.VISIBLE);
			}
		} else {
			flag = false;
		}
		initConferenceMessage();
	}

	private void initConferenceMessage() {
		// If the "conferenceID" extra is missing, -1 is sent as the id.
		service.getSummaryMessageParameter(getToken(),
				getIntent().getLongExtra("conferenceID", -1),
				getCompanyID(), new AbsSADataProccessHandler<Void, Void,RentedexConferenceSummary>(ctx,getBizURL(),getSessionHandler()) {

					@Override
					public void onSuccess(RentedexConferenceSummary object) {
						// Runs only when the Intent lacked a title or name; otherwise the Intent
						// values set in initTitle are kept.
						if(!flag){
						TextView tv = (TextView) findViewById(R.id.bulletin_title);
						tv.setText(object.getConferenceTitle());

						tv = (TextView) findViewById(R.id.bulletin_issuer_name);
						tv.setText(object.getConferenceSponsor().getName());
						}

						TextView tv = (TextView) findViewById(R.id.bulletin_issueDate);
						tv.setText(object.getConferenceCreateTime());
						AsyncImageView ivPhonoe = (AsyncImageView) findViewById(R.id.iv_phone);
						// The photo view is given the sponsor id as a string, for example id 42
						// becomes "42", not a full address.
						ivPhonoe.setUrl("" + object.getConferenceSponsor().getId());
						setMessage(object);
					}
				});
	}

	/**
	 * 显示纪要相关信息
	 * 
	 * @param object
	 */
	private void setMessage(RentedexConferenceSummary object) {
		WebViewExpandableListView el = (WebViewExpandableListView) findViewById(R.id.flw_opinion_lst_subOpinion);
		GovSaBaseExpandableListAdapter adapter = new GovSaBaseExpandableListAdapter(
				this);
		ShowWebContent show = new ShowWebContent(this);
		// Body text is rendered into the list view only when present, but the attachment and
		// related-document groups are added either way.
		if (object.getSummaryContent() != null) {
			show.showContent(object.getSummaryContent(), el);
		}
		LoadContent load = new LoadContent(this);
		load.addAttTArrList(object.getSummaryAtt(), adapter);
		load.addTArrAssList(object.getAssociateDocuments(), adapter);
		el.setAdapter(adapter);
		// Called after the adapter is set so that every group opens with its rows visible.
		el.ExpAllGrop();
	}

	@Override
	public void defaultViewOnClickEvent(int v, View component,
			View.OnClickListener aListener) {

		super.defaultViewOnClickEvent(v, component, aListener);

		switch (v) {
		case R.id.ll_back:
			this.finish();
			break;
		}
	}
}
