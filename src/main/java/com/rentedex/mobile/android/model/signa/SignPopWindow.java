/*
 * Shows the signature drawing surface as a popup over the whole visible window, with its own
 * return icon and OK button. The constructor inflates view_sign_pop, places a DrawSignView's view
 * inside fl_sign_content and wires the buttons to cancle and confirm. It also builds the
 * PopupWindow, so it must run before showSignPopWindow. The DrawSignView reports to an inner
 * callback, which stores the path and name, forwards them to the caller's returnDate and closes
 * the popup.
 */
package com.rentedex.mobile.android.model.signa;

import android.app.Service;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.notification.view.NotificationOnFragment;

/**
 * 无痕迹签批
 */
public class SignPopWindow implements View.OnClickListener {

	PopupWindow pop;
	private LayoutInflater mInflater;
	private View v;
	private ImageView imgReturn;
	private Button btnOK;
	private View dv;
	private BaseActivity baseActivity;
	
	 DrawSignView dr;
	private String path = "";
	private String signName = "";
	
	/**
	 * w and h only size the DrawSignView, while the popup itself takes its size from the visible
	 * display frame.
	 */
	public SignPopWindow(BaseActivity activity, int w,int h,final DrawSignView.IReturnDate returnDate){
		  baseActivity = activity;
		 mInflater = (LayoutInflater)baseActivity.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		 v = mInflater.inflate(R.layout.view_sign_pop, null);
		 
		 NotificationOnFragment fragment = new NotificationOnFragment();
		 activity.getSupportFragmentManager().beginTransaction().replace(R.id.linear_layout, fragment);
		 
		 dr = new DrawSignView(mInflater,w,h,activity);
		 dv = dr.getView();	
		 //动态将右边签批内容添加进来
		 FrameLayout fl = (FrameLayout)v.findViewById(R.id.fl_sign_content);			  
		 fl.addView(dv);
		 
		 imgReturn = (ImageView) v.findViewById(R.id.iv_menu);
		 btnOK = (Button) v.findViewById(R.id.btn_bar_btnitem);

		 imgReturn.setOnClickListener(this);
		 btnOK.setOnClickListener(this);

				
		// The visible display frame excludes areas such as the status bar. With top 48 and bottom
		// 1920, for example, the popup is 1872 pixels tall.
		Rect frame = new Rect();
		baseActivity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);

		int height = frame.bottom - frame.top;
		int width = frame.right - frame.left;
		if(dr!=null){
			// The last argument makes the popup focusable, so it takes input while it is shown.
			pop = new PopupWindow(v, width, height, true);
			// The caller's callback runs first and the popup is dismissed afterwards, for both
			// confirm and cancel.
			dr.setReturn(new DrawSignView.IReturnDate() {
				
				@Override
				public void selectDate(String path, String signName) {
					SignPopWindow.this.path = path;
					SignPopWindow.this.signName = signName;
					returnDate.selectDate(path, signName);
					pop.dismiss();
				}
				
				@Override
				public void selectCancle() {
					returnDate.selectCancle();
					pop.dismiss();
				}
			});
			// A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible.
			ColorDrawable dw = new ColorDrawable(0);
			pop.setBackgroundDrawable(dw);

		}

	}
	
	
	/**
	 * @param parentViewID   (用来定位的父类ID)
	 */
	public void showSignPopWindow(View parentViewID){
		// pop is only created under the same dr check in the constructor.
		if(dr!=null){ 
			// The popup is anchored to the bottom-right of the parent's window with no offset.
			// Because it fills the visible frame, it covers that frame.
			pop.showAtLocation(parentViewID,Gravity.BOTTOM|Gravity.RIGHT, 0, 0);  
		} 
	}

	@Override
	public void onClick(View view) {
		if (view == imgReturn) {
			if (dr != null) {
				dr.cancle();
			}
		} else if (view == btnOK) {
			if (dr != null) {
				dr.confirm();
			}
		}
	}
	
}
