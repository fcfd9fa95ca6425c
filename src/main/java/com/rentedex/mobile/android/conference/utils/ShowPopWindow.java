/*
 * Drives the conference list's filter popup. setPoponclickEvent must run first: it wires the bar
 * title and the arrow area so that a click flips the arrow up and builds a new full-screen
 * PopupWindow in pop. The popup scales in from the tab bar and highlights the filter kept in
 * popOnState. It closes either when a filter is picked, which is forwarded to the activity, or on
 * a touch outside its panel, which plays a shrink animation and dismisses through the Handler 400
 * ms later. Each dismissal turns the arrow back down.
 */
package com.rentedex.mobile.android.conference.utils;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;

public class ShowPopWindow {
	private SABaseActivity activity;
	PopupWindow pop;
	ImageView ivIC;
	private float pivotX;
	private float pivotY;
	private int popOnState = R.id.tv_all;

	/**
	 * Created with no Looper, so it runs on the thread that constructs this object. Message 1
	 * dismisses whichever popup pop currently holds.
	 */
	private Handler handle = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			if (msg.what == 1) {
				pop.dismiss();
			}

			return false;
		}
	});

	public ShowPopWindow(SABaseActivity activity) {
		this.activity = activity;
	}

	public void setPoponclickEvent(final boolean isLeaderCheck) {

		this.ivIC = (ImageView) activity.findViewById(R.id.iv_arrows);

		TextView tv = (TextView) activity
				.findViewById(R.id.tv_conference_bar);

		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ivIC.setBackgroundResource(R.drawable.conference_ic_up);
				setPopWindow(isLeaderCheck);

			}
		});

		RelativeLayout rl = (RelativeLayout) activity
				.findViewById(R.id.rl_arrows);

		rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ivIC.setBackgroundResource(R.drawable.conference_ic_up);
				setPopWindow(isLeaderCheck);

			}
		});
	}

	private void setPopWindow(boolean isLeaderCheck) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.conferencelist_poplayout, null);
		//如果是非领导，则会议确认按钮不显示
		setLeaderCheckLayout(isLeaderCheck, view);

		// popOnState survives between openings, so the filter chosen last time is highlighted
		// again. It starts as tv_all.
		int[] filterIds = { R.id.tv_all, R.id.tv_wait, R.id.tv_join,R.id.tv_check };
		setBackgroud(view, popOnState, filterIds);

		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		RelativeLayout llBar = (RelativeLayout) activity
				.findViewById(R.id.ll_conference_tab);

		DisplayMetrics dm = activity.getApplicationContext().getResources()
				.getDisplayMetrics();
		float width = dm.widthPixels;
		float height = dm.heightPixels;
		// Pivots are fractions of the popup's own size, which fills the screen. A bar ending at x
		// 1080 on a 1080-pixel-wide screen gives (1080/2)/1080 = 0.5, and a bar bottom of 192 on a
		// 1920-pixel screen gives 0.1, so the popup grows from the bar's middle near its lower
		// edge. The halving is integer division on getRight().
		pivotX = (llBar.getRight() / 2) / width;
		pivotY = (llBar.getBottom()) / height;

		Log.i("tag", "pivotX=" + pivotX + "pivotY=" + pivotY);

		Animation a = setPopAnimation(pivotX, pivotY);

		pop.getContentView().startAnimation(a);

		pop.setOutsideTouchable(false);

		ColorDrawable dw = new ColorDrawable(0x00000000);

		pop.setBackgroundDrawable(dw);

		pop.setFocusable(true);
		pop.update();
		LinearLayout contin = (LinearLayout) activity
				.findViewById(R.id.ll_conference);
		pop.showAtLocation(contin, Gravity.CENTER, 0, 0);
		LinearLayout cont = (LinearLayout) view.findViewById(R.id.ll_contact);
		// The touch and click handlers use the pop just created, so each opening binds them to its
		// own new window.
		setPopOntouch(cont, pivotX, pivotY);
		setPopOnclick(view);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				ivIC.setBackgroundResource(R.drawable.conference_ic_down);
			}
		});
	}

	//判断是否是领导，非领导时隐藏会议确认按钮
	private void setLeaderCheckLayout(boolean is, View view) {

		// For non-leaders the tv_check filter is hidden and the panel switches background. The id
		// stays in filterIds, so setBackgroud and setPopOnclick still reach it.
		if(!is){
			view.findViewById(R.id.ll_contact).setBackgroundResource(R.drawable.conference_pop_bg1);
			View v = view.findViewById(R.id.tv_check);
			v.setVisibility(View.GONE);
		}
		
	}

	private void setPopOnclick(final View view) {

		final int[] filterIds = { R.id.tv_all, R.id.tv_wait, R.id.tv_join,R.id.tv_check };

		for (final int id : filterIds) {

			TextView tv = (TextView) view.findViewById(id);

			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The choice is stored before dismissing so the next opening highlights it.
					// The id and clicked view are passed on to the activity's
					// defaultViewOnClickEvent.
					popOnState = id;

					activity.defaultViewOnClickEvent(id, v, null);

					setBackgroud(view, v.getId(), filterIds);

					pop.dismiss();
				}
			});

		}

	}

	/**
	 * The id equal to d gets the selected drawable and every other id gets the normal one. If d
	 * matches none of them, all show as unselected.
	 */
	private void setBackgroud(final View view, int d, int[] filterIds) {

		for (int id : filterIds) {
			if (id == d) {
				view.findViewById(id).setBackgroundResource(
						R.drawable.conference_popbtn_select);
			} else {
				view.findViewById(id).setBackgroundResource(
						R.drawable.conference_popbtn_presser);
			}
		}
	}

	private void setPopOntouch(final LinearLayout ll, final float pivotX,
			final float pivotY) {
		pop.getContentView().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Only an ACTION_DOWN outside the panel's left, right, top and bottom bounds
				// starts closing. Every touch is consumed because the listener returns true.
				int x = (int) event.getX();
				int y = (int) event.getY();

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (x < ll.getLeft() || x > ll.getRight()
							|| y < ll.getTop() || y > ll.getBottom()) {

						Animation a = setSmallPopAnimation(pivotX, pivotY);
						pop.getContentView().startAnimation(a);
			
						// The dismiss waits 400 ms on a worker thread so the shrink animation can
						// play before the Handler closes the window.
						new Thread(new AnimationThread(400, 1)).start();
						
						
					}
				}

				return true;
			}
		});
	}

	private Animation setPopAnimation(float pivotX, float pivotY) {
		Animation animation = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF,
				pivotY);
		animation.setDuration(500);
		return animation;
	}

	private Animation setSmallPopAnimation(float pivotX, float pivotY) {
		Animation animation = new ScaleAnimation(1, 0, 1, 0,
				Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF,
				pivotY);
		animation.setDuration(500);
		return animation;
	}

	class AnimationThread implements Runnable {

		/**
		 * howDo becomes the message's what, and the Handler acts only on 1.
		 */
		private int howDo = 1;
		private int time;

		public AnimationThread(int time, int howDo) {
			this.time = time;
			this.howDo = howDo;
		}

		@Override
		public void run() {

			try {
				// If the sleep is interrupted, no message is sent and the popup stays open.
				Thread.sleep(time);
				Message mes = new Message();
				mes.what = howDo;
				handle.sendMessage(mes);

			} catch (InterruptedException e) {

				e.printStackTrace();
			}

		}

	}

}
