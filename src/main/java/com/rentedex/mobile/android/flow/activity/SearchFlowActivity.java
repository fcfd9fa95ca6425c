/*
 * Lets the user search the document flow list by one of four modes picked in a spinner, then hands
 * the results back to the calling screen. The spinner listener sets searchTypeInt and shows the
 * matching input panel. On search, getSearchFlowKeyWord reads that panel and builds a keyword, and
 * SAFlowService.searchFlowList runs with the token, flowState, mode and keyword. A non-empty page
 * is serialized to bytes and returned through setResult before the screen finishes. flowState
 * comes from the launching intent, picks the title text, and is passed unchanged to the search and
 * the result.
 */
package com.rentedex.mobile.android.flow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.utils.PropertyListUtils;
import com.rentedex.mobile.android.service.SAFlowService;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowListItem;

import java.util.ArrayList;
import java.util.List;

public class SearchFlowActivity extends SABaseActivity {

	private SAFlowService flowService = null;
	private String[] flowSearchType;
	private ArrayAdapter<String> adpater;
	private String keyWord = "";
	/**
	 * Replaced in onCreate by the intent extra "flowState", which also defaults to 2; values 1 to
	 * 4 choose a title and any other value uses the general title.
	 */
	private int flowState = 2;
	/**
	 * Holds the spinner position plus one (1 to 4). The default of 1 matches the first item, which
	 * the spinner shows before any selection.
	 */
	private int searchTypeInt = 1;

	/**
	 * Passed as the result code instead of RESULT_OK, so the caller must check for this value.
	 */
	public static final int C_iSearch_DefaultReturn = 200001;

	public static final String C_sSearchReturn_Data = "data";
	public static final String C_sSearchREturn_SearchTypeInt = "searchTypeInt";
	public static final String C_sSearchReturn_FlowState = "flowState";
	public static final String C_sSearchReturn_KeyWord = "keyword";

