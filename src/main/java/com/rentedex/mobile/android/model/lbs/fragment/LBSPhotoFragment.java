/*
 * Starts the camera as soon as the view is built and has it write the full-size photo to a temp
 * file. When the photo comes back, the file is shrunk and turned upright in place, shown on
 * screen, and a location fix is requested. A good fix shows the date and address, adds a white
 * caption strip with them to the saved JPEG, and records the date and location in mLBSPhotoEntity
 * next to the file path. Save writes that entity as JSON into the result. The host must be an
 * ActionBarBaseActivity, because the camera result reaches this fragment through the listener it
 * registers there.
 */
package com.rentedex.mobile.android.model.lbs.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.file.FilePathUtils;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.m1.utils.sdcard.SdcardUtils;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity.M1ActionBar;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.base.listener.OnActivityResultListener;
import com.rentedex.mobile.android.model.common.utils.UserPermissionUtil;
import com.rentedex.mobile.android.model.lbs.entity.LBSPhotoEntity;
import com.rentedex.mobile.android.provider_local.lbs.amap.base.LocationCallback;
import com.rentedex.mobile.android.provider_local.lbs.amap.domain.AMapLocationInfo;
import com.rentedex.mobile.android.provider_local.lbs.amap.implamap.AmapUtilImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 经纬度 拍照
 */
public class LBSPhotoFragment extends BaseFragment implements OnActivityResultListener{
	/**
	 * Extra under which Save puts the JSON of mLBSPhotoEntity in the result intent.
	 */
	public static final String C_sLBSPhoto_key = "photoKEY";
	/**
	 * Used as the camera request code and also as the result code passed to setResult on Save.
	 */
	public static final int C_iRequestCode_Photo = 1109;
	/**
	 * Boolean extra on the launching intent; when true, Save refuses to finish until a location
	 * has been stored.
	 */
	public static final String C_sLBSPhoto_formKEY="formKEY";
	/**
	 * Collects file path, date and location across the camera and location callbacks; Save reads
	 * it.
	 */
	private LBSPhotoEntity mLBSPhotoEntity = new LBSPhotoEntity();
	
	private View v;
	/**
	 * Stays null until photoForLBS runs; getThumbnail and compoundPic overwrite this same file in
	 * place.
	 */
	private File imageFileTemp;
	/**
	 * Screen density from initLayout, used to scale the caption strip height and text offsets in
	 * compoundPic.
	 */
	private float density; 
	
