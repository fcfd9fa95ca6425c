/*
 * An expandable list that hands touches to an embedded WebView when the touch lands on the first
 * visible child and that child's id equals C_iWebViewID. onInterceptTouchEvent hit-tests the point
 * with apointToPosition and stores the decision in isTransferTouch. onTouchEvent then reads that
 * flag and forwards the event to the WebView nested inside that child. Every event still goes on
 * to the list's own touch handling afterwards.
 */
package com.rentedex.mobile.android.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class WebViewExpandableListView extends ExpandableListView {
	/**
	 * Id a row view must carry for its nested WebView to receive touches.
	 */
	public static int C_iWebViewID = 69905;
	
	// 是否需要传递 touch 事件
	private boolean isTransferTouch = true;
	
	public WebViewExpandableListView(Context context) {
        super(context);
        
        setGroupIndicator(null);
    }

    public WebViewExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setGroupIndicator(null);
    }

    public WebViewExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        setGroupIndicator(null);
    }
	
	
	
	
	
	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);		
	}
	

	public void ExpAllGrop(){
		ExpandableListAdapter ep = this.getExpandableListAdapter();
		for (int i = 0; i < ep.getGroupCount(); i++) {
			this.expandGroup(i);
		}
	}	
	
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();		
		// 判断touch下的点是否是webview
		int local = apointToPosition(x, y);
		Log.i("tag", "local"+local);
		// With INVALID_POSITION this yields null. v is dereferenced only when local is 0, where
		// the hit test has already found a child.
		View v = this.getChildAt(local);

		// 第一个控件是WebView，允许webview 接受touch事件
		if (local==0) {
			if (v.getId()==C_iWebViewID) {
				isTransferTouch = true;
			} else {
				isTransferTouch = false;
			}
		}
		else
			isTransferTouch = false;

		// Intercepting routes the whole gesture to this view's onTouchEvent, which does the
		// forwarding.
		if (isTransferTouch) {
			// 拦截事件，交给 onTouchEvent 转发给 webview
			return true;
		} else
			return super.onInterceptTouchEvent(ev);
		
	}
	
	/***
     * 处理 touch 消息
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	// The child with that id is cast to ViewGroup, so its first child must be the WebView
    	// itself. The isInstance check skips forwarding otherwise. Exceptions from the WebView's
    	// dispatch are swallowed, so the list's handling below still runs.
    	if ((this.getChildAt(0)!=null) && isTransferTouch) {
    		View view = this.getChildAt(0);
    		if (view.getId() == C_iWebViewID) {
    			Class<WebView> cls = WebView.class;				
				ViewGroup localView = (ViewGroup) ((ViewGroup)view).getChildAt(0); // 得到WebView
				if (cls.isInstance(localView)) {
					 try {							
							((WebView)localView).dispatchTouchEvent(ev);							
						} catch (Exception ex) {
						}
				}				
			}
		}
		
		return super.onTouchEvent(ev);
    }
    
    /**
     * Reused rectangle for hit tests, created lazily on the first call.
     */
    private Rect mTouchFrame;
    
    private int apointToPosition(int x, int y) {
        if (mTouchFrame == null) {
            mTouchFrame = new Rect();
        }

        final int count = this.getChildCount();
        // Scans from the last child to the first, so overlapping children resolve to the one drawn
        // on top. getHitRect gives bounds in this view's coordinates, the same space as the
        // event's x and y.
        for (int i = count - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(mTouchFrame);
                if (mTouchFrame.contains(x, y)) {
                	return i;
                }
            }
        }
        return INVALID_POSITION;

    } 	
	
	
}
