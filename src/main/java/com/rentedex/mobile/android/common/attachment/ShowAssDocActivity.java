/*
 * Opens whatever an associated item on a document points to. setAssForm parses an "id#source[#n]"
 * string into assId and the from code, then lets FitAllDownloadAtt.transform handle the item
 * first. Otherwise it switches on the associate type to launch flow, document, bulletin, news or
 * form-review screens, show a toast for unsupported kinds, or fall back to the attachment viewer.
 * The launch helpers read archiveID, assId, from and atttitle, which setAssForm sets, so it should
 * run before them.
 */
package com.rentedex.mobile.android.common.attachment;

import android.content.Intent;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.common.attachment.third.AttEntity;
import com.rentedex.mobile.android.common.attachment.third.FitAllDownloadAtt;
import com.rentedex.mobile.android.common.attachment.third.ShowAttByThirdPartySoftware;
import com.rentedex.mobile.android.common.picture.PictureView;
import com.rentedex.mobile.android.common.utils.AttachmentUtils;
import com.rentedex.mobile.android.common.video.VideoUtile;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentFildValueAtt;

public class ShowAssDocActivity{
	private static final String C_sForward_ShowFlow = "com.rentedex.mobile.android.flow.ShowFlowActivity.RunACTION";
	private static String C_sFlowSend_pictureView =  "com.rentedex.mobile.android.common.picture.PictureView" ;
	private final static String action_flow = "com.rentedex.mobile.android.news.ShowNewsDetailActivity.RunACTION";
	private final static String activity_show_bulletin = "com.rentedex.mobile.android.bulletin.ShowBulletinActivity.RunACTION";
	private final static String showDocAction = "com.rentedex.mobile.android.ShowOfficialDocActivity.RunACTION";
	private String atttitle;
	private String showAttContentActivity = "com.rentedex.mobile.android.common.activity.ShowAttContentActivity.RunACTION";
	private SABaseActivity activtity;
	private long archiveID ;
	private long assId ;
	private int from;
	private VideoUtile videoUtile;
	public ShowAssDocActivity(SABaseActivity actvity){
		this.activtity = actvity;

	}		
	/**
	 * 显示关联文档
	 */
	public void setAssForm(RentedexDocumentFildValueAtt data,long archiveID,String assIDAndType) {
		 // videoUtile is created here, so the media path of displayArchivFlie needs setAssForm to
		 // have run first.
		 videoUtile = new VideoUtile(activtity);
		//拆分以#分隔的参数
		String[] result = assIDAndType.split("#");
		// The string needs at least two '#' parts with a numeric first part; "123#flow" gives
		// assId 123 and from 6000, and any other source word gives 7000.
		assId = Long.valueOf(result[0]);
		from = result[1].equals("flow") ? 6000 : 7000;
			
		this.archiveID = archiveID;
		long Id = data.getId();
		int state = data.getAssociateType();
		long menberID;
		FitAllDownloadAtt fit = new FitAllDownloadAtt();
		// A true result means the item was already handled, and nothing below runs.
		if(fit.transform(activtity, data)){
			
			
			return;
		}
		switch (state) {
		// Flow items 101 to 103 open the flow screen with the assist id as member id and the item
		// name as title.
		case 101:
			menberID = Long.valueOf(data.getAssistID());
			atttitle = data.getName();
			displayFlow(Id, menberID);
			break;
		case 102:
			menberID = Long.valueOf(data.getAssistID());
			atttitle = data.getName();
			displayFlow(Id, menberID);
			break; 
		case 103:
			menberID = Long.valueOf(data.getAssistID());
			atttitle = data.getName();
			displayFlow(Id, menberID);
			break;
		case 208:
			 menberID = Long.valueOf(data.getAssistID());
			 showDocument(Id,menberID);
			break;
		case 209: // 计划
			Toast.makeText(activtity, activtity.getStringFromResources(R.string.common_uncheckPlanDoc),
					Toast.LENGTH_SHORT).show();
			break;
		case 210: // 会议
			Toast.makeText(activtity, activtity.getStringFromResources(R.string.common_uncheckMeetingDoc),
					Toast.LENGTH_SHORT).show();
			break;
		case 211: // 讨论
			Toast.makeText(activtity, activtity.getStringFromResources(R.string.common_uncheckDiscussDoc),
					Toast.LENGTH_SHORT).show();
			break;
		case 212: // 调查
			Toast.makeText(activtity, activtity.getStringFromResources(R.string.common_uncheckSurveyDoc),
					 Toast.LENGTH_SHORT).show();
			break;
		case 213: // 公告
			showBulletin(Id);
			break;
		case 214: // 新闻
			showNews(Id);
			break;
		case 401: // 公文
			menberID = Long.valueOf(data.getAssistID());
			showDocument(Id, menberID);
			break;
		case 402: // 公文
			menberID = Long.valueOf(data.getAssistID());
			showDocument(Id, menberID);
			break;
		case 403: // 公文
			menberID = Long.valueOf(data.getAssistID());
			showDocument(Id, menberID);
			break;
		case 404: // 公文
			menberID = Long.valueOf(data.getAssistID());
			showDocument(Id, menberID);
			break;
		// Form review gets assId as flow id and archiveID as a string sub-record id.
		case 1000:
			Intent in1000 = new Intent("common.relatedForm.activity.ShowNoFormReviewAcitivity.RunACTION");
			in1000.putExtra("flowID", assId);
			in1000.putExtra("formAppId", data.getId());
			in1000.putExtra("fieldName", data.getName());
			in1000.putExtra("subRecordId", archiveID+"");
			activtity.startActivity(in1000);
			break;
		case 1001:
			// An optional third segment picks from 1001 to 1004: "5#flow#3" gives 1003; a missing
			// or non-numeric segment leaves 1, giving 1001, and other numbers keep 6000 or 7000.
			int fr = 1;
			try{
				fr = Integer.valueOf(result[2]);
			}catch(Exception e){
				
			}
			switch(fr){
			case 1:
				from = 1001;
				break;
			case 2:
				from = 1002;
				break;
			case 3:
				from = 1003;
				break;
			case 4:
				from = 1004;
				break;
			}
			displayFlow(Id, Id);
			break;
		// Any other type is treated as an uploaded file and opened through the third-party viewer.
		default:
			setUplodFlieShow(data, Id);
			break;
		}
	}


