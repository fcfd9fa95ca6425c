/*
 * Lists news types for one space, where spaceType 1 is the unit and 0 is the group, and opens a
 * type's item list when it is tapped. Each load through intiData shows a waiting dialog, replaces
 * the adapter data on success, rebinds the list and its click handler, then reinitialises the
 * condition spinner from the spaceType field. The tab buttons switch spaces: the newest tab loads
 * space 0 and the type-search tab loads space 1. The condition-search tab wires the radio group to
 * the spaceType field and the spinner.
 */
package com.rentedex.mobile.android.publicinfo.news.activity;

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
import com.rentedex.mobile.android.publicinfo.adapter.NewsTypesAdapter;
import com.rentedex.mobile.android.publicinfo.utils.PublicinfoConditionSearch;
import com.rentedex.mobile.android.publicinfo.utils.PublicinfoUtils;
import com.rentedex.mobile.android.service.SANewsService;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinType;
import com.rentedex.oainterface.mobile.publicinfo.news.entity.RentedexNewsType;

import java.util.List;

/**
 * 新闻列表展示界面
 * @ClassName: ShowNewsListActivity
 */
public class ShowNewsListActivity extends SABaseActivity {

	private SANewsService newsService;
	private ListView listview;
	private NewsTypesAdapter adapter;
	/**
	 * 空间类型，1为单位，0为集团
	 */
	private int spaceType = 1;
	/**
	 * bulletinType
	 */
	RentedexBulletinType bulletinType;
	private PublicinfoConditionSearch conditionSearch;
	private static final String C_sPublicinfo_TypeId = "typeId";
	private static final int C_iBulletin_Home = 7;
	private static final int C_iBulletin_Exit = 8;
	/**
	 * 公共信息列表ACTION
	 */
	private String showPublicinfoList = "com.rentedex.mobile.android.ShowPublicinfoList.RunACTION";
	/**
	 * ShowBulletinActivity。RunACTION
	 */
	private static final String activity_show_bulletin = "com.rentedex.mobile.android.bulletin.ShowBulletinActivity.RunACTION";
	/**
	 * 是否A8服务器
	 */
	private boolean flagForA8 = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publicinfo_list_activity);
		newsService = SANewsService.getInstance();
		listview = (ListView) findViewById(R.id.lv_publicinfo_mainType);
		adapter = new NewsTypesAdapter(this);
		// 初始化页面，if A8 then flagForA8=true else flagForA8=false;
		flagForA8 = PublicinfoUtils.initView(this);
		conditionSearch = new PublicinfoConditionSearch(this);
		// 最新点击时的GUI事件触发
		onClickEvent();
		// The first load uses space 1, which matches the field's initial value, so the loaded list
		// and spaceType agree.
		intiData(1);
	}

	private void onClickEvent() {
		int[] clickViewIds = { R.id.btn_tab_newest, R.id.btn_tab_typeSearch,
				R.id.btn_tab_conditionSearch, R.id.ll_seting,
				R.id.ll_publicinfo_switch };
		// Every id shares one listener, which routes its clicks to defaultViewOnClickEvent.
		for (int i : clickViewIds) {
			setLinearLayoutOnClick(i, this.getDefaultViewOnClickListenter());
		}
	}

	/**
	 * The parameter shadows the field. The request uses the parameter, while InitLastestOnReturn
	 * later reads the field, so callers set the field to the same value first, as the tab cases
	 * do.
	 */
	private void intiData(final int spaceType) {
		showWaitingDialog(getString(R.string.waiting), 
				getString(R.string.common_tip), C_iDefaultDialogType);
		newsService.getNewsTypes(getToken(), 0L, spaceType,
				new AbsSADataProccessHandler<Void, Void, List<RentedexNewsType>>(
						ctx, getBizURL(), getSessionHandler()) {
					@Override
					public void onSuccess(List<RentedexNewsType> newsTypes) {
						// A null list only empties the adapter; the waiting dialog is closed
						// on both paths.
						if (newsTypes == null) {
							closeWaitingDialog();
							adapter.clear();
						} else {
							closeWaitingDialog();
							adapter.clear();
							adapter.addListData(newsTypes);
							// The list binding and spinner setup run only for a non-null result.
							InitLastestOnReturn(newsTypes);
						}
					}
				});
		 
	}
	
	@Override
	public void defaultViewOnClickEvent(int id, View v,
			View.OnClickListener aListener) {
		switch (id) {
		// The constants 7 and 8 are matched against the same id as the view ids.
		case C_iBulletin_Home:
			CommonMethodActivity.jumpToMainActivity(this);
			break;
		case C_iBulletin_Exit:
			CommonMethodActivity.jumpToLoginActivity(this);
			break;
		// 类型搜索
		case R.id.btn_tab_typeSearch:
			//设置空间类型为单位
			spaceType=1;
			// The field is set just before this call, so the spinner setup on return uses the same
			// space that was requested.
			intiData(1);
			setInputMethodManager();
			PublicinfoUtils.setbackground(R.id.btn_tab_typeSearch,this);
			break;
		// 最新新闻
		case R.id.btn_tab_newest:
			// The newest tab selects the group space, 0, for both the field and the request.
			spaceType=0;
			intiData(0);
			setInputMethodManager();
			PublicinfoUtils.setbackground(R.id.btn_tab_newest,this);
			break;
		// 条件搜索
		case R.id.btn_tab_conditionSearch:
			// The listener is installed before the radio button is set. If that changes the
			// checked button, onCheckedChanged fires and reinitialises the spinner; an
			// already-checked button fires nothing, and the explicit initSpinner below covers that
			// case.
			setRadioGroupSpaceType(1);
			Log.i("tag", "spaceType="+spaceType);
			setRadioButtonSitucation(spaceType);
			// Any waiting dialog still showing, for example from a pending load, is closed before
			// the search form appears.
			closeWaitingDialog();
			PublicinfoUtils.setbackground(R.id.btn_tab_conditionSearch,this);
			conditionSearch.initSpinner(spaceType, 1);
			break;
		}

	}

	/**
	 * 
	 * @Title: InitLastestOnReturn
	 * @Description: 数据返回后绑定列表并初始化搜索条件
	 * @param newsTypes
	 */
	private void InitLastestOnReturn(List<RentedexNewsType> newsTypes) {
		 
		// 新闻类型映射处理
		publicinfoTypeListMapping(newsTypes);
		// 初始空间条件
		conditionSearch.initSpinner(spaceType, 1);

	}

	
	/**
	 * 
	 * @Title: publicinfoTypeListMapping
	 * @Description: 适配器数据绑定和对应事件触发
	 * @param newsTypes
	 */
	private void publicinfoTypeListMapping(List<RentedexNewsType> newsTypes) {
		// The adapter already holds the new data, so it is bound again after each successful load.
		listview.setAdapter(adapter);
		sendActivity(R.id.lv_publicinfo_mainType);
	}

	/**
	 * 分支跳转处理Activity
	 * @param id
	 */
	private void sendActivity(int id) {
		// Setting the listener again on each load replaces the previous one, so taps always go to
		// this handler.
		ListView lv = (ListView) findViewById(id);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				RentedexNewsType p = (RentedexNewsType) parent
						.getItemAtPosition(position);
				// A null item at the tapped position is ignored.
				if (p == null)
					return;
				Intent in = null;
				// If the type cannot be saved as a property list, the stack trace is printed and
				// no activity is started.
				try {
					in = PropertyListUtils.makeCallIntent(showPublicinfoList,
							p.saveToPropertyList());
				} catch (OAInterfaceException e) {

					e.printStackTrace();
					return;
				}
				// The typeId extra is always "1", whichever type was tapped.
				in.putExtra(C_sPublicinfo_TypeId, "1");
				startActivity(in);
			}
		});
	}

	private void setRadioGroupSpaceType(int type) {
		setRadioGroupSpaceType(this, spaceType, conditionSearch, type);
	}

	private void setRadioGroupSpaceType(final SABaseActivity activity,
			final int spaceTypeValue,
			final PublicinfoConditionSearch conditionSearch,
			final int types) {
		RadioGroup gr = (RadioGroup) activity.findViewById(R.id.rg_search);
		gr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// rb_company maps to 1 and rb_group to 0; if neither is checked, spaceType stays
				// unchanged.
				if (((RadioButton) group.findViewById(R.id.rb_company))
						.isChecked()) {
					spaceType = 1;
				} else if (((RadioButton) group.findViewById(R.id.rb_group))
						.isChecked()) {
					spaceType = 0;
				}
				// A types value other than 1 or 2 updates spaceType without refreshing the
				// spinner.
				if (types == 1) {
					conditionSearch.initSpinner(spaceType, 1);
				} else if (types == 2) {
					conditionSearch.initSpinner(spaceType, 2);
				}
			}
		});
	}

	/*
	 * 根据空间类型设置单选按钮
	 * 
	 * @param spaceType
	 */
	private void setRadioButtonSitucation(int spaceType) {
		// Values other than 0 and 1 leave both radio buttons as they are.
		if (spaceType == 1) {
			((RadioButton) this.findViewById(R.id.rb_company)).setChecked(true);
		} else if (spaceType == 0) {
			((RadioButton) this.findViewById(R.id.rb_group)).setChecked(true);
		}
	}

	/**
	 * 关闭键盘事件
	 */
	private void setInputMethodManager() {
		// The soft keyboard is hidden using the window token of the search layout.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				findViewById(R.id.ll_publicinfo_search).getWindowToken(), 0);
	}
	
	public int getLevel() {
		return 3;
	}


}
