/*
 * LinearLayout whose first child, when clicked, shows or hides all the other children. It starts
 * in the open state.
 */
package com.almetix.iappoffice.handwrite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 可收起的侧边面板：第一个子视图为把手，点击把手显示或收起其余子视图（内容）
 */
public class SlidingDrawerPanel extends LinearLayout {

	private boolean opened = true;

	public SlidingDrawerPanel(Context context) {
		super(context);
	}

	public SlidingDrawerPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The listener is attached after inflation; an empty layout gets none. Children added
		// later in code are affected from the next toggle on.
		if (getChildCount() > 0) {
			getChildAt(0).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setOpened(!opened);
				}
			});
		}
	}

	private void setOpened(boolean opened) {
		this.opened = opened;
		for (int i = 1; i < getChildCount(); i++) {
			// GONE rather than INVISIBLE, so hidden content gives up its space in the layout.
			getChildAt(i).setVisibility(opened ? View.VISIBLE : View.GONE);
		}
	}
}
