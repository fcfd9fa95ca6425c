/*
 * Builds its whole layout in code: an editor on top and, below it, a row with a hidden "common
 * phrases" label on the left and a hidden counter on the right. A TextWatcher on the editor trims
 * any text beyond maxNumber, as measured by the overridable getTextLength, calls the over-limit
 * callback, and then redraws the counter as "count/max". setContentNumber supplies the limit and
 * both callbacks. Until it is called the limit is Integer.MAX_VALUE, so nothing is trimmed and the
 * counter text is never written. A touch-down on the editor notifies the touch callback without
 * consuming the event.
 */
package com.rentedex.mobile.android.model.base;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;

/**
 * 带字数统计的输入框：上面是输入框（et_custom_content），
 * 下面一行左边是"常用语"入口，右边是"已输入/上限"的字数
 */
public class M1EditText extends LinearLayout {

	/**
	 * 超出字数上限、点击常用语时的回调
	 */
	public interface InterfaceEt {
		public void editTextTodo();
	}

	/**
	 * 触摸输入框时的回调
	 */
	public interface InterfaceEtOnTouch {
		public void etTouch();
	}

	private EditText etContent;
	private TextView tvCommon;
	private TextView tvNumber;

	/**
	 * Integer.MAX_VALUE stands for "no limit": afterTextChanged never trims, and showNumber leaves
	 * the counter text unset.
	 */
	private int maxNumber = Integer.MAX_VALUE;
	private InterfaceEt overListener;
	private InterfaceEtOnTouch touchListener;

	public M1EditText(Context context) {
		super(context);
		init(context);
	}

	public M1EditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);

		LinearLayout llContent = new LinearLayout(context);
		llContent.setId(R.id.ll_m1et);
		llContent.setOrientation(VERTICAL);
		addView(llContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		etContent = new EditText(context);
		etContent.setId(R.id.et_custom_content);
		etContent.setGravity(Gravity.TOP | Gravity.LEFT);
		etContent.setMinLines(4);
		etContent.setBackgroundColor(Color.TRANSPARENT);
		etContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		llContent.addView(etContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout llBottom = new LinearLayout(context);
		llBottom.setOrientation(HORIZONTAL);
		llBottom.setGravity(Gravity.CENTER_VERTICAL);
		llContent.addView(llBottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		tvCommon = new TextView(context);
		tvCommon.setTextColor(Color.rgb(0x1f, 0x85, 0xec));
		tvCommon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvCommon.setVisibility(View.GONE);
		llBottom.addView(tvCommon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		tvNumber = new TextView(context);
		tvNumber.setTextColor(Color.GRAY);
		tvNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tvNumber.setGravity(Gravity.RIGHT);
		tvNumber.setVisibility(View.GONE);
		// A width of 0 with weight 1 makes the counter fill whatever width the common-phrases
		// label leaves, so its right gravity puts the count at the right edge of the row.
		llBottom.addView(tvNumber, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		etContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 超出上限时截掉多出的部分并提示
				if (getTextLength(s) > maxNumber) {
					// Steps the end back one character at a time until the prefix fits, so this
					// works for any getTextLength override, not only one unit per character. For
					// example, with a limit of 5 and "abcdefg", end goes 7, 6, 5 and "fg" is
					// deleted. The delete re-enters this watcher, and that second pass finds the
					// text within the limit and only refreshes the counter.
					int end = s.length();
					while (getTextLength(s.subSequence(0, end)) > maxNumber) {
						end--;
					}
					// Trimming always cuts from the end of the whole text, even when the overflow
					// came from an insertion in the middle.
					s.delete(end, s.length());
					if (overListener != null) {
						overListener.editTextTodo();
					}
				}
				showNumber();
			}
		});

		etContent.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN && touchListener != null) {
					touchListener.etTouch();
				}
				// Returning false lets the EditText still handle the touch itself (focus, cursor
				// placement, keyboard).
				return false;
			}
		});
	}

	private void showNumber() {
		// The counter is only written once a real limit has been set through setContentNumber.
		if (maxNumber != Integer.MAX_VALUE) {
			tvNumber.setText(getTextLength(etContent.getText()) + "/" + maxNumber);
		}
	}

	/**
	 * 字数：每个字符算1，子类可按自己的算法计数
	 */
	protected int getTextLength(CharSequence text) {
		// Both the trimming loop and the counter use this value, so an override changes what
		// counts as over the limit and what number is shown.
		return text.length();
	}

	/**
	 * 设置提示文字、字数上限及回调
	 * @param hint 提示文字
	 * @param maxNumber 字数上限
	 * @param showNumber 是否显示字数
	 * @param overListener 超出上限时回调
	 * @param touchListener 触摸输入框时回调（可为null）
	 */
	public void setContentNumber(String hint, int maxNumber, boolean showNumber, InterfaceEt overListener,
			InterfaceEtOnTouch touchListener) {
		// Setting a lower limit does not trim text that is already there. The counter below shows
		// the existing count against the new limit, and trimming happens on the next edit.
		this.maxNumber = maxNumber;
		this.overListener = overListener;
		this.touchListener = touchListener;
		etContent.setHint(hint);
		tvNumber.setVisibility(showNumber ? View.VISIBLE : View.GONE);
		showNumber();
	}

	/**
	 * 点击"常用语"时回调
	 */
	public void commonEvent(final InterfaceEt commonListener) {
		// Each call replaces the previous click listener. A null commonListener leaves clicks
		// doing nothing.
		tvCommon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (commonListener != null) {
					commonListener.editTextTodo();
				}
			}
		});
	}

	public void setCommonText(String text) {
		tvCommon.setText(text);
	}

	public void setCommonVisibility(int visibility) {
		tvCommon.setVisibility(visibility);
	}

	/**
	 * 设置字数的显示状态
	 */
	public void setContentVisible(int visibility) {
		tvNumber.setVisibility(visibility);
	}

	public void setHint(String hint) {
		etContent.setHint(hint);
	}

	public Editable getText() {
		return etContent.getText();
	}

	public void setText(String text) {
		etContent.setText(text);
		// The cursor is moved to the end so typing continues after the new text. The text still
		// passes through the watcher, so it is trimmed if it is over the limit.
		etContent.setSelection(etContent.getText().length());
	}

	/**
	 * 输入的文字
	 */
	public String getEtText() {
		return etContent.getText().toString();
	}

	/**
	 * 在光标处插入文字
	 */
	public void setEtText(String text) {
		if (text == null) {
			return;
		}
		// getSelectionStart returns -1 when the editor has no cursor, and the text is then
		// appended at the end. Inserted text passes through the watcher like typed text.
		int index = etContent.getSelectionStart();
		Editable editable = etContent.getText();
		if (index < 0 || index > editable.length()) {
			editable.append(text);
		} else {
			editable.insert(index, text);
		}
	}

	public EditText getEditText() {
		return etContent;
	}

	public void requestFocusToEditText() {
		etContent.requestFocus();
	}
}
