/*
 * Replaces the height spec in onMeasure so the grid reports the height of all its rows to a
 * scrolling parent, not a height limited to the space it is given.
 */
package com.rentedex.mobile.android.model.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ScrollView中的GridView：按全部内容的高度测量，不自己滚动
 */
public class M1GridView extends GridView {

	public M1GridView(Context context) {
		super(context);
	}

	public M1GridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public M1GridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size makes GridView measure every row. The value is shifted
		// right by 2 to keep clear of the two bits MeasureSpec uses for the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
