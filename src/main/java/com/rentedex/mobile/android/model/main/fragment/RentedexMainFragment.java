package com.rentedex.mobile.android.model.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.lbs.view.indicator.CirclePageIndicator;

public class RentedexMainFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

	private View mainView;

	private ViewPager mPager = null;

	private RentedexAllTodoListFragment todoFragment;
	private RentedexPortalFragment portalFragment;

	private ActionBarBaseActivity baseActivity;
	private MyFragmentPagerAdapter adapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		baseActivity = (ActionBarBaseActivity) getActivity();

		mainView = inflater.inflate(R.layout.fragment_main, null);
		adapter = new MyFragmentPagerAdapter(this);
		mPager = (ViewPager) mainView.findViewById(R.id.fragment_main_pager);
		mPager.setAdapter(adapter);

		// 绑定一个指示器
		CirclePageIndicator indicator = (CirclePageIndicator) mainView
				.findViewById(R.id.ci_fragment_main_indicator);
		// Converts dp to pixels: with density 2 the radius is 12 px and the stroke is 2 px.
		float density = getResources().getDisplayMetrics().density;
		indicator.setRadius(6 * density);
		indicator.setStrokeWidth(density * 1);

		indicator.setViewPager(mPager);

		// Page changes reach onPageSelected through the indicator, which keeps the action bar
		// matched to the visible page.
		indicator.setOnPageChangeListener(this);

		indicator.setPageCount(2);
		// After recreation the saved page is shown again and its title applied; on a fresh start
		// page 0 is shown and onResume applies its bar.
		if(savedInstanceState != null && savedInstanceState.containsKey("currmItem")){
			int index = savedInstanceState.getInt("currmItem");
			mPager.setCurrentItem(index);
			setTitle(index);
		}else{
			mPager.setCurrentItem(0);
		}
		return mainView;
	}

	@Override
	public void onResume() {
		
		super.onResume();
		// Reapplies the bar for the visible page, because another screen may have changed the
		// shared bar while this one was paused.
		int index = mPager.getCurrentItem();
	    switch (index) {
        case 0:
            if (todoFragment != null) {
                todoFragment.setTodoActionBar(true);
            }
            break;
    
        case 1:
            if (todoFragment != null) {
                todoFragment.setTodoActionBar(false);
                // On page 1 the to-do page gives up the bar first, and then the portal page sets
                // its own.
                if(portalFragment != null){
                	portalFragment.setPortalActionBar();
                }
            }
            break;
    
        default:
            break;
        }
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		setTitle(index);
	}

	private void setTitle(int index) {
	    switch (index) {
        case 0:
            if (todoFragment != null) {
                todoFragment.setTodoActionBar(true);
            }
            break;
    
        case 1:
            if (todoFragment != null) {
                todoFragment.setTodoActionBar(false);
                if(portalFragment != null){
                	portalFragment.setPortalActionBar();
                }
            }
            break;
    
        default:
            break;
        }
	}

	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		public MyFragmentPagerAdapter(Fragment fragment) {
			super(fragment.getChildFragmentManager());
		}

		/**
		 * Runs only when the manager holds no fragment for the position; any index other than 1
		 * builds a to-do page.
		 */
		@Override
		public Fragment getItem(int index) {
			BaseFragment fragment = null;

			switch (index) {

			case 0:
				todoFragment = new RentedexAllTodoListFragment();
				fragment = todoFragment;
				break;

			case 1:
				portalFragment =  new RentedexPortalFragment();
				// The portal page receives the activity before it is attached.
				portalFragment.setActivity(baseActivity);
				fragment = portalFragment;
				break;

			default:
				todoFragment =  new RentedexAllTodoListFragment();
				fragment = todoFragment;
				break;
			}

			return fragment;
		}

		/**
		 * After recreation the manager can return existing fragments without calling getItem, so
		 * the references are captured here as well.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object o = super.instantiateItem(container, position);
			switch (position) {
            case 0:
                if (o instanceof RentedexAllTodoListFragment) {
                    todoFragment = (RentedexAllTodoListFragment) o;
                }
                break;
            case 1:
                if (o instanceof RentedexPortalFragment) {
                    portalFragment = (RentedexPortalFragment) o;
                }
                break;
            default:
                break;
            }
			return o;
		}

		@Override
		public int getCount() {
			// 两个页面
			return 2;
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreateView to show the same page again.
		outState.putInt("currmItem", mPager.getCurrentItem());
	}

}
