/*
 * Runs a floating toolbar as a Service: onCreate registers two broadcast receivers, inflates the
 * toolbar with a draggable show/hide button, a composer button panel and a grid menu, creates a
 * temporary image folder, starts a polling thread, adds the view as an overlay window and
 * initialises mOfficeJar. The polling thread shares taskflag with the main thread and posts
 * show/hide messages to handlertoolbarvisible, so visibility changes run on the main thread. A
 * binding intent supplies the file path that the save button hands to mOfficeJar. onDestroy stops
 * the poll loop and removes the overlay that showView added.
 */
package com.rentedex.mobile.android.model.common.attachment.third.toolbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.almetix.iappoffice.IAppOffice;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ToolBar extends Service implements constant {

	private String tag = "TOOLBAR";
	private View mView;
	private Context mContext;

	/**
	 * Finger offset inside the show/hide button at ACTION_DOWN; subtracting it from the raw point
	 * keeps the grab point under the finger while dragging.
	 */
	private float mTouchStartX;
	private float mTouchStartY;
	private float x;
	private float y;
	private float StartX;
	private float StartY;
	private WindowManager wm = null;

	/**
	 * Built once in showView; updateViewPosition changes only x and y before each
	 * updateViewLayout.
	 */
	WindowManager.LayoutParams wmParams = null;

	private int state;
	int delaytime = 1000;

	/**
	 * Volatile because onDestroy writes it on the main thread while MyThread reads it on its own
	 * thread; the loop exits once it sees 0.
	 */
	private volatile int taskflag = 0;// 0 结束该服务 1运行
	private Boolean mgridshow = false;
	public static final int FILE_RESULT_CODE = 1;

	private GridView mGridView;

	/**
	 * Grid labels matched by index with saveImageResIds; ThridMenuAdapter reads one label per
	 * icon, so this array needs at least as many entries.
	 */
	private String[] aboutsavetitles = { "\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\u03aaPDF",
			"\ufffd\ufffd\ufffd\ufffd\u0631\ufffd" };
	private int[] saveImageResIds = { R.drawable.save, R.drawable.saveas,
			R.drawable.exit };

	private GridView grid;

	// 按钮动画
	private boolean areButtonsShowing;
	private ViewGroup composerButtonsWrapper;
	private View composerButtonsShowHideButton, composerButtonsShowHideButtonIcon;
	private Animation rotateStoryAddButtonIn, rotateStoryAddButtonOut;

	private Adapter adapter;

	private IAppOffice mOfficeJar; // 接口对象

	private int localflag;
	private String url, filename, filepath;


	private VisibleimgReceiver mRec;
	private String imgPathString = "";
	private String insertTextString;
	private String imgfoldpath;
	private ImgPathReceiver imgReceiver;
	private ImageView mImageView;


	private ServiceBinder serviceBinder = new ServiceBinder();

	// 1 显示ToolBar 2 隐藏ToolBar
	final Handler handlertoolbarvisible = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mView.setVisibility(View.VISIBLE);
				break;
			case 2:
				mView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	public class ServiceBinder extends Binder {
		/**
		 * Gives a client bound in the same process the running instance, so it can call public
		 * methods such as toggleComposerButtons.
		 */
		public ToolBar getService() {
			CMPLog.i("bb", " serviceBinder");
			return ToolBar.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// localflag defaults to 1; filepath stays null until a bind supplies it, and the save
		// button passes it to mOfficeJar. The platform normally calls onBind once per equal intent
		// and reuses the binder afterwards.
		localflag = intent.getIntExtra("localflag", 1);
		url = intent.getStringExtra("url");
		filename = intent.getStringExtra("filename");
		filepath = intent.getStringExtra("filepath");

		return serviceBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		CMPLog.i("bb", " onStartCommand");

		return super.onStartCommand(intent, flags, startId);

	}

	/**
	 * Returns SDCARD_ROOT_PATH + "/kgtmpimg", creating it when absent; the second exists check
	 * catches a failed mkdirs and throws, which aborts onCreate.
	 */
	private String createTmpPath() {
		String tmpfilepath = SDCARD_ROOT_PATH + "/kgtmpimg";
		File tmpFilePath = new File(tmpfilepath);
		if (!tmpFilePath.exists()) {
			tmpFilePath.mkdirs();
		}
		if (!tmpFilePath.exists()) {
			throw new RuntimeException(
					"Failed to create file path. Check your card.");
		}
		return tmpfilepath;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {
		// Clearing taskflag lets MyThread leave its loop after its current sleep; removeView needs
		// wm from showView, so onCreate must have reached it.
		taskflag = 0;
		wm.removeView(mView);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		CMPLog.i("toolbar++onstart");
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate() {

		// One receiver handles the action Handwrite broadcasts on destroy, the other the
		// image-path action that updates imgPathString.
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.kg.broadcast.visibleimg");
		mRec = new VisibleimgReceiver();
		// 注册广播事件
		registerReceiver(mRec, filter);
		CMPLog.i("toolbar++oncreat");

		IntentFilter imgpahtfilter = new IntentFilter();
		imgpahtfilter.addAction("com.almetix.imgpath");
		imgReceiver = new ImgPathReceiver();
		// 注册广播事件
		registerReceiver(imgReceiver, imgpahtfilter);

		mContext = this;
		// The view is inflated without a parent because showView attaches it straight to its own
		// window.
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// 获取浮动窗口视图所在布局，所以可以是一个默认的图片，写一个xml即可
		mView = inflater.inflate(R.layout.toolbar, null);
		mGridView = (GridView) mView.findViewById(R.id.gridmenu);

		ExamPicAdapter pic = new ExamPicAdapter(aboutsavetitles, saveImageResIds,
				mContext);
		mGridView.setAdapter(pic);

		composerButtonsWrapper = (ViewGroup) mView
				.findViewById(R.id.composer_buttons_wrapper);
		composerButtonsShowHideButton = mView
				.findViewById(R.id.composer_buttons_show_hide_button);
		composerButtonsShowHideButtonIcon = mView
				.findViewById(R.id.composer_buttons_show_hide_button_icon);

		rotateStoryAddButtonIn = AnimationUtils.loadAnimation(this,
				R.anim.add_button_in);
		rotateStoryAddButtonOut = AnimationUtils.loadAnimation(this,
				R.anim.add_button_out);
		// A tap toggles the composer panel and always hides the grid menu.
		composerButtonsShowHideButton
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						toggleComposerButtons();
						mGridView.setVisibility(View.GONE);

					}
				});
		// 拖动底部面板
		composerButtonsShowHideButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Drag example: pressed at (20, 30) inside the button, a move to raw (300, 700)
				// puts the window at (280, 670) from the screen's top-left.
				x = event.getRawX();
				y = event.getRawY();

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:// 按下
					mTouchStartX = event.getX();
					mTouchStartY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:// 移动
					// 更新浮动窗口位置参数
					updateViewPosition();
					break;
				case MotionEvent.ACTION_UP:// 弹起
					state = MotionEvent.ACTION_UP;
					mTouchStartX = mTouchStartY = 0;
					break;

				}

				return false; // 此处必须返回false，否则OnClickListener获取不到监听
			}

		});

		// Each panel child gets a ComposerLauncher, so one onClick handles every composer button
		// and dispatches by view id.
		for (int i = 0, len = composerButtonsWrapper.getChildCount(); i < len; i++) {
			composerButtonsWrapper.getChildAt(i).setOnClickListener(
					new ComposerLauncher(null, new Runnable() {
						@Override
						public void run() {
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										Thread.sleep(400);
										CMPLog.i(tag, "run");
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									reshowComposer();
								}
							}).start();
						}

					}));
		}

		// Have the composer buttons already shown
		composerButtonsShowHideButton.startAnimation(new ComposerButtonGrowAnimationIn(
				200));

		// 新建临时图片路径
		imgfoldpath = this.createTmpPath();
		// Set before MyThread starts because its loop runs only while taskflag is non-zero; with 0
		// it would exit at once.
		taskflag = 1;
		Runnable r = new MyThread();
		new Thread(r).start();


		// 显示view
		showView();
		// Needs the inflated mView; init has to run before a composer click reaches mOfficeJar.
		mOfficeJar = new IAppOffice(mView.getContext());
		mOfficeJar.init();
		super.onCreate();
	}

	private void reshowComposer() {
		// 300 ms grow with overshoot tension 2, so the button briefly passes full size before
		// settling.
		Animation rotation = new ComposerButtonGrowAnimationIn(300);
		rotation.setInterpolator(new OvershootInterpolator(2));
		composerButtonsShowHideButton.startAnimation(rotation);
	}

	/**
	 * Starts IN when the panel is hidden and OUT when shown, flips areButtonsShowing, then sets
	 * the wrapper's visibility to match; the flag is the only record of panel state.
	 */
	public void toggleComposerButtons() {
		if (!areButtonsShowing) {
			ComposerButtonAnimation.startAnimations(composerButtonsWrapper,
					InOutAnimation.Direction.IN);
			composerButtonsShowHideButtonIcon
					.startAnimation(rotateStoryAddButtonIn);
		} else {
			ComposerButtonAnimation.startAnimations(composerButtonsWrapper,
					InOutAnimation.Direction.OUT);
			composerButtonsShowHideButtonIcon
					.startAnimation(rotateStoryAddButtonOut);
		}
		areButtonsShowing = !areButtonsShowing;
		if (areButtonsShowing) {
			composerButtonsWrapper.setVisibility(View.VISIBLE);
		} else {
			composerButtonsWrapper.setVisibility(View.GONE);
		}
	}

	/**
	 * Depending on the `v` that was clicked, show an appropriate composer.
	 */
	private class ComposerLauncher implements View.OnClickListener {

		public final Runnable DEFAULT_RUN = new Runnable() {

			@Override
			public void run() {
				CMPLog.i(tag, "run1");
			}
		};

		private ComposerLauncher(Class<? extends Activity> cls,
				Runnable runnable) {
			this.cls = cls;
			this.runnable = runnable;
		}

		private final Runnable runnable;
		private final Class<? extends Activity> cls;

		/**
		 * Toggles first so the panel collapses on every click, then acts by id; unknown ids get
		 * only the toggle.
		 */
		@Override
		public void onClick(View v) {
			// 切换窗口按钮
			toggleComposerButtons();
			int buttonid = v.getId();
			CMPLog.e("wmm", "buttonid==" + buttonid);

			switch (buttonid) {
			case R.id.save:
				// 保存事件
				mOfficeJar.setFileName(filepath);
				mOfficeJar.appOpen(true);
				break;
			case R.id.saveas:
				// 另存为事件 path
				try {
					// Saves to a fixed path as PDF; here and in the other branches failures are
					// only printed.
					mOfficeJar.saveDocumentAs("mnt/sdcard/test_saveAs.pdf", "PDF", "", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case R.id.text:
				// 插入文本事件
				try {
					mOfficeJar.insertText("****Inset Text");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case R.id.picture:
				// 插入图片事件 path
				try {
					mOfficeJar.insertImage("mnt/sdcard/test_sign_2.jpg");
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;

			case R.id.handwrite:
				// 保存退出事件
				try {
					mOfficeJar.saveAndExit(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case R.id.exit:
				// 退出事件
				try {
					mOfficeJar.closeDocument();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Shrinks the show/hide button over 300 ms with an anticipate curve; when it ends, the icon's
	 * animation is cleared and andThen runs if given. Every other InOutImageButton child gets a
	 * shrink animation attached. Resetting areButtonsShowing makes the next toggle open the panel.
	 */
	private void startComposerButtonClickedAnimations(View selectedButton,
			Runnable andThen) {
		areButtonsShowing = false;

		int clickedOutAnimDuration = 300;
		Animation outGoingAnimation = new ComposerButtonShrinkAnimationOut(
				clickedOutAnimDuration);
		Animation outNonGoingAnimation = new ComposerButtonShrinkAnimationOut(
				clickedOutAnimDuration);

		Animation grow = new ComposerButtonGrowAnimationOut(clickedOutAnimDuration);

		outGoingAnimation.setInterpolator(new AnticipateInterpolator(2));
		outGoingAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				composerButtonsShowHideButtonIcon.clearAnimation();
				if (andThen != null) {
					andThen.run();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		composerButtonsShowHideButton.startAnimation(outGoingAnimation);

		for (int i = 0, len = composerButtonsWrapper.getChildCount(); i < len; i++) {
			View childAt = composerButtonsWrapper.getChildAt(i);
			if (childAt instanceof InOutImageButton) {
				if (childAt.getId() != selectedButton.getId()) {
					childAt.setAnimation(outNonGoingAnimation);
				}
			}
		}
	}

	/**
	 * TYPE_PHONE puts the view in a window above other apps, FLAG_NOT_FOCUSABLE keeps key input
	 * with the app underneath, and LEFT|TOP gravity makes x and y offsets from the top-left
	 * corner. The window starts at (0, 550), content-wide and 250 pixels tall; RGBA_8888 allows
	 * transparent pixels.
	 */
	@SuppressLint("NewApi")
	private void showView() {
		// 获取WindowManager
		wm = (WindowManager) mContext.getSystemService("window");

		// 设置LayoutParams(全局变量）相关参数
		wmParams = new WindowManager.LayoutParams();

		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE; // 悬浮窗口类型,重要

		wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		wmParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
		// 以屏幕左上角为原点，设置x、y初始值
		wmParams.x = 0;
		wmParams.y = 550;

		// 设置悬浮窗口长宽数据
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = 250;

		wmParams.format = PixelFormat.RGBA_8888; // 设置背景透明
		// 显示自定义悬浮窗口
		wm.addView(mView, wmParams);

	}

	// 悬浮窗口移动方法
	private void updateViewPosition() {
		// 更新浮动窗口位置参数
		wmParams.x = (int) (x - mTouchStartX);
		// Window origin is the raw touch point minus the grab offset; wm and wmParams exist only
		// after showView.
		wmParams.y = (int) (y - mTouchStartY);
		wm.updateViewLayout(mView, wmParams);
	}

	/**
	 * Repeats every delaytime ms while taskflag is non-zero. When the top task's top activity
	 * belongs to the named package it sends 1 (show), otherwise 2 (hide). Exceptions are swallowed
	 * so the loop keeps going.
	 */
	public final class MyThread implements Runnable {
		@Override
		public void run() {
			while (taskflag != 0) {
				try {
					Thread.sleep(delaytime);
					ActivityManager am = (ActivityManager) mContext
							.getSystemService(Context.ACTIVITY_SERVICE);
					List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
					// An empty list sends no message, so visibility stays as it was.
					if (rti.size() > 0) {
						// Only the top activity of the single top task is compared with a fixed
						// package name.
						if ("com.kingsoft.moffice_pro".equals(rti.get(0).topActivity
								.getPackageName())) {
							// 显示ToolBar
							Message message = new Message();
							message.what = 1;
							handlertoolbarvisible.sendMessage(message);
						} else {
							// 不显示ToolBar
							Message message = new Message();
							message.what = 2;
							handlertoolbarvisible.sendMessage(message);
						}
					}
				} catch (Exception e) {
				}

			}
		}
	}

	/**
	 * Icon and label clicks both end in imageOnclick, which hides the grid and toggles the
	 * composer panel.
	 */
	public class ExamPicAdapter extends ThridMenuAdapter {
		public ExamPicAdapter(String[] texts, int[] imgIds, Context context) {
			super(texts, imgIds, context);
		}

		@Override
		public void imageOnclick(View v) {
			String obj = v.getTag().toString();
			// The tag is the position set in getView; a non-numeric tag would throw
			// NumberFormatException.
			Integer.valueOf(obj);

			mGridView.setVisibility(View.GONE);
			toggleComposerButtons();

		}

		@Override
		public void textviewOnClick(View v) {
			imageOnclick(v);
		}
	}

	public abstract class ThridMenuAdapter extends BaseAdapter {
		private List<Picture> pictures; // 图片来源
		private LayoutInflater inflater; // 布局控制器

		/**
		 * imgIds 图片cursor textview文字内容数组
		 */
		public ThridMenuAdapter(String[] texts, int[] imgIds, Context context) {
			// Pairs texts[i] with imgIds[i] for each icon id, so texts shorter than imgIds makes
			// the loop throw ArrayIndexOutOfBoundsException.
			pictures = new ArrayList<Picture>();
			inflater = LayoutInflater.from(context);
			for (int i = 0; i < imgIds.length; i++) {
				Picture p = new Picture(texts[i], imgIds[i]);
				pictures.add(p);
			}
		}

		@Override
		public int getCount() {
			return pictures != null ? pictures.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			return pictures.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when no recycled view is offered; otherwise its ViewHolder
			// comes back from the tag, skipping the findViewById calls.
			if (convertView == null) {
				// 实例化布局流
				convertView = inflater.inflate(R.layout.gridview, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.textview);
				holder.image = (ImageView) convertView.findViewById(R.id.imageview);

				holder.image.setTag(position);
				holder.title.setTag(position);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(pictures.get(position).getTitle());
			// Listeners are set on every call, replacing those from the row's previous binding.
			holder.title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					textviewOnClick(v);
				}
			});
			holder.image.setImageResource(pictures.get(position).getImageId());
			holder.image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ThridMenuAdapter.this.imageOnclick(v);
				}
			});
			return convertView;

		}

		class ViewHolder {
			public TextView title;
			public ImageView image;
		}

		class Picture// 图片实体类
		{
			private String title; // 文字
			private int imageId; // 文字图片来源

			public Picture() {
				super();
			}

			public Picture(String title, int imageId) {
				super();
				this.title = title;
				this.imageId = imageId;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public int getImageId() {
				return imageId;
			}

			public void setImageId(int imageId) {
				this.imageId = imageId;
			}

		}

		public abstract void imageOnclick(View v); // 事件接口

		public abstract void textviewOnClick(View v); // 事件接口

	}

	public class VisibleimgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Matches Handwrite's destroy broadcast; getExtras must be non-null, and "imgpath" is
			// read only when okflag is true.
			if ("cn.kg.broadcast.visibleimg".equals(action)) {
				Bundle data = intent.getExtras();
				boolean flag = data.getBoolean("okflag");
				if (flag) {
					data.getString("imgpath");
				}
			}
		}
	}

	public class ImgPathReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.almetix.imgpath".equals(action)) {
				// Keeps the latest path; a broadcast without extras would throw here.
				imgPathString = intent.getExtras().getString("imgpath");
				CMPLog.i(tag, "imgPathString: " + imgPathString);
			}
		}
	}

}
