/*
 * Opens an attachment in an external office editor from an activity that must be an
 * ActionBarBaseActivity. open first routes the editor's error and close events from the activity's
 * receiver to the caller's Errors. It then checks that the login result enables the office plugin
 * and that the editor app is installed. A missing app shows a download dialog, one particular
 * installed version name shows an update dialog, and otherwise an AsyncTask sets the file name and
 * type on the activity's IAppOffice and opens or creates the document off the main thread. One
 * shared instance lives in a static field, and each open call overwrites its activity field.
 */
package com.rentedex.mobile.android.model.common.attachment.third;

import android.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;

import com.almetix.iappoffice.IAppOffice;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.attachment.third.toolbar.ToolBar;

/**
 * 金格office处理类
 * 
 */
public class IAppOfficeUtil {
	private AppOfficeReceiver receiver;
	private IAppOffice mOfficeJar;
	public Activity activity;
	private ToolBar toolbar;
	/**
	 * Set once by getInstance and never reset, so later calls get the instance built with the
	 * first activity.
	 */
	public static IAppOfficeUtil instance;
	boolean enabled;
	/**
	 * When bound, stores the ToolBar service taken from the binder in toolbar; a disconnect leaves
	 * toolbar unchanged.
	 */
	private ServiceConnection tool = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			toolbar = ((ToolBar.ServiceBinder) service).getService();
		}
	};

	/**
	 * Builds the shared instance on the first call only; the activity passed on later calls is
	 * ignored here, while open replaces the activity field for each use.
	 */
	public static IAppOfficeUtil getInstance(Activity activity) {
		if (instance == null) {
			instance = new IAppOfficeUtil(activity);
		}
		return instance;
	}

	public IAppOfficeUtil(Activity activity) {
		super();
		CMPLog.i("初始化");
		this.activity = activity;
	}

