/*
 * Downloads an attachment into a local cache and opens it in another installed app through an
 * ACTION_VIEW intent. ShowAtt stores the activity, the entity and the open mode in fields that
 * every later step reads. List-mode opens first go through ThirdUtlis, which shows images, HTML
 * and text itself and calls back only for formats that need another app. A database keyed by
 * attachment id holds the last modify time, so a file is downloaded again only when that time
 * changes or the file is gone. Each cached file is copied to a second folder on a background task,
 * and that copy is what gets opened.
 */
package com.rentedex.mobile.android.common.attachment.third;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.common.attachment.third.db.AttThridDB;
import com.rentedex.mobile.android.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.common.updownload.utils.DownloadHandler;
import com.rentedex.mobile.android.common.utils.FileUtile;
import com.rentedex.mobile.android.common.utils.SaveFileToSDCard;
import com.rentedex.mobile.android.service.SADownloadService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Date;

/**
 * 调用第三方软件(需要下载附件)
 */
public class ShowAttByThirdPartySoftware{
	/**
	 * 打开正文
	 */
	public static final int  C_iOpenForAttContent = 1;
	/**
	 * 打开附件列表
	 */
	public static final int  C_iOpenForAttList = 2;
	public static final int  C_iOpenForAttParse = 3;

	private SABaseActivity activity;
	private int openType;
	private AttEntity att;
	private ProgressDialog pd;
	private AttThridDB db;

	/**
	 * Returns true as soon as the type code is accepted, before any download finishes; false means
	 * Show never ran.
	 */
	public boolean ShowAtt(SABaseActivity activity,int openType,AttEntity att){
		this.activity = activity;
		this.att = att;
		this.openType = openType;
		db = new AttThridDB(activity);
		boolean result = false;
		switch (att.getType()) {
		case 16:
		case 14:
		case 2:
		case 12:
		case 13:
		case 15:
		case 200:
		case 401:
		case 207:
		case 205:
		case 203:
		case 204:
		case 206:
		case 201:
			result = true;
			Show();
			break;
		default:
			break;
		}
		return result;
	}
	
