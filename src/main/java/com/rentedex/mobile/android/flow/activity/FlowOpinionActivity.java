/*
 * Shows one flow handling opinion, or one reply to an opinion, on a read-only detail screen whose
 * header comes from intent extras. onCreate reads a boolean extra to pick the mode and fetches the
 * matching object stored under "opinionTemp". If that object is missing, the screen finishes
 * before anything else is set up. Either mode builds a one-row content section, then appends
 * attachment and associated-document sections to the shared expandable adapter and binds it to the
 * list. In opinion mode the handler bar starts the add-reply screen, and a true result from that
 * screen closes this one as well.
 */
package com.rentedex.mobile.android.flow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.adapter.SaBaseExpandableListAdapter;
import com.rentedex.mobile.android.common.activity.CommonMethodActivity;
import com.rentedex.mobile.android.common.activity.LoadContent;
import com.rentedex.mobile.android.common.activity.PopWindowForPhoto;
import com.rentedex.mobile.android.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.common.utils.StringUtils;
import com.rentedex.mobile.android.common.view.SaBaseExpandableListView;
import com.rentedex.mobile.android.flow.adapter.FlowOpinionReplyAdapter;
import com.rentedex.mobile.android.flow.adapter.FlowOpinionsAdapter;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinion;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowOpinionReply;

import java.util.List;

/**
 * 功能：对公文流程中回复意见进行回复
 */
public class FlowOpinionActivity extends SABaseActivity {

	public static final int C_iFlowOpinionActivtyReturnCode = 40002;

	/**
	 * Key of the boolean extra read back from the add-reply screen; true makes this screen finish
	 * too.
	 */
	public static final String C_sReturnDataKey = "data";

	public final static String C_sIntentKey_IsOpinion = "isOpinion";
	public final static String C_sIntentKey_IsOperer = "isOperer";
	public final static String C_sIntentKey_Title = "title";
	public final static String C_sIntentKey_CreatorName = "creatorName";
	public final static String C_sIntentKey_SendDate = "sendDate";
	/**
	 * Read as a long with -1 as the default, then used both as the header avatar's URL string and
	 * as the person id for the photo popup.
	 */
	public final static String C_sIntentKey_Flow_CreaterID = "creatID";
	/**
	 * Implicit action string, so the add-reply screen is found through an intent filter that
	 * matches this exact text rather than by class.
	 */
	private final static String C_sForward_AddReplayActivity = "com.rentedex.mobile.android.flow.activity.FlowOpinionReplayActivty.RunACTION";

