/*
 * Builds a centred dialog in code from a fixed set of views: title, message, an optional password
 * field, a divider and a two-button row. build() creates all of these once. The setters then only
 * fill in text and make a part visible, so builder() or builderPrompt() must be called before any
 * setter or show(). In prompt mode the caller's positive listener reads getEditTextMessage(). It
 * then either calls dismiss() or calls resetEditTextMessage() to ask again.
 */
package com.rentedex.mobile.android.model.gesture.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 居中的提示对话框: 标题、内容、确定/取消两个按钮.
 * builder() 为普通提示框; builderPrompt() 带一个密码输入框, 确定按钮(setPositiveButtonForPromt)
 * 不自动关闭, 由调用方校验输入后关闭.
 * 用法: new AlertDialog(context).builder().setTitle(..).setMsg(..).setPositiveButton(..).show();
 */
public class AlertDialog {

	/**
	 * Text colour shared by both buttons.
	 */
	private static final int C_iColor_Button = Color.rgb(3, 123, 255);

	private Context context;
	private Dialog dialog;
	private TextView txtTitle;
	private TextView txtMsg;
	/**
	 * Created only by builderPrompt(); it stays null after builder(), and the two input accessors
	 * check for that.
	 */
	private EditText etPrompt;
	private Button btnNeg;
	private Button btnPos;
	private float density;

	public AlertDialog(Context context) {
		this.context = context;
		this.density = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 普通提示框
	 */
	public AlertDialog builder() {
		build(false);
		return this;
	}

	/**
	 * 带密码输入框的提示框
	 */
	public AlertDialog builderPrompt() {
		build(true);
		return this;
	}

	private void build(boolean prompt) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(8 * density);
		root.setBackgroundDrawable(bg);
		// 16 dp of padding, which is 48 px at density 3.
		int pad = dp(16);

		txtTitle = new TextView(context);
		txtTitle.setTextSize(18);
		txtTitle.setTextColor(Color.BLACK);
		txtTitle.setGravity(Gravity.CENTER);
		txtTitle.setPadding(pad, pad, pad, 0);
		txtTitle.setVisibility(View.GONE);
		root.addView(txtTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		txtMsg = new TextView(context);
		txtMsg.setTextSize(15);
		txtMsg.setTextColor(Color.DKGRAY);
		txtMsg.setGravity(Gravity.CENTER);
		txtMsg.setPadding(pad, pad, pad, pad);
		txtMsg.setVisibility(View.GONE);
		root.addView(txtMsg, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// The password field sits between the message and the divider, with 16 dp margins on every
		// side.
		if (prompt) {
			etPrompt = new EditText(context);
			etPrompt.setSingleLine(true);
			etPrompt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(pad, pad, pad, pad);
			root.addView(etPrompt, lp);
		}

		View line = new View(context);
		line.setBackgroundColor(Color.rgb(220, 220, 220));
		root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		btnNeg = createButton();
		btnPos = createButton();
		btnPos.getPaint().setFakeBoldText(true);
		// Both buttons get width 0 and weight 1, so the visible ones split the row equally. A GONE
		// button takes no space, so a single shown button fills the whole row.
		buttons.addView(btnNeg, new LinearLayout.LayoutParams(0, dp(44), 1));
		buttons.addView(btnPos, new LinearLayout.LayoutParams(0, dp(44), 1));
		root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// The width is 85% of the screen width, truncated: 1080 px gives 918 px. The height
			// wraps the content.
			window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	private Button createButton() {
		Button button = new Button(context);
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setTextColor(C_iColor_Button);
		button.setTextSize(16);
		button.setVisibility(View.GONE);
		return button;
	}

	private int dp(int value) {
		return (int) (value * density + 0.5f);
	}

	public AlertDialog setTitle(String title) {
		// Null or empty text hides the title, so the message then sits at the top.
		txtTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		txtTitle.setText(title);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txtMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
		txtMsg.setText(msg);
		return this;
	}

	/**
	 * 内容的对齐方式, 如 Gravity.LEFT
	 */
	public AlertDialog setGravity(int gravity) {
		txtMsg.setGravity(gravity);
		return this;
	}

	/**
	 * 能否用返回键关闭
	 */
	public AlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	/**
	 * 确定按钮, 点击后关闭对话框
	 */
	public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		btnPos.setVisibility(View.VISIBLE);
		btnPos.setText(text);
		// Each call replaces the previous click handler; the caller's listener runs first, then
		// the dialog closes.
		btnPos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dismiss();
			}
		});
		return this;
	}

	/**
	 * 输入框的确定按钮, 点击后不关闭对话框
	 */
	public AlertDialog setPositiveButtonForPromt(String text, final View.OnClickListener listener) {
		btnPos.setVisibility(View.VISIBLE);
		btnPos.setText(text);
		// The caller's listener must call dismiss() itself once the input is accepted.
		btnPos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		return this;
	}

	/**
	 * 取消按钮, 点击后关闭对话框
	 */
	public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		btnNeg.setVisibility(View.VISIBLE);
		btnNeg.setText(text);
		btnNeg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dismiss();
			}
		});
		return this;
	}

	/**
	 * 输入框中的内容
	 */
	public String getEditTextMessage() {
		// Returns an empty string for a dialog built with builder(), since no input field exists.
		return etPrompt == null ? "" : etPrompt.getText().toString();
	}

	/**
	 * 清空输入框, 并以 hint 提示重新输入
	 */
	public void resetEditTextMessage(String hint) {
		// Does nothing outside prompt mode; otherwise it clears the typed text and shows the hint
		// in its place.
		if (etPrompt != null) {
			etPrompt.setText("");
			etPrompt.setHint(hint);
		}
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		// The guard makes dismissing a dialog that was never built, or is already closed, do
		// nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
