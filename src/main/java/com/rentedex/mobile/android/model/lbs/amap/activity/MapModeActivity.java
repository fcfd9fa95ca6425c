/*
 * Shows a list of attendance sign-in records both as numbered markers on an AMap 2D map and as a
 * horizontal Gallery of cards, and keeps the two in step. onCreate reads the record list from the
 * launching Intent, then setUpMapView adds one blue marker per record and initView binds the
 * Gallery through GalleryAdaper. Selecting a card places a red marker over that record and centres
 * the map on it; tapping a blue marker turns it red and scrolls the Gallery to the matching card.
 * marker_red, marker_clicked and marker_clicked_index hold which marker is currently highlighted,
 * so each handler first puts the previous highlight back before adding a new one.
 */
package com.rentedex.mobile.android.model.lbs.amap.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.rentedex.apps.lbs.vo.MAttendanceListItem;
import com.rentedex.apps.lbs.vo.MAttendanceListVO;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.attachment.third.FitAllDownloadAtt;
import com.rentedex.mobile.android.model.lbs.LBSCommentActivity;
import com.rentedex.mobile.android.model.lbs.LBSSearchActivity;
import com.rentedex.mobile.android.model.lbs.LBSShowPhotoActivity;
import com.rentedex.mobile.android.provider_local.lbs.amap.base.BaseMapView;
import com.rentedex.mobile.android.provider_local.lbs.amap.implamap.AmapUtilImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MapModeActivity extends Activity implements OnClickListener,
		OnItemSelectedListener, OnMarkerClickListener {
	// 地图视图
	private BaseMapView mapview;
	/**
	 * Map obtained from mapview in setUpMapView; it carries the zoom level and the marker click
	 * listener.
	 */
	private AMap aMap;
	/**
	 * Helper that adds markers and moves the camera; both the initial setup and the selection
	 * handlers go through it.
	 */
	private AmapUtilImpl amapUtilImpl;

	// 屏幕分辨率
	private DisplayMetrics dm;
	// 列表画廊
	private Gallery gallery;
	// 没有检索 （检索按钮可以）
	private int no_search;
	// 数据VO
	private MAttendanceListVO mAttendanceListVO;
	/**
	 * Records shown by both the map and the Gallery; a Gallery position is an index into this
	 * list.
	 */
	private List<MAttendanceListItem> mAttendanceListItems;
	// 所有的数据的是蓝色的地址坐标
	private List<Marker> markers;
	// 红色的marker和被点击的marker，用于复位
	private Marker marker_red;
	/**
	 * Blue marker the user tapped and recoloured red; it is reset to blue with
	 * marker_clicked_index when another highlight replaces it.
	 */
	private Marker marker_clicked;
	/**
	 * Icon index (already clamped to 30) used for marker_clicked, not the list position.
	 */
	private int marker_clicked_index;
	// 30个清单地图标注 红色
	private int[] mDrawableArrs_red = { R.drawable.icon_mark1,
			R.drawable.icon_mark2, R.drawable.icon_mark3,
			R.drawable.icon_mark4, R.drawable.icon_mark5,
			R.drawable.icon_mark6, R.drawable.icon_mark7,
			R.drawable.icon_mark8, R.drawable.icon_mark9,
			R.drawable.icon_mark10, R.drawable.icon_mark11,
			R.drawable.icon_mark12, R.drawable.icon_mark13,
			R.drawable.icon_mark14, R.drawable.icon_mark15,
			R.drawable.icon_mark16, R.drawable.icon_mark17,
			R.drawable.icon_mark18, R.drawable.icon_mark19,
			R.drawable.icon_mark20, R.drawable.icon_mark21,
			R.drawable.icon_mark22, R.drawable.icon_mark23,
			R.drawable.icon_mark24, R.drawable.icon_mark25,
			R.drawable.icon_mark26, R.drawable.icon_mark27,
			R.drawable.icon_mark28, R.drawable.icon_mark29,
			R.drawable.icon_mark30, R.drawable.icon_mark30_ };;
	// 30个清单地图标注 蓝
	private int[] mDrawableArrs_blue = { R.drawable.icon_maker_blue1,
			R.drawable.icon_maker_blue2, R.drawable.icon_maker_blue3,
			R.drawable.icon_maker_blue4, R.drawable.icon_maker_blue5,
			R.drawable.icon_maker_blue6, R.drawable.icon_maker_blue7,
			R.drawable.icon_maker_blue8, R.drawable.icon_maker_blue9,
			R.drawable.icon_maker_blue10, R.drawable.icon_maker_blue11,
			R.drawable.icon_maker_blue12, R.drawable.icon_maker_blue13,
			R.drawable.icon_maker_blue14, R.drawable.icon_maker_blue15,
			R.drawable.icon_maker_blue16, R.drawable.icon_maker_blue17,
			R.drawable.icon_maker_blue18, R.drawable.icon_maker_blue19,
			R.drawable.icon_maker_blue20, R.drawable.icon_maker_blue21,
			R.drawable.icon_maker_blue22, R.drawable.icon_maker_blue23,
			R.drawable.icon_maker_blue24, R.drawable.icon_maker_blue25,
			R.drawable.icon_maker_blue26, R.drawable.icon_maker_blue27,
			R.drawable.icon_maker_blue28, R.drawable.icon_maker_blue29,
			R.drawable.icon_maker_blue30, R.drawable.icon_maker_blue30_ };;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because the window feature cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lbs_map_mode_activity);
		// 获取地图控件引用
		mapview = (BaseMapView) findViewById(R.id.mapView__search_map_mode);
		// Passes the saved state to the map view before setUpMapView asks it for its map.
		mapview.onCreate(savedInstanceState);

		// 获取当前界面的分辨率，增加gallery滑动的时候范围
		dm = new DisplayMetrics();
		// Used by the adapter to size each Gallery card to 90% of the screen width.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 获取传过来的数据
		getData();
		initView();
	}

	/**
	 * This and the next three callbacks forward each activity lifecycle step to the map view.
	 */
	@Override
	protected void onResume() {
		mapview.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapview.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapview.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapview.onDestroy();
	}

	private void getData() {
		// 获取数据
		Bundle bundle = getIntent().getExtras();
		// A value of 1 hides the search button in initView; when the extra is absent it defaults
		// to 0 and the button stays.
		no_search = bundle.getInt("no_search", 0);
		mAttendanceListVO = (MAttendanceListVO) bundle.getSerializable("data_vo");
		// setUpMapView tolerates a null or empty list here and simply adds no markers.
		mAttendanceListItems = mAttendanceListVO.getLstMAttendanceListItem().getDataList();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		ImageView iv_return = (ImageView) findViewById(R.id.iv_return_search_map_mode);// 返回按钮
		TextView tv_title = (TextView) findViewById(R.id.tv_title_search_map_mode);
		setUpMapView();
		gallery = (Gallery) findViewById(R.id.gallery__search_map_mode);// 画廊
		ImageView iv_search = (ImageView) findViewById(R.id.iv_search_map_mode);
		// The same listener, onClick, handles both the return and search buttons by view id.
		if (no_search == 1) {
			iv_search.setVisibility(View.GONE);
		}
		tv_title.setText(getString(R.string.lbs_my_signmarker));
		iv_return.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		gallery.setAdapter(new GalleryAdaper());
		gallery.setOnItemSelectedListener(this);
	}

	/**
	 * 设置地图视图
	 */
	private void setUpMapView() {
		amapUtilImpl = new AmapUtilImpl();
		markers = new ArrayList<Marker>();
		// 获取地图控件引用
		aMap = mapview.getMap();
		// 隐藏缩放按钮
		aMap.getUiSettings().setZoomControlsEnabled(false);
		// 缩放等级
		aMap.animateCamera(CameraUpdateFactory.zoomTo(13));
		// 地图监听
		aMap.setOnMarkerClickListener(this);
		// 标志经纬度坐标，markers与列表顺序相反
		if (mAttendanceListItems != null && mAttendanceListItems.size() > 0) {
			// Markers are added in reverse list order, so markers index k holds record size-1-k.
			// With 3 records, markers[0] is record 2, markers[1] is record 1 and markers[2] is
			// record 0.
			int size = mAttendanceListItems.size();
			for (int i = size; i > 0; i--) {
				// Both icon arrays have 31 entries (indices 0..30), so any marker past the 31st
				// reuses icon 30. With 40 records, markers 0..30 get icons 0..30 and markers
				// 31..39 all get icon 30.
				int colorIndex = size - i > 30 ? 30 : size - i;
				int resourceID = mDrawableArrs_blue[colorIndex];
				MAttendanceListItem item = mAttendanceListItems.get(i - 1);
				Marker marker = amapUtilImpl.addMarkers(item.getLbsLatitude(), item.getLbsLongitude(), mapview, resourceID);
				markers.add(marker);
			}
			// 将当前的坐标移到视图中来
			amapUtilImpl.moveToPoint(mAttendanceListItems.get(0).getLbsLatitude(), mAttendanceListItems.get(0).getLbsLongitude(), mapview);
		}
	}

	/**
	 * ViewHolder
	 */
	class ViewHolder {
		// 时间、地址、附件个数、录音按钮、清单背景、注释按钮、详情
		TextView tv_time, tv_address, tv_pic_num, tv_detail;
		ImageView iv_pic, iv_remark, iv_voice;
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return_search_map_mode:
			this.finish();
			break;
		// Opens the search screen for the VO's owning user, passing swip_mode 1 along with the
		// title.
		case R.id.iv_search_map_mode:
			// 跳转到检索界面
			Intent intent = new Intent();
			intent.setClass(this, LBSSearchActivity.class);
			intent.putExtra("typeID", mAttendanceListVO.getBelongUserID());
			intent.putExtra("title", getString(R.string.lbs_sign_in_search));
			intent.putExtra("swip_mode", 1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Gallery画廊控件
	 */
	private class GalleryAdaper extends BaseAdapter {
		/**
		 * Scratch field overwritten on every getView call; the click listeners read position,
		 * index or their own final locals instead of it.
		 */
		private MAttendanceListItem mAttendanceListItem;

		@Override
		public int getCount() {
			// Card count equals the record count; getItem and getItemId return placeholders, so
			// callers must use the position directly.
			return mAttendanceListItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final int index =position;
			ViewHolder holder;
			View view;
			// Recycles Gallery views: a new card is inflated only when there is no view to reuse,
			// and its child views are cached in a ViewHolder stored as the view tag.
			if (convertView == null) {
				// 载入View
				view = getLayoutInflater().inflate(
						R.layout.view_lbs_map_gallery_item, null);
				view.setLayoutParams(new Gallery.LayoutParams(
						(int) (dm.widthPixels * 0.9), ViewGroup.LayoutParams.MATCH_PARENT));
				holder = new ViewHolder();
				holder.tv_time = (TextView) view
						.findViewById(R.id.tv_time_map_tab);
				holder.tv_address = (TextView) view
						.findViewById(R.id.tv_address_map_tab);
				holder.tv_pic_num = (TextView) view
						.findViewById(R.id.tv_num_pic_map_tab);
				holder.iv_voice = (ImageView) view
						.findViewById(R.id.iv_voice_map_tab);
				holder.iv_pic = (ImageView) view
						.findViewById(R.id.iv_attachment_pic_map_tab);
				holder.iv_remark = (ImageView) view
						.findViewById(R.id.iv_remark_map_tab);
				holder.tv_detail = (TextView) view
						.findViewById(R.id.tv_detail_map_tab);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			mAttendanceListItem = mAttendanceListItems.get(position);
			// Pattern E adds the abbreviated weekday in the default locale after date and time.
			SimpleDateFormat dateformat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm E");
			String date = dateformat.format(mAttendanceListItem.getCreateDate());

			// 判断是否有注释
			String remark = mAttendanceListItem.getLbsComment();
			// A null or empty comment hides the remark icon.
			if (remark == null || "".equals(remark)) {
				holder.iv_remark.setVisibility(View.GONE);// 注释
			}
			// 判断是否有附件
			List<MAttachment> mAttachments = mAttendanceListItem.getAttachmentList();
			MAttachment  voiceMAttachment = new MAttachment();
			final List<MAttachment> picsMAttachment = new ArrayList<MAttachment>();
			if(mAttachments!=null && mAttachments.size()>0){
				// 设置是否有录音
				int images = 0;
				// jpg and png suffixes, matched case-insensitively, count as pictures; any other
				// suffix is taken as the voice attachment, so with several non-image attachments
				// the last one wins. voiceMAttachment starts as a fresh MAttachment and is only
				// replaced here.
				for (MAttachment mAttachment : mAttachments) {
					if ("jpg".equalsIgnoreCase(mAttachment.getSuffix())
							|| "png".equalsIgnoreCase(mAttachment.getSuffix())) {
						images++;
						picsMAttachment.add(mAttachment);
					} else {
						 voiceMAttachment = mAttachment;
					}
				}
				// No pictures hides the picture icon and count; only pictures hides the voice icon
				// and shows the count; a mix shows both. For example two png files and one other
				// file show "2" and keep the voice icon.
				if (images == 0) {
					holder.iv_pic.setVisibility(View.GONE);
					holder.tv_pic_num.setVisibility(View.GONE);
				} else if (mAttachments.size() - images == 0) {
					holder.iv_voice.setVisibility(View.GONE);
					holder.tv_pic_num.setText(images+"");
				}else{
					holder.tv_pic_num.setText(images+"");
				}
			}else{
				holder.iv_pic.setVisibility(View.GONE);
				holder.tv_pic_num.setVisibility(View.GONE);
				holder.iv_voice.setVisibility(View.GONE);
			}
			holder.tv_time.setText(date);
			holder.tv_address.setText(mAttendanceListItem.getLbsAddr());

			// 点击查看去详情页面
			holder.tv_detail.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Sends the whole VO as JSON plus the card index in a nested bundle under
						// "data"; a serialisation failure is shown as a toast instead of opening
						// the screen.
						Intent intent = new Intent(getApplicationContext(),SignInDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("data_vo",JSONUtil.writeEntityToJSONString(mAttendanceListVO));
						bundle.putInt("index", index);
						intent.putExtra("data", bundle);
						startActivity(intent);
					} catch (M1Exception e) {
						Toast.makeText(getApplicationContext(),e.toString(), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			});
			// 查看图片
			holder.iv_pic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(MapModeActivity.this,LBSShowPhotoActivity.class);
					try {
						// Only the picture attachments gathered above are serialised; if that
						// fails the screen is not opened and the error is only printed.
						intent.putExtra("showphotoKEY",JSONUtil.writeEntityToJSONString(picsMAttachment));
						startActivity(intent);
					} catch (M1Exception e) {
						e.printStackTrace();
					}
				}
			});
			// 查看说明
			holder.iv_remark.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent();
					in.setClass(MapModeActivity.this, LBSCommentActivity.class);
					// The comment is looked up at click time from the list by position rather than
					// taken from the scratch field.
					in.putExtra("commmentkey", mAttendanceListItems.get(position).getLbsComment());
					startActivity(in);
				}
			});
			// 播放录音
			final MAttachment voice = voiceMAttachment;
				holder.iv_voice.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						FitAllDownloadAtt down = (FitAllDownloadAtt) FitAllDownloadAtt.getInstance();
						// Clears any listener left on the shared download helper instance before
						// showing this record's voice attachment.
						down.setOndownLoadListener(null);
						down.showContent(MapModeActivity.this, "-1", voice);
					}
			} );
			return view;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Removes the previous red overlay marker so only one highlight exists at a time.
		if (marker_red != null) {
			marker_red.destroy();
			marker_red = null;
		}
		// Returns a tapped marker to its blue icon, using the icon index saved when it was tapped.
		if (marker_clicked != null) {
			// 变成蓝色
			marker_clicked.setIcon(BitmapDescriptorFactory
					.fromResource(mDrawableArrs_blue[marker_clicked_index]));
			marker_clicked = null;
		}
		// 移动到指定地点
		MAttendanceListItem item = mAttendanceListItems.get(position);
		// markers与列表顺序相反，超过30个时使用最后一个图标
		int iconIndex = (mAttendanceListItems.size() - position - 1) <= 30 ? mAttendanceListItems.size() - position - 1	: 30;
		int resourceID = mDrawableArrs_red[iconIndex];
		// Adds a new red marker over the record rather than recolouring the blue one beneath it.
		marker_red = amapUtilImpl.addMarkers(item.getLbsLatitude(),
				item.getLbsLongitude(), mapview,resourceID);
		amapUtilImpl.moveToPoint(item.getLbsLatitude(), item.getLbsLongitude(),
				mapview);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Taps on the current red overlay or the already highlighted marker change nothing.
		if (marker != marker_red && marker != marker_clicked) {
			if (marker_red != null) {
				marker_red.destroy();
				marker_red = null;
			}
			// marker_clicked is not cleared here because it is reassigned to the tapped marker a
			// few lines below.
			if (marker_clicked != null) {
				// 变成蓝色
				marker_clicked.setIcon(BitmapDescriptorFactory
						.fromResource(mDrawableArrs_blue[marker_clicked_index]));
			}
			// markers index k of the tapped marker; the Gallery position is size-k-1. With 5
			// records, tapping markers[0] selects card 4.
			int position = markers.indexOf(marker);
			int iconIndex = position <= 30 ? position : 30;
			int resourceID = mDrawableArrs_red[iconIndex];
			marker.setIcon(BitmapDescriptorFactory.fromResource(resourceID));
			marker_clicked = marker;
			marker_clicked_index = iconIndex;
			// When the selection changes, the Gallery reports it to onItemSelected, which then
			// resets this marker to blue and places the red overlay for the same record.
			gallery.setSelection(mAttendanceListItems.size() - position - 1,
					true);
		}
		// Returning false leaves the event unconsumed, so the map's default marker handling still
		// runs.
		return false;
	}

}
