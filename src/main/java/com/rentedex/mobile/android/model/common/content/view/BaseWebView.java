/*
 * A WebView that switches between its original height and full screen height on a double tap and
 * reports layout, scroll and zoom-driven height changes to listeners. The constructors work out
 * screenHeight as display height minus status bar height. dispatchTouchEvent counts taps and posts
 * FullRun1 or FullRun after 300 ms; these set new LinearLayout params and call OnFullScreen.
 * onLayout and onTouchEvent share flag, isf, scale and the baseline sizes taken at the first
 * layout with nonzero height. computeScroll tracks the smallest zoom seen and tells
 * OnSrollChangeListener whether the view is at an edge.
 */
package com.rentedex.mobile.android.model.common.content.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.utils.LogM;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressLint("WrongCall")
public class BaseWebView extends WebView {
	/**
	 * Location and time of the first tap of a possible double tap.
	 */
	private Point firLoc = new Point();
	private long firClick;
	private long secClick;
	private int count;
	/**
	 * Taken once, just before the first switch to full screen; FullRun restores this height.
	 */
	private int initHeight;
	private boolean isFullScreen;
	private boolean isCanFullScreen = true;
	private Handler handler = new Handler();
	/**
	 * True until the first onTouchEvent. onLayout runs its duoshitu and height checks only while
	 * it is true, and setISF can set it again.
	 */
	private boolean flag = true;
	private View contentParent;
	private View contentTitle;
	private View contentTab;
	private boolean initHeightFlag;
	private int screenHeight;
	private boolean isduoshitu;
	private int duoshituHeight;
	private OnFullScreen onfull;
	
	
	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Pixel height of the display; the status bar is then subtracted, for example 1920 - 72 =
		// 1848, which FullRun1 uses as the full screen height.
		screenHeight = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		int barH = getStatusBarHeight(getContext());
		screenHeight -= barH;
	}
	
	public BaseWebView(Context context) {
		super(context);
		screenHeight = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		int barH = getStatusBarHeight(getContext());
		screenHeight -= barH;
	}
	public void setContentViewH(View contentParent,View contentTitle,View contentTab){
		this.contentParent = contentParent;
		this.contentTitle = contentTitle;
		this.contentTab = contentTab;
	}
	private boolean isf;
	private float miniScale;
	private int initContentHeight;
	private boolean layoutFlag;

	@Override
	public void computeScroll() {		
		super.computeScroll();
	
		// Keeps the smallest zoom seen since the first layout; dispatchTouchEvent compares the
		// current scale with it.
		if(miniScale > getScale()){
			miniScale = getScale();
		}
		if (slistener!=null) {
			// True at the top, or at the bottom when scaled content height minus the bottom of the
			// visible window is zero; for example, content 1000 at scale 1.5 is 1500, and height
			// 800 plus scroll 700 gives 0.
			if ((int)(getContentHeight()*getScale())-(getHeight()+getScrollY()) ==0 || getScrollY() == 0) {
				slistener.onChange(true);
			}else{
				slistener.onChange(false);
			}
		}

	}
	
	/**
	 * With true, isf starts false and onLayout fires a listener callback on every second layout
	 * with nonzero height, starting with the second; with false, flag is off and onLayout skips
	 * those checks.
	 */
	public void setISF(boolean is){
		isf = !is;
		flag = is;
		isduoshitu = is;
	}
	public void setInitduoshituHeight(int h){
		duoshituHeight = h;
	}
	

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Passes the scaled content height, rounded down, as the bottom coordinate instead of b.
		super.onLayout(changed, l, t, r, (int)Math.floor(getContentHeight()*getScale()));
		// The first layout with nonzero height sets the baselines: miniScale, initContentHeight in
		// pixels and contentHeight in unscaled units.
		if(!layoutFlag){
			if (getHeight()!=0) {
				layoutFlag = true;
				miniScale = getScale();
				initContentHeight = (int)Math.floor(getContentHeight()*getScale());
				contentHeight = getContentHeight();
			}
		}
		
		if (flag) {
		// Every layout whose height differs from a set duoshituHeight posts another FullRunDuoshi,
		// until the height matches.
		if (duoshituHeight!=0 && getHeight()!=duoshituHeight) {
			
			handler.postDelayed(new FullRunDuoshi(), 300);
		}
		if (getHeight()!=0) {
			if (isf) {
				if (getHeight()<(int)getResources().getDimension(R.dimen.webview_height)) {
					if (listener!=null) {
						listener.onMIniHeight();				
					}
				}
				else{
					if (listener!=null) {
						listener.onMaxHeight();
					}
				}
				isf = false;
			}else{
				isf = true;
			}
			}
		
		}
		
	}
	
	private int contentHeight;
	private float scale;
	private int zoomCount;

	public void setWebContentHeight(int height) {
		// Converts a pixel height to unscaled units; for example, 900 px at scale 1.5 stores 600.
		contentHeight = (int)(height/getScale());
	}
	
	public void setIsCanFullScreen(boolean is){
		isCanFullScreen = is;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	
		// 双击在全屏与原始高度之间切换
		if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getPointerCount()== 1 && isCanFullScreen) {
			// A new tap counts as the next tap when it comes within 300 ms of firClick and within
			// 30 px. For example, taps at (100,100) and then (110,120) are sqrt(100+400) ≈ 22 px
			// apart.
			if (System.currentTimeMillis() - firClick < 300 && Math.sqrt(Math.abs((firLoc.x - (int)ev.getX())*(firLoc.x - (int)ev.getX()))+ Math.abs((firLoc.y - (int)ev.getY())*(firLoc.y - (int)ev.getY()))) <= 30) {
				count ++;
				LogM.i("webTouch"+count);
			}else{
				count = 0; 
				count ++;
				LogM.i("webTouch"+count);
			}
			if (count == 1) {
				firClick = System.currentTimeMillis();
				firLoc.x = (int) ev.getX();
				firLoc.y = (int) ev.getY();
			}else if (count == 2) {
				secClick = System.currentTimeMillis();
				if(secClick - firClick < 300){
				// Entering full screen returns true, so this ACTION_DOWN never reaches the
				// WebView's own handling.
				if (!isFullScreen) {
					isFullScreen = true;
					if (!initHeightFlag) {
						initHeight = getHeight();
						initHeightFlag = true;
					}
					handler.postDelayed(new FullRun1(), 300);
					count = 0;
					firClick = 0;
					secClick = 0;
					return true;
				}else{
					isFullScreen = false;
					handler.postDelayed(new FullRun(), 300);
					LogM.i("miniScale="+miniScale + "____"+getScale());
					// When leaving full screen while zoomed in beyond miniScale, the tap state is
					// reset and the event goes on to super. Otherwise the event is consumed.
					if (miniScale < getScale()-0.001) {
						count = 0;
						firClick = 0;
						secClick = 0;
					}else{
						return true;
					}					
				}
				}else{	
					count = 0;
					firClick = 0;
					secClick = 0;				
				}
				
			}						
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Moving more than 4 px from the first tap before lifting resets count, so the press
			// is not treated as a tap.
			int cha = (int)Math.sqrt(Math.abs((firLoc.x - (int)ev.getX())*(firLoc.x - (int)ev.getX()))+ Math.abs((firLoc.y - (int)ev.getY())*(firLoc.y - (int)ev.getY())));
			LogM.i("CHA============"+cha);
			if (cha > 4) {
				count = 0;
			}		
		}

		return super.dispatchTouchEvent(ev);
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A NullPointerException from the WebView's handling is dropped; this method returns true
		// in every case.
		try {
			super.onTouchEvent(ev);
		} catch (NullPointerException e) {
		}
		if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP){			
			// After the zoom changes, the method clamps scaled content height between
			// initContentHeight and the space left over. For example, parent 1600, title 100, tab
			// 120 and a 96 px action bar give 1600 - 100 - 120 - 48 = 1332, and content 600 at
			// scale 2.5 gives 1500, which is clamped to 1332. contentTab and contentParent must
			// have been passed to setContentViewH.
			if(scale!=getScale()&&contentTitle!=null){
				int maxHeight = 0;
				if (contentTitle.isShown()) {
					maxHeight = contentParent.getHeight()-contentTitle.getHeight()-contentTab.getHeight()-(int)getResources().getDimension(R.dimen.action_bar_hight)/2;
				}else{
					maxHeight = contentParent.getHeight()-contentTab.getHeight()-(int)getResources().getDimension(R.dimen.action_bar_hight)/2;
				}
				// Only reported when the starting content height was below the space left over.
				if (onLayouts!=null&&initContentHeight<maxHeight) {
					int height = (int)Math.floor(contentHeight*getScale());
					if(height>maxHeight){
						height = maxHeight;
					}
					if (height<initContentHeight) {
						height = initContentHeight;
					}				
					LogM.i("web高度是"+height);
					onLayouts.onLayout(height);
				}
				scale = getScale();
			}
			if (!isFocused()) {
				requestFocus();
			}
		}
		if (flag) {
			flag = false;
		}
		
		return true;
	}
	@Override
	public void requestLayout() {
		super.requestLayout();
	}
	


	private OnSrollChangeListener slistener;

	 public interface OnSrollChangeListener{
		public void onChange(boolean atEdge);
	}
	public void setOnSrollChangeListener(OnSrollChangeListener l){
		this.slistener = l;
	}
	
	private OnMiniHeightListener listener;
	private OnWebLayout onLayouts;
	public interface OnMiniHeightListener{
		
		public void onMIniHeight();
		public void onMaxHeight();
	}
	public void setOnMiniHeightListener(OnMiniHeightListener l){
		listener = l;
	}
	
	public interface OnWebLayout{
		
		public void onLayout(int height);	
	}
	public void setOnWebLayout(OnWebLayout ol){
		this.onLayouts = ol;
	}
	
	public void setOnFullScreen(OnFullScreen onfull){
		this.onfull = onfull;
	}
	
	public interface OnFullScreen{
		public void onfull();
		public void onMini();
	}

	class ZoomOutRun implements Runnable{
		@Override
		public void run() {
			// Zooms out one step per post until zoomOut returns false or 20 steps have run, then
			// resets zoomCount.
			boolean is = zoomOut();
			if (zoomCount==20) {
				is = false;
				zoomCount = 0;
			}
			if (is) {
				handler.post(this);
				zoomCount ++;
			}else{
				zoomCount = 0;
			}
		}
	}
	
	public void dismissBuiltInZoomControls(){
		// Looks up the private method on the superclass of the runtime class; on failure the stack
		// trace is printed and the call does nothing else.
		Class base = getClass();
		Class sup = base.getSuperclass();
		try {
			Method m = sup.getDeclaredMethod("dismissZoomControl");
			m.setAccessible(true);
			m.invoke(this);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
	}
	
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Reads the status_bar_height resource id by reflection. Any failure returns 0, so
            // screenHeight stays the full display height.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }
	
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		LogM.i("webLayoutParams="+params.height);
		super.setLayoutParams(params);
	}
	
	public void setInitLayoutParams(ViewGroup.LayoutParams params) {
		LogM.i("webLayoutParams="+params.height);
		// Posted, so the zoom-out steps begin after these params are applied.
		handler.post(new ZoomOutRun());
		super.setLayoutParams(params);
	}
	
	/**
	 * Sets the full screen height with LinearLayout params, then calls onfull.
	 */
	class FullRun1 implements Runnable{

		@Override
		public void run() {
			BaseWebView.this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight));
			if (onfull!=null) {
				onfull.onfull();
			}
		}
		
	}
	class FullRunDuoshi implements Runnable{

		@Override
		public void run() {
			BaseWebView.this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, duoshituHeight));
		}
		
	}
	/**
	 * Restores initHeight and calls onMini; before any full screen switch, initHeight is still 0.
	 */
	class FullRun implements Runnable{

		@Override
		public void run() {
			BaseWebView.this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, initHeight));
			if (onfull!=null) {
				onfull.onMini();
			}
		}
		
	}

}
