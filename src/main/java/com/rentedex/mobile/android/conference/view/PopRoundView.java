/*
 * Wraps a RoundView in a full-screen, focusable PopupWindow with a transparent background, shows
 * it centred over the ll_conference layout of the given activity, and closes it on any touch of
 * its content.
 */
package com.rentedex.mobile.android.conference.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.rentedex.mobile.android.R;

public class PopRoundView {
		
	public PopupWindow showPopView(Activity activity,String[] content,PointZ[] pz, boolean isShowBitmap){ 
		RoundView rv = new RoundView(activity,content,pz, isShowBitmap);
		final PopupWindow pop = new PopupWindow(rv, 
							LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT); 
		pop.setOutsideTouchable(false);
		
		// 0x000000 has zero alpha, so this drawable is fully transparent and the activity stays
		// visible behind the hint images.
		ColorDrawable dw = new ColorDrawable(0x000000);	
		// 设置弹出窗体的背景为透明
		pop.setBackgroundDrawable(dw);
		// 设置弹出窗体可获得焦点
		pop.setFocusable(true);
		// 刷新状态 
		pop.update(); 
		// 显示菜单 
		pop.showAtLocation((LinearLayout) activity.findViewById(R.id.ll_conference), Gravity.CENTER, 0, 0); 
		// Any touch on the content, including the first down event, dismisses the popup; returning
		// true consumes the event so it goes no further.
		pop.getContentView().setOnTouchListener(new View.OnTouchListener() { 
			@Override
			public boolean onTouch(View v, MotionEvent event) { 
				pop.dismiss(); 
				return true; 
			} 
		}); 
			
		return pop;
	}
}
