/*
 * Shows the current member's sign-in records as a refreshable, paged list, with per-day markers
 * and a row delete that can be undone. It also links to the sign-in, map-mode and record-detail
 * screens. onCreateView looks up the views and builds the adapter. onResume, the "exitAct"
 * broadcast, the refresh button and a return from request code 100 all reload through
 * refreshListViewDate. Pull-to-refresh and load-more go through the OnRefreshListener callbacks.
 * All three loaders store the response in mAttendanceListVO, which the row drawer, map mode and
 * detail screen read. A delete only removes the row locally; the server call runs later, with the
 * saved itemid, when the overlay is touched or the view is destroyed.
 */
package com.rentedex.mobile.android.model.lbs.amap.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.apps.lbs.vo.MAttendanceListItem;
import com.rentedex.apps.lbs.vo.MAttendanceListVO;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.lbs.LbsBiz;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.listener.OnActivityResultListener;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.lbs.LBSSignInLocActivity;
import com.rentedex.mobile.android.model.lbs.amap.activity.MapModeActivity;
import com.rentedex.mobile.android.model.lbs.amap.activity.SignInDetailActivity;
import com.rentedex.mobile.android.model.lbs.utils.LBSRequestToView;
import com.rentedex.mobile.android.model.lbs.utils.LBSUtils;
import com.rentedex.mobile.android.model.lbs.view.LBSRefreshListLayout;
import com.rentedex.mobile.android.model.lbs.view.LBSRefreshListView;

import java.util.Calendar;
import java.util.List;

/**
 * Implements OnRefreshListener so the list layout can call back onRefresh and onGetMore once
 * refreshListViewDate has registered this fragment.
 */
