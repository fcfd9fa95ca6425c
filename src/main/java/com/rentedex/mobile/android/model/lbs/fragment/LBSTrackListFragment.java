/*
 * Shows a paged list of attendance sign-in records for one person, with action bar buttons to
 * reload, search and open a map, a sign-in button that locates the device, and a popup for picking
 * whose records to show. The fields currentPersonID and bar are the shared state: they start as
 * the current member's ID and a "me" title, the popup replaces them, every fetch reads the ID, and
 * search and map also read the title. Each of the three fetch paths asks LBSRequestToView for 30
 * records, replaces the adapter contents, and updates the divider line and the person selector. An
 * activity result code of 1012 triggers a reload.
 */
package com.rentedex.mobile.android.model.lbs.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.rentedex.apps.lbs.vo.MAttendanceListItem;
import com.rentedex.apps.lbs.vo.MAttendanceListVO;
import com.rentedex.apps.lbs.vo.MLbsChooseMember;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.base.listener.OnActivityResultListener;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.lbs.LBSSearchActivity;
import com.rentedex.mobile.android.model.lbs.LBSSingnInActivity;
import com.rentedex.mobile.android.model.lbs.LBSTracksMapActivity;
import com.rentedex.mobile.android.model.lbs.popwindow.LBSShowPopWindow;
import com.rentedex.mobile.android.model.lbs.utils.LBSRequestToView;
import com.rentedex.mobile.android.model.lbs.utils.LBSUtils;
import com.rentedex.mobile.android.model.lbs.view.FiveProgressDialog;
import com.rentedex.mobile.android.model.lbs.view.LBSRefreshListLayout;
import com.rentedex.mobile.android.model.lbs.view.LBSRefreshListView;
import com.rentedex.mobile.android.provider_local.lbs.SaBaseMapController;
import com.rentedex.mobile.android.provider_local.lbs.entity.SaBaseGeoPoint;
import com.rentedex.mobile.android.provider_local.lbs.imp.SaBaseMapPointCallBack;

public class LBSTrackListFragment extends BaseFragment implements LBSRefreshListView.OnRefreshListener,OnActivityResultListener{
    
