/*
 * Shows a small popup at the bottom of the screen holding one image button, whose background
 * reflects a two-way state and whose clicks go to a PopViewClickListener. The constructor only
 * stores the context, listener and state. showViwe builds a new PopupWindow on each call and
 * closes the earlier one first, so at most one window from this object is on screen. The other
 * methods act on the window or image built by the last showViwe call.
 */
package com.rentedex.m1.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.rentedex.mobile.android.R;

public class CollectPopwindow { 
      
    private Context context; 
    private PopViewClickListener listener;
    private PopupWindow      window;
    private ImageView ivPop;
    private int showPopViewState;
    private static CollectPopwindow collectPopwindow;
    
    public CollectPopwindow(Context context, View showView, PopViewClickListener listener, int showPopViewState) { 
        this.context = context; 
        this.listener = listener;
        this.showPopViewState = showPopViewState;
    }
    
    public void showViwe() {  
        View showView = LayoutInflater.from(context).inflate(R.layout.collect_pop, null); 
        // Closes the previous window before the field is replaced; otherwise that window would
        // stay visible with no reference left to dismiss it.
        popViewDismiss();
        window = new PopupWindow(showView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true); 
        // Neither focusable nor outside-touchable, so a touch outside the popup does not close it.
        window.setFocusable(false); 
        window.setOutsideTouchable(false); 
        ivPop = (ImageView)showView.findViewById(R.id.iv_pop);
        showCollectViweBackground(showPopViewState);
        ivPop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.popClick();
			}
		});
        // The context must be an Activity, or this cast throws ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Offsets from the bottom-gravity position: on a 1080x1920 display x is 360 and y is 192.
        int width = (dm.widthPixels * 1) / 3;
        int height = (dm.heightPixels * 1) / 10;
        try { 
            window.showAtLocation(showView, Gravity.BOTTOM, width, height);  
        } catch (Exception e) { 
            e.printStackTrace(); 
        }  
    }


	/**
	 * Any state other than 1 selects the alternate drawable. ivPop exists only after showViwe has
	 * run, so calling this earlier throws NullPointerException.
	 */
	public void showCollectViweBackground(int showPopViewState) {
		if(showPopViewState == 1) {
			ivPop.setBackgroundResource(R.drawable.collect_bg);
		} else {
			ivPop.setBackgroundResource(R.drawable.collect_p_bg);
		}
	}
    
	/**
	 * Returns false before the first showViwe, when no window exists yet.
	 */
	public boolean isShowing(){
		return window  == null ? false : window.isShowing();
	}
	
	/**
	 * Like the background setter, this needs showViwe to have run first.
	 */
	public void popViewClickAble(boolean flag) {
		ivPop.setClickable(flag);
	}
	
    public void popViewDismiss() {
        if(window!=null){
            window.dismiss();
        }
    }
    public interface PopViewClickListener {
    	public void popClick();
    }
}
