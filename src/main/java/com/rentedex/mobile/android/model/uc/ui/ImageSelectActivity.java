/*
 * Lets the user pick one jpeg or png image from device storage and returns it to the caller. A
 * worker thread queries MediaStore for image paths into paths, then posts SCAN_OK so the
 * main-thread handler reverses the list, builds the grid adapter and wires clicks. The adapter
 * toggles entries in mSelectedList, refuses a second one and reports each toggle, so the send
 * button shows the count out of one. Detail and group screens are opened for result. Their result
 * codes decide whether to refresh the selection, return it with result code 300, cancel, or switch
 * the grid to one album.
 */
package com.rentedex.mobile.android.model.uc.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.menu.activity.FileUtils;
import com.rentedex.mobile.android.model.common.utils.ImageCompressUtil;
import com.rentedex.mobile.android.model.uc.utils.LocalImageLoader;
import com.rentedex.mobile.android.model.uc.utils.Util;
import com.rentedex.mobile.android.model.uc.widget.LoadingLayout;
import com.rentedex.mobile.android.model.uc.widget.MyImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class ImageSelectActivity extends Activity implements
		View.OnClickListener, OnImageSelectedListener, AdapterView.OnItemClickListener {
	protected static final int SCAN_OK = 100;//扫描完成的消息码
	private Context mContext;
	private ArrayList<String> paths = new ArrayList<String>();//组更换后的路径
	private ArrayList<String> allpaths = new ArrayList<String>();//初始化全部的路径
	private ArrayList<String> mSelectedList = new ArrayList<String>();
	private MyAdapter adapter;

	private GridView mImagesGv;
	private Button btnSend;//发送图片
	private LoadingLayout mLoadingLayout;
	private TextView tv_select_album;//最近图片
	/**
	 * Built while the activity is constructed on the main thread, so SCAN_OK is handled there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SCAN_OK:

				// The query sorts by DATE_MODIFIED ascending, so reversing puts the newest image
				// first.
				if(paths.size()>0)
					Collections.reverse(paths);
				// From here both fields refer to the same list, so later writes through paths also
				// show in allpaths until a group result gives paths a new list.
				allpaths = paths;
				mLoadingLayout.showLoading(false);
				adapter = new MyAdapter();
				adapter.setImageSelectedListener(ImageSelectActivity.this);
				mImagesGv.setAdapter(adapter);
				mImagesGv.setOnItemClickListener(ImageSelectActivity.this);
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_image_select_xh);
		mContext = this;
		initView();
		getImages();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		mImagesGv = (GridView) findViewById(R.id.images_gv);
		mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tv_select_album = (TextView) findViewById(R.id.tv_select_album);
		btnSend = (Button) findViewById(R.id.btn_send);


		LinearLayout llReturn = (LinearLayout) findViewById(R.id.ll_return);
		llReturn.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		tv_select_album.setOnClickListener(this);
	}

	/**
	 * 利用ContentProvider在子线程中扫描手机中的jpg和png图片
	 */
	private void getImages() {
		// 判断sd卡是否存在
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Without mounted external storage, no scan starts and the loading layout is never
			// dismissed.
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {

				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = ImageSelectActivity.this
						.getContentResolver();
				// 只查询jpeg和png的图片
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_MODIFIED);

				// The worker fills paths directly; the main thread reads it only after the SCAN_OK
				// message.
				while (mCursor.moveToNext()) {
					// 获取图片的路径
					String imgPath = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					paths.add(imgPath);
				}
				mCursor.close();

				// 通知handler扫描图片完成
				mHandler.sendEmptyMessage(SCAN_OK);
			}
		}).start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_return:// 左上角的返回键
				finish();
				break;
			case R.id.btn_send://点击选择按钮
				// A result with code 300 and the "image" list is set only when something is
				// selected. The activity finishes either way, so an empty selection ends with no
				// result set.
				if (adapter != null && mSelectedList.size() > 0) {

					Intent resultIntent = new Intent();

					resultIntent.putStringArrayListExtra("image", mSelectedList);
					setResult(300, resultIntent);
					finish();
				}

				finish();
				break;
			case R.id.tv_select_album://点击图片组
				// The group screen always receives the full scanned list, even after the grid has
				// been narrowed to one album.
				Intent intent = new Intent(this,ImageSelectGroupActivity.class);
				intent.putStringArrayListExtra("paths", allpaths);
				startActivityForResult(intent, 101);
				break;
			default:
				break;
		}

	}


	@Override
	public void onImageSeleted(String path, boolean isChecked) {
		// Example: with one image selected, the button reads the send text followed by "(1/1)";
		// with none, it shows the plain send text.
		int size = adapter.getSelectedImgs().size();
		if (size > 0) {
			btnSend.setText(getString(R.string.send)
					+ "(" + size + "/1)");
		} else {
			btnSend.setText(R.string.send);

		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Passes the list currently shown, the selection and the tapped index, so position lines
		// up with paths rather than allpaths.
		Intent i = new Intent(ImageSelectActivity.this,
				ImageSelectDetailActivity.class);
		i.putExtra("images", paths);
		i.putExtra("selected_images", adapter.getSelectedImgs());
		i.putExtra("position", position);
		startActivityForResult(i, 100);

	}

	/**
	 * 接收回调数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode rather than requestCode, so detail and group results share one
		// set of cases. Code 1 reloads the selection from Util and redraws, and RESULT_OK returns
		// Util's selection with code 300. The group code replaces paths with the chosen album
		// while allpaths keeps the full scan.
		switch (resultCode) {
			case 1:
				showImageCount();
				ArrayList<String> mArray = new ArrayList<String>();
				adapter.refreshListAdapter(this,mArray);
				break;
			case RESULT_OK:
				ArrayList<String> mLists = Util.getSeletedImages(this);

				Intent resultIntent = new Intent();

				resultIntent.putStringArrayListExtra("image", mLists);
				setResult(300, resultIntent);
				finish();
				break;
			case RESULT_CANCELED:
				setResult(RESULT_CANCELED);
				finish();
				break;
			/*
		选择组
		 */
			case ImageSelectGroupActivity.C_iResultCode_Group:
				paths = data.getStringArrayListExtra("grouplist");
				adapter.notifyDataSetChanged();
				break;
		}
	}

	/**
	 * Reads the stored selection through Util, makes it the current mSelectedList and updates the
	 * button label the same way as onImageSeleted.
	 */
	private void showImageCount() {

		ArrayList<String> mArray = Util.getSeletedImages(this);

		this.mSelectedList = mArray;
		int size = mSelectedList.size();
		if (size > 0) {
			btnSend.setText(getString(R.string.send)
					+ "(" + size + "/1)");
		} else {
			btnSend.setText(R.string.send);
		}
	}


	private class MyAdapter extends BaseAdapter {
		/**
		 * Replaces the activity's selection with the list Util.getSeletedImages returns and
		 * redraws, so the checkboxes follow it.
		 */
		public void refreshListAdapter(Context context,
									   ArrayList<String> mArray) {

			mSelectedList = Util.getSeletedImages(context);

			notifyDataSetChanged();
		}

		private OnImageSelectedListener imageSelectedListener;

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;

			// Rows are recycled: a fresh row is inflated and its child views are cached in a
			// ViewHolder tag, and a reused row takes them back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ImageSelectActivity.this).inflate(
						R.layout.activity_local_image_select_item_xh,null);
				holder.mImageIv = (MyImageView) convertView
						.findViewById(R.id.list_item_iv);
				holder.mClickArea = convertView
						.findViewById(R.id.list_item_cb_click_area);
				holder.mSelectedCb = (CheckBox) convertView
						.findViewById(R.id.list_item_cb);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The path tag on the image view lets the load callback find the cell still showing
			// this path. If the row was recycled for another path, findViewWithTag finds no match
			// and the bitmap is not applied there.
			final String path = (String) getItem(position);
			// 给iv设置一个标记
			holder.mImageIv.setTag(path);

			// A non-null return is shown at once; null shows the placeholder, and the callback
			// sets the image when it runs.
			Bitmap bitmap = LocalImageLoader.getInstance().loadImage(path,
					holder.mImageIv.getPoint(), new LocalImageLoader.ImageCallBack() {

						@Override
						public void onImageLoader(Bitmap bitmap, String path2) {
							ImageView mImageView = (ImageView) mImagesGv
									.findViewWithTag(path);
							if (bitmap != null && mImageView != null) {
								mImageView.setImageBitmap(bitmap);
							}
							//图片大于5M，进行压缩
							File file = new File(path2);
							// Only originals strictly between 5 MB and 10 MB (5,242,880 < len <
							// 10,485,760 bytes) are compressed into the storage directory. A copy
							// found there under the name derived from the original's full path is
							// reused. The resulting path is written back
							// into paths at this position.
							long len = file.length();
							//判断新的文件是否存在
							FileUtils fileUtils = new FileUtils(mContext);
							//获取文件名称
							String filename = path2.hashCode() + "_" + path2.substring(path2.lastIndexOf("/") + 1);
							// Example for the name built above: "/sdcard/DCIM/a.jpg" gives its
							// String.hashCode, then "_", then "a.jpg". The hash can be negative,
							// so the name may start with "-".
							String filepath = fileUtils.getStorageDirectory();
							String newimgpath = filepath + File.separator + filename;
							File newFile = new File(newimgpath);
							//如果不存在
							if (!newFile.exists()) {
								//如果原图存在
								if (file.exists()) {
									//且图片大小在5--10M之间
									if (len > 5 * 1024 * 1024 && len < 10 * 1024 * 1024) {
										//压缩图片并保存
										Bitmap newBitmap = ImageCompressUtil.getimage(path2);
										try {
											// If saving throws, path2 keeps the original path, so
											// the original is what gets written back.
											fileUtils.savaBitmap(filename, newBitmap);
											//压缩后的新文件路径赋值给path2
											path2 = newimgpath;
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}
								//如果存在，直接将压缩好的新文件路径赋值给path2
							} else path2 = newimgpath;
							//将图片路径写回paths中对应的位置
							paths.set(position,path2);
						}

					});
			if (bitmap != null) {
				holder.mImageIv.setImageBitmap(bitmap);
			} else {
				holder.mImageIv.setImageResource(R.drawable.pic_thumb);
			}
			// The checkbox is reset first because a recycled row may still be checked from an
			// earlier path, then set again if this path is in mSelectedList.
			holder.mSelectedCb.setChecked(false);
			for (String str : mSelectedList) {
				if (str.equals(path)) {
					holder.mSelectedCb.setChecked(true);
				}
			}
			final ViewHolder clickHolder = holder;
			holder.mClickArea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggling on is allowed only while the list is empty, so at most one image
					// can be selected; a second tap reverts the box and shows the limit tip with
					// "1". The listener is told the requested new state even when the add was
					// refused.
					boolean checked = clickHolder.mSelectedCb.isChecked();
					clickHolder.mSelectedCb.setChecked(!checked);
					if (!checked) {
						if(mSelectedList.size() < 1){
							addImage(path);
						}else{
							clickHolder.mSelectedCb.setChecked(false);
							String str = getApplicationContext().getString(R.string.tips_overtop_pic_count, "1");
							Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
						}
					} else {
						deleteImage(path);
					}
					if (imageSelectedListener != null) {
						imageSelectedListener.onImageSeleted(path, !checked ? true
								: false);
					}
				}
			});
			return convertView;
		}

		public void setImageSelectedListener(
				OnImageSelectedListener imageSelectedListener) {
			this.imageSelectedListener = imageSelectedListener;
		}

		/**
		 * Skips a path already present, so the list holds no duplicates.
		 */
		private void addImage(String path) {
			if (!mSelectedList.contains(path)) {
				mSelectedList.add(path);
			}
		}

		/**
		 * List.remove(Object) drops the first equal entry and does nothing if the path is absent.
		 */
		private void deleteImage(String path) {
			mSelectedList.remove(path);
		}

		/**
		 * Returns the activity's own list, so callers share later changes to it.
		 */
		public ArrayList<String> getSelectedImgs() {
			return mSelectedList;
		}

	}




	/**
	 * Holds the three child views of one grid cell so a recycled row skips findViewById.
	 */
	static class ViewHolder {
		public MyImageView mImageIv;
		public CheckBox mSelectedCb;
		public View mClickArea;
	}

}
