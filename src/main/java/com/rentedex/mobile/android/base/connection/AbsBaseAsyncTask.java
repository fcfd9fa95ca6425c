/*
 * Holds the handler shared by the task subclasses. When the task is cancelled, it tells the
 * handler through onCanceled instead of the normal completion path.
 */
package com.rentedex.mobile.android.base.connection;

import android.os.AsyncTask;

/**
 * 旧版后台任务的基类：绑定一个数据处理接口，取消任务时通知它
 */
public abstract class AbsBaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	/** 数据处理接口，子类在 doInBackground 中取它的请求执行器 **/
	protected AbsSADataProccessHandler<Params, Progress, Result> handler;

	public AbsBaseAsyncTask(AbsSADataProccessHandler<Params, Progress, Result> handler) {
		super();
		this.handler = handler;
	}

	public AbsSADataProccessHandler<Params, Progress, Result> getHandler() {
		return handler;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// A null handler is allowed, and cancellation then notifies no one.
		if (handler != null) {
			handler.onCanceled();
		}
	}
}
