/*
 * Resolves per-type storage directories under <root>/rentedex/uc, creating them on demand, and
 * offers small file helpers for size formatting, renaming and copying. Every directory getter goes
 * through getDownloadFileDirByType, which picks external storage when it is mounted and the app
 * cache otherwise, so separate calls can land on different roots. setMkdir, getPath and
 * getVoicePath all build on the "voice" directory, the only one returned without a trailing
 * separator. getUCDownloadPath instead nests a per-organization folder under the application
 * folder from FilePathUtils.
 */
package com.rentedex.mobile.android.model.uc.common;

import android.content.Context;
import android.os.Environment;

import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.utils.file.FilePathUtils;
import com.rentedex.mobile.android.model.uc.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.DecimalFormat;

public class FileUtil {
    public static final String PROJECT_NAME =  "rentedex";
    public static String strTempFile = "ucvoice_";
    /**
     * 根据url获取文件名字
     */
    public static String getFileName(String url) {
        // Takes everything after the last slash, so "a/b/c.amr" yields "c.amr"; a URL ending in
        // "/" yields an empty name.
        int start = url.lastIndexOf("/");
        if (start != -1) {
            return url.substring(start + 1, url.length());
        } else {
            // With no slash at all, the current time as a Timestamp string serves as the name.
            return new Timestamp(System.currentTimeMillis()).toString();
        }
    }

