/*
 * Shows a swipeable series of full-screen images, one NewFuctionFragment per page, with a circle
 * indicator under the pager. onCreate picks the four-image array and sets the static NUM_ITEMS to
 * its length, and the adapter passes each page its drawable, a last-page flag and a 1-based index.
 * The activity closes with result code 123 in several ways: the skip text on any page, a tap
 * anywhere on the last page, dragging past the last page, or any result coming back from a started
 * activity.
 */
package com.rentedex.mobile.android.model.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.lbs.view.indicator.CirclePageIndicator;

public class NewFunctionActivity extends BaseActivity{
	private ViewPager mPager;
	/**
	 * Static, so the value is shared by all instances; onCreate overwrites it with the array
	 * length, which is 4.
	 */
	private static int NUM_ITEMS = 5;
	private String mProductTags;
	private int[] functionItems;
	private int[] functionItemsEn;
	private int[] functionItems1={R.drawable.pic_welpage,R.drawable.pic_welpage1,R.drawable.pic_welpage2,R.drawable.pic_welpage3};
	/**
	 * While this stays false, getItem reads functionItems rather than functionItemsEn.
	 */
	private boolean isEn=false;//true表示是英文版，false表示是正常版
	
	public static final int C_iNewFunctionActivity_Recode_Close=123;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_newfunction);
		functionItems=functionItems1;
		// With 4 images, getCount returns 4 and the last page is position 3.
		NUM_ITEMS=functionItems.length;

		NewFuctionAdapter adapter = new NewFuctionAdapter(getSupportFragmentManager());
		mPager = (ViewPager)findViewById(R.id.pager);
		mPager.setAdapter(adapter);

		CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.ci_lbs_showphoto_indicator);
        final float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(6 * density);
        indicator.setStrokeWidth(1 * density);
		indicator.setViewPager(mPager);
		// The dot count is fixed at 4, which matches the length of functionItems1.
		indicator.setPageCount(4);
		indicator.setOnPageChangeListener(changeListener);
	}
	private ViewPager.OnPageChangeListener changeListener=new ViewPager.OnPageChangeListener(){
		// Holds the position from the most recent onPageScrolled, which onPageScrollStateChanged
		// checks.
		int currentPage=-1;//当前的页
		int preState=-1;//上一个滑动状态
		@Override
		public void onPageSelected(int position) {//新页面被选中
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			CMPLog.i("pager","onPageScrolled="+position+positionOffset+positionOffsetPixels);
			currentPage=position;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			CMPLog.i("pager","onPageScrollStateChanged="+state);
			// State 1 is dragging and 0 is idle. A drag that settles while the position is still 3
			// (length 4 minus 1) means the user pulled past the last page, so the activity closes.
			// A drag that ends on an earlier page leaves it open.
			if(preState==1&&state==0&&currentPage==(functionItems1.length-1)){
				setResult(C_iNewFunctionActivity_Recode_Close);
				finish();
			}
			preState=state;
		}
	};
	
	private class NewFuctionAdapter extends FragmentPagerAdapter{

		public NewFuctionAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			int resID;
			if(!isEn){
				resID=NewFunctionActivity.this.functionItems[position];
			}else{
				resID=NewFunctionActivity.this.functionItemsEn[position];
			}
			boolean OnClick=false;
			// Only position 3 (NUM_ITEMS 4 minus 1) gets OnClick set to true, so only the last
			// page closes when tapped.
			if(position==NUM_ITEMS-1){
				OnClick=true;
			}
			Fragment fragment=new NewFuctionFragment();
			Bundle bundle=new Bundle();
			bundle.putInt("resID", resID);
			bundle.putBoolean("OnClick", OnClick);
			// Stored 1-based, so position 0 becomes 1, which matches case 1 of the style switch in
			// onCreateView.
			bundle.putInt("index", position+1);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return NUM_ITEMS;
		}
	}
	
	

	

	public static class NewFuctionFragment extends Fragment{
		int resID=0;
		boolean onClick=false;
		private Bitmap bitMap=null;
		private int index=0;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.resID=this.getArguments().getInt("resID", 0);
			this.onClick=this.getArguments().getBoolean("OnClick");
			// If the index argument is missing it defaults to 1, which selects the first skip
			// style.
			index=this.getArguments().getInt("index", 1);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			int resId=R.layout.fragment_function_item;
			View v = inflater.inflate(resId,null);
			ImageView asyImg=(ImageView)v.findViewById(R.id.iv_flowlist_hander);
			TextView tvSkip=(TextView)v.findViewById(R.id.tv_welpage_skip);
			asyImg.setImageResource(resID);
			// Index 1 to 4 picks a matching background and text colour for the skip text; any
			// other value falls back to style 1.
			switch(index){
			case 1:
				tvSkip.setBackgroundResource(R.drawable.rect_skip_1);
				tvSkip.setTextColor(getResources().getColor(R.color.skip_1));
				break;
			case 2:
				tvSkip.setBackgroundResource(R.drawable.rect_skip_2);
				tvSkip.setTextColor(getResources().getColor(R.color.skip_2));
				break;
			case 3:
				tvSkip.setBackgroundResource(R.drawable.rect_skip_3);
				tvSkip.setTextColor(getResources().getColor(R.color.skip_3));
				break;
			case 4:
				tvSkip.setBackgroundResource(R.drawable.rect_skip_4);
				tvSkip.setTextColor(getResources().getColor(R.color.skip_4));
				break;
			default:
				tvSkip.setBackgroundResource(R.drawable.rect_skip_1);
				tvSkip.setTextColor(getResources().getColor(R.color.skip_1));
				break;
			}
			// 监听事件
			if (this.onClick) {
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().setResult(C_iNewFunctionActivity_Recode_Close);
						getActivity().finish();
					}
				});
			}
			// The skip text is active on every page and closes the host activity with the same
			// code as the last-page tap.
			tvSkip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().setResult(C_iNewFunctionActivity_Recode_Close);
					getActivity().finish();
				}
			});
			return v;
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			// 回收图片
			if (bitMap != null && !bitMap.isRecycled()) {
				bitMap.recycle();
			}
			CMPLog.i("wochao", "onDestroy");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent datas) {
		super.onActivityResult(requestCode, resultCode, datas);
		// Any result from an activity started here also closes this screen with code 123, whatever
		// the request or result code.
		setResult(C_iNewFunctionActivity_Recode_Close);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
