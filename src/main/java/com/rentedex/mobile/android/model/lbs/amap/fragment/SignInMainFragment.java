/*
 * Builds the sign-in home screen in code: a row of three equal-width tab labels above a
 * FrameLayout content area, with one child fragment per tab. onCreateView creates the views, the
 * three tab fragments and the action bar buttons, then opens the first tab. Later tab clicks go
 * through onClick to showTab, which swaps the child fragment, recolors the labels, shows the
 * search button only on the @-me tab and records currentTab. The map button reads currentTab when
 * clicked to choose the distribution filter.
 */
package com.rentedex.mobile.android.model.lbs.amap.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.lbs.LBSSearchActivity;
import com.rentedex.mobile.android.model.lbs.amap.activity.CurrentDistributeActivity;

/**
 * 移动签到主页：我的签到、授权给我、@我 三个页签，
 * 标题栏右侧打开当前分布（授权给我、@我 页签按该页签过滤），@我 页签另有搜索
 */
public class SignInMainFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Tab indexes double as positions in tabs and fragments and as the view tags read back in
	 * onClick.
	 */
	private static final int C_iTab_MySignIn = 0;
	private static final int C_iTab_AuthorizeToMe = 1;
	private static final int C_iTab_AtMe = 2;

	private TextView[] tabs;
	private Fragment[] fragments;
	/**
	 * Starts at -1 so the first showTab call never matches it and always performs the swap.
	 */
	private int currentTab = -1;
	/**
	 * View ID of the content container; kept across instance-state saves so restored child
	 * fragments find a container with the same ID.
	 */
	private int contentId;
	private ImageView ivSearch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout tabBar = new LinearLayout(getActivity());
		tabBar.setOrientation(LinearLayout.HORIZONTAL);
		tabBar.setBackgroundColor(Color.WHITE);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
				.getDisplayMetrics());
		String[] titles = new String[] { getString(R.string.lbs_my_sign_in), getString(R.string.lbs_authorize_to_me),
				"@" + getString(R.string.lbs_at_me) };
		tabs = new TextView[titles.length];
		for (int i = 0; i < titles.length; i++) {
			TextView tab = new TextView(getActivity());
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, padding, 0, padding);
			// The tag holds the tab index as an Integer, which onClick unboxes to select the tab.
			tab.setTag(i);
			tab.setOnClickListener(this);
			// Zero width with weight 1 splits the bar into three equal columns.
			tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			tabs[i] = tab;
		}
		root.addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		FrameLayout content = new FrameLayout(getActivity());
		// Reuses the saved ID after recreation, otherwise generates a new unique one;
		// View.generateViewId needs API level 17.
		contentId = savedInstanceState != null && savedInstanceState.containsKey("contentId") ? savedInstanceState
				.getInt("contentId") : View.generateViewId();
		content.setId(contentId);
		// Height 0 with weight 1 lets the content fill the space below the tab bar.
		root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		// New tab fragments are created on every onCreateView, and showTab then replaces whatever
		// the child fragment manager holds.
		fragments = new Fragment[] { new TabSignInFragment(), new TabAuthorizeToMeFragment(), new TabAtMeFragment() };
		// initActionBar must run before showTab, because showTab sets the visibility of ivSearch,
		// which is created there.
		initActionBar();
		showTab(C_iTab_MySignIn);
		return root;
	}

	private void initActionBar() {
		ActionBarBaseActivity.M1ActionBar m1Bar = ((ActionBarBaseActivity) getActivity()).getM1Bar();
		// Runs on each onCreateView; the right side of the shared action bar is cleaned first,
		// then both buttons are added.
		m1Bar.cleanRight();
		m1Bar.setHeadTextViewContent(getString(R.string.lbs_signin));
		Button btnDistribute = m1Bar.addRightButton(getString(R.string.lbs_map));
		btnDistribute.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tab 0 maps to filter 0; tabs 1 and 2 pass their own index, e.g. on the @-me tab
				// position is 2.
				Intent intent = new Intent(getActivity(), CurrentDistributeActivity.class);
				// 当前分布的过滤：0 全部，1 授权给我，2 @我
				intent.putExtra("position", currentTab == C_iTab_MySignIn ? 0 : currentTab);
				startActivity(intent);
			}
		});
		ivSearch = m1Bar.addRightButton(R.drawable.ic_banner_search);
		ivSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), LBSSearchActivity.class);
				// The search always targets @-me sign-ins, matching the button being visible only
				// on that tab.
				intent.putExtra(LBSSearchActivity.C_sSearchTypeKey, LBSSearchActivity.C_iSearchType_AtMe);
				intent.putExtra("title", "@" + getString(R.string.lbs_at_me));
				startActivity(intent);
			}
		});
	}

	private void showTab(int index) {
		// Reselecting the current tab does nothing, so its child fragment is not replaced.
		if (index == currentTab) {
			return;
		}
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		// The same instance from fragments is put back when the user returns to a tab.
		ft.replace(contentId, fragments[index]);
		ft.commit();
		for (int i = 0; i < tabs.length; i++) {
			// The selected label turns blue (RGB 31, 133, 236) and every other label gray.
			tabs[i].setTextColor(i == index ? Color.rgb(0x1f, 0x85, 0xec) : Color.GRAY);
		}
		ivSearch.setVisibility(index == C_iTab_AtMe ? View.VISIBLE : View.GONE);
		// Recorded after the swap, so the map button's filter follows the tab on screen.
		currentTab = index;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("contentId", contentId);
	}

	@Override
	public void onClick(View v) {
		// Only the tab labels use this fragment as their click listener, so every tag here is an
		// Integer from 0 to 2.
		showTab((Integer) v.getTag());
	}
}
