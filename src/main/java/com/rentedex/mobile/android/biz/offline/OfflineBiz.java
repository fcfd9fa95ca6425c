/*
 * Builds attachment entries from the files in a local folder, deletes chosen attachments through
 * AttThridDB, and filters entries by file name. Listing reads only the file system. Deletion opens
 * a temporary database when the caller passes none.
 */
package com.rentedex.mobile.android.biz.offline;

import android.app.Activity;
import android.text.format.DateUtils;

import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.common.attachment.third.AttEntity;
import com.rentedex.mobile.android.model.common.attachment.third.db.AttThridDB;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OfflineBiz{
	
	public List<AttEntity> getOfflineList(String filePath, Activity context) throws M1Exception {
		
		List<AttEntity> lists = new ArrayList<AttEntity>();
		AttEntity entry ;
		
		File file = new File(filePath);
		// listFiles returns null when the path is not a readable directory, and the method then
		// returns an empty list.
		File[] fileList = file.listFiles();
		if(fileList != null){
			for (int i = 0; i < fileList.length; i++) {
				entry = new AttEntity();
				
				String attName = fileList[i].getName();
				entry.setName(attName);
				entry.setPath(fileList[i].getPath());
				// The file's last-modified time in milliseconds serves as the entry id.
				entry.setId(fileList[i].lastModified());
				entry.setSize(fileList[i].length());
				 
				// Keeps the text after the last dot, so "report.pdf" gives "pdf". With no dot,
				// lastIndexOf gives -1, the index becomes 0, and a name such as "README" is kept
				// whole.
				String attType = attName.substring(attName.lastIndexOf(".")+1);
				entry.setAttType(attType);
				
				Date date = new Date(fileList[i].lastModified());
			   	// Files changed today get the Chinese word for today plus a weekday label. Older
			   	// files get a yyyy-MM-dd date.
			   	if(DateUtils.isToday(fileList[i].lastModified())){
			   		entry.setCreatDate("今天 " + TransitionDate.getWeek(date,M1ApplicationContext.getInstance().getResources()));
			   	}else{
			   		entry.setCreatDate(TransitionDate.DateToStr(date, "yyyy-MM-dd"));
			   	}
			    
			   	lists.add(entry);
			}
		}
		
		return lists;
	}

	/**
	 * 删除附件列表，如果dataBase参数为null，将创建一个临时的来操作
	 * 
	 * @param dataBase   附件数据库，可为null
	 * @param selectAtts 要删除的附件列表
	 * @param aid        用户id
	 * @return           删除成功的数量
	 */
	public int deleteOfflineList(AttThridDB dataBase, List<AttEntity> selectAtts,String aid, Activity context) {
	
		// Only a database created here is closed in the finally block. A database passed in by the
		// caller is opened but left open.
		boolean temporary = dataBase == null;
		if (temporary) {
			dataBase = new AttThridDB(context);
		}
	
		dataBase.open();
		try {
			return dataBase.deleteAttList(selectAtts, aid);
		} finally {
			if (temporary) {
				dataBase.close();
			}
		}
	}

	public List<AttEntity> getSearchList(List<AttEntity> list, String strFind, Activity mContext) throws M1Exception {
		
		List<AttEntity> lists = new ArrayList<AttEntity>();
		
		for (AttEntity entry : list) {
			// The match is a case-sensitive substring test, so an empty strFind keeps every entry.
			if (entry.getName().contains(strFind)) {
				lists.add(entry);
			}
		}
		
		return lists;
	}

}
