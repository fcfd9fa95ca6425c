/*
 * Ties an AsyncTask's lifecycle to its handler. Pre-execute and progress events pass straight
 * through. On completion the handler gets handlerError if setErrorObj was called during the
 * background work, and otherwise onSuccess followed by onSuccessed. Every callback is skipped when
 * the handler is null.
 */
package com.rentedex.mobile.android.base.connection;

import android.content.Context;

import com.rentedex.oainterface.common.OAInterfaceException;

/**
 * 旧版业务请求任务：请求前后回调数据处理接口；
 * doInBackground 中出错时用 setErrorObj 记下异常及提示，结束后交给接口的 handlerError，否则交给 onSuccess
 */
public abstract class AbsAsyncTask<Params, Progress, Result> extends AbsBaseAsyncTask<Params, Progress, Result> {

	/** 后台执行时记下的异常 **/
	private OAInterfaceException errorObj;

	public AbsAsyncTask(AbsSADataProccessHandler<Params, Progress, Result> handler) {
		super(handler);
	}

	/**
	 * 记下后台执行的异常，msgResID 为给用户看的提示
	 */
	protected void setErrorObj(OAInterfaceException e, int msgResID) {
		if (e == null) {
			return;
		}
		// The exception's message is replaced by the localized prompt only when a context is
		// available; without one, the original message stays.
		Context ctx = handler != null ? handler.getContext() : null;
		if (ctx != null) {
			e.setErrorMessage(ctx.getString(msgResID));
		}
		this.errorObj = e;
	}

	public OAInterfaceException getErrorObj() {
		return errorObj;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (handler != null) {
			handler.onPreExecute();
		}
	}

	@Override
	protected void onProgressUpdate(Progress... values) {
		super.onProgressUpdate(values);
		if (handler != null) {
			handler.onProgressUpdate(values);
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		if (handler == null) {
			return;
		}
		if (errorObj != null) {
			handler.handlerError(errorObj);
		} else {
			handler.onSuccess(result);
			handler.onSuccessed();
		}
	}
}
