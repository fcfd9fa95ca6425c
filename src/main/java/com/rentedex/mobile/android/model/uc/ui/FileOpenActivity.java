/*
 * Shows a single file inside the app, either from a copy already downloaded to the app's file
 * directory or after fetching it on a worker thread. The worker hands the saved path back through
 * a Handler message with what = 1, and handleMessage runs on the main thread. It loads html, jpg
 * and png files into the WebView and shows a status line for other types. The shared field fPath
 * holds the local path that the open button later passes to an external app chosen by extension.
 * Both the local check and the download first confirm the path stays inside the file directory.
 */
package com.rentedex.mobile.android.model.uc.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.common.Common;
import com.rentedex.mobile.android.model.uc.common.FileUtil;
import com.rentedex.mobile.android.model.uc.common.MyIntentUtil;
import com.rentedex.mobile.android.model.uc.common.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件读取界面
 */
public class FileOpenActivity extends ActionBarBaseActivity{
	
	public String fileName;//文件名
	public String downloadurl;//下载地址

	@Override
	protected void onResume() {
		super.onResume();
		final AppContext app = (AppContext) getApplication();
		app.setModuleUITag(FileOpenActivity.class.getSimpleName());
	}

	private TextView file_name;// 标题
	private TextView file_progress;// 状态
	private RelativeLayout file_progress_lay;// 状态布局
	private ImageView ivBack;// 返回
	private View open;// 外部打开
	private WebView webview;// 内容
	private String fileID;
	public String realFileName;
	private String fPath;

