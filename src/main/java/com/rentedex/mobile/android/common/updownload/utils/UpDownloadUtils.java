/*
 * Uploads and downloads batches of attachments on background AsyncTasks, and builds the attachment
 * service URLs. downloadFileUseTask turns each id into a download URL. DownloadAsyncTask then
 * fetches every URL with downloadFile on a worker thread and posts one IDownloadFileEvent callback
 * to the main thread. uploadFilesUseTask starts UploadAsyncTask, which appends one id per file to
 * the caller's list, shows a toast per file on the main thread and finally calls IUploadFileEvent
 * on the worker thread. Upload and download URLs share the directory part of getServerUrl.
 */
package com.rentedex.mobile.android.common.updownload.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.common.updatedversion.HttpClientUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

/**
 * 上传下载工具类
 * 
 */
public class UpDownloadUtils {

	private static Context cont = null;

	/**
	 * 使用异步任务上传附件
	 * 
	 * @param filePath
	 *            上传文件地址数组
	 * @param attIds
	 *            服务返回的附件ID
	 * @param token
	 * @param cxt
	 * @param iUoloadFileEvent
	 */
	public static void uploadFilesUseTask(String[] filePath, List<Long> attIds, String token, Context cxt, IUploadFileEvent iUoloadFileEvent) {
		cont = cxt;
		UploadAsyncTask uploadAsyncTask = new UploadAsyncTask();
		// Arguments travel as an Object array and are cast back by index in doInBackground, so
		// this order must match there.
		uploadAsyncTask.execute(filePath, attIds, token, cxt, iUoloadFileEvent);
	}

	/**
	 * 通过异步任务下载附件
	 * 
	 * @param ids
	 *            附件ID
	 * @param filePaths
	 *            文件目标路径
	 * @param token
	 * @param cxt
	 * @param downloadFileEvent
	 */
	public static void downloadFileUseTask(long[] ids, String[] filePaths, String token, Context cxt, IDownloadFileEvent downloadFileEvent) {

		int len = ids.length;
		String urls[] = new String[len];
		for (int i = 0; i < len; i++) {
			// ids and filePaths are treated as parallel arrays: entry i of filePaths receives the
			// download of ids[i].
			urls[i] = getDownloadUrl(ids[i], token);
		}
		DownloadAsyncTask downloadAsyncTask = new DownloadAsyncTask();
		// The filePaths array itself is handed to the task, which overwrites failed entries in it.
		downloadAsyncTask.execute(urls, filePaths, downloadFileEvent, cxt, token);
	}

	/**
	 * 上传文件（未实现，始终返回-1）
	 * 
	 * @param srcFileUri
	 * @param token
	 * @return -1
	 */
	public static long uploadFile(String srcFileUri, String token) {
		return -1L;
	}

