/*
 * Opens a media attachment, downloading it to the media folder first when needed. playMedia stores
 * id, suffix, title and date in fields that later steps read. MP3 and AMR go to the audio path
 * through doItForUri, and other suffixes open the in-app player once a file exists at the path. A
 * missing file starts downLoadeing, which clears downFlag and shows an in-progress notification.
 * When the download completes, it replaces that notification with a finished one, sets downFlag
 * again and opens the file.
 */
package com.rentedex.mobile.android.common.video;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.common.updownload.utils.DownloadHandler;
import com.rentedex.mobile.android.common.utils.FileUtile;
import com.rentedex.mobile.android.service.SADownloadService;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;

import java.io.File;

public class VideoUtile {
	/* 定义通知栏展示所用的对象 */
	private NotificationManager nm;
	/* 定义通知栏展示所用的id */
	int notification_id = 19172439;
	private SABaseActivity activity;

	private NotificationManager nming;
	int notificationing_id = 1;

	private String fileName;
	private String pathName;
	private String suffix;
	private String filePath;
	private String creatData;
	private long id;
	private String title;
	private String suffi;
	

	/**
	 * Starts true, so an existing file opens at once; it is cleared while a download runs.
	 */
	private boolean downFlag = true;

	public VideoUtile(SABaseActivity activity) {
		this.activity = activity;
	}

	public void playMedia(long id, String creatData, String suffix, String title) {
		Log.d("tag", "downFlag=" + downFlag);
		// The name is the attachment id and suffix, joined directly to filePath with no separator
		// added; for example, id 42 and "MP4" give "42.MP4".
		fileName = id + "." + suffix;
		this.title = title;
		this.suffix = suffix;
		this.id = id;
		this.creatData = creatData;
		filePath = FileUtile.getPath("media");
		// The suffix checks are case-sensitive, so only upper-case MP3 and AMR take the audio
		// path.
		if (suffix.equals("MP3") || suffix.equals("AMR")) {
			playVideo();
		} else {
			if (juageNOsaCard()) {
				File file = new File(filePath + fileName);
				if (file.exists()) {
					// downFlag is false from the start of downLoadeing until a download
					// finishes. A partly written file at this path is therefore not opened.
					if (!downFlag) {
						Toast.makeText(activity, activity.getStringFromResources(R.string.common_downloadIsNotFinish),
								Toast.LENGTH_SHORT).show();
					} else {
						activity.startActivity(playMP4ByPlayer());
					}
				} else {
					downLoadeing();
				}
			}
		}
	}

	public void playMedia(RentedexAttachment attachment) {
		playMedia(attachment.getId(), attachment.getCreateDate(), attachment.getSuffix(), attachment.getTitle());
	}

	/***** 选择播放类型 */
	private void playVideo() {
		String[] arryItems = activity.getResources().getStringArray(R.array.videoEnv);
		String tel = "";
		creatSingleDloig(activity, arryItems, tel);
	}

	/*** 直接按第二项（本机播放）处理 */
	private void creatSingleDloig(SABaseActivity activity, String[] arryItems, final String tel) {
		// Always passes choice 1, the local player, to doItForUri.
		doItForUri(tel, 1, null);
	}

	private void doItForUri(String tel, int whichButton, DialogInterface dialog) {
		switch (whichButton) {
		// Choice 0 hands playback to the VideoService. With a card and the file present it passes
		// "true" and the file name. Otherwise AMR is refused with a toast, and other audio is
		// passed "false" for online play.
		case 0:
			File file = new File(filePath + fileName);
			if (FileUtile.judgeIsExistSdCard() && file.exists()) {
				playMP3ByBackStage("true", fileName);// true表示有sd卡可以后台，
			} else {
				if (suffix.equals("AMR")) {
					Toast.makeText(activity, activity.getStringFromResources(R.string.common_unsupportBgPlay),
							Toast.LENGTH_SHORT).show();
				} else {
					playMP3ByBackStage("false", activity.getStringFromResources(R.string.common_playOnline));//false表示没有sd卡不可以后台，走流式
				}
			}
			break;
		case 1:
			// Same guard as playMedia: no card shows a toast and stops, a file still downloading
			// is not opened, and an absent file is downloaded.
			if (juageNOsaCard()) {
				File file1 = new File(filePath + fileName);
				if (file1.exists()) {
					if (!downFlag) {
						Toast.makeText(activity, activity.getStringFromResources(R.string.common_downloadIsNotFinish),
								Toast.LENGTH_SHORT).show();
					} else {
						playMP3();
					}
				} else {
					downLoadeing();
				}
			}
			break;
		default:
			break;
		}
	}

