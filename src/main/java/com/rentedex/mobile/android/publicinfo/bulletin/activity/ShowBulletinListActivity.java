/*
 * Lists bulletin types for one space in a ListView through BulletinTypesAdapter, loads them from
 * SABulletinService, and opens a type's list when a row is tapped. Three tabs switch the view:
 * newest loads space 0, type search loads space 1, and condition search shows radio buttons and
 * PublicinfoConditionSearch spinners for the current space. spaceType is shared state: tab clicks
 * and radio changes update it, and every successful load rebuilds the condition-search spinners
 * with it.
 */
package com.rentedex.mobile.android.publicinfo.bulletin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.activity.CommonMethodActivity;
import com.rentedex.mobile.android.common.utils.PropertyListUtils;
import com.rentedex.mobile.android.publicinfo.adapter.BulletinTypesAdapter;
import com.rentedex.mobile.android.publicinfo.utils.PublicinfoConditionSearch;
import com.rentedex.mobile.android.publicinfo.utils.PublicinfoUtils;
import com.rentedex.mobile.android.service.SABulletinService;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinType;

import java.util.List;

public class ShowBulletinListActivity extends SABaseActivity {
	private static final String activity_show_bulletin = "com.rentedex.mobile.android.bulletin.ShowBulletinActivity.RunACTION";
	private static final int C_iBulletin_Home = 7;
	private static final int C_iBulletin_Exit = 8;
	/**
	 * Extra key added to the intent that opens a type's list; the value put under it is "2".
	 */
	private static final String C_sPublicinfo_TypeId = "typeId";

	private BulletinTypesAdapter adapter;
	private SABulletinService bulletinService;
	RentedexBulletinType bulletinType;

	private int startIndex;
	private ListView listview;
	/**
	 * Intent action given to PropertyListUtils.makeCallIntent when a type row is tapped.
	 */
	private String showPublicinfoList = "com.rentedex.mobile.android.ShowPublicinfoList.RunACTION";
	private boolean flagForA8 = false;
	/**
	 * The current space: 1 after type search or rb_company, 0 after newest or rb_group. It starts
	 * at 1, the space onCreate first loads.
	 */
	private int spaceType = 1;

