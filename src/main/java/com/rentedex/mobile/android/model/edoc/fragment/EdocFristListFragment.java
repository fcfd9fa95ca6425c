/*
 * Builds the top-level document page as a ViewPager whose tabs and pages are kept in two parallel
 * lists, so a tab's index is its page index. The send, receive and sign pages are always added; a
 * query page is appended only when the member has the query privilege. Tab clicks and page swipes
 * both go through setTabSelected, so the highlight follows the page. Returning from a list reloads
 * only the three type pages.
 */
package com.rentedex.mobile.android.model.edoc.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.privilege.vo.MPrivilegeResource;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.adapter.ViewPageAdapter;
import com.rentedex.mobile.android.model.common.utils.PrivilegeUtile;

import java.util.ArrayList;
import java.util.List;

/**
 * 公文首页（第一级）：发文、收文、签报各一页，列出各事项状态及数量；有查询权限时再加一页公文查询。
 * 点击事项状态进入 EdocListActivity。
 */
public class EdocFristListFragment extends BaseFragment implements View.OnClickListener {
	/** 发文 **/
	public static final int C_iEdocType_Send = 19;
	/** 收文 **/
	public static final int C_iEdocType_Receive = 20;
	/** 签报 **/
	public static final int C_iEdocType_Sign = 21;
	/** 公文查询的权限资源 **/
	private static final int C_iPrivilege_EdocQuery = 1015;
	/** 查询结果按已办打开 **/
	private static final int C_iQuery_AffairState = 4;

	private ViewPager vpContent;
	/** 与页对应的标签 **/
	private List<TextView> tabList = new ArrayList<TextView>();
	/** 各页 **/
	private List<View> pageList = new ArrayList<View>();
	private List<EdocViewFlipper> typeFlipperList = new ArrayList<EdocViewFlipper>();
	private EdocQueryFlipper queryFlipper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View allView = inflater.inflate(R.layout.fragment_edoc_frist_list, null);
		ActionBarBaseActivity activity = (ActionBarBaseActivity) getActivity();
		ActionBarBaseActivity.M1ActionBar m1Bar = activity.getM1Bar();
		m1Bar.cleanRight();
		m1Bar.setHeadTextViewContent(getString(R.string.Menu_EDoc));

		vpContent = (ViewPager) allView.findViewById(R.id.vp_edoc_content);
		// The lists live on the fragment, while onCreateView can run again for the same instance;
		// clearing them keeps the tabs and pages from being added twice.
		tabList.clear();
		pageList.clear();
		typeFlipperList.clear();
		addTypePage((TextView) allView.findViewById(R.id.tv_edoc_send), C_iEdocType_Send);
		addTypePage((TextView) allView.findViewById(R.id.tv_edoc_receive), C_iEdocType_Receive);
		addTypePage((TextView) allView.findViewById(R.id.tv_edoc_sign), C_iEdocType_Sign);

		TextView tvQuery = (TextView) allView.findViewById(R.id.tv_edoc_query);
		// No privilege record, or one without permission, hides the query tab and creates no query
		// page.
		MPrivilegeResource queryPrivile = PrivilegeUtile.checkHasOper(activity, C_iPrivilege_EdocQuery);
		if (queryPrivile != null && queryPrivile.isHasPermissions()) {
			queryFlipper = new EdocQueryFlipper(activity);
			// The query page opens its results with affair state 4, already handled.
			queryFlipper.setData(C_iQuery_AffairState);
			tvQuery.setOnClickListener(this);
			tabList.add(tvQuery);
			pageList.add(queryFlipper);
		} else {
			tvQuery.setVisibility(View.GONE);
		}
		// 只有一页时不显示标签
		LinearLayout llTab = (LinearLayout) allView.findViewById(R.id.ll_edoc_tab);
		llTab.setVisibility(tabList.size() > 1 ? View.VISIBLE : View.GONE);

		// The adapter takes the finished page list, so every page must be added before this line.
		vpContent.setAdapter(new ViewPageAdapter(pageList));
		vpContent.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setTabSelected(position);
			}
		});
		// The first page starts highlighted; later swipes update the tabs through the listener
		// above.
		setTabSelected(0);
		return allView;
	}

	/**
	 * 加入一种公文类型的页
	 */
	private void addTypePage(TextView tab, int edocType) {
		EdocViewFlipper flipper = new EdocViewFlipper(getActivity());
		flipper.setData(edocType);
		tab.setOnClickListener(this);
		tabList.add(tab);
		pageList.add(flipper);
		typeFlipperList.add(flipper);
	}

	private void setTabSelected(int position) {
		for (int i = 0; i < tabList.size(); i++) {
			tabList.get(i).setSelected(i == position);
		}
	}

	@Override
	public void onClick(View v) {
		// indexOf finds the clicked tab's position; any other view gives -1 and is ignored.
		int index = tabList.indexOf(v);
		if (index >= 0) {
			vpContent.setCurrentItem(index);
			setTabSelected(index);
		}
	}

	/**
	 * 从公文列表返回后刷新各类型的数量
	 */
	@Override
	public void resultRefesh(int requestCode) {
		super.resultRefesh(requestCode);
		// The query page is not in typeFlipperList, so it is not reloaded here.
		for (EdocViewFlipper flipper : typeFlipperList) {
			flipper.reLoadData();
		}
	}
}
