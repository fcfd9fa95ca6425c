/*
 * Shows the current user's list of location sign-in records on a map, with one avatar marker per
 * record, and a horizontal gallery of detail cards that stays in step with those markers. onCreate
 * reads the "position" extra, which picks both the title and the record filter, then builds the
 * views and the map and starts an asynchronous fetch. A successful fetch filters the records,
 * installs the gallery adapter and redraws the markers. The record list, the markers list and
 * imageHeaderMap all use the same index per record. The map pulls device location through the
 * LocationSource methods, and onPause stops it.
 */
package com.rentedex.mobile.android.model.lbs.amap.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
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
import android.widget.Gallery.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationClientOption.AMapLocationProtocol;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.rentedex.apps.lbs.vo.MAttendanceOther;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.lbs.LbsBiz;
import com.rentedex.mobile.android.model.common.attachment.third.FitAllDownloadAtt;
import com.rentedex.mobile.android.model.common.remotImage.widget.ImageIconUtil;
import com.rentedex.mobile.android.model.common.remotImage.widget.ImageIconUtil.OnImageViewLoadListener;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.lbs.LBSCommentActivity;
import com.rentedex.mobile.android.model.lbs.LBSShowPhotoActivity;
import com.rentedex.mobile.android.provider_local.lbs.amap.base.BaseMapView;
import com.rentedex.mobile.android.provider_local.lbs.amap.implamap.AmapUtilImpl;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurrentDistributeActivity extends Activity implements
        OnItemSelectedListener, LocationSource, AMapLocationListener,
        OnMarkerClickListener {

	private BaseMapView mapview;
	private AMap aMap;
	/**
	 * Holds the filtered records after each successful fetch; gallery positions and marker indexes
	 * both index into it.
	 */
	private List<MAttendanceOther> attendanceOthers;
	private AmapUtilImpl amapUtilImpl;
	/**
	 * Markers for the current batch, in record order, so markers.indexOf(marker) gives the record
	 * position.
	 */
	private List<Marker> markers;
	/**
	 * Scaled avatar bitmaps keyed by record index; an entry exists only once that avatar has
	 * loaded, so get() may return null and getMarkerIcon then draws the bare base.
	 */
	private Map<Integer, Bitmap> imageHeaderMap;
	private Gallery gallery;
	private DisplayMetrics dm;
	/**
	 * Separate blue marker added on top of the record's own marker when a gallery card is
	 * selected; destroyed before the next one is added.
	 */
	private Marker marker_selected;
	/**
	 * A marker from markers whose icon was switched to the selected look by a tap; its icon is
	 * reset to unselected when another selection happens.
	 */
	private Marker marker_click;
	/**
	 * Width of the white marker base, used to size avatars so they fit inside it.
	 */
	private int header_width;
	private int pre_view_index;
	private TextView tv_time_and_numbers, tv_locati1on;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.current_distribute_activity);
		mapview = (BaseMapView) findViewById(R.id.mapView_curr_dis);
		// The map view needs every lifecycle call forwarded, starting here with the saved state.
		mapview.onCreate(savedInstanceState);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		Bitmap header = BitmapFactory.decodeResource(getResources(),
				R.drawable.lbs_curr_dis_white);
		header_width = header.getWidth();
		// Read before initView and getData, which use it for the title and the filter: 0 all, 1
		// authorized to me, 2 at me.
		pre_view_index = getIntent().getIntExtra("position", 0);
		initView();
		setupAMap();
		getData();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mapview.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapview.onPause();
		// Stops and destroys the location client whenever the screen is paused; activate builds a
		// new one when the map asks again.
		deactivate();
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

	private void setupAMap() {
		amapUtilImpl = new AmapUtilImpl();
		aMap = mapview.getMap();
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
		myLocationStyle.strokeColor(Color.argb(230, 143, 205, 222));
		myLocationStyle.radiusFillColor(Color.argb(25, 0, 96, 186));
		myLocationStyle.strokeWidth(1.0f);
		aMap.setMyLocationStyle(myLocationStyle);
		// Zoom level 16 is applied once here; later camera moves go through moveToPoint.
		aMap.animateCamera(CameraUpdateFactory.zoomTo(16));
		aMap.setOnMarkerClickListener(this);
		aMap.setLocationSource(this);// 设置定位资源
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.getUiSettings().setZoomControlsEnabled(false);

	}
	
	/**
	 * Called when the gallery's selection changes; the selected record gets a blue overlay marker
	 * carrying its avatar if loaded, and the camera moves to it.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
		if(marker_selected!=null){
			marker_selected.destroy();
			marker_selected = null;
		}
		if(marker_click!=null){
			// Restores the tapped marker to the unselected look, using its index to find the
			// cached avatar.
			int index = markers.indexOf(marker_click);
			BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(getMarkerIcon(imageHeaderMap.get(index),false));
			marker_click.setIcon(bitmapDescriptor);
			marker_click = null;
		}

		MAttendanceOther item = attendanceOthers.get(position);
		marker_selected = amapUtilImpl.addMarkers(item.getLbsLatitude(),
				item.getLbsLongitude(), mapview, R.drawable.lbs_curr_dis_blue);

		BitmapDescriptor descriptor = BitmapDescriptorFactory
				.fromBitmap(getMarkerIcon(imageHeaderMap.get(position),true));
		marker_selected.setIcon(descriptor);
		amapUtilImpl.moveToPoint(item.getLbsLatitude(), item.getLbsLongitude(),mapview);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		
		// Taps on the current overlay or the already tapped marker change nothing; any other tap
		// clears the overlay, resets the old tapped marker, highlights this one and scrolls the
		// gallery to its record.
		if(marker!=marker_selected && marker!=marker_click){
		
			if(marker_selected!=null){
				marker_selected.destroy();
				marker_selected = null;
			}
			if(marker_click!=null){
				int index = markers.indexOf(marker_click);
				BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(getMarkerIcon(imageHeaderMap.get(index),false));
				marker_click.setIcon(bitmapDescriptor);
			}
			
			int position = markers.indexOf(marker);
			BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(getMarkerIcon(imageHeaderMap.get(position),true));
			marker.setIcon(descriptor);
			gallery.setSelection(position,true);
			marker_click = marker;
			// Both paths return false, so the click is not reported as consumed to the map.
			return false;
		}
		return false;

	}
	private OnLocationChangedListener mListener;
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		if (locationClient == null) {
			locationClient = new AMapLocationClient(this);
			locationClient.setLocationOption(getDefaultOption());
			locationClient.setLocationListener(this);
		}
		locationClient.startLocation();

	}
	// 默认的定位参数
	private AMapLocationClientOption getDefaultOption() {
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式
		mOption.setGpsFirst(false);// 设置是否gps优先
		mOption.setHttpTimeOut(30000);// 设置网络请求超时时间为30秒
		mOption.setInterval(2000);// 设置定位间隔为2秒
		mOption.setNeedAddress(true);// 设置是否返回逆地理地址信息
		mOption.setOnceLocation(false);// 设置是否单次定位
		mOption.setOnceLocationLatest(false);// 设置是否等待wifi刷新
		AMapLocationClientOption.setLocationProtocol(AMapLocationProtocol.HTTP);// 设置网络请求的协议
		mOption.setSensorEnable(false);// 设置是否使用传感器
		mOption.setWifiScan(true); // 设置是否开启wifi扫描
		mOption.setLocationCacheEnable(true); // 设置是否使用缓存定位
		return mOption;
	}

	@Override
	public void deactivate() {
		// Clearing the listener makes onLocationChanged ignore any fix that still arrives after
		// this.
		mListener = null;
		if (locationClient != null) {
			locationClient.onDestroy();
			locationClient = null;
		}

	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Forwards the fix to the map's location layer only while activated, and hides the
		// location text once the first fix arrives.
		if (mListener != null) {
			mListener.onLocationChanged(aLocation);
			tv_locati1on.setVisibility(View.GONE);
		}

	}

	private void initView() {
		gallery = (Gallery) findViewById(R.id.gallery_curr_dis);
		tv_time_and_numbers = (TextView) findViewById(R.id.tv_time_and_numbers);
		tv_locati1on = (TextView) findViewById(R.id.tv_location);
		ImageView iv_return = (ImageView) findViewById(R.id.iv_return_curr_dis);
		ImageView iv_refresh = (ImageView) findViewById(R.id.iv_refresh_curr);
		TextView tv_title = (TextView) findViewById(R.id.tv_title_curr_dis);

		// Any value other than 0, 1 or 2 leaves the title unset.
		if (pre_view_index == 0) {
			tv_title.setText(getResources().getString(
					R.string.lbs_curr_dis_all));
		} else if (pre_view_index == 1) {
			tv_title.setText(getResources().getString(
					R.string.lbs_authorize_to_me));
		} else if (pre_view_index == 2) {
			tv_title.setText("@"+getResources().getString(R.string.lbs_at_me));

		}
		
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		String date = dateformat.format(new Date());
		// Shows today's date and a count of 0 until a fetch replaces the count.
		tv_time_and_numbers.setText(date+"  "+getApplicationContext().getResources().getString(R.string.lbs_curr_sign_in_numbers)+"0");
		iv_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		iv_refresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Refresh runs the whole fetch again, and a non-empty result rebuilds every
				// marker.
				getData();
				
			}
		});
	}
	
	/**
	 * Calls LbsBiz.getDistributeList asynchronously with this activity as the only argument; the
	 * result arrives in sucess.
	 */
	private void getData(){
		MethodInvokeInfo methodInvokeInfo = MultiVersionController
				.getMethodInvokeInfo(LbsBiz.class, "getDistributeList", null);
		Object[] loginParms = { CurrentDistributeActivity.this };
		ExecuteAsy.execute_asy(methodInvokeInfo, loginParms,
				new BizExecuteListener<MList<MAttendanceOther>>(
						CurrentDistributeActivity.this) {

					@Override
					public void sucess(MList<MAttendanceOther> templateItem) {

						// A null or empty result skips everything, so the previous list, count,
						// gallery and markers stay as they were.
						if (templateItem != null
								&& templateItem.getValue().size() > 0) {
							attendanceOthers = templateItem.getValue();
							List<MAttendanceOther> list = new ArrayList<MAttendanceOther>();
							switch (pre_view_index) {
							case 0:// 所有
								list.addAll(attendanceOthers);
								break;
							case 1:// 配置给我
								for (MAttendanceOther anotherItem : attendanceOthers) {
									// Type 2 passes both the "authorized to me" and the "at me"
									// filters, so such a record appears under both tabs. Example:
									// types 0, 1 and 2 give two records for index 1 and two for
									// index 2.
									if (anotherItem.getLbsType() == 0
											|| anotherItem.getLbsType() == 2)
										list.add(anotherItem);
								}
								break;
							case 2:// @我
								for (MAttendanceOther anotherItem : attendanceOthers) {
									if (anotherItem.getLbsType() == 1
											|| anotherItem.getLbsType() == 2)
										list.add(anotherItem);
								}
								break;

							}
							// Any other pre_view_index leaves the list empty, which shows a count
							// of 0 and skips the gallery and markers.
							attendanceOthers = list;
							SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
							String date = dateformat.format(new Date());
							tv_time_and_numbers.setText(date+"  "+getApplicationContext().getResources().getString(R.string.lbs_curr_sign_in_numbers)+list.size());
							if (list != null && list.size() > 0) {
								// The adapter reads attendanceOthers directly, so it must be
								// replaced before the markers are redrawn to keep gallery and
								// marker indexes matched.
								gallery.setAdapter(new GalleryAdaper());
								gallery.setOnItemSelectedListener(CurrentDistributeActivity.this);
								drawIconOnMap();
							}

						}
					}
				});

	}

	/**
	 * Replaces all markers for the current records. It destroys the old markers and overlay,
	 * creates one white marker per record and loads each avatar asynchronously, then swaps in the
	 * scaled avatar icon when it arrives.
	 */
	protected void drawIconOnMap() {

		if(markers!=null){
			for(Marker old : markers){
				old.destroy();
			}
		}
		if(marker_selected!=null){
			marker_selected.destroy();
			marker_selected = null;
		}
		marker_click = null;
		final List<Marker> markerList = new ArrayList<Marker>();
		// A new list object marks a new batch; the image callbacks compare against it to tell
		// current loads from stale ones.
		markers = markerList;
		imageHeaderMap = new HashMap<Integer, Bitmap>();

		// Centers on the first record; callers only get here with a non-empty list.
		MAttendanceOther item = attendanceOthers.get(0);
		amapUtilImpl.moveToPoint(item.getLbsLatitude(), item.getLbsLongitude(),mapview);
		int i = 0;// 通过该下标可以直接定位到marker
		for (MAttendanceOther attendanceOther : attendanceOthers) {
			Marker marker = amapUtilImpl.addMarkers(
					attendanceOther.getLbsLatitude(),
					attendanceOther.getLbsLongitude(), mapview,
					R.drawable.lbs_curr_dis_white);
			markers.add(marker);
			
			ImageIconUtil imageIconUtil = new ImageIconUtil(
					getApplicationContext());
			// The index travels with the loader and comes back in the callback, which is how the
			// image finds its marker.
			imageIconUtil.setIndex(i++);
			imageIconUtil.setOnImageViewLoadListener(new OnImageViewLoadListener() {

						@Override
						public void onLoadingStarted(ImageIconUtil imageView) {

						}

						@Override
						public void onLoadingFailed(ImageIconUtil imageView,
								Throwable throwable) {

						}

						@Override
						public void onLoadingEnded(ImageIconUtil imageView,
								Bitmap image) {
							
							// Skips images from an earlier batch (markers was replaced by a later
							// refresh), null images and recycled bitmaps.
							if(markerList == markers && mapview != null && image!=null && !image.isRecycled()){
								// Scales the avatar to the base width minus a 10 dp margin.
								// Example: base 100 px, density 2, image 160 px wide: (100 - 20) /
								// 160 = 0.5, giving an 80 px avatar.
								float scale = (header_width - ((10) * dm.density))/ ((float) image.getWidth());

								Matrix matrix = new Matrix();
								matrix.postScale(scale, scale);
								Bitmap resizeBmp = Bitmap.createBitmap(image, 0, 0,image.getWidth(), image.getHeight(), matrix, true);
								Bitmap makerIcon = getMarkerIcon(resizeBmp,false);
								markers.get(imageView.getIndex()).setIcon(BitmapDescriptorFactory.fromBitmap(makerIcon));
								// Cached so a later selection or reset can rebuild this marker's
								// icon with the avatar.
								imageHeaderMap.put(imageView.getIndex(), resizeBmp);
							}
						}
					});
			imageIconUtil.setHandlerInfo(attendanceOther.getBelongUserID()+ "",
					attendanceOther.getBelongUserIcon());

		}

	}
	
	// 将头像绘制到标记底图上
	private Bitmap getMarkerIcon(Bitmap bitmap,boolean isSelected){
		
		Bitmap marker ;
		if(isSelected){
			marker = BitmapFactory.decodeResource(getResources(),R.drawable.lbs_curr_dis_blue);
		}else{
			marker = BitmapFactory.decodeResource(getResources(),R.drawable.lbs_curr_dis_white);
		}
		
		
		int w = marker.getWidth();
		int h = marker.getHeight();
		// Shrinking by one pixel each way makes the size differ from the source, so a new bitmap
		// is produced rather than the decoded resource, and the canvas draws onto that copy.
		Bitmap result = Bitmap.createScaledBitmap(marker, w - 1, h - 1,false);
		Canvas mCanvas = new Canvas(result);

		if(bitmap!=null){
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(),false);
			// The 10-pixel offset sits the avatar inside the base's frame, matching the margin
			// taken off in the scaling step.
			mCanvas.drawBitmap(bitmap, 10, 10,null);
		}
		return result;
		
	}
	/**
	 * Builds one card per filtered record. getItem and getItemId return placeholders, and getView
	 * reads attendanceOthers by position.
	 */
	private class GalleryAdaper extends BaseAdapter {
		
		private MAttendanceOther attendanceOther;
		@Override
		public int getCount() {
			// Counts the field at call time, so it follows the list assigned by the latest fetch.
			return attendanceOthers.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			View view;
			final ViewHolder holder;
			if (convertView == null) {

				view = getLayoutInflater().inflate(
						R.layout.view_lbs_map_gallery_item, null);
				
				// Each card is 90% of the screen width, e.g. 972 px on a 1080 px display.
				view.setLayoutParams(new LayoutParams(
						(int) (dm.widthPixels * 0.9), LayoutParams.MATCH_PARENT));
				
				// The holder caches child views in the tag so recycled views skip the findViewById
				// lookups.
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
				holder.tv_name = (TextView) view
						.findViewById(R.id.tv_name_map_tab);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			// Kept in an adapter field, so it always holds the record of the last card bound.
			attendanceOther = attendanceOthers.get(position);
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm E");
			String date = dateformat.format(attendanceOther.getCreateDate());
			String remark = attendanceOther.getLbsComment();
			// A null or empty comment hides the remark icon.
			if (remark == null || "".equals(remark)) {
				holder.iv_remark.setVisibility(View.GONE);
			}

			List<MAttachment> mAttachments = attendanceOther.getAttachmentList();
			
			final List<MAttachment> picsMAttachment = new ArrayList<MAttachment>();
			MAttachment voiceMAttachment = new MAttachment();
			int images = 0;

			if (mAttachments != null && mAttachments.size() > 0) {
				// jpg and png files, in any letter case, count as pictures; any other suffix
				// becomes the voice attachment, and the last such one wins. Example: a.png, b.jpg,
				// c.amr gives images 2, voice c.amr and the label "2".
				for (MAttachment mAttachment : mAttachments) {
					if ("jpg".equalsIgnoreCase(mAttachment.getSuffix())
							|| "png".equalsIgnoreCase(mAttachment.getSuffix())) {
						images++;
						picsMAttachment.add(mAttachment);
					} else {
						voiceMAttachment = mAttachment;
					}
				}
				if (images == 0) {
					holder.iv_pic.setVisibility(View.GONE);
					holder.tv_pic_num.setVisibility(View.GONE);
				} else {
					// With no non-image attachments the voice icon is hidden.
					if (mAttachments.size() - images == 0) {
						holder.iv_voice.setVisibility(View.GONE);
						holder.tv_pic_num.setText("" + images);
					} else {
						holder.tv_pic_num.setText("" + images);
					}
				}
			}else{
				// With no attachments all three attachment views are hidden.
				holder.iv_pic.setVisibility(View.GONE);
				holder.tv_pic_num.setVisibility(View.GONE);
				holder.iv_voice.setVisibility(View.GONE);
			}

			holder.tv_name.setVisibility(View.VISIBLE);
			holder.tv_name.setText(attendanceOther.getBelongUserName());
			holder.tv_time.setText(date);
			holder.tv_address.setText(attendanceOther.getLbsAddr());

			holder.tv_detail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CurrentDistributeActivity.this.getApplicationContext(),
							SignInDetailActivity.class);
					Bundle bundle = new Bundle();
					// Opens the detail screen with the record passed as a Serializable extra under
					// "current_distribute".
					bundle.putSerializable("current_distribute", (Serializable)(attendanceOthers.get(position)));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

			holder.iv_pic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(CurrentDistributeActivity.this, LBSShowPhotoActivity.class);
					try {
						// The picture list is sent as a JSON string; if serialization throws
						// M1Exception, the stack trace is printed and no screen opens.
						intent.putExtra("showphotoKEY",JSONUtil.writeEntityToJSONString(picsMAttachment));
						startActivity(intent);
					} catch (M1Exception e) {
						e.printStackTrace();
					}
				}

			});

			holder.iv_remark.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent();
					in.setClass(CurrentDistributeActivity.this,LBSCommentActivity.class);
					in.putExtra("commmentkey",attendanceOthers.get(position).getLbsComment());
					startActivity(in);
				}
			});

			// Copied to a final local so the click listener can capture it.
			final MAttachment voiceAttachment = voiceMAttachment;
			holder.iv_voice.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					FitAllDownloadAtt down = (FitAllDownloadAtt) FitAllDownloadAtt.getInstance();
					// Sets no download listener, then opens the attachment with "-1" as the second
					// argument.
					down.setOndownLoadListener(null);
					down.showContent(CurrentDistributeActivity.this, "-1",voiceAttachment);
				}
			});

			return view;
		}
	}

	/**
	 * Holds the child views of one card; getView stores it in the view's tag.
	 */
	class ViewHolder {
		TextView tv_time, tv_address, tv_pic_num, tv_detail, tv_name;
		ImageView iv_voice, iv_pic, iv_remark;
	}


}
