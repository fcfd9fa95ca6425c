/*
 * Shows a single conference receipt: who replied, when, their attendance answer, the reply text
 * and its attachments. onCreate rebuilds the receipt from the Intent's call parameters, then
 * initTitle fills the header from plain Intent extras and hands over to initLayout. initLayout
 * builds an expandable list that has an opinion section holding one row for the receipt, followed
 * by the attachment groups added by LoadContent, and expands all groups. The receipt field is the
 * state each step reads, and getAtittude turns its attitude code into display text.
 */
package com.rentedex.mobile.android.conference.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.common.activity.CommonMethodActivity;
import com.rentedex.mobile.android.common.activity.LoadContent;
import com.rentedex.mobile.android.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.common.utils.PropertyListUtils;
import com.rentedex.mobile.android.common.view.SaBaseExpandableListView;
import com.rentedex.mobile.android.common.view.listviewAdapter.TArrayListAdapter;
import com.rentedex.mobile.android.common.view.listviewAdapter.ViewGropMap;
import com.rentedex.mobile.android.conference.utils.GovSaBaseExpandableListAdapter;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.conference.entity.IRentedexConferenceConstant;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConferenceReceipt;

/**
 * 显示回执以及该回执内容
 * <p>
 * 
 */
public class ShowConferenceOpinion extends SABaseActivity {
	/**
	 * 回执实例
	 */
	private RentedexConferenceReceipt opinion = new RentedexConferenceReceipt();

	public static final String action = "com.rentedex.mobile.android.conference.ShowConferenceOpinion.RunACTION";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_supp);

		try {
			// If parsing fails, the error is only printed and the screen is built from whatever
			// the receipt holds after the failed load.
			opinion.loadFromPropertyList(PropertyListUtils
					.getCallParameters(getIntent()));
		} catch (OAInterfaceException e) {
			e.printStackTrace();
		}
		View v = this.findViewById(R.id.flow_linear_supp);
		v.setBackgroundColor(getResources().getColor(R.color.white));
		this.setLinearLayoutOnClick(R.id.ll_back,
				this.getDefaultViewOnClickListenter());
		initTitle();
	}

	/**
	 * 初始化标题
	 * 
	 */
	private void initTitle() {
		TextView tv = (TextView) findViewById(R.id.bulletin_title);
		// The header text comes from the "title" and "name" extras, not from the receipt itself.
		tv.setText(getIntent().getStringExtra("title"));
		tv = (TextView) findViewById(R.id.bulletin_issuer_name);
		tv.setText(getIntent().getStringExtra("name"));
		tv = (TextView) findViewById(R.id.bulletin_issueDate);
		// The date row is hidden; the receipt time is shown in the reply row instead.
		tv.setVisibility(View.GONE);
		AsyncImageView ivPhonoe = (AsyncImageView) findViewById(R.id.iv_phone);
		// Without a "personID" extra, the photo is requested with "-1".
		ivPhonoe.setUrl("" + getIntent().getLongExtra("personID", -1));
		initLayout();
	}

	private void initLayout() {

		GovSaBaseExpandableListAdapter adapter = new GovSaBaseExpandableListAdapter(
				ShowConferenceOpinion.this);

		SaBaseExpandableListView el = (SaBaseExpandableListView) findViewById(R.id.flw_opinion_lst_subOpinion);
		// 回复内容
		adapter.addSection("意见", getReplyContentAdapter());
		// 附件
		LoadContent load = new LoadContent(ShowConferenceOpinion.this);
		// Attachment groups are appended after the opinion section, so the opinion appears first
		// in the list.
		load.addAttTArrList(this.opinion.getAttachments(), adapter);
		el.setAdapter(adapter);
		el.ExpAllGrop();
	}

	/**
	 * Builds a one-item adapter for the receipt; the draw callback fills the common reply row
	 * layout from that item each time the row is drawn.
	 */
	private TArrayListAdapter<RentedexConferenceReceipt> getReplyContentAdapter() {
		TArrayListAdapter<RentedexConferenceReceipt> adapter = new TArrayListAdapter<RentedexConferenceReceipt>(
				ShowConferenceOpinion.this);
		adapter.setLayout(R.layout.common_reply_list_item);
		adapter.add(opinion);
		adapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<RentedexConferenceReceipt>() {
			@Override
			public void OnDrawViewEx(Context aContext,
					RentedexConferenceReceipt templateItem, ViewGropMap view,
					int aIndex) {
				AsyncImageView photo = (AsyncImageView) view
						.getView(R.id.img_person);
				TextView tvName = (TextView) view.getView(R.id.name);
				TextView tvTime = (TextView) view
						.getView(R.id.tv_common_reply_time);
				TextView tvAtittude = (TextView) view
						.getView(R.id.con_conatittude);
				ImageView ivAtt = (ImageView) view
						.getView(R.id.iv_common_att);
				ImageView replys = (ImageView) view.getView(R.id.iv_common_replys);
						// The nested reply area and, further down, the reply icon are hidden,
						// since this row shows one receipt only.
						view.getView(R.id.rl_opinion_replay).setVisibility(View.GONE);
				TextView content = (TextView) view.getView(R.id.replyscon);
				
				tvName.setText(CommonMethodActivity.getCompanyNameForDifferent(ShowConferenceOpinion.this, templateItem.getReplier()));
				tvTime.setText(templateItem.getReceiptTime());
				tvAtittude.setText(getAtittude(templateItem.getAttitude()));
				// Any non-null attachment list, even an empty one, shows the icon; INVISIBLE keeps
				// the icon's space, so the row layout does not shift.
				if (templateItem.getAttachments() == null) {
					ivAtt.setVisibility(View.INVISIBLE);
				} else {
					ivAtt.setVisibility(View.VISIBLE);
				}
				replys.setVisibility(View.INVISIBLE);
				// A null opinion is shown as an empty string.
				content.setText(
						templateItem.getOpinion() == null ? "" : templateItem
						.getOpinion());
				// The replier id becomes the photo key as a string, for example 1001 gives "1001";
				// getReplier() must not return null, because it is dereferenced here and also used
				// for the name above.
				photo.setUrl(templateItem.getReplier().getId() + "");
			}
		});
		return adapter;
	}

	/**
	 * 区分参加情况 1：不参加 2：参加 3：未知 4：未回执
	 * 
	 * @param atitud
	 * 
	 * @return 不参加 等信息
	 */
	private String getAtittude(int atitud) {
		// Any code outside the four constants, for example 0, leaves this empty, so the attitude
		// field shows blank.
		String con = "";
		switch (atitud) {
		case IRentedexConferenceConstant.C_iConferenceReceiptAttitude_No:
			con = getString(R.string.conference_attitude_no);
			break;
		case IRentedexConferenceConstant.C_iConferenceReceiptAttitude_Yes:
			con = getString(R.string.conference_attitude_yes);
			break;
		case IRentedexConferenceConstant.C_iConferenceReceiptAttitude_Unknow:
			con = getString(R.string.conference_attitude_unknow);
			break;
		case IRentedexConferenceConstant.C_iConferenceReceiptAttitude_NoAnswer:
			con = getString(R.string.conference_attitude_noanswer);
			break;
		}
		return con;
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
