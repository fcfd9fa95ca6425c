/*
 * Shows the news list as a standalone screen. The NewsFragment is built through
 * MultiVersionController's view info and the inherited viewGenerator and placed in the common
 * content frame. Before the commit, copyTypeExtras rewrites the board extras of this activity's
 * own intent into the names typeID and spaceType. onResume sets the bar title from p_Title each
 * time the screen returns. onRefresh forwards refresh request codes to the fragment.
 */
package com.rentedex.mobile.android.model.common.menu.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.publicinfo.news.NewsFragment;

/**
 * 门户快捷入口：新闻列表。p_typeID、p_Level 指定板块时转成列表读取的 typeID、spaceType。
 */
public class KNewListActivity extends ActionBarBaseActivity {
	private NewsFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("activity_common"));
		FragmentTransaction ftransaction = this.getSupportFragmentManager().beginTransaction();
		ViewInfo vi = MultiVersionController.getViewInfo(NewsFragment.class.getName(), null);
		if (viewGenerator == null) {
			finish();
			return;
		}
		fragment = (NewsFragment) viewGenerator.getView(vi);
		// Runs before the commit, so the copied extras are already on the intent when the fragment
		// is attached.
		copyTypeExtras();
		ftransaction.replace(R.id.fl_activity_content, fragment);
		ftransaction.commit();
		m1Bar = getM1Bar();
		ImageView ivReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
		ivReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 板块参数转成列表页读取的参数名
	 */
	private void copyTypeExtras() {
		if (getIntent().hasExtra("p_typeID")) {
			// putExtra changes this activity's intent in place. Example: p_typeID 42 without
			// p_Level gives typeID 42 and spaceType 3. When p_typeID is absent, nothing is copied.
			getIntent().putExtra("typeID", getIntent().getLongExtra("p_typeID", 0));
			getIntent().putExtra("spaceType", getIntent().getIntExtra("p_Level", 3));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume; without p_Title the header keeps whatever text it already has.
		String title = getIntent().getStringExtra("p_Title");
		if (title != null) {
			getM1Bar().setHeadTextViewContent(title);
		}
	}

	@Override
	public void onRefresh(int requestCode) {
		// The null check covers an onCreate that finished early without building the fragment.
		super.onRefresh(requestCode);
		if (fragment != null) {
			fragment.resultRefesh(requestCode);
		}
	}
}
