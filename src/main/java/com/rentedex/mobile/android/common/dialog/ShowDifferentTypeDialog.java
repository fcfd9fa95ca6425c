/*
 * Builds and shows simple alert dialogs for older screens. It adds a non-cancelable prompt type to
 * the shared dialog class and delegates list choices to its inherited helpers.
 */
package com.rentedex.mobile.android.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 旧版常用对话框，列表框沿用 model.common.dialog.ShowDifferentTypeDialog。
 * 旧版的提示框/确认框只在点"确定"时回调：类型1 提示框，类型2 确认框（"确定""取消"），类型3 不可取消的提示框
 */
public class ShowDifferentTypeDialog extends com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog {

	/** 只有"确定"、不能用返回键取消的提示框 **/
	public static final int C_iDialogType_PromptNotCancelable = 3;

	/**
	 * Creates and shows the dialog at once. The OK button always dismisses it before calling back
	 * with the clicked button id, and a null callBack is allowed.
	 */
	public static AlertDialog createDialogByType(Context context, int type, String title, String message,
			final DialogCallBack callBack) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// A null or empty title leaves the dialog without title text.
		if (title != null && !"".equals(title)) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (callBack != null) {
					callBack.dialogToDo(which);
				}
			}
		});
		if (type == C_iDialogType_Confirm) {
			// Cancel has no listener, so it just closes the dialog and the callback is not called.
			builder.setNegativeButton(android.R.string.cancel, null);
		}
		if (type == C_iDialogType_PromptNotCancelable) {
			builder.setCancelable(false);
		}
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/**
	 * 列表选择框，回调所选下标
	 */
	public static AlertDialog createSingleChoiceDialog(Context context, String title, String[] items, DialogCallBack callBack) {
		return createSingleItemDiloag(context, title, items, callBack);
	}

	/**
	 * 单选列表框，checkedItem 为当前选中项
	 */
	public static AlertDialog createSingleItemOne(Context context, String title, String[] items, int checkedItem,
			DialogCallBack callBack) {
		return createSingleItem(context, title, items, checkedItem, callBack);
	}
}
