/*
 * Builds ACTION_VIEW intents that let another installed app open a local file. Each public method
 * only picks the MIME type passed to getFileIntent. The audio and video variants also add
 * "oneshot" and "configchange" extras set to 0.
 */
package com.rentedex.mobile.android.model.uc.common;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 用系统应用打开各类文件的Intent
 */
public class MyIntentUtil {

	private static Intent getFileIntent(String path, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), type);
		return intent;
	}

	public static Intent getPdfFileIntent(String path) {
		return getFileIntent(path, "application/pdf");
	}

	public static Intent getWordFileIntent(String path) {
		return getFileIntent(path, "application/msword");
	}

	public static Intent getExcelFileIntent(String path) {
		return getFileIntent(path, "application/vnd.ms-excel");
	}

	public static Intent getPptFileIntent(String path) {
		return getFileIntent(path, "application/vnd.ms-powerpoint");
	}

	public static Intent getAudioFileIntent(String path) {
		Intent intent = getFileIntent(path, "audio/*");
		intent.putExtra("oneshot", 0);
		intent.putExtra("configchange", 0);
		return intent;
	}

	public static Intent getVideoFileIntent(String path) {
		Intent intent = getFileIntent(path, "video/*");
		intent.putExtra("oneshot", 0);
		intent.putExtra("configchange", 0);
		return intent;
	}
}
