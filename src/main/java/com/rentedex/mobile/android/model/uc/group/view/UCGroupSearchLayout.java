/*
 * Builds a vertical search panel in code, with a single-line keyword box on top and a result list
 * below that fills the remaining height. Every text change and every editor action run the same
 * search step. That step trims the keyword, hides the list while the keyword is empty, and
 * otherwise shows the list and passes the keyword to the listener set by setSearchLayout. The
 * caller fills the list through getRefreshListLayout.
 */
package com.rentedex.mobile.android.model.uc.group.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;

/**
 * 群搜索：上面是关键字输入框，下面是结果列表；输入变化或按下搜索键时回调关键字
 */
public class UCGroupSearchLayout extends LinearLayout {

	/**
	 * 搜索回调
	 */
	public interface OnUCGroupSearchListener {
		/**
		 * Called with the trimmed, non-empty keyword on each edit or search key press.
		 */
		public void success(String keyWord);
	}

	private EditText etKeyword;
	private RefreshListLayout listLayout;
	private OnUCGroupSearchListener listener;

	public UCGroupSearchLayout(Context context) {
		super(context);
		init(context);
	}

	public UCGroupSearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		// 8 dp converted to pixels for the screen density, e.g. 16 px at density 2.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
				.getDisplayMetrics());
		etKeyword = new EditText(context);
		etKeyword.setSingleLine(true);
		etKeyword.setHint(R.string.uc_search_group);
		etKeyword.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		etKeyword.setBackgroundColor(Color.WHITE);
		etKeyword.setPadding(padding, padding, padding, padding);
		addView(etKeyword, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		listLayout = new RefreshListLayout(context);
		listLayout.setIsHasRefresh(false);
		listLayout.setIsHasGetMore(false);
		listLayout.setVisibility(View.GONE);
		// Height 0 with weight 1 makes the list take all the space left under the box.
		addView(listLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		etKeyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				search();
			}
		});
		etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true consumes every editor action, not only the search key.
				search();
				return true;
			}
		});
	}

	private void search() {
		String keyWord = etKeyword.getText().toString().trim();
		// Whitespace-only input counts as empty, so "  " hides the list and fires no callback.
		listLayout.setVisibility(keyWord.length() == 0 ? View.GONE : View.VISIBLE);
		if (listener != null && keyWord.length() > 0) {
			listener.success(keyWord);
		}
	}

	/**
	 * 打开搜索：清空关键字并设置回调
	 */
	public void setSearchLayout(OnUCGroupSearchListener listener) {
		this.listener = listener;
		// Clearing the text goes through the text watcher, which hides the list without calling
		// the listener.
		etKeyword.setText("");
		etKeyword.requestFocus();
	}

	public EditText getEditText() {
		return etKeyword;
	}

	public RefreshListLayout getRefreshListLayout() {
		return listLayout;
	}
}
