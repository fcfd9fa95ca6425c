/*
 * Shows one EdocViewFlipper list for the affair state and document type passed in the arguments.
 * The arguments are read once in onCreate. onCreateView builds a new flipper from those stored
 * values each time the view is created, and resultRefesh reloads the current flipper.
 */
package com.rentedex.mobile.android.model.edoc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.edoc.EdocListActivity;

/**
 * 公文列表（第二级）：按传入的事项状态和公文类型显示公文，可下拉刷新、加载更多。
 */
public class EdocSecondListFragment extends BaseFragment {

	private EdocViewFlipper contentView;
	private int affairState;
	private int edocType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Without arguments both values stay 0.
			affairState = bundle.getInt(EdocListActivity.C_sEdocListKey_AffairState);
			edocType = bundle.getInt(EdocListActivity.C_sEdocListKey_EdocType);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		contentView = new EdocViewFlipper(getActivity());
		// 设置数据后立即请求第一页
		contentView.setData(EdocViewFlipper.C_iEdocViewType_Content, affairState, edocType);
		return contentView;
	}

	/**
	 * 从公文查看等页面返回后重新加载列表
	 */
	@Override
	public void resultRefesh(int requestCode) {
		super.resultRefesh(requestCode);
		// If the view has not been created yet, there is nothing to reload.
		if (contentView != null) {
			contentView.reLoadData();
		}
	}
}
