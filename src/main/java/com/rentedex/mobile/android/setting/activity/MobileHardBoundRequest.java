/*
 * Asks the user to confirm a request to bind this device to their account, then sends it and
 * reports the outcome in a dialog. When the user picks send, requestBound calls
 * SAAuthorizationService.applyIMEIBind with the user name, an identifier from getPhoneIMEI and a
 * label built from the user name, manufacturer and model. The handler's onSuccess passes the
 * returned integer code to setDialogView, which chooses the dialog text. alreadyBound separately
 * shows a failure dialog with text supplied by the caller.
 */
package com.rentedex.mobile.android.setting.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.service.SAAuthorizationService;

/*
@brief 硬件绑定申请
*/

public class MobileHardBoundRequest {

	/**
	 * Filled in only when the user confirms sending, so it stays null until the first
	 * confirmation.
	 */
	private SAAuthorizationService authorizationService = null;
	private ProgressDialog pDialog = null;
	
	/* 申请绑定 */
	public void requestBound(final SABaseActivity activity,
			final String userName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// 设置提示框标题
		builder.setTitle(activity.getString(R.string.login_sendBoundRequest));
		// 设置提示框说明内容
		builder.setMessage(activity.getString(R.string.login_sureSend));
		// 设置确认按钮
		builder.setPositiveButton(activity.getString(R.string.common_send),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						authorizationService = SAAuthorizationService
								.getInstance();
						// The third argument joins the user name with Build.MANUFACTURER and
						// Build.MODEL using hyphens; for example, user "u1" on a device made by
						// "Vendor" with model "X1" gives "u1-Vendor-X1".
						authorizationService
								.applyIMEIBind(
										userName,
										getPhoneIMEI(activity),
										userName + "-" + Build.MANUFACTURER
												+ "-" + Build.MODEL,
										new AbsSADataProccessHandler<Void, Void, Integer>(
												activity, activity.getBizURL(),
												activity.getSessionHandler()) {
											@Override
											public void onSuccess(
													final Integer data) {
												// The returned code is auto-unboxed to the int
												// parameter here, so a null Integer would throw at
												// this point.
												setDialogView(activity, data);
											}
										});
					}

				});
		// 设置取消按钮
		builder.setNegativeButton(activity.getString(R.string.common_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
					}
				});
		// 生产notice
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void setDialogView(final SABaseActivity activity, 
			final int result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		AlertDialog dialog = builder.create();
		// Codes 1 and 2 share the success title and differ only in their message, and code 3 uses
		// the failure strings. Any other code leaves the dialog with no title or message, showing
		// only the OK button.
		switch (result) {
		case 1:
			dialog.setTitle(activity.getString(R.string.login_sendSuccess));
			dialog.setMessage(activity.getString(R.string.login_contactManager));
			break;
		case 2:
			dialog.setTitle(activity.getString(R.string.login_sendSuccess));
			// The string comparison is written constant first, so a null server type simply picks
			// the A8 message.
			if ("A6".equals(activity.getServerType())) {
				dialog.setMessage(activity.getString(R.string.login_logOnPC_A6));
			} else {
				dialog.setMessage(activity.getString(R.string.login_logOnPC_A8));
			}
			break;
		case 3:
			dialog.setTitle(activity.getString(R.string.login_sendFail));
			dialog.setMessage(activity.getString(R.string.login_tryAgain));
			break;
		}
		// 设置确定按钮
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,
				activity.getString(R.string.common_ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
					}
				});

		// 生产notice
		dialog.show();
	}

	/* 显示等待框 */
	private void showProgressDialog(final SABaseActivity activity) {
		pDialog = new ProgressDialog(activity);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setMessage(activity.getString(R.string.login_requestSending));
		pDialog.show();
	}

	/* 获取IMEI号 */
	private String getPhoneIMEI(final SABaseActivity activity) {
		TelephonyManager teleManager = (TelephonyManager) activity
				.getApplicationContext().getSystemService(
						Context.TELEPHONY_SERVICE);
		String imei = null;
		try {
			// getDeviceId throws SecurityException when the app lacks the phone-state permission;
			// the exception is printed, and the null is left for the fallback below.
			imei = teleManager.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (imei == null) {
			// Falls back to the Settings.Secure ANDROID_ID when the telephony ID is unavailable,
			// so the request still carries some device identifier.
			imei = Settings.Secure.getString(activity.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return imei;
	}

	// 终端已经申请绑定
	public void alreadyBound(final SABaseActivity activity,
			final String content) {
		// Uses the same single-OK-button dialog as setDialogView, but the message is whatever text
		// the caller passes in.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		AlertDialog dialog = builder.create();
		dialog.setTitle(activity.getString(R.string.login_failed));
		dialog.setMessage(content);

		// 设置确定按钮
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,
				activity.getString(R.string.common_ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
					}
				});
		// 生产notice
		dialog.show();
	}
}
