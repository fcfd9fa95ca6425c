/*
 * Builds, shows and returns Android AlertDialogs: a message box with OK only or OK and Cancel, a
 * plain item list and a single-choice list. Every variant skips the title when it is null or
 * empty. Each button or item click goes through one shared listener that dismisses the dialog
 * first and then passes the click's which value to the optional DialogCallBack.
 */
package com.rentedex.mobile.android.model.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 常用对话框：提示框、确认框和列表选择框。
 */
public class ShowDifferentTypeDialog {

	/** 只有"确定"的提示框 */
	public static final int C_iDialogType_Prompt = 1;
	/** "确定""取消"的确认框 */
	public static final int C_iDialogType_Confirm = 2;

	/**
	 * 对话框的按钮或列表项被点击。确认框传DialogInterface.BUTTON_POSITIVE或BUTTON_NEGATIVE，列表框传所选下标。
	 */
	public interface DialogCallBack {
		public void dialogToDo(int whichButton);
	}

	/**
	 * Wraps a callback so every click closes the dialog before the callback runs; with a null
	 * callback the click only closes it.
	 */
	private static DialogInterface.OnClickListener toListener(final DialogCallBack callBack) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (callBack != null) {
					callBack.dialogToDo(which);
				}
			}
		};
	}

	/**
	 * 按类型显示提示框（1）或确认框（2）；标题为空时不显示标题
	 */
	public static AlertDialog createDialogByType(Context context, int type, String title, String message,
			DialogCallBack callBack) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null && !"".equals(title)) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, toListener(callBack));
		// Any type other than 1 gets a Cancel button, so an unknown type such as 3 behaves like
		// the confirm box; both buttons share one callback, told apart by BUTTON_POSITIVE or
		// BUTTON_NEGATIVE.
		if (type != C_iDialogType_Prompt) {
			builder.setNegativeButton(android.R.string.cancel, toListener(callBack));
		}
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/**
	 * 带标题的列表选择框
	 */
	public static AlertDialog createSingleItemDiloag(Context context, String title, String[] items,
			DialogCallBack callBack) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null && !"".equals(title)) {
			builder.setTitle(title);
		}
		builder.setItems(items, toListener(callBack));
		AlertDialog dialog = builder.create();
		// Touching outside closes the list as a cancel, so the callback is not called and no index
		// is reported.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}

	/**
	 * 不带标题的列表选择框
	 */
	public static AlertDialog createSingleItemDiloagNoTitle(Context context, String[] items, DialogCallBack callBack) {
		return createSingleItemDiloag(context, null, items, callBack);
	}

	/**
	 * 单选列表框，checkedItem为当前选中项
	 */
	public static AlertDialog createSingleItem(Context context, String title, String[] items, int checkedItem,
			DialogCallBack callBack) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null && !"".equals(title)) {
			builder.setTitle(title);
		}
		// The listener fires on each tap and dismisses the dialog, so one tap both picks and
		// closes; a checkedItem of -1 leaves no row marked.
		builder.setSingleChoiceItems(items, checkedItem, toListener(callBack));
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}
}
