/*
 * Reuses FlowListFragment to list the collaborations of one business menu item. newInstance stores
 * the item's JSON in the arguments. onCreateView parses that JSON back into an Entity. Before the
 * superclass builds the view, it adds three values to the same arguments bundle: a BG module type,
 * the item's sourceID as template ID, and the item's name as title.
 */
package com.rentedex.mobile.android.model.common.menu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.model.common.menu.view.Entity;
import com.rentedex.mobile.android.model.flow.fragment.FlowListFragment;

/**
 * 业务应用（6.0以前的服务器）：该业务菜单下的协同列表，即以菜单ID为模板的BG协同列表
 */
public class BusinessSListFragment extends FlowListFragment {

	/** 参数：业务菜单项（Entity）的JSON（与MainActivity2交给BusinessShowActivity的键相同） */
	public static final String C_sBusinessSList_Entity = "entityStr";

	public static BusinessSListFragment newInstance(String sEntity) {
		BusinessSListFragment fragment = new BusinessSListFragment();
		Bundle args = new Bundle();
		args.putString(C_sBusinessSList_Entity, sEntity);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		try {
			// getArguments returns the same Bundle each time, so the superclass onCreateView,
			// which runs after these puts, finds the added values.
			Entity entity = JSONUtil.parseJSONString(args.getString(C_sBusinessSList_Entity), Entity.class);
			args.putInt(C_sFlowListFragment_ModleType, C_iFlowListFragment_ModleType_BG);
			args.putLong(C_sFlowListFragment_TemplateID, entity.getSourceID());
			args.putString(C_sFlowListFragment_Title, entity.getName());
		} catch (M1Exception e) {
			e.printStackTrace();
			sendNotifacationBroad("数据为空");
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
