/*
 * Ties one HTTP request executor to an activity's progress dialog. onPreExecute shows the dialog,
 * and success, error and cancel all end in release, which cancels the dialog if it is showing.
 * Errors then go to the activity's handlerError.
 */
package com.rentedex.mobile.android.base.connection;

import android.app.ProgressDialog;
import android.content.Context;

import com.rentedex.mobile.android.base.activity.BaseActivity;
import com.rentedex.oainterface.common.OAInterfaceException;

public abstract class AbsSADataProccessHandler<Params, Progress, Result> {

	private ProgressDialog dialog = null;

	public AbsSADataProccessHandler(BaseActivity ctx, String url, ISessionHandler sessionHandler) {
		super();
		this.ctx = ctx;
		dialog = ctx.getProgressDialog();
		this.requestExecutor = new HttpRequestExecutor(url, sessionHandler);
	}

	private HttpRequestExecutor requestExecutor;

	protected BaseActivity ctx;

	public HttpRequestExecutor getRequestExecutor() {
		return requestExecutor;
	}

	public void onPreExecute() {
		if (dialog != null) {
			dialog.show();
		}
	}

	public abstract void onSuccess(Result result);

	public void onSuccessed() {
		release();
	}

	public void onProgressUpdate(Progress... progress) {
	}

	public void handlerError(OAInterfaceException e) {
		onError(e);
	}

	/**
	 * Final, so errors always dismiss the dialog before the activity sees them; a null ctx only
	 * skips reporting.
	 */
	public final void onError(OAInterfaceException e) {
		release();
		if (ctx != null) {
			ctx.handlerError(e);
		}
	}

	public void release() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	/**
	 * Aborting the in-flight post makes the executor drop the resulting exception instead of
	 * reporting it.
	 */
	public void onCanceled() {
		requestExecutor.canncelRequest();
		release();
	}

	public Context getContext() {
		return ctx;
	}

}
