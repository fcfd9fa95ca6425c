package com.almetix.iappoffice;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

import cn.norvavio.moffice.service.OfficeService;

import com.almetix.commonrequestauthority.AlmeTixPermitManage;

/**
 * 金格iAppOffice：用定制的office程序打开、新建和编辑文档。
 * <ul>
 * <li>打开或新建文档前按授权码（setCopyRight）检查授权，未授权时提示原因，不打开；</li>
 * <li>office程序发出的保存、关闭、返回、主页广播，转为com.almetix.iappoffice.save/close/back/home广播；</li>
 * <li>插入文字、图片，另存，保存退出，关闭，通过office程序的文档服务完成。</li>
 * </ul>
 */
public class IAppOffice implements constant {
	private static final String TAG = "IAppOffice";

	/**
	 * 定制的office程序
	 */
	public static final String C_sOfficePackage = "com.kingsoft.moffice_pro";
	private static final String C_sOfficeService = "cn.norvavio.moffice.service.OfficeService";

	private static final String C_sOfficeBroad_Save = "cn.norvavio.moffice.file.save";
	private static final String C_sOfficeBroad_Close = "cn.norvavio.moffice.file.close";
	private static final String C_sOfficeBroad_Back = "cn.norvavio.moffice.back";
	private static final String C_sOfficeBroad_Home = "cn.norvavio.moffice.home";

	public static final String C_sBroad_Save = "com.almetix.iappoffice.save";
	public static final String C_sBroad_Close = "com.almetix.iappoffice.close";
	public static final String C_sBroad_Back = "com.almetix.iappoffice.back";
	public static final String C_sBroad_Home = "com.almetix.iappoffice.home";

	/**
	 * 授权服务器地址的设置（如推送服务器地址XMPP_HOST在client_preferences中）：没有时用授权管理的默认地址
	 */
	public static final String C_sShare_Name = "iAppOffice";
	public static final String C_sShare_RegisterUrl = "REGISTER_URL";

	/**
	 * Any Context works here: it registers the receiver, binds the service, starts the activity
	 * and shows the toast.
	 */
	private Context activity;
	private String copyRight;
	private String fileName;
	private String fileType;
	private boolean isReviseMode = false;
	private boolean useMethod2 = false;

	private OfficeService officeService;
	private boolean isBound = false;
	private boolean isRegistered = false;

