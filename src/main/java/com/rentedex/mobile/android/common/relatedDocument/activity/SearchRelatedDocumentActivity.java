/*
 * Collects a keyword and a search field, then runs either a flow search or an archive search,
 * depending on which caller opened the screen, and hands the first page of results back to that
 * caller. onCreate reads the intent extras and routes the search and return buttons through the
 * base class's default click listener. That listener calls defaultViewOnClickEvent, which picks
 * searchFlowList or searchArchiveList. The spinner listener keeps publicinfoType in step with the
 * chosen field, and that value is sent with the request and returned with the result. On success
 * the page is turned into bytes through its property list and put in the result Intent, with code
 * 100 for flows and 200 for archives, before the activity finishes.
 */
package com.rentedex.mobile.android.common.relatedDocument.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.utils.PropertyListUtils;
import com.rentedex.mobile.android.service.SAArchiveService;
import com.rentedex.mobile.android.service.SAFlowService;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.archive.entity.RentedexArchiveListItem;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowListItem;

/**
 * 相关文档搜索
 * 
 */
public class SearchRelatedDocumentActivity extends SABaseActivity {

	public static final String action = "com.rentedex.mobile.android.common.activity.SearchRelatedDocumentActivity.RunACTION";

	/**
	 * Only rbTitle is read: rbTitle - 1 is index 0, the first spinner entry, which maps to search
	 * type 1.
	 */
	private static final int rbTitle = 1, flowrbName = 3, archiverbName = 5;

	private int flowState;

	/**
	 * Codes 1 and 4 select the flow search and codes 3 and 5 select the archive search; -1 is used
	 * when the extra is absent.
	 */
	private int visablelayout;// 哪个页面调起的该页面

	private static final int C_iFlowListLayout = 1,// 公共信息模块调用搜索
			C_iFlowSearchListLayout = 4;// 流程列表模块调用搜索

	private static final int C_iArchiveContentLayout = 3, C_iArchiveSearchLayout = 5;// 档案模块调用搜索

	/**
	 * Stays 0 until the spinner reports a selection; after that it is 1 for the first entry, or 3
	 * (flow) or 5 (archive) for the second entry.
	 */
	private int publicinfoType;

	/**
	 * Stored as a string for both server types; on non-A6 servers a missing long extra becomes
	 * "-1".
	 */
	private String floderID;

	// 查询Spinner 显示内容//公共信息只支持发布范围和标题搜索,档案只支持档案名称和标题搜索
	String[] publicinfosearchtype = null;

	private SAFlowService flowService;

