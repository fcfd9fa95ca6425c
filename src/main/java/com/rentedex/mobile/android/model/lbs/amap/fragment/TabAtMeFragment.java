/*
 * Shows a paged list of attendance check-ins for the current member and lets the user open their
 * comment, photos, voice note or detail view. The layout is inflated, then initListView builds the
 * adapter and its row-drawing callback. It then calls refreshListViewDate for the first page. The
 * three loaders (refreshListViewDate, onRefresh, onGetMore) each build the same request for
 * LbsBiz's getOtherLbsList with a page size of 30 and run it asynchronously. Each one replaces the
 * adapter's contents with the returned page and then reports the page size and total back to the
 * list layout.
 */
package com.rentedex.mobile.android.model.lbs.amap.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.apps.lbs.vo.MAttendanceOther;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.lbs.LbsBiz;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.attachment.third.FitAllDownloadAtt;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.lbs.LBSCommentActivity;
import com.rentedex.mobile.android.model.lbs.LBSShowPhotoActivity;
import com.rentedex.mobile.android.model.lbs.amap.activity.SignInDetailActivity;
import com.rentedex.mobile.android.model.lbs.view.LBSRefreshListLayout;
import com.rentedex.mobile.android.model.lbs.view.LBSRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabAtMeFragment extends Fragment implements LBSRefreshListView.OnRefreshListener {
	/**
	 * Refresh/load-more list layout; its current page number drives every request's startIndex.
	 */
	private LBSRefreshListLayout listview;
	private ImageButton iv_refresh;
	/**
	 * Holds the current member's getOrgID() value, which every request sends as "userId".
	 */
	private long currentPersonID;
	private TArrayListAdapter<MAttendanceOther> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_lbs_tab_three_at_me, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		listview = (LBSRefreshListLayout) view.findViewById(R.id.lv_at_me);
		iv_refresh = (ImageButton) view.findViewById(R.id.iv_refresh_at_me);
		iv_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRefresh();
			}
		});
		initListView();
	}

	private void initListView() {
		// Reads the logged-in member from the application object, so the hosting activity's
		// application must be an M1ApplicationContext.
		MOrgMember me=((M1ApplicationContext)getActivity().getApplication()).getCurrMember();
		adapter = new TArrayListAdapter<MAttendanceOther>(getActivity());
		adapter.setLayout(R.layout.view_lbs_list_at_me_item);
		// Every row is drawn through seListViewItem, which binds one MAttendanceOther to the
		// recycled row views.
		adapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MAttendanceOther>() {
			@Override
			public void OnDrawViewEx(Context aContext,
					MAttendanceOther templateItem, ViewGropMap view, int aIndex) {
				seListViewItem(templateItem, view, aIndex);
			}
		});
		
		listview.getListView().setSwipeMode(0);
		listview.setAdapter(adapter);
		
		// currentPersonID is set before refreshListViewDate runs, because that first request reads
		// it.
		currentPersonID = me.getOrgID();
		refreshListViewDate();
	}

	private void refreshListViewDate() {
		// Registers this fragment for pull-to-refresh and load-more callbacks only at this point,
		// after the adapter is attached.
		listview.setOnRefreshListener(this);
		MethodInvokeInfo methodInfo = MultiVersionController
				.getMethodInvokeInfo(LbsBiz.class,
						"getOtherLbsList", null);
		// The resolved biz method takes two arguments: the parameter map and the calling activity.
		Object[] loginParms = new Object[2];
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", currentPersonID);
		// Offset is page times 30. For example, page 0 requests items 0–29 and page 1 requests
		// items 30–59.
		params.put("startIndex", listview.getPage()*30);
		params.put("size", 30);
		loginParms[0] = params;
		loginParms[1] = getActivity();
		
		ExecuteAsy.execute_asy(methodInfo, loginParms,
				new BizExecuteListener<MPageData<MAttendanceOther>>(
						getActivity()) {
					@Override
					public void sucess(MPageData<MAttendanceOther> result) {
						if (result == null || result.getDataList() == null || result.getDataList().size() <= 0) {
						} else {
							
						}
						
						// A null result or null list leaves the current rows untouched. An empty
						// list still goes on to clear the adapter.
						if (result == null || result.getDataList() == null) {
							return;
						}
						// Clears before adding, so the list shows only the page just fetched
						// rather than appending to earlier rows.
						adapter.clear();
						adapter.addListData(result.getDataList());
						adapter.notifyDataSetChanged();
						// Passes the number of rows received and the server total to the layout,
						// which uses them to update its load-more state.
						listview.onGetMoreViewAfterRequest(result.getDataList().size(), result.getTotal());
					}
				});
	}
	
	protected void seListViewItem(final MAttendanceOther templateItem,
			ViewGropMap view, int aIndex) {
		final AsyncImageView iv_header=(AsyncImageView) view.getView(R.id.iv_header);
		TextView tv_name=(TextView) view.getView(R.id.tv_name);
		TextView tv_time=(TextView) view.getView(R.id.tv_time);
		TextView tv_address=(TextView) view.getView(R.id.tv_address);
		ImageView iv_voice=(ImageView) view.getView(R.id.iv_voice);
		ImageView iv_pic=(ImageView) view.getView(R.id.iv_attachment_pic);
		TextView tv_num_pic=(TextView) view.getView(R.id.tv_num_pic);
		ImageView iv_remark=(ImageView) view.getView(R.id.iv_remark);
		
		// Formats the creation time in the device's default time zone, e.g. "2000-01-31 14:05".
		SimpleDateFormat dateformat   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date=dateformat.format(templateItem.getCreateDate());
		String address=templateItem.getLbsAddr();
		final String remark=templateItem.getLbsComment();
		
		tv_name.setText(templateItem.getBelongUserName()); 
		iv_header.setHandlerInfo(""+templateItem.getBelongUserID(), templateItem.getBelongUserIcon());
		tv_time.setText(date);
		tv_address.setText(address);
		
		// Splits attachments by suffix: "jpg" or "png" (any case) count as pictures, and every
		// other attachment is treated as the voice note.
		final List<MAttachment> aList = templateItem.getAttachmentList();
		int picnum = 0;
		final List<MAttachment> pictureaList = new ArrayList<MAttachment>();
		/**
		 * 取出所有附件中的最后一个语音
		 */
		MAttachment aMAttachment1 = new MAttachment();
		if (aList != null && aList.size() > 0) {
			for (MAttachment aMAttachment : aList) {
				if ("jpg".equalsIgnoreCase(aMAttachment.getSuffix())||"png".equalsIgnoreCase(aMAttachment.getSuffix())) {
					picnum++;
					pictureaList.add(aMAttachment);
				} else {
					// Overwritten on each non-picture match, so the last one in list order wins.
					// For [a.jpg, b.PNG, c, d], picnum is 2 and d is kept.
					aMAttachment1 = aMAttachment;
				}
			}
			if (picnum > 0) {
				iv_pic.setVisibility(View.VISIBLE);
				tv_num_pic.setVisibility(View.VISIBLE);
				tv_num_pic.setText(picnum + "");
			} else {
				iv_pic.setVisibility(View.GONE);
				tv_num_pic.setVisibility(View.GONE);
			}
			// The voice icon shows whenever at least one attachment is not a picture. With 3
			// attachments and picnum 2, the result is 1, so it is visible.
			if (aList.size()-picnum>0) {
				iv_voice.setVisibility(View.VISIBLE);
			}else{
				iv_voice.setVisibility(View.GONE);
			}
		}else {
			iv_pic.setVisibility(View.GONE);
			tv_num_pic.setVisibility(View.GONE);
			iv_voice.setVisibility(View.GONE);
		}
		// Both null and empty comments hide the remark icon.
		if (remark==null || "".equals(remark)) {
			iv_remark.setVisibility(View.GONE);
		}else {
			iv_remark.setVisibility(View.VISIBLE);
		}
		
		/**
		 * 查看评论
		 */
		iv_remark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in=new Intent();
				in.setClass(getActivity(),LBSCommentActivity.class );
				in.putExtra("commmentkey", templateItem.getLbsComment());
				getActivity().startActivity(in);
			}
		});
		
		/**
		 * 查看图片
		 */
		iv_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), LBSShowPhotoActivity.class);
				try {
					// Picture attachments are sent to the photo screen as a JSON string. If
					// serialization throws M1Exception, the stack trace is printed and no screen
					// opens.
					intent.putExtra("showphotoKEY", JSONUtil.writeEntityToJSONString(pictureaList));
					getActivity().startActivity(intent);
				} catch (M1Exception e) {
					e.printStackTrace();
				}
			}
		});

		/**
		 * 播放语音
		 */
		final MAttachment att=aMAttachment1;
		iv_voice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FitAllDownloadAtt down = (FitAllDownloadAtt) FitAllDownloadAtt.getInstance();
				// The downloader is a shared instance, so any listener left by another caller is
				// cleared before this use.
				down.setOndownLoadListener(null);
				down.showContent(getActivity(), "-1", att);
			}
		});
		
		/**
		 * 查看详情
		 */
		tv_address.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),SignInDetailActivity.class);
				Bundle bundle=new Bundle();
				// The whole check-in item is passed as a Serializable under "current_distribute".
				bundle.putSerializable("current_distribute", templateItem);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});
	}

	@Override
	public void onRefresh() {
		// reStartListView runs before getPage is read, so the offset uses the page value it leaves
		// behind.
		listview.reStartListView();
		MethodInvokeInfo methodInfo = MultiVersionController
				.getMethodInvokeInfo(LbsBiz.class,
						"getOtherLbsList", null);
		Object[] loginParms = new Object[2];
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", currentPersonID);
		// Offset is (page − 2) × 30. For example, if getPage() returns 2 after the restart,
		// startIndex is 0.
		params.put("startIndex", (listview.getPage()-2)*30);
		params.put("size", 30);
		loginParms[0] = params;
		loginParms[1] = getActivity();
		
		ExecuteAsy.execute_asy(methodInfo, loginParms,
				new BizExecuteListener<MPageData<MAttendanceOther>>(
						getActivity()) {
					@Override
					public void sucess(MPageData<MAttendanceOther> result) {
						if (result == null || result.getDataList() == null || result.getDataList().size() <= 0) {
						} else {
							
						}						
						if (result == null || result.getDataList() == null) {
							return;
						}
						adapter.clear();
						adapter.addListData(result.getDataList());
						adapter.notifyDataSetChanged();
						// Refresh reports through onRefreshComplete, while the other two loaders
						// use onGetMoreViewAfterRequest.
						listview.onRefreshComplete(result.getDataList().size(), result.getTotal());
					}
				});
	}

	@Override
	public void onGetMore() {
		// Uses the same restart-then-read order as onRefresh, but with the offset page × 30.
		listview.reStartListView();
		MethodInvokeInfo methodInfo = MultiVersionController
				.getMethodInvokeInfo(LbsBiz.class,
						"getOtherLbsList", null);
		Object[] loginParms = new Object[2];
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", currentPersonID);
		params.put("startIndex", listview.getPage()*30);
		params.put("size", 30);
		loginParms[0] = params;
		loginParms[1] = getActivity();
		
		ExecuteAsy.execute_asy(methodInfo, loginParms,
				new BizExecuteListener<MPageData<MAttendanceOther>>(
						getActivity()) {
					@Override
					public void sucess(MPageData<MAttendanceOther> result) {
						if (result == null || result.getDataList() == null || result.getDataList().size() <= 0) {
						} else {
							
						}
						
						if (result == null || result.getDataList() == null) {
							return;
						}
						adapter.clear();
						adapter.addListData(result.getDataList());
						adapter.notifyDataSetChanged();
						listview.onGetMoreViewAfterRequest(result.getDataList().size(), result.getTotal());
					}
				});
	}	
}
