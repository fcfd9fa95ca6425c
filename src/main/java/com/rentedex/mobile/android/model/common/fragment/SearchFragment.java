/*
 * Base search fragment. onCreateView wires the title box, the two date buttons and the search
 * button, then calls the subclass's setListViewAdapter, which should call initSearch, before
 * initDialog builds the method choices from flowState and modleType. A search builds a condition,
 * either the trimmed title text or "start#end" dates, then shows and restarts the result list. The
 * method and condition are then passed to searchContent. The fragment is its own click listener
 * and date-picker callback, and currDataBtn records which date button the picker fills.
 */
package com.rentedex.mobile.android.model.common.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.DateAndTimePicker;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;

import java.util.Calendar;

/**
 * 搜索界面：按标题、发起人或时间段搜索，结果显示在RefreshListLayout中。
 * 子类在setListViewAdapter中设置列表，在searchContent中请求数据。
 */
public abstract class SearchFragment extends BaseFragment implements View.OnClickListener,
		DateAndTimePicker.IReturnDate {

	public static final String C_sFlowSearch_FlowState = "flowstate";

	/** 按发起人搜索 */
	public static final int C_iSearchMethod_Sender = 1;
	/** 按时间段搜索，条件为"开始#结束" */
	public static final int C_iSearchMethod_Time = 2;
	/** 按标题搜索 */
	public static final int C_iSearchMethod_Title = 3;

	/** 只能按标题搜索（公告、新闻等） */
	public static final int C_iSearchState_TitleOnly = 11;

	/** 当前模块类型（3为表单关联，只按标题和时间搜索） */
	protected int modleType = 1;
	/** 请求进行中，不再发起新的搜索 */
	protected boolean isLoading = false;

	private View v;
	private TextView tvSearchType;
	private EditText etSearchTitle;
	private LinearLayout llSearchTime;
	private Button btnSearchStartTime;
	private Button btnSearchEndTime;
	/**
	 * Date button that the next selectDate result is written to; it is set before each picker is
	 * shown.
	 */
	private Button currDataBtn;
	private ImageButton imbtnSearch;
	private RefreshListLayout listview;
	private ImageView imgBack;
	/**
	 * Stays null when only one search method exists, so tapping the type label then does nothing.
	 */
	private AlertDialog mPopup;
	private int searchMethod = C_iSearchMethod_Title;
	/**
	 * Set by initSearch; the values 1, 2 and C_iSearchState_TitleOnly narrow the method list in
	 * getSearchtype.
	 */
	private int flowState;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_search, null);
		tvSearchType = (TextView) v.findViewById(R.id.tv_flow_search_type);
		llSearchTime = (LinearLayout) v.findViewById(R.id.ll_flow_search_time);
		etSearchTitle = (EditText) v.findViewById(R.id.et_flow_search_title);
		btnSearchStartTime = (Button) v.findViewById(R.id.btn_flow_search_starttime);
		btnSearchEndTime = (Button) v.findViewById(R.id.btn_flow_search_endtime);
		imbtnSearch = (ImageButton) v.findViewById(R.id.imbtn_flow_search_search);
		listview = (RefreshListLayout) v.findViewById(R.id.lv_search);
		// Disabled until the title box holds non-blank text; the text watcher below keeps it in
		// step.
		imbtnSearch.setEnabled(false);
		btnSearchStartTime.setOnClickListener(this);
		btnSearchEndTime.setOnClickListener(this);
		imbtnSearch.setOnClickListener(this);
		tvSearchType.setOnClickListener(this);
		etSearchTitle.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing only spaces keeps the button disabled, because isCanSearch trims the text
				// first.
				imbtnSearch.setEnabled(isCanSearch());
			}
		});
		etSearchTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
				// Returning true consumes the keyboard's search key; any other action falls
				// through to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH && isCanSearch()) {
					search();
					return true;
				}
				return false;
			}
		});
		// Order matters: setListViewAdapter is expected to call initSearch, which sets flowState
		// before initDialog reads it through getSearchtype.
		setListViewAdapter();
		initDialog();
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The keyboard is raised only for title search, which initDialog makes the starting mode.
		if (etSearchTitle != null && etSearchTitle.getVisibility() == View.VISIBLE) {
			etSearchTitle.requestFocus();
			InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(etSearchTitle, 0);
		}
	}

	/**
	 * 设置标题和可用的搜索方式（status为流程状态或C_iSearchState_TitleOnly），须在setListViewAdapter中调用
	 */
	protected void initSearch(String title, int status) {
		// If this never runs before initDialog, flowState stays 0 and the default three-method
		// list (title, sender, send time) is offered.
		flowState = status;
		// The back icon added here is the imgBack that onClick compares against to finish the
		// activity.
		ActionBarBaseActivity.M1ActionBar actionBar = ((ActionBarBaseActivity) getActivity()).getM1Bar();
		actionBar.setHeadTextViewContent(title);
		actionBar.showNavigation(false);
		actionBar.cleanAllView();
		imgBack = actionBar.addLaftIconButton(R.drawable.ic_banner_close);
		imgBack.setOnClickListener(this);
	}

	/**
	 * 可用的搜索方式：待发按标题和创建时间，已发按标题和发起时间，待办已办另可按发起人
	 */
	private String[] getSearchtype() {
		String title = getString(R.string.coll_search_type_title);
		String sender = getString(R.string.coll_search_type_sender);
		String sendTime = getString(R.string.coll_search_type_sendtime);
		String createTime = getString(R.string.coll_search_type_creattime);
		// The module check comes first, so modleType 3 with flowState 1 still gives title and send
		// time.
		if (modleType == 3) {
			return new String[] { title, sendTime };
		}
		switch (flowState) {
		case 1:
			return new String[] { title, createTime };
		case 2:
			return new String[] { title, sendTime };
		case C_iSearchState_TitleOnly:
			return new String[] { title };
		default:
			return new String[] { title, sender, sendTime };
		}
	}

	private void initDialog() {
		final String[] types = getSearchtype();
		final String sender = getString(R.string.coll_search_type_sender);
		final String title = getString(R.string.coll_search_type_title);
		tvSearchType.setText(types[0]);
		etSearchTitle.setVisibility(View.VISIBLE);
		llSearchTime.setVisibility(View.GONE);
		searchMethod = C_iSearchMethod_Title;
		// With a single method there is nothing to choose, so the label is disabled and mPopup
		// stays null.
		if (types.length == 1) {
			tvSearchType.setEnabled(false);
			return;
		}
		mPopup = new AlertDialog.Builder(getActivity()).setSingleChoiceItems(types, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int oldMethod = searchMethod;
						// Methods are told apart by their labels, so any label other than title or
						// sender (send time or create time) selects time search.
						if (types[which].equals(title) || types[which].equals(sender)) {
							searchMethod = types[which].equals(title) ? C_iSearchMethod_Title : C_iSearchMethod_Sender;
							llSearchTime.setVisibility(View.GONE);
							etSearchTitle.setVisibility(View.VISIBLE);
							etSearchTitle.requestFocus();
							imbtnSearch.setEnabled(isCanSearch());
						} else {
							searchMethod = C_iSearchMethod_Time;
							llSearchTime.setVisibility(View.VISIBLE);
							etSearchTitle.setVisibility(View.GONE);
							imbtnSearch.setEnabled(true);
							// Each time time search is chosen, both dates reset to today and the
							// start-date picker opens at once.
							initData();
						}
						tvSearchType.setText(types[which]);
						// 换了搜索方式，之前的结果不再显示
						if (oldMethod != searchMethod) {
							listview.setVisibility(View.GONE);
						}
						dialog.dismiss();
					}
				}).create();
	}

	/**
	 * True only for non-blank title text; time search bypasses this check by enabling the button
	 * directly.
	 */
	private boolean isCanSearch() {
		return etSearchTitle != null && !"".equals(etSearchTitle.getText().toString().trim());
	}

	@Override
	public void onClick(View view) {
		// imgBack is matched by reference before the ID switch because it is created in code by
		// the action bar.
		if (view == imgBack) {
			getActivity().finish();
			return;
		}
		switch (view.getId()) {
		case R.id.tv_flow_search_type:
			if (mPopup != null) {
				mPopup.show();
			}
			break;
		case R.id.btn_flow_search_starttime:
			currDataBtn = btnSearchStartTime;
			showDataDilog();
			break;
		case R.id.btn_flow_search_endtime:
			currDataBtn = btnSearchEndTime;
			showDataDilog();
			break;
		case R.id.imbtn_flow_search_search:
			search();
			break;
		default:
			break;
		}
	}

	@Override
	public void selectDate(String date) {
		// A null date leaves the button text as it was.
		if (date != null && currDataBtn != null) {
			currDataBtn.setText(date);
		}
	}

	/**
	 * 按时间搜索时，起止时间默认为今天，并先选开始时间
	 */
	private void initData() {
		// Both buttons get the same yyyy-MM-dd string, so searching straight away covers a single
		// day.
		Calendar cal = Calendar.getInstance();
		String date = TransitionDate.DateToStr(cal.getTime(), "yyyy-MM-dd");
		btnSearchStartTime.setText(date);
		btnSearchEndTime.setText(date);
		currDataBtn = btnSearchStartTime;
		showDataDilog();
	}

	private void showDataDilog() {
		// The picker starts from the button's current text and reports back to this fragment's
		// selectDate.
		new DateAndTimePicker().invokePickerDialog(baseActivity, DateAndTimePicker.C_iShowDateDialog,
				currDataBtn.getText().toString(), false, this);
	}

	private void search() {
		// Nothing in this class sets isLoading; while it is true, every search request is dropped,
		// including the one from resultRefesh.
		if (isLoading) {
			return;
		}
		if (searchMethod == C_iSearchMethod_Time && !selectDataIsViluble()) {
			return;
		}
		String condition;
		if (searchMethod == C_iSearchMethod_Time) {
			// Two yyyy-MM-dd strings joined by "#", start first, which is the format searchContent
			// documents for method 2.
			condition = btnSearchStartTime.getText().toString() + "#" + btnSearchEndTime.getText().toString();
		} else {
			condition = etSearchTitle.getText().toString().trim();
			// The keyboard is hidden only for text searches, since the title box is gone in time
			// mode.
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(etSearchTitle.getWindowToken(), 0);
		}
		listview.setVisibility(View.VISIBLE);
		listview.reStartListView();
		searchContent(searchMethod, condition);
	}

	@Override
	public void resultRefesh(int requestCode) {
		super.resultRefesh(requestCode);
		// A refresh repeats the search with the current inputs and method, rebuilding the
		// condition each time.
		search();
	}

	/**
	 * 开始时间不能晚于结束时间
	 */
	private boolean selectDataIsViluble() {
		// A result of -2 is reported as a format error and 1 as start after end; every other
		// value, such as equal days, lets the search go ahead.
		int r = TransitionDate.compare_date("yyyy-MM-dd", btnSearchStartTime.getText().toString(),
				btnSearchEndTime.getText().toString());
		if (r == -2) {
			sendNotifacationBroad(getString(R.string.common_TimeFormat_error));
			return false;
		} else if (r == 1) {
			sendNotifacationBroad(getString(R.string.coll_search_error_time));
			return false;
		}
		return true;
	}

	/**
	 * 搜索结果列表
	 */
	public RefreshListLayout getRefreListView() {
		return listview;
	}

	/**
	 * 搜索结果总数，默认不处理
	 */
	public void searchResultCount(int count) {
	}

	/**
	 * 开始搜索
	 *
	 * @param searchMethod 1按发起人，2按时间段（条件为"开始#结束"），3按标题
	 */
	public abstract void searchContent(int searchMethod, String condition);

	/**
	 * 设置结果列表的适配器（并调用initSearch）
	 */
	public abstract void setListViewAdapter();
}
