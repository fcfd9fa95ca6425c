/*
 * Formats a byte count as short text, and picks an icon and a label for an associated document
 * from its module type.
 */
package com.rentedex.mobile.android.model.common.content.utils;

import android.app.Activity;

import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.archive.utils.ArchiveUtils;

public class AssDocumentUtils {
	
	/**
	 * 相关文件大小监测
	 */
	public static String handleAttSize(long size){
		String attSize;
		// Integer division with one added for kilobytes and megabytes, so 1500 gives 1+1 = "2KB",
		// an exact 2048 gives "3KB", and 5,000,000 gives 4+1 = "5MB"; anything under 1024,
		// negatives included, stays in bytes.
		if ((size/1024) < 1) {
			attSize = size+"B";
		}else if((size/1024/1024) < 1){
			attSize = size/1024+1+"KB";
		}else {
			attSize = (int)(size/1024/1024)+1+"MB";
		}
		return attSize;
	}
	
	/**
	 * 相关文档的ICON自定义
	 */
	public static int matchAssoIcon(MAssociateDocument document,Activity activity,MString ass){
		int iconId = 0;
		// With a null ass the label is written into a new local MString, so the caller never sees
		// it but the setValue calls below still work.
		if(ass==null){
			ass=new MString();
		}
		if(document.getModuleType()==MConstant.C_iModuleType_Archive){
			int type = document.getType();
			ass.setValue(activity.getString(R.string.flow_asso));
			MBoolean uploadR = new MBoolean();
			// uploadR only receives a value from setArchiveListIcon and is then dropped; the icon
			// depends on the archive type and the file name.
			iconId = ArchiveUtils.setArchiveListIcon(type, uploadR,
					document.getName());
		}else if(document.getModuleType()==MConstant.C_iModuleType_Collaboration){
			ass.setValue(activity.getString(R.string.flow_asso_flow));
			iconId = R.drawable.ic_col_40;
		}
		else if(document.getModuleType()==MConstant.C_iModuleType_EDoc){
			ass.setValue(activity.getString(R.string.flow_asso_document));
			iconId = R.drawable.ic_off_doc_40;
		}else if(document.getModuleType()==MConstant.C_iModuleType_Meeting){
			ass.setValue(activity.getString(R.string.flow_asso_meeting));
			iconId = R.drawable.ic_metting_40;
		}
		else{
			// Unknown module types get the fallback icon and leave ass unchanged, so any label it
			// already held remains.
			iconId = R.drawable.ic_unkown_40;
		}
		
			return iconId;
	}
	
}