	/**
	 * 创建
	 */
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uc_file_detail);
		// Created before downloadFile starts the worker thread, which posts to this instance's
		// handler. Because it is built on the main thread, handleMessage runs there.
		handler = new FileViewHandler();
		thandler=handler;

		TextView top_title = (TextView) findViewById(R.id.file_name);
		webview = (WebView) findViewById(R.id.webview);
		Intent intent = this.getIntent();
		this.fileID = intent.getStringExtra("fileID");
		this.fileName = intent.getStringExtra("fileName");
		this.realFileName = intent.getStringExtra("realFileName");
		this.downloadurl = intent.getStringExtra("downloadurl");
		// Names longer than five characters are cut to their first five plus "..."; for example
		// "report.pdf" becomes "repor...". Empty or short names are shown as they are.
		if(!StringUtils.isEmpty(realFileName) && realFileName.length()>5)
			top_title.setText(realFileName.substring(0,5)+"...");
		else
			top_title.setText(realFileName);

		// Order matters. setUpViews binds ivBack and open from the layout, then showM1Bar
		// replaces both with action bar buttons, and setUpListeners attaches to whichever was
		// assigned last.
		setUpViews();

		showM1Bar(null);
		
		setUpListeners();
		downloadFile();
	}

	/**
	 * Takes over the action bar: it clears both sides, sets the title (null here) and hides
	 * navigation. The returned left icon and right bar button become the back and open controls.
	 */
	private void showM1Bar(String title) {
		actionBar = getM1Bar();
		actionBar.cleanRight();
		actionBar.cleanLeftView();

		actionBar.setHeadTextViewContent(title);
		actionBar.showNavigation(false);
		ivBack = actionBar.addLaftIconButton(R.drawable.ic_banner_return);

		open = this.actionBar.getRightBarButton();
		open.setBackgroundResource(R.drawable.uc_open);

	}

	/**
	 * 显示已下载的文件，未下载时在后台线程中从服务器下载
	 */
	private void downloadFile() {
		// fPath is set here, before any download, so the open button already has a path to pass on
		// while the file is still being fetched.
		String filepath = FileUtil.getFilePath(this) + this.fileName;
		fPath = filepath;
		File file = new File(filepath);
		// A zero-length file counts as not downloaded, so an earlier empty file is fetched again.
		if (isInFileDir(filepath) && file.exists() && file.length() > 0) {// 已经下载过了
			if (filepath.endsWith(".html") || filepath.endsWith(".jpg")
					|| filepath.endsWith("png")) {
				// html、图片 都可以通过webView显示
				webview.setVisibility(View.VISIBLE);
				webview.loadUrl("file://" + filepath);
			} else {
				// 状态条
				file_progress_lay.setVisibility(View.VISIBLE);
				file_progress.setText("不支持此文件格式（请尝试用第三方应用打开）");
			}
		} else {
			// The network call runs off the main thread. When the helper returns null, nothing is
			// posted and the screen keeps its current state.
			new Thread(new Runnable() {
				public void run() {
					String filepath = downloadFile(downloadurl, fileName);
					if (filepath != null) {
						Message msg = handler.obtainMessage();
						Bundle data = msg.getData();
						data.putSerializable("path", filepath);
						msg.setData(data);
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}
			}).start();

		}
	}

	/**
	 * 从服务器下载文件
	 * 
	 * @param destUrl
	 * @param filename
	 * @return 文件路径，失败时为null
	 */
	public String downloadFile(String destUrl, String filename) {
		// Resolves the target under the app file directory, streams the HTTP response body into it
		// in 8 KB chunks and returns the path. It returns null if the path leaves that directory
		// or any step throws. An existing file is overwritten, since FileOutputStream truncates it
		// on open.
		HttpURLConnection httpUrl = null;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		try {
			byte[] buf = new byte[8192];
			String filepath = FileUtil.getFilePath(this) + filename; // 文件保存路径
			if (!isInFileDir(filepath)) {
				return null;
			}
			URL url2 = new URL(destUrl);
			httpUrl = (HttpURLConnection) url2
					.openConnection();
			httpUrl.connect();
			bis = new BufferedInputStream(
					httpUrl.getInputStream());

			// 创建文件
			File file = new File(filepath);
			if (!file.exists()) {
				if (!file.getParentFile().exists())
					file.getParentFile().mkdirs();
				file.createNewFile();
			}
			// 写文件
			fos = new FileOutputStream(filepath);
			int size = 0;
			while ((size = bis.read(buf)) != -1)
				fos.write(buf, 0, size);
			// 关闭文件
			fos.close();
			bis.close();
			httpUrl.disconnect();
			return filepath;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try { if (fos != null) fos.close(); } catch (IOException e) { }
			try { if (bis != null) bis.close(); } catch (IOException e) { }
			if (httpUrl != null) httpUrl.disconnect();
		}
		return null;
	}

	/**
	 * Compares canonical paths, so "..", "." and symlinks are resolved first. Example: base
	 * "/data/app/files" gives prefix "/data/app/files/"; the name "../x.txt" resolves to
	 * "/data/app/x.txt" and is rejected, while "a/b.pdf" passes. The trailing separator stops a
	 * sibling such as "/data/app/files2" from matching. An IOException counts as outside.
	 */
	private boolean isInFileDir(String filepath) {
		try {
			String base = new File(FileUtil.getFilePath(this)).getCanonicalPath();
			String target = new File(filepath).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 创建界面对象
	 */
	private void setUpViews() {
		this.file_name = (TextView) findViewById(R.id.file_name);
		this.file_progress_lay = (RelativeLayout) findViewById(R.id.file_progress_lay);
		this.file_progress = (TextView) findViewById(R.id.file_progress);
		this.ivBack = (ImageView) findViewById(R.id.back_file);
		this.open = (ImageView) findViewById(R.id.open);

	}

	/**
	 * 按钮事件
	 */
	private void setUpListeners() {
		// 返回
		this.ivBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		// 打开
		this.open.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				if(!StringUtils.isEmpty(fPath)){
					Intent it = null;
					// Matching uses the lowercased path and plain suffixes, checked in this order.
					// Zip and rar get no intent built here, and any other ending falls back to
					// ACTION_VIEW with the MIME type from Common.getMIMEType.
					String fileType = fPath.toLowerCase();
					if (fileType.endsWith("pdf")) {
						it = MyIntentUtil.getPdfFileIntent(fPath);
					} else if (fileType.endsWith("doc")) {
						it = MyIntentUtil.getWordFileIntent(fPath);
					} else if (fileType.endsWith("docx")) {
						it = MyIntentUtil.getWordFileIntent(fPath);
					} else if (fileType.endsWith("music")) {
						it = MyIntentUtil.getAudioFileIntent(fPath);
					} else if (fileType.endsWith("ppt")) {
						it = MyIntentUtil.getPptFileIntent(fPath);
					} else if (fileType.endsWith("pptx")) {
						it = MyIntentUtil.getPptFileIntent(fPath);
					} else if (fileType.endsWith("video")) {
						it = MyIntentUtil.getVideoFileIntent(fPath);
					} else if (fileType.endsWith("xls")) {
						it = MyIntentUtil.getExcelFileIntent(fPath);
					} else if (fileType.endsWith("xlsx")) {
						it = MyIntentUtil.getExcelFileIntent(fPath);
					} else if (!fileType.endsWith("zip") && !fileType.endsWith("rar")) {
						// zip、rar 不生成打开方式
						it = new Intent();
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						it.setAction(android.content.Intent.ACTION_VIEW);
						String type = Common.getMIMEType(fPath);
						it.setDataAndType(Uri.fromFile(new File(fPath)), type);
					}

					try {
						startActivity(it);
					}catch(Exception e){
						file_progress_lay.setVisibility(View.VISIBLE);
						file_progress.setText("系统找不到应用打开此文件");
					}
				}
			}
		});

	}
	
	/**
	 * Static reference to the handler of the most recently created instance. onDestroy clears it
	 * only while it still points at this instance's handler, so a newer instance keeps its
	 * reference.
	 */
	public static Handler thandler;

	private Handler handler;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping queued messages keeps a download that finishes after the screen closes from
		// touching destroyed views.
		handler.removeCallbacksAndMessages(null);
		if (thandler == handler)
			thandler = null;
	}

	class FileViewHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			// Only what = 1, sent by the download thread with the path under "path", is handled.
			// Besides choosing the display, it stores the path in fPath and hides the status bar
			// when the WebView takes over.
			switch (msg.what) {
				case 1:
					String filepath=msg.getData().getString("path");
					fPath = filepath;
					if (filepath.endsWith(".html") || filepath.endsWith(".jpg")
							|| filepath.endsWith("png")) {
						// html、图片 都可以通过webView显示
						webview.setVisibility(View.VISIBLE);
						webview.loadUrl("file://" + filepath);
						file_progress_lay.setVisibility(View.GONE);
					} else {
						// 状态条
						file_progress_lay.setVisibility(View.VISIBLE);
						file_progress.setText("不支持此文件格式（请尝试用第三方应用打开）");
					}
					break;
				default:
					break;
			}
		}
	}
	
	
	//back
	public boolean onKeyDown(int keyCode, KeyEvent key) {   
	        // The first back press, ignoring auto-repeat, finishes with the same slide animation
	        // as the back icon. The method returns false for every key.
	        if (keyCode == KeyEvent.KEYCODE_BACK && key.getRepeatCount() == 0)   
	        {   
	        	finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
	        }   
	        return false;   
	} 

	// 头部
	private M1ActionBar actionBar;

}
