package com.rentedex.mobile.android.model.archive.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rentedex.apps.m1.archive.vo.MArchiveLibrary;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.archive.ArchiveBiz;
import com.rentedex.mobile.android.model.archive.ArchiveListActivity;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;

/**
 * 单位文档首页：当前单位的档案库列表，点击进入档案库（ArchiveListActivity）。
 * The "from" argument tells where it is shown: 5 (default) from the app list, 6 inside the
 * associated-document picker, where the chosen archives come back through the activity result.
 */
public class ArchiveMainFragment extends BaseFragment {

	public static final int C_iArchiveMain_RequestCode = 101;

	private int from = 5;
	private ListView listView;
	private TArrayListAdapter<MArchiveLibrary> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("from")) {
			from = bundle.getInt("from", 5);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		listView = (ListView) inflater.inflate(R.layout.view_common_list, null);
		if (from != 6) {
			ActionBarBaseActivity.M1ActionBar m1Bar = ((ActionBarBaseActivity) getActivity()).getM1Bar();
			m1Bar.setHeadTextViewContent(getString(R.string.Menu_Doc));
		}
		adapter = new TArrayListAdapter<MArchiveLibrary>(getActivity());
		adapter.setLayout(R.layout.view_common_modleitem);
		adapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MArchiveLibrary>() {
			@Override
			public void OnDrawViewEx(Context aContext, final MArchiveLibrary templateItem, ViewGropMap view, int aIndex) {
				((TextView) view.getView(R.id.tv_common_modle_typename)).setText(templateItem.getName());
				((TextView) view.getView(R.id.tv_common_modle_typecount)).setText("");
				view.getView(R.id.tv_common_modle_tip).setVisibility(View.GONE);
				view.getView(R.id.rl).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openLibrary(templateItem);
					}
				});
			}
		});
		listView.setAdapter(adapter);
		getArchiveLibraries();
		return listView;
	}

	/**
	 * 获取当前单位的档案库
	 */
	private void getArchiveLibraries() {
		long accountId = ((M1ApplicationContext) baseActivity.getApplication()).getCurrMember().getAccount().getOrgID();
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ArchiveBiz.class, "getArchiveLibraries", null);
		Object[] params = { accountId, from, baseActivity };
		baseActivity.execute_asy(methodInfo, params, new BizExecuteListener<MList<MArchiveLibrary>>(baseActivity) {
			@Override
			public void sucess(MList<MArchiveLibrary> result) {
				adapter.clear();
				if (result != null && result.getValue() != null) {
					adapter.addListData(result.getValue());
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void openLibrary(MArchiveLibrary library) {
		Intent intent = new Intent();
		intent.setClass(baseActivity, ArchiveListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("id", library.getId());
		bundle.putString("name", library.getName());
		bundle.putInt("from", from);
		intent.putExtra("data", bundle);
		// Started through the activity so that the picker's host gets the confirm result.
		baseActivity.startActivityForResult(intent, C_iArchiveMain_RequestCode);
	}
}
