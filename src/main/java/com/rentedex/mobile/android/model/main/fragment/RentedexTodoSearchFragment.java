/*
 * Lets the user search one pending-items column by title, sender, date range or module and shows
 * the results as a paged list. onCreateView parses the column from the host activity's intent,
 * then initWidgets finds the views and builds the type and module dialogs. The type dialog sets
 * searchMethod, which decides the visible input and how getSearchCondition and searchTodoList
 * build the request. search validates the input and calls searchTodoList, which invokes
 * PendingBiz.getMPendingList asynchronously and either replaces the list or appends a page when
 * onGetMore fires. currDataBtn remembers which date button was tapped so selectDate updates the
 * right one.
 */
package com.rentedex.mobile.android.model.main.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.pending.MPendingColumn;
import com.rentedex.apps.m1.common.vo.pending.MPendingListItem;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.common.pending.PendingBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.DateAndTimePicker;
import com.rentedex.mobile.android.model.common.utils.RefreshListViewUtils;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.common.view.RefreshListView;
import com.rentedex.mobile.android.model.main.adapter.TodoListAdapter;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 代办搜索
 */
public class RentedexTodoSearchFragment extends BaseFragment implements
		View.OnClickListener, DateAndTimePicker.IReturnDate, RefreshListView.OnRefreshListener {

	/*---------------------------------------------------------------------------*/
	/*---------------------------------------------------------------------------*/
	// 代办栏目
	public static final String C_sRentedexTodoSearchFragment_Column = "column";
	/*---------------------------------------------------------------------------*/
	/*---------------------------------------------------------------------------*/
	// 主视图
	private View mainView;
	// 基类Activity
	private ActionBarBaseActivity baseActivity;
	// 顶部Actionbar
	private ActionBarBaseActivity.M1ActionBar actionBar;
	// actionbar左侧返回按钮
	private ImageView bannerReturn;
	// 日期搜索布局
	private LinearLayout llSearchTime;
	// 标题搜索框
	private EditText etSearchTitle;
	// 起始搜索时间按钮
	private Button btnSearchStartTime;
	// 结束搜索时间按钮
	private Button btnSearchEndTime;
	// 开始搜索按钮
	private ImageButton imbtnSearch;
	// textview：搜索类型选择
	private TextView tvSearchType;
	// 搜索结果列表
	private RefreshListLayout listview;
	// 代办列表适配器
	private TodoListAdapter listAdapter;
	// 搜索类型选择对话框
	private AlertDialog dialog;
	// 搜索模块选择对话框
	private AlertDialog moduleDialog;
	// 搜索方式:=3为标题;=1为发起者;=2为日期;=4为模块
	private int searchMethod;
	// 搜索起止时间
	private String startTime;
	/**
	 * startTime and endTime mirror the two date buttons: initDateDialog sets both to today,
	 * selectDate updates one of them, and showDataDilog seeds the picker with the matching one.
	 */
	private String endTime;

	// 当前选定的日期控件
	private Button currDataBtn;
	// 代办栏目实体
	private MPendingColumn column;
	
	//是否第一次进入，非首次进入时刷新列表
	private boolean isFirst = true;
	/*---------------------------------------------------------------------------*/

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_todo_search, null);
		// The cast requires the host activity to be an ActionBarBaseActivity; any other host
		// throws ClassCastException here.
		baseActivity = (ActionBarBaseActivity) getActivity();
		actionBar = (baseActivity).getM1Bar();
		// The left area of the bar is cleared before the close icon is added; a tap on that icon
		// reaches onClick, which finishes the activity.
		actionBar.cleanLeftView();
		bannerReturn = actionBar
				.addLaftIconButton(R.drawable.ic_banner_close);
		bannerReturn.setOnClickListener(this);
		actionBar.setHeadTextViewContent(getString(R.string.coll_Search));
		Intent intent = baseActivity.getIntent();
		// column is set only when the extra exists and parses. If the extra is missing or parsing
		// fails, column stays null and searchTodoList sends no request.
		if (intent.hasExtra(C_sRentedexTodoSearchFragment_Column)) {
			String columnStr = intent
					.getStringExtra(C_sRentedexTodoSearchFragment_Column);
			try {
				column = JSONUtil.parseJSONString(columnStr,
						MPendingColumn.class);
			} catch (M1Exception e) {
				e.printStackTrace();
			}
		}
		initWidgets();
		return mainView;
	}

	/**
	 * 初始化控件
	 */
	private void initWidgets() {
		llSearchTime = (LinearLayout) mainView
				.findViewById(R.id.ll_todo_search_time);
		etSearchTitle = (EditText) mainView
				.findViewById(R.id.et_todo_search_title);
		// Focus starts in the text box because title search is the default mode.
		etSearchTitle.requestFocus();
		btnSearchStartTime = (Button) mainView
				.findViewById(R.id.btn_todo_search_starttime);
		btnSearchStartTime.setOnClickListener(this);
		btnSearchEndTime = (Button) mainView
				.findViewById(R.id.btn_todo_search_endtime);
		btnSearchEndTime.setOnClickListener(this);
		tvSearchType = (TextView) mainView
				.findViewById(R.id.tv_todo_search_type);
		tvSearchType.setOnClickListener(this);
		imbtnSearch = (ImageButton) mainView
				.findViewById(R.id.imbtn_todo_search_search);
		imbtnSearch.setOnClickListener(this);
		// The search button stays disabled until afterTextChanged sees some text.
		imbtnSearch.setEnabled(false);
		listview = (RefreshListLayout) mainView
				.findViewById(R.id.lv_todo_search);
		listview.setOnRefreshListener(this);
		// Pull-to-refresh is off, so onRefresh does nothing and the list only grows through
		// onGetMore.
		listview.setIsHasRefresh(false);
		listview.getListView().setDivider(null);
		// initTypeDialog also sets the default title mode, so it must run after the views it
		// touches have been found.
		initTypeDialog();
		initModuleDialog();
		// The keyboard's search action calls search(true) directly, so it works even while the
		// search button is disabled.
		etSearchTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search(true);
					handled = true;
				}
				return handled;
			}
		});
		etSearchTitle.addTextChangedListener(new TextWatcher() {
			/**
			 * 编辑框的内容发生改变之前的回调方法
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			/**
			 * 编辑框的内容正在发生改变时的回调方法 >>我们可以在这里实时得到用户输入的数据，以做出及时响应。
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			/**
			 * 编辑框的内容改变以后,用户没有继续输入时 >>的回调方法
			 */
			@Override
			public void afterTextChanged(Editable s) {
				// Any character, spaces included, enables the button here, while isCanSearch trims
				// before checking.
				if (s.length() > 0) {
					imbtnSearch.setEnabled(true);
				} else {
					imbtnSearch.setEnabled(false);
				}

			}

		});
		listAdapter = new TodoListAdapter(baseActivity);
		listview.setAdapter(listAdapter);
	}

	/*
	 * 重写onResume()方法，刷新列表
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The first onResume comes right after the view is built and is skipped. Later resumes
		// only redraw the adapter's current data without sending a new request.
		if(!isFirst){
			listAdapter.notifyDataSetChanged();
		}
		isFirst = false;
	}

	/**
	 * 获得搜索方式，定义标题、发起者、日期、模块的String数组
	 */
	private String[] getSearchType() {
		// 获得搜索方式，定义标题、发起者、日期、模块的String数组
		String[] searchType = {
				getString(R.string.coll_search_type_title),
				getString(R.string.coll_search_type_sender),
				getString(R.string.coll_search_type_creattime),
				getString(R.string.coll_search_type_module) };
		return searchType;
	}

	/**
	 * 初始化搜索类型dialog(标题、发起者、日期、模块)
	 */
	private void initTypeDialog() {
		// Index in this array maps to searchMethod as 0→3 (title), 1→1 (sender), 2→2 (date) and
		// 3→4 (module).
		final String[] flowSearchType = getSearchType();
		tvSearchType.setText(flowSearchType[0]);
		etSearchTitle.setVisibility(View.VISIBLE);
		llSearchTime.setVisibility(View.GONE);
		// Matches the preselected index 0 passed to setSingleChoiceItems below.
		searchMethod = 3;
		AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
		builder.setSingleChoiceItems(flowSearchType, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The old mode is kept so results from a different mode can be hidden once
						// the new mode is known.
						int tempMethod = searchMethod;
						// The enabled state comes from the text before the switch. Cases 0, 1 and
						// 3 then clear the text, which fires afterTextChanged and disables the
						// button again. Case 2 enables it explicitly.
						if (isCanSearch()) {
							imbtnSearch.setEnabled(true);
						} else {
							imbtnSearch.setEnabled(false);
						}
						switch (which) {
						case 0:// 标题搜索
							searchMethod = 3;
							llSearchTime.setVisibility(View.GONE);
							etSearchTitle.setVisibility(View.VISIBLE);
							etSearchTitle.requestFocus();
							etSearchTitle.setText("");
							break;
						case 1:// 发起者搜索
							searchMethod = 1;
							llSearchTime.setVisibility(View.GONE);
							etSearchTitle.setVisibility(View.VISIBLE);
							etSearchTitle.requestFocus();
							etSearchTitle.setText("");
							break;
						case 2:// 日期搜索
							searchMethod = 2;
							llSearchTime.setVisibility(View.VISIBLE);
							etSearchTitle.setVisibility(View.GONE);
							imbtnSearch.setEnabled(true);
							// Choosing date mode always resets both dates to today and opens the
							// picker for the start date.
							initDateDialog();
							break;
						case 3:// 模块
							searchMethod = 4;
							etSearchTitle.setText("");
							llSearchTime.setVisibility(View.GONE);
							etSearchTitle.setVisibility(View.VISIBLE);
							// In module mode the text box works as a trigger that reopens the
							// module dialog. The listener is never removed, so onClick checks that
							// searchMethod is 4 before reacting.
							etSearchTitle.setOnClickListener(RentedexTodoSearchFragment.this);
							showModuleDialog();
							break;
						}
						dialog.dismiss();
						tvSearchType.setText(flowSearchType[which]);
						// For example, switching from title (3) to date (2) hides the list, while
						// picking title again leaves it visible.
						if (tempMethod != searchMethod) {
							listview.setVisibility(View.GONE);
						}
					}
				});
		dialog = builder.create();
	}

	/**
	 * 判断搜索框内容是否为空
	 */
	private boolean isCanSearch() {
		boolean canSearch = false;
		if (etSearchTitle != null) {
			// Trimming makes a whitespace-only entry count as empty.
			String tx = etSearchTitle.getText().toString().trim();
			if (tx != null && !"".equals(tx))
				canSearch = true;
		}
		return canSearch;
	}

	/**
	 * //初始化搜索模块对话框
	 */
	private void initModuleDialog() {
		// The order and strings here must match the names searchTodoList compares against to pick
		// a module code.
		final String[] moduleArray = { getString(R.string.Menu_Collaboration),
				getString(R.string.Menu_EDoc),		getString(R.string.Menu_Meeting) };
		AlertDialog.Builder builderModule = new AlertDialog.Builder(baseActivity);
		builderModule.setSingleChoiceItems(moduleArray, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Setting the text first lets search read it as the condition. The text
						// box is visible in module mode, so search goes ahead.
						etSearchTitle.setText(moduleArray[which]);
						search(true);
						dialog.dismiss();
					}

				});
		moduleDialog = builderModule.create();
	}
	/**
	 * //显示搜索模块对话框
	 */
	private void showModuleDialog(){
		// The keyboard is hidden first so it does not cover the dialog. A second call while the
		// dialog is showing closes it.
		hideInput();
		if (moduleDialog.isShowing()) {
			moduleDialog.dismiss();
		} else {
			moduleDialog.show();
		}
	}

	/**
	 * 初始化日期选择dailog
	 */
	private void initDateDialog() {
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, hence the +1. There is no zero padding, so the fifth of
		// March ends with "-3-5".
		String date = cal.get(Calendar.YEAR) + "-"
				+ (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DATE);
		// 默认给搜索的日期为当天
		btnSearchEndTime.setText(date);
		btnSearchStartTime.setText(date);
		// 默认的时间值
		startTime = date;
		endTime = date;
		// 初始化第一个dialog，给定的默认时间(当前时间)
		currDataBtn = btnSearchStartTime;
		// The start button is highlighted because the picker opened next targets it; results come
		// back through selectDate since this fragment is passed as the listener.
		btnSearchStartTime.setBackgroundResource(R.drawable.login_input);
		btnSearchEndTime.setBackgroundResource(R.drawable.bg_set_label);
		int dailgoType = 2;
		DateAndTimePicker pv = new DateAndTimePicker();
		pv.invokePickerDialog(baseActivity, dailgoType, date, false, this);
	}

	/**
	 * 显示日期选择dialog
	 */
	private void showDataDilog() {
		String time = "";
		// The button references are compared by identity to decide which button to highlight and
		// which stored date seeds the picker.
		if (currDataBtn == btnSearchStartTime) {
			btnSearchStartTime.setBackgroundResource(R.drawable.login_input);
			btnSearchEndTime.setBackgroundResource(R.drawable.bg_set_label);
			time = startTime;
		} else {
			btnSearchStartTime.setBackgroundResource(R.drawable.bg_set_label);
			btnSearchEndTime.setBackgroundResource(R.drawable.login_input);
			time = endTime;
		}
		int dailgoType = 2;
		DateAndTimePicker pv = new DateAndTimePicker();
		pv.invokePickerDialog(baseActivity, dailgoType, time, false, this);
	}

	/**
	 * 获取搜索条件
	 */
	private String getSearchCondition() {
		// If searchMethod is not one of 1 to 4, the condition stays null.
		String condition = null;
		switch (searchMethod) {
		case 1:
		case 3:
		case 4:
			// Modes 1, 3 and 4 send the untrimmed box text. Mode 2 joins the two button texts,
			// such as "start#end".
			condition = etSearchTitle.getText().toString();
			break;
		case 2:
			condition = btnSearchStartTime.getText().toString() + "#"
					+ btnSearchEndTime.getText().toString();
			break;
		}
		return condition;
	}

	/**
	 * 验证时间条件是否符合规则
	 */
	private boolean selectDataIsViluble() {
		boolean valid = false;
		String data1 = btnSearchStartTime.getText().toString();
		String data2 = btnSearchEndTime.getText().toString();
		// A result of -2 means a date did not parse and 1 means the start is after the end. Any
		// other result, including equal dates, is accepted.
		int compareResult = TransitionDate.compare_date(
				"yyyy-MM-dd", data1, data2);
		if (compareResult == -2) {
			// 日期格式不正确
			this.sendNotifacationBroad("时间格式不正确");
		} else if (compareResult == 1) {
			// 起始时间在结束时间之后
			this.sendNotifacationBroad(getResources().getString(
					R.string.coll_search_error_time));
		} else {
			// 相同或正常
			valid = true;
		}
		return valid;
	}

	/**
	 * 执行搜索
	 * @param isNeedReset  是否需要重新刷新
	 */
	private void search(boolean isNeedReset) {
		// The list is shown before validation, so it becomes visible even when the date check
		// fails.
		listview.setVisibility(View.VISIBLE);
		// In date mode the text box is GONE, so a failed date check falls through both branches
		// and nothing is sent. Title, sender and module searches take the second branch.
		if (searchMethod == 2 && selectDataIsViluble()) {
			searchTodoList(isNeedReset);
		} else if (etSearchTitle.getVisibility() == View.VISIBLE) {
			hideInput();
			searchTodoList(isNeedReset);
		}
	}

	/**
	 * 代办搜索
	 */
	private void searchTodoList(final boolean isNeedReset) {
		if (column != null) {
			Map<String, Object> paramMap = new HashMap<String, Object>();
			// A reset asks for index 0. Loading more continues from listview.getStartIndex(), with
			// a page size of 20.
			if (isNeedReset)
				paramMap.put("index", 0);
			else
				paramMap.put("index", listview.getStartIndex());
			paramMap.put("size", 20);
			paramMap.put("condition", column.getColumuCondition());
			paramMap.put("name", column.getColumuTitle());

			String searchType = "";
			String searchCondition = getSearchCondition();
			switch (searchMethod) {
			case 3:
				searchType = "subject"; // 标题
				paramMap.put("searchcondition", searchCondition);
				break;
			case 1:
				searchType = "sender"; // 发起者
				paramMap.put("searchcondition", searchCondition);
				break;
			case 2:
				searchType = "createDate"; // 日期
				paramMap.put("searchcondition", searchCondition);
				break;
			case 4:
				searchType = "applicationEnum"; // 模块
				// The shown module name is mapped back to a numeric code. Typed text that matches
				// none of the three names leaves searchcondition out of the map.
				if(searchCondition.equals(getString(R.string.Menu_Collaboration))){
					paramMap.put("searchcondition", 1);//协同
				}else if(searchCondition.equals(getString(R.string.Menu_EDoc))){
					paramMap.put("searchcondition", 4);//公文
				}else if(searchCondition.equals(getString(R.string.Menu_Meeting))){
					paramMap.put("searchcondition", 6);//会议
				}
				break;
			}
			paramMap.put("searchtype", searchType);

			Object[] params = { paramMap, baseActivity };
			// getMPendingList is resolved through MultiVersionController and receives the
			// parameter map followed by the activity.
			MethodInvokeInfo methodInfo = MultiVersionController
					.getMethodInvokeInfo(PendingBiz.class, "getMPendingList",
							null);
			baseActivity.execute_asy(methodInfo, params,
					new BizExecuteListener<MPageData<MPendingListItem>>(
							baseActivity) {
						@Override
						public void sucess(MPageData<MPendingListItem> result) {
							// A reset restarts the list view before filling it; otherwise the new
							// page is appended to what is already shown.
							if (isNeedReset) {
								listview.reStartListView();
								RefreshListViewUtils.refreshListView(result,
										listview, listAdapter);
							} else {
								RefreshListViewUtils.getMoreListView(result,
										listview, listAdapter);
							}
						}
					});
		}
	}

	/**
	 * 隐藏软件盘
	 */
	private void hideInput() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(
						Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden using the text box's window token, so the box must be attached
		// when this runs.
		etSearchTitle.requestFocus();
		imm.hideSoftInputFromWindow(etSearchTitle.getWindowToken(), 0);
	}

	@Override
	public void onClick(View view) {
		// Clicks are routed by comparing the clicked view with the stored widget references.
		if (view == tvSearchType) {// 点选搜索类型
			if (dialog.isShowing()) {
				dialog.dismiss();
			} else {
				dialog.show();
			}
		} else if (view == btnSearchStartTime) {// 点选起始时间
			currDataBtn = btnSearchStartTime;
			showDataDilog();
		} else if (view == btnSearchEndTime) {// 点选结束时间
			currDataBtn = btnSearchEndTime;
			showDataDilog();
		} else if (view == etSearchTitle) {//搜索模块
			if(searchMethod==4){
				showModuleDialog();
			}
		} else if (view == imbtnSearch) {// 开始搜索
			search(true);
		} else if (view == bannerReturn) {
			baseActivity.finish();
		}
	}

	/**
	 * 选择日期
	 */
	@Override
	public void selectDate(String date) {
		// getSearchCondition reads the button texts, so the text and the stored time are updated
		// together to stay in step.
		currDataBtn.setText(date);
		if (currDataBtn == btnSearchStartTime)
			startTime = date;
		else
			endTime = date;
	}

	/**
	 * Left empty because refresh is disabled in initWidgets.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onGetMore() {
		// The next page uses the current mode and the current text, so editing the box between
		// pages changes the query for later pages.
		searchTodoList(false);
	}

	/**
	 * 销毁时恢复isFirst初始
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resetting the flag means that, if this instance is reused, the onResume right after its
		// view is rebuilt is skipped again.
		isFirst = true;
	}
}
