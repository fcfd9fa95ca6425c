/*
 * Reads a title and a JSON list of child menus from the fragment arguments, then lists the menu
 * names. On a click it wraps the chosen MBGChildMenu as {"data":{"MBGChildMenu":...}}, serializes
 * that, and passes it with the activity to BusinessLoadForHtmlUtile.loadBusinessDate. Missing or
 * malformed arguments leave the list empty. childMenuList stays index-aligned with the rows.
 */
package com.rentedex.mobile.android.model.business.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rentedex.apps.m1.bg.vo.MBGChildMenu;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.business.utile.BusinessLoadForHtmlUtile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

/**
 * 业务应用的下级菜单（自定义目录）列表。
 * 传入参数：title 标题，archiveList 下级菜单（List&lt;MBGChildMenu&gt;的JSON）；点击后按菜单类型打开
 */
public class BusinessListSecondFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private List<MBGChildMenu> childMenuList = new ArrayList<MBGChildMenu>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// Without arguments, neither the title nor any rows are set.
		if (bundle != null) {
			if (getActivity() instanceof ActionBarBaseActivity) {
				((ActionBarBaseActivity) getActivity()).getM1Bar().setHeadTextViewContent(bundle.getString("title"));
			}
			String archiveList = bundle.getString("archiveList");
			// A null or empty string skips parsing. A parse error shows a notice and leaves the
			// list empty.
			if (archiveList != null && !"".equals(archiveList)) {
				try {
					List<MBGChildMenu> list = JSONUtil.parseJSONString(archiveList,
							new TypeReference<List<MBGChildMenu>>() {
							});
					if (list != null) {
						// The list is replaced only when parsing gives a non-null result.
						childMenuList = list;
					}
				} catch (M1Exception e) {
					sendNotifacationBroad("数据格式错误！");
				}
			}
		}
		// Names are built in childMenuList order, so row positions index that list.
		List<String> names = new ArrayList<String>();
		for (MBGChildMenu item : childMenuList) {
			names.add(item.getName());
		}
		ListView listView = new ListView(getActivity());
		// The adapter is given a separate list of names, so it does not hold the menu objects
		// themselves.
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 按页面传参的格式 {"data":{"MBGChildMenu":{...}}} 交给BusinessLoadForHtmlUtile打开
		Map<String, Object> data = new HashMap<String, Object>();
		// The menu object itself is put into the map and is serialized together with the wrapper
		// below.
		data.put("MBGChildMenu", childMenuList.get(position));
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("data", data);
		try {
			BusinessLoadForHtmlUtile.loadBusinessDate(JSONUtil.writeEntityToJSONString(param), getActivity());
		} catch (M1Exception e) {
			sendNotifacationBroad("数据格式错误！");
		}
	}
}
