/*
 * Lets the user pick one record from a paged list of flow-form items and hands that record's field
 * values back to the calling screen as a result. onCreate reads the intent extras, wires the views
 * and loads the first page through inti; Page controls call back into intipage or searchPage to
 * append further pages. search() shows filtered results on a second list. The `state` field
 * records which screen is showing and drives both the back handling and the tab reloads. `project`
 * and `checkedIndex` hold the single selection shared by both adapters, and confirming calls
 * submit with it.
 */
package com.rentedex.mobile.android.common.relatedForm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.entity.jf.JSONFlowFormFormResult;
import com.rentedex.mobile.android.common.pager.Page;
import com.rentedex.mobile.android.common.relatedForm.utils.FormRadioButton;
import com.rentedex.mobile.android.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.common.selector.DateAndTimePicker;
import com.rentedex.mobile.android.common.view.listviewAdapter.TArrayListAdapter;
import com.rentedex.mobile.android.common.view.listviewAdapter.ViewGropMap;
import com.rentedex.mobile.android.service.SAFlowService;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联表单界面
 */
public class ShowFlowFormListAcitivty extends SABaseActivity {
	public static final String ACTION = "common.relatedForm.activity.ShowFlowFormListAcitivty.RunACTION";

	private LinearLayout llSearch;// 搜索页

	private LinearLayout llFoot;// 页脚

	private ViewFlipper vfView;// 显示界面

	/* 两个选项卡 */
	private LinearLayout llMySelf, llOther;
	/* 输入框 */
	private EditText etSearch;

	/* 选中的状态 */
	private long checkedIndex = -1;
	// 静态变量的集合（项目，选中，搜索，空白界面控制）
	private static final int C_IFirstPAGE = 0;
	/**
	 * The state values C_ISEARCHPAGE, C_IRESULTPAGE and C_IBLANK are also passed to
	 * vfView.setDisplayedChild, so they double as ViewFlipper child indexes. The search-bar state
	 * shows child 3 and the result state shows child 2.
	 */
	private static final int C_ISEARCHPAGE = 1;
	private static final int C_IRESULTPAGE = 2;
	private static final int C_IBLANK = 3;

	private static final int C_IHINT = 0;
	/**
	 * Compared with searchType, which is the spinner position plus one. So 2 means the second
	 * spinner entry, the mode that opens the date picker and splits the input on "--".
	 */
	private static final int C_ISEARCH = 2;
	/**
	 * C_IMYSEND and C_IOTHERSEND are stored in sendState and sent with every list request to pick
	 * whose items are listed.
	 */
	private static final int C_IMYSEND = 0;

	/**
	 * ViewFlipper child index of the unfiltered list, shown at startup and whenever inti gets a
	 * page.
	 */
	private static final int C_ILIST = 1;

	private static final int C_IOTHERSEND = 1;

	/* js参数 */
	private long formID; // 查询项目的表单ID
	/**
	 * selfFlowID, extendClassName, filedNames, canShow and shwoRef are not read here; they are
	 * passed unchanged to getAssociateFormFileValues in submit.
	 */
	private String selfFlowID;

	private String extendClassName;

	private String[] filedNames;

	private int canShow;

	private String shwoRef;

	/**
	 * In text mode only index 0 is overwritten. In date mode the whole array is replaced by a
	 * split result, so its length follows the number of separators in the input.
	 */
	private String[] searchValue = new String[2];// 查询条件

	private int sendState; // 我发起的（0）和（1）其他人发起的

	private int state;

	/**
	 * Set to spinner position + 1 in onItemSelected. Value 1 is the plain text search that opens
	 * the search bar.
	 */
	private int searchType = 1;// 默认查询模式为1

	/* 项目集合的PAGE控件 */
	private Page pageUtils;
	/* 项目搜索集合的PAGE控件 */
	private Page searchPageUtils;
	/**
	 * startIndex and searchStartIndex are set by the Page callbacks before each append request;
	 * search() resets searchStartIndex to 0.
	 */
	private int startIndex;
	private int searchStartIndex;
	/* 搜索返回键 */
	private TextView tvBack;

	/**
	 * Rows per request, read from preferences in onCreate; the same value goes to every request
	 * and both Page controls.
	 */
	private int pageCount;

	/* 业务代理接口 */
	private SAFlowService service;

