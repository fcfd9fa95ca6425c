/*
 * Shows one bulletin. It reads the bulletin's id from the launching intent and first fills a quick
 * header from intent extras, then asks SABulletinService for the full bulletin and renders the
 * header, the body and an expandable list of attachments and associated documents. A ViewFlipper
 * switches between the body (child 0) and the attachments (child 1) when ll_context or ll_setting
 * is clicked. headerFlag links the two header passes: once the extras have filled the header, the
 * fetched bulletin only updates the issuer photo.
 */
package com.rentedex.mobile.android.publicinfo.bulletin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.adapter.SaBaseExpandableListAdapter;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.activity.CommonMethodActivity;
import com.rentedex.mobile.android.common.activity.LoadContent;
import com.rentedex.mobile.android.common.activity.PopWindowForPhoto;
import com.rentedex.mobile.android.common.activity.ShowContent;
import com.rentedex.mobile.android.common.attachment.third.FitAllDownloadAtt;
import com.rentedex.mobile.android.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.common.view.SaBaseExpandableListView;
import com.rentedex.mobile.android.service.SABulletinService;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletin;

public class ShowBulletinActivity extends SABaseActivity {
	/**
	 * Index of the ViewFlipper child that shows the body.
	 */
	private static final int C_iContent = 0;
	/**
	 * Index of the ViewFlipper child that shows the attachment list.
	 */
	private static final int C_iAtt = 1;
	/**
	 * Handled in defaultViewOnClickEvent: this id opens the main activity and C_iBulletin_Exit
	 * opens the login activity.
	 */
	private static final int C_iBulletin_Home = 7;
	private static final int C_iBulletin_Exit = 8;

	private SABulletinService service;
	private ViewFlipper viewFlipper;
	private SaBaseExpandableListView elListview;
	private SaBaseExpandableListAdapter elAdapter;
	LoadContent loadContent = null;
	
	/**
	 * Stays true unless setInitHeaderContent fills the header from extras; while it is true,
	 * setHeaderContent writes the title, date, issuer and attachment icon from the fetched
	 * bulletin.
	 */
	private boolean headerFlag = true;
	private AsyncImageView ivPhonoe = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The service, adapter and views are set up before intiData runs, because the request's
		// success callback uses them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bulletin_show_activity);
		service = SABulletinService.getInstance();

