/*
 * Shows a small popup at the top of the screen with two switch options, read from the
 * AddressBook_arrSwitch string array, and highlights the one given by index. Tapping an option
 * reports 0 or 1 through the ShowDifferentTypeDialog callback, moves the highlight and closes the
 * popup. A press outside the option panel also closes it, without calling the callback.
 */
package com.rentedex.mobile.android.model.common.selector.view.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog;

/**
 * 
 * @ClassName: ShowPopWindow1
 * @description：通讯录切换选项的弹出框
 */
public class ShowPopWindow1 {
	private View v;
	PopupWindow pop;
	private float pivotX;
	private float pivotY;
	/**
	 * Index of the highlighted option: 0 highlights the first text, and any other value highlights
	 * the second.
	 */
	private int index;
	private Activity baseActivity;
	private ShowDifferentTypeDialog.DialogCallBack listener;

	public ShowPopWindow1(View v,Activity baseActivity,int index) {
		this.v = v;
		this.baseActivity=baseActivity;
		this.index=index;
	}

	public void initItemIndex(long accountID) {
		 
	}
 
	/**
	 * 
	 * @description：设置popwindow
	 */
	public void setPopWindow() {
		View view = LayoutInflater.from(v.getContext()).inflate(R.layout.view_selectbar_pop1, null);
		setListViewData(view);
		WindowManager m = baseActivity.getWindowManager();
		Display d = m.getDefaultDisplay();
		// The popup is three fifths of the screen width, e.g. 648px on a 1080px display, and as
		// tall as its content.
		pop = new PopupWindow(view, d.getWidth()*3/5,LayoutParams.WRAP_CONTENT, false);
		RelativeLayout llBar = (RelativeLayout) v.findViewById(R.id.rl_bar);
		DisplayMetrics dm = v.getResources().getDisplayMetrics();
		float width = dm.widthPixels;
		float height = dm.heightPixels;
		pivotX = llBar.getRight() / 2 / width;
		pivotY = llBar.getBottom() * 3 / height;
		CMPLog.i("tag", "pivotX=" + pivotX + "pivotY=" + pivotY);
		pop.setOutsideTouchable(false);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		pop.setBackgroundDrawable(dw);
		pop.setFocusable(true);// 设置pop获得焦点，这样Back键才会起作用
		pop.update();
		// Placed at the top centre relative to the anchor view that was passed in.
		pop.showAtLocation(v, Gravity.TOP|Gravity.CENTER, 0, 0);
		// The outside-tap handler is attached after showing, once pop refers to the live window.
		setPopOntouch(view.findViewById(R.id.rl_barpop_bg), pivotX, pivotY);
	}

	/**
	 * 
	 * @description：设置两个选项的文字、样式和点击事件
	 */

	private void setListViewData(View v) {
		// The array must hold at least two entries, because indexes 0 and 1 are read directly.
		String[] arr = v.getResources().getStringArray(R.array.AddressBook_arrSwitch);
		TextView tv1 = (TextView) v.findViewById(R.id.tv_select_pop1);
		TextView tv2 = (TextView) v.findViewById(R.id.tv_select_pop2);
		tv1.setText(arr[0]);
		tv2.setText(arr[1]);
		if (index==0) {
			tv1.setTextColor(v.getResources().getColor(R.color.main_pop_first_textcolor));
			tv1.setBackgroundResource(R.drawable.main_pop_click);
			tv2.setTextColor(Color.WHITE);
			tv2.setBackgroundResource(R.drawable.bg_todo_pop);
		} else {
			tv2.setTextColor(v.getResources().getColor(R.color.main_pop_first_textcolor));
			tv2.setBackgroundResource(R.drawable.main_pop_click);
			tv1.setTextColor(Color.WHITE);
			tv1.setBackgroundResource(R.drawable.bg_todo_pop);
		}
		tv1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback receives the chosen position before index and the styles change,
				// and the popup closes last.
				if(listener!=null){
					listener.dialogToDo(0);
				}
				index=0;
				tv1.setTextColor(v.getResources().getColor(R.color.main_pop_first_textcolor));
				tv1.setBackgroundResource(R.drawable.main_pop_click);
				tv2.setTextColor(Color.WHITE);
				tv2.setBackgroundResource(R.drawable.bg_todo_pop);
				pop.dismiss();
			}
		});

		tv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.dialogToDo(1);
				}
				index=1;
				tv2.setTextColor(v.getResources().getColor(R.color.main_pop_first_textcolor));
				tv2.setBackgroundColor(v.getResources().getColor(R.color.main_pop_first_bg));
				tv1.setTextColor(Color.WHITE);
				tv1.setBackgroundResource(R.drawable.bg_todo_pop);
				pop.dismiss();
			}
		});

	}

	private void setPopOntouch(final View ll, final float pivotX, final float pivotY) {
		pop.getContentView().setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// A press outside the bounds of the rl_barpop_bg view closes the popup at
					// once; every touch is consumed, and no option is reported.
					if (x < ll.getLeft() || x > ll.getRight() || y < ll.getTop() || y > ll.getBottom()) {
						if (android.os.Build.BRAND.equals("OPPO")) {
							pop.dismiss();
						} else {
							pop.dismiss();
						}
					}
				}
				return true;
			}
		});
	}

	private Animation setPopAnimation(float pivotX, float pivotY) {
		final Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
		animation.setDuration(500);
		return animation;
	}

	private Animation setSmallPopAnimation(float pivotX, float pivotY) {
		final Animation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
		animation.setDuration(300);
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				pop.dismiss();
			}
		});
		return animation;
	}

	/**
	 * 
	 * @ClassName: OnSelectUnitListener
	 * @description：选择单位后前台选择界面事件处理
	 * 
	 */
	public interface OnSelectUnitListener {
		public void onSelectUnit(MChooseOrg org);
	}
	/**
	 * The callback may be null; option clicks then only restyle the texts and close the popup.
	 */
	public void setOnSelectUnitListener(ShowDifferentTypeDialog.DialogCallBack l) {
		this.listener = l;
	}

}
