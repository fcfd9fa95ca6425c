/*
 * Static helpers for the skin feature: a folder lookup under the download area, two flags kept in
 * the SKIN preferences, and in-place recompression of a downloaded image. SkinCheckDownload sets
 * zipState before a download and clears it after, and SkinUtils reads it to show defaults in
 * between. isModify is set after every download attempt. Each setter uses commit, so the value is
 * written before it returns.
 */
package com.rentedex.mobile.android.model.common.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rentedex.m1.utils.file.FilePathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UnzipFile {
	
	/**
	 * 获得指定模块在下载目录中的存放路径
	 * 
     * @param aModuleName 模块名称
     * @return 目录的绝对路径
     */
    public static String getPath(final String aModuleName)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(File.separator);
      

        // Resolves the folder for aModuleName under the same "pain" base that SkinCheckDownload
        // uses for skin files.
        File root = FilePathUtils.getDownloadFile(
                "pain", aModuleName);
        return root.getAbsolutePath();
    }
	
	
	public static void setZipState(Context ctx,boolean is) {
		SharedPreferences share = ctx.getSharedPreferences("SKIN", Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = share.edit();
		 editor.putBoolean("zipState", is);
		 editor.commit();
	}
	
	/**
	 * Defaults to false, so skin images are shown when no download has ever run.
	 */
	public static boolean getZipState(Context ctx) {
		SharedPreferences share = ctx.getSharedPreferences("SKIN", Context.MODE_PRIVATE);
	    return share.getBoolean("zipState", false);
	}
	
	public static void setIsModifyed(Context ctx,boolean is) {
		SharedPreferences share = ctx.getSharedPreferences("SKIN", Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = share.edit();
		 editor.putBoolean("isModify", is);
		 editor.commit();
	}
	
	/**
	 * Stays false until the first download attempt finishes.
	 */
	public static boolean getIsModifyed(Context ctx) {
		SharedPreferences share = ctx.getSharedPreferences("SKIN", Context.MODE_PRIVATE);
	    return share.getBoolean("isModify", false);
	}
	
	public static long saveBitmapToFlie(String url) {
		File file = new File(url);
        Bitmap resizeBmp = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Every band below 1048576 bytes decodes at full size; only files of 1 MiB or more use 7,
        // which the decoder rounds down to the power of two 4, so a 2000x3000 image decodes as
        // 500x750.
        if(file.length() < 20480) {   //0-20k
            opts.inSampleSize = 1;
        }else if(file.length() < 51200) { //20-50k
            opts.inSampleSize = 1;
        }else if(file.length() < 101200) { //50-100k
            opts.inSampleSize = 1;
        }else if(file.length() < 307200) { //100-300k
            opts.inSampleSize = 1;
        }else if(file.length() < 819200) { //300-800k
            opts.inSampleSize = 1;
        }else if(file.length() < 1048576) { //800-1024k
            opts.inSampleSize = 1;
        }else {                                    //1024k以上
            opts.inSampleSize = 7;
        }

        // 压缩图片
        resizeBmp = BitmapFactory.decodeFile(file.getPath(), opts);
        // A file that cannot be decoded is left as it is, and its current length is returned.
        if (resizeBmp == null) {
            return file.length();
        }

        // Written to a sibling .tmp file and renamed over the original, so a failed write leaves
        // the original in place; the result is JPEG data under the original name, which
        // BitmapFactory still decodes by content.
        File f = new File(url + ".tmp");
        FileOutputStream fOut = null;
    	try {
    		f.createNewFile();  
    		fOut = new FileOutputStream(f);  
    		if (resizeBmp == null || !resizeBmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) {
    			throw new IOException("Image could not be decoded or compressed: " + url);
    		}
	    	fOut.flush();  
	    	fOut.close();
	    	fOut = null;
	    	if (!f.renameTo(file)) {
	    		throw new IOException("Could not replace " + url);
	    	}
    	  } catch (Exception e) {  
    		  // Returns 0 to show the file was not replaced; the finally block still closes the
    		  // stream and recycles the bitmap.
    		  f.delete();
    		  return 0;
    	  }finally {
    		  if (fOut != null) {
    			  try {
    				  fOut.close();
    			  } catch (IOException e) {
    			  }
    		  }
			 try {
    	    	resizeBmp.recycle();
			 } catch (Exception e) {
	     	 }
    	  }
    	// Size in bytes of the rewritten file.
    	return file.length();
	}
   

	
}
