/*
 * Shows short notification text broadcast by the app as a sliding banner, and long text as a modal
 * dialog. A receiver is created in onCreateView, registered in onViewCreated and unregistered in
 * onDestroy. Its callback recievedBroad sends each type-1 message to the banner, to the dialog, or
 * treats it as a close command. A Timer thread hides the banner after three seconds by posting to
 * NotificationHandler, so the view changes happen on the handler's thread. The dialog's confirm
 * button broadcasts "dismiss" through the host activity, and a type-1 "dismiss" message closes the
 * dialog.
 */
package com.rentedex.mobile.android.model.notification.view;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.notification.broad.NotifacationBroadReciever;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 通知消息提示View
 *
 */
public class NotificationOnFragment extends Fragment implements
		NotifacationBroadReciever.NotifacationBroadLisener, View.OnClickListener {
	TextView tvNotifacation;
	/** 空间关闭按钮 */
	ImageView btnNotifacation;
	/** 通知类型图片 */
	ImageView imgType;
	/**
	 * Built with the no-argument constructor, so it delivers messages on the thread that creates
	 * the fragment, where timer callbacks become view changes.
	 */
	private NotificationHandler handler = new NotificationHandler();
	/**
	 * Recreated for every banner message; the previous one is cancelled first, so only the latest
	 * text's three-second countdown remains.
	 */
	Timer timer = null;
	TimerTask task = null;
	/** 通知栏View */
	View view = null;
	/** 进入动画 */
	Animation animationIn = null;
	/** 出去动画 */
	Animation animationOut = null;
	/** 广播接收者,动态注册通知广播 */
	NotifacationBroadReciever reciever = null;
	IntentFilter filter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.view_notifacation, null);
		tvNotifacation = (TextView) view.findViewById(R.id.tv_notification_content);
		btnNotifacation = (ImageView) view.findViewById(R.id.btn_notifacation_close);
		imgType = (ImageView) view.findViewById(R.id.img_notifacation_type);

		// If the view is recreated while a receiver is still registered, that receiver is
		// unregistered before being replaced, so only one stays registered with the activity.
		if (reciever != null)
			getActivity().unregisterReceiver(reciever);
		reciever = new NotifacationBroadReciever(this);
		filter = new IntentFilter("com.rentedex.mobile.notifacation");

		btnNotifacation.setOnClickListener(this);
		view.setVisibility(View.GONE);
		animationIn = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in);
		animationOut = AnimationUtils.loadAnimation(getActivity(),
				R.anim.push_up_out);

		// Visibility is cleared when the exit animation ends rather than when it starts, so the
		// slide-out stays visible while it plays.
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
		// Registered here, and unregistered again in onDestroy or in a later onCreateView.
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
	 * 接收通知广播，只处理类型1的提示内容
	 * 
	 */
	@Override
	public void recievedBroad(String content, int type, String tag) {
		if (content == null)
			return;
		switch (type) {
		case 1:
			// 关闭显示成功或失败、警告的Dialog提示对话框
			if (content.equalsIgnoreCase("dismiss")) {
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
				return;
			} else if (content.equalsIgnoreCase("disappear")) {
				view.setVisibility(View.GONE);
				return;
			}

			// 去掉换行符
			content = content.replace("\n", "");

			// 判断消息内容是否大于14个汉字，如果耗哟显示弹窗则展示对话框，否则使用View
			if (content.getBytes().length > 42) {
				// 判断当前是否有对话框，在判断当前界面是否在最上层（即解决可视化的多界面，不会同时展示）
				if ((dialog == null || !dialog.isShowing()) && getTopActivityName(getActivity(), tag))
					showErrorDialog(content);
				return;
			}

			// The entry animation plays only when a hidden banner is shown while the fragment is
			// resumed; a banner that is already visible just gets its text replaced.
			if (view.getVisibility() == View.GONE) {
				view.setVisibility(View.VISIBLE);
				if (isResumed())
					view.startAnimation(animationIn);
			}

			imgType.setVisibility(View.GONE);

			if (tvNotifacation != null)
				tvNotifacation.setText(content);

			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			task = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			};

			// The task runs on the timer's own thread, so it only posts message 1, and the handler
			// does the hiding.
			timer.schedule(task, 3000);
			break;

		default:
			break;
		}
	}

	/**
	 * 获取当前在最上层运行的界面名字.
	 */
	public boolean getTopActivityName(Context context, String tag) {
		// A non-empty tag that matches the end of the host's simple class name counts as on top
		// without asking the system; e.g. host "OrderListActivity" with tag "ListActivity" returns
		// true.
		if ( null != tag && !"".equals(tag)) {
			String simpName = getActivity().getClass().getSimpleName(); 
			if(simpName.endsWith(tag))
				return true;
		}
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am
				.getRunningTasks(1);
		if (runningTaskInfos != null) {
			ComponentName cn = runningTaskInfos.get(0).topActivity;
			// The top activity's class name is cut to its last dot segment, e.g.
			// "com.a.b.MainActivity" becomes "MainActivity", which is then looked for inside the
			// host's "class com.a.b.MainActivity" string.
			String[] temp = cn.getClassName().split("\\.");
			String topActivityName = temp[temp.length - 1];
			CMPLog.i("ff", "topActivityName="+topActivityName + "##"+getActivity().getClass().toString());
			if(getActivity().getClass().toString().contains(topActivityName))
				return true; 
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 注销广播
		getActivity().unregisterReceiver(reciever);
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		// 点击关闭按钮
		if (v.getId() == R.id.btn_notifacation_close) {
			view.setVisibility(View.GONE);
		}
	}

	private AlertDialog dialog;

	/**
	 * Keeps the dialog in a field so that recievedBroad does not open a second one and message 2
	 * can close it.
	 */
	private void showErrorDialog(String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		dialog = builder
				.setTitle(getString(R.string.common_tip))
				.setMessage(content)
				.setPositiveButton(getString(R.string.common_sure),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// 发广播
								((BaseActivity) getActivity()).sendNotifacationBroad("dismiss");
							}
						}).create();

		// Touching outside does not close it; the confirm button is the way out.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	class NotificationHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// Message 1 is the three-second timeout: the banner animates out if it is visible and
			// the fragment is resumed, and is otherwise hidden at once.
			case 1:
				if (view.getVisibility() == View.VISIBLE && isResumed())
					view.startAnimation(animationOut);
				else
					view.setVisibility(View.GONE);

				break;
			case 2:
				if (dialog != null) {
					dialog.dismiss();
				}
			default:
				break;
			}
		}
	}
}
