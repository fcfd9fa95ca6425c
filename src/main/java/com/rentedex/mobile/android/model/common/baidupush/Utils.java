/*
 * Push helpers that read application meta-data from the manifest and broadcast a launcher badge
 * count for this package.
 */
package com.rentedex.mobile.android.model.common.baidupush;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.rentedex.mobile.android.M1ApplicationContext;

/**
 * 推送用的工具：读取清单中的meta-data，设置桌面图标上的未读数
 */
public class Utils {

	/**
	 * 清单中application的meta-data值，没有时返回null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null) {
				Object value = metaData.get(metaKey);
				// Returns toString of the stored value, so a numeric meta-data entry comes back as
				// its text form.
				return value == null ? null : value.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Also reached when the package lookup fails or the application has no meta-data at all.
		return null;
	}

	/**
	 * 桌面图标上的未读数（支持角标的桌面接收此广播），0为清除
	 */
	public static void setBadgeNum(int num) {
		Context context = M1ApplicationContext.getInstance();
		// Returns without doing anything if the application context is not yet available.
		if (context == null) {
			return;
		}
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", num);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		// The launcher activity class tells a receiving home screen which icon to badge.
		intent.putExtra("badge_count_class_name", getLauncherClassName(context));
		context.sendBroadcast(intent);
	}

	private static String getLauncherClassName(Context context) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch == null || launch.getComponent() == null) {
			// With no launch intent or component, an empty class name is sent rather than null.
			return "";
		}
		return launch.getComponent().getClassName();
	}
}
