/*
 * Builds a centered progress dialog from the shared wait layout that does not close when touched
 * outside. setCancelBtn restyles the dialog and can show a cancel button wired to a listener.
 * setContext sets the message, and setCancelGone hides the button again.
 */
package com.rentedex.mobile.android.model.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentedex.mobile.android.R;

public class WaitDialog extends BaseDialog {

	public WaitDialog(Context context) {
		super(context);


		setContentView(R.layout.dialog_wait);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
		setCanceledOnTouchOutside(false);
	}
	/**
	 * 设置取消按钮与对应事件
	 * @param l
	 * @return
	 */
	public WaitDialog setCancelBtn(final DialogInterface.OnClickListener l, String btnName) {

        // The progress drawable, the background and the black text are applied on each call, even
        // when the listener is null and the button is left alone.
        ProgressBar pbProgressBar =(ProgressBar) findViewById(R.id.pb_waitdialog_pro);
        Resources res =getContext().getResources();
        Drawable drawable =res.getDrawable(R.drawable.progress_default);
        pbProgressBar.setIndeterminateDrawable(drawable);

        findViewById(R.id.ll_dialog_content).setBackgroundResource(R.drawable.dialog_backgrod);
        TextView tvContent =  (TextView) findViewById(R.id.tv_waitdialog_context);
        tvContent.setTextColor(getContext().getResources().getColor(R.color.black));

		// A click reports index 0 to the listener and does not dismiss the dialog itself.
		Button btnCancel = (Button) findViewById(R.id.btn_waitdialog_cancel);
		if (null != btnCancel) {
			if (null != l) {
				btnCancel.setText(btnName);
				btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        l.onClick(WaitDialog.this, 0);
                    }
                });
				btnCancel.setVisibility(View.VISIBLE);
			}
		}
		return this;
	}
	/**
	 * 设置进度条文字内容
	 */
	public WaitDialog setContext(String context) {
		TextView tvContext = (TextView) findViewById(R.id.tv_waitdialog_context);
		// Null text keeps the current message.
		if (null != tvContext && null != context) {
			tvContext.setText(context);
		}
		return this;
	}

	/**
	 * 设置dialog取消按钮不显示
	 */
	public void setCancelGone() {
		// Hides the button whether or not setCancelBtn showed it.
		Button btnCancel = (Button) findViewById(R.id.btn_waitdialog_cancel);
		btnCancel.setVisibility(View.GONE);
	}

}