	private void setUplodFlieShow(RentedexDocumentFildValueAtt data, long Id) {
		//对公文和附件展示
		String name = data.getName();
		atttitle = name;
		// The suffix is upper-cased text after the last dot: "report.pdf" gives "PDF"; with no
		// dot, lastIndexOf returns -1 and the whole name is used.
		String suffix = name.substring(name.lastIndexOf(".")+1).toUpperCase();
		atttitle = name;
		ShowAttByThirdPartySoftware thrid = new ShowAttByThirdPartySoftware();
		AttEntity att = new AttEntity();
		att.setAttType(suffix);
		att.setCreatDate(data.getCreateDate());
		// The attachment id comes from the item's archive id, not its own id.
		att.setId(data.getArchiveID());// 附件Id
		att.setModifyDate(data.getModifyTime());// 修改时间
		att.setName(data.getName());
		att.setType(data.getAssociateType());
		thrid.ShowAtt(activtity, 2, att);
	}
	
	/**
	 * 展示协同流程信息
	 */
	private void displayFlow(long Id, long menberID) {
		Intent intent = new Intent(
		"com.rentedex.mobile.android.flow.ShowFlowActivity.RunACTION", null);
		intent.putExtra("id",Id);
		intent.putExtra("memberID", menberID);
		intent.putExtra("froms", activtity.getStringFromResources(R.string.common_relatedDoc));
		intent.putExtra("from", from);
		intent.putExtra("archiveID", archiveID);
		intent.putExtra("assId", assId);
		intent.putExtra("sourceType", 20002);
		activtity.startActivity(intent);
	}
	
