/*
 * Downloads an APK from the "url" extra into FileUtile's "apk" folder, then opens the package
 * installer on it. onStart checks for an SD card, posts an in-progress notification and starts a
 * worker thread that runs downloadAPKContent. On success the worker cancels that notification,
 * launches the installer and posts a completion notification whose tap reopens the installer. On
 * an exception it posts a failure notification instead. apkUrl and filePath are fields written
 * before or during the download and read later by the notification and intent helpers.
 */
package com.rentedex.mobile.android.common.updatedversion;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.common.utils.FileUtile;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *@description 更新版本下载服务
 */
public class UpdatedVersionService extends Service {
	/**
	 * The name is fixed, so each download overwrites the same file in filePath.
	 */
	private static final String fileName = "OA_Android.apk";
	private String apkUrl;
	private String url;
	private String filePath;
	private Intent intent;
	/**
	 * Completion and failure notifications use this id through nm, while the in-progress one uses
	 * notificationing_id through nming; separate ids let the worker cancel the progress notice
	 * without removing the result.
	 */
	int notification_id = 19172439;
	int notificationing_id = 1;
	private NotificationManager nm;
	private NotificationManager nming;

	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is not supported; the service only works when started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		this.intent = intent;
		// Stored in a field because the worker thread reads apkUrl rather than the parameter
		// passed to downloadAPK.
		apkUrl = intent.getStringExtra("url");
		// Without an SD card only a toast is shown; no download starts and nm and nming stay
		// unset.
		if (!FileUtile.judgeIsExistSdCard()) {
			String nosdCard = this.getResources().getString(R.string.common_nosd);
			Toast.makeText(this, nosdCard, Toast.LENGTH_SHORT).show();
		} else {
			// Both managers must be set before the worker runs, since it posts and cancels through
			// them.
			UpdatedVersionService.this.nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			UpdatedVersionService.this.nming = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			String downloading = this.getResources().getString(R.string.common_downloading);
			showNotificationing(R.drawable.downloadhint, downloading, fileName, downloading);
			downloadAPK(apkUrl);
		}
	}

	/***************************************************************************
	 * 方法作用或所要实现功能 handler机制, 开启线程通知handler下载
	 **************************************************************************/
	private void downloadAPK(String apkUrl) {
		// The network copy runs on a new thread rather than the main thread.
		new Thread(new Runnable() {
			public void run() {
				downloadAPKContent();
			}
		}).start();
	}

	/***************************************************************************
	 * 方法作用或所要实现功能 handler处理, 执行downloadAPKContent()
	 **************************************************************************/
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				downloadAPKContent();
			}
		}
	};

	/***************************************************************************
	 * 方法作用或所要实现功能 下载APK内容
	 **************************************************************************/
	private void downloadAPKContent() {
		// filePath is set here on the worker thread; downOAandroidApk reads it later, so the
		// completion notification depends on this running first.
		filePath = FileUtile.getPath("apk");
		HttpURLConnection con = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			Log.v("tag7", apkUrl);
			URL url = new URL(apkUrl);
			con = (HttpURLConnection) url.openConnection();
			in = con.getInputStream();
			// The folder path and file name are joined with no separator added between them.
			File fileOut = new File(filePath + fileName);
			out = new FileOutputStream(fileOut);
			// The stream is copied in 1024-byte chunks; read returns -1 at end of stream, and a
			// short last chunk (say 300 bytes) writes only those c bytes.
			byte[] bytes = new byte[1024];

			int c;
			while ((c = in.read(bytes)) != -1) {
				out.write(bytes, 0, c);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			Log.v("error", e.toString());
			String downloadFail = this.getResources().getString(R.string.common_downloadFail);
			UpdatedVersionService.this.showNotification(R.drawable.downloadhint, downloadFail, fileName, downloadFail);
			// Returning here skips the cancel below, so the in-progress notification stays
			// alongside the failure one.
			return;
		} finally {
			closeQuietly(out);
			closeQuietly(in);
			if (con != null) {
				con.disconnect();
			}
		}
		// Only reached when the copy finished without an exception.
		this.nming.cancel(this.notificationing_id);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required because the activity is started from a Service context, which has
		// no task of its own.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The APK MIME type makes the system route this view intent to the package installer.
		intent.setDataAndType(Uri.fromFile(new File(filePath + fileName)), "application/vnd.android.package-archive");
		startActivity(intent);
		String downloadFinish = this.getResources().getString(R.string.common_downloadFinish);
		UpdatedVersionService.this.showNotification(R.drawable.downloadhint, downloadFinish, fileName, downloadFinish);
	}

	/**
	 * 通知栏 下载完成消息提示
	 * 
	 * @param icon
	 * @param tickertext
	 * @param title
	 * @param content
	 */
	public void showNotification(int icon, String tickertext, String title, String content) {

		// 创建一个Notification
		Notification notification = new Notification(icon, tickertext, System.currentTimeMillis());
		// 使用全部默认提示（声音、震动、灯光）
		notification.defaults = Notification.DEFAULT_ALL;
		// 点击的时候打开下载好的安装包
		PendingIntent pt = PendingIntent.getActivity(UpdatedVersionService.this, 0, downOAandroidApk(), 0);
		// Attaches title, text and the tap intent; nm must already have been obtained in onStart.
		notification.setLatestEventInfo(UpdatedVersionService.this, title, content, pt);
		// 添加到状态栏
		nm.notify(notification_id, notification);
	}

	/**
	 * 通知栏 正在下载提示
	 * 
	 * @param icon
	 * @param tickertext
	 * @param title
	 * @param content
	 */
	public void showNotificationing(int icon, String tickertext, String title, String content) {
		Notification notification = new Notification(icon, tickertext, System.currentTimeMillis());
		// Lights only, no sound or vibration, for the in-progress notice.
		notification.defaults = Notification.DEFAULT_LIGHTS;
		Intent intent = new Intent();
		// The empty intent gives the notification a tap action that opens nothing specific.
		PendingIntent pt = PendingIntent.getActivity(UpdatedVersionService.this, 0, intent, 0);
		notification.setLatestEventInfo(UpdatedVersionService.this, title, content, pt);


		// 添加到状态栏
		nming.notify(notificationing_id, notification);
	}

	/**
	 * Logs and swallows IOException so a failed close in the finally block does not replace the
	 * download's own outcome.
	 */
	private void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				Log.v("error", e.toString());
			}
		}
	}

	/**
	 * Builds the same installer view intent as the automatic launch, without NEW_TASK, for use
	 * inside a PendingIntent.
	 */
	private Intent downOAandroidApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath + fileName)), "application/vnd.android.package-archive");
		return intent;
	}
}