	/**
	 * Set only in opinion mode; it decides whether the handler bar is visible.
	 */
	private boolean isOperer = false;
	/**
	 * Only one of opinion and opinionReplay is filled, depending on the isOpinion extra.
	 */
	RentedexFlowHandleOpinion opinion = null;
	RentedexFlowOpinionReply opinionReplay = null;
	/**
	 * Receives sections in a fixed order: the content row first, then attachments, then associated
	 * documents.
	 */
	SaBaseExpandableListAdapter baseAdapter;
	SaBaseExpandableListView exListView;
	FlowOpinionsAdapter opinionAdapter;
	FlowOpinionReplyAdapter opinionReplyAdapter;
	LoadContent loadContent = null;
	/**
	 * Taken from whichever object is displayed, and emptied into sections by displayAttAndAss.
	 */
	private List<RentedexAttachment> atts = null;
	private List<RentedexAssociateDocument> associateDocuments = null;
	private boolean isOpinion = false;
	/**
	 * All three ids default to -1 when absent and are forwarded unchanged to the add-reply screen.
	 */
	private long flowId;
	private long memberID, currentmemberID;
	/**
	 * Shared by the header click listener and setHanderPhonoe.
	 */
	private PopWindowForPhoto pop;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getStringFromResources(R.string.flow_oaOpinion));

		// The layout must be set before any findViewById call below, and pop must exist before
		// diaplayTitleBar installs the listener that uses it.
		setContentView(R.layout.flow_opinion);
		
		loadContent = new LoadContent(this);
		exListView = (SaBaseExpandableListView) findViewById(R.id.flw_opinion_lst_subOpinion);
		exListView.setGroupIndicator(null);
		baseAdapter = new SaBaseExpandableListAdapter(this);
		
		pop = new PopWindowForPhoto(this);
		diaplayTitleBar();

		Intent intent = getIntent();
		isOpinion = intent.getBooleanExtra(C_sIntentKey_IsOpinion, false);

		// If the object is missing, finish and return skip reading the ids and wiring the click
		// listeners.
		if (isOpinion) {
			opinion = (RentedexFlowHandleOpinion) getKeyValue("opinionTemp");
			if (opinion == null) {
				finish();
				return;
			}
			showOpinion(); // 显示意见

			isOperer = intent.getBooleanExtra(C_sIntentKey_IsOperer, false);
			isShowReplayButton();
		} else {
			opinionReplay = (RentedexFlowOpinionReply) getKeyValue("opinionTemp");
			if (opinionReplay == null) {
				finish();
				return;
			}
			showOpinionReplay();
		}

		// Read after display because these ids are only needed when the handler bar is clicked.
		flowId = intent.getLongExtra("flowId", -1);
		memberID = intent.getLongExtra("memberID", -1);
		currentmemberID = intent.getLongExtra("currentmemberID", -1);
		// Both rows route their clicks to defaultViewOnClickEvent, which tells them apart by view
		// id.
		setLinearLayoutOnClick(R.id.ll_flow_opinion_hander,getDefaultViewOnClickListenter());
		setLinearLayoutOnClick(R.id.ll_back, getDefaultViewOnClickListenter());

	}

	@Override
	public void defaultViewOnClickEvent(int id, View v, View.OnClickListener aListener) {
		super.defaultViewOnClickEvent(id, v, aListener);

		switch (id) {
		
		case R.id.ll_back:
		    finish();
		    break;
		case R.id.ll_flow_opinion_hander:
			Intent intent = new Intent(C_sForward_AddReplayActivity);
			intent.putExtra("flowId", flowId);
			intent.putExtra("memberID", memberID);
			intent.putExtra("currentmemberID", currentmemberID);
			// The handler of the shown opinion becomes the person being replied to; request code
			// 40001 must match the case in onActivityResult.
			intent.putExtra("replayerID", opinion.getHandler().getId());
			intent.putExtra("opinionId", opinion.getId());
			startActivityForResult(intent, 40001);
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request 40001 is handled; a null result, or a false flag, leaves this screen open.
		switch (requestCode) {
		case 40001: {
			if (data != null
					&& data.getBooleanExtra(C_sReturnDataKey, false)) {
				finish();
			}
		}

			break;
		}

	}

	/**
	 * 主题栏中数据显示
	 */
	private void diaplayTitleBar() {
		TextView tv_title = (TextView) findViewById(R.id.bulletin_title);
		tv_title.setText(this.getIntent().getStringExtra(
				C_sIntentKey_Title));
		
		TextView bulletin_issuer_name = (TextView) findViewById(R.id.bulletin_issuer_name);
		bulletin_issuer_name.setText(this.getIntent().getStringExtra(
				C_sIntentKey_CreatorName));

		TextView bulletin_issueDate = (TextView) findViewById(R.id.bulletin_issueDate);
		bulletin_issueDate.setText(this.getIntent()
				.getStringExtra(C_sIntentKey_SendDate));

		AsyncImageView ivPhonoe = (AsyncImageView) findViewById(R.id.iv_phone);
		// The creator id becomes the image URL as plain text, e.g. 1024 gives "1024", and a
		// missing extra gives "-1".
		ivPhonoe.setUrl(getIntent().getLongExtra(C_sIntentKey_Flow_CreaterID,
				-1)
				+ "");
		
		View view = findViewById(R.id.rl_node_bg);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.setPhotoPopwindow(getIntent().getLongExtra(C_sIntentKey_Flow_CreaterID,-1), R.id.flw_linear_opinion, v);
			}
		}); 

	}

	/**
	 * 显示意见
	 */
	private void showOpinion() {

		// 将意见绑定到界面上
		if (opinion != null) {
			opinionAdapter = new FlowOpinionsAdapter(this);
			// Each row draws by filling the holder from showFlowOpinionItem and then colouring it
			// by its row index.
			opinionAdapter
					.setDrawViewEx(new FlowOpinionsAdapter.IOnDrawViewEx() {
						@Override
						public void OnDrawViewEx(
								Context aContext,
								RentedexFlowHandleOpinion opinion,
								FlowOpinionsAdapter.ViewNameHolder viewHolder,
								int aIndex) {
							FlowOpinionActivity.this.showFlowOpinionItem(
									opinion, viewHolder);
							setListColor(viewHolder.v, aIndex);
						}
					});
			// The section holds exactly this one opinion.
			opinionAdapter.add(opinion);

			// Both modes use the same section title.
			baseAdapter.addSection(getStringFromResources(R.string.flow_replyContent), opinionAdapter);
			// 附件来源
			atts = opinion.getAttachments();
			// 关联文档来源
			associateDocuments = opinion.getAssociateDocuments();

			displayAttAndAss();
		}
	}

	private void showOpinionReplay() {
		if (opinionReplay != null) {
			opinionReplyAdapter = new FlowOpinionReplyAdapter(this);
			opinionReplyAdapter
					.setDrawViewEx(new FlowOpinionReplyAdapter.IOnDrawViewEx() {

						@Override
						public void OnDrawViewEx(Context aContext,
								RentedexFlowOpinionReply reply,
								FlowOpinionReplyAdapter.ViewNameHolder viewHolder,
								int aIndex) {
							displayReplay(reply, viewHolder);
						}
					});
			opinionReplyAdapter.add(opinionReplay);

			baseAdapter.addSection(getStringFromResources(R.string.flow_replyContent), opinionReplyAdapter);
			// 附件来源
			atts = opinionReplay.getAttachments();
			// 关联文档来源
			associateDocuments = opinionReplay.getAssociateDocuments();

			displayAttAndAss();
		}
	}

	private void displayReplay(RentedexFlowOpinionReply reply,
			FlowOpinionReplyAdapter.ViewNameHolder viewHolder) {
		viewHolder.tvReplaytime.setText(reply.getReplyTime());
		String contentS = "";
		// Newlines become <br> because Html.fromHtml would otherwise fold them into spaces, so
		// "a\nb" shows as two lines.
		String contentP = reply.getContent().replaceAll("\\n", "<br>");
		boolean  isHidden = reply.getHidden();
		int hiddenType  = reply.getReplyHiddenType();
	
		// Types 2 and 3 prepend a grey hide label; any other type adds no label.
		switch (hiddenType) {
		case 2:
			contentS = "<font color='#828385'>" + getStringFromResources(R.string.flow_hide) + "</font>";
			break;
		case 3:
			contentS = "<font color='#828385'>" + getStringFromResources(R.string.flow_hideToSender) + "</font>";
			break;
		default:
			break;
		}
		// A hidden reply shows only the label, which is empty unless the type is 2 or 3. Otherwise
		// the label is placed before the text.
		if (isHidden) {
			contentP = contentS;
		} else {
			contentP = contentS + contentP;
		}

		
		viewHolder.tvReplayContent.setText(Html.fromHtml(contentP));
		viewHolder.tvName.setText(reply.getReplyer().getName());

		viewHolder.imgPersonHeade.setUrl(reply.getReplyer().getId() + "");
		List<RentedexAssociateDocument> replyAssList = reply
				.getAssociateDocuments();
		List<RentedexAttachment> replyAttList = reply.getAttachments();
		// The attachment icon appears if either list has an item. INVISIBLE keeps its space in the
		// row, so the row layout does not shift.
		if ((replyAssList != null && replyAssList.size() > 0)
				|| (replyAttList != null && replyAttList.size() > 0)) {
			viewHolder.imgHasAtt.setVisibility(View.VISIBLE);
		}else {
			viewHolder.imgHasAtt.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A null or empty list adds no section. The adapter is bound, and every group expanded, only
	 * after all sections have been added.
	 */
	private void displayAttAndAss() {

		if (atts != null && atts.size() > 0) {

			loadContent.addAttList(atts, baseAdapter);
		}

		if (associateDocuments != null && associateDocuments.size() > 0) {
			loadContent.addAssList(associateDocuments, baseAdapter);

		}

		exListView.setAdapter(baseAdapter);
		exListView.ExpAllGrop();
	}

	private void showFlowOpinionItem(RentedexFlowHandleOpinion opinion,
			FlowOpinionsAdapter.ViewNameHolder viewHolder) {
		viewHolder.imHasAtt.setVisibility(View.INVISIBLE);
		viewHolder.imHasReplys.setVisibility(View.INVISIBLE);
		viewHolder.tvReAtuu.setText(StringUtils.getAttuoSting(opinion.getAttitude(), this));
		viewHolder.tvName.setText(CommonMethodActivity.getCompanyNameForDifferent(this, opinion.getHandler()));
		// The content is parsed as HTML and turned back into plain text, so markup in it is
		// stripped before the label is added, e.g. "x<b>y</b>" becomes "xy".
		String content = Html.fromHtml(opinion.getContent().replaceAll("\\n", "<br>")).toString();
		String contentS = "";
		int hiddenType = opinion.getOpinionHiddenType();

		// Type 1 gives an empty label and type 2 the grey hide label; other types leave it empty.
		switch (hiddenType) {
		case 1:
			contentS = "";
			break;
		case 2:
			contentS = "<font color='#828385'>" + getStringFromResources(R.string.flow_hide) + "</font>";
			break;
		default:
			break;
		}

		// A hidden opinion shows only the label, otherwise the label precedes the plain content
		// before it is parsed as HTML again.
		if (opinion.isHidden()) {
			content = contentS;
		} else {
			content = contentS + content;
		}

		viewHolder.tvReplayContent.setText(Html.fromHtml(content));
		viewHolder.tvReplaytime.setText(StringUtils.setListTime(opinion
				.getTime()));

		if (isOperer) {
			viewHolder.btnRePlay.setVisibility(View.VISIBLE);
		} else {
			viewHolder.btnRePlay.setVisibility(View.INVISIBLE);
		}
		viewHolder.btnRePlay.setVisibility(View.INVISIBLE);

		// The avatar URL is the handler's id as text.
		viewHolder.imgPersonHeade.setUrl(opinion.getHandler().getId() + "");

	}

	/**
	 * 判断当前界面是否绘制回复意见按钮
	 */
	private void isShowReplayButton() {
		// INVISIBLE rather than GONE keeps the bar's space in the layout when the user may not
		// reply.
		if (isOperer) {
			findViewById(R.id.ll_flow_opinion_hander).setVisibility(
					View.VISIBLE);
		} else {
			findViewById(R.id.ll_flow_opinion_hander).setVisibility(
					View.INVISIBLE);
		}
	}

	/**
	 * 点击头像显示的popwindow
	 * @param viewid 对应列表行中的图像的ID
	 * @param id 对应人员ID
	 * @param listItemView 对应列表行的view
	 */
	public void setHanderPhonoe(final int viewid, final long id, final View listItemView) {

		// The avatar is looked up inside the given row, while the popup gets both the screen's
		// main view and that row.
		View iv = listItemView.findViewById(viewid);
		final View mv = findViewById(R.id.flow_opinion_main);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.setPhotoPopwindow(id, R.id.flw_linear_opinion, mv, listItemView, v);
			}
		});

	}

	public int getLevel() {
		return 5;
	}
}
