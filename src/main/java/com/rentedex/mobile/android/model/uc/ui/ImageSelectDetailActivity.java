/*
 * Shows local images handed in by the launching intent as a swipeable full-screen pager. The user
 * can tick at most one image, and the choice goes back to the caller. onCreate reads the image
 * list, the preselected list and the start position from the intent. It then builds the adapter
 * and wires a page listener that keeps the title and checkbox in step with the visible page. The
 * checkbox listener edits the shared selection for the current page index. Both back and send save
 * that list through Util.saveSelectedImags before finishing.
 */
package com.rentedex.mobile.android.model.uc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.menu.activity.FileUtils;
import com.rentedex.mobile.android.model.common.utils.ImageCompressUtil;
import com.rentedex.mobile.android.model.uc.utils.FileUtil;
import com.rentedex.mobile.android.model.uc.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ImageSelectDetailActivity extends Activity implements
		View.OnClickListener {

	/**
	 * 数据集合
	 */
	private ArrayList<String> mDatas = new ArrayList<String>();

	/**
	 * 选择的图片集合
	 */
	private ArrayList<String> mSelectedDatas = new ArrayList<String>();

	private Context mContext;

	/**
	 * Index of the visible page. The checkbox listener uses it to pick which path to add or
	 * remove.
	 */
	private int mPageIndex = 0;

	private TextView tvTitle;

	private LinearLayout llReturn;

	private CheckBox cbChoose;

	private Button btnSend;

	private ViewPager mViewPager;

	private ImagePagerAdapter mImageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_image_select_pager);
		initViews();
		mContext = this;

		Intent intent = getIntent();
		mDatas = intent.getStringArrayListExtra("images");
		mSelectedDatas = intent.getStringArrayListExtra("selected_images");
		mPageIndex = intent.getIntExtra("position", 0);
		// The count is shown against the one-image limit, so one preselected path gives "(1/1)".
		btnSend.setText(getString(R.string.send) + "("
				+ mSelectedDatas.size() + "/1)");
		mImageAdapter = new ImagePagerAdapter(mDatas);
		mViewPager.setAdapter(mImageAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				mPageIndex = arg0;
				mViewPager.setCurrentItem(mPageIndex);
				// Setting the checkbox fires its listener. That listener only adds or removes this
				// same path, so the selection stays as it was and the send label is refreshed.
				boolean isChecked = mSelectedDatas.contains(mImageAdapter
						.getItem(arg0));
				cbChoose.setChecked(isChecked);
				// The page number is 1-based, so index 2 of 5 images shows "(3/5)".
				tvTitle.setText(getString(R.string.local_picture) + "("
						+ (mPageIndex + 1) + "/" + mDatas.size() + ")");
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		cbChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				String path = (String) mImageAdapter.getItem(mPageIndex);
				if (isChecked) {
					if (!mSelectedDatas.contains(path)) {
						// The limit is one image. A second tick is reverted and a toast names the
						// limit "1". Reverting re-enters this listener with false, and removing an
						// absent path changes nothing.
						if (mSelectedDatas.size() < 1) {
							mSelectedDatas.add(path);
						} else {
							cbChoose.setChecked(false);
							String tips = getString(
									R.string.tips_overtop_pic_count, "1");
							Toast.makeText(ImageSelectDetailActivity.this,
									tips, Toast.LENGTH_LONG).show();
						}
					}
				} else {
					mSelectedDatas.remove(path);
				}
				// The count appears only while something is selected. Zero falls back to the plain
				// send text.
				int size = mSelectedDatas.size();
				if (size > 0) {
					btnSend.setText(getString(R.string.send) + "(" + size
							+ "/1)");
				} else {
					btnSend.setText(R.string.send);
				}
			}
		});
		mViewPager.setCurrentItem(mPageIndex);
		if (mSelectedDatas == null) {
			mSelectedDatas = new ArrayList<String>();
		} else {
			int size = mSelectedDatas.size();
			if (size > 0) {
				btnSend.setText(getString(R.string.send) + "(" + size
						+ "/1)");
			}
		}
		// The listener is already attached, so ticking here re-runs its add branch. That branch
		// finds the path present and leaves the list unchanged.
		if (mSelectedDatas.contains(mDatas.get(mPageIndex))) {
			cbChoose.setChecked(true);
		}
		tvTitle.setText(getString(R.string.local_picture) + "("
				+ (mPageIndex + 1) + "/" + mDatas.size() + ")");
	}

	/**
	 * Routes clicks from the return area, the send button and the pager to onClick. Only the first
	 * two have cases there.
	 */
	private void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.image_vp);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnSend = (Button) findViewById(R.id.btn_send);
		cbChoose = (CheckBox) findViewById(R.id.cb_choose);
		llReturn = (LinearLayout) findViewById(R.id.ll_return);
		llReturn.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		mViewPager.setOnClickListener(this);
	}

	/**
	 * Builds one zoomable PhotoView per page. The image loads asynchronously through the shared
	 * ImageLoader, with a placeholder thumbnail while loading, on an empty URI and on failure, and
	 * is cached in memory and on disc.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private List<String> mDatas = new ArrayList<String>();

		private ImageLoader mImageLoader = ImageLoader.getInstance();

		private DisplayImageOptions mOptions = null;

		/**
		 * The list is kept by reference, so paths rewritten in instantiateItem are also seen
		 * through the activity's mDatas.
		 */
		public ImagePagerAdapter(ArrayList<String> list) {
			mDatas = list;
			mOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.pic_thumb)
					.showImageForEmptyUri(R.drawable.pic_thumb)
					.showImageOnFail(R.drawable.pic_thumb).cacheInMemory(true)
					.cacheOnDisc(true).build();
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			photoView.setLayoutParams(params);
			String imgPath = (String) getItem(position);

			File file = new File(imgPath);
			// File.length() returns 0 for a missing file, so such a path never qualifies for
			// compression.
			long fileLength = file.length();
			FileUtils fileUtils = new FileUtils(mContext);
			// Copies are keyed by the full source path as well as the file name, so same-named
			// files from different folders map to different copies.
			String fileName = imgPath.hashCode() + "_"
					+ imgPath.substring(imgPath.lastIndexOf("/") + 1);
			String newimgPath = fileUtils.getStorageDirectory()
					+ File.separator + fileName;
			File compressFile = new File(newimgPath);
			// images between 5 MB and 10 MB are compressed into the storage directory once
			if (!compressFile.exists() && file.exists()
					&& fileLength > 5 * 1024 * 1024
					&& fileLength < 10 * 1024 * 1024) {
				Bitmap bitmap = ImageCompressUtil.getimage(imgPath);
				try {
					fileUtils.savaBitmap(fileName, bitmap);
					imgPath = newimgPath;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// A copy made earlier is reused even if the source now falls outside the size window.
			// If saving failed, no copy exists and the source path stays.
			if (compressFile.exists()) {
				imgPath = newimgPath;
			}
			// After this, selection checks for this page compare against the path actually
			// displayed, which may be the copy's path.
			mDatas.set(position, imgPath);
			mImageLoader.displayImage(FileUtil.getFormatFilePath(imgPath),
					photoView, mOptions, null);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		public Object getItem(int position) {
			// An out-of-range position gives null rather than throwing.
			return position < mDatas.size() ? mDatas.get(position) : null;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The PhotoView returned by instantiateItem is itself the key object for its page.
			return view == object;
		}
	}

	@Override
	public void onBackPressed() {
		if (mSelectedDatas != null) {
			Util.saveSelectedImags(this, mSelectedDatas);
		}
		// Back also saves the selection, but reports result code 1 instead of RESULT_OK, so the
		// caller can tell it apart from a send.
		setResult(1);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			onBackPressed();
			break;
		case R.id.btn_send:
			if (mSelectedDatas != null) {
				Util.saveSelectedImags(this, mSelectedDatas);
			}
			// Send reports RESULT_OK. The toast shows the selected list's string form even though
			// finish was already called.
			setResult(RESULT_OK);
			finish();
			Toast.makeText(this, mSelectedDatas.toString(), Toast.LENGTH_LONG)
					.show();
			break;
		default:
			break;
		}
	}
}