	/* 首页项目列表 */
	TArrayListAdapter<RentedexFlowListItem> adapter;
	/* 搜索条件项目列表 */
	private TArrayListAdapter<RentedexFlowListItem> searchAdapter;
	/* 首页项目列表listView */
	private ListView listView;
	/* 搜索List */
	private ListView searchListView;


	/**
	 * The currently selected row, or null when nothing is chosen. submit(null) returns an empty
	 * value instead of calling the server.
	 */
	private RentedexFlowListItem project;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flowform_list_activity);
		// With no "formID" extra the request is made for form ID 0.
		formID = getIntent().getLongExtra("formID", 0);
		selfFlowID = getIntent().getStringExtra("selfFlowID");
		extendClassName = getIntent().getStringExtra("extendClassName");
		filedNames = getIntent().getStringArrayExtra("filedNames");
		shwoRef = getIntent().getStringExtra("shwoRef");
		vfView = (ViewFlipper) findViewById(R.id.vf_Main);
		vfView.setDisplayedChild(C_ILIST);
		llSearch = (LinearLayout) findViewById(R.id.ll_project_search);
		llFoot = (LinearLayout) findViewById(R.id.ll_project_foot);
		llMySelf = (LinearLayout) findViewById(R.id.ll_myself);
		llOther = (LinearLayout) findViewById(R.id.ll_other);
		tvBack = (TextView) findViewById(R.id.tv_back);
		etSearch = (EditText) findViewById(R.id.et_search);
		listView = (ListView) findViewById(R.id.project_listView);
		searchListView = (ListView) findViewById(R.id.projectSearch_listView);

		adapter = new TArrayListAdapter<RentedexFlowListItem>(this);
		adapter.setLayout(R.layout.flowform_list_item);
		searchAdapter = new TArrayListAdapter<RentedexFlowListItem>(this);
		searchAdapter.setLayout(R.layout.flowform_list_item);

		pageUtils = new Page(this, R.id.project_listView);
		searchPageUtils = new Page(this, R.id.projectSearch_listView);
		service = SAFlowService.getInstance();
		// 1000 is the argument passed to getRowCountOfPage.
		pageCount = getPreferceService().getRowCountOfPage(1000);

		etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The else branch does not test hasFocus, so outside text mode both gaining and
				// losing focus open the date picker and hide the keyboard instead of allowing
				// typing.
				if (hasFocus && (searchType == 1)) {
					state = C_ISEARCHPAGE;
					vfView.setDisplayedChild(C_IBLANK);
					llFoot.setVisibility(View.GONE);
					llSearch.setVisibility(View.VISIBLE);
				} else if (searchType != 1) {
					showTimeDialog();
					setInputMethodManager();
				}
			}
		});
		// Also handles taps while the field already has focus, when the focus listener does not
		// fire again.
		etSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (searchType == 1) {
					state = C_ISEARCHPAGE;
					vfView.setDisplayedChild(C_IBLANK);
					llFoot.setVisibility(View.GONE);
					llSearch.setVisibility(View.VISIBLE);
				} else {
					showTimeDialog();
					setInputMethodManager();
				}
			}
		});
		/*监听选择查询模式*/
		Spinner spSearch = (Spinner) findViewById(R.id.sp_search);

		spSearch.setAdapter(getSpinerAdapter());

		spSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		/*点击哪个模式，这个位置就是哪个模式对应的位置*/
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 clears the field so that no date text is left over as a text query.
				if (position == 1) {// 如果点击模式为日期，则弹出日期选择框，否则不弹
					showTimeDialog();
				}
				else if(position==0){
					etSearch.setText("");
				}
				// Example: position 1 (date) gives searchType 2, which equals C_ISEARCH.
				searchType = position + 1;// 为避免和查询表达式产生混淆，将position加一
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Every button and tab routes to defaultViewOnClickEvent, which branches on the view ID.
		setLinearLayoutOnClick(R.id.ll_myself, getDefaultViewOnClickListenter());
		setLinearLayoutOnClick(R.id.ll_other, getDefaultViewOnClickListenter());
		setButtonOnClick(R.id.btn_search, getDefaultViewOnClickListenter());
		setButtonOnClick(R.id.btn_back, getDefaultViewOnClickListenter());
		setLinearLayoutOnClick(R.id.ll_back, getDefaultViewOnClickListenter());
		setLinearLayoutOnClick(R.id.ll_flowform_sure,getDefaultViewOnClickListenter());

		inti();
	}
	/*设置Spinner中的内容*/
	private SpinnerAdapter getSpinerAdapter() {
		String[] items = getResources().getStringArray(R.array.form_searchtype);
		ArrayAdapter<String> adpater = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
		adpater.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adpater;
	}

	/**
	 * 初始化首页列表
	 */
	private void inti() {
		// The list is rebuilt, so any earlier selection is dropped; -1 marks no selection.
		project = null;
		checkedIndex = -1;
		// Search type 0, null values and start 0 request the unfiltered first page for the current
		// sendState.
		service.getListOfAssociateColForm(getToken(),
				formID, 0,null, sendState, C_IFirstPAGE, pageCount,
				new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>>(
						ctx, getBizURL(), getSessionHandler()) {
					@Override
					public void onSuccess(RentedexPageObject<RentedexFlowListItem> page) {
						// 清空searckADapter数据
						searchAdapter.clear();
						if (page != null) {
							vfView.setDisplayedChild(C_ILIST);
							// Registers the paging callback with the new total before the rows are
							// shown.
							setPage(page);
							adapter.clear();
							adapter.addListData(page.getList());
							// The draw callback must be installed before setAdapter so the first
							// rows render with titles and radio state.
							setListViewItemLayout(adapter);
							listView.setAdapter(adapter);
						}
					}
				});
	}

	/**
	 * Appends the page starting at startIndex to the main adapter without clearing it; it uses the
	 * same unfiltered parameters as inti.
	 */
	private void intipage() {
		service.getListOfAssociateColForm(getToken(),
				formID,0, null, sendState, startIndex, pageCount,
				new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>>(
						ctx, getBizURL(), getSessionHandler()) {
					@Override
					public void onSuccess(RentedexPageObject<RentedexFlowListItem> page) {
						if (page != null) {
							adapter.addListData(page.getList());
						}
					}
				});
	}
	/**
	 * 点击搜索后触发的数据列表
	 */
	private void search() {
		project = null;
		checkedIndex = -1;
		// Every new search starts at the first page; searchPage continues from searchStartIndex.
		searchStartIndex = C_IFirstPAGE;
		service.getListOfAssociateColForm(getToken(), formID,searchType,searchValue, sendState,
				searchStartIndex, pageCount,
				new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>>(
						ctx, getBizURL(), getSessionHandler()) {
					@Override
					public void onSuccess(
							RentedexPageObject<RentedexFlowListItem> page) {
						// 清空searckADapter数据
						searchAdapter.clear();
						if (page != null) {
							// Switching to C_IRESULTPAGE makes back and ll_back return to the full
							// list instead of closing.
							state = C_IRESULTPAGE;
							setSearchPage(page);
							tvBack.setText(R.string.return_alllist);
							vfView.setDisplayedChild(C_IRESULTPAGE);
							searchAdapter.addListData(page.getList());
							setListViewItemLayout(searchAdapter);
							searchListView.setAdapter(searchAdapter);
						}
					}
				});
	}

	private void searchPage() {
		service.getListOfAssociateColForm(getToken(), formID,searchType,searchValue, sendState,
				searchStartIndex, pageCount,
				new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>>(
						ctx, getBizURL(), getSessionHandler()) {
					@Override
					public void onSuccess(
							RentedexPageObject<RentedexFlowListItem> page) {
						if (page != null) {
							searchAdapter.addListData(page.getList());
						}
					}
				});
	}

	/**
	 * 设置列表所用数据
	 *
	 * @param adapter
	 */
	private void setListViewItemLayout(
			final TArrayListAdapter<RentedexFlowListItem> adapter) {
		// Runs for each row that is drawn, in either list. The radio is checked only when the
		// row's id equals checkedIndex, so both lists show the same selection.
		adapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<RentedexFlowListItem>() {
			@Override
			public void OnDrawViewEx(Context aContext,
									 RentedexFlowListItem templateItem, ViewGropMap view, int aIndex) {
				final TextView tvTitle = (TextView) view.getView(R.id.common_title);
				final TextView tvTime = (TextView) view.getView(R.id.common_crteat_time);
				final TextView tvName = (TextView) view.getView(R.id.creat_name);
				final AsyncImageView photo = (AsyncImageView) view
						.getView(R.id.flow_item_hander);
				final FormRadioButton rb = (FormRadioButton) view.getView(R.id.rb);
				if(templateItem.getId()==checkedIndex){
					rb.setChecked(true);
				}
				else{
					rb.setChecked(false);
				}
				tvTitle.setText(templateItem.getTitle());
				tvTime.setText(templateItem.getSendDate());
				tvName.setText(templateItem.getCreator().getName());
				// The creator's id, turned into a string, is what AsyncImageView receives as its
				// URL.
				photo.setUrl(templateItem.getCreator().getId() + "");
				// The click listener is attached again on every draw so that aIndex matches the
				// row now held by this recycled view.
				itemOnclick(adapter, view, aIndex);
			}

		});
	}

	private void itemOnclick(final TArrayListAdapter<RentedexFlowListItem> adapter,
			ViewGropMap view, final int aIndex) {
		LinearLayout mLinearLayout = (LinearLayout) view
				.getView(R.id.rl_common_listItem);

		mLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both adapters are refreshed because the selection is shared. Redrawing sets
				// every row's radio from the new checkedIndex, leaving at most the matching id
				// checked.
				checkedIndex = adapter.getItem(aIndex).getId();
				project = adapter.getItem(aIndex);
				ShowFlowFormListAcitivty.this.adapter.notifyDataSetChanged();
				searchAdapter.notifyDataSetChanged();

			}
		});
	}

	private void submit(RentedexFlowListItem item){
		// With no selection, a single pair with empty name, value and display value is returned
		// under result code 1015, and the screen closes at once.
		if(item==null){
			List<RentedexNameValuePair> pairs = new ArrayList<RentedexNameValuePair>();
			RentedexNameValuePair pair = new RentedexNameValuePair();
			pair.setName("");
			pair.setValue("");
			pair.setDisplayValue("");
			pairs.add(pair);
			Intent in = new Intent();
			in.putExtra("json",getJSONObject(pairs));
			setResult(1015,in);
			finish();
		}
		else{
			// With a selection, the field values are fetched from the server. The result code is
			// 1014 and the screen closes only when the returned list is non-null; otherwise it
			// stays open.
			service.getAssociateFormFileValues(getToken(),
					item.getId(), selfFlowID, filedNames,
					extendClassName, formID, canShow, shwoRef,
					new AbsSADataProccessHandler<Void, Void, List<RentedexNameValuePair>>(
							ctx, getBizURL(), getSessionHandler()) {

						@Override
						public void onSuccess(List<RentedexNameValuePair> pairs) {

							if (pairs != null) {
								Intent in = new Intent();
								in.putExtra("json",getJSONObject(pairs));
								setResult(1014,in);
								finish();
							}

						}
					});
		}


	}
	private JSONFlowFormFormResult getJSONObject(
			List<RentedexNameValuePair> pairs) {
		// Each pair is copied in list order into the result as name, value and display value.
		JSONFlowFormFormResult json = new JSONFlowFormFormResult();
		for (RentedexNameValuePair p : pairs) {
			json.setValue(p.getName(), p.getValue(), p.getDisplayValue());
		}
		return json;
	}

	/**
	 * 按钮监听
	 *
	 * @param id
	 * @param v
	 * @param aListener
	 * @see com.rentedex.mobile.android.SABaseActivity#defaultViewOnClickEvent(int,
	 *      android.view.View, android.view.View.OnClickListener)
	 */
	@Override
	public void defaultViewOnClickEvent(int id, View v,
										View.OnClickListener aListener) {
		// The base handler runs first, then this switch adds per-view behaviour.
		super.defaultViewOnClickEvent(id, v, aListener);
		switch (id) {
			case R.id.ll_back:
				// From results, returns to the full list and reloads it; from the first page,
				// closes. In the search-bar state, nothing happens.
				if (state == C_IRESULTPAGE) {
					state = C_IFirstPAGE;
					etSearch.setText("");
					inti();
					tvBack.setText(R.string.common_back);
				} else if (state == C_IFirstPAGE) {
					finish();
				}

				break;
			case R.id.btn_search:
				setInputMethodManager();
				llFoot.setVisibility(View.VISIBLE);
				llSearch.setVisibility(View.GONE);
				// Date mode splits the text on "--", so "a--b" gives two values. Other modes write
				// only index 0 and keep any later entries.
				if (searchType == C_ISEARCH) {
					searchValue = etSearch.getText().toString().split("--");
				} else {
					searchValue[0] = etSearch.getText().toString();
				}
				search();
				break;
			case R.id.ll_myself:
				llMySelf.setBackgroundResource(R.drawable.tab_button_blue);
				llOther.setBackgroundResource(R.drawable.tab_selector);
				// setBarClick reloads whatever view is showing with the new sendState.
				setBarClick(C_IMYSEND);

				break;
			case R.id.ll_other:
				llMySelf.setBackgroundResource(R.drawable.tab_selector);
				llOther.setBackgroundResource(R.drawable.tab_button_blue);
				setBarClick(C_IOTHERSEND);

				break;
			case R.id.btn_back:
				setInputMethodManager();
				// Cancels the search bar: clears the selection and shows the list child again
				// without a new request.
				project=null;
				checkedIndex=-1;
				llFoot.setVisibility(View.VISIBLE);
				llSearch.setVisibility(View.GONE);
				state = C_IFirstPAGE;
				vfView.setDisplayedChild(C_ILIST);

				break;
			case R.id.ll_flowform_sure:
				// project may be null here; submit then returns the empty result.
				submit(project);
				break;
			default:
				break;
		}
	}

	/**
	 * The first page reloads through inti. Both search states rerun search() with the current
	 * searchValue, which also moves the search-bar state to the result page.
	 */
	private void setBarClick(int sendType) {
		sendState = sendType;
		switch (state) {
			case C_IFirstPAGE:
				inti();
				break;
			case C_ISEARCHPAGE:
				search();
				break;
			case C_IRESULTPAGE:
				search();
				break;
		}
	}

	private void setPage(RentedexPageObject<RentedexFlowListItem> data) {
		int totalNum = data.getTotal();
		// Page calls openPage with the start index of a further page; it is stored and the rows
		// are appended by intipage.
		pageUtils.setPageAttribute_List(totalNum, pageCount,
				new Page.IOpenPage() {
					@Override
					public void openPage(int tempStartIndex, int tempPageIndex) {
						startIndex = tempStartIndex;
						intipage();
					}
				});
	}

	private void setSearchPage(RentedexPageObject<RentedexFlowListItem> data) {
		int totalNum = data.getTotal();
		searchPageUtils.setPageAttribute_List(totalNum,
				pageCount, new Page.IOpenPage() {
					@Override
					public void openPage(int tempStartIndex, int tempPageIndex) {
						searchStartIndex = tempStartIndex;
						searchPage();
					}
				});
	}

	/* 隐藏系统软键盘 */
	private void setInputMethodManager() {
		// The keyboard is hidden using the window token of the main ViewFlipper.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(findViewById(R.id.vf_Main).getWindowToken(),
				0);
	}

	/**
	 * 返回到上一页而不是finish()
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// KEYCODE_BACK is always consumed (true); other keys go to the superclass.
		boolean is = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// From the search bar, the selection and text are cleared and the list reloads.
				// From results, the list reloads but the search text stays. Anywhere else, the
				// screen closes.
				if (state == C_ISEARCHPAGE) {
					project = null;
					checkedIndex = -1;
					llFoot.setVisibility(View.VISIBLE);
					llSearch.setVisibility(View.GONE);
					etSearch.setText("");
					tvBack.setText(R.string.common_back);
					state = C_IFirstPAGE;
					inti();
				} else if (state == C_IRESULTPAGE) {
					tvBack.setText(R.string.common_back);
					state = C_IFirstPAGE;
					inti();
				} else {
					finish();
				}
				break;
			default:
				is = super.onKeyDown(keyCode, event);
				break;
		}
		return is;
	}
    /*时间选择控件Dialog*/
	private void showTimeDialog() {
		DateAndTimePicker date = new DateAndTimePicker();
		// The picker is invoked with 5 and an empty string as arguments; only the callback's date
		// is used.
		date.invokePickerDialog(this, 5, "",  new DateAndTimePicker.IReturnDate() {
			@Override
			public void selectDate(String date) {
				/*取消或返回时date为null，不查询*/
				if (date == null) {
					return;
				}
				/*将获得的日期赋给etSearch中的值*/
				etSearch.setText(date);
				/*将所获得的日期存入searchValue数组*/
				searchValue = etSearch.getText().toString().split("——");
				/*调用查询方法*/
				search();
			}
		});
	}
}
