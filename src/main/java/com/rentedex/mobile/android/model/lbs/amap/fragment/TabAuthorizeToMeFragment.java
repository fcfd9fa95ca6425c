/*
 * Shows the members visible to the current user in an expandable list with one group per key.
 * Setup attaches an empty sectioned adapter first, then asynchronously calls LbsBiz's
 * getLbsScopeOfAuthorityInfo. When the result has at least one key, the adapter is refilled with
 * one section per key, in getKeyOrder order. Each section is backed by its own TArrayListAdapter
 * from getAdapter. Tapping a member row opens AuthorizeToMeDetailActivity with that member's id
 * and name.
 */
package com.rentedex.mobile.android.model.lbs.amap.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentedex.apps.lbs.vo.MLbsChooseMember;
import com.rentedex.apps.lbs.vo.MLbsScopeOfAuthority;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.lbs.LbsBiz;
import com.rentedex.mobile.android.model.carlendar.view.SaBaseExpandableListView;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.lbs.amap.activity.AuthorizeToMeDetailActivity;
import com.rentedex.mobile.android.model.lbs.view.SaBaseLBSExpandableListAdapter;

import java.util.List;

public class TabAuthorizeToMeFragment extends Fragment {
	private SaBaseExpandableListView listview;
	private List<MLbsChooseMember> mLbsChooseMembers;
	/**
	 * Empty-state view; it is hidden only once a non-empty result arrives.
	 */
	private View view_tmpty;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_lbs_tab_two_authorize_to_me, null);
		listview = (SaBaseExpandableListView) view.findViewById(R.id.lv_authorize_members);
		view_tmpty = view.findViewById(R.id.rl_empty_view);
		setListViewData(view);
		return view;
	}

	private void setListViewData(View view) {
		final SaBaseLBSExpandableListAdapter adapter = new SaBaseLBSExpandableListAdapter(getActivity());
		listview.setAdapter(adapter);
		// The empty adapter is attached, expanded and notified before the request runs.
		listview.ExpAllGrop();
		adapter.NotifyDataChange();
		 
		getAccountListToView(listview, adapter);
	}
	
	private void getAccountListToView(final SaBaseExpandableListView listview, final SaBaseLBSExpandableListAdapter adapter) {
		MethodInvokeInfo methodInfo = MultiVersionController
				.getMethodInvokeInfo(LbsBiz.class,
						"getLbsScopeOfAuthorityInfo", null);
		// This biz method takes a single argument, the calling activity.
		Object[] loginParms = new Object[1];
		loginParms[0] = getActivity();
		ExecuteAsy.execute_asy(methodInfo, loginParms,
				new BizExecuteListener<MLbsScopeOfAuthority>(getActivity()) {
					@Override
					public void sucess(MLbsScopeOfAuthority result) {
						// A null result or empty key order leaves the adapter and the empty view
						// as they are.
						if (result == null || result.getKeyOrder().size() <= 0) {
							
						}else{
							
							// Clears old sections first so a repeated load does not duplicate
							// groups.
							adapter.cleanAll();
							view_tmpty.setVisibility(View.GONE);
							for (String key : result.getKeyOrder()) {
								// The header is upper-cased, but members are looked up with the
								// original key. For key "a", the section is titled "A" and filled
								// from getMembers().get("a").
								String upKey = key.toUpperCase();
								adapter.addSection(upKey, getAdapter(result.getMembers().get(key)));
						
							}							
							// 展开所有的分组
							listview.ExpAllGrop();
							// 通知更新UI刷新
							adapter.NotifyDataChange();
						}
					}

					@Override
					public void error(M1Exception e) {
						super.error(e);
					}
				});
	}
	
	/**
	 * Builds one section's row adapter, or returns null when the fragment has no activity;
	 * addSection then receives that null.
	 */
	private TArrayListAdapter<MLbsChooseMember> getAdapter(List<MLbsChooseMember> list) {
		TArrayListAdapter<MLbsChooseMember> accountAdapter = null;
		if (getActivity()==null) {
			accountAdapter= null;
		}else{
			accountAdapter = new TArrayListAdapter<MLbsChooseMember>(
					getActivity());
			accountAdapter.setLayout(R.layout.view_lbs_selectoritem);
			accountAdapter.addListData(list);
			// Captured so the click listener can reach this section's adapter from inside the row
			// callback.
			final TArrayListAdapter adapter=accountAdapter;
			accountAdapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MLbsChooseMember>() {
				@Override
				public void OnDrawViewEx(Context aContext,
						final MLbsChooseMember templateItem, ViewGropMap view, int aIndex) {
					TextView tvKey = (TextView) view.getView(R.id.tv_lbs_selectoritem_key);
					View vContent = view.getView(R.id.ll_selector_contentitem);
					AsyncImageView ivPic = (AsyncImageView) view.getView(R.id.iv_selector_pic);
					TextView tvName = (TextView) view.getView(R.id.tv_selector_name);
					TextView tvtext = (TextView) view.getView(R.id.tv_selector_countor);

					ivPic.setHandlerInfo(""+templateItem.getMemberID(),templateItem.getIcon());
					// The key label and the name label both show the member name.
					tvKey.setText(templateItem.getMemberName());
					tvName.setText(templateItem.getMemberName());
					// Department and post are joined with two spaces, e.g. "Sales  Manager".
					tvtext.setText(templateItem.getDepartmentName()+"  "+templateItem.getPostName());
					
					vContent.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							// Redraws this section's rows before the detail screen opens.
							adapter.notifyDataSetChanged();
							long memberId =templateItem.getMemberID();
							String member_name=templateItem.getMemberName();
							Intent intent = new Intent(getActivity(),AuthorizeToMeDetailActivity.class);
							// The member id is passed as a long extra and the name as a String
							// extra.
							intent.putExtra("member_id", memberId);
							intent.putExtra("member_name", member_name);
							startActivity(intent);
						}
					});
				}
			});
			accountAdapter.notifyDataSetChanged();
		}
		return accountAdapter;
	}
}