	/**
	 * Paged list that also keeps the page number read through getPage(); this fragment registers
	 * itself as its refresh listener.
	 */
	private LBSRefreshListLayout listview;
	private TArrayListAdapter<MAttendanceListItem> adapter;
	/**
	 * Person whose records are fetched; it is also compared with the current member's org ID to
	 * decide whether items can be deleted.
	 */
	private long currentPersonID ;
	/**
	 * Title handed to the search and map screens, built as a name followed by the sign-marker
	 * string.
	 */
	private String bar ;
	private int firstItemIndex;
	/**
	 * Root view; every init method finds its child views here, so it must be assigned before they
	 * run.
	 */
	private View v;
	private View vLine;
	/**
	 * True while no locating dialog is showing, so taps that arrive during a location request are
	 * ignored.
	 */
	private boolean isOnDialogDismiss = true;
	/**
	 * Set for each location request and cleared after the first accepted point, so only one
	 * sign-in screen opens per request.
	 */
	private boolean isCansign;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_lbs_tracklist,null);
		this.vLine =v.findViewById(R.id.iv_lbs_tracklist_line);
		initActionBar();
		initListView();
		signin();
		initPopWindow();
		((ActionBarBaseActivity)getActivity()).setOnActivityResultListener(this);
		return v;
	}

	// 初始化ActionBar
	private void initActionBar() {
		ActionBarBaseActivity.M1ActionBar m1Bar = ((ActionBarBaseActivity) getActivity()).getM1Bar();
		// Removes any views already in the bar before this screen adds its title and three
		// buttons.
		m1Bar.cleanAllView();
		m1Bar.setHeadTextViewContent(getString(R.string.lbs_signin));
		ImageView ivSerach = m1Bar.addLaftIconButton(R.drawable.ic_banner_search);
		Button ivRefresh =  m1Bar.addRightButton(getString(R.string.lbs_refresh),1);
		ivRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listview.setOnRefreshListener(LBSTrackListFragment.this);
				refreshListViewDate();
			}
		});
		
		Button ivMap = m1Bar.addRightButton(getString(R.string.lbs_map));
		ivSerach.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(baseActivity, LBSSearchActivity.class);
				// The search screen receives the person currently shown under "typeID" and the
				// current title.
				intent.putExtra("typeID", currentPersonID);
				intent.putExtra("title", bar);
				baseActivity.startActivity(intent);
			}
		});
		
		ivMap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Map data comes from the adapter's items; the tap does nothing when the data or
				// its item list is null.
				MAttendanceListVO result = LBSUtils.getTrackListMapDate(adapter,0);
				if(result==null||result.getLstMAttendanceListItem()==null){
					return ;
				}
				Intent in = new Intent();
				in.setClass(baseActivity, LBSTracksMapActivity.class);
				try {
					// The data goes to the map screen as a JSON string; if serialization throws,
					// the trace is printed and the map screen is not started.
					in.putExtra("tracksKEY", JSONUtil.writeEntityToJSONString(result));
					in.putExtra("titleKEY", bar);
					getActivity().startActivity(in);
				} catch (M1Exception e) {
					
					e.printStackTrace();
				}
			}
		});
		
		
	}

	// 初始化LsitView
	private void initListView() {
		// The current member is captured once and used both for the default person and for the
		// delete check.
		final MOrgMember me = ((M1ApplicationContext) baseActivity.getApplication()).getCurrMember();
		listview = (LBSRefreshListLayout) v.findViewById(R.id.lv_lbs_tracklist_listview);
		adapter = new TArrayListAdapter<MAttendanceListItem>(baseActivity);
		adapter.setLayout(R.layout.view_lbs_trackitem);
		adapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MAttendanceListItem>() {
			
			@Override
			public void OnDrawViewEx(Context aContext, MAttendanceListItem templateItem, ViewGropMap view, int aIndex) {
				LBSUtils.setListViewItem(aContext, templateItem, view, aIndex);
				
				// Delete is allowed only while viewing one's own records, checked at each draw, so
				// switching person changes it; a successful delete reloads the list.
				LBSUtils.setListViewItemDeleteEvent(aContext, templateItem, view,(me.getOrgID()==currentPersonID),new BizExecuteListener<MBoolean>(getActivity()){
							@Override
							public void sucess(MBoolean result) {
								listview.setOnRefreshListener(LBSTrackListFragment.this);
								refreshListViewDate();
							}
						});
			}
		});
		
		listview.setAdapter(adapter);
		// Defaults to the current member's own records before the first load.
		currentPersonID = me.getOrgID();
		bar = new StringBuilder(getString(R.string.lbs_me)).append(getString(R.string.lbs_signmarker)).toString();
		refreshListViewDate();
	}

	//签到
	private void signin() {
		View btnSignin = v.findViewById(R.id.btn_lbs_tracklist_sign);
		// One location controller is created per view and reused on every tap.
		final SaBaseMapController controller = new SaBaseMapController(baseActivity,null);
		btnSignin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Skips the tap while a locating dialog from an earlier tap is still open.
				if(isOnDialogDismiss){
					isCansign =true;
					isOnDialogDismiss = false;
					final FiveProgressDialog dialog = new FiveProgressDialog(baseActivity);
		    		dialog.setCanceledOnTouchOutside(false);
		    		dialog.setMessage(getString(R.string.lbs_locating));
		    		dialog.show();
		    		 // However the dialog closes (point found, failure or user cancel), this
		    		 // re-enables the sign-in button.
		    		 dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
		    	            @Override
		    	            public void onDismiss(DialogInterface dialog) {
		    	            	isOnDialogDismiss = true;
		    	            }
		    		});
		    		 controller.location(new SaBaseMapPointCallBack() {
						
						@Override
						public void getPoint(SaBaseGeoPoint p) {
							// Accepts a point only while this request's dialog is still open and
							// no point has been taken yet; later callbacks are ignored.
							if(isCansign&&!isOnDialogDismiss){
								Intent in = new Intent();
								in.setClass(baseActivity, LBSSingnInActivity.class);
								try {
									// The location goes in as JSON under "address"; if
									// serialization throws, the screen still opens without it.
									in.putExtra("address", JSONUtil.writeEntityToJSONString(p));
								} catch (M1Exception e) {
									e.printStackTrace();
								}
								in.putExtra("date", LBSUtils.getCurrentDate());
								getActivity().startActivity(in);
								// Clearing the flag before dismissing blocks a second point; the
								// dismiss then sets isOnDialogDismiss through the listener.
								isCansign = false;
								dialog.dismiss();
							}
						}
						
						@Override
						public void getFail(String error) {
							// On failure the dialog only closes, which re-enables the button for a
							// retry.
							dialog.dismiss();
						}
					});
				}
			}
		});
	}
	
	// LisetView刷新
	@Override
	public void onRefresh() {
		listview.reStartListView();
		// Passes (getPage()-2)*30, one page of 30 behind onGetMore; for example, page 3 passes 30
		// here and 90 in onGetMore.
		LBSRequestToView.getAttendanceListInfo(currentPersonID, listview, (listview.getPage()-2)*30, adapter,new BizExecuteListener<MAttendanceListVO>(listview.getContext()) {
			
			@Override
			public void sucess(MAttendanceListVO result) {
				// The selector is updated before the null checks, so a null result disables it.
				isGetSelectorList(result);
				// The divider is hidden when there is no result, no list, or an empty list.
				if(result==null||result.getLstMAttendanceListItem()==null||result.getLstMAttendanceListItem().getDataList().size()<=0){
					vLine.setVisibility(View.GONE);
				}else {
					vLine.setVisibility(View.VISIBLE);
				}
				// Clears the adapter and then refills it, so each response replaces what was shown
				// rather than adding to it.
				adapter.clear();
				if(result==null||result.getLstMAttendanceListItem()==null){
					adapter.notifyDataSetChanged();
					return;
				}
				adapter.addListData(result.getLstMAttendanceListItem().getDataList());
				adapter.notifyDataSetChanged();
				// Hands the returned count and total back to the list so it can update its refresh
				// state.
				listview.onRefreshComplete(result.getLstMAttendanceListItem().getDataList().size(), result.getLstMAttendanceListItem().getTotal());
			}
		});
	}
    
	// LisetView加载更多
	@Override
	public void onGetMore() {
		listview.reStartListView();
		// Passes getPage()*30; for example, page 2 passes 60.
		LBSRequestToView.getAttendanceListInfo(currentPersonID, listview, listview.getPage()*30, adapter,new BizExecuteListener<MAttendanceListVO>(listview.getContext()) {
			
			@Override
			public void sucess(MAttendanceListVO result) {
				isGetSelectorList(result);
				if(result==null||result.getLstMAttendanceListItem()==null||result.getLstMAttendanceListItem().getDataList().size()<=0){
					vLine.setVisibility(View.GONE);
				}else {
					vLine.setVisibility(View.VISIBLE);
				}
				// Clears the adapter as onRefresh does, so the list shows only the page just
				// returned.
				adapter.clear();
				if(result==null||result.getLstMAttendanceListItem()==null){
					adapter.notifyDataSetChanged();
					return;
				}
				adapter.addListData(result.getLstMAttendanceListItem().getDataList());
				adapter.notifyDataSetChanged();
				listview.onGetMoreViewAfterRequest(result.getLstMAttendanceListItem().getDataList().size(), result.getLstMAttendanceListItem().getTotal());
			}
		});
	}
	private void refreshListViewDate() {
		// Registers the listener again before each reload, since clicks, deletes and popup
		// selections all come here.
		listview.setOnRefreshListener(this);
		// Uses the same getPage()*30 value as onGetMore, so a reload fetches from the list's
		// current page.
		LBSRequestToView.getAttendanceListInfo(currentPersonID, listview, listview.getPage()*30, adapter,new BizExecuteListener<MAttendanceListVO>(listview.getContext()) {
			@Override
			public void sucess(MAttendanceListVO result) {
				isGetSelectorList(result);
				if(result==null||result.getLstMAttendanceListItem()==null||result.getLstMAttendanceListItem().getDataList().size()<=0){
					vLine.setVisibility(View.GONE);
				}else {
					vLine.setVisibility(View.VISIBLE);
				}
				adapter.clear();
				if(result==null||result.getLstMAttendanceListItem()==null){
					adapter.notifyDataSetChanged();
					return;
				}
				adapter.addListData(result.getLstMAttendanceListItem().getDataList());
				adapter.notifyDataSetChanged();
				// Reports back through the get-more callback, not onRefreshComplete.
				listview.onGetMoreViewAfterRequest(result.getLstMAttendanceListItem().getDataList().size(), result.getLstMAttendanceListItem().getTotal());
			}
		});
	}
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked; any request that returns 1012 reloads the list.
        if (resultCode == 1012) {
        	refreshListViewDate();
        }
    }
	
	//初始化弹出框
    private void initPopWindow(){
    	// The popup is bound to the root view and its click handling is installed before the
    	// selection listener.
    	LBSShowPopWindow popWindow = new LBSShowPopWindow(v);
    	popWindow.setPoponclickEvent();
    	popWindow.setOnSelectUnitListener(new LBSShowPopWindow.OnSelectUnitListener() {
			
			@Override
			public void onSelectUnit(MLbsChooseMember org) {
				// A selection switches the shown person and the title, then reloads.
				currentPersonID = org.getMemberID();
				bar = new StringBuilder(org.getMemberName()).append(getString(R.string.lbs_signmarker)).toString();
				// The sign-in row is shown only when the selected name equals the "me" string; the
				// match is on display name, not on ID.
				if(org.getMemberName().equals(getString(R.string.lbs_me))){
					v.findViewById(R.id.rl_lbs_tracklist_sign).setVisibility(View.VISIBLE);
				}else {
					v.findViewById(R.id.rl_lbs_tracklist_sign).setVisibility(View.GONE);
				}
				refreshListViewDate();
			}
		});
    }
    /**
     * The tab and icon start out disabled and hidden, and are turned on only when a non-null
     * result reports isCanViewOthers.
     */
    private void isGetSelectorList(MAttendanceListVO result){
    	ImageView ivIC = (ImageView) v.findViewById(R.id.iv_lbs_tracklist_dis);
    	View tab = v.findViewById(R.id.rl_lbs_racklist_tab);
		tab.setEnabled(false);
		ivIC.setVisibility(View.GONE);
		if(result!=null&&result.isCanViewOthers()){
			tab.setEnabled(true);
			ivIC.setVisibility(View.VISIBLE);
		}
    }
}
