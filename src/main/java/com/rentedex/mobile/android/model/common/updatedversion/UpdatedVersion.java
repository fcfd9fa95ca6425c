/*
 * Drives the update check. updateServerInfo restores a cached server version, then requests server
 * info asynchronously through the business layer. On success it saves the server version in two
 * preference files and in HttpConfigration, sets the key, decrypts and sets the update address,
 * and calls ensureUpdate. ensureUpdate runs the check through HttpsSSLclientAESHandle; for message
 * code 3 or 4 it broadcasts an intent carrying the message, a type of 1 or 2, the download URL and
 * the latest version. A single lazily created instance keeps the Context from its first call.
 */
package com.rentedex.mobile.android.model.common.updatedversion;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.rentedex.apps.m1.product.vo.MUpdateServerInfo;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.biz.product.MOneProfileBiz;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class UpdatedVersion {
	private Context context;
	/**
	 * Created on the first getInstance call without synchronization; Contexts passed in later
	 * calls are ignored.
	 */
	private static UpdatedVersion updateVersionBo = null;

	/**
	 * Compared with the server's msgcode; only 3 and 4 lead to a broadcast, and 1, 2, 5 and any
	 * other value fall through to default.
	 */
	private final static int C_iMustUpdate = 3;
	private final static int C_iAllowedUpdate = 4;
	private final static int C_iDataIncomplete = 1;// 数据不完整
	private final static int C_iNocorrespondingVersionInformation = 2;
	private final static int C_iNoUpdate = 5;

	public static UpdatedVersion getInstance(Context context) {
		if (updateVersionBo == null) {
			UpdatedVersion.updateVersionBo = new UpdatedVersion(context);
		}
		return UpdatedVersion.updateVersionBo;
	}

	private UpdatedVersion(Context context) {
		this.context = context;
	}

	/**
	 * 异步去获得更新信息，结果在回调中处理，需要更新时发送广播
	 */
	public void ensureUpdate() {
		if (context != null) {
			HttpsSSLclientAESHandle.getUpdataModel(context, new HttpsSSLclientAESHandle.IGetUpdataInfo() {
				@Override
				public void doIt(UpdataModel model) {
					if (context == null || model == null) {
						return;
					}

					String downloadurl = model.getDownloadurl();
					String lastversion = model.getLastversion();
					String updatestrategy = model.getUpdatestrategy();
					// Defaults to 5 when msgcode is absent, which sends no broadcast; a
					// non-numeric msgcode makes parseInt throw NumberFormatException inside this
					// main-thread callback.
					int mescode = C_iNoUpdate;

					if (model.getMescode() != null) {
						mescode = Integer.parseInt(model.getMescode());

					}
					CMPLog.i("tag", "updateDownloade:~~~~~~~~\n" + downloadurl + "\n" + mescode + "\n" + lastversion + "\n" + updatestrategy);
					switch (mescode) {
					case C_iMustUpdate:
						Intent intent = new Intent();
						intent.setAction("com.rentedex.mobile.android.model.base.broad.UpdataVersionBroadReciver");
						intent.putExtra("content", model.getMessage());
						// Code 3 maps to type 1 here, and code 4 maps to type 2 below; the other
						// extras are the same in both cases.
						intent.putExtra("type", 1);
						intent.putExtra("downloadurl", downloadurl);
						intent.putExtra("lastversion", lastversion);
						context.sendBroadcast(intent);
						break;
					case C_iAllowedUpdate:
						Intent intent1 = new Intent();
						intent1.setAction("com.rentedex.mobile.android.model.base.broad.UpdataVersionBroadReciver");
						intent1.putExtra("content", model.getMessage());
						intent1.putExtra("type", 2);
						intent1.putExtra("downloadurl", downloadurl);
						intent1.putExtra("lastversion", lastversion);
						context.sendBroadcast(intent1);
						break;
					default:
						break;
					}
				}
			});
		}
	}

	public void updateServerInfo(final UpdataInfoListener updataInfoListener) {

		// Uses the "updateversion" file, which is separate from the "updateV" file that
		// HttpConfigration writes.
		final SharedPreferences share = context.getSharedPreferences("updateversion", Context.MODE_PRIVATE);
		String version = share.getString("version", "");
		// The cached version is pushed into HttpConfigration before the request, so a check made
		// before the server answers uses it.
		if (!version.equals("")) {
			// 已经保存了版本号
			HttpConfigration.setC_sServerversion(version, context);
		}

		MethodInvokeInfo methodInvokeInfo = MultiVersionController.getMethodInvokeInfo(MOneProfileBiz.class, "getUpdateServerInfo", null);

		ExecuteAsy.execute_asy(methodInvokeInfo, null, new BizExecuteListener<MUpdateServerInfo>(context) {
			@Override
			public void sucess(MUpdateServerInfo updateServerInfo) {
				// A null result counts as an error and changes no stored values.
				if (updateServerInfo == null) {
					if (updataInfoListener != null) {
						updataInfoListener.error();
					}
				}
				else {
					SharedPreferences.Editor editor = share.edit();
					editor.putString("version", updateServerInfo.getServerVersion());
					editor.commit();
					HttpConfigration.setC_sServerversion(updateServerInfo.getServerVersion(), UpdatedVersion.this.context);

					CMPLog.i("tag", "getServerVersion=" + updateServerInfo.getServerVersion());

					HttpConfigration.setC_sEncryptKey(updateServerInfo.getEncryptKey());

					try {
						// "urlkey" comes from the same aes_key raw resource as "aeskey"; if
						// loading or decryption fails, the exception is caught, the previous
						// address stays, and the check still runs.
						String URLkey = UpdatedVersion.this.loadProperties(UpdatedVersion.this.context).getProperty("urlkey");
						String urladdress = AES.decryptHexStr2Str(updateServerInfo.getUpdateUrl(), URLkey);
						HttpConfigration.setC_sHttpURL(urladdress);
						CMPLog.i("tag", "urladdress=" + urladdress);

					} catch (Exception e) {
						e.printStackTrace();
					}
					CMPLog.i("tag", "urladdress=" + HttpConfigration.getC_sHttpURL());
					// 检查更新
					UpdatedVersion.this.ensureUpdate();
					if (updataInfoListener != null) {
						// success fires once the check has been started, before its asynchronous
						// result arrives.
						updataInfoListener.success();
					}
				}
			}

			@Override
			public void error(M1Exception exception) {
				if (updataInfoListener != null) {
					updataInfoListener.error();
				}
			}
		});
	}

	/**
	 * Same lookup as in HttpsSSLclientAESHandle, except that errors on close are ignored.
	 */
	private Properties loadProperties(Context context) {

		Properties props = new Properties();
		InputStream in = null;
		try {
			int id = context.getResources().getIdentifier("aes_key", "raw", context.getPackageName());
			in = context.getResources().openRawResource(id);
			props.load(in);
		} catch (Exception e) {
			CMPLog.e("tag", "Could not find the properties file." + e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
		return props;
	}

	public interface UpdataInfoListener {
		void error();

		void success();
	}
}
