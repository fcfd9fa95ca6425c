/*
 * Routes an associated document to the matching viewer in AttDocUtils. It routes first by module
 * type and then, for archive-module entries, by a numeric type code. The single shared instance
 * holds no state, so repeated calls do not affect each other. Refusals are shown as BaseActivity
 * notices, so the activity must be a BaseActivity.
 */
package com.rentedex.mobile.android.model.common.attachment.impl;

import android.app.Activity;

import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.service.FunctionLoadControlService;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocInterface;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;

public class AssociateDocumentImpl implements AttDocInterface{

	private static AttDocInterface in;
	
	private AssociateDocumentImpl(){
		
	}
	
	public static synchronized AttDocInterface getInstance(){
		if(in == null){
			in = new AssociateDocumentImpl();
		}
		return in;
	}
	
	/**
	 * When the caller supplies no origin, 6 is passed as the from value.
	 */
	@Override
	public void showContent(Activity activity, String baseObjectID, Object data) {
		showContent(activity, baseObjectID, data, 6);
	}
	
	@Override
	public void showContent(Activity activity, String baseObjectID, Object data, int from) {
		// data must be an MAssociateDocument. Module types other than the four checked fall
		// through and show nothing.
		MAssociateDocument ass = (MAssociateDocument)data;
		
		if(ass.getModuleType() == MConstant.C_iModuleType_Collaboration ){//流程
			showFlow(activity, baseObjectID, ass,from);
		}else if(ass.getModuleType() == MConstant.C_iModuleType_Archive){//文档
			showArchive(activity, baseObjectID, ass,from);
		}else if(ass.getModuleType() == MConstant.C_iModuleType_EDoc){//公文
			showDocument(activity, baseObjectID, ass,from);
		}else if(ass.getModuleType() == MConstant.C_iModuleType_Meeting){//会议
			showMeeting(activity, ass.getSourceID());
		}
	}
	
	
	private void showFlow(Activity activity,String refColSummaryID,MAssociateDocument doc,int from){
		AttDocUtils.showFlowForAss(activity, refColSummaryID, doc, from);
	}
	
	private void showDocument(Activity activity, String baseObjectID,MAssociateDocument doc,int from){
		AttDocUtils.showEDocForAss(activity, baseObjectID, doc,from);
	}
	
	private void showMeeting(Activity activity,long id){
		
		// Fetched by the "functionControl" name from the application's registry. This
		// meeting-module path checks hasMeeting but not the server version, while archive code 6
		// below checks only the version.
		FunctionLoadControlService service = (FunctionLoadControlService)M1ApplicationContext.getInstance().getM1Service("functionControl");
		if(!service.hasMeeting()){
			((BaseActivity) activity).sendNotifacationBroad(((BaseActivity) activity).getString(R.string.archive_typeDoc_noProvideRead));
			return;
		}
		
		AttDocUtils.showConference(activity,id,0);
		
	}
	
	/**
	 * Codes map as follows: 3 and 18 open the flow viewer, 4 and 20 the document viewer, 6 a
	 * meeting, 9 a bulletin and 10 news. Codes -1, 0, 5, 7, 8, 11 and 17 show notices, and any
	 * other code opens the archive by doc ID alone.
	 */
	private void showArchive(Activity activity,String baseObjectID,MAssociateDocument doc, int form){
		switch (doc.getType()) {
		//未知类型
		case -1:
			((BaseActivity) activity).sendNotifacationBroad(((BaseActivity) activity).getString(R.string.archive_unkownType_noProvideRead));
			break;
		case 0:
			((BaseActivity) activity).sendNotifacationBroad(((BaseActivity) activity).getString(R.string.archive_doc_isDelete));
			break;
	
		case 3:
		case 18:
			showFlow(activity, baseObjectID, doc,form);
			break;
		//公文
		case 4:
			showDocument(activity, baseObjectID, doc,form);
			break;
		case 5:
		case 7:
		case 8:
		case 11:
		case 17:
			((BaseActivity) activity).sendNotifacationBroad(((BaseActivity) activity).getString(R.string.archive_typeDoc_noProvideRead));
			break;
		//会议
		case 6:
			if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1") >= 0){
				AttDocUtils.showConference(activity, doc.getSourceID(), 0);
			}else{
				((BaseActivity) activity).sendNotifacationBroad(activity.getString(R.string.archive_typeDoc_noProvideRead));
			}
			break;
		//公告
		case 9:
			AttDocUtils.showBulletin(activity, 3, doc.getSourceID());
	            break;
		//新闻
		case 10:
			AttDocUtils.showNews(activity, 3, doc.getSourceID());
			break;
			
		//只显示公文正文
		case 20:
			// Sets the flag on the caller's document object before delegating, because
			// showEDocForAss reads isOnlyShowContent from it. The flag stays set on that object
			// afterward.
			doc.setOnlyShowContent(true);
			showDocument(activity, baseObjectID, doc,form);
			break;
		default:
			AttDocUtils.showArchive(activity, doc.getDocID());
			break;

		}
	}
	

}
