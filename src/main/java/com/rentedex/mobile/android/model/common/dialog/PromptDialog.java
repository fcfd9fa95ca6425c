/*
 * Builds a centered message dialog from the shared wait layout, with its progress bar hidden, a
 * dialog background and black text. Callers chain setters on the returned dialog to fill in the
 * text and show one or two buttons. Each button forwards its clicks to a
 * DialogInterface.OnClickListener along with this dialog and a button index.
 */
package com.rentedex.mobile.android.model.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentedex.mobile.android.R;

public class PromptDialog extends BaseDialog {

	public PromptDialog(Context context) {
		super(context);

		setContentView(R.layout.dialog_wait);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
		// The progress bar may be absent from the layout, so it is hidden only if it is found.
		ProgressBar pbProgressBar =(ProgressBar) findViewById(R.id.pb_waitdialog_pro);

		if (null != pbProgressBar) {
			pbProgressBar.setVisibility(View.GONE);
		}
		findViewById(R.id.ll_dialog_content).setBackgroundResource(R.drawable.dialog_backgrod);
		TextView tvContent =  (TextView) findViewById(R.id.tv_waitdialog_context);
		tvContent.setTextColor(getContext().getResources().getColor(R.color.black));

	}


	/**
	 * 设置取消按钮与对应事件
	 * @param l
	 * @param btnName
	 * @return
	 */
	public PromptDialog setCancelBtn(final DialogInterface.OnClickListener l, String btnName) {
		// With a null listener the button keeps its layout label and visibility. With a listener,
		// a click reports index 0 and does not dismiss the dialog itself.
		Button btnCancel = (Button) findViewById(R.id.btn_waitdialog_cancel);
		if (null != btnCancel) {
			if (null != l) {
				btnCancel.setText(btnName);
				btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        l.onClick(PromptDialog.this, 0);
                    }
                });
				btnCancel.setVisibility(View.VISIBLE);
			}
		}
		return this;
	}
	/**
	 * 设置确认与取消按钮与对应事件
	 * @param l	按钮事件
	 * @return
	 */
	public PromptDialog setSureAndCancel(final DialogInterface.OnClickListener l) {
		// Both buttons must exist and the listener must be non-null, or nothing changes. Sure
		// reports index 0 and cancel reports index 1, unlike setCancelBtn, where cancel reports 0.
		Button btnSure = (Button) findViewById(R.id.btn_waitdialog_sure);
		Button btnCancel = (Button) findViewById(R.id.btn_waitdialog_cancel);
		if (null != btnSure && null != btnCancel) {
			if (null != l) {
				btnSure.setText(getContext().getString(R.string.common_sure));
				btnCancel.setText(getContext().getString(R.string.common_cancel));
				btnSure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						l.onClick(PromptDialog.this, 0);
					}
				});
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						l.onClick(PromptDialog.this, 1);
					}
				});
				btnSure.setVisibility(View.VISIBLE);
				btnCancel.setVisibility(View.VISIBLE);
			}
		}
		return this;
	}
    /**
     * 设置进度条文字内容
     */
    public PromptDialog setContext(String context) {
        // A null text leaves the current text in place.
        TextView tvContext = (TextView) findViewById(R.id.tv_waitdialog_context);
        if (null != tvContext && null != context) {
            tvContext.setText(context);
        }
        return this;
    }
}
