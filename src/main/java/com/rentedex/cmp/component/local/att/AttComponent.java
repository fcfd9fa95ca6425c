/*
 * Carries out attachment downloads, file opening, uploads and upload cancellation for the
 * component layer. Downloads are queued through DownloadManager. A query cursor on the newest
 * download has a content observer that sends progress pings to the most recent download callback.
 * Each upload is kept in uploadMap under its file ID from start until it finishes, aborts or
 * fails, which lets cancelUpload find and abort it. openFile first checks that the local file can
 * be opened, then passes it to a viewing app through an ACTION_VIEW intent.
 */
package com.rentedex.cmp.component.local.att;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.rentedex.cmp.IRequestCallBackInterface;
import com.rentedex.cmp.component.IComponent;
import com.rentedex.cmp.component.IComponentInterface;
import com.rentedex.cmp.component.downloads.manager.DownloadManager;
import com.rentedex.cmp.component.local.att.entity.AttachmentEntityForCMP;
import com.rentedex.cmp.component.upload.entity.CMPUploadItem;
import com.rentedex.cmp.entity.communications.ResponseEntity;
import com.rentedex.cmp.entity.error.ErrorObj;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.connection.IHttpSessionHandler;
import com.rentedex.m1.base.connection.listener.IUpLoadListener;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.biz.utile.IDataRequstExecutorUtileInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class AttComponent extends IComponent {
	/**
	 * Collects the ID of every download this instance enqueues.
	 */
	private Set<Long> allIds = new HashSet<Long>();
	/**
	 * Running uploads keyed by file ID; a second upload with the same file ID replaces the earlier
	 * entry, so only the later one can be cancelled.
	 */
	private Map<String, CMPUploadItem> uploadMap = new HashMap<String, CMPUploadItem>();
	/**
	 * Created on the first download and reused for every later one.
	 */
	private DownloadManager mDownloadManager;
	private Activity activity;
	/**
	 * 当前下载的内容observer
	 */
	private MyContentObserver myContentObserver;
	/**
	 * 当前下载的纪录
	 */
	private Cursor mDateSortedCursor;
	/**
	 * 回调
	 */
	private IRequestCallBackInterface callback;

	/**
	 * 构造方法
	 * 
	 * @param componentInterfacace
	 */
	public AttComponent(IComponentInterface componentInterfacace) {
		super(componentInterfacace);
		activity = componentInterfacace.getActivity();
	}

	/**
	 * 下载文件
	 * 
	 * @param attItem
	 *            下载信息
	 * @param callback
	 *            回调
	 */
	public void downloadFile(AttachmentEntityForCMP attItem,
			IRequestCallBackInterface callback) {
		// Only the latest callback is kept, so observer progress pings go to the caller of the
		// most recent download.
		this.callback = callback;
		if (mDownloadManager == null) {
			mDownloadManager = new DownloadManager(activity
					.getContentResolver(), activity.getPackageName());
		}
		// Spaces are percent-encoded before parsing, e.g. "a b.pdf" becomes "a%20b.pdf"; other
		// characters pass through unchanged.
		String tempurl = attItem.getDownloadURL().replaceAll(" ", "%20");
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(tempurl));
		String miniType = attItem.getMimeType();
		// With no MIME type given, it is looked up from the lowercased suffix, e.g. "PDF" becomes
		// "pdf" and then application/pdf; an unknown suffix leaves the original null or empty
		// value in place.
		if (miniType == null || miniType.equals("")) {
			String suffix = attItem.getSuffix().toLowerCase();
			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			if (mimeTypeMap.hasExtension(suffix)) {
				miniType = mimeTypeMap.getMimeTypeFromExtension(suffix);
			}
		}
		request.setMimeType(miniType);
		request.setTitle(attItem.getFilename());
		long id = mDownloadManager.enqueue(request);
		allIds.add(id);
		mDownloadManager.setAccessAllDownloads(true);
		DownloadManager.Query baseQuery = new DownloadManager.Query()
				.setFilterById(id);
		// The previous download's cursor is unregistered and closed, so only the newest download
		// is observed and earlier ones stop sending progress pings here.
		if (mDateSortedCursor != null) {
			mDateSortedCursor.unregisterContentObserver(myContentObserver);
			mDateSortedCursor.close();
		}
		mDateSortedCursor = mDownloadManager.query(baseQuery);
		if (mDateSortedCursor != null) {
			myContentObserver = new MyContentObserver();
			mDateSortedCursor.registerContentObserver(myContentObserver);
		}

	}

	/**
	 * 打开文件
	 * 
	 * @param attItem
	 * @param callback
	 */
	public void openFile(AttachmentEntityForCMP attItem,
			IRequestCallBackInterface callback) {
		// A missing item or path returns without a toast or a callback.
		if (attItem == null || attItem.getFilePath() == null) {
			return;
		}
		String filename = attItem.getFilePath();
		Uri localUri = android.net.Uri.fromFile(new File(filename));
		// The descriptor is opened only to prove the file exists and is readable, then closed at
		// once; FileNotFoundException shows a "file does not exist" toast and stops before any
		// intent is sent.
		try {
			ParcelFileDescriptor pfd;
			pfd = activity.getContentResolver().openFileDescriptor(localUri,
					"r");
			pfd.close();
		} catch (FileNotFoundException exc) {
			CMPLog.d("Failed to open download " + filename + exc);
			Toast.makeText(activity, "文件不存在！", Toast.LENGTH_LONG).show();
			return;
		} catch (IOException closeExc) {
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(localUri, attItem.getMimeType());
		// Read permission on the URI is granted to the receiving app, and the viewer is started as
		// a new task.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			Toast.makeText(activity, "无应用打开该文件", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 上传文件
	 * 
	 * @param attItem
	 * @param callback
	 */
	public void uploadFile(AttachmentEntityForCMP attItem,
			IRequestCallBackInterface callback) {
		final String fileID = attItem.getFileID();
		String temp = "";
		try {
			// The item is serialized before the upload starts, and this JSON is what the success
			// callback later receives; if serialization fails, the success data stays an empty
			// string.
			temp = JSONUtil.writeEntityToJSONStringCMP(attItem);
		} catch (M1Exception e) {
		}
		final String dataItem = temp;
		IHttpSessionHandler handlerSession = this.componentInterfacace
				.getHandlerSession();
		// 上传到服务器设置中配置的文件服务地址
		String url = ((IDataRequstExecutorUtileInterface) activity.getApplication()).getFileUrl()
				.concat("&method=processUpload&")
				.concat("extensions=" + attItem.getSuffix() + "&")
				.concat("type=0&applicationCategory=1");
		final AttachmentEntityForCMP uploadAttItem = attItem;
		final IRequestCallBackInterface uploadCallback = callback;
		CMPUploadItem uploadItem = new CMPUploadItem(attItem.getFilePath(),
				url, handlerSession);
		uploadItem.setUpLoadListener(new IUpLoadListener() {
			// 上次更新进度时间
			private long updataProgressTime;

			@Override
			public void onStart() {
			}

			@Override
			public void onProgress(int value) {
				long tempTime = System.currentTimeMillis();
				// Progress reaches the caller at most once every 100 ms; percent is value / 100.0,
				// so 45 is sent as 0.45 together with the attachment item.
				if (tempTime - updataProgressTime >= 100) {
					updataProgressTime = tempTime;
					String tempData = "";
					Map<String, Object> tempMap = new HashMap<String, Object>();
					JSONObject obj = new JSONObject();
					tempMap.put("percent", (long) value / 100.0);
					tempMap.put("data", uploadAttItem);
					try {
						tempData = JSONUtil.writeEntityToJSONStringCMP(tempMap);
					} catch (M1Exception e) {
						CMPLog.d("更新进度出错：" + e.toString());
						return;
					}
					CMPLog.d("更新进度" + value);
					ResponseEntity responseEntity = new ResponseEntity();
					responseEntity.setData(tempData);
					responseEntity.setState(ResponseEntity.C_iResponseState_Running);
					uploadCallback.callback(responseEntity);
				}
			}

			@Override
			public void onFinished(String uploadResult) {
				// Removing the entry on finish, abort and error keeps uploadMap limited to uploads
				// that are still running.
				uploadMap.remove(fileID);
				CMPLog.v("上传成功:        " + uploadResult);
				ResponseEntity responseEntity = new ResponseEntity();
				responseEntity.setData(dataItem);
				responseEntity.setState(ResponseEntity.C_iResponseState_Success);
				uploadCallback.callback(responseEntity);
			}

			@Override
			public void onAbort() {
				uploadMap.remove(fileID);
			}

			@Override
			public void OnError(M1Exception error) {
				uploadMap.remove(fileID);
				CMPLog.v("上传失败：:        " + error.getMessage());
				// The exception text becomes an ErrorObj with code "1", and its JSON is sent with
				// the fail state.
				ErrorObj errorObj = new ErrorObj(error.toString(), "1", "");
				ResponseEntity responseEntity = new ResponseEntity();
				responseEntity.setData(errorObj.toJson());
				responseEntity.setState(ResponseEntity.C_iResponseState_Fail);
				uploadCallback.callback(responseEntity);
			}

		});

		// Registered before startUpLoad, so cancelUpload can find the item as soon as the upload
		// is running.
		uploadMap.put(attItem.getFileID(), uploadItem);
		uploadItem.startUpLoad();
	}

	/**
	 * 取消上传文件
	 * 
	 * @param attItem
	 * @param callback
	 */
	public void cancelUpload(AttachmentEntityForCMP attItem,
			IRequestCallBackInterface callback) {
		// File IDs that are unknown, finished or never started are ignored.
		CMPUploadItem item = uploadMap.get(attItem.getFileID());
		if (item != null) {
			item.abortUpload();
		}
	}

	/**
	 * Watches the current download cursor. new Handler() binds its callbacks to the looper of the
	 * thread that constructs the observer, which is the thread calling downloadFile.
	 */
	private class MyContentObserver extends ContentObserver {
		public MyContentObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			// Each change moves to the first row and sends an empty progress string; no download
			// figures are read from the cursor here.
			if (mDateSortedCursor != null) {
				mDateSortedCursor.moveToFirst();
				if (callback != null) {
					callback.updateProgress("");
					CMPLog.v("更新进度！！");
				}
			}
		}
	}

	/**
	 * 获取文件后缀名
	 * 
	 * @param name
	 *            原文件名
	 * @param defaultExt
	 *            如果没有找到对应的后缀, 返回的默认的文件后缀
	 * @return
	 */
	public String getExtension(String name, String defaultExt) {
		// Returns the text after the last dot, e.g. "report.tar.gz" gives "gz"; a null or empty
		// name, a name with no dot, or a trailing dot such as "file." gives defaultExt.
		if (name != null && name.length() > 0) {
			int index = name.lastIndexOf('.');
			if (index > -1 && index < name.length() - 1) {
				return name.substring(index + 1);
			}
		}
		return defaultExt;
	}

}
