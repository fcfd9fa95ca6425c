/*
 * Small external-storage helpers: building and creating a per-module directory, checking whether
 * storage is mounted, and generating time-stamped media file names.
 */
package com.rentedex.mobile.android.common.utils;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtile {
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_RECODE = 2;
	
	/**
	 * Builds <external storage>/rentedex/<module>/ with dots turned into separators, so
	 * "voice.rec" becomes .../rentedex/voice/rec/. This root differs from the com/rentedex/android
	 * root used by SaveFileToSDCard. The path is returned even if mkdirs fails.
	 */
	public static String getPath(String aModuleName){
		 String separaSt = File.separator;
		 aModuleName = aModuleName.replace(".", separaSt);
		 String fDirStr = Environment.getExternalStorageDirectory()+separaSt+"rentedex"+separaSt+aModuleName+separaSt;
		 
		 File dirpath = new File(fDirStr);
		 dirpath.mkdirs();
		 return fDirStr;
	}
	
    /**
     * Only the MEDIA_MOUNTED state counts; read-only or absent storage gives false.
     */
    public static boolean judgeIsExistSdCard() {
        boolean result = false;
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            result =  true;
        } else {
        	result =  false;
        }
        return result;
    }
    

	/**
	 * Returns a bare file name, not a path: IMG_ + timestamp + .jpg for MEDIA_TYPE_IMAGE, AMR_ +
	 * timestamp + .amr for MEDIA_TYPE_RECODE, and null for any other type. The timestamp has
	 * one-second resolution, so two calls within the same second return the same name.
	 */
	public static String getOutputMediaFile(int type ){
	    // Create a media file name
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    if (type == MEDIA_TYPE_IMAGE){
	    	return "IMG_"+ timeStamp + ".jpg";
	    } else if(type == MEDIA_TYPE_RECODE) {
	    	return "AMR_"+ timeStamp + ".amr";
	    } else {
	        return null;
	    }
	}
}
