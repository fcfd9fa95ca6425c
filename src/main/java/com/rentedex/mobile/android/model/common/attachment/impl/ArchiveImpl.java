/*
 * Opens an archive item in the screen that fits its type. A single lazily created instance keeps
 * the item, its JSON form and the calling activity from the latest showContent call.
 * showArchiveFile reads those fields, so showContent must set them first. The activity must be a
 * BaseActivity, because every refusal is shown through its sendNotifacationBroad.
 */
package com.rentedex.mobile.android.model.common.attachment.impl;

import android.app.Activity;
import android.content.Intent;

import com.rentedex.apps.m1.archive.vo.MArchive;
import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.archive.ArchiveContentActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocInterface;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;

public class ArchiveImpl implements AttDocInterface {

	private static AttDocInterface in;
	private MArchive archiveDetail;
	private String detailJson;
	private Activity baseActivity;
	private ArchiveImpl (){
		
	}

	/**
	 * Synchronized so concurrent first calls cannot create two instances. Later calls reuse the
	 * one object, along with the fields the previous item left in it.
	 */
	public static synchronized AttDocInterface getInstance(){
		if(in == null){
			in = new ArchiveImpl();
		}
		return in;
	}
	
	/**
	 * The from value is ignored; this overload behaves exactly like the three-argument one.
	 */
	@Override
	public void showContent(Activity activity,
			String baseObjectID, Object data, int from) {
		showContent(activity, baseObjectID, data);
	}
	
	@Override
	public void showContent(Activity activity,
			String refColSummaryID, Object data) {
		// data must be an MArchive; any other type throws ClassCastException here.
		this.archiveDetail = (MArchive)data;
		baseActivity = activity;
		
		try {
			// Only the ArchiveContentActivity branches use this JSON. If serialization fails, they
			// receive an empty string instead of aborting.
			detailJson = JSONUtil.writeEntityToJSONString(archiveDetail);
		} catch (M1Exception e) {
			detailJson = "";
		}
		
		showArchiveFile();
	}
	
	private void showArchiveFile() {
		//判断查看权限
		int permission = archiveDetail.getPermission();
		// A permission value of 1 blocks viewing before any type is examined.
		if(permission == 1) {
			((BaseActivity) baseActivity).sendNotifacationBroad(baseActivity.getString(R.string.archive_view_nopermission));
			return;
		}
		switch (archiveDetail.getType()) {
			case MConstant.C_iArchiveType_NotFound:
				((BaseActivity) baseActivity).sendNotifacationBroad(baseActivity.getString(R.string.archive_doc_isDelete));
				break;
				
			case MConstant.C_iArchiveType_File:
			case MConstant.C_iArchiveType_Word:
			case MConstant.C_iArchiveType_Excel:
			case MConstant.C_iArchiveType_Wps:
			case MConstant.C_iArchiveType_Et:
				// File and office types, like Html below, open ArchiveContentActivity with the
				// serialized item and from set to 1.
				Intent intentFile = new Intent();
				intentFile.setClass(baseActivity, ArchiveContentActivity.class);
				intentFile.putExtra("detailStr", detailJson);
				intentFile.putExtra("from", 1);
				baseActivity.startActivity(intentFile);
				break;
		
			case MConstant.C_iArchiveType_Flow:
			case MConstant.C_iArchiveType_Form:
				// MArchive is passed where an MArchiveListItem is expected. 5 is the from value
				// that both the flow viewer and the document viewer receive for archive items.
				AttDocUtils.showFlowForArchive( baseActivity, archiveDetail, 5);
				break;
			case MConstant.C_iArchiveType_Document:
				AttDocUtils.showEDocForArchive(baseActivity, archiveDetail, 5, false);				
				break;

			case MConstant.C_iArchiveType_Plan:
			case MConstant.C_iArchiveType_Discussion:
			case MConstant.C_iArchiveType_Survey:
			case MConstant.C_iArchiveType_Link:
			case MConstant.C_iArchiveType_SystemTemplate:
				((BaseActivity) baseActivity).sendNotifacationBroad(baseActivity.getString(R.string.archive_typeDoc_noProvideRead));
				break;
		        
			case MConstant.C_iArchiveType_Conference:
				// Conferences open only when the server version compares at or above "5.1";
				// otherwise the unsupported-type notice is shown.
				if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1") >= 0){
					int types = 0;
					AttDocUtils.showConference(baseActivity, archiveDetail.getSourceID(), (long)types);
				}else{
					((BaseActivity) baseActivity).sendNotifacationBroad(baseActivity.getString(R.string.archive_typeDoc_noProvideRead));
				}					
				break;
		       
			case MConstant.C_iArchiveType_Bulletin:
				// Bulletins and news both get module 3 and are looked up by the item's source ID.
				AttDocUtils.showBulletin(baseActivity, 3, archiveDetail.getSourceID());
				break;	            
		        
			case MConstant.C_iArchiveType_News:
				AttDocUtils.showNews(baseActivity, 3, archiveDetail.getSourceID());
				break;

			case MConstant.C_iArchiveType_Html:
				Intent intent = new Intent();
				intent.setClass(baseActivity, ArchiveContentActivity.class);
				intent.putExtra("detailStr", detailJson);
				intent.putExtra("from", 1);
				baseActivity.startActivity(intent);
				break;
				
			case MConstant.C_iArchiveType_Document_Content:
				//只显示公文正文
				AttDocUtils.showEDocForArchive(baseActivity, archiveDetail, 5, true);				
				break;  
			
			default:
				((BaseActivity) baseActivity).sendNotifacationBroad(baseActivity.getString(R.string.archive_typeDoc_noProvideRead));
				break;
		}  	
	}

}
