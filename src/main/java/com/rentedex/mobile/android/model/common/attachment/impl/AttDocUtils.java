/*
 * Static launchers, most of which turn an associated document or archive item into an Intent for
 * the matching viewer activity and start it from the given activity. Flow and document viewers
 * receive their values inside a Bundle stored under the "data" extra, keyed by constants from the
 * viewer fragments. The archive, bulletin, news, meeting and calendar launchers put flat extras on
 * the Intent instead. None of the methods returns a result or checks its arguments.
 */
package com.rentedex.mobile.android.model.common.attachment.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rentedex.apps.m1.archive.vo.MArchiveListItem;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.mobile.android.model.archive.ArchiveContentActivity;
import com.rentedex.mobile.android.model.carlendar.ShowCalendarActivity;
import com.rentedex.mobile.android.model.edoc.EdocShowActivity;
import com.rentedex.mobile.android.model.edoc.fragment.EdocShowFragment;
import com.rentedex.mobile.android.model.flow.FlowShowActivity;
import com.rentedex.mobile.android.model.flow.fragment.FlowShowFragment;
import com.rentedex.mobile.android.model.meeting.MeetingShowActivity;
import com.rentedex.mobile.android.model.publicinfo.bulletin.BulletinContentActivity;
import com.rentedex.mobile.android.model.publicinfo.news.NewsContentActivity;

public class AttDocUtils {
	//显示关联公文
	public static void showEDocForAss(Activity activity,String refColSummaryID,MAssociateDocument doc,int from){
		// For associated documents the affair ID comes from the document's source ID. The doc ID
		// is sent as a string built by concatenation, so 42 becomes "42".
		Intent intent = new Intent();	
		intent.setClass(activity, EdocShowActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong(EdocShowFragment.C_iEdoc_AffairID, doc.getSourceID());
		bundle.putString(EdocShowFragment.C_iEdoc_BaseObjectID, refColSummaryID);
		bundle.putString(EdocShowFragment.C_iEdoc_ArchiveID, "" + doc.getDocID());
		
		bundle.putString(EdocShowFragment.C_iEdoc_Title, doc.getName());
		
		bundle.putInt(EdocShowFragment.C_iEdoc_From, from);
		// Carries the flag that AssociateDocumentImpl sets for code 20.
		bundle.putBoolean(EdocShowFragment.C_sEdoc_isOnlyShowContent, doc.isOnlyShowContent());
	    intent.putExtra("data", bundle);
	    activity.startActivity(intent);
	}
	
	//显示文档中的公文
	public static void showEDocForArchive(Activity activity,MArchiveListItem archiveItem,int from,boolean isOnlyShowContent){
		// Archive items supply their affair ID and source ID separately. The base object ID is
		// sent as the string "-1" in place of a referring summary.
		Intent intent = new Intent();
		 
		intent.setClass(activity, EdocShowActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong(EdocShowFragment.C_iEdoc_AffairID, archiveItem.getAffairID());
		bundle.putLong(EdocShowFragment.C_iEdoc_EdocID, archiveItem.getSourceID());
		bundle.putString(EdocShowFragment.C_iEdoc_BaseObjectID, "-1");		
		bundle.putString(EdocShowFragment.C_iEdoc_ArchiveID, "" + archiveItem.getArchiveID());
		bundle.putString(EdocShowFragment.C_iEdoc_Title, archiveItem.getTitle());
		
		bundle.putInt(EdocShowFragment.C_iEdoc_From, from);
		bundle.putBoolean(EdocShowFragment.C_sEdoc_isOnlyShowContent, isOnlyShowContent);
	    intent.putExtra("data", bundle);
	    activity.startActivity(intent);
	}
	
	//显示关联流程
	public static void showFlowForAss(Activity activity,String refColSummaryID,MAssociateDocument doc,int from){
		Intent flowIntent = new Intent();		
		flowIntent.setClass(activity, FlowShowActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(FlowShowFragment.C_iFlow_BaseObjectID, refColSummaryID);
		bundle.putLong(FlowShowFragment.C_iFlow_AffairID, doc.getSourceID());
		// The summary ID is sent as -1, so only the affair ID, taken from the document's source
		// ID, identifies the flow here.
		bundle.putLong(FlowShowFragment.C_iFlow_SummaryID, -1);
		bundle.putString(FlowShowFragment.C_iFlow_ArchiveID, "" + doc.getDocID());
		bundle.putString(FlowShowFragment.C_iFlow_Title, doc.getName());
		bundle.putInt(FlowShowFragment.C_iFlow_From, from);
		
		flowIntent.putExtra("data", bundle);
		activity.startActivity(flowIntent);
	}

	
	//显示文档中的流程
	public static void showFlowForArchive(Activity activity,MArchiveListItem archiveItem,int from){
		Intent intent = new Intent();		
		intent.setClass(activity, FlowShowActivity.class);
		Bundle bundle = new Bundle();

		// Unlike showFlowForAss, this method puts no base object ID, and the source ID goes in as
		// the summary ID.
		bundle.putLong(FlowShowFragment.C_iFlow_AffairID, archiveItem.getAffairID());
		bundle.putLong(FlowShowFragment.C_iFlow_SummaryID, archiveItem.getSourceID());
		bundle.putString(FlowShowFragment.C_iFlow_ArchiveID, "" + archiveItem.getArchiveID());
		bundle.putString(FlowShowFragment.C_iFlow_Title, archiveItem.getTitle());
		bundle.putInt(FlowShowFragment.C_iFlow_From, from);
		
		intent.putExtra("data", bundle);
		activity.startActivity(intent);
	}
	
	/**
	 * 显示档案夹
	 * @param activity
	 * @param id 文档id
	 */
	public static void showArchive(Activity activity ,long id){
		// from is fixed at -1 here, unlike the 1 that ArchiveImpl passes to the same activity.
		Intent intent = new Intent();
		intent.setClass(activity, ArchiveContentActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("from", -1);
		activity.startActivity(intent);
	}
	
	/**
	 * 显示公告
	 * @param baseActivity
	 * @param module 来源模块
	 * @param id 文档id
	 */
	public static void showBulletin(Activity baseActivity,int module,long id){
		Intent intent = new Intent();
		intent.setClass(baseActivity, BulletinContentActivity.class);
		intent.putExtra("id", id);
		// Both routers in this package pass 3 as module.
		intent.putExtra("module",module);
		baseActivity.startActivity(intent);
	}
	
	//显示新闻
	public static void showNews(Activity baseActivity,int module,long id){
		Intent intent = new Intent();
		intent.setClass(baseActivity, NewsContentActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("module", module);
		baseActivity.startActivity(intent);
	}
	
	//显示会议
	public static void showConference(Activity activity,long activityID,long from){
		Intent intent = new Intent();
		intent.setClass(activity, MeetingShowActivity.class);
		// proxyId is put as the int -1, and from is narrowed from long to int, so both extras are
		// int-typed even though from arrives as a long.
		intent.putExtra("meetingId", activityID);
		intent.putExtra("proxyId", -1);
		intent.putExtra("from", (int)from);
		activity.startActivity(intent);
	}
	
	public static void showSurvey(Activity baseActivity,long id){
			Intent intent = new Intent();
			intent.setClass(baseActivity, ShowCalendarActivity.class);
			intent.putExtra("id", id);
			baseActivity.startActivity(intent);
	}

	//暂不支持显示计划
	public static void showPlan(Activity baseActivity,long id){
	}
	
	//暂不支持显示讨论
	public static void showDiscussion(Activity baseActivity,long id){
	}
}
