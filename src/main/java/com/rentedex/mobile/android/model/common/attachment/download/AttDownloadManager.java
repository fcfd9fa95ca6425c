/*
 * Downloads one attachment for the current organization member and writes a decrypted copy of it.
 * In mode "100" the copy goes to a save location; in any other mode it goes to a viewing path and
 * is then opened. Control runs from startDownload (space and SD card checks) to startSaveLocal
 * (overwrite confirmation) or doDownload. doDownload uses a per-user database row to choose
 * between reusing the cached encrypted copy and fetching again through downLaodAndCopy, whose
 * listener calls handlerFile. handlerFile picks a target path and, on an AsyncTask, encrypts any
 * freshly downloaded plain file into the cache, then decrypts the cache into the target. The
 * fields isImg, waitDialog and downloadItem carry state across these steps, and isImg is only set
 * inside getFileName or getFileNameLook, so one of those must run before it is read.
 */
package com.rentedex.mobile.android.model.common.attachment.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.connection.listener.IDownLoadListener;
import com.rentedex.m1.base.connection.listener.IUpLoadListener;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.file.FilePathUtils;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.attachment.AttachmentDownLoadItem;
import com.rentedex.mobile.android.biz.attachment.AttachmentUpLoadItem;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.attachment.download.utils.CryptoFactory;
import com.rentedex.mobile.android.model.common.attachment.download.utils.DownloadItemManager;
import com.rentedex.mobile.android.model.common.attachment.download.utils.FileUtils;
import com.rentedex.mobile.android.model.common.attachment.download.utils.ICryptoInterface;
import com.rentedex.mobile.android.model.common.attachment.third.AttDownLoad;
import com.rentedex.mobile.android.model.common.attachment.third.AttEntity;
import com.rentedex.mobile.android.model.common.attachment.third.IAppOfficeUtil;
import com.rentedex.mobile.android.model.common.attachment.third.ModifyedContent;
import com.rentedex.mobile.android.model.common.attachment.third.db.AttThridDB;
import com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.notification.broad.NotifacationBroadReciever;
import com.rentedex.mobile.android.model.uc.ui.UCTouchActivity;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 附件下载管理器
 */
public class AttDownloadManager {
	/**
	 * Org ID of the current member, read once in the constructor; it keys the database rows and is
	 * passed as the user part of copy paths.
	 */
	private long userID;
	private Activity activity;
	private AttEntity entity;
	/**
	 * Compared against the two constants below: "100" saves a copy, any other value downloads for
	 * viewing, and "1010" also routes opening through displayByJingGeSoftware.
	 */
	private String typeStr = "";
	public static final String C_sAttDownloadManager_Type_Save = "100";
	public static final String C_sAttDownloadManager_Type_modify = "1010";
	private WaitDialog waitDialog = null;
	/**
	 * Created lazily on the first downLaodAndCopy and reused by later calls on the same instance,
	 * so the file name given on the first call stays with it.
	 */
	private AttachmentDownLoadItem downloadItem;
	/**
	 * Set to true by getFileName or getFileNameLook for jpg, png, gif and bmp, and never set back
	 * to false on this instance.
	 */
	private boolean isImg = false;
	private AttThridDB db;
	/**
	 * When non-null, displayByThirdPartySoftware hands the decrypted path to this listener instead
	 * of opening anything itself.
	 */
	AttDownLoad.OndownLoadListener mOndownLoadListener;

	/**
	 * Requires an activity whose application is M1ApplicationContext with a current member; the
	 * database helper is only built here and is opened and closed per call in doDownload.
	 */
	public AttDownloadManager(Activity activity, AttEntity entity, String type) {
		this.activity = activity;
		this.entity = entity;
		this.typeStr = type;
		MOrgMember me = ((M1ApplicationContext) activity.getApplication()).getCurrMember();
		userID = me.getOrgID();
		waitDialog = new WaitDialog(activity).setContext(activity.getResources().getString(R.string.common_downloading));
		db = new AttThridDB(activity);
	}

