package com.rentedex.mobile.android.model.common.menu.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.menu.view.Entity;
import com.rentedex.mobile.android.model.flow.fragment.FlowListFragment;

/**
 * 业务应用（6.0以前的服务器）：显示该业务菜单下的协同列表
 */
public class BusinessSListFragment extends BaseFragment {

	/** 参数：业务菜单项（Entity）的JSON */
	public static final String C_sBusinessSList_Entity = "s_entity";

	private Entity entity;

	public static BusinessSListFragment newInstance(String sEntity) {
		BusinessSListFragment fragment = new BusinessSListFragment();
		Bundle args = new Bundle();
		args.putString(C_sBusinessSList_Entity, sEntity);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null && args.containsKey(C_sBusinessSList_Entity)) {
			try {
				entity = JSONUtil.parseJSONString(args.getString(C_sBusinessSList_Entity), Entity.class);
			} catch (M1Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_business_slist, null);
		if (entity == null) {
			sendNotifacationBroad("数据为空");
			return v;
		}
		if (getChildFragmentManager().findFragmentById(R.id.fl_business_slist_content) == null) {
			FlowListFragment list = new FlowListFragment();
			Bundle args = new Bundle();
			args.putInt(FlowListFragment.C_sFlowListFragment_ModleType, FlowListFragment.C_iFlowListFragment_ModleType_BG);
			args.putLong(FlowListFragment.C_sFlowListFragment_TemplateID, entity.getSourceID());
			args.putString(FlowListFragment.C_sFlowListFragment_Title, entity.getName());
			list.setArguments(args);
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.replace(R.id.fl_business_slist_content, list);
			ft.commit();
		}
		return v;
	}
}
