/*
 * Requests the business menus asynchronously through MBGBiz.getMenuList when the view is created
 * and again on resultRefesh. The result replaces both menuList and the adapter rows and is also
 * stored in RBACControlService. menuList and the adapter rows are kept index-aligned, so a click
 * position picks its menu. Depending on the server version, a click opens either WebviewActivity
 * with the menu ID and type 1004, or CommonActivity with an Entity of type 129 serialized to JSON.
 */
package com.rentedex.mobile.android.model.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rentedex.apps.m1.bg.vo.MBGMenu;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.bg.MBGBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.base.service.RBACControlService;
import com.rentedex.mobile.android.model.common.menu.view.Entity;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.mobile.android.model.webview.WebviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务应用（业务生成器菜单）列表：点击打开该业务应用
 */
public class BusinessListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/** 业务应用的菜单类型 */
	private static final int C_iMenuType_Business = 129;

	private ListView listView;
	private ArrayAdapter<String> adapter;
	private List<MBGMenu> menuList = new ArrayList<MBGMenu>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The title is only set when the host is an ActionBarBaseActivity.
		if (getActivity() instanceof ActionBarBaseActivity) {
			((ActionBarBaseActivity) getActivity()).getM1Bar().setHeadTextViewContent(
					getString(R.string.Menu_hide_business));
		}
		listView = new ListView(getActivity());
		// The adapter starts on its own empty mutable list so that clear and add can change it
		// later.
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
				new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The request starts before the view is returned, and the rows appear when sucess runs.
		getMenuList();
		return listView;
	}

	/**
	 * 取业务应用菜单
	 */
	private void getMenuList() {
		Object[] params = { baseActivity, 0, 200 };
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(MBGBiz.class, "getMenuList", null);
		baseActivity.execute_asy(methodInfo, params, new BizExecuteListener<MPageData<MBGMenu>>(baseActivity) {

			@Override
			public void sucess(MPageData<MBGMenu> result) {
				// Both lists are cleared together so positions stay aligned. They are cleared even
				// when the result is null, which then shows the empty-data notice.
				menuList.clear();
				adapter.clear();
				if (result != null && result.getDataList() != null) {
					// The permission service only receives the list when the result has one.
					RBACControlService.getInstance(baseActivity).setListMBGMenu(result.getDataList());
					for (MBGMenu item : result.getDataList()) {
						menuList.add(item);
						adapter.add(item.getName());
					}
				}
				if (menuList.isEmpty()) {
					sendNotifacationBroad("数据为空");
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The ListView has no header, so the click position indexes menuList directly.
		MBGMenu menu = menuList.get(position);
		// 6.0及以上版本在网页中打开业务应用，之前的版本显示业务应用的菜单
		if (HttpConfigration.compareVersion("6.0", HttpConfigration.C_sServerversion) <= 0) {
			Intent intent = new Intent(getActivity(), WebviewActivity.class);
			// The menu ID is passed as a string.
			intent.putExtra("menuID", menu.getMenuID() + "");
			intent.putExtra("type", 1004);
			startActivity(intent);
		} else {
			// The Entity carries the business flag, name, menu ID as source ID, and icon. If it
			// cannot be serialized, the exception message is shown and nothing is started.
			Entity entity = new Entity();
			entity.setType(C_iMenuType_Business);
			entity.setBusiness(true);
			entity.setName(menu.getName());
			entity.setSourceID(menu.getMenuID());
			entity.setmIcon(menu.getMenuIcon());
			try {
				Intent intent = new Intent(getActivity(), CommonActivity.class);
				intent.putExtra(CommonActivity.C_sCommonActivity_Entity, JSONUtil.writeEntityToJSONString(entity));
				startActivity(intent);
			} catch (M1Exception e) {
				sendNotifacationBroad(e.getMessage());
			}
		}
	}

	@Override
	public void resultRefesh(int requestCode) {
		super.resultRefesh(requestCode);
		// Reloads the menus after the base class has handled the refresh.
		getMenuList();
	}
}