    /**
     * True only for MEDIA_MOUNTED, so read-only or absent external storage sends directory lookups
     * to the cache directory.
     */
    public static boolean checkSDCard() {
        String flag = "";
        flag = android.os.Environment.getExternalStorageState();
        if (flag.equals(android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The voice directory comes back without a trailing separator, so callers append one before
     * adding a file name.
     */
    public static String setMkdir(Context mContext) {
            return getDownloadFileDirByType(mContext, "voice");
    }
    
    public static final String MODULE_NAME = "uc";
    
    /**
     * Builds <root>/rentedex/uc/<path> and creates it if absent. The root is external storage only
     * while it is mounted, otherwise the app cache dir, so the same type can resolve to different
     * roots over time.
     */
    private static String getDownloadFileDirByType(Context mContext, String path) {
        String sp = File.separator;
        StringBuilder filePath = new StringBuilder();
        if (checkSDCard()) {
        	filePath.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
        	filePath.append(mContext.getCacheDir().getAbsolutePath());
        }
        filePath.append(sp).append(PROJECT_NAME).append(sp)
		.append(MODULE_NAME).append(sp).append(path);
        // Every type except voice ends with a separator, e.g. <root>/rentedex/uc/images/ versus
        // <root>/rentedex/uc/voice.
        if(!"voice".equals(path)){
        	filePath.append(sp);
        }
        //判断文件夹是否存在
		File file = new File(filePath.toString());
		if(!file.exists()){
		    // 目录不存在   创建目录   
		    file.mkdirs();
		    CMPLog.e("file", "目录不存在   创建目录    ");
		}else{
			CMPLog.e("file", "目录存在");
		}
        return filePath.toString();
    }

    public static String getPath(Context mContext, String url) {
        String path = null;
        try {
            // With no slash, lastIndexOf gives -1 and +1 turns it into 0, so the whole url becomes
            // the file name; a null url throws inside the try and the method returns null.
            path = setMkdir(mContext) + File.separator + url.substring(url.lastIndexOf("/") + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }
    
    public static String getVoicePath(Context context){
    	String path = null;
		try {
		    // Adds the separator the voice directory lacks, giving a prefix that callers can
		    // append a file name to; returns null if the directory lookup throws.
		    path = setMkdir(context) + File.separator;
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return path;
    }
    
    public static String getFilePath(Context mContext) {
        
        return getDownloadFileDirByType(mContext, "file");
    }
    
    public static String getImagePath(Context mContext) {
    	return getDownloadFileDirByType(mContext, "images");
    }
    
    public static String getHeadImagePath(Context mContext) {
    	return getDownloadFileDirByType(mContext, "headImages");
    }
    
    public static String getThumbImagePath(Context mContext) {
    	return getDownloadFileDirByType(mContext, "thumbImages");
    }
    
    public static String getVideoPath(Context mContext) {
    	return getDownloadFileDirByType(mContext, "video");
    }

    /**
     * 格式化单位
     * 
     * @param fileS
     * @return
     */
    public static String FormetFileSize(int fileS) {
        // The "#.00" pattern keeps two decimals: 1536 bytes gives 1536/1024 = 1.5, formatted as
        // "1.50K".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Anything under 1 KB, including zero or negative sizes, is reported as "1K".
        if (fileS < 1024) {
            fileSizeString = "1K";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

    public static String getFileSizek(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Returns a bare kilobyte number with no unit; sizes up to 1024 bytes report "1", and 2048
        // gives "2.00".
        if (fileS <= 1024) {
            fileSizeString = "1";
        } else {
            fileSizeString = df.format((double) fileS / 1024);
        }
        return fileSizeString;
    }

    /**
     * Treats its input as kilobytes already, so each tier is one unit larger than in
     * FormetFileSize and 2048 gives "2.00MB". Below 1, the "#" pattern drops the leading zero, so
     * 0.5 gives ".50KB".
     */
    public static String getFileSizebyk(double fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = df.format(fileS) + "KB";
        } else if (fileS < 1048576) {
            fileSizeString = df.format(fileS / 1024) + "MB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format(fileS / 1048576) + "GB";
        } else {
            fileSizeString = df.format(fileS / 1073741824) + "TB";
        }
        return fileSizeString;
    }

    // 修改文件名
    public static boolean FileRename(String orgfile, String newfile) {
        boolean flag = false;
        File file1 = new File(orgfile);
        File file2 = new File(newfile);
        // File.renameTo returns false instead of throwing when the move fails, and that result is
        // passed straight back.
        flag = file1.renameTo(file2);
        return flag;
    }

    /**
     * 复制文件
     * 
     * @param sourceFilePath
     * @param destFilePath
     * @param rewrite boolean 重写
     * @return
     */
    public static boolean copyfile(String sourceFilePath, String destFilePath, Boolean rewrite) {
        boolean flag = false;
        File f1 = new File(sourceFilePath);
        File f2 = new File(destFilePath);
        // Copies only when the source is an existing, readable regular file; otherwise it returns
        // false without touching the destination.
        if (f1.exists() && f1.isFile() && f1.canRead()) {
            // destFilePath must include a parent directory component, because getParentFile is
            // dereferenced here.
            if (!f2.getParentFile().exists()) {
                f2.getParentFile().mkdirs();
            }
    
            if (f2.exists()) {
                // rewrite is unboxed here, so it must be non-null. With false, an existing
                // destination stops the copy with false; with true, that destination is deleted
                // first.
                if (rewrite == true) {
                    f2.delete();
                } else {
                    return false;
                }
            }
    
            FileInputStream in = null;
            FileOutputStream out = null;
            try {
                in = new FileInputStream(f1);
                out = new FileOutputStream(f2);
                byte[] buffer = new byte[1024];
                int n = 0;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                // Reached only after the whole source has been copied. Any exception leaves flag
                // false, and the two streams are closed in separate try blocks so a failing close
                // does not skip the other.
                flag = true;
            } catch (Exception e) {
                flag = false;
                CMPLog.e("readfile", e.getMessage());
            } finally{
                if(in != null){
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(out != null){
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return flag;
    }
    
    /**
     * UC消息附件等下载路径，按当前用户区分
     * 
     * @param context
     * @return
     */
    public static String getUCDownloadPath(Context context) {
        // The application context must be an AppContext, or this cast throws.
        AppContext App = (AppContext) context.getApplicationContext();
        MOrgMember member = App.getCurrMember();
        String memberStr = "";
        if (member != null) {
            memberStr = member.getOrgID() + "";
        }
        // The subfolder is named after the current member's org ID, which keeps the downloads of
        // different organizations apart.
        File filePath = new File(FilePathUtils.getApplicationFolder(), memberStr);
        if (!filePath.exists()) {
            // mkdir creates only this last level, so the application folder must already exist.
            filePath.mkdir();
        }
        return filePath.getAbsolutePath();
    }
}
