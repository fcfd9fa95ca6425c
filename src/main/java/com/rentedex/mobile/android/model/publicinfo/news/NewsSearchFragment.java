/*
 * Searches news within the intent's space type and type id and shows the paged results.
 * SearchFragment calls setListViewAdapter to set up the search bar, read the extras, and attach
 * the row drawer. searchContent resets the list, stores the condition and sends the first request;
 * onGetMore asks for the next page with the stored condition. Pull-to-refresh does nothing. Each
 * request calls NewsBiz "searchNews" and hands the page data to fill.
 */
package com.rentedex.mobile.android.model.publicinfo.news;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.news.vo.MNewsListItem;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.news.NewsBiz;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.fragment.SearchFragment;
import com.rentedex.mobile.android.model.common.utils.FillListView;
import com.rentedex.mobile.android.model.common.view.RefreshListView;
import com.rentedex.mobile.android.model.publicinfo.utils.LayoutUtils;

public class NewsSearchFragment extends SearchFragment implements RefreshListView.OnRefreshListener {
	private FillListView<MNewsListItem> fill;

	private BaseActivity activity;
	// 搜索范围
	private int spaceType = 3;
	private long typeID;
	private String condition;

	@Override
	public void setListViewAdapter() {
		initSearch(getString(R.string.new_search), 11);
		activity = (BaseActivity) getActivity();
		spaceType = activity.getIntent().getIntExtra("spaceType", 3);
		typeID = activity.getIntent().getLongExtra("typeID", 0L);
		// The FillListView is created once and reused, while its adapter is set again on every
		// call.
		if (fill == null) {
			fill = new FillListView<MNewsListItem>(getActivity(), getRefreListView());
		}
		fill.setListViewAdapter(R.layout.view_bulletin_contentitem, new TArrayListAdapter.IOnDrawViewEx<MNewsListItem>() {
			@Override
			public void OnDrawViewEx(Context aContext, MNewsListItem templateItem, ViewGropMap view, int aIndex) {
				LayoutUtils.setNewsContentViewItem(aContext, templateItem, view, aIndex);
				setContentItemOnclick(view, templateItem.getNewsID());
			}
		});
	}

	private void setContentItemOnclick(ViewGropMap view, final long id) {
		view.getView(R.id.rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.putExtra("id", id);
				in.setClass(activity, NewsContentActivity.class);
				activity.startActivity(in);
			}
		});
	}

	@Override
	public void searchContent(int searchMethod, String condition) {
		// The list is reset through FillListView before the new condition is stored and requested.
		fill.recoverListView(this);
		this.condition = condition;
		requestToView();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onGetMore() {
		requestToView();
	}

	private void requestToView() {
		// The limit of -1 keeps trailing empty parts, and only the text before the first "#" is
		// searched. For example, "abc#1" searches "abc".
		String[] c = condition.split("#", -1);
		String condition = c[0];
		// 查询新闻
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(NewsBiz.class, "searchNews", null);
		CMPLog.i("spaceType=" + spaceType + "typeID=" + typeID);
		// Positional arguments are space type, type id, search text, the list's current start
		// index, a page size of 20, and the activity.
		Object[] loginParms = { spaceType, typeID, condition, getRefreListView().getStartIndex(), 20, activity };
		activity.execute_asy(methodInfo, loginParms, new BizExecuteListener<MPageData<MNewsListItem>>(activity) {
			@Override
			public void sucess(final MPageData<MNewsListItem> result) {
				fill.setListViewContentTemp(result);
			}
		});
	}
}
