/*
 * Saves an attachment locally for the current user. It builds a target file name and asks before
 * overwriting an existing file. A local database record then decides whether to download, and
 * whether that record is inserted or updated afterwards. Downloaded images are copied into the
 * camera folder and announced to the media scanner; other files are copied to the per-user save
 * path on a background task, and results are sent as broadcast messages. The database, user id and
 * image flag are static and shared, so startSaveLocal must run first to set them.
 */
package com.rentedex.mobile.android.model.common.attachment.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.m1.base.connection.listener.IDownLoadListener;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.file.FilePathUtils;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.attachment.AttachmentDownLoadItem;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.attachment.download.utils.FileUtils;
import com.rentedex.mobile.android.model.common.attachment.third.AttEntity;
import com.rentedex.mobile.android.model.common.attachment.third.db.AttThridDB;
import com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.model.notification.broad.NotifacationBroadReciever;
import com.rentedex.mobile.android.model.uc.common.FileUtil;
import com.rentedex.mobile.android.model.uc.common.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AttDownloadSave {

	/**
	 * Set by getFileName for each attachment; downloadFile keeps its value so that onFinished
	 * copies to the camera folder or to path.
	 */
	private static boolean isImg = false;
	/**
	 * Replaced on each startSaveLocal call; downloadFile copies it so a pending listener keeps the
	 * instance that was current when its download started.
	 */
	private static AttThridDB db;
	private static long userId;

	@SuppressLint("SimpleDateFormat")
	public static void startSaveLocal(final Activity activity, final AttEntity entity) {
		db = new AttThridDB(activity);
		//判断是否存在sd卡 获取用户ID
		if (FilePathUtils.judgeIsExistSdCard()) {

			final M1ApplicationContext mapp = (M1ApplicationContext) activity.getApplication();
			MOrgMember user = mapp.getCurrMember();
			// The current member's org id serves as the user id for both the save folder and the
			// database key.
			userId = user.getOrgID();
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			final String downloadDate = dateformat.format(new Date());
			entity.setDownloadDate(downloadDate);

			// getFileName also sets isImg here, which downloadFile reads later.
			final String path = FileUtils.getSaveFilePath(userId + "", getFileName(entity));

			//判断文件是否存在
			if (isFileExist(path)) {
				
				//弹出提示框 确认则覆盖
				ShowDifferentTypeDialog.createDialogByType((BaseActivity) activity,
						ShowDifferentTypeDialog.C_iDialogType_Confirm,
						"",
						activity.getString(R.string.offline_att_save_overwrite),
						new ShowDifferentTypeDialog.DialogCallBack() {
							
						@Override
						public void dialogToDo(int whichButton) {
							// Only the positive button acts; any other choice keeps the existing
							// file and starts nothing. After the delete the file is missing, so
							// checkDownload downloads again even when the stored modify date
							// matches.
							switch (whichButton) {
							case DialogInterface.BUTTON_POSITIVE:
								//删除已有文件，继续下载本地文件：
								final File oldFile = new File(path);
								if (oldFile.exists()) {
									oldFile.delete();
								}
								checkDownload(path,entity,activity);
								break;
							}
						}
						});

			} else {
				checkDownload(path,entity,activity);
			}
		} else {
			ShowDifferentTypeDialog.createDialogByType((BaseActivity) activity,
					ShowDifferentTypeDialog.C_iDialogType_Prompt,
					activity.getString(R.string.AddressBook_Ti),
					activity.getString(R.string.content_noSDcard), null);

		}
	}

	/**
	 * 是否存在于本地
	 */
	private static boolean isFileExist(String path) {
		final File oldFile = new File(path);
		return oldFile.exists();
	}

	/**
	 * 检查下载
	 */
	private static void checkDownload(final String path, final AttEntity entity,final Activity activity) {
		//判断附件修改时间是否相同 如果不同 重新下载
		db.open();
		// Looks up the record for this attachment id and user; a matching row means it was saved
		// before.
		Cursor cursor = db.select(entity.getId(), userId + "");
		if (cursor.moveToFirst()) {
			// With a row present, it downloads as an update when the modify dates differ or the
			// file at path is gone. With matching dates, or no date on the entity, and the file
			// present, nothing is downloaded and no message is sent.
			if(entity.getModifyDate() != null){
				if(!entity.getModifyDate().equals(cursor.getString(cursor.getColumnIndex("modify")))){
					//modify is different
					downloadFile(entity,activity,"update");
				}else{//modify is the same,but do not exist file
					if(!FilePathUtils.checkFileExists(path)){
						downloadFile(entity,activity,"update");
					}
				}
			}else{//files donot have modify date
				if(!FilePathUtils.checkFileExists(path)){
					downloadFile(entity,activity,"update");
				}
			}
		} else {
			// There is no row yet, so the listener inserts one after the download.
			downloadFile(entity, activity, "insert");
		}
		cursor.close();
	}

	private static void downloadFile(final AttEntity entity, final Activity activity,final String type) {

		// The transfer name is the id plus type, e.g. id 42 with type pdf gives 42.pdf, separate
		// from the display name used to build path.
		final String fileName = entity.getId()+"."+entity.getAttType();
		final String path = FileUtils.getSaveFilePath(userId+"", getFileName(entity));
		// The static values are copied into finals so the listener, which runs later, uses this
		// call's flag, database and user id even if another save changes them meanwhile.
		final boolean img = isImg;
		final AttThridDB saveDb = db;
		final long saveUserId = userId;

		final AttachmentDownLoadItem item = new AttachmentDownLoadItem(entity.getDownLoadType(),
				entity.getId() + "", fileName, entity.getCreatDate(), entity.getvCode(),
				(BaseActivity) activity);
		item.startDownLoad();
		item.setDownLoadListener(new IDownLoadListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onProgress(int progress) {
			}

			@Override
			public void onFinished(String filePath) {
				// Images go to the camera folder under their display name; a result of 1, 2 or
				// anything else selects the success, unchanged or failure message.
				if(img){
					String fileName = entity.getName();
					if(!fileName.contains(".")){
						fileName=fileName + "."+ entity.getAttType();
					}
					fileName = new File(fileName).getName();
					int flag = saveImg(filePath, fileName, activity);
					switch (flag) {
					case 1:
						sendNotif(activity, activity.getString(R.string.uc_save_success));
						break;
					case 2:
						sendNotif(activity, activity.getString(R.string.uc_save_unmodify));
						break;
					default:
						sendNotif(activity, activity.getString(R.string.uc_save_fail));
						break;
					}
				}else{
					// Other files are copied on a background task, which sends its own success or
					// failure message.
					forChannel(filePath,path,entity,activity);
				}
				//insert download data to db
				if(type!=null){
					if(type.equals("update")){
						saveDb.update(entity, saveUserId+"", path);
					}else if(type.equals("insert")){
						saveDb.insert(entity, saveUserId+"", path);
					}
				}
				// Reset so a later call does not inherit the image flag.
				isImg = false;
			}

			@Override
			public void OnError(M1Exception error) {
				sendNotif(activity, error.getMessage());
			}

			@Override
			public void onAbort() {
			}
		});
	}

	/**
	 * Sends msg as the content extra of a broadcast with the app's notification action.
	 */
	private static void sendNotif(Activity activity, String msg) {
		Intent intent = new Intent();
		intent.setAction("com.rentedex.mobile.notifacation");
		intent.putExtra(NotifacationBroadReciever.C_sNotifacationBroad_Content, msg);
		activity.sendBroadcast(intent);
	}

	private static void forChannel(final String fromFile,final String toFile,final AttEntity entity,final Activity activity){
		//在新线程中异步执行
		final AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}
			@Override
			protected String doInBackground(Void... params) {
				final File _oldFile = new File(fromFile);
				final File newFile = new File(toFile);
				// Exceptions are printed and reported as a failed save.
				try {
					if (Looper.myLooper() == null) {
						Looper.prepare();
					}
					forChannels(_oldFile, newFile, entity, activity);
				} catch (Exception e) {
					e.printStackTrace();
					sendNotif(activity,activity.getString(R.string.cotent_offline_save_fail));
				}
				return "";
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
			}
		};
		asyncTask.execute();
	}

	private static long forChannels(final File oldfile, final File newfile, final AttEntity entity,final Activity activity)
			throws Exception {
		final long start = new Date().getTime();

		// Copies in chunks of at most 2 MiB; e.g. a 5 MiB file is read as 2, 2 and then 1 MiB,
		// with the last buffer sized to the remainder.
		int byteSize = 1024 * 1024 * 2;
		FileInputStream in = new FileInputStream(oldfile);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(newfile);
			FileChannel inC = in.getChannel();
			FileChannel outC = out.getChannel();
			ByteBuffer b = null;
			while (true) {
				// The loop ends once the read position reaches the file size; an empty source
				// exits on the first pass and leaves an empty target.
				if (inC.position() == inC.size()) {
					inC.close();
					outC.close();
					break;
				}
				if ((inC.size() - inC.position()) < byteSize) {
					byteSize = (int) (inC.size() - inC.position());
				} else {
					byteSize = 1024 * 1024 * 2;
				}
				b = ByteBuffer.allocateDirect(byteSize);
				inC.read(b);
				b.flip();
				outC.write(b);
				// Forces each written chunk's content, though not metadata, to storage before the
				// next read.
				outC.force(false);
			}
		} finally {
			try {
				in.close();
			} finally {
				if (out != null) {
					out.close();
				}
			}
		}

		// Success is judged only by equal lengths; on a mismatch both the copy and the downloaded
		// source are deleted.
		if (newfile.length() == oldfile.length()) {
			sendNotif(activity,activity.getString(R.string.cotent_offline_save_success));
		} else {
			sendNotif(activity,activity.getString(R.string.cotent_offline_save_fail));
			if (newfile.exists()) {
				newfile.delete();
			}
			if (oldfile.exists()) {
				oldfile.delete();
			}
		}

		return new Date().getTime() - start;
	}

	/**
	 * Returns -1 when there is no SD card or imgPath is empty, and 1 after copying and requesting
	 * a media scan. It returns 2 when the name already exists in the camera folder or the source
	 * file is absent.
	 */
	private static int saveImg(String imgPath, String realName,Activity activity) {
		int flag = -1;// 不存储
		if (FileUtil.checkSDCard()) {
			final File myCaptureDir = new File(
					Environment.getExternalStorageDirectory(), "DCIM/Camera");
			// 目录不存在则新建目录
			if (!myCaptureDir.exists()) {
				myCaptureDir.mkdir();
			}
			if (!StringUtils.isEmpty(imgPath)) {
				final File tempFile = new File(imgPath);
				if (tempFile.exists()) {
					final File myCaptureFile = new File(myCaptureDir, realName);
					// An existing image with the same name is never overwritten.
					if (!myCaptureFile.exists()) {
						FileUtil.copyfile(tempFile.getAbsolutePath(),
								myCaptureFile.getAbsolutePath(), true);
						// 通知相册更新
						final Intent mediaScanIntent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						final Uri contentUri = Uri.fromFile(myCaptureFile);
						mediaScanIntent.setData(contentUri);
						activity.sendBroadcast(mediaScanIntent);
						flag = 1;
					} else {
						flag = 2;// 文件已存在
					}
				} else {
					flag = 2;// 文件没有同步
				}
			}
		}
		return flag;
	}

	/**
	 * 获得文件名称
	 */
	private static String getFileName(AttEntity entity) {
		String fileName = entity.getName();
		String attType = entity.getAttType();

		// Only jpg, png, gif and bmp, in any letter case, count as images.
		isImg = attType.equalsIgnoreCase("jpg")
				|| attType.equalsIgnoreCase("png") || attType.equalsIgnoreCase("gif")
				|| attType.equalsIgnoreCase("bmp");

		// Appends the type when the name has no extension or a different one: report with pdf
		// gives report.pdf, a.PDF with pdf stays a.PDF, and a.txt with pdf gives a.txt.pdf.
		if (!fileName.contains(".")) {
			fileName = fileName + "." + attType;
		} else {
			String firsl = fileName.substring(fileName.lastIndexOf(".") + 1);
			if (!firsl.equalsIgnoreCase(attType)) {
				fileName = fileName + "." + attType;
			}
		}
		// getName drops any directory part, e.g. x/y.pdf becomes y.pdf.
		return new File(fileName).getName();
	}

}
