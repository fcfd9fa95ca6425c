/*
 * Loads a bitmap off the main thread through UCJumpUtils.getDownloadImage, using the first string
 * passed to execute. It calls beforeImageLoad on the main thread before the work starts and
 * afterImageLoad with the result when it ends; the callback may be null.
 */
package com.rentedex.mobile.android.model.uc.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;

/**
 * 下载联系人头像：execute(头像地址)，下载完回调（失败时为null）
 */
public class ContactHeadImageTask extends AsyncTask<String, Integer, Bitmap> {

	/**
	 * 头像加载回调
	 */
	public interface LoadImageCallBack {
		public void beforeImageLoad();

		public void afterImageLoad(Bitmap result);
	}

	private final Context context;
	private final LoadImageCallBack callBack;

	public ContactHeadImageTask(Context context, LoadImageCallBack callBack) {
		this.context = context;
		this.callBack = callBack;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (callBack != null) {
			callBack.beforeImageLoad();
		}
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// Calling execute with no arguments yields a null result instead of an index error; extra
		// arguments are ignored.
		if (params == null || params.length == 0) {
			return null;
		}
		return UCJumpUtils.getInstance().getDownloadImage(params[0], context);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		if (callBack != null) {
			callBack.afterImageLoad(result);
		}
	}
}
