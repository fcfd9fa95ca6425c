/*
 * Shows one chat image full screen, either straight from a local file or after fetching it from
 * the server, and lets the user save it to the camera folder or share it. When the path passed in
 * is not an existing file, onCreate sends an XMPP request for a download address. update receives
 * the reply on the shared packet listener and posts messages to ImageViewHandler. The handler
 * starts the download, shows the image, and records the local path in imgUrl so that a later save
 * copies the downloaded file. The activity registers as an observer and a broadcast receiver in
 * onCreate, and unregisters both in onDestroy.
 */
package com.rentedex.mobile.android.model.uc.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SyncImageLoadingListener;
import com.rentedex.apps.m1.news.vo.MNews;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.utils.WechatUtils;
import com.rentedex.mobile.android.model.notification.broad.NotifacationBroadReciever;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.bean.Filetrans;
import com.rentedex.mobile.android.model.uc.common.DomXMLReader;
import com.rentedex.mobile.android.model.uc.common.FileUtil;
import com.rentedex.mobile.android.model.uc.common.ScreenUtil;
import com.rentedex.mobile.android.model.uc.common.SendPacket;
import com.rentedex.mobile.android.model.uc.common.StringUtils;
import com.rentedex.mobile.android.model.uc.common.UCImageUtil;
import com.rentedex.mobile.android.model.uc.common.UploadUtil;
import com.rentedex.mobile.android.model.uc.lib.MyLinearLayout;
import com.rentedex.mobile.android.model.uc.task.ImageDownloadTask;

import java.io.File;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片点击展示界面
 */
public class UCTouchActivity extends BaseActivity implements Observer,View.OnClickListener, NotifacationBroadReciever.NotifacationBroadLisener {

