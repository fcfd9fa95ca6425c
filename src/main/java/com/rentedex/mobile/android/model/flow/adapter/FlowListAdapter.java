/*
 * Binds collaboration list items to rows for a flow list and opens the detail screen when a row is
 * tapped. Each row shows the title, the starter's name, a relative creation time, the importance,
 * return and attachment flags, and the starter's avatar. A read or status icon is chosen from the
 * read flag, server version, sub-state and flow state. A summary line comes from the item's
 * display values. Row views are reused through a ViewNameHolder stored as the row's tag.
 */
package com.rentedex.mobile.android.model.flow.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem;
import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.MListItemDisplayValue;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.selector.utils.ContactRequestToView;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.flow.FlowShowActivity;
import com.rentedex.mobile.android.model.flow.fragment.FlowShowFragment;

import java.util.List;

public class FlowListAdapter extends ArrayListAdapter<MCollaborationListItem> {
	/**
	 * Kept as a BaseActivity because it loads strings, formats relative dates and starts the
	 * detail activity, which may return a result.
	 */
	private BaseActivity context = null;

	public FlowListAdapter(BaseActivity context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		ViewNameHolder holder = null;

		// A fresh row is inflated and its child views are looked up once, then cached in the tag
		// so recycled rows can skip findViewById.
		if (row == null) {
			row = mInflater.inflate(R.layout.view_flow_listitem, parent, false);

			holder = new ViewNameHolder();
			holder.v = row;
			holder.tvName = (TextView) row.findViewById(R.id.tv_flowlist_name);
			holder.tvCrteatTime = (TextView) row
					.findViewById(R.id.tv_flowlist_time);
			holder.tvTitle = (TextView) row
					.findViewById(R.id.tv_flowList_title);
			holder.ivHasAtt = (ImageView) row
					.findViewById(R.id.iv_flowlist_att);
			holder.ivHandler = (AsyncImageView) row.findViewById(R.id.iv_flowlist_hander);
			holder.ivIsRead = (ImageView) row.findViewById(R.id.iv_flowlist_read);
			holder.ivLevle = (ImageView) row.findViewById(R.id.iv_flowlist_lev);
			holder.ivIsBack = (ImageView) row
					.findViewById(R.id.iv_flowlist_isback);
			holder.tvHz = (TextView) row.findViewById(R.id.tv_flowlist_hh);
			holder.llHz = (LinearLayout) row.findViewById(R.id.ll_flowlist_hh);

			row.setTag(holder);
		} else {
			holder = (ViewNameHolder) row.getTag();
			// A recycled view without a usable holder is returned as it is, without binding.
			if (holder == null || holder.tvName == null) {
				return row;
			}
		}
		final MCollaborationListItem listItem = getItem(position);
		holder.tvTitle.setText(listItem.getTitle());
		holder.tvName.setText(listItem.getStartMemberName());
		// The time is shown relative to now, not as an absolute date.
		holder.tvCrteatTime.setText(TransitionDate.getDaysBeforeNow(
				listItem.getCreateDate(), context));
		// Importance 1 hides the icon; 2 and 3 show the important and very-important drawables.
		switch (listItem.getImportLevel()) {
		case 1:
			holder.ivLevle.setVisibility(View.GONE);
			break;
		case 2:
			holder.ivLevle.setVisibility(View.VISIBLE);
			holder.ivLevle.setImageResource(R.drawable.list_imp);
			break;
		case 3:
			holder.ivLevle.setVisibility(View.VISIBLE);
			holder.ivLevle.setImageResource(R.drawable.list_veryimp);
			break;
		}
		
		if (listItem.isBeBack()) {
			holder.ivIsBack.setVisibility(View.VISIBLE);
		} else {
			holder.ivIsBack.setVisibility(View.GONE);
		}
		
		if (listItem.isHasAttsFlag()) {
			holder.ivHasAtt.setVisibility(android.view.View.VISIBLE);
		} else {
			holder.ivHasAtt.setVisibility(android.view.View.GONE);
		}
		
		// For read items the sub-state picks the icon. The finished/terminated check below runs
		// afterwards and wins. For example, a read item with sub-state 13 in a finished flow shows
		// the finish icon, not the assigned icon. Unread items always show the unread icon.
		if (listItem.isReadFlag() == true) {
			
			// Sub-state icons are used only when the server version is at or above
			// "6.0.0".
			if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0") >= 0) 
			{
				// Only sub-states 13 and 15 have icons; 0 and any other value leave the slot
				// invisible, which still keeps its space.
				switch (listItem.getAffairSubState()) 
				{
					case 0://未识别，不处理
						holder.ivIsRead.setVisibility(android.view.View.INVISIBLE);
						break;
					case 13://被指派未办理状态
						holder.ivIsRead.setVisibility(android.view.View.VISIBLE);
						holder.ivIsRead.setImageResource(R.drawable.ic_flowlist_zc);
						
						break;
					case 15://被指派后完成
						holder.ivIsRead.setVisibility(android.view.View.VISIBLE);
						holder.ivIsRead.setImageResource(R.drawable.ic_flow_finish);
						break;
	
					default:
						holder.ivIsRead.setVisibility(android.view.View.INVISIBLE);
						
						break;
				}
			}else 
			{
				holder.ivIsRead.setVisibility(android.view.View.INVISIBLE);
			}
			
			if (listItem.getFlowState() == MConstant.C_iFlowState_Finish || listItem.getFlowState() == MConstant.C_iFlowState_Terminate) 
			{
				holder.ivIsRead.setVisibility(android.view.View.VISIBLE);
				holder.ivIsRead.setImageResource(R.drawable.ic_flow_finish);
			}
		} else {
			holder.ivIsRead.setVisibility(android.view.View.VISIBLE);
			holder.ivIsRead.setImageResource(R.drawable.ic_unread);
		}
		// 显示结果
		List<MListItemDisplayValue> listDisplayValue = listItem.getDisplayValueList();

		if (listDisplayValue != null) {
			String s = "";
			// Each matching display type overwrites s, so only the last match in the list is
			// shown. For example, [replies=2, vote count=5] shows only the vote text. Replies and
			// document opinions share the reply format string. Types that do not match leave s
			// unchanged.
			for (MListItemDisplayValue itemV : listDisplayValue) {
				if (MListItemDisplayValue.display_replies.equals(itemV
						.getDisplay())) {
					s = String.format(context
							.getString(R.string.Main_Todo_Reply),
							itemV.getValue());
				} else if (MListItemDisplayValue.display_edoc_opinions
						.equals(itemV.getDisplay())) {
					s = String.format(context
							.getString(R.string.Main_Todo_Reply),
							itemV.getValue());
				} else if (MListItemDisplayValue.display_meeting_reply_yes
						.equals(itemV.getDisplay())) {
					s = String.format(context
							.getString(R.string.Main_Todo_Attend),
							itemV.getValue());
				} else if (MListItemDisplayValue.display_meeting_reply_no
						.equals(itemV.getDisplay())) {
					s = String.format(context
							.getString(R.string.Main_Todo_Unattend),
							itemV.getValue());
				} else if (MListItemDisplayValue.display_meeting_reply_hold
						.equals(itemV.getDisplay())) {
					s = String.format(context
							.getString(R.string.Main_Todo_Standby),
							itemV.getValue());
				} else if (MListItemDisplayValue.display_inquiry_vote_count
						.equals(itemV.getDisplay())) {
					s = String.format(context
							.getString(R.string.Main_Todo_Vote),
							itemV.getValue());
				} else if (MListItemDisplayValue.display_inquiry_no_vote_count
						.equals(itemV.getDisplay())) {
					s = String.format(context
							.getString(R.string.Main_Todo_Unvote),
							itemV.getValue());
				}
			}
			// The summary is hidden for items waiting to be sent, even when a display value
			// matched.
			if (s != null && !"".equals(s) && listItem.getAffairState() != MConstant.C_iAffairState_WaitSend) {
				holder.llHz.setVisibility(View.VISIBLE);
				holder.tvHz.setVisibility(View.VISIBLE);
				holder.tvHz.setText(s);
			} else {
				holder.tvHz.setVisibility(View.GONE);
				holder.llHz.setVisibility(View.GONE);
			}
		} else {
			holder.tvHz.setVisibility(android.view.View.GONE);
			holder.llHz.setVisibility(View.GONE);
		}
		// The avatar is keyed by the starter's ID as a string, and a contact card is attached for
		// that same ID.
		holder.ivHandler.setHandlerInfo(listItem.getStartMemberID()+"", listItem.getIcon());
		ContactRequestToView.showContatCard(holder.ivHandler, listItem.getStartMemberID());
		// 绑定点击监听事件
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks the in-memory item as read before the detail screen opens.
				listItem.setReadFlag(true);
				Intent intent = new Intent();
				intent.setClass(context, FlowShowActivity.class);
				// Everything the detail screen needs goes in one bundle under "data". The affair
				// state is stored under both the "from" key and the affair-state key. The creation
				// date goes as the same relative text the row shows.
				Bundle bundle = new Bundle();
				bundle.putInt(FlowShowFragment.C_iFlow_From,
						listItem.getAffairState());
				bundle.putLong(FlowShowFragment.C_iFlow_AffairID,
						listItem.getAffairID());
				bundle.putLong(FlowShowFragment.C_iFlow_SummaryID,listItem.getSummaryID());
				bundle.putInt(FlowShowFragment.C_iFlow_AffairState,
						listItem.getAffairState());
				bundle.putString(
						FlowShowFragment.C_iFlow_CreatDate,
						TransitionDate.getDaysBeforeNow(
								listItem.getCreateDate(), context));
				bundle.putString(FlowShowFragment.C_iFlow_Title,
						listItem.getTitle());
				bundle.putInt(FlowShowFragment.C_iFlow_Level,listItem.getImportLevel());
				bundle.putBoolean(FlowShowFragment.C_iFlow_HasAtt,
						listItem.isHasAttsFlag());
				bundle.putString(FlowShowFragment.C_iFlow_CreatName,
						listItem.getStartMemberName());
				bundle.putLong(FlowShowFragment.C_iFlow_CreatID,
						listItem.getStartMemberID());
				bundle.putBoolean(FlowShowFragment.C_iFlow_IsTrack,listItem.isTrack());
				intent.putExtra("data", bundle);
				// Items waiting to be sent are opened for a result with request code 112, so the
				// host activity can react when the detail screen returns. Other items are opened
				// normally.
				if (listItem.getAffairState() == MConstant.C_iAffairState_WaitSend) {
					context.startActivityForResult(intent, 112);
				} else {
					context.startActivity(intent);
				}
			}
		});

		return row;
	}

	// 一个Holder
	public static class ViewNameHolder {
		public View v;
		public TextView tvName;
		public TextView tvCrteatTime;
		public TextView tvTitle;
		public ImageView ivHasAtt;
		public LinearLayout llPersonHeade;
		public AsyncImageView ivHandler;
		public ImageView ivIsRead;
		public ImageView ivLevle;
		public ImageView ivIsBack;
		public TextView tvHz;
		public LinearLayout llHz;
	}
}