	/**
	 * Until onServiceConnected fires, officeService stays null even when bindService returned
	 * true, so the document calls fail in that window.
	 */
	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			officeService = OfficeService.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Cleared on disconnect so the document calls throw RemoteException instead of using a
			// dead binder.
			officeService = null;
		}
	};

	/**
	 * 把office程序的广播转发给应用
	 */
	private final BroadcastReceiver officeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Actions other than the four known ones leave relay null, and nothing is sent.
			String relay = null;
			if (C_sOfficeBroad_Save.equals(action)) {
				relay = C_sBroad_Save;
			} else if (C_sOfficeBroad_Close.equals(action)) {
				relay = C_sBroad_Close;
			} else if (C_sOfficeBroad_Back.equals(action)) {
				relay = C_sBroad_Back;
			} else if (C_sOfficeBroad_Home.equals(action)) {
				relay = C_sBroad_Home;
			}
			if (relay != null) {
				Intent out = new Intent(relay);
				// fileName is read when the broadcast arrives, so it carries whatever setFileName
				// last set, possibly null.
				out.putExtra("filename", fileName);
				activity.sendBroadcast(out);
			}
		}
	};

	public IAppOffice(Context activity) {
		this.activity = activity;
	}

	/**
	 * 授权码
	 */
	public void setCopyRight(String copyRight) {
		this.copyRight = copyRight;
	}

	/**
	 * 初始化：接收office程序的广播；office程序已安装时连接其文档服务
	 * 
	 * @return INIT_SUCCESS，或office程序未安装时INIT_FAIL
	 */
	public int init() {
		AuthorizedCheck.init(activity.getApplicationContext());
		// The isRegistered and isBound flags make repeated init calls register and bind only once.
		if (!isRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(C_sOfficeBroad_Save);
			filter.addAction(C_sOfficeBroad_Close);
			filter.addAction(C_sOfficeBroad_Back);
			filter.addAction(C_sOfficeBroad_Home);
			activity.registerReceiver(officeReceiver, filter);
			isRegistered = true;
		}
		// The receiver is already registered when INIT_FAIL is returned, so unInit is still needed
		// afterwards to unregister it.
		if (!isWPSInstalled()) {
			return INIT_FAIL;
		}
		if (!isBound) {
			// Setting the package makes the service intent explicit, which bindService requires on
			// current Android versions.
			Intent intent = new Intent(C_sOfficeService);
			intent.setPackage(C_sOfficePackage);
			try {
				// isBound holds bindService's result. A SecurityException leaves it false, yet
				// init still returns INIT_SUCCESS.
				isBound = activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
			} catch (SecurityException e) {
				Log.e(TAG, "bind office service: " + e);
			}
		}
		return INIT_SUCCESS;
	}

	public void unInit() {
		if (isRegistered) {
			try {
				// Android throws IllegalArgumentException for a receiver or connection it does not
				// know. The flag is reset anyway, so a later init starts fresh.
				activity.unregisterReceiver(officeReceiver);
			} catch (IllegalArgumentException e) {
				Log.e(TAG, "unregister: " + e);
			}
			isRegistered = false;
		}
		if (isBound) {
			try {
				activity.unbindService(connection);
			} catch (IllegalArgumentException e) {
				Log.e(TAG, "unbind: " + e);
			}
			isBound = false;
			officeService = null;
		}
	}

	/**
	 * office程序是否已安装
	 */
	public boolean isWPSInstalled() {
		try {
			// A missing package throws NameNotFoundException, which maps to false.
			activity.getPackageManager().getPackageInfo(C_sOfficePackage, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 文档的全路径
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * 文档类型（扩展名，如doc）
	 */
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	/**
	 * 是否以修订模式打开
	 */
	public void setIsReviseMode(boolean isReviseMode) {
		this.isReviseMode = isReviseMode;
	}

	/**
	 * 方式二：office程序通过本应用的代理服务（AgentMessageService）读写文档
	 */
	public void setUseMethod2(boolean useMethod2) {
		this.useMethod2 = useMethod2;
	}

	/**
	 * 打开文档
	 * 
	 * @param canEdit
	 *            true为编辑，false为只读
	 */
	public void appOpen(boolean canEdit) {
		openInBackground(canEdit, false);
	}

	/**
	 * 新建文档（保存到setFileName的路径）并打开
	 */
	public void newAndOpen() {
		openInBackground(true, true);
	}

	/**
	 * 授权检查要联网，在后台线程中进行
	 */
	private void openInBackground(final boolean canEdit, final boolean isNew) {
		// Each call starts its own thread, and the authorization result decides whether open then
		// runs on that same thread.
		new Thread(new Runnable() {
			public void run() {
				final AuthorizedCheck.AuthorizedResult result = checkAuthorized();
				if (result == null || !result.available) {
					final String reason = result == null ? UNKNOWN_ERROR : result.result;
					Log.i(TAG, "not authorized: " + reason);
					// Toast has to be shown from the main looper, hence the post from the worker
					// thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							Toast.makeText(activity, reason, Toast.LENGTH_LONG).show();
						}
					});
					return;
				}
				open(canEdit, isNew);
			}
		}).start();
	}

	private AuthorizedCheck.AuthorizedResult checkAuthorized() {
		if (TextUtils.isEmpty(copyRight)) {
			return null;
		}
		AuthorizedCheck.init(activity.getApplicationContext());
		// The URL is reread from shared preferences on every check. A missing key passes null to
		// setURL.
		AlmeTixPermitManage.setURL(activity.getSharedPreferences(C_sShare_Name, Context.MODE_PRIVATE)
				.getString(C_sShare_RegisterUrl, null));
		try {
			return AuthorizedCheck.get().checkAuthorized(copyRight);
		} catch (RuntimeException e) {
			// 授权码无法解析时授权管理抛出异常，视为未授权
			Log.e(TAG, "checkAuthorized: " + e);
			return null;
		}
	}

	private void open(boolean canEdit, boolean isNew) {
		// Without a file name the call returns quietly after a successful authorization, with no
		// toast.
		if (TextUtils.isEmpty(fileName)) {
			return;
		}
		File file = new File(fileName);
		String type = fileType;
		if (TextUtils.isEmpty(type)) {
			// With no explicit type, the extension is taken from the path. getFileExtensionFromUrl
			// returns an empty string when it finds none, and that yields no MIME type.
			type = MimeTypeMap.getFileExtensionFromUrl(fileName);
		}
		// For example, type "DOC" is lowercased to "doc" before lookup. An unknown extension gives
		// null, and the intent then carries the file URI alone.
		String mime = type == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(type.toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setPackage(C_sOfficePackage);
		// The context may not be an Activity, and starting an activity from such a context needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (mime != null) {
			intent.setDataAndType(Uri.fromFile(file), mime);
		} else {
			intent.setData(Uri.fromFile(file));
		}
		// Read-only mode uses the literal "ReadOnly"; the edit mode uses NORMAL from constant.
		intent.putExtra(OPEN_MODE, canEdit ? NORMAL : "ReadOnly");
		// CLEAR_TRACE and EnterReviseMode always receive opposite values.
		intent.putExtra(CLEAR_TRACE, !isReviseMode);
		intent.putExtra("EnterReviseMode", isReviseMode);
		intent.putExtra("NewDocument", isNew);
		// These extras request the save and close broadcasts, matching actions that officeReceiver
		// listens for.
		intent.putExtra("SendSaveBroad", true);
		intent.putExtra("SendCloseBroad", true);
		intent.putExtra("ThirdPackage", activity.getPackageName());
		intent.putExtra("UseAgent", useMethod2);
		try {
			// Failures such as no matching activity are only logged, and the caller is not told.
			activity.startActivity(intent);
		} catch (RuntimeException e) {
			// office程序不能打开时
			Log.e(TAG, "open " + fileName + ": " + e);
		}
	}

	/**
	 * Reusing RemoteException lets callers handle a missing connection the same way as a failed
	 * remote call.
	 */
	private OfficeService getOfficeService() throws RemoteException {
		if (officeService == null) {
			throw new RemoteException("office service not connected");
		}
		return officeService;
	}

	public boolean insertText(String text) throws RemoteException {
		return getOfficeService().insertText(text);
	}

	public boolean insertImage(String imagePath) throws RemoteException {
		return getOfficeService().insertImage(imagePath);
	}

	/**
	 * 另存为
	 * 
	 * @param path
	 *            保存路径
	 * @param format
	 *            格式，如PDF
	 * @param openPassword
	 *            打开密码，可为空
	 * @param writePassword
	 *            修改密码，可为空
	 */
	public boolean saveDocumentAs(String path, String format, String openPassword, String writePassword)
			throws RemoteException {
		return getOfficeService().saveAs(path, format, openPassword, writePassword);
	}

	/**
	 * 关闭文档
	 * 
	 * @param save
	 *            关闭前是否保存
	 */
	public boolean saveAndExit(boolean save) throws RemoteException {
		OfficeService service = getOfficeService();
		// If saving was requested and fails, the document stays open and false is returned. With
		// save false, close is called directly.
		if (save && !service.save()) {
			return false;
		}
		return service.close();
	}

	public boolean closeDocument() throws RemoteException {
		return getOfficeService().close();
	}
}