	private static final String TAG = "UCTouchActivity";
	/**
	 * Used as the packet id of the download-address request, so update can pick out the matching
	 * reply among all IQ packets the listener sees.
	 */
	public static final String DOWNLOAD_IMAGEURL_FLAG = "download_imageurl_flag";
	private String imgUrl;
	private String thumbUrl;
	private ImageView imageExit,imageMore;
	private TextView tvSave;
	private RelativeLayout rlHeaderView,rl_progress;
	private String picID;
	private MyLinearLayout showImageContainer;
	private Context context;
	private AppContext app;
	private static String DIRECTORY_DCIM = "DCIM";
	private static String DIRECTORY_CAMERA = "Camera";
	 /**
	  * Created in onCreate on the UI thread, so every view change posted through it from update or
	  * the download callback runs there.
	  */
	 public Handler thandler;
	 private MyPacketListener listener;
	 private PopupWindow popup;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uc_scale);
		thandler=new ImageViewHandler();
		app = (AppContext) getApplication();
		rlHeaderView = (RelativeLayout) findViewById(R.id.uc_rl_head);
		showImageContainer = (MyLinearLayout) findViewById(R.id.ll_show_image);
		imageExit = (ImageView) findViewById(R.id.image_exit);
		imageMore =  (ImageView) findViewById(R.id.iv_head_more);
		tvSave = (TextView) findViewById(R.id.tv_head_save);
		rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);

		context = this;

		Intent intent = getIntent();
		imgUrl = intent.getExtras().getString("imageUrl");
		thumbUrl = intent.getExtras().getString("thumbImage");
		picID=intent.getExtras().getString("picID");
		// 有缩略图时显示更多按钮，否则显示保存按钮
		if(thumbUrl == null){
			imageMore.setVisibility(View.GONE);
			tvSave.setVisibility(View.VISIBLE);
		}else{
			imageMore.setVisibility(View.VISIBLE);
			tvSave.setVisibility(View.GONE);
		}

		SharedPreferences sp =getSharedPreferences("arch_permission", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// A stored permission of 2 hides the save button. All entries of this preference file are
		// then cleared, so the flag only affects the viewer opened right after it was written.
		if (sp.contains("permission") && sp.getInt("permission", 0) == 2) { // 只读，屏蔽下载按钮
			tvSave.setVisibility(View.GONE);
		}

		editor.clear();
		editor.apply();

		CMPLog.i(TAG, "UCTouchActivity.imgUrl="+imgUrl+",picID="+picID);
		// 注册监听
		listener = app.packetListener;
		if (listener != null) {
			listener.addObserver(this);
		}
		// An existing local file is shown at once and the progress bar is hidden. Otherwise the
		// progress bar stays until the handler gets message 2, 3 or 4. If there is no connection,
		// no request is sent and the progress bar keeps showing.
		File file = new File(imgUrl);
		if (file.exists()) { // 图片已存在
			rl_progress.setVisibility(View.GONE);
			if (thumbUrl == null) {
				showPhotoView(imgUrl, context);
			} else {
				showPhotoView(imgUrl, context);
			}
		} else {
			XMPPConnection conn = app.connection();
			if (null != conn) {
				SendPacket.getImageFileDownloadUrl(conn, AppContext.JID, picID,
						DOWNLOAD_IMAGEURL_FLAG);
			}
		}
		imageExit.setOnClickListener(this);
		imageMore.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		// 注册广播
		reciever = new NotifacationBroadReciever(this);
		filter = new IntentFilter("com.rentedex.mobile.notifacation");
		registerReceiver(reciever, filter);
	}


	@Override
	protected void onResume() {
		super.onResume();
		app.setModuleUITag(UCTouchActivity.class.getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (listener != null) {
			listener.deleteObserver(this);
		}
		if (reciever != null) {
			unregisterReceiver(reciever);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Only IQ packets whose id equals DOWNLOAD_IMAGEURL_FLAG are handled. The expired code is
		// checked before the ERROR type, so an expired file gets its own message even when the
		// packet is also an error.
		if (data instanceof IQ) {
			final IQ iq = (IQ) data;
			CMPLog.i(TAG, "UCTouchActivity.receiveXML="+iq.toXML());
			final String iPacketID = iq.getPacketID();
			if (DOWNLOAD_IMAGEURL_FLAG.equals(iPacketID)) { // 获取下载地址
				String xml = iq.toXML();
				if (xml.contains("code=\""+AppContext.FILE_OVERTIME+"\"")) {
					thandler.sendEmptyMessage(3); // 文件已过期
				} else if (IQ.Type.ERROR == iq.getType()) {
					thandler.sendEmptyMessage(2); // 下载失败
				} else {
					Filetrans file = DomXMLReader.getNewFiletrans(iq);
					String imageDir = UploadUtil
							.getDownloadFileDirByType("images");
					// The target name is built from the file id sent by the server, so it is
					// checked to stay inside the image directory before anything is written.
					String fileName = imageDir
							+ file.getId() + ".jpg";
					if (!isInsideDir(imageDir, fileName)) {
						thandler.sendEmptyMessage(2); // 下载失败
						return;
					}
					Message msg = Message.obtain();
					msg.what = 4;
					Bundle bundle = msg.getData();
					bundle.putString("fileName", fileName);
					String downloadUrl = file.getDownloadUrl();

					downloadUrl = "http://" + app.getMemCache("ip") + downloadUrl.substring(downloadUrl.lastIndexOf(":"), downloadUrl.length());

					bundle.putString("downloadUrl", downloadUrl);
					msg.setData(bundle);
					thandler.sendMessage(msg);
				}
			}
		}

	}

	/**
	 * Compares canonical paths so that ".." segments and links are resolved first. A separator is
	 * added to the base, so "/sd/images2/x" is not taken as inside "/sd/images". Any IOException
	 * counts as outside.
	 */
	private static boolean isInsideDir(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_exit:
			this.finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		case R.id.tv_head_save:
		// Reached from the header save button and from the save item in the popup; the popup is
		// closed first if it is open.
		case R.id.iv_uc_head_more_save:
			if(popup != null && popup.isShowing()){
				popup.dismiss();
			}
			String fileName;
			// The saved name is picID plus ".jpg". Without a picID, the name of the existing local
			// file is used. If neither exists, an error is reported and nothing is saved.
			if(picID != null && !"".equals(picID.trim())){
				fileName = picID + ".jpg";
			} else {
				File file = new File(imgUrl);
				if(file.exists()){
					fileName = file.getName();
				} else {
					sendNotifacationBroad("保存图片错误。");
					break;
				}
			}
			int flag = saveFile(imgUrl,fileName);
			StringBuilder content = new StringBuilder();
			// Maps saveFile's result codes to toast text: 1 means saved, 2 means the file was
			// already there, and anything else means failure.
			switch (flag) {
			case 1:
				content.append(getString(R.string.uc_save_success));
				break;
			case 2:
				content.append(getString(R.string.uc_save_unmodify));
				break;
			default:
				content.append(getString(R.string.uc_save_fail));
				break;
			}
			Toast.makeText(this, content.toString(),Toast.LENGTH_SHORT).show();
			break;
		case R.id.iv_head_more: //更多
			View moreView = LayoutInflater.from(this).inflate(R.layout.view_uc_scale_more, null);
				setMoreViewClick(moreView);
				// The popup is built once and reused, so later clicks only toggle it. Its
				// background drawable and outside-touch flag let a tap outside close it.
				if (popup == null) {
					popup = new PopupWindow(moreView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
					popup.setBackgroundDrawable(new BitmapDrawable());
					popup.setOutsideTouchable(true);
				}
				if (popup.isShowing()) {
					popup.dismiss();
				} else {
					popup.showAsDropDown(v, 30, 20);
				}
			break;
		case R.id.iv_uc_head_more_wechat:
			popup.dismiss();
			// Shares through the thumbnail URL, which is stored as the news context, with an empty
			// title and brief.
			MNews news = new MNews();
			news.setForwordToWeixin(true);
			news.setForwordToWork(true);
			news.setModuleType(0);
			news.setContextJson(thumbUrl);
			news.setImportLevel(3);
			news.setTitle("");
			news.setBrief("");
			WechatUtils.share2WxDajia(this, news);
			break;
		case R.id.iv_uc_head_more_circle:
			popup.dismiss();
			break;
		}
	}
	
	/**
	 * 加载下载的预览图
	 * @param imagePath
	 * @param context
	 */
	private void showPhotoView(String imagePath,Context context){
		// The bitmap is decoded against the screen size. Each call adds a new PhotoView to the
		// container.
		Bitmap bitmap = UCImageUtil.getBitmap(imagePath, ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context));
		PhotoView photoView = new PhotoView(context);
		photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				// A single tap toggles the header bar between shown and hidden.
				switch (rlHeaderView.getVisibility()) {
				case View.GONE:
					rlHeaderView.setVisibility(View.VISIBLE);
					break;

				case View.VISIBLE:
					rlHeaderView.setVisibility(View.GONE);
					break;
				}
			}
		});
		photoView.setImageBitmap(bitmap);
		showImageContainer.addView(photoView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
	}

	/**
	 * 保存图片到相册
	 * @param imgUrl
	 * @param fileName
	 * @return
	 */
	private int saveFile(String imgUrl,String fileName){
		// Returns 1 after copying, 2 when a file with that name is already in the camera folder,
		// and -1 when there is no SD card, the source path is empty, or the source file is
		// missing.
		int flag = -1; //保存失败
		if (FileUtil.checkSDCard()) {
			File dataDir = Environment.getExternalStorageDirectory();
			File dirFile = new File(dataDir, DIRECTORY_DCIM+"/"+DIRECTORY_CAMERA);
			if (!dirFile.exists()) {
				// mkdir creates only the last level, so this relies on the DCIM directory already
				// existing.
				dirFile.mkdir();
			}
			if (!StringUtils.isEmpty(imgUrl)) {
				File file = new File(imgUrl);
				if (file.exists()) {
					File myCaptureFile = new File(dirFile, fileName);
					if(!myCaptureFile.exists()){
						FileUtil.copyfile(file.getAbsolutePath(), myCaptureFile.getAbsolutePath(), true);
						// The media-scan broadcast makes the copied file show up in the gallery
						// without waiting for a full rescan.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri contentUri = Uri.fromFile(myCaptureFile);
						mediaScanIntent.setData(contentUri);
						sendBroadcast(mediaScanIntent);
						flag = 1;
					} else {
						flag = 2; //文件重复
					}
				} else {
					flag = -1; //保存失败
				}
			}
		}
		return flag;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event finishes with the slide-out animation; repeats from a held
		// key are ignored. Returning false leaves the key unconsumed.
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
			this.finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}
		return false;
	}

	/**
	 * 设置更多弹窗中各项的点击事件
	 * @param view
	 */
	private void setMoreViewClick(View view) {
	    TextView save = (TextView) view.findViewById(R.id.iv_uc_head_more_save);
	    save.setOnClickListener(this);
		LinearLayout ll_wechat = (LinearLayout) view.findViewById(R.id.ll_uc_head_more_wechat);//转发微信点
		ll_wechat.setVisibility(View.VISIBLE);
		TextView wechat = (TextView) view.findViewById(R.id.iv_uc_head_more_wechat);
		wechat.setOnClickListener(this);
		TextView circle = (TextView) view.findViewById(R.id.iv_uc_head_more_circle);
		circle.setOnClickListener(this);
	}
	
	/**
	 * 转发微信或微信圈
	 * @param shareDes
	 */
	private void share2WechatOrCircle(int shareDes){
	}
	
	IntentFilter filter;
	NotifacationBroadReciever reciever = null;
	

	class ImageViewHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Messages 2 and 3 come from update or the download callback; both hide the progress
			// bar and show a toast.
			case 2: //下载失败
				rl_progress.setVisibility(View.GONE);
				Toast.makeText(UCTouchActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			case 3: //文件已过期
				rl_progress.setVisibility(View.GONE);
				Toast.makeText(UCTouchActivity.this, "文件已过期", Toast.LENGTH_SHORT).show();
				break;
			case 4: // 开始下载文件
				Bundle b = msg.getData();
				String fileName = b.getString("fileName");
				String downloadUrl = b.getString("downloadUrl");
				CMPLog.i(TAG, "UCTouchActivity.fileName="+fileName+",downloadUrl="+downloadUrl);
				// 下载图片
				ImageDownloadTask task = new ImageDownloadTask(new ImageDownloadTask.ImageCallback() {
					@Override
					public void onSuccess(String imagePath) {
						rl_progress.setVisibility(View.GONE);
						//显示图片
						if("error".equals(imagePath)){
							thandler.sendEmptyMessage(2); //下载失败
						} else {
							showPhotoView(imagePath,context);
							// The downloaded path goes back through the handler as message 5,
							// which stores it in imgUrl so that save copies this file.
							Message msg =Message.obtain(thandler, 5, imagePath);
							thandler.sendMessage(msg);
						}
					}

					@Override
					public void onProgressUpdate(int currentSize) {
					}
				});
				task.execute(fileName, downloadUrl);
				break;
			case 5:
				imgUrl =(String)msg.obj;
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 通过ImageLoader加载预览图
	 * @param imagePath
	 * @param context
	 */
	private void showPhotoView2(String imagePath,Context context){		
		// Same tap-to-toggle viewer as showPhotoView, but the image is loaded by the shared
		// ImageLoader. It caches in memory and on disc and shows the thumbnail drawable while
		// loading, on failure, or for an empty URI.
		PhotoView photoView = new PhotoView(context);
		photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				switch (rlHeaderView.getVisibility()) {
				case View.GONE:
					rlHeaderView.setVisibility(View.VISIBLE);
					break;
				case View.VISIBLE:
					rlHeaderView.setVisibility(View.GONE);
					break;
				}
			}
		});
		showImageContainer.addView(photoView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		ImageLoader mImageLoader = ImageLoader.getInstance();
		DisplayImageOptions mOptions =new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.pic_thumb)
		.showImageForEmptyUri(R.drawable.pic_thumb)
		.showImageOnFail(R.drawable.pic_thumb)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		mImageLoader.displayImage(com.rentedex.mobile.android.model.uc.utils.FileUtil.getFormatFilePath(imagePath), photoView,mOptions, new SyncImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				photoView.setImageBitmap(loadedImage);
			}
			
		}) ;
	}

	@Override
	public void recievedBroad(String content,int type,String tag) {
		// Shows any notification broadcast sent to this activity as a long toast.
		CMPLog.i(TAG, "conecent is "+content);
		Toast.makeText(this, content, Toast.LENGTH_LONG).show();
	}
}
