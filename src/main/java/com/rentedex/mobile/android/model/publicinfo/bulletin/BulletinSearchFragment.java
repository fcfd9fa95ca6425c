/*
 * Runs a keyword search over bulletins and lists the matching pages. setListViewAdapter sets up
 * the search box, reads the space type and type ID from the host activity's intent, and binds the
 * list rows. searchContent resets the list, stores the search method and condition, and loads the
 * first page. Each later "get more" loads the next page with the same stored values. Tapping a row
 * opens BulletinContentActivity for that bulletin's ID.
 */
package com.rentedex.mobile.android.model.publicinfo.bulletin;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rentedex.apps.m1.bulletin.vo.MBulletinListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.bulletin.BulletinBiz;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.fragment.SearchFragment;
import com.rentedex.mobile.android.model.common.utils.FillListView;
import com.rentedex.mobile.android.model.common.view.RefreshListView;
import com.rentedex.mobile.android.model.publicinfo.utils.LayoutUtils;

public class BulletinSearchFragment extends SearchFragment implements RefreshListView.OnRefreshListener {
	private int searchMethod;
	private String condition;
	private int spaceType = 3;
	private long typeID;
	private BaseActivity activity;
	private FillListView<MBulletinListItem> fill;

	@Override
	public void setListViewAdapter() {
		// The search box gets its hint text and the value 2; both are passed to the inherited
		// initSearch.
		initSearch(getString(R.string.bulletin_search), 2);
		activity = (BaseActivity) getActivity();
		spaceType = activity.getIntent().getIntExtra("spaceType", 3);
		typeID = activity.getIntent().getLongExtra("typeID", 0);
		// The list filler is created only once per fragment instance and is reused on later calls;
		// the adapter is set again each time.
		if (fill == null) {
			fill = new FillListView<MBulletinListItem>(getActivity(), getRefreListView());
		}
		fill.setListViewAdapter(R.layout.view_bulletin_contentitem, new TArrayListAdapter.IOnDrawViewEx<MBulletinListItem>() {

			@Override
			public void OnDrawViewEx(Context aContext, MBulletinListItem templateItem, ViewGropMap view, int aIndex) {
				LayoutUtils.setBulletinContentViewItem(aContext, templateItem, view, aIndex);
				setContentItemOnclick(view, templateItem.getBulletinID());
			}
		});
	}
	/**
	 * 给内容的item设置点击事件
	 * 
	 * @param view
	 */
	private void setContentItemOnclick(ViewGropMap view, final long id) {
		view.getView(R.id.rl).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.putExtra("id", id);
				in.setClass(activity, BulletinContentActivity.class);
				activity.startActivity(in);
			}
		});
	}

	@Override
	public void searchContent(int searchMethod, String condition) {
		// The list is reset before the new condition is stored, so results from the earlier search
		// are cleared and paging restarts.
		fill.recoverListView(this);
		this.searchMethod = searchMethod;
		this.condition = condition;
		requestToView();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onGetMore() {
		// Loads the next page with the condition and method stored by the last searchContent call;
		// requestToView needs that condition to have been set first.
		requestToView();
	}

	private void requestToView() {
		// The limit of -1 keeps trailing empty parts. "abc#x" gives "abc" and "x", "abc#" gives
		// "abc" and "", and "abc" alone leaves the second condition as "".
		String[] c = condition.split("#", -1);
		String condition1 = c[0];
		String condition2 = "";
		if (c.length > 1) {
			condition2 = c[1];
		}
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(BulletinBiz.class, "searchBulList", null);
		CMPLog.i("spaceType=" + spaceType + "typeID=" + typeID);
		// The order of parameters must match searchBulList: space type, type ID, method, the two
		// condition parts, the list's current start index, a page size of 20, and the activity.
		Object[] loginParms = { spaceType, typeID, searchMethod, condition1, condition2, getRefreListView().getStartIndex(), 20, activity };
		activity.execute_asy(methodInfo, loginParms, new BizExecuteListener<MPageData<MBulletinListItem>>(activity) {

			@Override
			public void sucess(MPageData<MBulletinListItem> result) {
				// Each page is handed to the filler, which adds it to the list built up since the
				// last reset.
				fill.setListViewContentTemp(result);
			}
		});
	}
}
