/*
 * Inflates the side menu, links the SaBaseLunchLayout found under R.id.gridview back to itself,
 * and shows the logged-in user's avatar. With no login result or no current user, construction
 * stops once the lunch layout is linked, so the photo fields stay null. When the server version
 * allows it, tapping the avatar opens a popup offering a gallery pick, a camera shot or cancel.
 * Results come back through a listener registered on the host activity: a camera result starts
 * cropping, and result code 106 loads "header.jpg" as the new round avatar and saves it for the
 * user. The measure and layout overrides record heights, and a Runnable uses the measured height
 * to split header and menu 3:7.
 */
package com.rentedex.mobile.android.model.common.menu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.rentedex.apps.m1.common.vo.MMemberIcon;
import com.rentedex.apps.m1.login.vo.MLoginResult;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.listener.OnActivityResultListener;
import com.rentedex.mobile.android.model.common.imageutile.ImageUtile;
import com.rentedex.mobile.android.model.common.menu.activity.CropImageActivity;
import com.rentedex.mobile.android.model.common.menu.activity.FileUtils;
import com.rentedex.mobile.android.model.common.menu.activity.HeaderImageSelectActivity;
import com.rentedex.mobile.android.model.common.remotImage.util.GDUtils;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.uc.common.FileUtil;
import com.rentedex.mobile.android.provider_local.utile.M1SharedPreferencesUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaBaseMenuLayout extends FrameLayout {
	private SaBaseLunchLayout lunch;
	private MLoginResult loginR;
	private MOrgMember me;
	private AsyncImageView ivPhoto;
	private FileUtils fileUtiles;
	private LayoutInflater inflater;
	/** 身份标记 */
	private String old_url;
	private Context context;
	private PopupWindow pw;
	/** 暂时存储图片的地址 */
	public String imgPath;
	private View view;
	/** 保留选中的手机图片 */
	protected String localSelectImage;
	/**
	 * Starts at 1000, and onMeasure only ever lowers it to the measured height, never raises it.
	 */
	private int viewHeight = 1000;
	private int layoutHeight;
	private boolean flag;

	public SaBaseMenuLayout(Context context) {
		// Delegates so that both constructors run the same setup.
		this(context, null);
	}

	public SaBaseMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.view_base_menu,
				null);
		addView(view);
		lunch = (SaBaseLunchLayout) view.findViewById(R.id.gridview);
		lunch.setParentLayout(this);
		// The context must be a BaseActivity here and an ActionBarBaseActivity further down; any
		// other context makes the casts throw.
		BaseActivity activity = ((BaseActivity) getContext());
		loginR = ((M1ApplicationContext) activity.getApplication())
				.getLoginResult();
		// Returning early leaves fileUtiles, inflater and ivPhoto null and registers no click or
		// result listener.
		if (loginR == null) {
			return;
		}
		me = loginR.getCurrentUser();
		if (me == null) {
			return;
		}
		fileUtiles = new FileUtils(context);
		inflater = ((ActionBarBaseActivity) context).getLayoutInflater();
		ivPhoto = (AsyncImageView) view.findViewById(R.id.iv_menu_photo);
		// Icon size is set to 300 before the icon goes to the image view.
		me.getIcon().setSize(300L);
		ivPhoto.setHandlerInfo(me.getOrgID() + "x", me.getIcon());
		// Keeps the same orgID plus "x" string that was just given to the image view as its key.
		old_url = me.getOrgID() + "x";
		// Photo editing is offered only when the version is above "5.1.2"; the comparison
		// goes part by part as numbers.
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.2") > 0) {
			// Each tap builds a new PopupWindow and stores it in pw, so MyOnClickListener always
			// dismisses the latest one.
			ivPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					View mainview = inflater.inflate(
							R.layout.popup_window_menu, null);
					pw = new PopupWindow(mainview);
					final LinearLayout ll = (LinearLayout) mainview
							.findViewById(R.id.ll_menu);
					Animation annimation = AnimationUtils.loadAnimation(
							context, R.anim.header_icon_menu_push_bottom_in);
					// The menu row is made visible only when its slide-in animation starts.
					annimation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							ll.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
						}
					});
					ll.setAnimation(annimation);
					pw.setWidth(LayoutParams.MATCH_PARENT);
					pw.setHeight(LayoutParams.MATCH_PARENT);
					pw.setFocusable(true);
					// A background drawable lets the focusable full-screen popup close on a back
					// press or an outside touch on older platform versions.
					pw.setBackgroundDrawable(new ColorDrawable());
					// Shown at the top of the window that holds ivPhoto; with MATCH_PARENT size it
					// covers the whole window.
					pw.showAtLocation(ivPhoto, Gravity.TOP, 0, 0);

					Button btn_local_picture = (Button) mainview
							.findViewById(R.id.btn_local_picture);
					Button btn_take_photo = (Button) mainview
							.findViewById(R.id.btn_take_photo);
					Button btn_cancel = (Button) mainview
							.findViewById(R.id.btn_cancel);
					// One listener class serves all three buttons and picks the action by view id.
					btn_local_picture.setOnClickListener(new MyOnClickListener());
					btn_take_photo.setOnClickListener(new MyOnClickListener());
					btn_cancel.setOnClickListener(new MyOnClickListener());
				}
			});
			((ActionBarBaseActivity) context)
					.setOnActivityResultListener(new OnActivityResultListener() {

						// Only two cases are handled: resultCode 106 for any request, and request
						// 114 with RESULT_OK.
						@Override
						public void onActivityResult(int requestCode,
								int resultCode, Intent intent) {
							// The saved "header.jpg" is scaled to 300 by 300 and then rounded with
							// radius 360 before it is shown.
							if (resultCode == 106) {
								Bitmap bitmap = fileUtiles.getBitmap("header.jpg");
								if (bitmap != null) {
									bitmap = ImageUtile.getRoundedCornerBitmap(
											ImageUtile.resizeImage(bitmap, 300, 300),360.0F);
									ivPhoto.setImageBitmap(bitmap);
									GDUtils.getImageCache(context).flush();
									// The login result is read again from the application
									// singleton instead of the field set in the constructor, and
									// the update stops if it is now null.
									loginR = M1ApplicationContext.getInstance()
											.getLoginResult();
									if (null == loginR)
										return;
									me = loginR.getCurrentUser();
									MMemberIcon icon = me.getIcon();
									// Icon path and modify date come from FileUtils' static attID
									// and createTime, and the changed login result is then saved
									// for the activity.
									icon.setIconPath(FileUtils.attID + "");
									icon.setLastModifyDate(FileUtils.createTime);
									M1SharedPreferencesUtil
											.saveCurrMemberForPhoto(
													loginR,
													(BaseActivity)SaBaseMenuLayout.this.getContext());
								}
							}
							// 114 is the request code of the camera launch; imgPath was set just before that launch.
							if (requestCode == 114 && resultCode == Activity.RESULT_OK) {
								// imgPath was stored when the camera was launched; cropping is
								// started with request 100, the same code the gallery picker uses.
								localSelectImage = imgPath;
								Intent cropIntent;
									cropIntent = new Intent(context,CropImageActivity.class);
									cropIntent.putExtra("path", localSelectImage);
									((ActionBarBaseActivity) context).startActivityForResult(cropIntent, 100);
							}
						}
					});
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		 // Keeps the height from the spec for the Runnable; for example, a spec size of 1800 sets
		 // heightt to 1800 and leaves viewHeight at min(1000, 1800) = 1000.
		 int height = MeasureSpec.getSize(heightMeasureSpec);
		 heightt =height;
		 CMPLog.i("SaBaseMenuLayout="+height);
		 if(viewHeight>height){
			 viewHeight=height;
		 }
	}
	/**
	 * Last spec height seen in onMeasure; it stays 0 until the first measure pass.
	 */
	private int heightt;

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Height actually given to this view in the last layout pass.
		layoutHeight = bottom - top;
	}

	public SaBaseLunchLayout getLunchFlipper() {
		return lunch;
	}

	private class MyOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_local_picture:
				// The gallery picker is started with source 1 and request 100, and the popup is
				// closed afterwards.
				Intent intent = new Intent(context,HeaderImageSelectActivity.class);
				intent.putExtra("source", 1);
				((ActionBarBaseActivity) context).startActivityForResult(intent, 100);
				pw.dismiss();
				break;
			case R.id.btn_take_photo:
				pw.dismiss();
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				String strImgPath = FileUtil.getImagePath(SaBaseMenuLayout.this.context);// 图片下载文件夹地址
				// The yyyyMMddHHmmss pattern gives a 14-digit name from the current time, so shots
				// taken in different seconds get different files.
				String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
				// 系统时间为文件名
				File dir = new File(strImgPath);
				// The folder is created when missing, so the camera has a place to write the file.
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File file = new File(strImgPath, fileName);
				// Kept in a field because the result arrives later in onActivityResult, which
				// reads it under request 114.
				imgPath = strImgPath + fileName;
				Uri uri = Uri.fromFile(file);
				// EXTRA_OUTPUT asks the camera app to write the full image to this file URI.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				intent.putExtra("android.intent.extra.videoQuality", 1);
				((ActionBarBaseActivity) SaBaseMenuLayout.this.context).startActivityForResult(intent, 114);
				break;
			case R.id.btn_cancel:
				pw.dismiss();
				break;
			}
		}

	}
	/**
	 * Bound to the thread that builds the view, normally the UI thread, so anything it runs may
	 * touch views.
	 */
	private Handler handler = new Handler() ;
	
	/** 按测量高度把头像区与菜单区按3:7分配 */
	private Runnable run = new Runnable() {

		@Override
		public void run() {
			// Skipped when the grid already has 7/10 of heightt; for heightt 1000 the header gets
			// 1000/10*3 = 300, the photo 1000/11*3 = 270 square, and the grid 700, using integer
			// division.
			if(findViewById(R.id.gridview).getHeight()!=heightt/10*7){
			
			findViewById(R.id.rl_menu1)
				.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, heightt/10*3));
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(heightt/11 * 3, heightt/11 * 3);
			ll.gravity=Gravity.CENTER;
			findViewById(R.id.iv_menu_photo).setLayoutParams(ll);
			findViewById(R.id.gridview)
			.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, heightt/10*7));
			}
		}

	};
	
}