public class TabSignInFragment extends Fragment implements View.OnClickListener, LBSRefreshListView.OnRefreshListener {
	/** 展示数据的list **/
	private LBSRefreshListLayout listview;
	/** 适配器 **/
	private TArrayListAdapter<MAttendanceListItem> adapter;
	/** 加载的当前人id **/
	private long currentPersonID;
	/** 组件隐藏显示界面 ***/
	private View rl_hover_view;
	/** 模式界面数据 ***/
	private MAttendanceListVO mAttendanceListVO;
	// 删除重考勤列表的id
	private long itemid;
	// 所要删除的对象
	private MAttendanceListItem item;
	// 组件
	private View view_delete_cancel;
	private View view_item_cancel;
	/**
	 * Overlay that is visible while a deletion is pending; touching it sends the deletion to the
	 * server.
	 */
	private View view_delete_empty_view;
	//删除集合的索引
	private int index;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver registered here is unregistered in onDestroy, so the two calls must stay
		// paired across the same lifecycle.
		IntentFilter filter = new IntentFilter();
		filter.addAction("exitAct");
		getActivity().registerReceiver(broadcastReceiver, filter);

	}

	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any "exitAct" broadcast reloads the list, whatever its extras.
			refreshListViewDate();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_lbs_tab_one_my_sign_in, null);

		// init must run first, because initListView hands rl_hover_view, which init looks up, to
		// the list layout.
		init(view);
		initListView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is re-fetched on every resume, including the first one after onCreateView.
		refreshListViewDate();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 离开界面时提交未撤销的删除
		if (view_delete_cancel.getVisibility() == View.VISIBLE) {

			// A visible undo bar means a row was removed from the adapter but the server was never
			// told, so leaving the view commits that deletion with the saved itemid.
			MethodInvokeInfo invokeInfo = MultiVersionController.getMethodInvokeInfo(LbsBiz.class, "transDeleteAttendanceInfo", null);
			Object[] loginParms = new Object[] { itemid, getActivity() };
			ExecuteAsy.execute_asy(invokeInfo, loginParms, new BizExecuteListener<MBoolean>(getActivity()) {

				@Override
				public void sucess(MBoolean result) {
					view_delete_cancel.setVisibility(View.GONE);
					view_delete_empty_view.setVisibility(View.GONE);
				
						refreshListViewDate();
				
				}
			});
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_sign_in_list:
			Intent intent = new Intent(getActivity(), LBSSignInLocActivity.class);
			// Request code 100 is the value the result listener set in init checks before
			// reloading.
			startActivityForResult(intent,100);	
			break;
		case R.id.view_delete_cancel:
			// Undo puts the saved record back at its old adapter position; no server call was made
			// yet, so nothing needs reverting remotely.
			view_delete_cancel.setVisibility(View.GONE);
			view_delete_empty_view.setVisibility(View.GONE);
			adapter.add(index,item);
			rl_hover_view.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_show_in_list:
			// Map mode opens only when the last load returned at least one record; the whole
			// response goes along as a Serializable extra.
			if (mAttendanceListVO != null && mAttendanceListVO.getLstMAttendanceListItem() != null
					&& mAttendanceListVO.getLstMAttendanceListItem().getDataList().size() > 0) {
				intent = new Intent(getActivity(), MapModeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data_vo", mAttendanceListVO);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.iv_refresh:
			refreshListViewDate();
			break;
		}

	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	};

	@SuppressWarnings("unchecked")
	private void initListView(View view) {
		// The current member is read from the application context; its org id becomes the person
		// id for every list request.
		MOrgMember me = ((M1ApplicationContext) getActivity().getApplication()).getCurrMember();
		listview = (LBSRefreshListLayout) view.findViewById(R.id.lv_my_sign_in);
		listview.setHoverView(rl_hover_view);
		adapter = new TArrayListAdapter<MAttendanceListItem>(getActivity());
		adapter.setLayout(R.layout.view_lbs_my_sign_item);
		adapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MAttendanceListItem>() {

			@Override
			public void OnDrawViewEx(Context aContext, final MAttendanceListItem templateItem, ViewGropMap view,
					final int aIndex) {

				// LBSUtils fills the row's fields; the code below only sets dividers and click
				// handlers.
				LBSUtils.setListViewItem2(getActivity(), templateItem, view, aIndex);
				
				View line_long =view.getView(R.id.line_long);
				View line_short =view.getView(R.id.line_short);
				// The long divider marks the last row of the last response. For example, with 5
				// records the row at index 4 gets it and rows 0 to 3 get the short one. Before the
				// first load the VO is null and neither divider is touched.
				if(mAttendanceListVO!=null){		
						if(aIndex == mAttendanceListVO.getLstMAttendanceListItem().getDataList().size()-1){
							line_long.setVisibility(View.VISIBLE);
							line_short.setVisibility(View.GONE);
						}else{
							line_long.setVisibility(View.GONE);
							line_short.setVisibility(View.VISIBLE);
						}
				}
				final View fl_item = view.getView(R.id.lbs_delete_framelayout);
			
				View delete = view.getView(R.id.tv_delete);
				delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// These fields hold a single pending deletion; a later delete tap replaces
						// them, and only the record they name can be restored or sent.
						view_item_cancel = fl_item;
						itemid = templateItem.getLbsId();
						view_delete_cancel.setVisibility(View.VISIBLE);
						view_delete_empty_view.setVisibility(View.VISIBLE);
						item = templateItem;
						index = aIndex;
						// The record is removed only from the adapter here; the server deletion
						// waits for the overlay touch or onDestroyView.
						adapter.remove(templateItem);
						// Collapses any swiped-open rows so the removed row's delete control does
						// not stay exposed.
						listview.getListView().closeOpenedItems();

					}
				});
				final TextView tv_address = (TextView) view.getView(R.id.tv_address);
				tv_address.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// The detail screen opens only when getAtomStyle() is true on the
							// inner list view.
							if (listview.getListView().getAtomStyle()) {
								listview.getListView().closeOpenedItems();
								Intent intent = new Intent(getActivity(), SignInDetailActivity.class);
								Bundle bundle = new Bundle();
								// The whole response goes as JSON, with the row index, so the
								// detail screen can locate the tapped record. A serialization
								// failure shows the exception text as a toast instead of opening
								// the screen.
								bundle.putString("data_vo", JSONUtil.writeEntityToJSONString(mAttendanceListVO));
								bundle.putInt("index", aIndex);
								intent.putExtra("data", bundle);
								startActivity(intent);
							}
						} catch (M1Exception e) {
							Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				});

			}
			
		});
		listview.setAdapter(adapter);

		// currentPersonID is set here, before onResume first calls refreshListViewDate, which
		// reads it.
		currentPersonID = me.getOrgID();
	}

	private void init(View view) {
		rl_hover_view = view.findViewById(R.id.rl_hover_view_lbs);
		ImageView iv_show_in_list = (ImageView) view.findViewById(R.id.iv_show_in_list);
		ImageButton iv_sign_in_list = (ImageButton) view.findViewById(R.id.iv_sign_in_list);
		ImageView iv_refresh = (ImageView) view.findViewById(R.id.iv_refresh);
		iv_show_in_list.setOnClickListener(this);
		iv_sign_in_list.setOnClickListener(this);
		iv_refresh.setOnClickListener(this);

		view_delete_cancel = view.findViewById(R.id.view_delete_cancel);
		// The undo bar shares this fragment's onClick, which restores the removed row.
		view_delete_cancel.setOnClickListener(this);
		view_delete_empty_view = view.findViewById(R.id.lbs_view_delete_empty);
		view_delete_empty_view.setOnTouchListener(new View.OnTouchListener() {

			// 点击空白处确认删除
			@SuppressWarnings("unchecked")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Touching the blank overlay confirms the pending deletion and sends itemid with
				// the activity to LbsBiz.transDeleteAttendanceInfo.
				MethodInvokeInfo invokeInfo = MultiVersionController.getMethodInvokeInfo(LbsBiz.class, "transDeleteAttendanceInfo", null);
				Object[] loginParms = new Object[] { itemid, getActivity() };
				ExecuteAsy.execute_asy(invokeInfo, loginParms, new BizExecuteListener<MBoolean>(getActivity()) {

					@Override
					public void sucess(MBoolean result) {
						// The undo bar and overlay are hidden only on success, and the list is
						// then reloaded from the server.
						view_delete_cancel.setVisibility(View.GONE);
						view_delete_empty_view.setVisibility(View.GONE);
						
							refreshListViewDate();
						
					}
				});
				// Returning false leaves the touch event unconsumed.
				return false;
			}
		});
		
		((BaseActivity) getActivity()).setOnActivityResultListener(new OnActivityResultListener() {
			
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				
				// Only results for request code 100, the sign-in screen started from onClick,
				// trigger a reload.
				if(requestCode == 100){
					
					 refreshListViewDate();
					
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void refreshListViewDate() {
		// The refresh listener is set on each load, so pull-to-refresh and load-more reach this
		// fragment only after the first load.
		listview.setOnRefreshListener(this);
		// The record offset is the list's current page times 30; for example, page 2 gives offset
		// 60.
		LBSRequestToView.getAttendanceListInfo(currentPersonID, listview, listview.getPage() * 30, adapter,
				new BizExecuteListener<MAttendanceListVO>(listview.getContext()) {

					@Override
					public void sucess(MAttendanceListVO result) {
						// The response is stored even when null or empty, so later map-mode and
						// detail taps see the latest result.
						mAttendanceListVO = result;
						/* 数据有效性判断 */

						if (result != null && result.getLstMAttendanceListItem() != null
								&& result.getLstMAttendanceListItem().getDataList().size() > 0) {
							List<MAttendanceListItem> list = result.getLstMAttendanceListItem().getDataList();
							int j = list.size();

							// Each record's senderIds is set to "show" when its day differs from
							// the previous record's, and to "notshow" otherwise; the first record
							// always gets "show". For example, dates Mar 1, Mar 1, Mar 2 give
							// show, notshow, show. Calendar.MONTH counts from 0, so March 1, 2020
							// becomes "2020.2.1", but the key is only compared, never displayed.
							String old = "";
							for (int i = 0; i < j; i++) {
								if (i == 0) {
									list.get(i).setSenderIds("show");
									Calendar calendar = Calendar.getInstance();
									calendar.setTime(list.get(i).getCreateDate());
									String date_header = calendar.get(Calendar.YEAR) + "." + calendar.get(Calendar.MONTH) + "."
											+ calendar.get(Calendar.DAY_OF_MONTH);
									old = date_header;
								} else {
									Calendar calendar = Calendar.getInstance();
									calendar.setTime(list.get(i).getCreateDate());
									String date_header = calendar.get(Calendar.YEAR) + "." + calendar.get(Calendar.MONTH) + "."
											+ calendar.get(Calendar.DAY_OF_MONTH);

									if (old.equals(date_header)) {

										list.get(i).setSenderIds("notshow");
									} else {

										list.get(i).setSenderIds("show");
									}
									old = date_header;
								}
							}
					
						// The adapter's content is replaced, not appended to, so the list holds
						// only the records of this response.
						adapter.clear();
						adapter.addListData(list);
						adapter.notifyDataSetChanged();

						// The list layout gets the returned count and the server total for its
						// load-more handling.
						listview.onGetMoreViewAfterRequest(list.size(), result
								.getLstMAttendanceListItem().getTotal());
						} else {
							adapter.clear();
							adapter.addListData(null);
							adapter.notifyDataSetChanged();
							// When the result or its list is missing, a total of 0 is reported.
							listview.onGetMoreViewAfterRequest(0, result != null && result.getLstMAttendanceListItem() != null ? result
									.getLstMAttendanceListItem().getTotal() : 0);
						}

					}

				});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRefresh() {
		// The list layout is reset before the offset is read from its page.
		listview.reStartListView();
		// Refresh asks for the offset two pages back; for example, page 3 gives (3 - 2) * 30 = 30.
		LBSRequestToView.getAttendanceListInfo(currentPersonID, listview, (listview.getPage() - 2) * 30, adapter,
				new BizExecuteListener<MAttendanceListVO>(listview.getContext()) {

					@Override
					public void sucess(MAttendanceListVO result) {
						/* 数据有效性判断 */
						mAttendanceListVO = result;
						// The day-marker pass matches refreshListViewDate's.
						if (result != null && result.getLstMAttendanceListItem() != null
								&& result.getLstMAttendanceListItem().getDataList().size() > 0) {
							List<MAttendanceListItem> list = result.getLstMAttendanceListItem().getDataList();
							int j = list.size();
							 

							String old = "";
							for (int i = 0; i < j; i++) {
								if (i == 0) {
									list.get(i).setSenderIds("show");
									Calendar calendar = Calendar.getInstance();
									calendar.setTime(list.get(i).getCreateDate());
									String date_header = calendar.get(Calendar.YEAR) + "." + calendar.get(Calendar.MONTH) + "."
											+ calendar.get(Calendar.DAY_OF_MONTH);
									old = date_header;
								} else {
									Calendar calendar = Calendar.getInstance();
									calendar.setTime(list.get(i).getCreateDate());
									String date_header = calendar.get(Calendar.YEAR) + "." + calendar.get(Calendar.MONTH) + "."
											+ calendar.get(Calendar.DAY_OF_MONTH);
									if (old.equals(date_header)) {
										list.get(i).setSenderIds("notshow");
									} else {
										list.get(i).setSenderIds("show");
									}

									old = date_header;
								}
							}
							adapter.clear();
							adapter.addListData(list);
							adapter.notifyDataSetChanged();
							// Refresh reports completion through onRefreshComplete rather than
							// onGetMoreViewAfterRequest.
							listview.onRefreshComplete(result.getLstMAttendanceListItem().getDataList().size(), result
									.getLstMAttendanceListItem().getTotal());
						} else {
							adapter.clear();
							adapter.addListData(null);
							adapter.notifyDataSetChanged();
							// When the result or its list is missing, refresh completes with a
							// total of 0.
							listview.onRefreshComplete(0, result != null && result.getLstMAttendanceListItem() != null ? result
									.getLstMAttendanceListItem().getTotal() : 0);
						}
					}
				});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onGetMore() {
		// The list is reset before the page is read, as in onRefresh, but the offset here uses the
		// page itself.
		listview.reStartListView();
		// Load-more uses the same offset as refreshListViewDate, page times 30.
		LBSRequestToView.getAttendanceListInfo(currentPersonID, listview, listview.getPage() * 30, adapter,
				new BizExecuteListener<MAttendanceListVO>(listview.getContext()) {

					@Override
					public void sucess(MAttendanceListVO result) {
						/* 数据有效性判断 */
						mAttendanceListVO = result;
						if (result != null && result.getLstMAttendanceListItem() != null
								&& result.getLstMAttendanceListItem().getDataList().size() > 0) {
							List<MAttendanceListItem> list = result.getLstMAttendanceListItem().getDataList();
							int j = list.size();
							

							String old = "";
							for (int i = 0; i < j; i++) {
								if (i == 0) {
									list.get(i).setSenderIds("show");
									Calendar calendar = Calendar.getInstance();
									calendar.setTime(list.get(i).getCreateDate());
									String date_header = calendar.get(Calendar.YEAR) + "." + calendar.get(Calendar.MONTH) + "."
											+ calendar.get(Calendar.DAY_OF_MONTH);
									old = date_header;
								} else {
									Calendar calendar = Calendar.getInstance();
									calendar.setTime(list.get(i).getCreateDate());
									String date_header = calendar.get(Calendar.YEAR) + "." + calendar.get(Calendar.MONTH) + "."
											+ calendar.get(Calendar.DAY_OF_MONTH);
									if (old.equals(date_header)) {
										list.get(i).setSenderIds("notshow");
									} else {
										list.get(i).setSenderIds("show");
									}

									old = date_header;
								}
							}

						// As in the other loaders, the fetched records replace the adapter's
						// content rather than being added after it.
						adapter.clear();
						adapter.addListData(list);
						adapter.notifyDataSetChanged();

						listview.onGetMoreViewAfterRequest(list.size(), result
								.getLstMAttendanceListItem().getTotal());
						} else {
							adapter.clear();
							adapter.addListData(null);
							adapter.notifyDataSetChanged();
							// When the result or its list is missing, the list layout is told 0
							// records and a total of 0.
							listview.onGetMoreViewAfterRequest(0, result != null && result.getLstMAttendanceListItem() != null ? result
									.getLstMAttendanceListItem().getTotal() : 0);
						}

					}

				});

	}

}
