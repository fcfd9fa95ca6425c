/*
 * Small static helpers for attachment picking: checking that an intent can be handled, testing for
 * KitKat or later, and turning a URI into a path through FileUtils.getPath.
 */
package com.rentedex.cmp.component.local.att.utile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.rentedex.cmp.component.filechoose.utils.FileUtils;

/**
 * 附件选择用到的工具方法
 */
public class Utility {

	/**
	 * 是否有应用能处理这个 Intent
	 */
	public static boolean isIntentSafe(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		// Only activities that accept the default category count, which matches the ones
		// startActivity can launch for an implicit intent.
		return !packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/**
	 * 是否为 4.4（KitKat）及以上版本
	 */
	public static boolean isKK() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * 图片 Uri 对应的本地路径，取不到时返回空串
	 */
	public static String getPicPathFromUri(Uri uri, Activity activity) {
		String path = FileUtils.getPath(activity, uri);
		// Never returns null; when FileUtils.getPath finds no path, this returns the empty string,
		// so callers test for emptiness. It works for any URI FileUtils handles, not only
		// pictures.
		return path == null ? "" : path;
	}
}