	private void Show(){
		// Content and parse modes skip the suffix check and always download.
		if(openType == C_iOpenForAttContent || openType == C_iOpenForAttParse){
			downloadAndshow();
		}else{
			ThirdUtlis utlis = new ThirdUtlis();
			utlis.setAttForConditions(activity, att, new ThirdUtlis.CallBack() {
				public void needThird() {
					downloadAndshow();
				}
			});
		}
	}
	private void downloadAndshow(){
		// When FileUtile reports no SD card, list opens go to the in-app content viewer instead of
		// downloading.
		if(!FileUtile.judgeIsExistSdCard() && openType != C_iOpenForAttContent && openType != C_iOpenForAttParse){	
			ThirdUtlis.getAttContent(att, att.getName(), att.getId(), att.getCreatDate(), false, false, att.getType(), att.getAttType().toUpperCase(), activity);
		}else{
			// The cache name is the id plus the suffix, e.g. id 42 with suffix PDF gives "42.PDF"
			// in the att folder.
			String path = getPath()+att.getId()+ "."+att.getAttType();
			downlaodAtt(path);
		}
	}
	private void downlaodAtt(String path){
		db.open();
		Cursor cursor = db.select(att.getId());
		// A new id is inserted and downloaded. A changed modify time updates the row and downloads
		// again. An unchanged or null modify time reuses the cached file: it is copied if the copy
		// is missing, or downloaded again if the cached file is gone.
		if(cursor.moveToFirst()){
			if(att.getModifyDate() != null &&  !att.getModifyDate().equals(cursor.getString(cursor.getColumnIndex("modify")))){//时间不同
				Log.i("tag", "时间修改下载");
				db.update(att.getModifyDate(), att.getId());
				downLaodAndCopy(path);
			}else{//时间相同
				if(SaveFileToSDCard.checkFileExists(path)){
					String copyPath = getCopyPath(activity.getUserID())+att.getId()+ "."+att.getAttType();
					if(!SaveFileToSDCard.checkFileExists(copyPath)){
						forChannel(path, copyPath);
					}else{
						displayByThirdPartySoftware(copyPath);
					}
				}else
				{
					downLaodAndCopy(path);
				}
			}
		}else{//第一次下载
			Log.i("tag", "首次下载");
			// The row is written before the download. After a failed download the deleted file
			// makes the exists check fail, so the next open downloads again.
			db.insert(att.getId(), att.getModifyDate());
			downLaodAndCopy(path);
		}
		db.close();
		cursor.close();
	}
	private void downLaodAndCopy(final String path){
		// This dialog is dismissed when getPath reports an empty path, or by forChannels after the
		// copy.
		pd = new ProgressDialog(activity);
		pd.show();
		SADownloadService servive = SADownloadService.getInstance();
		servive.downlaodAtt(activity, att.getId(), att.getCreatDate(), path,att.getContentType(), new DownloadHandler(activity){
			public void getPath(String pathhh) {
				Log.i("tag", "下载结束");
				// An empty path means the download failed, which setError has already shown. The
				// outdated or partial file goes, so the next open downloads again.
				if ("".equals(pathhh)) {
					new File(path).delete();
					pd.dismiss();
					return;
				}
				String copyPath = getCopyPath(activity.getUserID())+att.getId()+ "."+att.getAttType();
				forChannel(path, copyPath);
			};
			@Override
			public void setError(Exception e) {
				super.setError(e);
				// Called on the download's background thread; the toast needs the UI thread.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast toast = Toast.makeText(activity, "下载失败", Toast.LENGTH_LONG);
						toast.show();
					}
				});
			}
		});
	}

	/**通过第三方程序打开*/
	private void displayByThirdPartySoftware(String path){
		SharedPreferences share = activity.getSharedPreferences("AttThrid", Context.MODE_PRIVATE);
		// The hint toast shows once per suffix: a missing preference counts as not yet shown, and
		// it is then stored as false.
		boolean flag = share.getBoolean(att.getAttType(), true);
		if(flag){
			Log.i("tag", "提示：文件在第三方程序中编辑无效");
			Toast.makeText(activity, "提示：文件在第三方程序中编辑无效", Toast.LENGTH_SHORT).show();
			SharedPreferences.Editor editor = share.edit();
			editor.putBoolean(att.getAttType(), false);
			editor.commit();
		}
		String conType;
		// A few suffixes get fixed MIME types; the rest come from MimeTypeMap by lower-case
		// extension, and AMR has its own fallback when that lookup returns nothing.
		if("CEBX".equals(att.getAttType()) || "CEB".equals(att.getAttType())){
			conType = "application/x-cebx";
		}else if("WPS".equals(att.getAttType()) || "ET".equals(att.getAttType())){
			conType = "application/vnd.ms-works";
		}else{
			conType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(att.getAttType().toLowerCase());
		}
		if(conType == null){
			if("AMR".equals(att.getAttType())){
				conType = "audio/amr";
			}
		}
		Uri uri = Uri.fromFile(new File(path));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, conType);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			activity.startActivityForResult(intent, 10001);
		} catch (Exception e) {
			if(openType == C_iOpenForAttList){
				ThirdUtlis.getAttContent(att, att.getName(), att.getId(), att.getCreatDate(), false, false, att.getType(), att.getAttType().toUpperCase(), activity);
			}else{
				ShowDifferentTypeDialog.createDialogByType(activity, ShowDifferentTypeDialog.C_iDialogType_Prompt, "使用以下方式发送", "请先安装相应的程序打开此类文件", null);
			}
		}
	}
	
	public String getPath(){
		return FileUtile.getPath("att");
	}
	public static  String getCopyPath(long id){
		String sp = File.separator;
		return FileUtile.getPath("att"+sp+"copy");
	}
	/**复制完成调用第三方打开文件*/
	private void forChannel(final String f1,final String f2){
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>(){
			protected void onPreExecute() {
				super.onPreExecute();
				// Reuses the download's dialog while it is still showing, so only one dialog is
				// up, and shows none when the activity is finishing.
				if(!activity.isFinishing() && (pd == null || !pd.isShowing())){
					pd = new ProgressDialog(activity);
					pd.show();
				}
			};
			@Override
			protected String doInBackground(Void... params) {
				try {
					if (Looper.myLooper() == null){
						Looper.prepare();
					}
					forChannels(new File(f1), new File(f2));
				} catch (Exception e) {
					// A failed copy is only logged; onPostExecute still tries to open the copy
					// path.
					e.printStackTrace();
				}
				return "";
			}
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				displayByThirdPartySoftware(f2);
			};
		};
		task.execute();
	}
	/** 
	 * 通道复制文件
	 * @param f1 源文件
	 * @param f2 复制路径
	 * @return 用时
	 * @throws Exception
	 */
	private long forChannels(final File f1,final File f2) throws Exception{
		long time=new Date().getTime();
		// Copies in chunks of at most 2097152 bytes, e.g. a 5000000-byte file goes as 2097152,
		// 2097152 and 805696. After each write, force(false) flushes the file content but not its
		// metadata.
		int length=2097152;
		FileInputStream in=new FileInputStream(f1);
		FileOutputStream out=new FileOutputStream(f2);
		FileChannel inC=in.getChannel();
		FileChannel outC=out.getChannel();
		Log.i("tag", "复制开始");
		while(true){
			// The loop ends when the read position reaches the source size; an empty source copies
			// nothing but still leaves an empty target file.
			if(inC.position()==inC.size()){
				break;
			}
			if((inC.size()-inC.position())<length){
				length=(int)(inC.size()-inC.position());
			}else{
				length=2097152;
			}
			ByteBuffer byteBuffer = ByteBuffer.allocateDirect(length); 
			inC.read(byteBuffer);
			byteBuffer.flip();
			outC.write(byteBuffer);
			boolean force = false;
			outC.force(force);
		}
		inC.close();
		outC.close();
		Log.i("tag", "复制结束");
		pd.dismiss();
		return (new Date().getTime()-time);
	}
}
