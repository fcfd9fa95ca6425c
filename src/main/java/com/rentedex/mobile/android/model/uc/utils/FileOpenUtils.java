/*
 * Opens a local file with a view intent whose type comes from Common.getMIMEType for its path,
 * through a lazily created singleton. It shows the uc_file_not_found message when no installed app
 * accepts the intent.
 */
package com.rentedex.mobile.android.model.uc.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.uc.common.Common;

import java.io.File;

/**
 * 用系统中能处理该类型的应用打开聊天中下载的文件
 */
public class FileOpenUtils {

	private static FileOpenUtils instance;

	private FileOpenUtils() {
	}

	public static synchronized FileOpenUtils getInstance() {
		if (instance == null) {
			instance = new FileOpenUtils();
		}
		return instance;
	}

	/**
	 * 打开文件，没有应用能打开时给出提示
	 */
	public void openFile(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Starting an activity from a non-activity context such as a service or the application
		// requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.setDataAndType(Uri.fromFile(file), Common.getMIMEType(file.getAbsolutePath()));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			UCJumpUtils.getInstance().sendCommonMessage(context, context.getString(R.string.uc_file_not_found));
		}
	}
}
