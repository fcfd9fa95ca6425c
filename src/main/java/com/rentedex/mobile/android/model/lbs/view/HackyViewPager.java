/*
 * A ViewPager that swallows exceptions thrown by its touch handling and turns a short tap into a
 * delayed callback. onInterceptTouchEvent records the down position. On an up within 5 pixels of
 * it, it posts ClickRun after 500 ms, and ClickRun calls the OnClickEvent set through
 * setOnClicEvent. A new down cancels a pending ClickRun, and an up within 300 ms of the previous
 * tap posts nothing, so a quick double tap produces no click.
 */
package com.rentedex.mobile.android.model.lbs.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.rentedex.cmp.utils.log.CMPLog;

/**
 * 捕获触摸异常并支持单击回调的ViewPager
 * @ClassName: HackyViewPager
 */
public class HackyViewPager extends ViewPager {
	private OnClickEvent onclick ;
	private long upTime;
	private ClickRun run;
	private int lastX;
	private int lastY;

	public HackyViewPager(Context context) {
		super(context);
	}
	
    public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Any exception from the superclass is dropped and the event is reported as not handled.
		boolean b = false;
		try{
			b =  super.dispatchTouchEvent(event);
		}catch(Exception e){}
		return b;
	}
	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		boolean b = false;
		try{
			b =  super.onTouchEvent(arg0);
		}catch(Exception e){}
		return b;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		boolean b = false;
		CMPLog.i("HackyViewPager" + ev.getAction());
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			if(run != null)
			this.removeCallbacks(run);
			lastX = (int) ev.getX();
			lastY = (int) ev.getY();
		}else if(ev.getAction() == MotionEvent.ACTION_UP){
			if(Math.abs(ev.getX() - lastX ) < 5.0f && Math.abs(ev.getY() - lastY) < 5.0f ){
				if(run == null){
					run = new ClickRun();
				}
				// upTime starts at 0, so the first tap always posts.
				if ( Math.abs( upTime -  System.currentTimeMillis()) > 300 ){
					postDelayed(run, 500);
				}
				upTime = System.currentTimeMillis();
			}
		}
		// With two or more pointers the pager never intercepts, which leaves multi-finger gestures
		// to its child views.
		if(ev.getPointerCount() <= 1){ //支持多点触摸
			try{
				b = super.onInterceptTouchEvent(ev);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return b;
	}

	/**
	 * 设置点击事件
	 * @param onClick
	 */
	public void setOnClicEvent(OnClickEvent onClick) {
		this.onclick = onClick;
	}
	
	public interface OnClickEvent{
		public void onclick();
	}
	
	class ClickRun implements Runnable{

		@Override
		public void run() {
			if(onclick != null)
			onclick.onclick();
		}
	}
}
