/*
 * Shows the full text of a sign-in remark passed in the launch Intent. onCreate clears the action
 * bar, adds a back button that finishes the activity, and builds the content in code as a padded
 * black TextView inside a white ScrollView.
 */
package com.rentedex.mobile.android.model.lbs;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;

/**
 * 查看签到的备注全文，备注由启动参数 commmentkey 带入
 */
public class LBSCommentActivity extends ActionBarBaseActivity {

	/**
	 * Callers must put the remark under this exact constant; any other key leaves the text empty.
	 */
	public static final String C_sLBSCommentKey = "commmentkey";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		M1ActionBar m1Bar = getM1Bar();
		m1Bar.cleanAllView();
		m1Bar.showNavigation(false);
		m1Bar.setHeadTextViewContent(getString(R.string.lbs_remark));
		ImageView ivReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
		ivReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 15dp converted to pixels for the current screen density, e.g. 45 px at density 3.0.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources()
				.getDisplayMetrics());
		TextView tvComment = new TextView(this);
		tvComment.setPadding(padding, padding, padding, padding);
		tvComment.setTextColor(Color.BLACK);
		tvComment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		String comment = getIntent().getStringExtra(C_sLBSCommentKey);
		// A missing extra gives null, which is shown as empty text.
		tvComment.setText(comment == null ? "" : comment);
		ScrollView scrollView = new ScrollView(this);
		scrollView.setBackgroundColor(Color.WHITE);
		scrollView.addView(tvComment);
		setContentView(scrollView);
	}
}