/***
 * 
 * @param acitivity 当前的activity
 * @param url
 * @param fileName 附件名称
 * @param flag  true时打开文件，false时新建并打开
 * @param err
 */
	public void open(Activity acitivity, String url,String fileName,boolean flag,final Errors err) {
		// The dialogs and the task below use this activity, so it is replaced first. The error
		// listener is registered before the plugin and install checks, so even an early return
		// replaces the previous listener.
		activity = acitivity;
		((ActionBarBaseActivity) activity).getAppOfficeReceiver()
				.setOnErrorListener(new Errors() {
					@Override
					public void onError() {
						// A null err is allowed: the editor's error and close events are then
						// dropped.
						if (err != null) {
							err.onError();
						}
					}

					@Override
					public void onClose(int status) {
						CMPLog.i(activity.getClass().getName());
						if (err != null) {
							err.onClose(status);
						}

					}
				});
		// Requires the application context to be an M1ApplicationContext; without the server-side
		// plugin flag the user gets a notification broadcast and nothing opens.
		if (!((M1ApplicationContext) activity.getApplicationContext()).getLoginResult().isHasOfficePlugin()) {
			((ActionBarBaseActivity) activity)
					.sendNotifacationBroad("服务器端未启动office插件");
			return;
		}
		if (!((ActionBarBaseActivity) activity).getIAppOffice()
				.isWPSInstalled()) {
			showDialog();
		} else {
			//处理版本问题
			if ("9.2.4".equals(getVersion())) {
				// Reached only when the installed version name equals that one string exactly;
				// getVersion gives an empty string on failure, which falls through to opening the
				// file.
				showUpdateVersionDialog();
			}else {
					// The task gets its inputs through the constructor, so execute is called
					// without parameters.
					new Mytask(((ActionBarBaseActivity) activity)
							.getIAppOffice(),url,fileName,flag,err).execute();
			}
			
		}
	}
	/**
	 * Sets up the IAppOffice and starts the editor on a background thread; the Boolean result is
	 * always true.
	 */
	public class Mytask extends AsyncTask<String, R.integer, Boolean>{
		private IAppOffice appoffice;
		private String url;
		private String fileName;
		private boolean falg;
		public Errors err;
		public Mytask(IAppOffice appoffice,String url,String fileName,boolean falg,Errors err) {
			super();
			this.appoffice = appoffice;
			this.fileName=fileName;
			this.url=url;
			this.falg=falg;
			this.err=err;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			CMPLog.i("mytast");
			CMPLog.i("office"+url);
			// An empty name leaves the file name and type unset. The extension follows the last
			// dot: "Report.DOCX" gives "Report.docx" with type "docx", and "a.b.DOC" gives
			// "a.b.doc" with type "doc". A name without a dot leaves the type unset.
			if (!"".equals(fileName))
			{
				int dot=fileName.lastIndexOf('.');
				String fileNmae=dot<0?fileName:fileName.substring(0,dot)+"."+fileName.substring(dot+1).toLowerCase();
				CMPLog.i("金格fiilname="+fileNmae);
				appoffice.setFileName(fileNmae);
			if (dot>=0) appoffice.setFileType(fileName.substring(dot+1).toLowerCase());
			}
			
			// Both options are set on every run, so the editor opens outside revise mode whatever
			// an earlier call set.
			appoffice.setIsReviseMode(false);
			appoffice.setUseMethod2(true);
				
			try {
				// A true flag opens the existing file with appOpen; a false flag creates a new
				// document and opens it.
				if (falg) {
					appoffice.appOpen(falg);
				} else {
					appoffice.newAndOpen();
				}
			} catch (NullPointerException e) {
				// A NullPointerException from the editor call is only printed; the task still
				// returns true and err hears nothing from here.
				e.printStackTrace();
			}
			return true;
		}
		
	}
	

	/**
	 * 无WPS应用时下载并打开
	 */
	private void showDialog() {
		// Shown when no editor app is installed; the positive button fires ACTION_VIEW on the
		// download address, so whatever app handles that address does the download.
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setMessage("请下载相应office应用");
		dialog.setPositiveButton("下载",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse("https://downloads.example/jinge_moffice_9.2.9.apk");
						Intent intent = new Intent(Intent.ACTION_VIEW,
								uri);
						activity.startActivity(intent);
					}
				});
		dialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
					}
				});
		dialog.show();
	}
	
	/**
	 * 版本过低时 提示更新
	 */
	private void showUpdateVersionDialog() {
		// Same download action as showDialog, but with a prompt to update instead of to install.
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setMessage("请先更新office应用");
		dialog.setPositiveButton("下载",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse("https://downloads.example/jinge_moffice_9.2.9.apk");
						Intent intent = new Intent(Intent.ACTION_VIEW,
								uri);
						activity.startActivity(intent);
					}
				});
		dialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
					}
				});
		dialog.show();
	}
	
	/**
	 * 是否有旧版本WPS
	 * 
	 * @return
	 */
	private boolean isHasOldWPS() {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		try {
			activity.getPackageManager().getApplicationIcon(
					"cn.norvavio.moffice_eng");
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	private void showDialog1() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setMessage("请先卸载原有金山office应用，再下载M1定制的office产品");
		dialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri packageURI = Uri
								.parse("package:cn.norvavio.moffice_eng");
						Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
								packageURI);
						activity.startActivity(uninstallIntent);
					}
				});
		dialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
					}
				});
		dialog.show();
	}


	/**
	 * Reads the installed version name of the editor package; any failure, such as the package not
	 * being installed, is printed and yields an empty string.
	 */
	public String getVersion () {
        try {
            PackageManager manager = activity.getPackageManager();
            PackageInfo info = manager.getPackageInfo("com.kingsoft.moffice_pro",0);
            String version = info.versionName;
            return  version;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

	/**
	 * Callback for the caller of open; onError and onClose are forwarded from the activity's
	 * receiver listener, onClose with the status it receives.
	 */
	public interface Errors {
		public void onError();

		public void onClose(int code);
	}
}