	/**
	 * Routes by suffix, which must be upper case to match: images go to the picture viewer, HTML
	 * to the online viewer, TXT and other allowed types to the content viewer, and audio or video
	 * to playback.
	 */
	private void displayArchivFlie(String title,String creatData, String suffix,long id,long affairId) {
		PropertyList p = new PropertyList("data",-1);
		final  AttachmentUtils attUtils = new AttachmentUtils(activtity);	
		if(attUtils.checkIsAllowShowAtt(suffix)){
			if(suffix.equals("GIF") || suffix.equals("JPG") || suffix.equals("PNG")){
				Intent intent = new Intent(C_sFlowSend_pictureView);
				intent.putExtra("type", PictureView.C_iDisPictureType_Net);
				intent.putExtra("id", id);
				activtity.startActivity(intent);
			} else if (suffix.equals("HTML") || suffix.equals("HTM")){
				getOnlineAttContent(id, true, suffix);
			} else if (suffix.equals("TXT")){
				getAttContent(id, false, true, suffix);
			} else if (suffix.equals("MP3") || suffix.equals("MP4")
					|| suffix.equals("AMR")) {
				p.setString("title", title);
				p.setString("suffix", suffix);
				p.setLong("id", id);
				videoUtile.playMedia(id, creatData, suffix, title);
			} else {
				getAttContent(id, false, false, suffix);
			}
			
		}else{
			Toast.makeText(activtity.getApplicationContext(), activtity.getStringFromResources(R.string.archivie_styleWarn),Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 获取附件/内容
	 * 
	 * @param attId
	 * @param isHtmlFile
	 * @param isTxTFile
	 * @param attType
	 */
	private void getAttContent(Long attId, boolean isHtmlFile, boolean isTxTFile, String attType){
		Intent intent = new Intent(showAttContentActivity, null);
		intent.putExtra("title",atttitle);
		intent.putExtra("attid", attId);
		intent.putExtra("showType" , 1);
		intent.putExtra("isHtmlFile", isHtmlFile);
		intent.putExtra("isTxTFile", isTxTFile);
		intent.putExtra("attType", attType);
		activtity.startActivity(intent);
	}
	/**
	 * 获取在线附件/内容
	 * 
	 * @param attId
	 * @param isHtmlFile
	 * @param attType
	 */
	private void getOnlineAttContent(long attId, boolean isHtmlFile, String attType) {
		Intent intent = new Intent(showAttContentActivity, null);
		intent.putExtra("title",atttitle);
		intent.putExtra("attid", attId);
		intent.putExtra("showType" , 0);
		intent.putExtra("isHtmlFile", isHtmlFile);
		intent.putExtra("attType", attType);
		activtity.startActivity(intent);
	}
	
	/**
	 * 显示公告详细
	 */
	
	private void showBulletin(long sourceId) {
		// The id is sent as a String extra, unlike the long ids in the flow and document intents.
		Intent in = new Intent(activity_show_bulletin);
		in.putExtra("id", sourceId+"");
		activtity.startActivity(in);
	}
	/**
	 * 显示新闻详细
	 */
	
	private void showNews(long sourceId) {
		Intent in = new Intent(action_flow);
		in.putExtra("id", sourceId+"");
		activtity.startActivity(in);
	}
	/**
	 * Opens the document screen with docState 4; it reads from, assId and archiveID, which are
	 * still 0 if setAssForm has not run.
	 */
	public void showDocument(long Id,long menberID) {
		Intent intent1 = new Intent(showDocAction);
		intent1.putExtra("id",Id);
		intent1.putExtra("currentMemberID", menberID);
		intent1.putExtra("docState", 4);
		intent1.putExtra("from", from);
		intent1.putExtra("assId", assId);
		intent1.putExtra("archiveID", archiveID);
		activtity.startActivity(intent1);
	}
}