	private SAArchiveService archiveService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_search_activity);
		flowService = SAFlowService.getInstance();
		archiveService = SAArchiveService.getInstance();
		flowState = getIntent().getIntExtra("flowState", 0);
		visablelayout = getIntent().getIntExtra("visableLayout", -1);
		if (getServerType().equals("A6")) {
			floderID = getIntent().getStringExtra("floderID");
		} else {
			floderID = getIntent().getLongExtra("floderID", -1) + "";
		}
		((TextView) findViewById(R.id.tv_flowsearch_title)).setText(getIntent()
				.getStringExtra("title"));
		((EditText) findViewById(R.id.edt_searchflow_title))
				.setFocusableInTouchMode(true);
		// Toggles the soft keyboard when the screen opens, after the title field has been made
		// focusable.
		setInputMethodManager();
		// The shared layout also has level and time filters, which this search does not use.
		findViewById(R.id.ll_searchFlow_level).setVisibility(View.GONE);
		findViewById(R.id.ll_searchFlow_time).setVisibility(View.GONE);
		setButtonOnClick(R.id.tv_flow_search, getDefaultViewOnClickListenter());
		setButtonOnClick(R.id.btn_flowSearchType_return,
				getDefaultViewOnClickListenter());
		initSpinner();
	}

	private void initSpinner() {
		// The caller code decides which labels the spinner offers, and so which texts the listener
		// below compares against.
		if (visablelayout == C_iFlowListLayout
				|| visablelayout == C_iFlowSearchListLayout) {
			publicinfosearchtype = getResources().getStringArray(
					R.array.publicinfo_searchtype);
		} else if (visablelayout == C_iArchiveContentLayout
				|| visablelayout == C_iArchiveSearchLayout) {
			publicinfosearchtype = getResources().getStringArray(
					R.array.archive_searchtype);
		}
		Spinner spinner = (Spinner) findViewById(R.id.sp_flow_searchType);
		ArrayAdapter<String> adpater = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, publicinfosearchtype);
		adpater.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adpater);
		// Android normally reports the initial selection as well, so publicinfoType is usually set
		// before the first search.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Adapter adapter = arg0.getAdapter();
				// Entries are matched by label text, not by position; a third or later entry
				// leaves publicinfoType unchanged.
				if (adapter.getItem(arg2).equals(
						publicinfosearchtype[rbTitle - 1])) {
					publicinfoType = 1;
				} else if (adapter.getItem(arg2).equals(
						publicinfosearchtype[1])) {
					publicinfoType = (visablelayout == C_iFlowListLayout || visablelayout == C_iFlowSearchListLayout) ? 3
							: 5;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	@Override
	public void defaultViewOnClickEvent(int id, View v,
			View.OnClickListener aListener) {
		// The base handling runs first, and then the id decides between searching and closing.
		super.defaultViewOnClickEvent(id, v, aListener);
		switch (id) {
		case R.id.tv_flow_search:// 搜索
			if (visablelayout == C_iFlowListLayout
					|| visablelayout == C_iFlowSearchListLayout) {
				searchFlowList();
			} else if (visablelayout == C_iArchiveContentLayout
					|| visablelayout == C_iArchiveSearchLayout) {
				searchArchiveList();
			}
			break;
		case R.id.btn_flowSearchType_return:
			finish();
			break;
		}
	}

	// 条件查询
	private void searchFlowList() {
		final String keyWord = ((EditText) (findViewById(R.id.edt_searchflow_title)))
				.getText().toString().trim();
		Log.i("tag", "keyWord=" + keyWord + "publicinfoType=" + publicinfoType
				+ "floderID=" + floderID + "flowState=" + flowState);
		// The request always starts at offset 0, and its page size comes from the preference
		// service.
		flowService
				.searchFlowList(
						getToken(),// token
						flowState,// flowState
						publicinfoType,// 搜索条件
						keyWord, 0,// 开始点
						getPreferceService().getRowCountOfPage(1000),// 每页行数
						new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>>(
								ctx, getBizURL(), getSessionHandler()) {

							@Override
							public void onSuccess(
									RentedexPageObject<RentedexFlowListItem> data) {
								// A null page leaves the screen open and sets no result.
								if (data != null) {
									Intent intent = new Intent();
									try {
										intent.putExtra(
												"dataByte",
												PropertyListUtils
														.propertyListToByte(data
																.saveToPropertyList()));
										intent.putExtra("keyword", keyWord);
										intent.putExtra("searchType",
												publicinfoType);
									} catch (OAInterfaceException e) {
										e.printStackTrace();
										// If serialization fails, the method returns without a
										// result and the screen stays open.
										return;
									}
									// Result code 100 tells the caller the bytes hold flow items;
									// the archive path uses 200.
									setResult(100, intent);
									finish();
								}
							}

						});
	}

	// 条件查询
	private void searchArchiveList() {
		// searchArchive takes the array itself, and element 0 is sent back to the caller as
		// "keyword".
		final String[] keyWord = { ((EditText) (findViewById(R.id.edt_searchflow_title)))
				.getText().toString().trim() };
		Log.i("tag", "keyWord=" + keyWord[0] + "publicinfoType="
				+ publicinfoType + "floderID=" + floderID);
		// Unlike the flow search, this call also passes floderID to scope the search.
		archiveService
				.searchArchive(
						getToken(),// token
						keyWord,// 关键字
						publicinfoType,// 搜索条件
						floderID,
						0,// 开始点
						getPreferceService().getRowCountOfPage(9000),// 每页行数
						new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexArchiveListItem>>(
								ctx, getBizURL(), getSessionHandler()) {

							@Override
							public void onSuccess(
									RentedexPageObject<RentedexArchiveListItem> data) {
								if (data != null) {
									Intent intent = new Intent();
									try {
										intent.putExtra(
												"dataByte",
												PropertyListUtils
														.propertyListToByte(data
																.saveToPropertyList()));
										intent.putExtra("keyword", keyWord[0]);
										intent.putExtra("searchType",
												publicinfoType);
									} catch (OAInterfaceException e) {
										e.printStackTrace();
										return;
									}
									// The caller tells the two result types apart by this code, so
									// it must stay distinct from 100.
									setResult(200, intent);
									finish();
								}
							}

						});
	}

	private void setInputMethodManager() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// HIDE_NOT_ALWAYS is the hide flag, and toggling flips the current keyboard state rather
		// than forcing it open.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);// 切换软键盘显示
	}

}
