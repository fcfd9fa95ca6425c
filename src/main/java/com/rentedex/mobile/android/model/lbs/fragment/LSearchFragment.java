/*
 * Provides an abstract search screen: subclasses supply the list adapter, run the query and handle
 * the map action. onCreateView inflates the layout, wires the listeners and builds a search-type
 * chooser whose entries depend on flowState and modleType. Keyword modes read the text field,
 * while the time mode uses start and end buttons filled from a date picker through selectDate.
 * search() checks the time range when needed, builds a condition string and passes it with the
 * numeric search method to searchContent. flowState must be set through setState or initSearch
 * before the view is created, since the chooser and the starting mode are fixed then.
 */
package com.rentedex.mobile.android.model.lbs.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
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
import com.rentedex.mobile.android.model.lbs.view.LBSRefreshListLayout;

import java.util.Calendar;

/**
 * 搜索界面
 */
public abstract class LSearchFragment extends BaseFragment implements
		View.OnClickListener, DateAndTimePicker.IReturnDate {
	/**
	 * 通过公文状态来区分 空间页面
	 */
	// 对应 查询 状态：flowstate 值
	public static final int C_sSpaceTypeTitle = 11;
	/**
	 * State that allows only time search: the chooser gets the send-time label alone, the text
	 * field and et_search are hidden, the keyboard is not shown and dates carry hours and minutes.
	 */
	public static final int C_sSpaceTypeTime = 12;
	public static String C_sFlowSearch_FlowState = "flowstate";

	/**
	 * 搜索类型
	 */
	private String searchTypeTitle, searchTypeSender, searchTypeSendTime,
			searchTypeCreateTime;

	// 主视图
	private View v;
	// 上一个选择的数据按钮
	private Button currDataBtn;
	// 搜索类型
	private int searchMethod;

	/**
	 * 搜索类型 选择
	 */
	private TextView tvSearchType;

	/**
	 * 搜索关键字
	 */
	private EditText etSearchTitle;

	/**
	 * 搜索 按时间搜搜起始时间 #
	 */
	private Button btnSearchStartTime;
	private Button btnSearchEndTime;

	/**
	 * 存储 搜索条件
	 */
	private String condition;

	// 按时间搜搜 布局
	private LinearLayout llSearchTime;
	// 搜 索 按 钮
	private ImageButton imbtnSearch;
	// 列表视图
	private LBSRefreshListLayout listview;
	// 搜索条件 存储
	private String startTime, endTime;

	/**
	 * Chooser dialog built in initDialog; it stays null when only one non-time type is offered,
	 * which is why onClick checks it before showing.
	 */
	private AlertDialog mPopup;
	private ImageView imgBack;

	/**
	 * 当前模型类型
	 */
	protected int modleType = 1;

	/**
	 * 流程状态，决定可用的搜索方式
	 */
	private int flowState;
	/**
	 * Hidden when the view is created and shown after a click on the search button.
	 */
	private ImageView iv_map_search;

	/**
	 * 删除 布局
	 */
	protected View view_cancel;
	/**
	 * 空视图
	 */
	protected View view_empty;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_searchlbs, null);

		tvSearchType = (TextView) v.findViewById(R.id.tv_flow_search_type);
		llSearchTime = (LinearLayout) v
				.findViewById(R.id.ll_flow_search_time);

		etSearchTitle = (EditText) v.findViewById(R.id.et_flow_search_title);
		btnSearchStartTime = (Button) v
				.findViewById(R.id.btn_flow_search_starttime);
		btnSearchEndTime = (Button) v
				.findViewById(R.id.btn_flow_search_endtime);
		imbtnSearch = (ImageButton) v
				.findViewById(R.id.imbtn_flow_search_search);
		// Starts disabled; it is enabled by non-blank text in the field or by switching to a time
		// mode.
		imbtnSearch.setEnabled(false);
		listview = (LBSRefreshListLayout) v
				.findViewById(R.id.lv_search);
		iv_map_search = (ImageView) v.findViewById(R.id.iv_map_search);
		iv_map_search.setOnClickListener(this);
		// iv_map_search must already be assigned here, because hideMapButton dereferences it.
		hideMapButton();
		// 删除 相关
		view_cancel = findViewByID(R.id.view_delete_cancel);
		// 空界面
		view_empty = findViewByID(R.id.lbs_view_delete_empty);
		btnSearchStartTime.setOnClickListener(this);
		btnSearchEndTime.setOnClickListener(this);
		imbtnSearch.setOnClickListener(this);
		tvSearchType.setOnClickListener(this);
		// 文本监听，键盘中 操作
		etSearchTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean ret = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					ret = true;
				}
				return ret;
			}
		});
		etSearchTitle.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isCanSearch()) {
					imbtnSearch.setEnabled(true);
				} else {
					imbtnSearch.setEnabled(false);
				}
			}
		});
		// Runs the search only when the trimmed text is non-blank and the IME action is search;
		// returning false leaves other keys to the default handling.
		etSearchTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean ret = false;
				if (isCanSearch()) {
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						search();
						ret = true;
					}
				}
				return ret;
			}
		});
		// Both calls run after every view field is assigned; initDialog reads flowState, so its
		// value must already be set at this point.
		setListViewAdapter();
		initDialog();
		return v;
	}

	/**
	 * Valid only after onCreateView has inflated v; before that v is null.
	 */
	public View findViewByID(int resId) {
		return v.findViewById(resId);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (etSearchTitle != null) {
			etSearchTitle.requestFocus();
			// In the time state the text field is hidden, so the keyboard is not opened.
			if (flowState != C_sSpaceTypeTime) {
				InputMethodManager imm = (InputMethodManager) baseActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(etSearchTitle, 0);
			}
		}
	}

	protected void initSearch(String title, int status) {
		// Requires the host activity to be an ActionBarBaseActivity, otherwise the cast throws. It
		// sets the close button on the left of the bar; clicks on it reach onClick, where they are
		// matched by reference.
		ActionBarBaseActivity parentActivity = (ActionBarBaseActivity) getActivity();
		ActionBarBaseActivity.M1ActionBar actionBar = parentActivity.getM1Bar();
		String actionBarTitle = title;
		// The chooser reads this value only inside onCreateView, so this call must come before
		// view creation to affect the offered search types.
		flowState = status;
		actionBar.setHeadTextViewContent(actionBarTitle);
		actionBar.showNavigation(false);
		actionBar.cleanAllView();
		imgBack = actionBar.addLaftIconButton(R.drawable.ic_banner_close);
		imgBack.setOnClickListener(this);
	}

	protected void setState(int status) {
		flowState = status;
	}

	/**
	 * 确定查询方式
	 * 
	 * @return
	 */
	private String[] getSearchtype() {
		// Labels are reloaded on each call because the dialog listener compares against these
		// fields by text.
		searchTypeTitle = getResources().getString(
				R.string.coll_search_type_title);
		searchTypeSender = getResources().getString(
				R.string.coll_search_type_sender);
		searchTypeSendTime = getResources().getString(
				R.string.coll_search_type_sendtime);
		searchTypeCreateTime = getResources().getString(
				R.string.coll_search_type_creattime);
		String[] flowSearchType = null;
		// For example, flowState 2 gives title and send time; an unset flowState of 0 falls to
		// default and gives title, sender and send time.
		switch (flowState) {
		case 1:
			flowSearchType = new String[] { searchTypeTitle,
					searchTypeCreateTime };
			break;
		case 2:
			flowSearchType = new String[] { searchTypeTitle, searchTypeSendTime };
			break;
		case 3:
		case 4:
			flowSearchType = new String[] { searchTypeTitle, searchTypeSender,
					searchTypeSendTime };
			break;
		case C_sSpaceTypeTitle:
			flowSearchType = new String[] { searchTypeTitle };
			break;
		case C_sSpaceTypeTime:
			flowSearchType = new String[] { searchTypeSendTime };
			break;
		default:
			flowSearchType = new String[] { searchTypeTitle, searchTypeSender,
					searchTypeSendTime };
			break;
		}

		if (modleType == 3) {
			flowSearchType = new String[] { searchTypeTitle, searchTypeSendTime };
		}
		return flowSearchType;
	}

	private void initDialog() {
		final String[] flowSearchType = getSearchtype();
		tvSearchType.setText(flowSearchType[0]);
		etSearchTitle.setVisibility(View.VISIBLE);
		llSearchTime.setVisibility(View.GONE);
		// 3 is title search, the default mode before any choice is made.
		searchMethod = 3;
		// A single non-time type leaves nothing to choose, so the label is disabled and centred
		// and no dialog is created.
		if (flowSearchType.length == 1 && (flowState != C_sSpaceTypeTime)) {
			tvSearchType.setEnabled(false);
			tvSearchType.setBackgroundResource(R.drawable.transport);
			tvSearchType
					.setGravity(Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL);
		} else {
			// The time state offers one item but needs the date mode, so it switches to the time
			// buttons and opens the start-date picker at once through initData.
			if (flowState == C_sSpaceTypeTime) {
				tvSearchType.setText(getString(R.string.lbs_signindate));
				tvSearchType.setEnabled(false);
				tvSearchType.setBackgroundResource(R.drawable.transport);
				searchMethod = 2;
				llSearchTime.setVisibility(View.VISIBLE);
				etSearchTitle.setVisibility(View.GONE);
				imbtnSearch.setEnabled(true);
				findViewByID(R.id.et_search).setVisibility(View.GONE);
				initData();
			}
			AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The previous mode is kept so that the old result list can be hidden when the
					// user changes to a different mode.
					int tempSearchMethod = searchMethod;
					if (isCanSearch()) {
						imbtnSearch.setEnabled(true);
					} else {
						imbtnSearch.setEnabled(false);
					}
					// Items are matched by label text, so two search types with identical strings
					// would both take the first matching branch.
					if (flowSearchType[which].equals(searchTypeTitle)) {
						llSearchTime.setVisibility(View.GONE);
						etSearchTitle.setVisibility(View.VISIBLE);
						searchMethod = 3;
						etSearchTitle.requestFocus();
					} else if (flowSearchType[which].equals(searchTypeSender)) {
						llSearchTime.setVisibility(View.GONE);
						etSearchTitle.setVisibility(View.VISIBLE);
						searchMethod = 1;
						etSearchTitle.requestFocus();
					} else if (flowSearchType[which].equals(searchTypeSendTime)
							|| flowSearchType[which]
									.equals(searchTypeCreateTime)) {
						searchMethod = 2;
						llSearchTime.setVisibility(View.VISIBLE);
						etSearchTitle.setVisibility(View.GONE);
						imbtnSearch.setEnabled(true);
						initData();
					}
					tvSearchType.setText(flowSearchType[which]);
					if (tempSearchMethod != searchMethod) {
						listview.setVisibility(View.GONE);
					}
					dialog.dismiss();
				}
			};
			// Item 0 is pre-checked, which matches the label set from flowSearchType[0] above.
			mPopup = dialog.setSingleChoiceItems(flowSearchType, 0, listener)
					.create();
		}
	}

	private boolean isCanSearch() {

		boolean ret = false;
		if (etSearchTitle != null) {
			// Whitespace-only input counts as empty, so it keeps the search button disabled.
			String tx = etSearchTitle.getText().toString().trim();
			if (tx != null && !"".equals(tx)) {
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_flow_search_type:
			if (mPopup != null) {
				mPopup.show();
			}
			// Returns early so the back-button check below is skipped for the type label.
			return;
		case R.id.btn_flow_search_starttime:
			currDataBtn = btnSearchStartTime;
			showDataDilog();
			break;
		case R.id.btn_flow_search_endtime: // 结束时间
			currDataBtn = btnSearchEndTime;
			showDataDilog();
			break;
		case R.id.imbtn_flow_search_search:
			iv_map_search.setVisibility(View.VISIBLE);
			search();
			break;
		case R.id.iv_map_search:
			toMapView();
			break;
		}
		// imgBack is created by the action bar without a known id, so it is recognised by
		// reference rather than in the switch.
		if (v == imgBack) {
			backEvent();
		}
	}

	public abstract void toMapView();

	public void backEvent() {
		if (isLBSDelete) {
			// Result code 1012 is reported to the caller only when the delete flag has been set
			// through setLBSDelete.
			getActivity().setResult(1012);
		}
		getActivity().finish();
	}

	public View getView_cancel() {
		return view_cancel;
	}

	public View getView_empty() {
		return view_empty;
	}

	/**
	 * 标志 是否 为 签到删除标志
	 */
	private boolean isLBSDelete;

	public void setLBSDelete(boolean is) {
		this.isLBSDelete = is;
	}

	@Override
	public void selectDate(String data) {
		if (data != null) {
			// The button shows date and time on two lines, while the stored start or end keeps the
			// single-line form; currDataBtn must have been set by initData or onClick first.
			currDataBtn.setText(data.replace(" ", "\n"));
			if (currDataBtn == btnSearchStartTime) {
				startTime = data;
			} else {
				endTime = data;
			}
		}
	}

	private void initData() {
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, hence the +1; the parts are not zero-padded.
		String date = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1)
				+ "-" + cal.get(Calendar.DAY_OF_MONTH);
		if (flowState == C_sSpaceTypeTime) {
			date = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1)
					+ "-" + cal.get(Calendar.DAY_OF_MONTH) + " "
					+ cal.get(Calendar.HOUR_OF_DAY) + ":"
					+ cal.get(Calendar.MINUTE);

			String date_1 = cal.get(Calendar.YEAR) + "-"
					+ (cal.get(Calendar.MONTH) + 1) + "-"
					+ cal.get(Calendar.DAY_OF_MONTH);

			// The button text pads minutes to two digits while date does not, so at 9:05 date ends
			// in "9:5" and the buttons show "9:05".
			String time_1 = cal.get(Calendar.HOUR_OF_DAY) + ":"
					+ String.format("%02d", cal.get(Calendar.MINUTE));

			btnSearchEndTime.setText(date_1 + "\n" + time_1);
			btnSearchStartTime.setText(date_1 + "\n" + time_1);
		}

		// Both ends start at the current moment, and the start button is made current and
		// highlighted before the picker opens for it.
		startTime = date;
		endTime = date;
		currDataBtn = btnSearchStartTime;
		btnSearchStartTime.setBackgroundResource(R.drawable.login_input);
		btnSearchEndTime
				.setBackgroundResource(R.drawable.actionsheet_single_normal);
		int dailgoType = 2;
		if (flowState == C_sSpaceTypeTime) {
			dailgoType = 3;
		}
		DateAndTimePicker m = new DateAndTimePicker();
		m.invokePickerDialog(baseActivity, dailgoType, date, false, this);
	}

	/**
	 * 选择起始时间到结束时间
	 */
	private void showDataDilog() {
		String time = null;
		// Highlights the button being edited and opens the picker at that field's stored value
		// instead of at the current time.
		if (currDataBtn == btnSearchStartTime) {
			btnSearchStartTime.setBackgroundResource(R.drawable.login_input);
			btnSearchEndTime
					.setBackgroundResource(R.drawable.actionsheet_single_normal);
			time = startTime;
		} else {
			btnSearchStartTime
					.setBackgroundResource(R.drawable.actionsheet_single_normal);
			btnSearchEndTime.setBackgroundResource(R.drawable.login_input);
			time = endTime;
		}
		int dailgoType = 2;
		if (flowState == C_sSpaceTypeTime) {
			dailgoType = 3;
		}
		DateAndTimePicker m = new DateAndTimePicker();
		m.invokePickerDialog(baseActivity, dailgoType, time, false, this);
	}

	/**
	 * 点击搜索事件
	 */
	private void search() {
		// 验证时间段
		if (searchMethod == 2 && !selectDataIsViluble()) {
			// Only the date mode is checked; an inverted or unreadable range stops the search
			// after selectDataIsViluble has shown its message.
			return;
		}

		condition = getSearchCondition();

		// Switching the search type hides the list, so it is shown again here before the new
		// results load.
		listview.setVisibility(View.VISIBLE);//如果切换标种，需要主页面重新设置为显示
		searchContent(searchMethod, condition);
		// 隐藏键盘
		if (etSearchTitle.getVisibility() == View.VISIBLE) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			etSearchTitle.requestFocus();
			imm.hideSoftInputFromWindow(etSearchTitle.getWindowToken(), 0);
		}
	}

	@Override
	public void resultRefesh(int requestCode) {
		super.resultRefesh(requestCode);
		// Reruns the query with the current mode and inputs, so the list reflects the change
		// reported by requestCode.
		search();
	}

	private String getSearchCondition() {
		String c = null;
		switch (searchMethod) {
		case 1: // 按发起人搜索
		case 3: // 按标题搜索
			c = etSearchTitle.getText().toString();
			break;
		case 2: // 按发起时间搜索
			// Reads the visible button texts, not startTime and endTime, turning line breaks back
			// into spaces and joining both ends with "#".
			c = btnSearchStartTime.getText().toString().replace("\n", " ")
					+ "#" + btnSearchEndTime.getText().toString().replace("\n", " ");
			break;
		default:
			break;
		}
		return c;
	}

	/**
	 * 开始时间要小于结束时间
	 * 
	 * @return
	 */
	private boolean selectDataIsViluble() {
		boolean ret = false;
		String data1 = btnSearchStartTime.getText().toString();
		String data2 = btnSearchEndTime.getText().toString();
		// Compares the button texts with pattern "yyyy-MM-dd", or "yyyy-MM-dd HH:mm" in the time-only
		// state. -2 means the format could not
		// be read and 1 means start is after end. Any other result, including equal times, passes.
		String pattern = "yyyy-MM-dd";
		if (flowState == C_sSpaceTypeTime) {
			pattern = "yyyy-MM-dd HH:mm";
			// The buttons show a line break between date and time, which must become a space to
			// match the pattern.
			data1 = data1.replace("\n", " ");
			data2 = data2.replace("\n", " ");
		}
		int r = TransitionDate.compare_date(pattern, data1, data2);
		if (r == -2) {
			// A message is sent and ret stays false, so search() returns without querying.
			sendNotifacationBroad("时间格式不正确");
		} else if (r == 1) {
			sendNotifacationBroad(getResources().getString(
					R.string.coll_search_error_time));
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * 搜索列表视图
	 * 
	 * @return
	 */
	public LBSRefreshListLayout getRefreListView() {
		return listview;
	}

	/**
	 * 点击搜索 要做的事情
	 * 
	 * @param searchMethod
	 *            搜索方式 <br/>
	 *            1. 按发起人 搜索<br/>
	 *            2. 按发起时间 搜索<br/>
	 *            3. 按标题 搜索<br/>
	 * @param condition
	 *            搜索内容
	 */
	public abstract void searchContent(int searchMethod, String condition);

	/**
	 * 为 listview 设置适配器
	 */
	public abstract void setListViewAdapter();

	/**
	 * 搜索结果数量回调，默认不做处理
	 * 
	 * @param count
	 *            搜索到的结果数
	 */
	public void searchResultCount(int count) {
	}

	/**
	 * 隐藏 发送地图搜索 按钮
	 */
	public void hideMapButton() {
		// Needs the view from onCreateView; a subclass calling it earlier would find iv_map_search
		// null.
		iv_map_search.setVisibility(View.GONE);
	}

}
