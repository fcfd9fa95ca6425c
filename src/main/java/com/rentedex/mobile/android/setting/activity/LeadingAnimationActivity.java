/*
 * Shows a five-page swipe-through guide and then leaves it by a path chosen from the launching
 * intent's extras. initViewPage builds the pages from the viewBackground array: the first and last
 * pages come from the leading_animation layout with their button shown, and the middle pages come
 * from frame_layout. Both buttons call viewEvent, which reads the flags that onCreate set:
 * isFromSetting, switchAccounts and userChange. onPageSelected only updates the index stored in
 * mCurSel.
 */
package com.rentedex.mobile.android.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.setting.data.ViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

/*
 * 文件名：LeadingAnimationActivity.java 描述：引导动画界面
 */

public class LeadingAnimationActivity extends SABaseActivity implements
		ViewPager.OnPageChangeListener {

	/**
	 * Intent extra keys read in onCreate; if they are absent, both flags default to false.
	 */
	public static final String C_sIntentKey_SwitchAccounts = "SwitchAccounts";
	public static final String C_sIntentKey_UserChange = "UserChange";

	private static final String displayMainActivity = "com.rentedex.mobile.android.RentedexMainActivity.RunACTION";
	private ViewPageAdapter mPageAdapter;
	private List<View> mListViews;
	private ViewPager mViewPager;
	private int mCurSel; // 当前页面
	private int mViewCount; // view数量
	private int height;
	private int width;
	private boolean isFromSetting = false;
	private boolean switchAccounts = false;
	private boolean userChange = false;

	/**
	 * Page order follows this array, and initViewPage treats indexes 0 and 4 as the pages that
	 * carry a button, so changing the array length also changes which page ends up last.
	 */
	private static final int[] viewBackground = { R.drawable.new_founction01,
			R.drawable.new_founction02, R.drawable.new_founction03,
			R.drawable.new_founction04, R.drawable.new_founction05, };

	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leading_animation);
		switchAccounts = getIntent().getBooleanExtra(
				C_sIntentKey_SwitchAccounts, false);
		userChange = getIntent()
				.getBooleanExtra(C_sIntentKey_UserChange, false);
		// Runs before isFromSetting is set, which works only because that flag is read later, when
		// a button is clicked.
		initViewPage(); // 初始化ViewPage
		// Any non-null "where" extra counts as coming from settings, whatever its value.
		if (getIntent().getStringExtra("where") != null) {
			isFromSetting = true;
		}
		WindowManager window = this.getWindowManager();
		Display display = window.getDefaultDisplay();
		height = display.getHeight();
		width = display.getWidth();
	}

	/*
	 * 初始化ViewPage
	 */
	private void initViewPage() {
		mListViews = new ArrayList<View>(); // 页面列表
		LayoutInflater mLayoutInflater = getLayoutInflater();
		mViewCount = viewBackground.length;
		// Each pass adds exactly one view, so the list ends up as page 0, then pages 1 to 3, then
		// page 4. With the five entries above that gives five pages, and mViewCount is 5.
		for (int i = 0; i < mViewCount; i++) { // 加入引导图的中间页
			if (i != 0 && i != 4) {
				View view1 = mLayoutInflater
						.inflate(R.layout.frame_layout, null);
				view1.setBackgroundResource(viewBackground[i]);
				mListViews.add(view1);
			}
			if (i == 0) { // 加入引导图的第一页
				View view0 = mLayoutInflater.inflate(
						R.layout.leading_animation, null);
				view0.setBackgroundResource(viewBackground[i]);
				mListViews.add(view0);
				ImageView ivb = (ImageView) view0
						.findViewById(R.id.btn_leanding);
				ivb.setVisibility(View.VISIBLE); // 按钮显示
				ivb.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						viewEvent();
					}
				});
			} else if (i == 4) { // 加入最后一页
				View view4 = mLayoutInflater.inflate(
						R.layout.leading_animation, null);
				view4.setBackgroundResource(viewBackground[i]);
				mListViews.add(view4);
				ImageView ivb = (ImageView) view4
						.findViewById(R.id.btn_leanding);
				ivb.setVisibility(View.VISIBLE); // 按钮显示
				// The last page swaps in a different button image, while the first page keeps the
				// image its layout defines.
				ivb.setImageResource(R.drawable.new_founction05_btn);
				ivb.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						viewEvent();
					}
				});
			}
		}
		mPageAdapter = new ViewPageAdapter(mListViews);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setOnPageChangeListener(this);
	}

	/**
	 * 跳转到主页面SeeyonMainActivity
	 */
	private void lead2Home() {
		// The activity is started through an implicit action string rather than a class, and
		// finish() keeps the guide from staying behind it in the back stack.
		Intent intent = new Intent(displayMainActivity);
		startActivity(intent);
		finish();
	}
	
	private void viewEvent() {
		// Checks run in priority order: coming from settings wins over switching accounts, and
		// lead2Home is used only when neither flag is set.
		if (isFromSetting) {
			finish();
		} else if (switchAccounts) {
			if (userChange) {
				exitMain();
			} else {
				closeCurrActivity();
			}
		} else {
			lead2Home();
		}
	}

	public void onPageScrollStateChanged(final int arg0) {
	}

	public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
	}

	/*
	 * 引导界面被定位
	 */
	public void onPageSelected(final int arg0) {
		setCurPoint(arg0);
	}

	/**
	 * 这里设置当前界面指示值
	 */
	private void setCurPoint(final int index) {
		// Ignores indexes outside 0 to mViewCount-1 and repeats of the current page; mCurSel
		// starts at 0 because it is an int field.
		if (index < 0 || index > mViewCount - 1 || mCurSel == index) {
			return;
		}
		mCurSel = index;
	}

	public boolean onCreateOptionsMenu(final Menu menu) {
		return true;
	}

	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		  // Only the back key goes to the default handling. Every other key returns false, meaning
		  // the event is not consumed here.
		  if (keyCode == KeyEvent.KEYCODE_BACK) {
		  return super.onKeyDown(keyCode, event);
		
		 }else{
			 return false;
		 }
	}

}
