/*
 * Static helpers for the public-info screen. `initView` shows the space radio group and the newest
 * tab for server type "A8" with profile 2 or 4. `setbackground` highlights one tab and shows its
 * panel, and `layoutVisible` leaves exactly one panel visible from a given set.
 * `setRadioGroupSpaceType` re-initialises a `PublicinfoConditionSearch` with the chosen space each
 * time the radio selection changes, and it keeps that space in the static field `type`, which
 * every caller shares.
 */
package com.rentedex.mobile.android.publicinfo.utils;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;

public class PublicinfoUtils {
	private static int type;

	/* 初始化公示的搜索范围按钮控件 */
	public static boolean initView(SABaseActivity activity) {
		// Becomes true for any "A8" server, whatever its profile type. For other servers only the
		// type-search tab is turned blue and false is returned.
		boolean b = false;
		if (activity.getServerType().equals("A8")) {
			if (activity.getServerProFileType() == 2
					|| activity.getServerProFileType() == 4) {

				activity.findViewById(R.id.rg_search).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.btn_tab_newest).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.btn_tab_newest).setBackgroundResource(R.drawable.tab_selector);
			}
			b = true;
		} else {
			activity.findViewById(R.id.btn_tab_typeSearch).setBackgroundResource(R.drawable.tab_button_blue);
		}
		return b;
	}

	/* 定制公示的tab的背景颜色 */
	public static void setbackground(int id, SABaseActivity activity) {
		int[] tabIds = new int[] { R.id.btn_tab_newest, R.id.btn_tab_typeSearch, R.id.btn_tab_conditionSearch, };

		// The tab matching `id` gets the blue background and every other tab gets the selector,
		// then the panel for that tab is shown.
		for (int i = 0; i < tabIds.length; i++) {
			if (tabIds[i] == id) {
				activity.findViewById(id).setBackgroundResource(R.drawable.tab_button_blue);
			} else {
				activity.findViewById(tabIds[i]).setBackgroundResource(R.drawable.tab_selector);
			}
		}
		setTabVisible(id, activity);
	}

	/* 定制公示的tab的可见性 */
	private static void setTabVisible(int id, SABaseActivity activity) {
		int[] panelIds = new int[] { R.id.ll_nocontent_hint, R.id.ll_publicinfo_list, R.id.ll_publicinfo_typeSearch,
				R.id.ll_publicinfo_conditionSearch };
		// The newest and type-search tabs share the type-search panel and make the search button
		// invisible; any other id shows the condition panel, hides `ll_main` and shows the search
		// button.
		if (id == R.id.btn_tab_newest || id == R.id.btn_tab_typeSearch) {
			activity.findViewById(R.id.ll_main).setVisibility(View.VISIBLE);
			PublicinfoUtils.layoutVisible(panelIds, R.id.ll_publicinfo_typeSearch, activity);
			activity.findViewById(R.id.ll_publicinfo_search).setVisibility(View.INVISIBLE);

		} else {
			PublicinfoUtils.layoutVisible(panelIds, R.id.ll_publicinfo_conditionSearch, activity);
			activity.findViewById(R.id.ll_main).setVisibility(View.GONE);
			activity.findViewById(R.id.ll_publicinfo_search).setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Every id in `allID` is hidden before `id` is shown, so `id` is visible at the end even if it
	 * appears in the array.
	 */
	public static void layoutVisible(int[] allID, int id, SABaseActivity activity) {
		for (int sId : allID) {
			activity.findViewById(sId).setVisibility(View.GONE);
		}
		activity.findViewById(id).setVisibility(View.VISIBLE);
	}

	public static void setTextViewsContent(int[] id, String[] text, View v) {

		// `text` must have at least as many entries as `id`, since both are read at the same
		// index.
		for (int i = 0; i < id.length; i++) {

			((TextView) v.findViewById(id[i])).setText(text[i]);
		}
	}

	/* 设置RadioGroup里每一个Button的点击事件 */
	public static int setRadioGroupSpaceType(final SABaseActivity activity, final int spaceType,
			final PublicinfoConditionSearch conditionSearch, final int types) {
		// The returned value is the `spaceType` passed in. Later radio changes update `type` but
		// not that return value. For example, a call with 1 returns 1, and checking the group
		// button later calls `initSpinner` with 0.
		type = spaceType;
		RadioGroup gr = (RadioGroup) activity.findViewById(R.id.rg_search);
		gr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 1: company space, 0: group space
				if (((RadioButton) group.findViewById(R.id.rb_company)).isChecked()) {
					type = 1;
				} else if (((RadioButton) group.findViewById(R.id.rb_group)).isChecked()) {
					type = 0;
				}

				// For `types` other than news or bulletin, a radio change only updates `type`.
				if (types == ShowPublicinfoConstant.C_iPblicinfo_News) {
					conditionSearch.initSpinner(type, ShowPublicinfoConstant.C_iPblicinfo_News);
				} else if (types == ShowPublicinfoConstant.C_iPblicinfo_Bulletin) {
					conditionSearch.initSpinner(type, ShowPublicinfoConstant.C_iPblicinfo_Bulletin);
				}
			}
		});
		return type;
	}

}
