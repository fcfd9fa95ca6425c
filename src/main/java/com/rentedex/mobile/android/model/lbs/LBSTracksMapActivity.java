/*
 * Shows attendance track points on a map with a detail panel for one selected point. onCreate
 * wraps the layout's map view in a SaBaseMapController and parses the JSON track list from the
 * intent. It fills the panel with the first item, then passes the list to creatTrack with a tap
 * listener that refills the same panel for the tapped point. The single flag switches the title to
 * a fixed string and hides the index and the ll_lbs_amap view.
 */
package com.rentedex.mobile.android.model.lbs;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rentedex.apps.lbs.vo.MAttendanceListItem;
import com.rentedex.apps.lbs.vo.MAttendanceListVO;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.lbs.utils.LBSUtils;
import com.rentedex.mobile.android.provider_local.lbs.SaBaseMapActivity;
import com.rentedex.mobile.android.provider_local.lbs.SaBaseMapController;
import com.rentedex.mobile.android.provider_local.lbs.SaBaseMapView;
import com.rentedex.mobile.android.provider_local.lbs.provider.gaode.view.OverItemT;

public class LBSTracksMapActivity extends SaBaseMapActivity {
	
	private SaBaseMapController  mapContorller;
	private MAttendanceListVO mAttendanceListVO;
	/**
	 * Defaults to false, so callers that omit it, such as the search fragment, get the multi-point
	 * layout and the title extra.
	 */
	private boolean isSingle;
	/**
	 * Intent extra keys; the track key must hold a JSON string that JSONUtil can map to
	 * MAttendanceListVO.
	 */
	public static final String C_sLBS_TracksMap_key = "tracksKEY";
	public static final String C_sLBS_TracksMap_Titlekey = "titleKEY";
	public static final String C_sLBS_TracksMap_Singlekey = "singleEY";

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_amap);
		SaBaseMapView mapview = ((SaBaseMapView)findViewById(R.id.MapView));
		mapContorller = new SaBaseMapController(this,mapview);
		
		// Read before parsing so setTrackContent already sees the flag when it fills the first
		// item.
		isSingle = getIntent().getBooleanExtra(C_sLBS_TracksMap_Singlekey, false);
		try {
			// A parse failure raises M1Exception, which is only printed; the map then has no
			// track, but the title is still set below.
			mAttendanceListVO = JSONUtil.parseJSONString(getIntent().getStringExtra(C_sLBS_TracksMap_key), MAttendanceListVO.class);
			
			//添加轨迹
			setTrackContent(mAttendanceListVO.getLstMAttendanceListItem().getDataList().get(0),mAttendanceListVO.getLstMAttendanceListItem().getTotal());
			// Each tap calls setTrackContent with the tapped item and the overlay's index, so the
			// panel mirrors the last selection.
			mapContorller.creatTrack(mAttendanceListVO.getLstMAttendanceListItem(), new OverItemT.OnTapListener() {
				@Override
				public void onSaTap(MAttendanceListItem attendanceListItem, int index) {
					setTrackContent(attendanceListItem,index);
					
				}
			});

		} catch (M1Exception e) {
			e.printStackTrace();
		}
		
		//设置Title
		initTitleLayout();
		
		
	}
	

	private void initTitleLayout() {
		// Single mode ignores the title extra and uses the lbs_checklocation string.
		String title = isSingle?getString(R.string.lbs_checklocation):getIntent().getStringExtra(C_sLBS_TracksMap_Titlekey);
		TextView tvTitle = ((TextView)findViewById(R.id.tv_head_title));
		tvTitle.setText(title); 
		findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	} 
	
	/**
	 * 设置地图上选中轨迹点的详情
	 */
	private void setTrackContent(MAttendanceListItem templateItem,int index) {
		TextView tvTitle = (TextView) findViewById(R.id.tv_lbs_trackitem_title);
		TextView tvIndex = (TextView) findViewById(R.id.tv_lbs_trackitem_index);
		TextView btnPIC = (TextView) findViewById(R.id.btn_lbs_trackitem_pic);
		View vPIC = findViewById(R.id.v_lbs_trackitem_pic);
		TextView btnMarker = (TextView) findViewById(R.id.btn_lbs_trackitem_marker);		
		// The delete icon is hidden on every call.
		findViewById(R.id.iv_lbs_trackitem_delete).setVisibility(View.GONE);
		if (isSingle) {
			findViewById(R.id.ll_lbs_amap).setVisibility(View.GONE);
			tvIndex.setVisibility(View.GONE);
		}
		//照片附件数列表
		if (templateItem.getAttachmentList() == null || templateItem.getAttachmentList().size() == 0) {
			btnPIC.setVisibility(View.GONE);
			vPIC.setVisibility(View.GONE);
		} else {
			btnPIC.setVisibility(View.VISIBLE);
			vPIC.setVisibility(View.VISIBLE);
		}
		//备注
		if (templateItem.getLbsComment() == null || "".equals(templateItem.getLbsComment())) {
			btnMarker.setVisibility(View.GONE);
		} else {
			btnMarker.setVisibility(View.VISIBLE);
		}

		// 设置索引
		tvIndex.setText((index+ 1)
				+ "");
		// 设置轨迹地标地址
		tvTitle.setText(templateItem.getLbsAddr());

		// 设置照片附件个数
		btnPIC.setText((templateItem.getAttachmentList() == null ? 0 : templateItem.getAttachmentList().size()) + "");
		
		
		//设置 备注跳转事件
		LBSUtils.setCommentEvent(LBSTracksMapActivity.this, btnMarker, templateItem);
		//设置 照片浏览跳转事件
		LBSUtils.setPhotoEvent(LBSTracksMapActivity.this, btnPIC, templateItem);
	}
	
}