	/**
	 * Becomes true once the progress dialog is dismissed, so a location fix arriving after a
	 * failure or a back-press is ignored.
	 */
	private boolean isOndialogDismiss;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 v = inflater.inflate(R.layout.fragment_lbs_photo, null);	
		 // If camera permission is denied, the activity is told to finish, but the code below
		 // still binds the layout.
		 photoForLBS();
		 locationLBS();
		 // The camera is started through the activity, so this fragment registers as its result
		 // listener to receive the photo.
		 initLayout();
		 ((ActionBarBaseActivity) getActivity())
			.setOnActivityResultListener(this);		
		return v;
	}
	

	private void initLayout() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;

		M1ActionBar m1Bar = ((ActionBarBaseActivity) getActivity())
				.getM1Bar();
		// Clears any views already in the shared action bar before adding the return and save
		// buttons.
		m1Bar.cleanAllView();
		m1Bar.setHeadTextViewContent("");
		m1Bar.showNavigation(false);
		ImageView ivReturn = m1Bar
				.addLaftIconButton(R.drawable.ic_banner_return);
		Button ivSave = m1Bar.addRightButton(getString(R.string.coll_new_save));
		ivReturn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		ivSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A file path exists only after a successful camera result, so Save does nothing
				// useful before a photo is taken.
				if (mLBSPhotoEntity != null
						&& mLBSPhotoEntity.getFileUrl()!=null
						&& !"".equals(mLBSPhotoEntity.getFileUrl())) {
					Intent data = new Intent();
					// When a location is required and none has been stored yet, a notice is shown
					// and the activity stays open.
					if(getActivity().getIntent().getBooleanExtra(C_sLBSPhoto_formKEY, false)){
						//tab 需要 定位
						if(mLBSPhotoEntity.getGeoPoint()==null){
							((ActionBarBaseActivity) getActivity()).
								sendNotifacationBroad(getActivity().getString(R.string.lbs_cannotlocation));
							return;
						}
					}
					// If serialization fails, the trace is printed and the result is still set,
					// but without the photo extra.
					try {
						data.putExtra(C_sLBSPhoto_key,
								JSONUtil.writeEntityToJSONString(mLBSPhotoEntity));
					} catch (M1Exception e) {
						e.printStackTrace();
					}
					getActivity().setResult(
							C_iRequestCode_Photo, data);
					getActivity().finish();

				}else {
					((BaseActivity)getActivity()).sendNotifacationBroad("照片信息为空！！");
				}
			}
		});
	}

	private void photoForLBS(){
		// Without an SD card only a tip is shown and no camera is launched.
		if(SdcardUtils.isExistSdCard()){
			//判断相机权限
			boolean permission = UserPermissionUtil.isCameraPermission(getActivity());
			if(!permission){
				((BaseActivity) getActivity()).sendNotifacationBroad(getActivity().getString(R.string.common_permission_denied));
				 getActivity().finish();
				return;
			}
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full image to this temp file through EXTRA_OUTPUT, so the
			// returned intent's data is never read.
			String imageNameTemp = FilePathUtils.getOutputMediaFile(
					getActivity(), 1);
			File imagePathFile = FilePathUtils.getTempFolder();
			imageFileTemp = new File(imagePathFile,imageNameTemp);
			intent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(imageFileTemp));
			 ((BaseActivity) getActivity()).startActivityForResult(intent,
					C_iRequestCode_Photo);
		}else {
			((BaseActivity) getActivity()).sendNotifacationBroad(
					getActivity().getString(R.string.common_selectfile_tip_4));
		}	
	}
	
	private void locationLBS(){
		// Tapping the location row requests another fix, for example after a failed one.
		v.findViewById(R.id.ll_lbs_photo_location).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lacation();
			}
		});
	}
	
	private void lacation(){
		
		final TextView tvShowLocation = (TextView) v.findViewById(R.id.tv_lbs_photo_showlocation);
		final LinearLayout ll = (LinearLayout) v.findViewById(R.id.ll_lbs_photo_location);
		// Reset so that a new fix can update the screen again.
		isOndialogDismiss = false;
		final ProgressDialog dialog = new ProgressDialog(baseActivity);
		dialog.setMessage(getString(R.string.lbs_locating));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// Back-key cancellation also fires this listener, so cancelling marks the request as
		// abandoned.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isOndialogDismiss = true;
			}
		});
		AmapUtilImpl amapUtilImpl = new AmapUtilImpl();
		amapUtilImpl.location(getActivity(), new LocationCallback() {
			@Override
			public void onSuccess(AMapLocationInfo aMapLocationInfo) {
				// Results that arrive after the dialog has closed are dropped.
				if(!isOndialogDismiss){
					ll.setVisibility(View.GONE);
					tvShowLocation.setVisibility(View.VISIBLE);
					String date = aMapLocationInfo.getDate();
					String text = getString(R.string.lbs_photodate)+date+"\n"+getString(R.string.lbs_photoaddress)+aMapLocationInfo.getAddress();
					tvShowLocation.setText(text);
					// Because of captionDrawn, a later fix updates the text and the entity but
					// does not caption the image again.
					compoundPic(aMapLocationInfo.getAddress(),date);
					mLBSPhotoEntity.setDate(date);
					mLBSPhotoEntity.setGeoPoint(aMapLocationInfo);
					dialog.dismiss();
				}
			}

			@Override
			public void onFail() {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Makes compoundPic add the caption strip only once; without it, each fix would stack another
	 * strip onto the file.
	 */
	private boolean captionDrawn;
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any result other than OK for the camera request, such as a cancel, closes the activity.
		if (requestCode == C_iRequestCode_Photo) {
			if (resultCode == Activity.RESULT_OK) {
				String fileUrl = imageFileTemp.toString();
				// Shrinking and rotating run first, so the preview and the later caption both use
				// the processed file.
				getThumbnail(fileUrl);
				
				Drawable drawable = BitmapDrawable.createFromPath(fileUrl);
				ImageView imageView = (ImageView) v.findViewById(R.id.iv_lbs_photo);
				imageView.setImageDrawable(drawable);  
				mLBSPhotoEntity.setFileUrl(imageFileTemp.toString());
				// A location fix is requested automatically after each photo.
				lacation();
			}else {
				getActivity().finish();
			}
		}
	}

	private void compoundPic (String address,String date){	
		if(!captionDrawn){
			captionDrawn = true;
			Bitmap bitmap = BitmapFactory.decodeFile(imageFileTemp.toString());
			
			if (bitmap != null) {
				// For example, at density 2.0 the strip is 80 px tall, and the date and address
				// baselines sit 48 px and 68 px below the photo.
				int addheight =(int)(density*40);			
				Bitmap b=Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight()+addheight,bitmap.getConfig());
				Canvas canvas=new Canvas(b);
				Paint pb = new Paint();
				pb.setColor(Color.WHITE);
		
				Paint p=new Paint();	
				p.setAntiAlias(true);//设置画笔的锯齿效果
				// The text size is 14 raw pixels and is not scaled by density.
				p.setTextSize(14);
				p.setColor(Color.BLACK);							
				canvas.drawBitmap(bitmap, 0,0, p); 
				Rect r = new Rect(0, bitmap.getHeight(), bitmap.getWidth(), bitmap.getHeight()+addheight);
				canvas.drawRect(r, pb);				
				canvas.drawText(getString(R.string.lbs_photodate)+date,10, bitmap.getHeight()+addheight-16*density, p);
				canvas.drawText(getString(R.string.lbs_photoaddress)+address,10, bitmap.getHeight()+addheight-6*density, p);
				canvas.save(Canvas.ALL_SAVE_FLAG);
				canvas.restore();
				
				try {
					// Writes JPEG at quality 80 over the same file, so the captioned image
					// replaces the photo.
					FileOutputStream fos = new FileOutputStream(
							imageFileTemp.toString());
					try {
					b.compress(Bitmap.CompressFormat.JPEG, 80, fos);
					fos.flush();
					} finally {
						fos.close();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	private void getThumbnail(String path) {
		// Orientation must be read before re-encoding, because Bitmap.compress writes no EXIF
		// data.
		int degree = readPictureDegree(path);
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		// This pass reads only the bounds and fills outWidth and outHeight.
		BitmapFactory.decodeFile(path, newOpts); // 此时返回bm为空

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// For example, a 3264x2448 image gives 3264/480 = 6, and 2448x3264 gives 3264/800 = 4; the
		// decoder rounds inSampleSize down to a power of two.
		if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// Keeps the sample size at least 1, for instance when the dimensions are unreadable.
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例

		Bitmap bitmap1 = BitmapFactory.decodeFile(path, newOpts);
		// If decoding fails, the camera file is left unchanged.
		if (bitmap1 == null) {
			return;
		}
		Bitmap rotateBitmap = rotateBitmap(bitmap1, degree);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(imageFileTemp.toString());
			// Writes quality 100 over the original, so the file now holds rotated pixels with no
			// orientation tag.
			rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// When the degree is 0, rotateBitmap returns bitmap1 itself, so the second check finds
			// it already recycled and skips it.
			if (!bitmap1.isRecycled()) {
				bitmap1.recycle();
			}
			if (!rotateBitmap.isRecycled()) {
				rotateBitmap.recycle();
			}
		}
	}

	public int readPictureDegree(String path) {
		// Stays 0 on an IOException and for orientation values not listed below, such as flips.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	public Bitmap rotateBitmap(Bitmap origin, int degree) {
		// Returns the same instance, which the recycle checks in getThumbnail rely on.
		if (degree == 0 || origin == null) {
			return origin;
		}
		Matrix m = new Matrix();
		// Rotates about the centre; createBitmap sizes the output to the rotated bounds, so 90 and
		// 270 swap width and height.
		m.setRotate(degree, origin.getWidth() / 2,
				origin.getHeight() / 2);
		Bitmap bitmap = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(),
				origin.getHeight(), m, true);
		return bitmap;
	}
	
	
}
