/*
 * Downloads a video into the app's video directory, saves it as the file id with an ".mp4"
 * extension, and hands it to whatever app handles its MIME type. The URL and file id come from the
 * intent extras. An AsyncTask shows a progress bar, downloads in the background, and then starts
 * the viewer or shows a failure message. The activity finishes in every outcome.
 */
package com.rentedex.mobile.android.model.uc.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.common.Common;
import com.rentedex.mobile.android.model.uc.common.FileUtil;
import com.rentedex.mobile.android.model.uc.common.UploadUtil;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;

import java.io.File;
import java.io.IOException;

/**
 * 下载视频文件，调出系统播放工具播放
 *
 */
public class VideoDownloaderActivity extends BaseActivity {

	private ProgressBar progress;
	private ImageButton play;
	private String request_url;
	private Context context;
	private String file_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uc_activity_video_downloader);
		progress = (ProgressBar) findViewById(R.id.progress);
		play = (ImageButton) findViewById(R.id.play);
		Intent intent = getIntent();
		request_url = intent.getStringExtra("request_url");
		file_id = intent.getStringExtra("file_id");
		CMPLog.i("im","request_url="+request_url+",file_id="+file_id);
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				progress.setVisibility(View.VISIBLE);
				play.setVisibility(View.GONE);
			};

			@Override
			protected void onPostExecute(String result) {
				// An empty result means the path check, the download or the rename failed. In that
				// case only the failure message is shown.
				if (!TextUtils.isEmpty(result)) {
					play.setVisibility(View.VISIBLE);
					progress.setVisibility(View.GONE);

					Intent it = new Intent();
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					it.setAction(Intent.ACTION_VIEW);
					String type = Common.getMIMEType(result);
					it.setDataAndType(Uri.fromFile(new File(result)), type);

					try {
						// FLAG_ACTIVITY_NEW_TASK lets an outside player open in its own task. If
						// no app can play the type, a message is shown instead.
						startActivity(it);
					} catch (Exception e) {
						// 没有可播放视频的应用
						UCJumpUtils.getInstance().sendCommonMessage(context, context.getString(R.string.uc_video_not_found));
						finish();
					}
					finish();
				} else {
					UCJumpUtils.getInstance().sendCommonMessage(context, context.getString(R.string.uc_video_download_fail));
					finish();
				}
			};

			@Override
			protected String doInBackground(Void... params) {
				String videoDir = FileUtil
						.getVideoPath(VideoDownloaderActivity.this);
				String path = videoDir
						+ file_id + ".mp4";
				// file_id comes from the intent, so the final path must stay inside the video
				// directory or nothing is downloaded.
				if (!isInsideDir(videoDir, path)) {
					return null;
				}
				// The video is first downloaded under a name taken from the current time and then
				// renamed to the final path. A failed rename returns null.
				String tempId = String.valueOf(System.currentTimeMillis());
				String tempFileName = UploadUtil.downloadVideoFile(request_url,
						tempId);
				boolean flag = FileUtil.FileRename(tempFileName, path);
				if (!flag) {
					path = null;
				}
				return path;
			}

		};

		task.execute();
	}

	/**
	 * Compares canonical paths, with a separator added to the base, so a sibling folder whose name
	 * merely starts the same is rejected. An IOException counts as outside.
	 */
	private static boolean isInsideDir(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppContext app=(AppContext)getApplication();
		app.setModuleUITag(VideoDownloaderActivity.class.getSimpleName());
	}


}
