/*
 * Runs the update check on the login screen. updateServerInfo hides the login area and asks
 * SAOAProfileService for server info. On success it stores the server version and key in
 * HttpConfigration, decrypts the update URL with the "urlkey" property, then calls ensureUpdate;
 * on failure it shows a failure dialog. ensureUpdate fetches the UpdataModel asynchronously,
 * copies its fields into static fields and, by message code, shows a forced or optional update
 * dialog or nothing. All state is static, so every instance shares it.
 */
package com.rentedex.mobile.android.common.updatedversion;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.service.SAOAProfileService;
import com.rentedex.mobile.android.setting.data.SessionProfilePreference;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexUpdateServerInfo;

import java.io.InputStream;
import java.util.Properties;

public class UpdatedVersion {
	
	private static String apkUrl = "";
	/**
	 * These match the server's msgcode values 1 to 5; the switch in ensureUpdate tests the
	 * literals.
	 */
	private static final int C_iDataIncomplete = 1;
	private static final int C_iNocorrespondingVersionInformation = 2;
	private static final int C_iMustUpdate = 3;
	private static final int C_iAllowedUpdate = 4;
	private static final int C_iNoUpdate = 5;
	
	/**
	 * Overwritten by each non-null callback result.
	 */
	private static String downloadurl;
	private static String usable;
	private static String lastversion;
	private static String updatestrategy;
	/**
	 * Falls back to C_iNoUpdate (5) when the response has no msgcode.
	 */
	private static int mescode;
	private static String message;

	private static String updateVersion;
	private static String version;
	private static String newestVersion;
	private static String updateStrategy;
	private static String update;
	
	/**
	 * Starts at 1; only the callback sets it, to 3 on a forced update or 5 on no update.
	 */
	public static int showLastest = 1;//更新策略
	/**
	 * Counts no-update results so the "newest version" log prints only for the first one.
	 */
	private static int isUpdate = 1;
	
	public UpdatedVersion(){}
	/** 启动检查升级 
	 * @param activity */
	public void ensureUpdate(final SABaseActivity activity) {
		HttpsSSLclientAESHandle.getUpdataModel (activity,new HttpsSSLclientAESHandle.IGetUpdataInfo(){

			@Override
			public void doIt(UpdataModel item) {
				// A null item (any network or parse failure) leaves the statics and the login
				// button unchanged and shows no dialog.
				if(item!=null){
					((Button)(activity.findViewById(R.id.btn_login))).setEnabled(true);
				
					downloadurl=item.getDownloadurl();
					usable=item.getUsable();
					lastversion=item.getLastversion();
					updatestrategy=item.getUpdatestrategy(activity);
					mescode=C_iNoUpdate;
					// msgcode must be a decimal integer; parseInt throws on anything else, and
					// nothing here catches it.
					if(item.getMescode()!=null)
						mescode=Integer.parseInt( item.getMescode());
					message=item.getMessage();
					
					Log.d("tag", "updateDownloade:~~~~~~~~\n"+downloadurl+"\n"+mescode
							+"\n"+lastversion+"\n"+updatestrategy);
					// For example, msgcode "4" shows the optional dialog and leaves showLastest
					// unchanged; 1, 2 and any other value only enable the login button above.
					switch (mescode) {
						case 1:// 数据不完整
							break;
						case 2:// 没有相应的版本信息
							break;
						case 3:// 强制升级
							showLastest = C_iMustUpdate;
							showMustUpdateDialog(activity,downloadurl);
							 
							break;
						case 4:// 推荐升级
							showUpdateDialog(activity, downloadurl);
							
							break;
						case 5:
							showLastest = C_iNoUpdate;
							if(isUpdate == 1)
								Log.v("update", "This is the newest version...");
							
							// Incremented on every no-update result, so the log condition holds
							// only while it is still 1.
							isUpdate++;
							break;
					}
				
					
		}
				
			}} );
		
		//启动程序显示“更新策略”设置界面-----
		SharedPreferences shareData = activity.getSharedPreferences("update_lead", Context.MODE_PRIVATE);//“update_lead”调用的配置文件
		// This runs right after the async fetch starts, before the callback, so showLead holds the
		// showLastest from an earlier check (1 on the first run).
		SharedPreferences.Editor  Ed = shareData.edit();
		Ed.putInt("showLead", showLastest);//存储更新策略，首次为1
		Ed.commit();

	}
	
	
	
	
	//获取服务端配置信息
	public void updateServerInfo(final SABaseActivity activity,CallBack call) {
		// The caller's hook runs first, before the login area is hidden and the request starts.
		call.update();
		waitUpdate(activity);
		SAOAProfileService service = SAOAProfileService.getInstance();
		service.getUpdateServerInfo(new AbsSADataProccessHandler<Void, Void, RentedexUpdateServerInfo>(activity,
	activity.getBizURL(), activity.getSessionHandler()) {

			@Override
			public void handlerError(OAInterfaceException arg0) {
				// Makes the login area visible again after waitUpdate hid it, then reports the
				// failure.
				activity.findViewById(R.id.ll_login_preat).setVisibility(View.VISIBLE);
				showLoginDialog(activity, activity.getStringFromResources(R.string.common_updateFail));
			}

			@Override
			public void onPreExecute() {
			}

			@Override
			public void release() {
				super.release();
			}

			@Override
			public void onSuccess(RentedexUpdateServerInfo arg0) {
				if (null == arg0) {
					// Only the dialog is shown here; the login area stays as waitUpdate left it.
					showLoginDialog(activity, activity.getStringFromResources(R.string.common_updateFail));
				}
				else {
					SessionProfilePreference.getInstans(activity).setM1ServiceVision(arg0.getServerVersion());
					// HttpsSSLclientAESHandle reads this value when it builds the validateversion
					// query, so it must be set before ensureUpdate.
					HttpConfigration.setC_sServerversion(arg0.getServerVersion());
					HttpConfigration.setC_sEncryptKey(arg0.getEncryptKey());
					
			    	try {
						
						Properties prop=new Properties();
						InputStream in = HttpsSSLclientAESHandle.class.getResourceAsStream("/aes_key.properties");
						try {
							prop.load(in);
						} finally {
							if (in != null) in.close();
						}
						// The "urlkey" property decrypts the update URL; the separate "aeskey"
						// property decrypts the download URL.
						String kstpwd = prop.getProperty("urlkey");
						
						// If loading or decryption fails, the trace is printed, C_sHttpURL keeps
						// its earlier value, and ensureUpdate still runs against it.
						String url=AES.decryptHexStr2Str( arg0.getUpdateUrl(),kstpwd);
						HttpConfigration.setC_sHttpURL(url);
			    	
						Log.d("tag", "urladdress="+url);
			    	} catch (Exception e) {
						e.printStackTrace();
					}	
						
			    	Log.d("tag", "urladdress="+HttpConfigration.getC_sHttpURL());
					// Starting the check only after server info succeeds means the query carries
					// the freshly received server version.
					ensureUpdate(activity);
				}
				
			}
		});
	}
	
