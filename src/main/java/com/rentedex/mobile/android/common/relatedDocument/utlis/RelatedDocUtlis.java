/*
 * Binds flow and archive list items into the related-document adapters' view holders, and opens
 * viewers for the chosen items. Viewers start through implicit intents whose action is one of
 * three constant strings, and their extras carry item IDs and display data. The class holds no
 * mutable state.
 */
package com.rentedex.mobile.android.common.relatedDocument.utlis;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.archive.utils.ArchiveUtil;
import com.rentedex.mobile.android.common.relatedDocument.adapter.ArchiveListContentAdatper;
import com.rentedex.mobile.android.common.relatedDocument.adapter.FlowListAdapter;
import com.rentedex.oainterface.mobile.archive.entity.RentedexArchiveListItem;
import com.rentedex.oainterface.mobile.flow.entity.IRentedexFlow_Base;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowListItem;

public class RelatedDocUtlis {

	/**
	 * Action strings that Android resolves to whichever activity declares a matching intent
	 * filter; the intents set no component.
	 */
	private static final String action_flow = "com.rentedex.mobile.android.news.ShowNewsDetailActivity.RunACTION";
	private static final String activity_show_bulletin = "com.rentedex.mobile.android.bulletin.ShowBulletinActivity.RunACTION";
	private static final String C_sForward_ShowFlow = "com.rentedex.mobile.android.flow.ShowFlowActivity.RunACTION";
	
	public static void setFlowListItem(Context context,
			RentedexFlowListItem flowItem, int flowState,
			FlowListAdapter.ViewNameHolder viewHolder) {
		viewHolder.imIsNew.setVisibility(View.GONE);
		viewHolder.imIstop.setVisibility(View.VISIBLE);
		boolean hasAtt = flowItem.isHasAttachments();
		if (!hasAtt) {
			// INVISIBLE, unlike GONE, keeps the icon's space, so titles stay aligned whether or
			// not an item has attachments.
			viewHolder.iHasAtt.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.iHasAtt.setVisibility(View.VISIBLE);
		}

		viewHolder.tvCrteatTime.setText(flowItem.getSendDate());
		viewHolder.tvTitle.setText(flowItem.getTitle());
		String commplay = flowItem.getCreator().getName();
		viewHolder.tvName.setText(commplay);
		// The priority badge is hidden on every bind, which resets a recycled row. Only the Urgent
		// and MostUrgent levels show it again, each with its own drawable.
		viewHolder.imIstop.setVisibility(View.GONE);
		int level = flowItem.getImportantLevel();
		switch (level) {
		case IRentedexFlow_Base.C_iImportantLevel_Urgent:
			viewHolder.imIstop.setVisibility(View.VISIBLE);
			viewHolder.imIstop.setBackgroundResource(R.drawable.common_impor_urg);
			break;
		case IRentedexFlow_Base.C_iImportantLevel_MostUrgent:
			viewHolder.imIstop.setVisibility(View.VISIBLE);
			viewHolder.imIstop
					.setBackgroundResource(R.drawable.common_impor_mosturg);
			break;
		default:
			break;
		}

		// The creator ID is turned into a string by concatenation before being passed to setUrl.
		viewHolder.imgPersonHeade.setUrl(flowItem.getCreator().getId() + "");

	}

	public static void setArchiveListItem(Context context,
			RentedexArchiveListItem archiveItem, ArchiveListContentAdatper.ViewNameHolder viewHolder,
			int flowState) {
		if (archiveItem.isHasAttachments()) {
			viewHolder.ivAtt.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivAtt.setVisibility(View.GONE);
		}
		// Type-1 archives get a disabled checkbox, so they can't be selected; every other type
		// re-enables it, which also resets recycled rows.
		if(archiveItem.getType()==1){
			viewHolder.check.setEnabled(false);
		}else{
			viewHolder.check.setEnabled(true);
		}
		
		viewHolder.tvTitle.setText(archiveItem.getTitle());
		if (archiveItem.isHasAttachments()) {
			viewHolder.ivAtt.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivAtt.setVisibility(View.GONE);
		}
		viewHolder.tvCreator.setText(archiveItem.getCreator().getName());
		viewHolder.tvCreateTime.setText(archiveItem.getCreateTime());
	}
	


	/**
	 * Opens the flow viewer with flowState, ID, member ID, title, sender name and send date as
	 * extras; hasAtt is always false.
	 */
	public static void getFlow(SABaseActivity activity, RentedexFlowListItem item,int flowState) {
		Intent intent = new Intent(C_sForward_ShowFlow);
		intent.putExtra("flowState", flowState);
		intent.putExtra("id", item.getId());
		intent.putExtra("memberID", item.getCurrentMemberID());
		intent.putExtra("title", item.getTitle());
		intent.putExtra("senderName", item.getCreator().getName());
		intent.putExtra("sendDate", item.getSendDate());
		intent.putExtra("hasAtt", false);
		activity.startActivity(intent);
	}

	public static void showSameAtt(SABaseActivity activity, RentedexArchiveListItem listItem,String accessPath,long sourceID) {

		String AccessType ="";
		// The access type is the upper-cased text after the last dot, so "report.docx" gives
		// "DOCX". A path with no dot gives "UX", and a trailing dot gives an empty string.
		int pointOffsit=accessPath.lastIndexOf(".");
		if(pointOffsit ==-1){
			AccessType="UX";
		}else{
			AccessType = accessPath.substring(pointOffsit+1).toUpperCase();
		}
		ArchiveUtil.displayAtt(listItem, accessPath, AccessType, sourceID, activity);
	}
	
	public static  void showFlowArchive(SABaseActivity activity, long itemId, long memberID,
			RentedexArchiveListItem listItem) {
		// Opens the same flow viewer as getFlow, but with archive extras: the fixed sourceType and
		// from values plus the archive item's ID instead of display data.
		Intent intent = new Intent(C_sForward_ShowFlow, null);
		intent.putExtra("memberID", memberID);
		intent.putExtra("id", itemId);
		intent.putExtra("sourceType", 20003);
		intent.putExtra("from", 2000);
		intent.putExtra("archiveID", listItem.getId());
		activity.startActivity(intent);
	}

	public static void showBulletinArchive(SABaseActivity activty,
			long sourceID) {
		Intent in = new Intent(activity_show_bulletin);
		// The ID is sent as a String, while getFlow sends a long.
		in.putExtra("id", sourceID+"");
		activty.startActivity(in);
	}

	public static void showNewsArchive(SABaseActivity activity, long sourceID) {
		Intent in = new Intent(action_flow);
		// Goes through the same string-ID pattern as the bulletin viewer, using the action_flow
		// action.
		in.putExtra("id",sourceID+"");
		activity.startActivity(in);
	}

}
