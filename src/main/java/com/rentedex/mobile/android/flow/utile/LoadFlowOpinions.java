/*
 * Renders a flow's handling opinions and their replies into an expandable list, and wires the taps
 * that open the detail screen, the reply screen and the person pop-up. The constructor builds the
 * opinion adapter, whose draw callback fills each row through showFlowOpinionItem and then
 * rebuilds that row's reply container through loadOpioionReplyAdapter. addOpinions feeds pages in:
 * it creates the list section and attaches the expandable adapter while the opinion adapter is
 * still empty, and only appends rows afterwards. Reply rows come from a fresh reply adapter per
 * opinion, and their views are recycled through one pool shared by all opinion rows. Detail and
 * reply screens are started by intent action with request codes 40002 and 40001, and the opinion
 * or reply is passed through the activity's key-value store under opinionTemp.
 */
package com.rentedex.mobile.android.flow.utile;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.adapter.SaBaseExpandableListAdapter;
import com.rentedex.mobile.android.common.activity.CommonMethodActivity;
import com.rentedex.mobile.android.common.activity.PopWindowForPhoto;
import com.rentedex.mobile.android.common.utils.StringUtils;
import com.rentedex.mobile.android.common.view.SaBaseExpandableListView;
import com.rentedex.mobile.android.flow.adapter.FlowOpinionReplyAdapter;
import com.rentedex.mobile.android.flow.adapter.FlowOpinionsAdapter;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlow;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinion;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowOpinionReply;

import java.util.ArrayList;
import java.util.List;

/**
 * LoadFlowOpinions 对意见数据处理并显示
 * 
 */

public class LoadFlowOpinions {
	// 显示意见详细数据Adapter
	FlowOpinionsAdapter flowOpinionAdapter = null;
	// 显示意见所在的SeeyonExpandableListAdapter
	SaBaseExpandableListAdapter exOpinionAdapter = null;
	// 显示ExpandableListView，用来显示意见的容器
	SaBaseExpandableListView contentLv = null;
	/**
	 * C_sFlowOpinionAction 执行查看流程意见详细
	 */
	private static final String C_sFlowOpinionAction = "com.rentedex.mobile.android.flow.FlowOpinionActivity.RunACTION";
	/**
	 * C_sForward_AddReplayActivity 点击“回复”
	 */
	private static final String C_sForward_AddReplayActivity = "com.rentedex.mobile.android.flow.activity.FlowOpinionReplayActivty.RunACTION";

	private SABaseActivity baseActivity; // 当前活动
	private boolean isShowReply = false; // 是否显示回复按钮 true=显示，false=不显示
	private RentedexFlow flow; // 流程
	private PopWindowForPhoto pop; // 具体人PopWindow
	private LinearLayout ll;
	/**
	 * Pool of reply row views taken out of reply containers. It is shared across all opinion rows,
	 * so a view removed from one row's container can be reused in another's.
	 */
	private List<View> listForOpinionReplyView;

	/**
	 * setOpinionsAdapter runs last, so flowOpinionAdapter exists before addOpinions is first
	 * called; contentLv gets its adapter only inside addOpinions.
	 */
	public LoadFlowOpinions(SABaseActivity baseActivity, SaBaseExpandableListView contentLv, boolean isShowReply, RentedexFlow flow) {
		this.baseActivity = baseActivity;
		this.isShowReply = isShowReply;
		this.flow = flow;
		this.contentLv = contentLv;
		this.pop = new PopWindowForPhoto(baseActivity);
		this.ll = (LinearLayout) baseActivity.findViewById(R.id.ll_flow_main);
		this.exOpinionAdapter = new SaBaseExpandableListAdapter(baseActivity);
		listForOpinionReplyView = new ArrayList<View>();
		setOpinionsAdapter();
	}

	public SaBaseExpandableListAdapter getExAdapter() {
		return exOpinionAdapter;
	}

	/**
	 * addOpinions 添加意见数据
	 * 
	 * @param data
	 *            意见List
	 * 
	 */
	public void addOpinions(RentedexPageObject<RentedexFlowHandleOpinion> data) {
		if (data == null) {
			return;
		}
		if (flowOpinionAdapter == null || flowOpinionAdapter.getCount() < 1) {
			// 首次加载时添加分组并设置Adapter
			flowOpinionAdapter.addListData(data.getList());
			// The header joins the resource string, the page's total count and a closing
			// parenthesis; a total of 12 makes the header end in "12)".
			exOpinionAdapter.addSection(baseActivity.getStringFromResources(R.string.flow_otherOpinion) + data.getTotal() + ")", flowOpinionAdapter);

			contentLv.setAdapter(exOpinionAdapter);
			contentLv.ExpAllGrop();
		} else {
			// 添加数据
			flowOpinionAdapter.addListData(data.getList());
		}

	}

