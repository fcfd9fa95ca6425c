/*
 * Reuses the parent section list as the news home screen. After the parent builds the view, it
 * titles the host's action bar and turns its right bar button into a search button. Tapping it
 * starts NewsSearchActivity with the host intent's spaceType and typeID extras, which become 3 and
 * 0 when the extras are absent.
 */
package com.rentedex.mobile.android.model.publicinfo.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;

/**
 * 新闻模块首页（应用列表进入）：全部新闻的列表，右上角为新闻搜索。The list is the section list
 * with the default space type 3 and type 0 (all types).
 */
public class NewsFragment extends NewSectionFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// The reference is final so the click listener can use it. The cast requires the host to
		// be an ActionBarBaseActivity, or it throws ClassCastException.
		final ActionBarBaseActivity activity = (ActionBarBaseActivity) getActivity();
		ActionBarBaseActivity.M1ActionBar m1Bar = activity.getM1Bar();
		m1Bar.setHeadTextViewContent(getString(R.string.Menu_News));
		View vSearch = m1Bar.getRightBarButton();
		vSearch.setVisibility(View.VISIBLE);
		vSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, NewsSearchActivity.class);
				intent.putExtra("spaceType", activity.getIntent().getIntExtra("spaceType", 3));
				intent.putExtra("typeID", activity.getIntent().getLongExtra("typeID", 0));
				activity.startActivity(intent);
			}
		});
		return v;
	}
}
