/*
 * A title bar for the contact person picker that shows a back control, a title and a bracketed
 * count, with a unit-selection popup attached to its root view. When the popup reports a chosen
 * unit and an outside listener is set, it starts OffContactService with that unit's ID and then
 * forwards the unit to the listener.
 */
package com.rentedex.mobile.android.model.common.selector.view.contact;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.selector.offline.service.OffContactService;
import com.rentedex.mobile.android.model.common.selector.utils.CUtils;
import com.rentedex.mobile.android.model.common.selector.view.popwindow.ShowPopWindow;

/**
 * 通讯录选择人员首页的title栏
 * 
 */
public class SelectCompanyBar extends LinearLayout implements
		ShowPopWindow.OnSelectUnitListener {
	private View rootView;
	private TextView tvTitle;
	private TextView tvCount;
	private View vBack;

	private ShowPopWindow pop;

	private ShowPopWindow.OnSelectUnitListener listener;

	public View getBackView() {
		return vBack;
	}

	public SelectCompanyBar(Context context) {
		this(context, null);
	}

	public SelectCompanyBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		rootView = LayoutInflater.from(context).inflate(
				R.layout.view_selectcompany_bar, null);
		this.addView(rootView, -1, -1);

		vBack = rootView.findViewById(R.id.ll_bar_left);
		tvTitle = (TextView) rootView.findViewById(R.id.tv_head_title);
		tvCount = (TextView) rootView.findViewById(R.id.tv_head_count);
		pop = new ShowPopWindow(rootView);
		pop.setPoponclickEvent();

		pop.setOnSelectUnitListener(this);
	}

	/**
	 * 外部想要控制返回键是否可见
	 */
	public void setBackViewVisiable(int visiable) {
		// The title gets a larger maximum width when the back control is gone: 3.0 times the
		// bottom_select_height dimension, otherwise 1.7 times. A 50 px dimension gives 150 px or
		// 85 px.
		vBack.setVisibility(visiable);
		// 设置title宽度
		TextView tv = (TextView) rootView.findViewById(R.id.tv_head_title);
		if (visiable == View.GONE) {
			tv.setMaxWidth((int) (3.0f * getResources().getDimension(
					R.dimen.bottom_select_height)));
		} else {
			tv.setMaxWidth((int) (1.7f * getResources().getDimension(
					R.dimen.bottom_select_height)));
		}
	}

	// 初始化弹出索引ID
	public void initPopIndex(long accountID) {
		pop.initItemIndex(accountID);
	}

	// 设置回调
	public void setOnSelectUnitListener(ShowPopWindow.OnSelectUnitListener unitListener) {
		listener = unitListener;
	}

	/**
	 * With no listener registered, the selection is ignored and no service is started.
	 */
	public void onSelectUnit(MChooseOrg org) {
		if (listener != null) {
			Intent intent = new Intent(getContext(), OffContactService.class);
			intent.putExtra(OffContactService.C_sOffContact_FirstAccount, org
					.getOrgUnit().getUnitID());
			getContext().startService(intent);
			listener.onSelectUnit(org);
		}
	}

	/**
	 * 空实现
	 */
	public void setSelectCompany(MChooseOrg org) {
	}

	public void setConterTitle(String resid) {
		tvTitle.setText(resid);
	}

	/**
	 * 设置title栏
	 */
	public void setConterTitle(String resid, int count) {
		tvTitle.setText(resid);
		// resid must not be null. An empty title leaves a run of spaces in the count. Otherwise
		// the count is cleared only for type 12, and for other types a count of 5 shows "(5)".
		if (resid.equals("")) {
			tvCount.setText("         ");
		} else {
			if (CUtils.getType(getContext()) != 0
					&& CUtils.getType(getContext()) != 5
					&& CUtils.getType(getContext()) == 12) {
				tvCount.setText("");
			} else {
				if (count == 0) {
					tvCount.setText("(0)");
				} else {
					tvCount.setText("(" + count + ")");
				}
			}
		}
	}
	/**
	 * 获取标题栏中的内容
	 */
	public String getContentTitle() {
		// Joins the title and count text, so "Sales" with count 5 returns "Sales(5)".
		return tvTitle.getText().toString()+tvCount.getText().toString();
	}
	
	public void setOnBackListener(OnClickListener backListener) {
		vBack.setOnClickListener(backListener);
	}
}