	private InputMethodManager imm = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_search_activity);
		flowService = SAFlowService.getInstance();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// 标识公文的状态
		flowState = getIntent().getIntExtra("flowState", 2);
		// The spinner listener reads indexes 0 to 3, so this array needs at least four entries.
		flowSearchType = getResources().getStringArray(
				R.array.flow_searchtype);
		initSpinner();
		initTitle();
		// Clicks reach defaultViewOnClickEvent, which starts the search.
		setButtonOnClick(R.id.tv_flow_search, getDefaultViewOnClickListenter());
		setCloseButton(R.id.btn_flowSearchType_return);
	}

	@Override
	public void defaultViewOnClickEvent(int resId, View v,
			View.OnClickListener onClickListener) {
		switch (resId) {
		case R.id.tv_flow_search:
			searchFlow(onClickListener);
			break;

		default:
			break;
		}

	}

	private void initTitle() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_flowsearch_title);
		switch (flowState) {
		case 1:
			tvTitle.setText(getStringFromResources(R.string.flow_search_launching));
			break;
		case 2:
			tvTitle.setText(getStringFromResources(R.string.flow_search_launched));
			break;
		case 3:
			tvTitle.setText(getStringFromResources(R.string.flow_search_processing));
			break;
		case 4:
			tvTitle.setText(getStringFromResources(R.string.flow_search_processed));
			break;
		default:
			tvTitle.setText(getStringFromResources(R.string.flow_search_OA));
			break;
		}
	}

	private void initSpinner() {
		Spinner spinner = (Spinner) findViewById(R.id.sp_flow_searchType);
		// 将可选内容与ArrayAdapter连接起来
		List<String> searchType = new ArrayList<String>();
		for (String str : flowSearchType) {
			searchType.add(str);
		}

		adpater = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, searchType);

		adpater.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adpater);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Items are matched by string equality against the array. With duplicate strings,
				// the earliest index wins, and an item past index 3 leaves the previous mode
				// unchanged.
				if (adpater.getItem(arg2).equals(flowSearchType[0])) {
					searchTypeInt = 1;
					setSelectVisibility(R.id.ll_searchFlow_title);
				} else if (adpater.getItem(arg2).equals(flowSearchType[1])) {
					searchTypeInt = 2;
					setSelectVisibility(R.id.ll_searchFlow_level);
					// The level panel has no text field, so the keyboard left open for the title
					// field is hidden.
					imm.hideSoftInputFromWindow(findViewById(
							R.id.edt_searchflow_title).getWindowToken(), 0);
				} else if (adpater.getItem(arg2).equals(flowSearchType[2])) {
					searchTypeInt = 3;
					setSelectVisibility(R.id.ll_searchFlow_title);
				} else if (adpater.getItem(arg2).equals(flowSearchType[3])) {
					searchTypeInt = 4;
					setSelectVisibility(R.id.ll_searchFlow_time);
					imm.hideSoftInputFromWindow(findViewById(
							R.id.edt_searchflow_title).getWindowToken(), 0);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

	}

	private void searchFlow(final View.OnClickListener onClickListener) {
		// Only the date mode is checked. On a bad range the search button is set enabled again and
		// no request is sent.
		if (searchTypeInt == 4) {
			if (!selectDataIsViluble(R.id.dp_flow_sreach_begin,
					R.id.dp_flow_sreach_end)) {
				Toast.makeText(this,
						getStringFromResources(R.string.flow_timeError),
						Toast.LENGTH_SHORT).show();
				findViewById(R.id.tv_flow_search).setEnabled(true);
				return;
			}
		}
		keyWord = getSearchFlowKeyWord().trim();

		showWaitingDialog(getStringFromResources(R.string.flow_selecting), "",
				1);
		// Asks for the first page (offset 0), with the row count taken from the preference service
		// using 1000 as its argument.
		this.flowService
				.searchFlowList(
						this.getToken(),
						flowState,
						searchTypeInt,
						keyWord,
						0,
						this.getPreferceService().getRowCountOfPage(1000),
						new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>>(
								ctx, getBizURL(), getSessionHandler()) {

							@Override
							public void onSuccess(
									RentedexPageObject<RentedexFlowListItem> data) {
								// A null page and a total of zero both count as no results: a
								// toast is shown and the screen stays open.
								if (data != null && data.getTotal() > 0) {

									returnFlowList(data);
								}

								else
									Toast.makeText(
											SearchFlowActivity.this,
											getStringFromResources(R.string.flow_noSearchResult),
											Toast.LENGTH_SHORT).show();
							}

							// Only delegates to the base handler.
							@Override
							public void release() {
								super.release();
							}

						});
	}

	/**
	 * If conversion throws OAInterfaceException, the error is logged and the method returns
	 * without setting a result, so the screen stays open.
	 */
	private void returnFlowList(RentedexPageObject<RentedexFlowListItem> data) {
		//保存公文至propertyList中
		PropertyList p = null;
		byte[] returnBytes = null;
		try {
			p = data.saveToPropertyList();
			returnBytes = PropertyListUtils.propertyListToByte(p);
		} catch (OAInterfaceException e) {

			Log.i("error",
					"entity  change to ProperList  error!!!" + e.toString());
			return;
		}
		p.setInt(C_sSearchReturn_FlowState, flowState);// 标识公文的状态
		p.setString("keyWord", keyWord); // 关键字
		p.setInt(C_sSearchREturn_SearchTypeInt, searchTypeInt); // 查询类型

		// 准备将数据返回
		Intent fin = new Intent();
		// The caller reads these four extras using the C_sSearchReturn constants as keys.
		fin.putExtra(C_sSearchReturn_Data, returnBytes);
		fin.putExtra(C_sSearchReturn_FlowState, flowState);
		fin.putExtra(C_sSearchReturn_KeyWord, keyWord);
		fin.putExtra(C_sSearchREturn_SearchTypeInt, searchTypeInt);
		setResult(C_iSearch_DefaultReturn, fin);
		finish();

	}

	private String getSearchFlowKeyWord() {
		String keyWord = "";
		switch (this.searchTypeInt) {
		case 1:
			keyWord = this.getControlText(R.id.edt_searchflow_title); // 标题
			break;

		case 2:
			keyWord = this.getRadioButtonValue();// 紧急程度
			break;

		case 3:
			keyWord = this.getControlText(R.id.edt_searchflow_title);
			break;

		case 4:

			// Joins both pickers as begin and end, separated by a colon, for example
			// "Y-6-1:Y-6-30".
			keyWord = new StringBuilder(String.valueOf(this
					.getDatePickerString(R.id.dp_flow_sreach_begin))).append(":")
					.append(this.getDatePickerString(R.id.dp_flow_sreach_end))
					.toString();// 日期范围
			break;
		}
		return keyWord;

	}

	/**
	 * Returns null when the id is not a TextView.
	 */
	private String getControlText(int resId) {
		String s = null;
		View v = findViewById(resId);
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			s = tv.getText().toString();
		}
		return s;
	}

	/**
	 * Returns false when the id is not a RadioButton.
	 */
	private boolean getRadioButtonIsCheck(int resId) {
		boolean b = false;
		View v = findViewById(resId);
		if (v instanceof RadioButton) {
			RadioButton rdb = (RadioButton) v;
			b = rdb.isChecked();
		}
		return b;
	}

	private String getRadioButtonValue() {
		// Buttons are tested from most to least urgent, so the first checked one decides. If none
		// is checked, "1" is returned.
		String impString = "1";
		if (this.getRadioButtonIsCheck(R.id.rdb_flowSerrch_typeLevel_fImport)) {
			// 特急
			impString = "3";
		} else if (this.getRadioButtonIsCheck(R.id.rdb_flowSerrch_typeLevel_import)) {
			// 急件
			impString = "2";
		} else if (this
				.getRadioButtonIsCheck(R.id.rdb_flowSerrch_typeLevel_unImport)) {
			// 普通
			impString = "1";
		}

		return impString;
	}

	/**
	 * Hides all three panels and then shows the requested one, so only that panel ends up visible.
	 */
	private void setSelectVisibility(int resId) {
		setLinearLayoutIsVisibility(R.id.ll_searchFlow_level, false);
		setLinearLayoutIsVisibility(R.id.ll_searchFlow_time, false);
		setLinearLayoutIsVisibility(R.id.ll_searchFlow_title, false);
		setLinearLayoutIsVisibility(resId, true);

	}

	private void setLinearLayoutIsVisibility(int resId, boolean isV) {
		View v = this.findViewById(resId);
		if (isV) {
			v.setVisibility(View.VISIBLE);
		} else {
			// GONE, not INVISIBLE, so hidden panels take no layout space.
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * 对选的日期的有效性的校验
	 */
	private boolean selectDataIsViluble(int idS, int idE) {
		boolean selceted = false;
		DatePicker datePickerS = (DatePicker) findViewById(idS);
		int year = datePickerS.getYear();
		int month = datePickerS.getMonth();
		int day = datePickerS.getDayOfMonth();
		DatePicker datePickerE = (DatePicker) findViewById(idE);
		int yearE = datePickerE.getYear();
		int monthE = datePickerE.getMonth();
		int dayE = datePickerE.getDayOfMonth();

		// Compares year, then month, then day, and accepts an end date equal to the begin date. In
		// the same year, begin month 5 day 10 with end month 5 day 9 fails on the day test, while
		// end month 6 day 1 passes on the month.
		selceted = (yearE >= year)
				&& ((yearE != year) || ((monthE >= month) && ((monthE != month) || (dayE >= day))));

		return selceted;
	}

	private String getDatePickerString(int resId) {
		DatePicker datePicker = (DatePicker) findViewById(resId);
		int year = datePicker.getYear();
		int month = datePicker.getMonth();
		int day = datePicker.getDayOfMonth();
		// DatePicker months start at 0, so month 0 is written as 1, giving "year-month-day"
		// without zero padding.
		String s = new StringBuilder(String.valueOf(year)).append("-")
				.append(month + 1).append("-").append(day).toString();
		return s;
	}

}