	/**
	 * Entry point; the listener is stored first so it is in place before any download or reuse
	 * path reaches displayByThirdPartySoftware.
	 */
	public void startDownload(AttDownLoad.OndownLoadListener ondownLoadListener) {
		this.mOndownLoadListener = ondownLoadListener;
		long availableSize = getAvailableSize();
		// Zero free bytes on external storage only broadcasts a low-space notice; neither a
		// download nor a dialog follows.
		if (availableSize <= 0) {
			Intent intent = new Intent();
			intent.setAction("com.rentedex.mobile.notifacation");
			intent.putExtra(
					NotifacationBroadReciever.C_sNotifacationBroad_Content,
					((BaseActivity) activity).getString(R.string.offline_lackofspace));
			activity.sendBroadcast(intent);
		} else {
			boolean isSDOk = FilePathUtils.judgeIsExistSdCard();
			if (isSDOk) {
				// Save mode goes through the overwrite check; every other mode downloads or reuses
				// the cache directly.
				if (typeStr.equals(C_sAttDownloadManager_Type_Save)) {
					startSaveLocal(entity);
				} else {
					doDownload(entity);
				}
			} else {
				ShowDifferentTypeDialog.createDialogByType((BaseActivity) activity,
						ShowDifferentTypeDialog.C_iDialogType_Prompt,
						activity.getString(R.string.AddressBook_Ti),
						activity.getString(R.string.content_noSDcard), null);
			}
		}
	}

