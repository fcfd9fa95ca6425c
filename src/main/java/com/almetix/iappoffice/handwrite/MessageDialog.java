/*
 * Shows the dialoginfo layout as a system-alert dialog that outside touches cannot dismiss, using
 * the processDialog theme where the themed Builder exists. dismiss() closes it.
 */
package com.almetix.iappoffice.handwrite;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.almetix.iappoffice.R;

public class MessageDialog {
	private Context mContext;
	private AlertDialog mDialog;

	public MessageDialog(Context context) {
		this.mContext = context;
	}

	@SuppressLint("NewApi")
	public void showDialog() {
		AlertDialog.Builder builder;
		try {
			builder = new AlertDialog.Builder(mContext,
					R.style.processDialog);
		} catch (NoSuchMethodError e) {
			builder = new AlertDialog.Builder(mContext);
		}

		View dialoglayout = LayoutInflater.from(mContext).inflate(
				R.layout.dialoginfo, null);

		mDialog = builder.create();
		mDialog.setView(dialoglayout, 0, 0, 0, 0);
		mDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

		mDialog.show();
		mDialog.setCanceledOnTouchOutside(false);
	}

	public void dismiss() {
		// mDialog stays null until showDialog runs, so dismissing earlier does nothing.
		if (null != mDialog)
			mDialog.dismiss();
	}
}
