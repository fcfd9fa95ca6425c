/*
 * Shows a paged list of attendance sign-ins, filtered by a "start#end" time condition, for the ID
 * read from the intent's typeID extra. setListViewAdapter builds the list and its adapter.
 * searchContent then stores the condition and sends the first request, which also registers this
 * fragment for pull-to-refresh and get-more. Each request calls LbsBiz.searchAllAttendanceList
 * through MultiVersionController and ExecuteAsy, and its success callback replaces the adapter
 * contents with the returned rows. seListViewItem binds each row and links its icons to the
 * comment, photo, voice and detail screens.
 */
package com.rentedex.mobile.android.model.lbs.amap.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.apps.lbs.vo.MAttendanceOther;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.lbs.LbsBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.attachment.third.FitAllDownloadAtt;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.lbs.LBSCommentActivity;
import com.rentedex.mobile.android.model.lbs.LBSShowPhotoActivity;
import com.rentedex.mobile.android.model.lbs.amap.activity.SignInDetailActivity;
import com.rentedex.mobile.android.model.lbs.fragment.LSearchFragment;
import com.rentedex.mobile.android.model.lbs.view.LBSRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AtmeSearchFramgent extends LSearchFragment implements LBSRefreshListView.OnRefreshListener {
	private String title;
	private TArrayListAdapter<MAttendanceOther> adapter;
	private BaseActivity activity;
	private int searchMethod;
	/**
	 * Set by searchContent and split by every request, so searchContent must run first; the
	 * refresh listener is only registered after a search has been sent.
	 */
	private String condition;
	/**
	 * Read from the intent's typeID extra, 0 when absent, and sent as userId with every request.
	 */
	private long typeID;

	/**
	 * Casts the host to BaseActivity, so this fragment must sit in one, and reads its title and
	 * typeID extras before the list is configured.
	 */
	@Override
	public void setListViewAdapter() {
		hideMapButton();
		this.activity = (BaseActivity) getActivity();
		title = activity.getIntent().getStringExtra("title");
		initSearch(title, 12);
		((ActionBarBaseActivity) getActivity()).getM1Bar();
		typeID = activity.getIntent().getLongExtra("typeID", 0l);
		((M1ApplicationContext) baseActivity.getApplication()).getCurrMember();
		getRefreListView().setBackgroundResource(R.drawable.transport);
		getRefreListView().getListView().setDividerHeight(-1);
		getRefreListView().getListView().setSelector(getResources().getDrawable(R.drawable.transport));
		getRefreListView().setIsLBS(true);
		getRefreListView().getListView().setOnScrollIndexListener(new LBSRefreshListView.OnScrollIndexListener() {

			@Override
			public void firstItem(int index) {
			}
		});
		adapter = new TArrayListAdapter<MAttendanceOther>(getActivity());
		adapter.setLayout(R.layout.view_lbs_list_at_me_item);

		// Row drawing is handed to seListViewItem for each item.
		adapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MAttendanceOther>() {

			@Override
			public void OnDrawViewEx(Context aContext, final MAttendanceOther templateItem, ViewGropMap view, int aIndex) {
				seListViewItem(templateItem, view, aIndex);
			}

		});
		getRefreListView().getListView().setSwipeMode(0);
		getRefreListView().setAdapter(adapter);
	}

	/**
	 * Replaces the stored search and reloads using the list's current page number.
	 */
	@Override
	public void searchContent(int searchMethod, String condition) {

		this.searchMethod = searchMethod;
		this.condition = condition;
		refreshListViewDate();
	}

	@Override
	public void toMapView() {

	}

	private void refreshListViewDate() {
		// The condition is "start#end"; a missing end counts as "". The two halves are compared as
		// plain strings, which follows time order only when both use the same fixed-width format.
		String conditions[] = this.condition.split("#");
		// For "a#", split drops the trailing empty piece, so conditions has one element and the
		// end stays "". Because "" sorts before "a", the time-order warning is shown and no
		// request is sent.
		String nStartTime = conditions[0];
		String nEndTime = "";
		if (conditions.length > 1) {
			nEndTime = conditions[1];
		}
		// On a reversed range only the host activity's notification is sent, and the refresh
		// listener stays unregistered.
		if (nEndTime.compareTo(nStartTime) < 0) {
			((ActionBarBaseActivity) getActivity()).sendNotifacationBroad(getString(R.string.lbs_timecompare));
		} else {
			// Registering here means pull-to-refresh and get-more work only after a valid search
			// has been sent.
			getRefreListView().getListView().setOnRefreshListener(this);

			MethodInvokeInfo methodInvokeInfo = MultiVersionController.getMethodInvokeInfo(LbsBiz.class,
					"searchAllAttendanceList", null);
			Object[] loginParms = new Object[2];
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("type", 2);
			params.put("startTime", nStartTime);
			params.put("endTime", nEndTime);
			params.put("userId", typeID);
			// The offset is counted in rows, in steps of the page size 30 below: page 0 gives 0
			// and page 2 gives 60.
			params.put("startIndex", getRefreListView().getPage() * 30);
			params.put("size", 30);
			loginParms[0] = params;
			loginParms[1] = getActivity();
			ExecuteAsy.execute_asy(methodInvokeInfo, loginParms, new BizExecuteListener<MPageData<MAttendanceOther>>(getActivity()) {

				@Override
				public void sucess(MPageData<MAttendanceOther> result) {
					if (result != null && result.getDataList() != null && result.getDataList().size() > 0) {

					}
					// A null result or list leaves the adapter and the list view's loading state
					// unchanged.
					if (result == null || result.getDataList() == null) {
						return;
					}
					// Each response replaces the rows rather than adding to them, so the list
					// holds only the latest response.
					adapter.clear();
					adapter.addListData(result.getDataList());
					adapter.notifyDataSetChanged();
					getRefreListView().onGetMoreViewAfterRequest(result.getDataList().size(), result.getTotal());
				}

			});
		}
	}

	/**
	 * Same request as above, used by pull-to-refresh (false) and get-more (true). It first calls
	 * reStartListView, and the two cases differ only in offset and completion call.
	 */
	private void refreshListViewDate(final boolean isGetmore) {
		String conditions[] = this.condition.split("#");
		String nStartTime = conditions[0];
		String nEndTime = "";
		if (conditions.length > 1) {
			nEndTime = conditions[1];
		}
		if (nEndTime.compareTo(nStartTime) < 0) {
			((ActionBarBaseActivity) getActivity()).sendNotifacationBroad(getString(R.string.lbs_timecompare));
		} else {
			getRefreListView().getListView().reStartListView();

			MethodInvokeInfo methodInvokeInfo = MultiVersionController.getMethodInvokeInfo(LbsBiz.class,
					"searchAllAttendanceList", null);
			Object[] loginParms = new Object[2];
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("type", 2);
			params.put("startTime", nStartTime);
			params.put("endTime", nEndTime);
			params.put("userId", typeID);
			if (isGetmore) {
				params.put("startIndex", getRefreListView().getPage() * 30);
			} else {
				// Refresh asks two pages back: with page 3, get-more starts at row 90 and refresh
				// at row 30.
				params.put("startIndex", (getRefreListView().getPage() - 2) * 30);
			}
			params.put("size", 30);
			loginParms[0] = params;
			loginParms[1] = getActivity();
			ExecuteAsy.execute_asy(methodInvokeInfo, loginParms, new BizExecuteListener<MPageData<MAttendanceOther>>(getActivity()) {

				@Override
				public void sucess(MPageData<MAttendanceOther> result) {
					if (result != null && result.getDataList() != null && result.getDataList().size() > 0) {

					}
					if (result == null || result.getDataList() == null) {
						return;
					}
					adapter.clear();
					adapter.addListData(result.getDataList());
					adapter.notifyDataSetChanged();
					// The matching completion call lets the list view close the gesture that
					// started this request.
					if (isGetmore) {
						getRefreListView().onGetMoreViewAfterRequest(result.getDataList().size(), result.getTotal());
					} else {
						getRefreListView().onRefreshComplete(result.getDataList().size(), result.getTotal());
					}
				}

			});
		}
	}

	/**
	 * 设置列表Item的显示内容
	 * 
	 * @param templateItem
	 *            lbs列表数据项
	 * @param view
	 *            数据项布局
	 * @param aIndex
	 *            数据项下标
	 */
	protected void seListViewItem(final MAttendanceOther templateItem, ViewGropMap view, int aIndex) {
		// Each visibility below is set in both branches, so a row's icons depend only on this
		// item.
		AsyncImageView iv_header = (AsyncImageView) view.getView(R.id.iv_header);
		TextView tv_name = (TextView) view.getView(R.id.tv_name);
		TextView tv_time = (TextView) view.getView(R.id.tv_time);
		TextView tv_address = (TextView) view.getView(R.id.tv_address);
		ImageView iv_voice = (ImageView) view.getView(R.id.iv_voice);
		ImageView iv_pic = (ImageView) view.getView(R.id.iv_attachment_pic);
		TextView tv_num_pic = (TextView) view.getView(R.id.tv_num_pic);
		ImageView iv_remark = (ImageView) view.getView(R.id.iv_remark);
		// Formats createDate as year-month-day hours:minutes in the device's default time zone.
		SimpleDateFormat dateformat_download = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = dateformat_download.format(templateItem.getCreateDate());
		String address = templateItem.getLbsAddr();
		String remark = templateItem.getLbsComment();
		tv_name.setText(templateItem.getBelongUserName());
		// The header image is keyed by the user ID as a string, together with the icon value.
		iv_header.setHandlerInfo(templateItem.getBelongUserID() + "", templateItem.getBelongUserIcon());
		tv_time.setText(date);
		tv_address.setText(address);
		List<MAttachment> attachments = templateItem.getAttachmentList();
		int images = 0;
		final List<MAttachment> picsMAttachment = new ArrayList<MAttachment>();
		// Starts as an empty attachment, so the voice click handler always has an object, even
		// when the voice icon is hidden.
		MAttachment voiceMAttachment = new MAttachment();
		if (attachments != null && attachments.size() > 0) {
			for (MAttachment mAttachment : attachments) {
				// A jpg or png suffix, in any letter case, counts as a picture. Any other suffix
				// is taken as the voice clip, and when there are several, the last one wins.
				// An attachment without a suffix is taken as the voice clip too.
				if (mAttachment.getSuffix() != null && (mAttachment.getSuffix().equalsIgnoreCase("jpg") || mAttachment.getSuffix().equalsIgnoreCase("png"))) {
					images++;
					picsMAttachment.add(mAttachment);
				} else {
					voiceMAttachment = mAttachment;
				}
			}
			// With jpg, PNG and wav attachments, images is 2 and the count shows 2. Since 3 - 2 =
			// 1, the voice icon shows as well.
			if (images > 0) {
				iv_pic.setVisibility(View.VISIBLE);
				tv_num_pic.setVisibility(View.VISIBLE);
				tv_num_pic.setText(images + "");
			} else {
				iv_pic.setVisibility(View.GONE);
				tv_num_pic.setVisibility(View.GONE);
			}
			if (attachments.size() - images > 0) {
				iv_voice.setVisibility(View.VISIBLE);
			} else {
				iv_voice.setVisibility(View.GONE);
			}
		} else {
			iv_pic.setVisibility(View.GONE);
			tv_num_pic.setVisibility(View.GONE);
			iv_voice.setVisibility(View.GONE);
		}
		// An empty comment is treated like a missing one and hides the remark icon.
		if (remark != null && !"".equals(remark)) {
			iv_remark.setVisibility(View.VISIBLE);
		} else {

			iv_remark.setVisibility(View.GONE);
		}

		// Listeners are set again on each bind, each capturing the current item and its attachment
		// lists.
		iv_remark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(getActivity(), LBSCommentActivity.class);
				in.putExtra("commmentkey", templateItem.getLbsComment());
				getActivity().startActivity(in);
			}
		});
		iv_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), LBSShowPhotoActivity.class);
				try {
					// The picture list goes as a JSON string under showphotoKEY. If that
					// conversion throws M1Exception, the trace is printed and no screen opens.
					intent.putExtra("showphotoKEY", JSONUtil.writeEntityToJSONString(picsMAttachment));
					getActivity().startActivity(intent);
				} catch (M1Exception e) {
					e.printStackTrace();
				}
			}
		});
		// voiceMAttachment is reassigned in the loop, so this final copy is what the click handler
		// can capture.
		final MAttachment voiceAttachment = voiceMAttachment;
		iv_voice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The downloader comes from getInstance, and its listener is set to null before
				// the clip is opened.
				FitAllDownloadAtt down = (FitAllDownloadAtt) FitAllDownloadAtt.getInstance();
				down.setOndownLoadListener(null);
				down.showContent(getActivity(), "-1", voiceAttachment);
			}
		});

		tv_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SignInDetailActivity.class);
				Bundle bundle = new Bundle();
				// The whole item goes under current_distribute; putSerializable accepts it because
				// MAttendanceOther is Serializable.
				bundle.putSerializable("current_distribute", templateItem);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});
	}

	@Override
	public void onRefresh() {
		refreshListViewDate(false);
	}

	@Override
	public void onGetMore() {
		refreshListViewDate(true);
	}

}