	//更新程序显示的界面
	public void showUpdateDialog(final SABaseActivity activity,final String downloadurl) {
		// Tapping download disables login again and opens downloadurl through ACTION_VIEW; "later"
		// only closes the dialog and leaves login enabled.
		constructString(activity);
		((Button)(activity.findViewById(R.id.btn_login))).setEnabled(true);
		new AlertDialog.Builder(activity).setTitle(activity.getStringFromResources(R.string.common_update_tip))
				.setMessage(activity.getStringFromResources(R.string.common_availableUpdate))
				.setPositiveButton(activity.getStringFromResources(R.string.common_update_download), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						((Button)(activity.findViewById(R.id.btn_login))).setEnabled(false);
						dialog.cancel();
						
						Uri uri = Uri.parse(downloadurl);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(intent);
						
					}
		})
		.setNeutralButton(activity.getStringFromResources(R.string.common_update_later), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				}).show();
	}
	
	//强制更新 更新程序强制更新的界面-----
	public void showMustUpdateDialog(final SABaseActivity activity,final String downloadurl) {
		// The forced dialog offers just one button, which opens the download link; login stays
		// disabled.
		constructString(activity);
		((Button)(activity.findViewById(R.id.btn_login))).setEnabled(false);
		new AlertDialog.Builder(activity)
				.setTitle(updateVersion)

				.setMessage(activity.getStringFromResources(R.string.common_forceUpdate)+lastversion)
				.setPositiveButton(update, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
						Uri uri = Uri.parse(downloadurl);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(intent);
						
					}
				}).show();
	}
	//更新策略标记
	private String getUpdatestrategy(SABaseActivity activity) {
		// Maps "recommend" and "must" to localized labels and any other value to the no-update
		// label; updatestrategy must be non-null.
		return updatestrategy.equals("recommend") ? activity.getStringFromResources(R.string.common_recommend) : updatestrategy.equals("must") ? activity.getStringFromResources(R.string.common_force):activity.getStringFromResources(R.string.common_noneed);
	}
	
	private void waitUpdate(final SABaseActivity activity) {
		// Shows the launch background and hides the login area while server info is requested.
		activity.findViewById(R.id.ll_home).setBackgroundResource(R.drawable.lunch);
		activity.findViewById(R.id.ll_login_preat).setVisibility(View.INVISIBLE);
	}
	
	private void showUpdate(final SABaseActivity activity) {
	}
	
	/**
	 * A plain dialog whose single button only closes it.
	 */
	private void showLoginDialog(SABaseActivity activity,String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		String tip = activity.getStringFromResources(R.string.common_tip);
		String sure = activity.getStringFromResources(R.string.common_sure);
		
		dialog.setTitle(tip).setMessage(message);
		dialog.setPositiveButton(sure, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		dialog.show();
	}
	/**
	 * Refreshes the static label fields from resources before each update dialog;
	 * showMustUpdateDialog reads updateVersion and update.
	 */
	private void constructString(SABaseActivity activity) {
		updateVersion = getResourceString(activity,R.string.common_updateVersion);
		version = getResourceString(activity,R.string.common_version);
		newestVersion = getResourceString(activity,R.string.common_newestVersion);
		updateStrategy = getResourceString(activity,R.string.common_updateStrategy);
		update = getResourceString(activity,R.string.common_update);
	}

	private String getResourceString(SABaseActivity activity, int id) {
		String resourceStr = activity.getResources().getString(id);
		if (resourceStr == null) {
			resourceStr = "";
		}
		return resourceStr;
	}
	
	/**
	 * Called once, at the very start of updateServerInfo, before any request is made.
	 */
	public interface CallBack {
		public void update();
	}
}
