/*
 * Shows one member's attendance sign-in records in a paged list with a date header on the first
 * row of each day, and links to a map view, a search screen and a per-record detail screen. The
 * member's id and name come from the launching intent. refreshListViewDate, onRefresh and
 * onGetMore each call LBSRequestToView.getAttendanceListInfo with an offset of a page counter
 * times 30. Each success callback stores the result in mAttendanceListVO, marks the header rows
 * and replaces the adapter's contents. The map button and the address click both read
 * mAttendanceListVO, so they act on the result of the last completed request.
 */
package com.rentedex.mobile.android.model.lbs.amap.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.apps.lbs.vo.MAttendanceListItem;
import com.rentedex.apps.lbs.vo.MAttendanceListVO;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.lbs.LBSSearchActivity;
import com.rentedex.mobile.android.model.lbs.utils.LBSRequestToView;
import com.rentedex.mobile.android.model.lbs.utils.LBSUtils;
import com.rentedex.mobile.android.model.lbs.view.LBSRefreshListLayout;
import com.rentedex.mobile.android.model.lbs.view.LBSRefreshListView;

import java.util.Calendar;
import java.util.List;

/**
 * Handles its own button clicks and the list layout's pull-to-refresh and load-more callbacks.
 */
public class AuthorizeToMeDetailActivity extends Activity implements
		View.OnClickListener, LBSRefreshListView.OnRefreshListener {
	private RelativeLayout rl_map;
	private RelativeLayout rl_list;
	/**
	 * The pull-to-refresh list; its page counter sets the offset of each request.
	 */
	private LBSRefreshListLayout listview;
	private TArrayListAdapter<MAttendanceListItem> adapter;
	/**
	 * Latest response, replaced on every successful request, including with null; the click
	 * handlers read it.
	 */
	private MAttendanceListVO mAttendanceListVO;
	private List<MAttendanceListItem> mAttendanceListItems;
	private ImageButton ib_serach;
	/**
	 * Defaults to 0 when the intent has no "member_id" extra.
	 */
	private long member_id;
	private String member_name;
	private DisplayMetrics dm;
	/**
	 * Chooses what the return button does: true closes the screen, false switches back from the
	 * map panel to the list.
	 */
	private boolean islistmode = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this stays ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lbs_authorize_to_me_detail_activity);
		member_id = getIntent().getLongExtra("member_id", 0);
		member_name = getIntent().getStringExtra("member_name");
		dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取设备参数
		initView();
	}

	@Override
	protected void onResume() {
		// Reloads the records each time the screen comes to the front, so returning from search or
		// detail screens shows current data.
		refreshListViewDate();
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_return_authorize_detail:
			// In list mode the return button closes the screen; otherwise it hides the map panel,
			// shows the list and brings back the search button.
			if (islistmode) {
				finish();
			} else {
				islistmode = true;
				rl_map.setVisibility(View.GONE);
				rl_list.setVisibility(View.VISIBLE);
				ib_serach.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_map_authorize_detail:
			// The map screen opens only when the last response holds at least one record; a null
			// response or empty list makes this click do nothing.
			if (mAttendanceListVO != null
					&& mAttendanceListVO.getLstMAttendanceListItem() != null
					&& mAttendanceListVO.getLstMAttendanceListItem()
							.getDataList().size() > 0) {
				Intent inte = new Intent(this, MapModeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data_vo", mAttendanceListVO);
				inte.putExtras(bundle);
				startActivity(inte);
			}
			break;
		case R.id.iv_refresh_authorize_detail:
			refreshListViewDate();
			break;
		case R.id.ib_search_authorize_detail:
			Intent intent = new Intent();
			intent.setClass(this, LBSSearchActivity.class);
			// The member id goes out under the key "typeID" rather than "member_id".
			intent.putExtra("typeID", member_id);
			intent.putExtra("title", "签到搜索");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化界面控件
	 * */
	private void initView() {
		LinearLayout ll_return = (LinearLayout) findViewById(R.id.ll_return_authorize_detail);
		TextView tv_title = (TextView) findViewById(R.id.tv_title_authorize_detail);
		ib_serach = (ImageButton) findViewById(R.id.ib_search_authorize_detail);
		rl_map = (RelativeLayout) findViewById(R.id.rl_map_authorize_detail);
		rl_list = (RelativeLayout) findViewById(R.id.rl_list_authorize_detail);
		ImageView iv_to_map = (ImageView) findViewById(R.id.iv_map_authorize_detail);
		ImageView iv_refresh = (ImageView) findViewById(R.id.iv_refresh_authorize_detail);
		listview = (LBSRefreshListLayout) findViewById(R.id.lv_authorize_detail);
		// Must come after findViewById has bound listview, or the call throws a
		// NullPointerException.
		listview.getListView().setSwipeMode(0);// 取消滑动删除
		tv_title.setText(member_name);
		ll_return.setOnClickListener(this);
		ib_serach.setOnClickListener(this);
		iv_to_map.setOnClickListener(this);
		iv_refresh.setOnClickListener(this);
		// Runs last because initListView calls refreshListViewDate, which needs listview and the
		// click wiring already in place.
		initListView();
	}

	/**
	 * 初始化列表控件
	 * */
	private void initListView() {
		adapter = new TArrayListAdapter<MAttendanceListItem>(
				AuthorizeToMeDetailActivity.this);
		adapter.setLayout(R.layout.view_lbs_my_sign_item);
		// Each row is first filled by LBSUtils.setListViewItem2, and then its address text is made
		// clickable.
		adapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MAttendanceListItem>() {
			@Override
			public void OnDrawViewEx(Context aContext,
									 MAttendanceListItem templateItem, ViewGropMap view,
									 final int aIndex) {
				LBSUtils.setListViewItem2(
						AuthorizeToMeDetailActivity.this, templateItem, view,
						aIndex);
				TextView tv_address = (TextView) view
						.getView(R.id.tv_address);
				// aIndex is final so this listener can capture it; it indexes the data list of
				// whatever mAttendanceListVO holds when the tap happens.
				tv_address.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent(
									AuthorizeToMeDetailActivity.this
											.getApplicationContext(),
									SignInDetailActivity.class);
							Bundle bundle = new Bundle();
							// The whole response goes out as a JSON string, not as a Serializable
							// as on the map path, together with the tapped row's index.
							bundle.putString(
									"data_vo",
									JSONUtil.writeEntityToJSONString(mAttendanceListVO));
							bundle.putInt("index", aIndex);
							intent.putExtra("data", bundle);
							startActivity(intent);
						} catch (M1Exception e) {
							Toast.makeText(
									AuthorizeToMeDetailActivity.this
											.getApplicationContext(),
									e.toString(), Toast.LENGTH_SHORT)
									.show();
							e.printStackTrace();
						}
					}
				});
			}
		});
		listview.setAdapter(adapter);
		// Issues the first load as soon as the adapter is attached.
		refreshListViewDate();
	}

	/**
	 * 获取数据 刷新列表数据
	 * */
	private void refreshListViewDate() {
		// Registers this activity for pull-to-refresh and load-more on every load, not only once.
		listview.setOnRefreshListener(this);
		LBSRequestToView.getAttendanceListInfo(
				member_id,
				listview,
				listview.getPage() * 30, adapter,
				new BizExecuteListener<MAttendanceListVO>(listview.getContext()) {
					@Override
					public void sucess(MAttendanceListVO result) {
						// Assigned before the null checks, so an empty or failed response also
						// clears the data the map and address clicks use.
						mAttendanceListVO = result;
						if (result != null && result.getLstMAttendanceListItem() != null
								&& result.getLstMAttendanceListItem().getDataList().size() > 0) {
							List<MAttendanceListItem> list = result
									.getLstMAttendanceListItem().getDataList();
							int j = list.size();
							String date_header = "";
							String old = "";
							Calendar calendar;
							// Marks header rows through the senderIds field: row 0 always gets
							// "show", and a later row gets "show" only if its year.month.day key
							// differs from the last shown key. Records from one day, one day, one
							// day, then the next day give show, notshow, notshow, show.
							// Calendar.MONTH counts from 0, so January's key carries month 0. Only
							// the previous key is compared, so this assumes the list is grouped by
							// day.
							for (int i = 0; i < j; i++) {
								if (i == 0) {
									list.get(i).setSenderIds("show");
									calendar = Calendar.getInstance();
									calendar.setTime(list.get(i)
											.getCreateDate());
									date_header = calendar.get(Calendar.YEAR)
											+ "." + calendar.get(Calendar.MONTH)
											+ "."
											+ calendar.get(Calendar.DATE);
									old = date_header;
								} else {
									calendar = Calendar.getInstance();
									calendar.setTime(list.get(i)
											.getCreateDate());
									date_header = calendar.get(Calendar.YEAR)
											+ "." + calendar.get(Calendar.MONTH)
											+ "."
											+ calendar.get(Calendar.DATE);
									if (!old.equals(date_header)) {
										list.get(i).setSenderIds("show");
										old = date_header;
									} else {
										list.get(i).setSenderIds("notshow");
									}
								}
							}
							// The adapter is cleared and refilled, so it holds only this
							// response's rows.
							adapter.clear();
							adapter.addListData(list);
							adapter.notifyDataSetChanged();
							// Gives the list layout the returned count and the server total so it
							// can settle its refresh and more-data state.
							listview.onRefreshComplete(list.size(), result
									.getLstMAttendanceListItem().getTotal());
						} else {
							adapter.clear();
							// The cast picks the list overload of addListData for the null
							// argument.
							adapter.addListData((List<MAttendanceListItem>)null);
							adapter.notifyDataSetChanged();
							// When the response or its item list is null, the total falls back to
							// 0.
							listview.onRefreshComplete(0,
									result != null && result.getLstMAttendanceListItem() != null
											? result.getLstMAttendanceListItem().getTotal() : 0);
						}
					}
				});

	}

	@Override
	public void onRefresh() {
		// Resets the list layout's state before the new request reads getPage.
		listview.reStartListView();
		LBSRequestToView.getAttendanceListInfo(
				member_id,
				listview,
				(listview.getPage()-2) * 30, adapter,
				new BizExecuteListener<MAttendanceListVO>(listview.getContext()) {
					@Override
					public void sucess(MAttendanceListVO result) {
						mAttendanceListVO = result;

						// Same day-header marking and adapter replacement as refreshListViewDate.
						if (result != null && result.getLstMAttendanceListItem() != null
								&& result.getLstMAttendanceListItem().getDataList().size() > 0) {
							List<MAttendanceListItem> list = result
									.getLstMAttendanceListItem().getDataList();

							int j = list.size();
							String date_header = "";
							String old = "";
							Calendar calendar;
							for (int i = 0; i < j; i++) {
								if (i == 0) {
									list.get(i).setSenderIds("show");
									calendar = Calendar.getInstance();
									calendar.setTime(list.get(i)
											.getCreateDate());
									date_header = calendar.get(Calendar.YEAR)
											+ "." + calendar.get(Calendar.MONTH)
											+ "."
											+ calendar.get(Calendar.DATE);
									old = date_header;
								} else {
									calendar = Calendar.getInstance();
									calendar.setTime(list.get(i)
											.getCreateDate());
									date_header = calendar.get(Calendar.YEAR)
											+ "." + calendar.get(Calendar.MONTH)
											+ "."
											+ calendar.get(Calendar.DATE);
									if (!old.equals(date_header)) {
										list.get(i).setSenderIds("show");
										old = date_header;
									} else {
										list.get(i).setSenderIds("notshow");
									}
								}
							}
							adapter.clear();
							adapter.addListData(list);
							adapter.notifyDataSetChanged();
							listview.onRefreshComplete(list.size(), result
									.getLstMAttendanceListItem().getTotal());
						} else {
							adapter.clear();
							adapter.addListData((List<MAttendanceListItem>) null);
							adapter.notifyDataSetChanged();
							listview.onRefreshComplete(0,
									result != null && result.getLstMAttendanceListItem() != null
											? result.getLstMAttendanceListItem().getTotal() : 0);
						}
					}
				});
	}

	@Override
	public void onGetMore() {
		// Also resets the list layout before requesting; the offset uses the counter unchanged, as
		// in refreshListViewDate.
		listview.reStartListView();
		LBSRequestToView.getAttendanceListInfo(
				member_id,
				listview,
				listview.getPage() * 30, adapter,
				new BizExecuteListener<MAttendanceListVO>(listview.getContext()) {
					@Override
					public void sucess(MAttendanceListVO result) {
						mAttendanceListVO = result;

						if (result != null && result.getLstMAttendanceListItem() != null
								&& result.getLstMAttendanceListItem().getDataList().size() > 0) {
							List<MAttendanceListItem> list = result
									.getLstMAttendanceListItem().getDataList();

							int j = list.size();
							String date_header = "";
							String old = "";
							Calendar calendar;
							for (int i = 0; i < j; i++) {
								if (i == 0) {
									list.get(i).setSenderIds("show");
									calendar = Calendar.getInstance();
									calendar.setTime(list.get(i)
											.getCreateDate());
									date_header = calendar.get(Calendar.YEAR)
											+ "." + calendar.get(Calendar.MONTH)
											+ "."
											+ calendar.get(Calendar.DATE);
									old = date_header;
								} else {
									calendar = Calendar.getInstance();
									calendar.setTime(list.get(i)
											.getCreateDate());
									date_header = calendar.get(Calendar.YEAR)
											+ "." + calendar.get(Calendar.MONTH)
											+ "."
											+ calendar.get(Calendar.DATE);
									if (!old.equals(date_header)) {
										list.get(i).setSenderIds("show");
										old = date_header;
									} else {
										list.get(i).setSenderIds("notshow");
									}
								}
							}
							// Load-more also clears the adapter first, so the list shows only the
							// newly fetched rows.
							adapter.clear();
							adapter.addListData(list);
							adapter.notifyDataSetChanged();
							// Reports through onGetMoreViewAfterRequest instead of
							// onRefreshComplete, letting the layout finish its load-more state.
							listview.onGetMoreViewAfterRequest(list.size(), result
                                    .getLstMAttendanceListItem().getTotal());
						} else {
							adapter.clear();
							adapter.addListData((List<MAttendanceListItem>) null);
							adapter.notifyDataSetChanged();
							// As with refresh, a missing response or item list reports a total of
							// 0.
							listview.onGetMoreViewAfterRequest(0,
									result != null && result.getLstMAttendanceListItem() != null
											? result.getLstMAttendanceListItem().getTotal() : 0);
						}
					}
				});

	}
}