	/**
	 * setOpinionsAdapter 意见数据的Adapter,每当有一份意见的时候做的控制
	 * 
	 */
	private void setOpinionsAdapter() {
		flowOpinionAdapter = new FlowOpinionsAdapter(baseActivity);
		flowOpinionAdapter.setDrawViewEx(new FlowOpinionsAdapter.IOnDrawViewEx() {

			@Override
			public void OnDrawViewEx(Context aContext,
					RentedexFlowHandleOpinion opinion, FlowOpinionsAdapter.ViewNameHolder viewHolder, int aIndex) {
				// Runs for every row the adapter draws, so all visibilities and listeners below
				// are set again whenever a reused row is redrawn.
				LoadFlowOpinions.this.showFlowOpinionItem(opinion, viewHolder);
				baseActivity.setListColor(viewHolder.v, aIndex);
				loadOpioionReplyAdapter(viewHolder, opinion);
			}
		});
	}

	/**
	 * showFlowOpinionItem 显示流程意见
	 * 
	 * @param opinion
	 * @param viewHolder
	 */
	private void showFlowOpinionItem(final RentedexFlowHandleOpinion opinion, FlowOpinionsAdapter.ViewNameHolder viewHolder) {
		// Both indicators start invisible because row views can be reused. They are turned back on
		// below only when this opinion has attachments, linked documents or replies.
		viewHolder.imHasAtt.setVisibility(View.INVISIBLE);
		viewHolder.imHasReplys.setVisibility(View.INVISIBLE);
		// 设置态度
		setContent_Attitude(opinion.getAttitude(), viewHolder.tvReAtuu);
		viewHolder.tvName.setText(CommonMethodActivity.getCompanyNameForDifferent(baseActivity, opinion.getHandler()));
		// 是否有附件或关联文档,点击进入意见详细状态
		boolean isChlik = false;
		List<RentedexAttachment> attachments = opinion.getAttachments();
		List<RentedexAssociateDocument> assDoc = opinion.getAssociateDocuments();
		List<RentedexFlowOpinionReply> opinionReplies = opinion.getOpinionReplies();
		if (attachments != null && attachments.size() > 0) {
			isChlik = true;
			viewHolder.imHasAtt.setVisibility(View.VISIBLE);
		}
		if (assDoc != null && assDoc.size() > 0) {
			isChlik = true;
			viewHolder.imHasAtt.setVisibility(View.VISIBLE);
		}
		if (opinionReplies != null && opinionReplies.size() > 0) {
			viewHolder.imHasReplys.setVisibility(View.VISIBLE);
		}
		String contentS = "";
		// 转回车
		String content = opinion.getContent().replaceAll("\\n", "<br>");
		int hiddenType = opinion.getOpinionHiddenType();
		// Type 1 and any value not listed give no prefix; type 2 gives a gray hide label.
		switch (hiddenType) {
		case 1:
			contentS = "";
			break;
		case 2:
			contentS = "<font color='#828385'>" + baseActivity.getStringFromResources(R.string.flow_hide) + "</font>";
			break;
		}
		// A hidden opinion shows only the prefix: hidden with type 2 shows just the gray label,
		// and hidden with type 1 shows an empty line. A visible opinion shows the prefix followed
		// by its text.
		if (opinion.isHidden()) {
			content = contentS;
			isChlik = false;
		} else {
			content = contentS + content;
		}
		viewHolder.tvReplayContent.setText(Html.fromHtml(content));
		viewHolder.tvReplaytime.setText(StringUtils.setListTime(opinion.getTime()));
		if (isChlik) {
			setOnClickEventforMore(opinion, viewHolder.v);
		} else {
			// Clearing the listener stops a reused row that earlier held a clickable opinion from
			// still opening that opinion.
			viewHolder.v.setOnClickListener(null);
		}
		// 设置是否显示回复按钮
		if (isShowReply) {
			viewHolder.btnRePlay.setVisibility(View.VISIBLE);
		} else {
			viewHolder.btnRePlay.setVisibility(View.INVISIBLE);
		}
		// The listener is attached whatever isShowReply is; an invisible button gets no taps, so
		// visibility alone controls replying.
		viewHolder.btnRePlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The opinion object goes through the activity's key-value store while ids go as
				// extras; request code 40001 marks replies when results return.
				baseActivity.setKeyValue("opinionTemp", opinion);
				Intent intent = new Intent(C_sForward_AddReplayActivity);
				intent.putExtra("flowId", flow.getId());
				intent.putExtra("memberID", opinion.getMemberID());
				intent.putExtra("currentmemberID", flow.getCurrentMemberID());
				intent.putExtra("opinionId", opinion.getId());
				intent.putExtra("replayerID", opinion.getHandler().getId());
				baseActivity.startActivityForResult(intent, 40001);
			}
		});
		// 头像和意见提供者内容事件绑定。
		viewHolder.imgPersonHeade.setUrl(opinion.getHandler().getId() + "");
		viewHolder.nodeBg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.setPhotoPopwindowByView(opinion.getHandler().getId(), R.id.ll_flow_showPrent, v);
			}
		});

	}

	/***
	 * 给UI添加，事件处理
	 * 
	 * @param opinion
	 * @param view
	 */
	private void setOnClickEventforMore(final RentedexFlowHandleOpinion opinion, View view) {
		// The detail intent also carries flow header fields and isOperer, which forwards whether
		// replying is allowed.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				baseActivity.setKeyValue("opinionTemp", opinion);
				Intent intent = new Intent(C_sFlowOpinionAction);
				intent.putExtra("flowId", flow.getId());
				intent.putExtra("memberID", opinion.getMemberID());
				intent.putExtra("currentmemberID", flow.getCurrentMemberID());
				intent.putExtra("opinionId", opinion.getId());
				intent.putExtra("replayerID", opinion.getHandler().getId());
				intent.putExtra("isOpinion", true);
				intent.putExtra("isOperer", isShowReply);
				intent.putExtra("creatorName", flow.getCreator().getName());
				intent.putExtra("creatID", flow.getCreator().getId());
				intent.putExtra("sendDate", flow.getSendDate());
				intent.putExtra("title", flow.getTitle());
				baseActivity.startActivityForResult(intent, 40002);

			}
		});
	}

	/** 显示状态 */
	private void setContent_Attitude(int arritude, TextView tvAttitude) {
		String attitudeS = StringUtils.getAttuoSting(arritude, baseActivity);
		tvAttitude.setText(attitudeS);
	}

	/**
	 * loadOpioionReplyAdapter 填充回复整体容器
	 * 
	 * @param opinion
	 */
	private void loadOpioionReplyAdapter(FlowOpinionsAdapter.ViewNameHolder viewHolder, RentedexFlowHandleOpinion opinion) {
		// Every existing child is moved into the shared pool before the container is emptied, so
		// those views can be reused below instead of being built again.
		final ViewGroup parent = viewHolder.llReplayR;
		for (int i = 0; i < parent.getChildCount(); i++) {
			listForOpinionReplyView.add(parent.getChildAt(i));
		}
		parent.removeAllViews();
		// With no replies the container is hidden after being emptied, and its old children stay
		// in the pool for other rows.
		if (opinion.getOpinionReplies() == null || opinion.getOpinionReplies().size() < 1) {
			viewHolder.llReplayR.setVisibility(View.GONE);
			return;
		}
		viewHolder.llReplayR.setVisibility(View.VISIBLE);
		// Alpha 70 on the drawable's 0 to 255 scale makes the container background mostly
		// transparent.
		parent.getBackground().setAlpha(70);
		FlowOpinionReplyAdapter opinionReplyAdatper = getOpionionReplayItem();
		List<RentedexFlowOpinionReply> listOpinionsReplys = opinion.getOpinionReplies();
		opinionReplyAdatper.addListData(listOpinionsReplys);

		if (opinionReplyAdatper == null || opinionReplyAdatper.getCount() < 1) {
			return;
		}
		// Each reply takes the first pooled view as its convert view, or null when the pool is
		// empty so the adapter builds a new one. For example, three replies with two pooled views
		// reuse two and create one.
		for (int i = 0; i < opinionReplyAdatper.getCount(); i++) {
			View currView = null;
			if (listForOpinionReplyView.size() > 0) {
				currView = listForOpinionReplyView.remove(0);
			}
			currView = opinionReplyAdatper.getView(i, currView, parent);
			parent.addView(currView);
		}
	}

	/**
	 * getOpionionReplayItem 显示意见回复adapter
	 * 
	 */
	private FlowOpinionReplyAdapter getOpionionReplayItem() {
		// A new adapter per opinion keeps each row's replies apart. The callback reads this
		// adapter's count to hide the divider under the last reply.
		FlowOpinionReplyAdapter opinionReplyAdatper = new FlowOpinionReplyAdapter(baseActivity);
		opinionReplyAdatper.setDrawViewEx(new FlowOpinionReplyAdapter.IOnDrawViewEx() {

			@Override
			public void OnDrawViewEx(Context aContext,
					final RentedexFlowOpinionReply reply, FlowOpinionReplyAdapter.ViewNameHolder viewHolder,
					int aIndex) {
				viewHolder.vDiv.setVisibility(View.VISIBLE);
				displayReplay(reply, viewHolder);
				// The divider is shown first and hidden only for the last index: with three
				// replies, indices 0 and 1 keep it and index 2 drops it.
				if (aIndex == opinionReplyAdatper.getCount() - 1) {
					viewHolder.vDiv.setVisibility(View.GONE);
				}
			}
		});
		return opinionReplyAdatper;
	}

	/**
	 * displayReplay 显示单条回复的内容。
	 * 
	 */
	private void displayReplay(final RentedexFlowOpinionReply reply, FlowOpinionReplyAdapter.ViewNameHolder viewHolder) {
		viewHolder.tvReplaytime.setText(reply.getReplyTime());
		String contentS = "";
		String contentP = reply.getContent().replaceAll("\\n", "<br>");
		// A hidden reply shows only its label, or nothing for types that have no label; a visible
		// one shows the label followed by its text.
		boolean isHidden = reply.getHidden();
		int replyHiddleType = reply.getReplyHiddenType();
		// 隐藏类型: 2=对所有人隐藏 3=对发起者隐藏
		switch (replyHiddleType) {
		case 2:
			contentS = "<font color='#828385'>" + baseActivity.getStringFromResources(R.string.flow_hide) + "</font>";
			break;
		case 3:
			contentS = "<font color='#828385'>" + baseActivity.getStringFromResources(R.string.flow_hideToSender) + "</font>";
			break;
		}
		if (isHidden) {
			contentP = contentS;
		} else {
			contentP = contentS + contentP;
		}
		viewHolder.tvReplayContent.setText(Html.fromHtml(contentP));
		viewHolder.tvName.setText(reply.getReplyer().getName());
		viewHolder.imgPersonHeade.setUrl(reply.getReplyer().getId() + "");
		viewHolder.imgPersonHeade.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.setPhotoPopwindowByView(reply.getReplyer().getId(), R.id.ll_flow_showPrent, v);

			}
		});
		List<RentedexAssociateDocument> replyAssList = reply.getAssociateDocuments();
		List<RentedexAttachment> replyAttList = reply.getAttachments();
		// Attachments or linked documents make the row open the detail screen, but only when the
		// reply is not hidden. Otherwise the icon is hidden and any old listener is removed from
		// the reused row.
		if (((replyAssList != null && replyAssList.size() > 0) || (replyAttList != null && replyAttList.size() > 0)) && !isHidden) {
			viewHolder.imgHasAtt.setVisibility(View.VISIBLE);
			viewHolder.v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 查看回复详细
					baseActivity.setKeyValue("opinionTemp", reply);
					// The reply goes under the same opinionTemp key as opinions do; isOpinion
					// false marks it as a reply, and no flow or member ids are sent.
					Intent intent = new Intent(C_sFlowOpinionAction);
					intent.putExtra("isOpinion", false);
					intent.putExtra("creatorName", flow.getCreator().getName());
					intent.putExtra("creatID", flow.getCreator().getId());
					intent.putExtra("sendDate", flow.getSendDate());
					intent.putExtra("title", flow.getTitle());
					baseActivity.startActivityForResult(intent, 40002);
				}
			});
		} else {
			viewHolder.imgHasAtt.setVisibility(View.INVISIBLE);
			viewHolder.v.setOnClickListener(null);
		}

	}
}