	/**
	 * 下载单个文件
	 * 
	 * @param url
	 *            下载地址
	 * @param newPath
	 *            文件存储路径
	 * @param token
	 * @return 是否成功
	 */
	public static boolean downloadFile(String url, String newPath, String token) {
		// The request is a POST. Any transport failure or non-2xx status returns false before any
		// file is created.
		HttpClient httpClient = HttpClientUtils.getSSLHttpClient();
		HttpPost post = new HttpPost(url);

		HttpResponse response;
		try {
			response = httpClient.execute(post);
		} catch (ClientProtocolException e) {
			Log.e("tag", "download error " + e.toString());
			return false;
		} catch (IOException e) {
			Log.e("tag", "download error " + e.toString());
			return false;
		}

		int statusCode = response.getStatusLine().getStatusCode();
		// Only status 200 through 299 counts as success, so for example 304 or 404 returns false.
		if (statusCode < 200 || statusCode >= 300) {
			Log.e("tag", "download error status " + statusCode);
			return false;
		}
		HttpEntity remotdata = response.getEntity();
		InputStream is;
		FileOutputStream newfile = null;
		try {
			is = remotdata.getContent();
		} catch (IllegalStateException e) {
			Log.e("tag", "download error " + e.toString());
			return false;
		} catch (IOException e) {
			Log.e("tag", "download error " + e.toString());
			return false;
		}
		try {
			newfile = new FileOutputStream(newPath);
			byte[] buffer = new byte[1024 * 8];
			int byteread = 0;
			while ((byteread = is.read(buffer)) != -1) {
				newfile.write(buffer, 0, byteread);
			}
			is.close();
			newfile.close();
		} catch (Exception e) {
			Log.e("tag", "download error " + e.toString());
			try {
				if (is != null) {
					is.close();
				}
				if (newfile != null) {
					newfile.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return false;
		}
		return true;
	}

	/** 获取服务器地址 */
	public static String getServerUrl() {
		String serverIP = "192.168.10.181";
		String serverPort = "7888";
		String url = "http://" + serverIP + ":" + serverPort + "/yyoa/servlet/RentedexMobileBrokerServlet?DataFormat=josn&typeNameConvert=true&from=androidphone&cType=2";
		return url;
	}

	/**
	 * 获取上传文件的URL
	 */
	public static String getUploadUrl(String token) {
		return getServiceBaseUrl() + "/RentedexMobileAttachmentService?token=" + token + "&action=upload&contentType=6";
	}

	/** 去掉服务器地址中的Servlet名和查询参数，得到Servlet所在目录 */
	private static String getServiceBaseUrl() {
		String serverUrl = getServerUrl();
		int q = serverUrl.indexOf('?');
		// lastIndexOf searches backward from the '?', so slashes inside the query are ignored: for
		// /a/b?k=/v the result is /a. Without a '?' the last slash of the whole string is used.
		return serverUrl.substring(0, serverUrl.lastIndexOf('/', q == -1 ? serverUrl.length() : q));
	}

	/** 获取下载地址url */
	public static String getDownloadUrl(long id, String token) {
		String url;
		url = getServiceBaseUrl() + "/RentedexMobileAttachmentService?action=download&attID=" + id + "&from=-1&fromExtend=-1&token=" + token;
		return url;
	}

	/** 文件上传异步任务 */
	static class UploadAsyncTask extends AsyncTask<Object, Object, Object> {

		private UploadAsyncTask() {
		}

		@Override
		protected Object doInBackground(Object... params) {
			String[] filePath = (String[]) params[0];
			List<Long> attIds = (List<Long>) params[1];
			String token = (String) params[2];
			final Context ctx = (Context) params[3];
			final IUploadFileEvent up = (IUploadFileEvent) params[4];
			int len = filePath.length;
			for (int i = 0; i < len; i++) {
				final String fileUri = filePath[i]; // 上传文件地址
				final long id = UpDownloadUtils.uploadFile(fileUri, token);
				// Ids are appended in file order, so each new list entry, counted from the list's
				// prior size, belongs to the file at the same index.
				attIds.add(id);
				// Toasts must be shown on the main thread, so each message is posted to the main
				// looper instead of being shown from doInBackground.
				Handler h = new Handler(Looper.getMainLooper());
				h.post(new Runnable() {
					@Override
					public void run() {
						String message = ctx.getResources().getString(R.string.common_uploadSuccess);
						// An id of -1 selects the failure message.
						if (id == -1) {
							message = ctx.getResources().getString(R.string.common_uploadFail);
						}
						Toast.makeText(ctx, ctx.getResources().getString(R.string.common_attachment) + fileUri.substring(fileUri.lastIndexOf('/') + 1) + message,
								Toast.LENGTH_SHORT).show();
					}
				});

			}
			// The upload callback runs here on the background thread, possibly before the posted
			// toasts appear. It is skipped when no event is given.
			if (up != null)
				up.doit(attIds, ctx);
			return null;
		}

	}

	/** 执行上传文件后执行的事件 */
	public interface IUploadFileEvent {
		void doit(List<Long> attIds, Context ctx);
	}

	/* 下载异步任务 */
	static class DownloadAsyncTask extends AsyncTask<Object, Object, Object> {

		private DownloadAsyncTask() {
		}

		@Override
		protected Object doInBackground(Object... params) {
			String[] urls = (String[]) params[0];
			final String[] filePaths = (String[]) params[1];
			final IDownloadFileEvent downloadFileEvent = (IDownloadFileEvent) params[2];
			final Context cxt = (Context) params[3];
			String token = (String) params[4];
			int len = urls.length;
			for (int i = 0; i < len; i++) {
				// Files are fetched one after another, and a failure does not stop the rest of the
				// batch.
				if (!downloadFile(urls[i], filePaths[i], token)) {
					// 下载失败时赋值为空
					filePaths[i] = "";
				}
			}
			// One callback is posted after the whole loop, on the main thread, with the array
			// holding saved paths and empty strings for failures. downloadFileEvent must be
			// non-null.
			Handler h = new Handler(Looper.getMainLooper());
			h.post(new Runnable() {
				@Override
				public void run() {
					downloadFileEvent.doIt(filePaths, cxt);
				}
			});

			return null;
		}

	}

	/** 下载完成后执行的事件 */
	public interface IDownloadFileEvent {
		void doIt(String[] filePath, Context ctx);
	}

}