		/** 初始化成员 */
		elAdapter = new SaBaseExpandableListAdapter(this);
		loadContent = new LoadContent(this);
		elListview = (SaBaseExpandableListView) findViewById(R.id.el_listview);
		viewFlipper = (ViewFlipper) findViewById(R.id.vf_bulletin_content);
		if (getServerType().equals("A8")) {
			TextView tvAttBar =(TextView) findViewById(R.id.tv_attbar);
			tvAttBar.setText(R.string.publicinfo_attAss);
		}
		onClickEvent();
		intiData();
	}

	private void intiData() {
		// The header is filled from the extras before the request is sent, so it shows without
		// waiting for the network.
		setInitHeaderContent();
		Intent intent = getIntent();
		// Long.valueOf throws NumberFormatException if the "id" extra is missing or not numeric.
		long id = Long.valueOf(intent.getStringExtra("id"));
		Log.i("tag","id="+id);
		service.getBulletin(getToken(), id, -1,
				new AbsSADataProccessHandler<Void, Void, RentedexBulletin>(ctx,
						getBizURL(), getSessionHandler()) {
					@Override
					public void onSuccess(RentedexBulletin data) {
						// A null result leaves the screen as the extras left it.
						if (data != null) {
							displayBulletin(data);
						}
					}
				});
	}

	private void onClickEvent() {
		int[] clickLayoutIds = { R.id.ll_back, R.id.ll_context, R.id.ll_setting };

		for (int i : clickLayoutIds) {
			setLinearLayoutOnClick(i, getDefaultViewOnClickListenter());
		}
	}

	/**
	 * Handles clicks from the default listener; onClickEvent registers only the three layout ids,
	 * so the other two cases fire only when those ids arrive from elsewhere.
	 */
	public void defaultViewOnClickEvent(int id, View v,
			android.view.View.OnClickListener aListener) {
		switch (id) {
		
		case C_iBulletin_Home:
			CommonMethodActivity.jumpToMainActivity(this);
			break;
		case C_iBulletin_Exit:
			CommonMethodActivity.jumpToLoginActivity(this);
			break;
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_context:
			viewFlipper.setDisplayedChild(C_iContent);

			break;
		case R.id.ll_setting:
			viewFlipper.setDisplayedChild(C_iAtt);
			break;
		}
	}

	/**
	 * Hides the no-content hint, the content panel and the attachment panel, then shows the given
	 * view, so exactly one is visible when the id is one of those three.
	 */
	private void setVisible(int id) {
		findViewById(R.id.ll_nocontent_hint).setVisibility(View.GONE);
		findViewById(R.id.ll_content).setVisibility(View.GONE);
		findViewById(R.id.ll_att).setVisibility(View.GONE);

		findViewById(id).setVisibility(View.VISIBLE);
	}

	private void displayBulletin(final RentedexBulletin bulletin) {
		setHeaderContent(bulletin);
		// The body and attachment switch buttons appear when either list is non-null, even if that
		// list is empty.
		if(bulletin.getAttachments()!=null||bulletin.getAssociateDocuments()!=null){	
			
			LinearLayout llSetting = (LinearLayout) findViewById(R.id.ll_setting);
			llSetting.setVisibility(View.VISIBLE);
			LinearLayout llContext = (LinearLayout) findViewById(R.id.ll_context);
			llContext.setVisibility(View.VISIBLE);
		}
		/** 内容类型是否是附件 */
		final  FitAllDownloadAtt fit = new FitAllDownloadAtt();
		// Assumes getContent() is non-null. If FitAllDownloadAtt treats the content type as an
		// attachment, an Open button is shown that passes the content to transform.
		boolean attContent = fit.isAttCotent(bulletin.getContent()
				.getType());
		if (attContent) {
			Button btnOpen = (Button) findViewById(R.id.open);
			btnOpen.setVisibility(View.VISIBLE);
			btnOpen.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					fit.transform(ShowBulletinActivity.this, bulletin
							.getContent());
				}
			});
		}
		
		ShowContent showC = new ShowContent(this);
		showC.showContent(bulletin.getContent(), R.id.ll_content);

		// Attachments and associated documents go into the same adapter before it is set, and then
		// every group is expanded.
		loadContent.addAttList(bulletin.getAttachments(), elAdapter);
		loadContent.addAssList(bulletin.getAssociateDocuments(), elAdapter);
		
		elListview.setAdapter(elAdapter);
		elListview.ExpAllGrop();
	}

	/**
	 * The photo click listener and the photo URL are set on every call, whatever headerFlag holds.
	 * The URL is the issuer id as text, so getIssuer() must be non-null.
	 */
	private void setHeaderContent(final RentedexBulletin bulletin) {
		Log.i("tag", "HHHHHHHHHHHHH=");
		ivPhonoe = (AsyncImageView) findViewById(R.id.iv_phone);
		ivPhonoe.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new PopWindowForPhoto(ShowBulletinActivity.this).setPhotoPopwindow(bulletin.getIssuer().getId(),
						R.id.ll_publicinfo_layout, ivPhonoe);
			}
		});
		if (headerFlag) {
			Log.i("tag", "DDDD="+bulletin.getIssueDate());
			setTextViewText(R.id.bulletin_title, bulletin
					.getTitle());
			setTextViewText(R.id.bulletin_issueDate, bulletin
					.getIssueDate());
			setTextViewText(R.id.bulletin_issuer_name, CommonMethodActivity
					.getCompanyNameForDifferent(this, bulletin
							.getIssuer()));

			if (bulletin.isHasAttachments()) {
				ImageView ivAtt = (ImageView) this
						.findViewById(R.id.iv_att);
				ivAtt.setVisibility(ImageView.VISIBLE);
			}
		}
		
		ivPhonoe.setUrl(bulletin.getIssuer().getId() + "");
		
	}

	/**
	 * Fills the header from extras only when date, name and title are all present, and in that
	 * case clears headerFlag. The date is cut to its first 16 characters, so it must be at least
	 * that long or substring throws.
	 */
	private void setInitHeaderContent() {
		Intent intent = getIntent();
		String date = intent.getStringExtra("date");
		String name = intent.getStringExtra("name");
		String title = intent.getStringExtra("title");
		boolean isAtt = intent.getBooleanExtra("isAtt", false);
		if (date != null && name != null && title != null) {

			setTextViewText(R.id.bulletin_title,
					title);
			setTextViewText(R.id.bulletin_issueDate,
					date.substring(0, 16));
			setTextViewText(R.id.bulletin_issuer_name,
					name);
			if (isAtt) {
				ImageView ivAtt = (ImageView) this
						.findViewById(R.id.iv_att);
				ivAtt.setVisibility(ImageView.VISIBLE);
			}
			headerFlag = false;
		}
	}

	/**
	 * Returns 5, against 3 for the bulletin type list activity.
	 */
	public int getLevel() {
		return 5;
	}

}
