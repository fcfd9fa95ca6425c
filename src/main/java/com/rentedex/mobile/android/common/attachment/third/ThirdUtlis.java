/*
 * Decides from the file suffix how an attachment opens, and builds the intents for the in-app
 * viewers. setAttForConditions sends images to the picture viewer and HTML and text to the content
 * activity through getAttContent. Media, office and a few other formats go back to the caller
 * through needThird, and any other suffix gets a toast. ShowAttByThirdPartySoftware also calls
 * getAttContent directly as a fallback.
 */
package com.rentedex.mobile.android.common.attachment.third;

import android.content.Intent;
import android.widget.Toast;

import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.common.picture.PictureView;

public class ThirdUtlis {

	private  static final String showAttContentActivity = "com.rentedex.mobile.android.common.activity.ShowAttContentActivity.RunACTION";

	private static String C_sFlowSend_pictureView = "com.rentedex.mobile.android.common.picture.PictureView";
	
	public void setAttForConditions(final SABaseActivity activity, AttEntity att, CallBack call){
		// Upper-casing makes every suffix comparison case-insensitive; a null suffix throws here.
		String suffix = att.getAttType();
		suffix = suffix.toUpperCase();

		if (suffix.equals("GIF") || suffix.equals("JPG")||suffix.equals("PNG") || suffix.equals("BMP")) {
			Intent intent = new Intent(C_sFlowSend_pictureView);
			intent.putExtra("type", PictureView.C_iDisPictureType_Net);
			intent.putExtra("id", att.getId());
			intent.putExtra("creatData", att.getCreatDate());
			activity.startActivity(intent);
			
		} else if (suffix.equals("HTML") || suffix.equals("HTM")) {
			getAttContent(att, att.getName(), att.getId(), att.getCreatDate(), true, false, att.getType(),suffix, activity);
		} else if (suffix.equals("TXT")) {
			getAttContent(att, att.getName(), att.getId(), att.getCreatDate(), false, true, att.getType(),suffix, activity);
		} else if (suffix.equals("MP3") || suffix.equals("MP4") || suffix.equals("AMR")) {
			
			call.needThird();
			
		} else if (suffix.equals("DOC") || suffix.equals("DOCX")
				|| suffix.equals("PDF") || suffix.equals("XLS")
				|| suffix.equals("XLSX") || suffix.equals("WPS") || suffix.equals("ET")) {
			call.needThird();
		}else if(suffix.equals("PPT") || suffix.equals("PPTX") || suffix.equals("TIF")){
			call.needThird();
		}else{
			Toast.makeText(activity, "不支持打开", Toast.LENGTH_SHORT).show();
		}
	}
	
	public  static void getAttContent(AttEntity att,String title,Long attId,String creatData,boolean isHtmlFile,boolean isTxTFile,int typeID ,String attType,final SABaseActivity activity) {
		// showType starts at 1 and becomes 0 only on that server type when typeID is above 11,
		// e.g. typeID 12 gives 0 and typeID 2 gives 1.
		int type = 1;
		// A8 servers show types above 11 differently
		if(activity.getServerType().equals("A8")){
			if(typeID > 11){
				type = 0;
			}
		}else{
			type = 1;
		}
		Intent intent = new Intent(showAttContentActivity);
		intent.putExtra("AttEntity", att);
		intent.putExtra("attid", attId);
		intent.putExtra("title", title);
		intent.putExtra("creatData", creatData);
		intent.putExtra("isHtmlFile", isHtmlFile);
		intent.putExtra("isTxTFile", isTxTFile);
		intent.putExtra("showType", type);
		intent.putExtra("attType", attType);
		activity.startActivity(intent);
	}
	
	public static boolean isCantParse(String attType){
		// True only for PPT, PPTX and TIF in any letter case, the same suffixes that
		// setAttForConditions sends to needThird in its last accepted branch.
		String type = attType.toUpperCase();
		return type.equals("PPT") || type.equals("PPTX") || type.equals("TIF");
	}
	
	public interface CallBack{
		public void needThird();
	}
}