	/**
	 * Resolves the final save path before downloading so an existing file can be confirmed first:
	 * images go to DCIM/Camera on external storage, everything else to FileUtils.getSaveFilePath
	 * under the user id. getFileName must run before isImg is read on the next line.
	 */
	@SuppressLint("SimpleDateFormat")
	public void startSaveLocal(final AttEntity entity) {
		M1ApplicationContext context = (M1ApplicationContext) activity
				.getApplication();
		MOrgMember me = context.getCurrMember();
		long userId = me.getOrgID();
		String fileName = getFileName(entity);
		final String path = isImg
				? new File(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), fileName).getAbsolutePath()
				: FileUtils.getSaveFilePath(userId + "", fileName);
		if (isFileExist(path)) {
			ShowDifferentTypeDialog.createDialogByType((BaseActivity) activity,
					ShowDifferentTypeDialog.C_iDialogType_Confirm,
					"",
					activity.getString(R.string.offline_att_save_overwrite),
					new ShowDifferentTypeDialog.DialogCallBack() {

						@Override
						public void dialogToDo(int whichButton) {
							// Only the positive button deletes the old file and starts the
							// download; any other button leaves the file in place and nothing is
							// downloaded.
							switch (whichButton) {
							case DialogInterface.BUTTON_POSITIVE: {
								File file = new File(path);
								if (file.exists())
									file.delete();
								doDownload(entity);
								break;
							}
							}
						}
					});
		} else {
			doDownload(entity);
		}
	}

	/**
	 * 获取外部存储可用空间大小
	 */
	private long getAvailableSize() {
		// Free space is available blocks times block size, computed in long; for example 1000
		// blocks of 4096 bytes give 4096000.
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	/**
	 * A download already registered in DownloadItemManager under this attachment id makes the call
	 * return at once, so one attachment is never fetched twice in parallel.
	 */
	private void doDownload(AttEntity entity) {
		AttachmentDownLoadItem dItem = DownloadItemManager.getDownloadItem(""
				+ entity.getId());
		if (dItem != null) {
			CMPLog.i("该附件正在下载，无线再次下载！");
			return;
		} else {
			// Cache location of the plain file, named id.attType; the same name is handed to the
			// download item below.
			String path = FileUtils.getPath(entity.getId() + "." + entity.getAttType());
			String fileName = entity.getId() + "." + entity.getAttType();

			db.open();
			Cursor cursor = db.select(entity.getId(), userID + "");
			boolean isInsert = true;
			// The break makes this body run at most once, so it acts as a check on whether a row
			// exists for this attachment and user.
			while (cursor.moveToFirst()) {
				isInsert = false;
				// 判断附件是否更改
				if (entity.getModifyDate() != null && !entity.getModifyDate().equals(cursor.
						getString(cursor
								.getColumnIndex("modify")))) {
					// 附件指示为更改过
					db.update(entity, userID + "", path);
					// A changed modify date updates the row and fetches again; a null modify date
					// on the entity counts as unchanged.
					downLaodAndCopy(fileName);
				} else {
					// For an unchanged attachment, the encrypted sibling named by
					// FileUtils.generateMD5 of the file name is reused without any network
					// traffic; if that file is gone, it is fetched again.
					File file = new File(path);
					String tFileName = file.getName();
					File parentFile = file.getParentFile();
					String md5Name = FileUtils.generateMD5(tFileName);
					File encryptFile = new File(parentFile, md5Name);
					if (encryptFile.exists() && encryptFile.isFile()) {
						handlerFile(path);
					} else {
						// 警告：文件被删除
						downLaodAndCopy(fileName);
					}
				}
				break;
			}
			// No row yet: the record is inserted before the first download.
			if (isInsert) {
				db.insert(entity, userID + "", path);
				downLaodAndCopy(fileName);
			}
			// Database and cursor are released on every path through this branch, including the
			// reuse path.
			db.close();
			cursor.close();
		}
	}

	/**
	 * Shows the wait dialog, registers the item under the attachment id, starts it and attaches a
	 * listener whose terminal callbacks all remove that registration again.
	 */
	private void downLaodAndCopy(String fileName) {

		if (downloadItem == null) {
			downloadItem = getDownloadItem(fileName);
		}
		// Skipped while the activity is finishing, so no dialog is attached to a closing window.
		if (!activity.isFinishing()) {
			if (waitDialog == null || !waitDialog.isShowing()) {
				waitDialog = new WaitDialog(activity)
						.setContext(activity.getResources().getString(
								R.string.common_downloading));
				waitDialog.show();
			}
		}
		// The key "" + id matches the lookup in doDownload and the removals in onFinished, OnError
		// and onAbort.
		DownloadItemManager
				.putDownloadItem("" + entity.getId(), downloadItem);
		downloadItem.startDownLoad();

		downloadItem.setDownLoadListener(new IDownLoadListener() {

			@Override
			public void onStart() {

			}

			// An empty path means there is nothing to copy, so handlerFile is only called for a
			// real file.
			@Override
			public void onFinished(String filePath) {
				// 该任务已移除
				DownloadItemManager.removeDownloadItem("" + entity.getId());
				CMPLog.i("===============================================================下载完成");
				// 拷贝文件
				if (!filePath.equals("")) {
					File file = new File(filePath);
					String fileName = file.getName();
					File parentFile = file.getParentFile();
					// A leftover encrypted copy is deleted so handlerFile takes the
					// encrypt-then-decrypt branch for the new plain file instead of decrypting old
					// data.
					String md5Name = FileUtils.generateMD5(fileName);
					File encryptFile = new File(parentFile, md5Name);
					if (encryptFile.exists() && encryptFile.isFile()) {
						encryptFile.delete();
					}
					handlerFile(filePath);
				}
			}

			@Override
			public void onProgress(int progress) {

			}

			// sendNotif dismisses the dialog and broadcasts the error text; unregistering lets a
			// later call start a new download.
			@Override
			public void OnError(M1Exception e) {
				sendNotif(e.getMessage());
				DownloadItemManager.removeDownloadItem("" + entity.getId());
			}

			@Override
			public void onAbort() {
				if (!activity.isFinishing() && waitDialog != null && waitDialog.isShowing()) {
					waitDialog.dismiss();
				}
				DownloadItemManager.removeDownloadItem("" + entity.getId());
			}
		});
	}

	/**
	 * Builds the transfer from the entity's download type, id, creation date and vCode; fileName
	 * is the id.attType name from doDownload.
	 */
	private AttachmentDownLoadItem getDownloadItem(String fileName) {
		return new AttachmentDownLoadItem(entity.getDownLoadType(), ""
				+ entity.getId(), fileName, entity.getCreatDate(),
				entity.getvCode(), activity);
	}

	/**
	 * Dismisses the wait dialog only while the activity is alive, then broadcasts the message
	 * under the notification receiver's content key.
	 */
	private void sendNotif(String msg) {
		if (activity != null && !activity.isFinishing()) {
			if (waitDialog != null && waitDialog.isShowing()) {
				waitDialog.dismiss();
			}
		}

		Intent intent = new Intent();
		intent.setAction("com.rentedex.mobile.notifacation");
		intent.putExtra(
				NotifacationBroadReciever.C_sNotifacationBroad_Content, msg);
		activity.sendBroadcast(intent);
	}

	/**
	 * Picks targetPath from the mode, then copies sourcePath there on a background task and, on
	 * success, either reports the save or opens the file.
	 */
	private void handlerFile(final String sourcePath) {
		String savePath = null;
		// Save mode repeats the startSaveLocal path rules, so the target is the same file the user
		// agreed to overwrite.
		if (typeStr.equals(C_sAttDownloadManager_Type_Save)) {
			M1ApplicationContext context = (M1ApplicationContext) activity
					.getApplication();
			MOrgMember me = context.getCurrMember();
			long userId = me.getOrgID();
			String fileName = getFileName(entity);
			if (isImg) {
				File dirFile = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		 		if (!dirFile.exists())
		 			dirFile.mkdir();
		 		File file = new File(dirFile, fileName);
		 		savePath = file.getAbsolutePath();				
			} else {
				savePath = FileUtils.getSaveFilePath(userId + "", fileName);
			}
		} else {
			// View mode names the copy id plus the original name, adding the extension if needed;
			// images always use the plain id.attType name.
			String fileName = getFileNameLook(entity);
			if (isImg) {
				savePath = FileUtils.getCopyPath(userID,
						entity.getId() + "." + entity.getAttType());
			} else {
				// 检查文件名能否用于创建文件
				if (fileName != null && !fileName.equals("")) {
					char[] toCharArray = fileName.toCharArray();
					// The name must be under 255 characters and hold none of the listed
					// characters. With id 12 and type doc, a name of "a:b.doc" falls back to
					// "12.doc", while "12report.doc" passes this check.
					if (toCharArray.length < 255 && !fileName.contains(":")
							&& !fileName.contains("/")
							&& !fileName.contains("\\")
							&& !fileName.contains("*")
							&& !fileName.contains("?") 
							&& !fileName.contains("<")
							&& !fileName.contains(">") 
							&& !fileName.contains("|")
							&& !fileName.contains("\n") 
							&& !fileName.contains("\t")) {
						// Probe: creating the file at the storage root shows the name can be
						// created; the probe file is deleted again, and any exception falls back
						// to the id.attType name.
						File file = new File(
								Environment.getExternalStorageDirectory(),
								fileName);
						try {
							file.createNewFile();
							savePath = FileUtils.getCopyPath(userID, fileName);
							if (file.isFile() && file.exists())
								file.delete();
						} catch (Exception e) {
							savePath = FileUtils.getCopyPath(userID, entity
									.getId() + "." + entity.getAttType());
							e.printStackTrace();
						}
					} else {
						savePath = FileUtils.getCopyPath(userID,
								entity.getId() + "." + entity.getAttType());
					}
				} else {
					savePath = FileUtils.getCopyPath(userID,
							entity.getId() + "." + entity.getAttType());
				}
			}
		}
		final String targetPath = savePath;
		CMPLog.i("attdebug", "ss" + savePath);
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			// Same dialog guard as downLaodAndCopy, so an already showing dialog is kept rather
			// than stacked.
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (!activity.isFinishing()) {
					if (waitDialog == null || !waitDialog.isShowing()) {
						waitDialog = new WaitDialog(activity)
								.setContext(activity.getResources().getString(
										R.string.common_downloading));
						waitDialog.show();
					}
				}
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				Boolean result = false;
				try {
					if (Looper.myLooper() == null) {
						Looper.prepare();
					}
					File targetFile = new File(targetPath);
					File parentDir = targetFile.getParentFile();
					// FilePathUtils.deleteTopFile is applied to the target directory only outside
					// save mode; save directories are left as they are.
					if (!typeStr.equals(C_sAttDownloadManager_Type_Save)) {
						FilePathUtils.deleteTopFile(parentDir);
					}
					parentDir.mkdirs();
					ICryptoInterface cryto = CryptoFactory.getCryto(activity);
					File file = new File(sourcePath);
					String fileName = file.getName();
					File parentFile = file.getParentFile();
					String md5Name = FileUtils.generateMD5(fileName);
					File encryptFile = new File(parentFile, md5Name);
					// Three cases. An existing encrypted copy is decrypted into the target, and it
					// is deleted if that fails, so the next doDownload finds it missing and
					// fetches again.
					if (encryptFile.exists() && encryptFile.isFile()) {
						result = cryto.decryption(encryptFile.getAbsolutePath(),
								targetPath, activity);
						if (!result) {
							encryptFile.delete();
						}
					} else if (file.exists() && file.isFile()) {
						result = cryto.encryption(sourcePath, encryptFile.getAbsolutePath(), activity);
						if (result) {
							result = cryto.decryption(encryptFile.getAbsolutePath(),
									targetPath, activity);
						} else {
							forChannels(file, new File(targetPath));
							result = true;
						}
						file.delete();
					} else {
						result = false;
					}

				} catch (Exception e) {
					e.printStackTrace();
					result = false;
				}
				return result;
			}

			// Runs on the UI thread: it dismisses the dialog, then saves report success and view
			// mode opens the file.
			@Override
			protected void onPostExecute(Boolean isSucess) {
				super.onPostExecute(isSucess);
				if (activity != null && !activity.isFinishing()) {
					if (waitDialog != null && waitDialog.isShowing()) {
						waitDialog.dismiss();
					}
				}
				if (isSucess) {
					if (typeStr.equals(C_sAttDownloadManager_Type_Save)) {
						sendNotif(activity,
								activity.getString(R.string.uc_save_success));
						if (isImg) {
							// Asks the media scanner to index the saved image so gallery apps can
							// list it.
							Intent mediaScanIntent = new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							Uri contentUri = Uri.fromFile(new File(targetPath));
							mediaScanIntent.setData(contentUri);
							activity.sendBroadcast(mediaScanIntent);
						}
					} else {
						displayByThirdPartySoftware(activity,
								entity.getAttType(), targetPath);
					}
				} else {
					sendNotif(activity
							.getString(R.string.content_operatingFail));
				}
			}
		};
		task.execute();
	}

	/**
	 * Copies in chunks of at most 2097152 bytes through direct buffers, forcing each chunk to
	 * storage, and returns the elapsed milliseconds. For example, a 5000000-byte file is written
	 * as 2097152, 2097152 and 805696 bytes.
	 */
	private long forChannels(File sourceFile, File destFile) throws Exception {
		Date now = new Date();
		long startTime = now.getTime();
		int length = 2097152;

		FileInputStream in = new FileInputStream(sourceFile);
		FileOutputStream out = null;
		FileChannel inC = null;
		FileChannel outC = null;
		try {
			out = new FileOutputStream(destFile);
			// 得到对应的文件通道
			inC = in.getChannel();
			outC = out.getChannel();
			while (true) {
				// At end of input everything is closed and the loop ends; the finally block closes
				// them again, and closing an already closed channel or stream has no effect.
				if (inC.position() == inC.size()) {
					inC.close();
					outC.close();
					in.close();
					out.close();
					break;
				}
				// Only the last chunk shrinks to the bytes that remain.
				if ((inC.size() - inC.position()) < length) {
					length = (int) (inC.size() - inC.position());
				} else {
					length = 2097152;
				}
				ByteBuffer b = ByteBuffer.allocateDirect(length);
				inC.read(b);
				b.flip();
				outC.write(b);
				outC.force(false);
			}
		} finally {
			closeQuietly(inC);
			closeQuietly(outC);
			closeQuietly(in);
			closeQuietly(out);
		}
		waitDialog.dismiss();
		now = new Date();
		return (now.getTime() - startTime);
	}

	/**
	 * Swallows close failures so one failing close cannot stop the others in the finally block.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 显示第三方软件打开程序
	 * */
	public void displayByThirdPartySoftware(final Activity activity,
			String type, final String path) {
		// Routing order: the stored listener, the office component for mode "1010",
		// UCTouchActivity for image types, and otherwise an ACTION_VIEW intent with a MIME type.
		CMPLog.i("===============================================================打开");
		if (mOndownLoadListener != null) {
			mOndownLoadListener.onDownLoad(path);
		} else {
			if (typeStr.equals(C_sAttDownloadManager_Type_modify)) {
				displayByJingGeSoftware(activity, type, path);
			} else {
				boolean isImage = false;
				if (isImage(type)) {
					isImage = true;
				}
				if (isImage) {
					Intent intent = new Intent(activity, UCTouchActivity.class);
					intent.putExtra("isDelelt", false);
					intent.putExtra("imageUrl", path);
					activity.startActivity(intent);
				} else {
					SharedPreferences share = activity.getSharedPreferences(
							"AttThrid", Context.MODE_PRIVATE);
					// The hint toast appears once per type string: the "AttThrid" preference key
					// is the type itself, so "PDF" and "pdf" are tracked separately.
					boolean flag = share.getBoolean(type, true);
					if (flag == true) {
						Toast.makeText(
								activity,
								activity.getString(R.string.content_othersAppHint),
								Toast.LENGTH_SHORT).show();
						SharedPreferences.Editor editor = share.edit();
						editor.putBoolean(type, false);
						editor.commit();
					}
					String conType = null;
					// Fixed MIME types cover CEB, CEBX, WPS and ET in all upper or all lower case
					// only; mixed case falls through to MimeTypeMap with the lowercased extension.
					if ("CEBX".equals(type) || "CEB".equals(type)
							|| "cebx".equals(type) || "ceb".equals(type)) {
						conType = "application/x-cebx";
					} else if ("WPS".equals(type) || "ET".equals(type)
							|| "wps".equals(type) || "et".equals(type)) {
						conType = "application/vnd.ms-works";
					} else {
						MimeTypeMap mime = MimeTypeMap.getSingleton();
						conType = mime.getMimeTypeFromExtension(type
								.toLowerCase(Locale.ENGLISH));
					}
					// The audio/amr fallback applies only to the exact string "AMR" and only when
					// MimeTypeMap returned null.
					if (conType == null && "AMR".equals(type)) {
						conType = "audio/amr";
					}
					Uri uri = Uri.fromFile(new File(path));
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, conType);
					// FLAG_GRANT_READ_URI_PERMISSION lets the chosen viewer read the file behind
					// the URI.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
							| Intent.FLAG_GRANT_READ_URI_PERMISSION);
					try {
						// When no app can handle the intent, the exception is caught and a prompt
						// to install one is shown instead.
						activity.startActivityForResult(intent, 0x2711);
					} catch (Exception e) {
						ShowDifferentTypeDialog.createDialogByType(
								(BaseActivity) activity,
								ShowDifferentTypeDialog.C_iDialogType_Prompt,
								activity.getString(R.string.AddressBook_Ti),
								activity.getString(R.string.content_installApp),
								null);
					}
				}
			}
		}
	}

	/**
	 * 景格显示软件
	 */
	private void displayByJingGeSoftware(final Activity activity, final String type, final String path) {
		// Opens the file in the IAppOfficeUtil component; onError passes the same path back to
		// displayByThirdPartySoftware.
		IAppOfficeUtil mInstance = IAppOfficeUtil.getInstance(activity);
		mInstance.open(activity, "", path, true, new IAppOfficeUtil.Errors() {

			@Override
			public void onError() {
				displayByThirdPartySoftware(activity, type, path);
			}

			@Override
			public void onClose(int closeType) {
				// Uploads the edited file when closeType is 2 or the server version is below
				// 5.1.3, compared part by part as numbers. Otherwise the saved modify info is cleared.
				if (closeType != 2 && HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") >= 0) {
					SharedPreferences shared = activity.getSharedPreferences("ModifyInfo", Context.MODE_PRIVATE);
					shared.getLong("ModifyInfo_summeryID", -1);
					shared.getLong("ModifyInfo_affairId", -1);
					// Clearing removes every entry in the "ModifyInfo" preferences, not only the
					// two keys read above.
					shared.edit().clear().commit();
				} else {
					CMPLog.i("开始上传" + path);
					// An empty content object is set on the activity before the upload starts and
					// is replaced only when the response parses.
					ModifyedContent modifyedContent = new ModifyedContent();
					((ActionBarBaseActivity) activity)
							.setModifyedContent(modifyedContent);
					AttachmentUpLoadItem item = new AttachmentUpLoadItem(path,
							0, 6, ((BaseActivity) activity));

					item.startUpLoad();

					item.setUpLoadListener(new IUpLoadListener() {

						@Override
						public void onStart() {
						}

						@Override
						public void onProgress(int progress) {

						}

						// attID is JSON whose "value" list holds the uploaded file in its first
						// entry: {"value":[{"fileUrl":"123","size":"2048"}]} gives attachment id
						// 123 and size 2048. A parse error leaves the empty object from before the
						// upload, and the success toast still shows.
						@Override
						public void onFinished(String attID) {
							CMPLog.i("upload" + attID);
							// 正在提交
							ObjectMapper mapper = new ObjectMapper();
							ModifyedContent modifyedContent = new ModifyedContent();
							try {
								LinkedHashMap<String, Object> map = mapper
										.readValue(
												attID,
												LinkedHashMap.class);
								LinkedHashMap<String, Object> name = ((List<LinkedHashMap<String, Object>>) map
										.get("value")).get(0);
								modifyedContent.setAttID((Long
										.valueOf(name.get("fileUrl").toString())));
								modifyedContent.setSize(Integer.valueOf(name
										.get("size").toString()));
								modifyedContent.setModify(true);
								((ActionBarBaseActivity) activity).setModifyedContent(modifyedContent);
							} catch (JsonParseException e) {
								e.printStackTrace();
							} catch (JsonMappingException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							if (!activity.isFinishing()) {
								Toast toast = Toast.makeText(activity, "上传成功", Toast.LENGTH_LONG);
								toast.show();
							}

						}

						@Override
						public void onAbort() {
							Toast toast = Toast.makeText(activity, "上传失败aaa", Toast.LENGTH_LONG);
							toast.show();
						}

						@Override
						public void OnError(M1Exception e) {
							Toast toast = Toast.makeText(activity, "上传失败", Toast.LENGTH_LONG);
							toast.show();
						}

					});
				}
			}
		});
	}

	/**
	 * Case-insensitive check used only to pick the image viewer; jpeg counts here but does not set
	 * isImg.
	 */
	private boolean isImage(String type) {
		String typeLower = type.toLowerCase(Locale.ENGLISH);
		return (typeLower.equals("jpg") || typeLower.equals("png")
				|| typeLower.equals("bmp") || typeLower.equals("gif") || typeLower
					.equals("jpeg"));
	}

	/**
	 * 对文件名字进行处理
	 */
	private String getFileName(AttEntity entity) {
		// Keeps the part after the last slash or backslash and appends the type unless it is
		// already the extension, ignoring case. With type pdf, "docs/plan.PDF" stays "plan.PDF",
		// "plan.txt" becomes "plan.txt.pdf" and "plan" becomes "plan.pdf".
		String fileName = entity.getName();
		fileName = fileName.substring(Math.max(fileName.lastIndexOf('/'),
				fileName.lastIndexOf('\\')) + 1);
		String attType = entity.getAttType();
		if (attType.equalsIgnoreCase("jpg") || attType.equalsIgnoreCase("png")
				|| attType.equalsIgnoreCase("gif")
				|| attType.equalsIgnoreCase("bmp")) {
			isImg = true;
		}
		if (!fileName.contains(".")) {
			fileName = fileName + "." + attType;
		} else {
			if (!fileName.substring(fileName.lastIndexOf(".") + 1)
					.equalsIgnoreCase(attType)) {
				fileName = fileName + "." + attType;
			}
		}
		return fileName;
	}

	/**
	 * Same extension rule as getFileName, but the id is prefixed and no directory part is
	 * stripped: id 7 with name "a.doc" gives "7a.doc".
	 */
	private String getFileNameLook(AttEntity entity) {
		String fileName = entity.getId() + entity.getName();
		String attType = entity.getAttType();
		if (attType.equalsIgnoreCase("jpg") || attType.equalsIgnoreCase("png")
				|| attType.equalsIgnoreCase("gif")
				|| attType.equalsIgnoreCase("bmp")) {
			isImg = true;
		}
		if (!fileName.contains(".")) {
			fileName = fileName + "." + attType;
		} else {
			if (!fileName.substring(fileName.lastIndexOf(".") + 1)
					.equalsIgnoreCase(attType)) {
				fileName = fileName + "." + attType;
			}
		}
		return fileName;
	}

	/**
	 * 判断一个文件是否存在
	 * 
	 * @param path
	 * @return
	 */
	private boolean isFileExist(String path) {
		File file = new File(path);
		return file.exists();
	}

	/**
	 * Static overload that broadcasts without touching the wait dialog; onPostExecute dismisses
	 * the dialog itself before calling it.
	 */
	private static void sendNotif(Activity activity, String msg) {
		Intent intent = new Intent();
		intent.setAction("com.rentedex.mobile.notifacation");
		intent.putExtra(
				NotifacationBroadReciever.C_sNotifacationBroad_Content, msg);
		activity.sendBroadcast(intent);
	}

}
