/*
 * Search fragment built on FlowSerrchFragment that lists collaboration items to select as
 * associated documents. Arguments supply the relation parameter and the sub-table and checkability
 * flags, while setSelectMap and setSelectLimt supply the current selection and its limit. All of
 * these go to a FlowListForAssDocumentAdapter when setListViewAdapter runs. Result counts and
 * selection changes are forwarded through notifaInterface.
 */
package com.rentedex.mobile.android.model.flow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem;
import com.rentedex.mobile.android.model.flow.adapter.FlowListForAssDocumentAdapter;
import com.rentedex.mobile.android.model.from.FromAssDocActivity;

import java.util.Map;

/**
 * titel: 协同中搜索
 * 
 */

public class FlowSearchForAssDocFragment extends FlowSerrchFragment implements
		com.rentedex.mobile.android.model.flow.adapter.FlowListForAssDocumentAdapter.SelectDataChangerListener {
	private String relationInitParam;
	private Map<Long, MCollaborationListItem> selectMap;
	/**
	 * Maximum number of selections given to the adapter; stays 10000 when setSelectLimt is not
	 * called.
	 */
	private int selectLimt = 10000;
	private boolean containSubTable = false;
	private boolean isCanCheck = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			relationInitParam = bundle.getString(FromAssDocActivity.C_sFromAssDoc_Select_RelationInitParam);
			// Missing keys fall back to leaving out sub-tables and allowing checks.
			containSubTable = bundle.getBoolean("containSubTable", false);
			isCanCheck = bundle.getBoolean("isCanCheck", true);
		}
	}

	// 界面重载
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registering the empty click listener below makes the root view clickable, so taps on
		// empty areas are handled here instead of reaching views behind the fragment.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// 点击什么都不干
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		return v;
	}

	@Override
	public void setListViewAdapter() {
		super.setListViewAdapter();
		// Replaces the adapter the base class set with one that knows the selection. selectMap and
		// selectLimt are read at this point, so their setters must be called before this runs.
		listAdapter = new FlowListForAssDocumentAdapter(baseActivity, modleType, relationInitParam, containSubTable,
				isCanCheck);
		((FlowListForAssDocumentAdapter) listAdapter).setSelectMap(selectMap);
		((FlowListForAssDocumentAdapter) listAdapter).setDataChangerListener(this);
		((FlowListForAssDocumentAdapter) listAdapter).setSelectNum(selectLimt);
		listRefresh.setAdapter(listAdapter);
		listRefresh.getListView().setDivider(null);
	}

	public void setSelectMap(Map<Long, MCollaborationListItem> selectMap) {
		this.selectMap = selectMap;
	}

	public void setSelectLimt(int selectNum) {
		this.selectLimt = selectNum;
	}
	
	@Override
	public void searchResultCount(int resultCount) {
		super.searchResultCount(resultCount);
		// Reports true for one or more results and false for none, and only when a listener is
		// attached.
		if (resultCount > 0) {
			if (notifaInterface != null) {
				notifaInterface.notifaMainActivity(true);
			}
		} else {
			if (notifaInterface != null) {
				notifaInterface.notifaMainActivity(false);
			}
		}
	}

	@Override
	public void notifacationDataChange(int number) {
		// Passes the adapter's number unchanged to the int overload.
		if (notifaInterface != null) {
			notifaInterface.notifaMainActivity(number);
		}
	}
}
