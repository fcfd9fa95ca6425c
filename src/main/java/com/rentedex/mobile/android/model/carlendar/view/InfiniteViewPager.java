/*
 * A ViewPager for a calendar that opens at page OFFSET once an adapter is set, so the user can
 * page both backward and forward from the middle. It can turn off its own touch paging through a
 * private enabled flag. It also reports short vertical swipes to a listener. dispatchTouchEvent
 * saves the down point, compares it with the up point, and may call onDown or onUp before the
 * event reaches normal paging. Calendar layout values (six-week flag, days in month, row height)
 * are stored here for other code to read.
 */
package com.rentedex.mobile.android.model.carlendar.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.rentedex.cmp.utils.log.CMPLog;

public class InfiniteViewPager extends ViewPager {

	/**
	 * Page index selected right after an adapter is attached; with 1000, the user can page back
	 * 1000 times before reaching index 0.
	 */
	public final static int OFFSET = 1000;
	
	/**
	 * Replaces View's own enabled state: isEnabled and setEnabled only read and write this flag,
	 * and never call super.
	 */
	private boolean enabled = true;
	
	private boolean sixWeeksInCalendar = true;
	private int rowHeight = 0;
	private int numberOfDaysInMonth;
	
	private OnSliperListener mOnSliperListener;
	private int downX,downY;
	
	public interface OnSliperListener{
		public void onDown();
		public void onUp();
	}
	
	public InfiniteViewPager(Context context)
	{
		super(context);
	}
	
	public InfiniteViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean isEnabled()
	{
		return enabled;
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean isSixWeeksInCalendar()
	{
		return sixWeeksInCalendar;
	}

	public void setSixWeeksInCalendar(boolean sixWeeksInCalendar)
	{
		this.sixWeeksInCalendar = sixWeeksInCalendar;
		// Switching week mode always resets rowHeight to 0.
		this.rowHeight = 0;
	}

	public int getNumberOfDaysInMonth()
	{
		return numberOfDaysInMonth;
	}

	public void setNumberOfDaysInMonth(int numberOfDaysInMonth)
	{
		this.numberOfDaysInMonth = numberOfDaysInMonth;
	}

	@Override
	public void setAdapter(PagerAdapter adapter)
	{
		super.setAdapter(adapter);
		// ViewPager clamps this index to the page count, so it lands on OFFSET only if the adapter
		// has more than OFFSET pages.
		this.setCurrentItem(InfiniteViewPager.OFFSET);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (this.enabled)
		{
			return super.onTouchEvent(event);
		}
		
		// When disabled, the event is not consumed and no paging happens.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		if (this.enabled)
		{
			return super.onInterceptTouchEvent(event);
		}
		
		// When disabled, this view never intercepts, so child views still receive every touch.
		return false;
	}

	private int cachedHeight;
	/**
	 * Caches the first non-zero height; before layout getHeight() is 0, so the call retries until
	 * the view has been measured, and later resizes are ignored.
	 */
	public int firstHeight()
	{
		if(0 == cachedHeight)
			cachedHeight = this.getHeight();
		
		return cachedHeight;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs before intercept and touch handling, so swipes are detected even when enabled is
		// false.
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			downX = (int) ev.getX();
			downY = (int) ev.getY();
		}else if(ev.getAction() == MotionEvent.ACTION_UP){
			int UpX = (int) ev.getX();
			int UpY = (int) ev.getY();
			CMPLog.i("@@@"+Math.abs(UpX - downX)+"##"+(UpY - downY));
			// Example: down (100,200), up (150,300) gives dx 50 < 160 and dy 100 > 50, so onDown
			// fires; an upward move uses downY - UpY instead, so the two callbacks never fire
			// together.
			if(Math.abs(UpX - downX) < 160 && (UpY - downY) > 50){
				if(mOnSliperListener!= null){
					mOnSliperListener.onDown();
				}
			}
			
			if(Math.abs(UpX - downX) < 160 && (downY - UpY) > 50){
				if(mOnSliperListener!= null){
					mOnSliperListener.onUp();
				}
			}
		}
		// Every event still goes to super, so paging continues whether or not a swipe callback
		// fired.
		return super.dispatchTouchEvent(ev);
	}
	
	public void setOnSliperListener(OnSliperListener l){
		this.mOnSliperListener = l;
	}

}
