/*
 * Hides and reveals a content screen's title bar in response to vertical one-finger drags over a
 * WebViewExpandableListView. Call setSlipper after construction: it finds the title layout and
 * list inside the given root view, picks up the fragment's BaseWebView when there is one, and
 * registers this object as the list's touch and scroll listener. onScrollStateChanged stores the
 * state that onScroll reads to set isScroll. onTouch records where a drag starts and starts a
 * slide-out or slide-in animation on the title.
 */
package com.rentedex.mobile.android.model.common.content.utils;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.Animation.MAnimationUtils;
import com.rentedex.mobile.android.model.common.content.BaseContentFragment;
import com.rentedex.mobile.android.model.common.content.view.BaseWebView;
import com.rentedex.mobile.android.model.common.content.view.WebViewExpandableListView;
import com.rentedex.mobile.android.model.common.form.RunJavaScript;
import com.rentedex.mobile.android.model.common.utils.LogM;

public class ContentSlipper  implements WebViewExpandableListView.WebListViewOnTouchListener, AbsListView.OnScrollListener {
	private BaseContentFragment fragment;
	private WebViewExpandableListView contentListView;
	private View titleLayout;
	/**
	 * Position of the first ACTION_MOVE in the current gesture, not the ACTION_DOWN point;
	 * downFlag tells whether it has been captured yet.
	 */
	private int downX;
	private int downY;

	
	private boolean isScroll;

	private boolean downFlag;

	/**
	 * Web view scroll offset recorded when either title animation starts.
	 */
	private int startScrollY;

	private Handler handler = new Handler();
	private int scrollState;
	private View v;
	private int downPointCount;
	private BaseWebView webView;
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
		}
	};
	private Runnable runnable1 = new Runnable() {
		
		@Override
		public void run() {
		}
	};
	/**
	 * Cleared when a hide animation starts and set again in its onAnimationEnd, so drags during
	 * that animation cannot start a second hide.
	 */
	private boolean moveFlag = true;
	public ContentSlipper(View v,BaseContentFragment fragment) {
		this.v = v;
		this.fragment =  fragment;
		
	}
	public void setSlipper(){
		titleLayout = v.findViewById(R.id.rl_content_title);
		contentListView = (WebViewExpandableListView) v.findViewById(R.id.wel);
		// webView stays null unless the fragment's script holder wraps a BaseWebView; while null
		// the animations run but the title's visibility is never changed.
		if (fragment.getJavaScript() != null) {
			RunJavaScript javas = fragment.getJavaScript();
			if (javas.getWebView() instanceof BaseWebView) {
				webView = (BaseWebView) javas.getWebView();
			}
		}
		contentListView.setWebListViewOnTouchListener(this);
		contentListView.setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView v, int scrollState) {
		this.scrollState = scrollState;
		LogM.i("sliper", "scrollState="+scrollState);
	}
	
	@Override
	public void onScroll(AbsListView v, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Set only during finger-driven scrolling; ACTION_UP and ACTION_CANCEL clear it.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			isScroll = true;
		}
	}
	@Override
	public void onTouch(MotionEvent event) {
		// Pointer count is sampled on ACTION_DOWN and again on ACTION_POINTER_DOWN, so a gesture that
		// gains a second pointer is ignored. Only single-pointer gestures move the title bar.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downPointCount = event.getPointerCount();
			downFlag = false;
		} else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
			downPointCount = event.getPointerCount();
		}
		if (downPointCount == 1) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Drag distances are measured from the first move event, so a gesture whose first
				// move lands far from the down point starts its count there.
				if (downFlag == false) {
					downFlag = true;
					downY = (int) event.getY();
					downX = (int) event.getX();
				}
				int y = (int) event.getY();
				int x= (int) event.getX();
				
				// 上滑时隐藏标题栏
				if (y - downY < -40  && Math.abs(x - downX)<40 && titleLayout.isShown() && moveFlag) {
					// Example: origin y=300, finger at y=255 gives -45 < -40 with sideways drift
					// under 40 px, so the title hides.
					moveFlag = false;
					Animation a = MAnimationUtils.setPopAnimation(fragment.getActivity(), 0, -1);
					a.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
							startScrollY = contentListView.getWebView().getScrollY();
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							handler.postDelayed(runnable1, 400);	
							moveFlag = true;	
							if (webView!=null) {
								titleLayout.setVisibility(View.GONE);
							}
						}
					});
					titleLayout.startAnimation(a);
				}
				// 在顶部下拉时显示标题栏
				if (y - downY > 80 &&  Math.abs(x - downX)<40 && ((View)contentListView.getWebView().getParent()).getTop() == 0 && contentListView.getWebView().getScrollY()==0) {
					LogM.i("拉出来");
					if (!titleLayout.isShown()) {
						
						if(webView!=null) {
							// Made visible before the slide-in starts.
							titleLayout.setVisibility(View.VISIBLE);	
						}
						Animation a = MAnimationUtils.setPopAnimation(fragment.getActivity(), -1, 0);
						titleLayout.startAnimation(a);
						a.setAnimationListener(new Animation.AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
								startScrollY =contentListView.getWebView().getScrollY();
								
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
								
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								handler.post(runnable);
								
							}
						});
					}
				}
				break;
			
			// Ends the gesture so the next drag captures a fresh origin on its first move.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				y = (int) event.getY();
				x= (int) event.getX();
				LogM.i(downY+"math"+(y-downY));
				isScroll = false;
				downFlag = false;
			break;
			default:
				break;
			}
			
		}
	
		
	}
 }
