/*
 * Lets the user answer a conference invitation with an attendance choice, an opinion of at most
 * 150 characters and attachments, then sends the answer to the server. onCreate loads any earlier
 * receipt from the intent into myReply, builds the upload helper, fills the header and pre-fills
 * the form. Tapping send runs replyConference, which builds a new receipt, has the upload helper
 * supply attachment ids, and calls the conference service. On success it sets result 2008 and
 * closes.
 */
package com.rentedex.mobile.android.conference.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.common.updownload.UpLoadItemEntity;
import com.rentedex.mobile.android.common.updownload.UploadFileActivityUtils;
import com.rentedex.mobile.android.common.utils.PropertyListUtils;
import com.rentedex.mobile.android.schedule.util.TransitionDate;
import com.rentedex.mobile.android.service.SAConferenceService;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.conference.entity.IRentedexConferenceConstant;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConferenceReceipt;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConferenceReceiptForHandle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReplyConferenceActivity extends SABaseActivity {
	private SAConferenceService service = SAConferenceService.getInstance();
	public static final String action = "com.rentedex.mobile.android.conference.ReplyConferenceActivity.RunACTION";
	/**
	 * Holds the earlier receipt passed in the intent; if loading fails it keeps its defaults and
	 * the form starts empty.
	 */
	private RentedexConferenceReceipt myReply = new RentedexConferenceReceipt();
	/**
	 * Length of the opinion text at the last text change; it starts at 0 and is read only by
	 * afterTextChanged.
	 */
	private int count;
	UploadFileActivityUtils uploadFileDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conference_replay);
		try {
			myReply.loadFromPropertyList(PropertyListUtils
					.getCallParameters(getIntent()));
		} catch (OAInterfaceException e) {
			e.printStackTrace();
		}
		// Must be built before initLayoutByReply, which uses it to show the earlier receipt's
		// attachments.
		uploadFileDialog = new UploadFileActivityUtils(this, false, 10, 100);
		initTitle();
		initLayoutByReply();
	}

	private void initTitle() {
		((TextView) findViewById(R.id.bulletin_title)).setText(getIntent()
				.getStringExtra("title"));
		((TextView) findViewById(R.id.bulletin_issuer_name))
				.setText(getIntent().getStringExtra("name"));
		((TextView) findViewById(R.id.bulletin_issueDate))
				.setVisibility(View.GONE);
		AsyncImageView ivPhonoe = (AsyncImageView) findViewById(R.id.iv_phone);
		// With no personID extra this passes "-1" as the image url.
		ivPhonoe.setUrl("" + getIntent().getLongExtra("personID", -1));
		EditText contentTv = (EditText) findViewById(R.id.flw_opinion_reply_content);
		setEditText(contentTv);

		setLinearLayoutOnClick(R.id.ll_back, getDefaultViewOnClickListenter());
		setLinearLayoutOnClick(R.id.ll_send, getDefaultViewOnClickListenter());
	}

	private void initLayoutByReply() {
		if(this.myReply!=null){
			EditText contentTv = (EditText) findViewById(R.id.flw_opinion_reply_content);
			RadioButton rbJoin = (RadioButton) findViewById(R.id.rb_join);
			RadioButton rbUnJoin = (RadioButton) findViewById(R.id.rb_unjoin);
			RadioButton rbWait = (RadioButton) findViewById(R.id.rb_wait);
			// An attitude that matches none of the three constants leaves every radio button
			// unchecked.
			switch (myReply.getAttitude()) {
				case IRentedexConferenceConstant.C_iConferenceReceiptAttitude_No:
					rbUnJoin.setChecked(true);
					break;
				case IRentedexConferenceConstant.C_iConferenceReceiptAttitude_Yes:
					rbJoin.setChecked(true);
					break;
				case IRentedexConferenceConstant.C_iConferenceReceiptAttitude_Unknow:
					rbWait.setChecked(true);
					break;
			}
			contentTv.setText(myReply.getOpinion());
			uploadFileDialog.showAssDoc(R.id.salist_flowpross_vido,
					null, myReply
							.getAttachments(),
					true);
		}
	}

	@Override
	public void defaultViewOnClickEvent(int id, View v,
			View.OnClickListener aListener) {
		super.defaultViewOnClickEvent(id, v, aListener);
		switch (id) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_send:
			replyConference();
			break;
		}
	}

	private void replyConference() {
		final EditText contentTv = (EditText) findViewById(R.id.flw_opinion_reply_content);
		final RentedexConferenceReceiptForHandle reply = new RentedexConferenceReceiptForHandle();
		reply.setAttitude(getAttitude());
		reply.setReceiptTime(TransitionDate.DateToStr(new Date(),
				"yyyy-MM-dd HH:mm:ss"));
		// Each intent extra read here falls back to -1 when absent, and that value is sent to the
		// server as is.
		reply.setConferenceID(getIntent().getLongExtra("conferenceID", -1));
		String replyContent = contentTv.getText().toString();
		// Cuts the text to 150 characters even though the watcher only warns; 160 typed characters
		// send the first 150.
		if (replyContent.length() > 150) {
			replyContent = replyContent.substring(0, 150);
		}
		reply.setOpinion(replyContent);

			uploadFileDialog
					.upLoadAllFile(new UploadFileActivityUtils.CallBack_Moree() {

						@Override
						public void returnAttID(List<UpLoadItemEntity> listEntity) {
							List<Long> attIDs;
							if (listEntity != null) {
								 attIDs = new ArrayList<Long>();
								for (UpLoadItemEntity itemEntity : listEntity) {
									// Items whose id is 0 are skipped, so they never reach the id
									// list.
									if (itemEntity.getId() != 0) {
										attIDs.add(itemEntity.getId());

									}
								}

								// With earlier attachments the result is the earlier ids that were
								// not uploaded again, then -10, then the uploaded ids.
								if (myReply.getAttachments() != null
								&& myReply.getAttachments().size() > 0) {
									List<Long> list = new ArrayList<Long>();
									for (RentedexAttachment id : myReply
											.getAttachments()) {
										list.add(id.getId());
									}
									long[] ids = new long[attIDs.size()];
									for (int i = 0; i < attIDs.size(); i++) {
										// attIDs.get returns a Long, so this removes by value, not
										// by index. Example: earlier ids 5,6,7 and uploaded ids
										// 6,9 leave list 5,7 and give 5,7,-10,6,9.
										list.remove(attIDs.get(i));
										ids[i] = attIDs.get(i);
									}
									// remaining existing ids, then -10 as a separator, then the uploaded ids
									long[] attID = new long[list.size() + 1 + ids.length];
									for (int i = 0; i < attID.length; i++) {
										if (i < list.size()) {
											attID[i] = list.get(i);
										} else if (i == list.size()) {
											attID[i] = -10;

										} else {
											attID[i] = ids[i - 1 - list.size()];

										}
									}
									// When the number of uploaded ids equals the number of earlier
									// attachments, an empty array is sent in place of the merged
									// one. Example: earlier 5,6 and uploaded 5,6 give an empty
									// array.
									if (myReply.getAttachments().size() == ids.length) {
										reply.setAttIDs(new long[0]);
									} else {
										reply.setAttIDs(attID);
									}
								} else if (attIDs.size() > 0) {
									long[] attID = new long[attIDs.size() + 1];
									attID[0] = -10;
									for (int i = 0; i < attIDs.size(); i++) {
										attID[i + 1] = attIDs.get(i);
									}
									reply.setAttIDs(attID);
								}
							}
						}

						@Override
						public void returnAssList(
								List<RentedexAssociateDocument> listEntity) {

						}

					});

		// This call is made once upLoadAllFile returns, outside the callback, so reply carries
		// whatever ids the callback has set by then.
		service.receiptConference(getToken(), getIntent().getLongExtra(
				"assigneeId", -1), reply,
				new AbsSADataProccessHandler<Void, Void, Boolean>(ctx,
						getBizURL(), getSessionHandler()) {

					@Override
					public void onSuccess(Boolean data) {
						Toast.makeText(getApplicationContext(),
								R.string.conference_succsess, Toast.LENGTH_SHORT)
								.show();
						// The finished activity passes 2008 back to whoever started it for a
						// result.
						setResult(2008);
						ReplyConferenceActivity.this.finish();
					}
				});
	}

	// 获取回执意见类型
	private int getAttitude() {
		// Defaults to 1, the same code as not joining, when no button is checked.
		int i = 1;
		RadioButton rbJoin = (RadioButton) findViewById(R.id.rb_join);
		RadioButton rbUnJoin = (RadioButton) findViewById(R.id.rb_unjoin);
		RadioButton rbWait = (RadioButton) findViewById(R.id.rb_wait);

		// Join maps to 2, not joining to 1 and waiting to 3. The buttons are tested in that order,
		// so the first checked one wins.
		if (rbJoin.isChecked()) {
			i = 2;
		} else if (rbUnJoin.isChecked()) {
			i = 1;
		} else if (rbWait.isChecked()) {
			i = 3;
		}
		return i;
	}

	private void setEditText(final EditText contentTv) {
		final TextView countTv = (TextView) findViewById(R.id.tv_count);

		contentTv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s == null)
					return;
				// Here count is the activity field, not the onTextChanged parameter of the same
				// name.
				int icount = s.toString().length();
				String input = getStringFromResources(R.string.flow_input);
				String words = getStringFromResources(R.string.flow_wordsNo);
				// Shows the characters left. Example: 140 typed characters give input + 10 +
				// words.
				countTv.setText(input + (150 - icount) + words);
				if (icount > 150) {
					String alreadyBeyond = getStringFromResources(R.string.flow_alreadyBeyond);
					String wordsNo = getStringFromResources(R.string.flow_wordsNo);
					// Past the limit the label is replaced with the overflow in red. Example: 155
					// characters show 5 in red.
					countTv.setText(Html.fromHtml(alreadyBeyond
							+ ("<font color=red>" + (icount - 150) + "</font>")
							+ wordsNo));
					String more = getStringFromResources(R.string.conference_moreThan);
					String tip = getStringFromResources(R.string.common_tip);
					// The prompt appears only when the length changed since the last callback, so
					// a change that keeps the same length shows no dialog.
					if(count != icount){
						ShowDifferentTypeDialog.createDialogByType(
								ReplyConferenceActivity.this,
								ShowDifferentTypeDialog.C_iDialogType_Prompt, tip,
								more, null);
					}
				}
				// Saved after the check so the next callback compares against this length.
				count = icount;
			}
		});
	}

}
