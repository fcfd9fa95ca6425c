/*
 * Base callback for an asynchronous business task: the lifecycle hooks do nothing unless
 * overridden, subclasses must implement sucess, and error turns an M1Exception into a broadcast
 * sent through the stored Context.
 */
package com.rentedex.m1.multiversion.biz;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;

import com.rentedex.m1.base.error.M1Exception;

public abstract class BizExecuteListener<T> {

	private Context activity;

	public BizExecuteListener(Context activity) {
		this.activity = activity;
	}

	public void onPreExecute() {
	}

	public void onProgressUpdate(Integer values) {
	}

	public void onCancelled() {
	}

	public abstract void sucess(T t);

	public void onPostExecute() {

	}

	public void error(M1Exception e) {
		// Passes a null tag, so the notification broadcast carries a null "tag" extra.
		this.error(e, null);
	}

	/**
	 * Does nothing when the Context is null; only error types 1 and 2 copy the exception message,
	 * and any other type sends an empty content string.
	 */
	public void error(M1Exception e, String tag) {
		if (activity != null) {
			String error = "";

			switch (e.getErrorType()) {
			case 1:
				error = e.getMessage();
				break;
			case 2:
				error = e.getMessage();
				break;
			}
			if (e.getDetails() != null) {
				Log.e("error", e.getDetails());
			}

			// Code "10000" goes to a separate broadcast action with the raw message and type 2,
			// without the HTML stripping below.
			if ("10000".equals(e.getCode())) {
				Intent intent = new Intent();
				intent.setAction("com.rentedex.mobile.android.model.base.broad.CanceledBroadReciever");
				intent.putExtra("content", error);
				intent.putExtra("type", 2);
				activity.sendBroadcast(intent);
			} else {
				Intent intent = new Intent();
				intent.setAction("com.rentedex.mobile.notifacation");
				if (error != null && !"".equals(error)) {
					// Html.fromHtml parses the markup and toString drops the formatting, so
					// "<b>Fail</b>" becomes "Fail".
					error = Html.fromHtml(error).toString();
				} else {
					error = "";
				}
				intent.putExtra("tag", tag);
				intent.putExtra("content", error);
				activity.sendBroadcast(intent);
			}
		}
	}

}
