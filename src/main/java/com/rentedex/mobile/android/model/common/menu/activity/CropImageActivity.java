/*
 * Lets the user crop the picture named by the "path" intent extra and upload it as their person
 * image. ImageLoader loads the picture asynchronously, the callback rotates it by its EXIF angle
 * and places it in the crop view, and only then does the OK button act. On OK the cropped bitmap
 * is re-encoded, saved as header.jpg and sent as an attachment. The attachment id and creation
 * date returned by that upload are then passed to OrganizationBiz.updatePersonImage. Upload errors
 * and the update result each broadcast a message and close the activity, and result code 106 is
 * set only when the update succeeds.
 */
package com.rentedex.mobile.android.model.common.menu.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SyncImageLoadingListener;
import com.rentedex.apps.m1.organization.vo.MPersonInfoResult;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.connection.listener.IUpLoadListener;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.attachment.AttachmentUpLoadItem;
import com.rentedex.mobile.android.biz.organization.OrganizationBiz;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;
import com.rentedex.mobile.android.model.common.menu.view.CropImageView;
import com.rentedex.mobile.android.model.lbs.utils.ExifPhotoUitl;
import com.rentedex.mobile.android.model.uc.utils.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 裁剪图片activity 有裁剪，上传行为
 * 
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {

	private CropImageView mCropImage;
	private LinearLayout ll_return;
	private TextView btn_ok;
	/**
	 * Becomes true once the loaded image is in the crop view; until then a click on OK is dropped,
	 * so getCropImage is only reached after a drawable has been set.
	 */
	private boolean hasImage = false;
	private String imagePath;
	private ImageView imageView;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private FileUtils fileutils;
	/**
	 * Created on each OK click and kept in a field so onDestroy can dismiss it if the activity
	 * closes while it is showing.
	 */
	private WaitDialog waitDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_header_crop);
		initView();
		fileutils = new FileUtils(this);
		imagePath = getIntent().getStringExtra("path");
		cropImage(imagePath);
	}
	
	private void cropImage(String imagePath){
		// The EXIF rotation is read from the original file before loading starts, so the
		// completion callback can turn the decoded bitmap upright.
		final int degrees = ExifPhotoUitl.readPictureDegree(imagePath);
        mImageLoader = ImageLoader.getInstance();
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pic_thumb)
                .showImageForEmptyUri(R.drawable.pic_thumb).showImageOnFail(R.drawable.pic_thumb)
                .cacheInMemory(true).cacheOnDisc(true).build();
        // The iv_gone ImageView is only the load target; the picture the user crops is the rotated
        // copy handed to mCropImage in onLoadingComplete.
        mImageLoader.displayImage(FileUtil.getFormatFilePath(imagePath), imageView, mOptions, new SyncImageLoadingListener() {

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				Bitmap bitmap = ExifPhotoUitl.rotateBitmap(loadedImage, degrees);
                Drawable drawable = new BitmapDrawable(getResources(), bitmap);
            	mCropImage.setDrawable(drawable, 300, 300);
            	hasImage = true;
			}
		});
		// Handlers are attached right after the load starts, so a click before loading completes
		// still reaches onClick but is ignored by the hasImage check.
		btn_ok.setOnClickListener(this);
		ll_return.setOnClickListener(this);
	}

	private void initView() {
		ll_return = (LinearLayout) findViewById(R.id.ll_return);
		mCropImage = (CropImageView) findViewById(R.id.cropImg);
		btn_ok = (TextView) findViewById(R.id.btn_ok);
		imageView = (ImageView)findViewById(R.id.iv_gone);
	}

	@Override
	public void onBackPressed() {
		// Result code 1 is reported whenever the user backs out, including through the return
		// button handled in onClick.
		this.setResult(1);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (waitDialog != null) {
			// Dismissing here keeps the dialog from outliving its window when finish() runs while
			// an upload or update is still pending.
			waitDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			onBackPressed();
			break;
		case R.id.btn_ok:// 裁剪并复制上传
			if (hasImage) {
				cropImageAndUpload();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 1.将bitmap转file 2.上传
	 * 3.调用服务器上传逻辑
	 */
	private void cropImageAndUpload() {
		waitDialog = new WaitDialog(this).setContext(getResources().getString(R.string.uploading)).setCancelBtn(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, getResources().getString(R.string.Login_Cancel));
		waitDialog.setCancelGone();
		waitDialog.show();
		// The crop is taken first and then round-tripped through JPEG in compressImage; getimage
		// passes that bitmap on to be saved.
		Bitmap bitmap = getimage(compressImage(mCropImage.getCropImage()));
		try {
			fileutils.deleteFile();
			fileutils.savaBitmap("header.jpg", bitmap);
			// The upload reads the file back from the directory savaBitmap wrote to, so this name
			// must match the one passed to savaBitmap.
			String header = fileutils.getStorageDirectory()+File.separator+"header.jpg";
			AttachmentUpLoadItem uploadItem1 = new AttachmentUpLoadItem(header, 0, 1, this);
			uploadItem1.startUpLoad();
			uploadItem1.setUpLoadListener(new IUpLoadListener() {
				
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onProgress(int progress) {
					
				}
				
				@Override
				public void onFinished(String attID) {
					try {
						// The reply must be a JSON object whose "value" array holds the new
						// attachment; only element 0 is read, and its fileUrl must be a decimal
						// number because it becomes the id, e.g. "12345" gives fileId 12345.
						JSONArray attIDs = (new JSONObject(attID)).getJSONArray("value");
						JSONObject json = attIDs.getJSONObject(0);
						String createDate = json.getString("createDate");
						String fileUrl = json.getString("fileUrl");
						long fileId = Long.parseLong(fileUrl);
						// Kept in static FileUtils fields so the id and date stay readable after
						// this activity finishes.
						FileUtils.attID = fileId;
						FileUtils.createTime = createDate;
						upload2server(fileId,createDate);
					} catch (JSONException e) {
						e.printStackTrace();
						// On a malformed reply the parser message is broadcast and the activity
						// closes without setting a result code here.
						sendNotifacationBroad(e.getMessage());
						finish();
					}
				}
				
				@Override
				public void onAbort() {
					
				}
				
				@Override
				public void OnError(M1Exception error) {
					CMPLog.i("upload_error");
					sendNotifacationBroad(error.getMessage());
					finish();
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			sendNotifacationBroad(e.getMessage());
			finish();
		}
	}

	private void upload2server(long id,String time) {
		Object[] paramObj = { id, time , this};
		// The call is resolved through MultiVersionController by class and method name, so
		// updatePersonImage receives the paramObj values in this order: id, time, then this
		// activity.
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(OrganizationBiz.class, "updatePersonImage", null);
		execute_asy(methodInfo, paramObj, new BizExecuteListener<MPersonInfoResult>(this) {
			@Override
			public void sucess(MPersonInfoResult result) {
				CMPLog.i("upload2server_sucess");
				String title = result.getResultMessage();
				// A success callback can still report failure in its message text; a message
				// containing 失败 ("failed") is replaced by a fixed notice that the administrator
				// forbids changing the avatar, and 106 is not set.
				if(title.contains("失败")){
					sendNotifacationBroad("管理员禁止修改头像");
				}else{
					setResult(106);//修改头像成功
					sendNotifacationBroad(title);
				}
				
				finish();
			}
			
			@Override
			public void error(M1Exception e) {
				// The base listener's own error handling runs first, then the message is broadcast
				// and the activity closes.
				super.error(e);
				sendNotifacationBroad(e.getMessage());
				CMPLog.i("upload2server_error");
				finish();
			}
		});
	}

	/** 压缩相片 */
	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 80;
		baos.reset();
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// After reset() the buffer holds only the quality-80 encoding, which is decoded back into
		// a new bitmap carrying that compression loss.
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(isBm, null, null);
	}

	private Bitmap getimage(Bitmap bitmap) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = (float) 100;
		float ww = (float) 100;
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		return bitmap;
	}
}
