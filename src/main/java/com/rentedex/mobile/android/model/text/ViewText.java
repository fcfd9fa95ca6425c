/*
 * Shows a notification banner fragment. A textBroadReciever, registered with the activity for one
 * broadcast action, passes each message text and type to recievedBroad. That method makes the
 * hidden view visible, picks an icon from the type and sets the text. The receiver is registered
 * once the view exists and unregistered in onDestroy. The out animation's listener hides the view
 * again when it finishes.
 */
package com.rentedex.mobile.android.model.text;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.mobile.android.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Banner fragment driven by broadcasts with the action "com.rentedex.mobile.test.notifacation".
 */
public class ViewText extends Fragment implements textBroadReciever.NotifacationBroadLisener,
		View.OnClickListener {
	Timer timer = null;
	TimerTask task = null;

	TextView tvNotifacation;
	ImageView btnNotifacation;
	ImageView imgType;
	View view = null;

	Animation animationIn = null;
	Animation animationOut = null;

	textBroadReciever reciever = null;
	IntentFilter filter = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.view_notifacation, null);

		tvNotifacation = (TextView) view
				.findViewById(R.id.tv_notification_content);
		btnNotifacation = (ImageView) view
				.findViewById(R.id.btn_notifacation_close);

		imgType = (ImageView) view.findViewById(R.id.img_notifacation_type);
		
		// The fragment is passed as the listener, so the receiver delivers each broadcast to
		// recievedBroad.
		reciever = new textBroadReciever(this);
		filter = new IntentFilter("com.rentedex.mobile.test.notifacation");
		btnNotifacation.setOnClickListener(this);
		
		// The banner stays hidden until the first broadcast arrives.
		view.setVisibility(View.GONE);
		animationIn = AnimationUtils.loadAnimation(getActivity(),
				R.anim.push_up_in);
		animationOut = AnimationUtils.loadAnimation(getActivity(),
				R.anim.push_up_out);
		// Hiding only in onAnimationEnd keeps the banner on screen while the slide-out plays.
		// Without this listener the view would stay visible after the animation.
		animationOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
			}
		});
		return view;
	}

	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Paired with the unregisterReceiver call in onDestroy.
		getActivity().registerReceiver(reciever, filter);
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Type 1 hides the icon, 2 shows the message icon and 3 shows the IM icon. Any other type
	 * leaves the icon as it was. The text is replaced on every call, and an already visible banner
	 * is left visible.
	 */
	@Override
	public void recievedBroad(String string, int type) {
		if (view.getVisibility() == View.GONE) {
			view.setVisibility(View.VISIBLE);
		} 
		switch (type) {
		case 1:
			imgType.setVisibility(View.GONE);
			break;
		case 2:
			imgType.setImageResource(R.drawable.ic_message_mes);
			imgType.setVisibility(View.VISIBLE);

			break;
		case 3:
			imgType.setImageResource(R.drawable.ic_message_im);
			imgType.setVisibility(View.VISIBLE);

			break;
		}
		if (tvNotifacation != null) {
			tvNotifacation.setText(string);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onViewCreated.
		getActivity().unregisterReceiver(reciever);
	}
	
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_notifacation_close){
		}
	}
}
