/*
 * Shows a grid of the device's JPEG and PNG images and returns the tapped one. getImages queries
 * the media store on a worker thread, reverses the cursor order, and posts the list to the main
 * thread. There, paths is replaced and the adapter refreshed. A tap either opens CropImageActivity
 * with the result forwarded to this page's caller, or sets the path as this activity's result;
 * either way the activity finishes.
 */
package com.rentedex.mobile.android.model.common.menu.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.uc.utils.LocalImageLoader;
import com.rentedex.mobile.android.model.uc.widget.LoadingLayout;
import com.rentedex.mobile.android.model.uc.widget.MyImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 从相册选一张图片。source 为 1（头像）时选中后进入裁剪页，裁剪页的结果直接返回给调用者；
 * 其他来源把图片路径放在 "path" 中以 RESULT_OK 返回。
 */
public class HeaderImageSelectActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/** 来源：头像 */
	public static final int C_iHeaderImageSelect_Source_Header = 1;

	private GridView mImagesGv;
	private LoadingLayout mLoadingLayout;
	/**
	 * Only changed on the main thread; the worker builds its own list and swaps it in through
	 * handler.
	 */
	private final List<String> paths = new ArrayList<String>();
	private ImageAdapter adapter;
	/**
	 * Read from the source extra; a missing extra counts as the header source.
	 */
	private int source;
	/**
	 * Created along with the activity on the main thread, so its posts run there.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_image_select_xh);
		source = getIntent().getIntExtra("source", C_iHeaderImageSelect_Source_Header);
		mImagesGv = (GridView) findViewById(R.id.images_gv);
		mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		findViewById(R.id.btn_send).setVisibility(View.GONE);
		findViewById(R.id.tv_select_album).setVisibility(View.GONE);
		findViewById(R.id.ll_return).setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.common_localPicture);
		adapter = new ImageAdapter();
		mImagesGv.setAdapter(adapter);
		mImagesGv.setOnItemClickListener(this);
		getImages();
	}

	/**
	 * 在子线程中扫描手机中的 jpg 和 png 图片，新的在前
	 */
	private void getImages() {
		// Without mounted external storage no query runs and the grid stays empty.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		mLoadingLayout.showLoading(true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				final List<String> list = new ArrayList<String>();
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				// Rows come sorted by modification time ascending. Files modified at times 1, 5
				// and 3 arrive as 1, 3, 5 and are shown as 5, 3, 1 after the reverse.
				Cursor cursor = getContentResolver().query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						list.add(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
					}
					cursor.close();
				}
				Collections.reverse(list);
				handler.post(new Runnable() {

					@Override
					public void run() {
						mLoadingLayout.showLoading(false);
						// Replacing the list on the main thread keeps it from changing while the
						// adapter reads it.
						paths.clear();
						paths.addAll(list);
						adapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = paths.get(position);
		if (source == C_iHeaderImageSelect_Source_Header) {
			// 裁剪页的结果（成功为106）直接交给打开本页的页面
			Intent crop = new Intent(this, CropImageActivity.class);
			crop.putExtra("path", path);
			// The flag lets the crop page answer this page's caller directly, which is why this
			// activity can finish straight away without setting a result.
			crop.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(crop);
		} else {
			Intent data = new Intent();
			data.putExtra("path", path);
			// Pressing return instead finishes without a result, so the caller sees the default
			// canceled code.
			setResult(RESULT_OK, data);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_return) {
			finish();
		}
	}

	private class ImageAdapter extends BaseAdapter {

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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(HeaderImageSelectActivity.this).inflate(
						R.layout.activity_local_image_select_item_xh, null);
				// Checkboxes are hidden because only one image is picked; this runs only when a
				// cell is inflated, and recycled cells keep it.
				convertView.findViewById(R.id.list_item_cb).setVisibility(View.GONE);
				convertView.findViewById(R.id.list_item_cb_click_area).setVisibility(View.GONE);
			}
			final MyImageView iv = (MyImageView) convertView.findViewById(R.id.list_item_iv);
			final String path = paths.get(position);
			// 标记用于异步回调时找到仍显示这张图的格子
			iv.setTag(path);
			Bitmap bitmap = LocalImageLoader.getInstance().loadImage(path, iv.getPoint(),
					new LocalImageLoader.ImageCallBack() {

						@Override
						public void onImageLoader(Bitmap bitmap, String path2) {
							// The cell is looked up by tag rather than through iv, since iv may by
							// now show another path.
							ImageView view = (ImageView) mImagesGv.findViewWithTag(path);
							if (bitmap != null && view != null) {
								view.setImageBitmap(bitmap);
							}
						}
					});
			// A bitmap returned right away is shown at once; otherwise the placeholder stays until
			// the callback fills the cell.
			if (bitmap != null) {
				iv.setImageBitmap(bitmap);
			} else {
				iv.setImageResource(R.drawable.pic_thumb);
			}
			return convertView;
		}
	}
}
