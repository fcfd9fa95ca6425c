/*
 * Decides whether the current company's skin images must be fetched again and starts the download
 * when they must. checkSkin records the main-company flag and posts a message to a main-looper
 * handler, which calls checkSkins; that reloads the stored paths through SkinUtils, asks the
 * server for the skin's modification time and compares it with the stored date. Starting a
 * download marks the "zipState" preference as busy, so SkinUtils serves default images until
 * UnzipFile clears it.
 */
package com.rentedex.mobile.android.common.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.updownload.utils.DownloadHandler;
import com.rentedex.mobile.android.service.SADownloadService;
import com.rentedex.mobile.android.service.SARentedexUtilService;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;

import java.util.List;

public class SkinCheckDownload {
	private Handler handler;
	private boolean isMainCompany = true;
	private SABaseActivity activity;
	/**
	 * Cached instance, rebuilt by getInstance whenever the activity or skin object differs.
	 */
	private static SkinCheckDownload sign;
	private SkinUtils skin;

	public SkinCheckDownload(SABaseActivity activity, SkinUtils skin) {
		this.activity = activity;
		this.skin = skin;
		handler = new Handler(activity.getMainLooper()) {
			@Override
			public void dispatchMessage(Message msg) {
				// Runs on the main thread and reads the isMainCompany field at dispatch time, so a
				// second checkSkin before then replaces the first flag.
				if (msg.what == 1) {
					checkSkins(isMainCompany);
				}
			}
		};
	}

	public static SkinCheckDownload getInstance(SABaseActivity activity, SkinUtils skin) {
		if (sign == null || sign.activity != activity || sign.skin != skin) {
			sign = new SkinCheckDownload(activity, skin);
		}
		return sign;
	}

	public static SkinCheckDownload getInstance() {
		// Returns the last built instance, which is null until the two-argument getInstance has
		// run.
		return sign != null ? sign : sign;
	}

	public void setSkinCompanyID(long companyID) {
		skin.setConpanyID(companyID);
	}

	public void checkSkin(boolean isMainCompany) {
		this.isMainCompany = isMainCompany;
		Message mes = new Message();
		mes.what = 1;
		handler.sendMessage(mes);
	}

	private void checkSkins(final boolean isMainCompany) {
		skin.setConpanyID(activity.getCompanyID());
		final String lastModifyDate = skin.getLastModifyDate();
		Log.i("tag", "lastModifyDate=" + lastModifyDate + "getCompanyID=" + activity.getCompanyID());
		SARentedexUtilService service = SARentedexUtilService.getInstance();
		service.getLogoPictureModifyTime(activity.getToken(), activity.getCompanyID(), 5,
				new AbsSADataProccessHandler<Void, Void, List<RentedexNameValuePair>>(activity,
						activity.getBizURL(), activity.getSessionHandler()) {
					@Override
					public void onPreExecute() {

					}

					@Override
					public void onSuccess(List<RentedexNameValuePair> data) {
						String lastFromWUFUQI = "";
						// If several pairs are named "imgdate" the last one wins; with none the
						// date stays empty.
						for (RentedexNameValuePair item : data) {
							if ("imgdate".equals(item.getName())) {
								lastFromWUFUQI = item.getValue();
							}
						}
						Log.i("tag", "lastFromWUFUQI=" + lastFromWUFUQI);
						// && binds tighter than ||: download when the server sent a non-empty date
						// that differs from the stored one, or when any stored file is missing.
						// Stored "2" and server "3" downloads; server "" with all files present
						// does not.
						if (!"".equals(lastFromWUFUQI) && !lastFromWUFUQI.equals(lastModifyDate)
								|| !skin.getIsExitFold()) {
							if (skin.getIsExitFold()) {
								Log.i("tag", "时间有更新需要换肤");
							} else {
								Log.i("tag", "文件被删除需要更换皮肤");
							}
							// Set before the download so SkinUtils falls back to packaged
							// drawables while files are being replaced.
							UnzipFile.setZipState(activity, true);
							SADownloadService downLoadService = SADownloadService.getInstance();
							downLoadService.downlaodLogoPic(activity, activity.getCompanyID(), isMainCompany,
									lastFromWUFUQI, 5, "", new DownloadHandler(activity.getApplicationContext()) {

										@Override
										public void getPath(String skinPath) {

										}
									});
						} else {
							Log.i("tag", "无需换肤");
						}
					}

					@Override
					public void handlerError(OAInterfaceException e) {
						Log.v("tag", "更新主题方法报错！！");
					}
				});
	}

	// 记录当前登录用户的主单位
	public void setMainCompanyID(Context ctx, long companyID) {
		// Writes the same "mainCompany" key that SkinUtils.getMainCompany reads and UnzipFile
		// writes after extracting a main company's skin.
		SharedPreferences.Editor editor = ctx.getSharedPreferences("SKIN", Context.MODE_PRIVATE).edit();
		editor.putLong("mainCompany", companyID);
		editor.commit();
	}

}
