/*
 * Lays out the widget's actions as a horizontally scrolling row of icon-over-title cells. Each
 * cell reports its index back through onQuickActionClicked.
 */
package com.rentedex.mobile.android.model.common.attachment.quickbar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 横向排列的快捷操作栏
 */
public class QuickActionBar extends QuickActionWidget {

	private LinearLayout mRack;

	public QuickActionBar(Context context) {
		super(context);
		// The scroll view wraps the row so that more actions than fit the width can be scrolled
		// sideways.
		HorizontalScrollView scrollView = new HorizontalScrollView(context);
		scrollView.setBackgroundColor(Color.WHITE);
		mRack = new LinearLayout(context);
		mRack.setOrientation(LinearLayout.HORIZONTAL);
		scrollView.addView(mRack);
		setContentView(scrollView);
	}

	/**
	 * Converts dp to whole pixels; at density 2.0, dp(40) gives 80.
	 */
	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getContext().getResources().getDisplayMetrics());
	}

	@Override
	protected void populateQuickActions(List<QuickAction> quickActions) {
		// Clears earlier cells so that repopulating after new actions are added does not show
		// duplicates.
		mRack.removeAllViews();
		for (int i = 0; i < quickActions.size(); i++) {
			QuickAction action = quickActions.get(i);
			LinearLayout item = new LinearLayout(getContext());
			item.setOrientation(LinearLayout.VERTICAL);
			item.setGravity(Gravity.CENTER);
			item.setPadding(dp(10), dp(8), dp(10), dp(8));
			ImageView icon = new ImageView(getContext());
			icon.setImageDrawable(action.mDrawable);
			item.addView(icon, new LinearLayout.LayoutParams(dp(40), dp(40)));
			TextView title = new TextView(getContext());
			title.setText(action.mTitle);
			title.setTextColor(Color.DKGRAY);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			item.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// The index is captured per cell, so the listener reports the position of the cell
			// that was tapped.
			final int position = i;
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onQuickActionClicked(position);
				}
			});
			mRack.addView(item);
		}
	}
}
