/*
 * Shows a full-screen popup menu for an attachment with three buttons: view, save and cancel. View
 * opens the attachment at once through the handler that AttDocManager returns for it. Save first
 * asks for confirmation in a dialog and then opens it through the same handler. The two paths
 * differ only in the string they pass as the second argument to showContent. Every button
 * dismisses the popup before it does anything else.
 */
package com.rentedex.mobile.android.model.common.utils;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocInterface;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocManager;
import com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog;

public class AttUeUtils {

	public static void popWindow4Att(final BaseActivity baseActivity,
			View view, final MAttachment templateItem, final int from) {
		// 利用layoutInflater获得View
		LayoutInflater inflater = (LayoutInflater) baseActivity
				.getSystemService(baseActivity.LAYOUT_INFLATER_SERVICE);

		// The layout is inflated with no parent, so its root layout params are not applied; the
		// popup size is set explicitly further down.
		View mainview = inflater.inflate(R.layout.popup_window_menu, null);

		final PopupWindow pw = new PopupWindow(mainview);

		final LinearLayout ll = (LinearLayout) mainview
				.findViewById(R.id.ll_menu);

		Animation annimation = AnimationUtils.loadAnimation(baseActivity,
				R.anim.header_icon_menu_push_bottom_in);
		// The menu container becomes visible only when the slide-in animation starts, so it
		// appears together with the motion.
		annimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				ll.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		ll.setAnimation(annimation);

		// Fill-parent width and height make the popup cover the whole window, so the view passed
		// in only serves as the anchor for showAtLocation.
		pw.setWidth(LayoutParams.FILL_PARENT);
		pw.setHeight(LayoutParams.FILL_PARENT);

		pw.setFocusable(true);

		// 为了实现点击PopupWindow以外区域，PopupWindow消失的功能，必须给PopupWindow设置一个背景色。
		// 必须设置，否则点击外边不会消失。
		pw.setBackgroundDrawable(new ColorDrawable());
		// The listeners are attached after the popup is shown; they are still in place before any
		// click can arrive on the UI thread.
		pw.showAtLocation(view, Gravity.TOP, 0, 0);

		Button btn_local_picture = (Button) mainview
				.findViewById(R.id.btn_local_picture);
		// The local-picture and take-photo buttons from the shared menu layout are relabelled here
		// as view and save.
		btn_local_picture.setText(baseActivity
				.getString(R.string.common_process_att_check));
		Button btn_take_photo = (Button) mainview
				.findViewById(R.id.btn_take_photo);
		btn_take_photo.setText(baseActivity.getString(R.string.coll_new_save));
		Button btn_cancel = (Button) mainview.findViewById(R.id.btn_cancel);

		/** 查看 **/
		btn_local_picture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pw.dismiss();
				AttDocInterface att = AttDocManager
						.getManager(templateItem);
				// The view path passes "-1" here, while the confirmed save path passes "100"; the
				// same attachment and from value are forwarded unchanged.
				att.showContent(baseActivity, "-1",
						templateItem, from);
			}

		});
		/** 保存 **/
		btn_take_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				pw.dismiss();
				// Saving does not act directly; it goes through the confirmation dialog in
				// saveQuery.
				saveQuery(baseActivity, templateItem, from);
			}
		});
		/** 取消按钮 **/
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pw.dismiss();
			}
		});
	}

	/**
	 * Builds a confirm dialog with an empty title and the save-query text as its message. Only
	 * BUTTON_POSITIVE reaches showContent with "100"; any other button value falls through to
	 * default and does nothing.
	 */
	private static void saveQuery(final BaseActivity baseActivity,
			final MAttachment templateItem, final int from) {
		ShowDifferentTypeDialog.createDialogByType(
				baseActivity,
				ShowDifferentTypeDialog.C_iDialogType_Confirm,
				"",
				baseActivity
						.getString(R.string.offline_att_save_query),
				new ShowDifferentTypeDialog.DialogCallBack() {
					@Override
					public void dialogToDo(int whichButton) {
						switch (whichButton) {
						case DialogInterface.BUTTON_POSITIVE:
							AttDocInterface att = AttDocManager
									.getManager(templateItem);
							att.showContent(baseActivity, "100",
									templateItem, from);
							break;
						default:
							break;
						}
					}
				});

	}
}