	/** 下载过程 */
	private void downLoadeing() {
		downFlag = false;
		// Both managers are assigned here, and showNotificationing and showNotification use them,
		// so this must run before either.
		nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		nming = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

		String[] paa = { filePath + fileName };
		pathName = paa[0];

		showNotificationing(R.drawable.downloadhint, activity.getStringFromResources(R.string.common_downloading),
				title + "." + suffix, activity.getStringFromResources(R.string.common_waitingDownload));

		SADownloadService servive = SADownloadService.getInstance();
		// getPath runs when the download ends and reads the title, suffix and file fields at that
		// moment. A playMedia call made before it finishes therefore changes what it shows and
		// opens.
		servive.downlaodAtt(activity, id, creatData, pathName, 0, new DownloadHandler(activity) {
			@Override
			public void getPath(String path) {
				Log.v("tag", "download finish" + path);
				// The in-progress notification is removed before the finished one is shown under
				// its own ID.
				nming.cancel(notificationing_id);

				showNotification(R.drawable.downloadhint, activity.getStringFromResources(R.string.common_downloadFinish),
						title + "." + suffix, activity.getStringFromResources(R.string.common_downloadFinish));
				downFlag = true;
				if (suffix.equals("MP3") || suffix.equals("AMR")) {
					playMP3();
				} else {
					activity.startActivity(playMP4ByPlayer());
				}
			}
		});
	}

	public void showNotification(int icon, String tickertext, String title, String content) {
		Notification notification = new Notification(icon, tickertext, System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_ALL;
		Intent i;
		// Tapping the finished notification opens audio with a device viewer and video with the
		// in-app player.
		if (suffix.equals("MP3") || suffix.equals("AMR")) {
			i = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse("file://" + filePath + fileName);
			i.setDataAndType(uri, "audio/mp3");
		} else {
			i = playMP4ByPlayer();
		}
		try {
			// FLAG_UPDATE_CURRENT keeps one pending intent and replaces its extras, so the latest
			// file's path is used.
			PendingIntent pt = PendingIntent.getActivity(activity, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(activity, title, content, pt);
		} catch (Exception e) {
			Toast.makeText(activity, "没有找到应用程序，无法打开mp4", Toast.LENGTH_SHORT).show();
		}
		nm.notify(notification_id, notification);
	}

	public void showNotificationing(int icon, String tickertext, String title, String content) {
		Notification notification = new Notification(icon, tickertext, System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_LIGHTS;
		Intent i = new Intent();
		// The pending intent wraps an empty intent that names no target.
		PendingIntent pt = PendingIntent.getActivity(activity, 0, i, 0);
		notification.setLatestEventInfo(activity, title, content, pt);
		nming.notify(notificationing_id, notification);
	}

	/**
	 * 调用本机应用程序打开mp3
	 */
	private void playMP3() {
		try {
			Intent it = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse("file:///" + filePath + fileName);
			Log.i("tag", "@@@@@@@@@@@@" + uri);
			it.setDataAndType(uri, "audio/mp3");
			// The background VideoService is stopped before the viewer starts.
			Intent in = new Intent("com.rentedex.android.common.service.VideoService");
			activity.stopService(in);
			activity.startActivity(it);
		} catch (Exception e) {
			Toast.makeText(activity, "没有找到应用程序，无法打开mp3", Toast.LENGTH_SHORT).show();
		}
	}

	/** 使用本机应用程序打开MP4方法 */
	private Intent playMP4ByPlayer() {
		// Only builds the intent, but it also stops the VideoService on every call, including
		// calls from showNotification.
		Intent intent = new Intent("com.rentedex.mobile.android.contacts.ViewPlayer.RunACTION");
		intent.putExtra("path", filePath + fileName);
		intent.putExtra("type", suffix);
		Intent in = new Intent("com.rentedex.android.common.service.VideoService");
		activity.stopService(in);
		
		return intent;
	}

	/**
	 * 判断sd卡是否存在
	 * 
	 * @return
	 */
	private boolean juageNOsaCard() {
		boolean isSdCard = false;
		// Callers stop when this returns false, and the toast is the only feedback.
		if (!FileUtile.judgeIsExistSdCard()) {
			Toast.makeText(activity, activity.getStringFromResources(R.string.common_playFail), Toast.LENGTH_SHORT)
					.show();
		} else {
			isSdCard = true;
		}
		return isSdCard;
	}

	/** 服务后台播放 */
	private void playMP3ByBackStage(String flag, String fileName) {
		Intent in = new Intent("com.rentedex.android.common.service.VideoService");
		in.putExtra("token", activity.getToken());
		in.putExtra("id", id);
		in.putExtra("title", title);
		in.putExtra("juageFlag", flag);
		in.putExtra("fileName", fileName);
		// Marks on the activity that service playback is active before the service is started.
		activity.setFlagForVideo(true);
		activity.startService(in);
	}

	/**
	 * Returns the external storage root as text when its state is MEDIA_MOUNTED.
	 */
	private static String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory(); // 获取跟目录
		}
		return sdDir.toString();

	}
}