	private PublicinfoConditionSearch conditionSearch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publicinfo_list_activity);
		bulletinService = SABulletinService.getInstance();
		listview = (ListView) findViewById(R.id.lv_publicinfo_mainType);
		adapter = new BulletinTypesAdapter(this);

		setTextViewText(R.id.tv_company, getString(R.string.company_bulletin));

		setTextViewText(R.id.tv_group, getString(R.string.group_bulletin));
		
		/** 根据服务器类型初始化界面 */
		flagForA8 = PublicinfoUtils.initView(this);

		// conditionSearch is created before intiData, because the success callback calls
		// initSpinner on it.
		conditionSearch = new PublicinfoConditionSearch(this);

		onClickEvent();
		intiData(1);

	}

	private void onClickEvent() {
		int[] clickViewIds = { R.id.btn_tab_newest, R.id.btn_tab_typeSearch,
				R.id.btn_tab_conditionSearch, R.id.ll_seting, 
				R.id.ll_publicinfo_switch};
		for (int i : clickViewIds) {
			setLinearLayoutOnClick(i, getDefaultViewOnClickListenter());
		}
	}

	private void intiData(int spaceType) {
		// A waiting dialog covers the request, and both branches of onSuccess close it.
		showWaitingDialog(getString(R.string.waiting),
				getString(R.string.common_tip), C_iDefaultDialogType);

		bulletinService
				.getBulletinTypes(
						getToken(),
						0L,
						spaceType,
						new AbsSADataProccessHandler<Void, Void, List<RentedexBulletinType>>(
								ctx, getBizURL(), getSessionHandler()) {
							@Override
							public void onSuccess(
									List<RentedexBulletinType> bulletinTypes) {
								// A null result empties the list and closes the waiting dialog.
								if (bulletinTypes == null) {
									closeWaitingDialog();
									adapter.clear();
									return;
								} else {
									closeWaitingDialog();
									adapter.clear();
									adapter.addListData(bulletinTypes);
									// The list adapter and row click listener are bound only after
									// a non-null result; a null result leaves the adapter empty
									// and the spinners as they were.
									InitLastestOnReturn(bulletinTypes);
								}
							}
						});
	}

	public void defaultViewOnClickEvent(int id, View v,
			android.view.View.OnClickListener aListener) {
		switch (id) {
		case C_iBulletin_Home:
			CommonMethodActivity.jumpToMainActivity(this);
			break;
		case C_iBulletin_Exit:
			CommonMethodActivity.jumpToLoginActivity(this);
			break;
		case R.id.btn_tab_typeSearch:
			// spaceType is set before the load, so the success callback builds the spinners for
			// the same space; the keyboard is hidden and this tab's background is updated.
			spaceType = 1;
			intiData(1);
				setInputMethodManager();
				PublicinfoUtils.setbackground(R.id.btn_tab_typeSearch, this);
			break;
			
		case R.id.btn_tab_newest:
			spaceType=0;
			intiData(0);
			setInputMethodManager();
			PublicinfoUtils.setbackground(R.id.btn_tab_newest, this);
			break;
			
		case R.id.btn_tab_conditionSearch:
			// The radio listener is installed before the matching button is checked, so that check
			// can fire the listener, which also calls initSpinner; the explicit initSpinner call
			// after it covers the case where the checked state did not change.
			setRadioGroupSpaceType(2);
			Log.i("tag",	"spaceType="+spaceType);
			setRadioButtonSitucation(spaceType);
			closeWaitingDialog();
			PublicinfoUtils.setbackground(R.id.btn_tab_conditionSearch, this);
			conditionSearch.initSpinner(spaceType,2);
			break;

		}
	}
	/** 条件查询初始化 */
	private void InitLastestOnReturn(List<RentedexBulletinType> bulletinTypes) {
		/** 获取所有数据之后的动作 */
		publicinfoTypeListMapping(bulletinTypes);
		// Uses the spaceType field as it is when the response arrives, not the argument that was
		// passed to intiData.
		conditionSearch.initSpinner(spaceType,2);
	}

	private void publicinfoTypeListMapping(List<RentedexBulletinType> bulletinTypes) {
		// The adapter and click listener are bound again on every load; each call replaces what
		// the previous one set.
		listview.setAdapter(adapter);
		sendActivity(R.id.lv_publicinfo_mainType);// 列表的点击事件绑定
	}

	/**
	 * 列表点击事件
	 */
	private void sendActivity(int id) {
		((ListView) findViewById(id))
				.setOnItemClickListener(new ListView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The tapped type is serialized by saveToPropertyList into an intent for
						// showPublicinfoList. If that throws OAInterfaceException, the error is
						// logged and nothing is opened.
						RentedexBulletinType p = (RentedexBulletinType) parent
								.getItemAtPosition(position);
						if (p != null) {
							Intent in = null;
							try {
								in = PropertyListUtils.makeCallIntent(
										showPublicinfoList, p
												.saveToPropertyList());
							} catch (OAInterfaceException e) {
								e.printStackTrace();
								Log.i("tag", e.getMessage());
								return;
							}
							in.putExtra(C_sPublicinfo_TypeId, "2");
							startActivity(in);
						}
					}
				});
	}

	private void setRadioGroupSpaceType(int type) {
		// Passes the current spaceType field; the listener then updates that field itself from the
		// radio buttons.
		setRadioGroupSpaceType(this, spaceType, conditionSearch,type);
	}
	private void setRadioGroupSpaceType(final SABaseActivity activity,
			int spaceType, final PublicinfoConditionSearch conditionSearch, final int types) {
		// Installs a listener on rg_search: rb_company sets spaceType to 1 and rb_group sets it to
		// 0, and the spinners are then rebuilt in mode types, but only when types is 1 or 2.
		RadioGroup gr = (RadioGroup) activity.findViewById(R.id.rg_search);

		gr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 单选按钮状态
				if (((RadioButton) group.findViewById(R.id.rb_company))
						.isChecked()) {
					ShowBulletinListActivity.this.spaceType = 1;
				} else if (((RadioButton) group.findViewById(R.id.rb_group))
						.isChecked()) {
					ShowBulletinListActivity.this.spaceType = 0;
				}
				if(types==1){
					conditionSearch.initSpinner(ShowBulletinListActivity.this.spaceType,1);
				}else if(types==2){
					conditionSearch.initSpinner(ShowBulletinListActivity.this.spaceType,2);
				}

			}
		});
	}
	private void setRadioButtonSitucation(int spaceType) {
		
		// Only 1 and 0 change the selection; any other value leaves the radio buttons as they are.
		if (spaceType == 1) {
			RadioButton rbCompany = (RadioButton) findViewById(R.id.rb_company);
			rbCompany.setChecked(true);

		} else if (spaceType == 0) {
			RadioButton rbGroup = (RadioButton) findViewById(R.id.rb_group);
			rbGroup.setChecked(true);
		}
	}
	private void setInputMethodManager() {
		// 收起键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard using the window token of ll_publicinfo_search, with no extra
		// flags.
		imm.hideSoftInputFromWindow(
				findViewById(R.id.ll_publicinfo_search).getWindowToken(), 0);
	}

	/**
	 * Returns 3, against 5 for the single bulletin screen.
	 */
	public int getLevel() {
		return 3;
	}

}
