/*
 * Base AsyncTask that writes a log line when a task starts in onPreExecute and another when it
 * ends in onPostExecute.
 */
package com.rentedex.mobile.android.model.cmp.component.remote;

import android.os.AsyncTask;

import com.rentedex.cmp.utils.log.CMPLog;

/**
 * 服务群（CMP）组件使用的异步任务，记录任务的开始与结束
 */
public abstract class CMPAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		CMPLog.i("CMPAsyncTask", "开始执行 " + toString());
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		CMPLog.i("CMPAsyncTask", "结束执行 " + toString());
	}
}
