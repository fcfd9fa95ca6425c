/*
 * Shows a paged list of workflow documents in four tabs (types 1 to 4) plus a search-result mode
 * (type 5), loading each page from SAFlowService and drawing rows through FlowListAdapter.
 * onResume refreshes the per-tab counts and, when isRefresh is set, reloads the current tab from
 * offset zero; tab clicks do the same for the chosen tab. A new load replaces the adapter contents
 * and rebuilds the Page pager, whose page callbacks set startIndex and append further rows. Search
 * runs in a separate activity whose result bytes are decoded here, and while search results are
 * shown finish() reloads the searched tab instead of closing.
 */
package com.rentedex.mobile.android.flow.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentedex.android.common.ListAdapterScrollListener;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.activity.CommonMethodActivity;
import com.rentedex.mobile.android.common.activity.PopWindowForPhoto;
import com.rentedex.mobile.android.common.pager.Page;
import com.rentedex.mobile.android.common.utils.PropertyListUtils;
import com.rentedex.mobile.android.flow.adapter.FlowListAdapter;
import com.rentedex.mobile.android.service.SAFlowService;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexSummary;
import com.rentedex.oainterface.mobile.flow.entity.IRentedexFlow_Base;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowListItem;

import java.util.List;

public class ShowFlowListActivity extends SABaseActivity {

	/**
	 * Pager bound to the list view; setPage configures it with total and page size, and its
	 * callback loads more rows.
	 */
	private Page page = null;// 分页

	/**
	 * Kind of list last requested: 1 wait-send, 2 sent, 3 to-do, 4 done, 5 search; onResume
	 * reloads it and setPage captures it for later pages.
	 */
	private int flowType = 3;// 待办事宜
	/**
	 * Tab whose items are listed; it stays in the 1 to 4 range during search, so it names the tab
	 * being searched, is passed to child activities and is where finish() returns after a search.
	 */
	private int flowState = 3;// 待办事宜

	private ListView lv = null;

	private static final String C_sForward_ShowFlow = "com.rentedex.mobile.android.flow.ShowFlowActivity.RunACTION";

	private static final String C_sForward_SendFlowActivity = "com.rentedex.mobile.android.flow.SendFlowActivity.RunACTION";

	private static final String C_sForward_searchFlow = "com.rentedex.mobile.android.flow.SearchFlowActivity.RunACTION";

	private FlowListAdapter fAdapter;

	private SAFlowService flowService;

	/**
	 * True while search results are shown or the search screen is open; makes finish() reload the
	 * flowState tab instead of closing.
	 */
	private boolean isSearch = false;

	PopWindowForPhoto pop = null;

	/**
	 * Item count reported by the last new load; feeds the pager.
	 */
	private int total = 0;

	/**
	 * Offset sent with the next list request; reset to 0 for each new load and set by the pager
	 * for later pages.
	 */
	private int startIndex;

	/**
	 * Search criteria taken from the search result, reused when the pager requests further search
	 * pages.
	 */
	private String keyWord;

	private int searchType;

	/**
	 * Goes through the overridden finish(), so while search results are shown it reloads the tab
	 * rather than closing.
	 */
	View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_list_activity);
		pop = new PopWindowForPhoto(this);
		page = new Page(this, R.id.flow_listView);
		setTitle(getStringFromResources(R.string.flow_list));

		flowService = SAFlowService.getInstance();
		// The caller may pick the starting tab via the "flowType" extra (default 3); flowState
		// follows it so child activities get the same tab.
		flowType = this.getIntent().getIntExtra("flowType", 3);
		flowState = flowType;

		lv = (ListView) findViewById(R.id.flow_listView);

		// Creates fAdapter here, before the first load in onResume adds rows to it.
		bandingData();

		lv.setOnScrollListener(new ListAdapterScrollListener(
				R.id.flow_item_hander));

		// 公文类型
		setLinearLayoutOnClick(R.id.flow_waitSend, this
				.getDefaultViewOnClickListenter());
		// Every tab, search, back and add control routes to defaultViewOnClickEvent through the
		// shared default listener.
		setLinearLayoutOnClick(R.id.flow_waitTodo, this
				.getDefaultViewOnClickListenter());
		setLinearLayoutOnClick(R.id.flow_do, this
				.getDefaultViewOnClickListenter());
		setLinearLayoutOnClick(R.id.flow_send, getDefaultViewOnClickListenter());
		setTextViewOnClick(R.id.tv_flow_search, this
				.getDefaultViewOnClickListenter());

		// 返回按钮
		LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
		llBack.setOnClickListener(this.getDefaultViewOnClickListenter());
		// 搜索
		LinearLayout llFlowSearch = (LinearLayout) findViewById(R.id.ll_flow_search);
		llFlowSearch.setOnClickListener(this.getDefaultViewOnClickListenter());
		// 新建图标
		LinearLayout llFlowHander = (LinearLayout) findViewById(R.id.ll_flow_add);
		llFlowHander.setOnClickListener(this.getDefaultViewOnClickListenter());
		// Makes the first onResume load the starting tab.
		this.isRefresh = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counts are fetched on every resume, so they reflect items handled in child screens.
		flowService.getFlowSummary(this.getToken(),
				new AbsSADataProccessHandler<Void, Void, RentedexSummary>(ctx,
						this.getBizURL(), this.getSessionHandler()) {
					@Override
					public void onSuccess(RentedexSummary data) {
						// Each pair's name picks a tab label and its value is appended in
						// parentheses, e.g. name "3" with value 5 adds "(5)" to the to-do label;
						// any other name is ignored.
						List<RentedexNameValuePair> valuePair = data
								.getSummaries();
						if (valuePair != null) {
							for (RentedexNameValuePair pair : valuePair) {
								String name = pair.getName();
								if ("1".equals(name)) {
									ShowFlowListActivity.this
											.setTextViewText(
													R.id.tv_flow_waitSend,
													ShowFlowListActivity.this
															.getString(R.string.flow_sate_waitSend)
															+ "("
															+ pair.getValue()
															+ ")");
								}
								if ("2".equals(name)) {
									ShowFlowListActivity.this.setTextViewText(
											R.id.tv_flow_send,
											ShowFlowListActivity.this
													.getString(R.string.flow_sate_send)
													+ "("
													+ pair.getValue() + ")");
								}
								if ("3".equals(name)) {
									ShowFlowListActivity.this
											.setTextViewText(
													R.id.tv_flow_waitTodo,
													ShowFlowListActivity.this
															.getString(R.string.flow_sate_waitTodo)
															+ "("
															+ pair.getValue()
															+ ")");
								}
								if ("4".equals(name)) {
									ShowFlowListActivity.this.setTextViewText(
											R.id.tv_flow_do,
											ShowFlowListActivity.this
													.getString(R.string.flow_sate_do)
													+ "("
													+ pair.getValue() + ")");
								}
							}
						}
					}

					// Errors leave the tab labels as they were.
					@Override
					public void handlerError(OAInterfaceException ex) {
					}

					@Override
					public void onPreExecute() {
					}
				});

		// isRefresh is false after a list item or the search button was used, so returning from
		// those screens keeps the current rows; after the add button it is true, so the sent tab
		// reloads.
		if (isRefresh) {
			this.showWaitingDialog(this
					.getStringFromResources(R.string.flow_loading), "", 1);
			startIndex = 0;
			total = 0;
			onClickRespond(flowType, true);
		}
		// Cleared on every resume, so only an explicit setter triggers the next reload.
		isRefresh = false;

	}

	@Override
	public void defaultViewOnClickEvent(int id, View v,
			View.OnClickListener listener) {
		// Resets paging for every click, including search and add, so the next load starts at the
		// first item.
		startIndex = 0;
		total = 0;
		switch (id) {
		// Goes through the overridden finish(), which reloads instead of closing while search
		// results are shown.
		case R.id.ll_back:
			finish();
			break;
		case R.id.flow_waitTodo:
			isSearch = false;
			flowType = 3;
			this.flowState = 3;
			this.showWaitingDialog(
					this.getStringFromResources(R.string.flow_loading), "", 1);
			this.onClickRespond(flowType, true);
			break;
		case R.id.flow_waitSend:
			isSearch = false;
			flowType = 1;
			flowState = 1;
			this.showWaitingDialog(
					this.getStringFromResources(R.string.flow_loading), "", 1);
			this.onClickRespond(flowType, true);
			break;
		case R.id.flow_do:
			isSearch = false;
			flowType = 4;
			flowState = 4;
			this.showWaitingDialog(
					this.getStringFromResources(R.string.flow_loading), "", 1);
			this.onClickRespond(flowType, true);
			break;
		case R.id.flow_send:
			isSearch = false;
			flowType = 2;
			flowState = 2;
			this.showWaitingDialog(
					this.getStringFromResources(R.string.flow_loading), "", 1);
			this.onClickRespond(flowType, true);
			break;
		// Results arrive in onActivityResult; isRefresh false keeps the following onResume from
		// reloading over them.
		case R.id.ll_flow_search:
			this.isSearch = true;
			this.isRefresh = false;
			showSearchActivity(C_sForward_searchFlow);
			break;
		// Setting type and tab to 2 with isRefresh true makes onResume reload the sent tab after
		// the send screen returns.
		case R.id.ll_flow_add:
			this.isRefresh = true;
			isSearch = false;
			this.flowType = 2;
			this.flowState = 2;
			jumpOtherActiviy(C_sForward_SendFlowActivity, null, null);
			break;
		}
	}

	/**
	 * With isNewLoad the server total is stored, the pager is rebuilt for the current flowType and
	 * the rows are replaced; otherwise the page is appended to the rows already shown. Null data
	 * changes nothing.
	 */
	public void defaultOnReturn(boolean isNewLoad,
			RentedexPageObject<RentedexFlowListItem> data) {
		if (data != null) {
			if (isNewLoad) {
				total = data.getTotal();
				setPage(this.flowType);
				this.assignToView(data);
			} else {
				this.assignToView_List(data);
			}
		}
	}

	private void bandingData() {
		// 列表封装数据
		fAdapter = new FlowListAdapter(this);
		// Each row is drawn by drowListItem, colored by index, then its avatar gets a click
		// handler that opens the photo popup for the item's creator.
		fAdapter
				.setDrawViewEx(new FlowListAdapter.IOnDrawViewEx() {
					@Override
					public void OnDrawViewEx(final Context aContext,final RentedexFlowListItem flowItem,
							final FlowListAdapter.ViewNameHolder viewHolder, int aIndex) {
						drowListItem(aContext, flowItem, aIndex, viewHolder);
						setListColor(viewHolder.v, aIndex);
						final LinearLayout iv = viewHolder.llPersonHeade;
						// 头像点击事件
						final LinearLayout llmain = (LinearLayout) findViewById(R.id.ll_flowMain);
						iv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View vv) {
								pop.setPhotoPopwindow(flowItem.getCreator().getId(),R.id.ll_flowIist_prent, llmain, viewHolder.v, iv);
							}
						});

					}
				});

		lv.setAdapter(fAdapter);

		this.setListViewItemClick(R.id.flow_listView, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Ignores positions outside the adapter's rows.
				if (fAdapter != null && position < fAdapter.getCount()
						&& position >= 0) {
					RentedexFlowListItem item = fAdapter
							.getItem(position);
					TextView setold = (TextView) v
							.findViewById(R.id.common_title);
					// Drops the bold title at once and marks the item handled (state 2), so
					// drowListItem does not bold it again on redraw.
					setold.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
					long mID = item.getCurrentMemberID();
					String title = item.getTitle();
					String name = item.getCreator().getName();
					String sDate = item.getSendDate();
					// Keeps onResume from reloading the list when the detail screen returns.
					isRefresh = false;
					item.setHandleState(2);// 已读状态
					getFlow(item.getId(), mID, title, name, sDate, item
							.isHasAttachments());
				}
			}
		});
	}

	/**
	 * Highlights the tab, shows the waiting dialog and requests one page from startIndex with the
	 * preference page size; every callback hands the page to defaultOnReturn with isNewModule,
	 * where true replaces rows and false appends, and release also closes the pager's wait
	 * indicator.
	 */
	private void onClickRespond(final int flowType, final boolean isNewModule) {
		Log.i("tag", "flowType=" + flowType);
		// For type 5 getOnclickButton returns 0; setButtonHighlight then leaves the highlight as
		// it is if no view has that id.
		setButtonHighlight(getOnclickButton(flowType), new int[] {
				R.id.flow_waitSend, R.id.flow_waitTodo, R.id.flow_do,
				R.id.flow_send });
		this.showWaitingDialog(
				this.getStringFromResources(R.string.flow_loading), this
						.getStringFromResources(R.string.common_tip),
				this.C_iDefaultDialogType);
		String token = this.getToken();
		switch (flowType) {
		case 1:// 待发
			flowService
					.getWaitSendFlowList(
							token,
							this.startIndex,
							this.getPreferceService().getRowCountOfPage(1000),
							new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>>(
									ctx, this.getBizURL(), this
											.getSessionHandler()) {
								@Override
								public void onSuccess(
										RentedexPageObject<RentedexFlowListItem> data) {
									defaultOnReturn(isNewModule, data);
								}

								@Override
								public void release() {
									super.release();
									page.closeWaitPress();
								}
							});
			break;
		case 4:// 已办
			flowService
					.getDoneFlowList(
							token,
							this.startIndex,
							this.getPreferceService().getRowCountOfPage(1000),
							new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>>(
									ctx, this.getBizURL(), this
											.getSessionHandler()) {
								@Override
								public void onSuccess(
										RentedexPageObject<RentedexFlowListItem> data) {
									defaultOnReturn(isNewModule, data);
								}

								@Override
								public void release() {
									super.release();
									page.closeWaitPress();
								}
							});
			break;
		case 3:// 待办
			flowService
					.getWaitToDoFlowList(
							token,
							this.startIndex,
							this.getPreferceService().getRowCountOfPage(1000),
							new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>>(
									ctx, this.getBizURL(), this
											.getSessionHandler()) {
								@Override
								public void onSuccess(
										RentedexPageObject<RentedexFlowListItem> data) {
									defaultOnReturn(isNewModule, data);
								}

								@Override
								public void release() {
									super.release();
									page.closeWaitPress();
								}
							});
			break;
		case 2:// 已发
			flowService
					.getAlreadySentFlowList(
							token,
							this.startIndex,
							this.getPreferceService().getRowCountOfPage(1000),
							new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>>(
									ctx, this.getBizURL(), this
											.getSessionHandler()) {
								@Override
								public void onSuccess(
										RentedexPageObject<RentedexFlowListItem> data) {
									defaultOnReturn(isNewModule, data);
								}

								@Override
								public void release() {
									super.release();
									page.closeWaitPress();
								}
							});
			break;
		// Searches within the flowState tab using the searchType and keyWord stored from the
		// search result.
		case 5:// 搜索
			flowService
					.searchFlowList(
							token,
							flowState,
							searchType,
							keyWord,
							startIndex,
							this.getPreferceService().getRowCountOfPage(1000),
							new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>>(
									ctx, this.getBizURL(), this
											.getSessionHandler()) {
								@Override
								public void onSuccess(
										RentedexPageObject<RentedexFlowListItem> data) {
									defaultOnReturn(isNewModule, data);
								}

								@Override
								public void release() {
									super.release();
									page.closeWaitPress();
								}
							});
			break;
		}
	}

	/**
	 * Opens the flow detail screen; the flowState extra tells it which tab the item came from.
	 */
	private void getFlow(long id, long memberID, String title,
			String senderName, String sendDate, boolean hasAtt) {
		Intent intent = new Intent(C_sForward_ShowFlow);
		intent.putExtra("flowState", this.flowState);
		intent.putExtra("id", id);
		intent.putExtra("memberID", memberID);
		intent.putExtra("title", title);
		intent.putExtra("senderName", senderName);
		intent.putExtra("sendDate", sendDate);
		intent.putExtra("hasAtt", hasAtt);
		intent.putExtra("sourceType", 20001);
		startActivity(intent);
	}

	private void jumpOtherActiviy(String url, byte[] result, byte[] parameter) {
		Intent intent = new Intent(url);
		intent
				.putExtra("parameter",
						parameter);
		intent
				.putExtra("parameter",
						parameter);
		intent.putExtra("flowState", this.flowState);
		startActivity(intent);
	}

	/**
	 * onActivityResult switches on the result code, so the search screen must return 200001 as its
	 * result code for results to be shown.
	 */
	private void showSearchActivity(String url) {
		isSearch = true;
		Intent intent = new Intent(url);
		intent.putExtra("flowState", this.flowState);
		startActivityForResult(intent, 200001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 200001:
			// The search screen returns the first page as a serialized property list in "data",
			// decoded here into a page object.
			byte[] searchData = data.getByteArrayExtra("data");
			RentedexPageObject<RentedexFlowListItem> pageData = new RentedexPageObject<RentedexFlowListItem>(
					RentedexFlowListItem.class);
			try {
				pageData.loadFromPropertyList(PropertyListUtils
						.byteToPropertyList(searchData));
			} catch (OAInterfaceException e) {
				Log.v("error", "propertyList to  entity  error!!"
						+ e.toString());
				// On decode failure flowType keeps its old value, so isSearch below reflects
				// whatever mode was active before.
				break;
			}
			// Switching to 5 and storing keyword, tab and search type lets later pages call
			// searchFlowList with the same criteria; defaultOnReturn then sets total from the
			// decoded page and rebuilds the pager again.
			flowType = 5;
			setPage(flowType);
			keyWord = data.getStringExtra("keyword");
			flowState = data.getIntExtra("flowState", flowState);
			searchType = data.getIntExtra("searchTypeInt", searchType);
			defaultOnReturn(true, pageData);
			break;
		}
		// Any other result code, such as a cancel, leaves isSearch true only if search results
		// were already shown.
		isSearch = flowType == 5;

	}

	private void drowListItem(Context context, RentedexFlowListItem flowItem,
			int index, FlowListAdapter.ViewNameHolder viewHolder) {

		// The new-item icon is hidden on every draw; the importance icon is decided below.
		viewHolder.imIsNew.setVisibility(View.GONE);
		viewHolder.imIstop.setVisibility(View.VISIBLE);

		// 设置附件图标
		boolean hasAtt = flowItem.isHasAttachments();
		if (hasAtt == false) {
			// INVISIBLE, unlike GONE, keeps the icon's space in the row layout.
			viewHolder.iHasAtt.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.iHasAtt.setVisibility(View.VISIBLE);
		}
		viewHolder.tvTitle.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		// Only unhandled items (state 0) in the to-do tab are bolded; a list click sets state 2.
		if (flowItem.getHandleState() == 0
				&& flowState == 3) {
			viewHolder.tvTitle.getPaint().setFakeBoldText(true);// 设置文字粗体
		}

		viewHolder.tvCrteatTime.setText(flowItem.getSendDate());

		viewHolder.tvTitle.setText(flowItem.getTitle());
		String commplay = CommonMethodActivity.getCompanyNameForDifferent(
				this, flowItem.getCreator());
		viewHolder.tvName.setText(commplay);

		// Only the urgent and most-urgent levels show an icon; every other level leaves it hidden.
		viewHolder.imIstop.setVisibility(View.GONE);
		int level = flowItem.getImportantLevel();
		switch (level) {
		case IRentedexFlow_Base.C_iImportantLevel_Urgent:
			viewHolder.imIstop.setVisibility(View.VISIBLE);
			viewHolder.imIstop
					.setBackgroundResource(R.drawable.common_impor_urg);
			break;
		case IRentedexFlow_Base.C_iImportantLevel_MostUrgent:
			viewHolder.imIstop.setVisibility(View.VISIBLE);
			viewHolder.imIstop
					.setBackgroundResource(R.drawable.common_impor_mosturg);
			break;
		}
		// 头像
		viewHolder.imgPersonHeade.setUrl(new StringBuilder().append(
				flowItem.getCreator().getId()).toString());
	}

	/**
	 * Resets each id in temp to the normal tab background and gives buttonID the blue one; if
	 * buttonID finds no view nothing changes. Every id in temp must resolve to a LinearLayout.
	 */
	private void setButtonHighlight(int buttonID, int[] temp) {
		LinearLayout tvv = (LinearLayout) findViewById(buttonID);
		if (tvv != null) {
			for (int i : temp) {
				LinearLayout tv = (LinearLayout) findViewById(i);
				tv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tab_selector));
			}
		} else {
			return;
		}
		if (tvv != null) {
			tvv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tab_button_blue));
		}
	}

	/**
	 * Maps a list type to its tab id; any other type, including 5, yields 0.
	 */
	private int getOnclickButton(final int flowType) {
		int buttonID = 0;
		switch (flowType) {
		case 1:// 待发
			buttonID = R.id.flow_waitSend;
			break;
		case 3:
			buttonID = R.id.flow_waitTodo;
			break;
		case 2:
			buttonID = R.id.flow_send;
			break;
		case 4:
			buttonID = R.id.flow_do;
			break;
		}
		return buttonID;
	}

	/**
	 * 设置页面分页情况
	 */
	private void setPage(final int flowType) {
		// The flowType captured here is the one later pages load with; each page request sets
		// startIndex from the pager and appends rows.
		this.page.setPageAttribute_List(total, this.getPreferceService()
				.getRowCountOfPage(1000), new Page.IOpenPage() {
			@Override
			public void openPage(int tmpStartIndex, int tmpPageIndex) {
				startIndex = tmpStartIndex;
				onClickRespond(flowType, false);
			}
		});

	}

	private void assignToView_List(RentedexPageObject<RentedexFlowListItem> data) {
		fAdapter.addListData(data.getList());
	}

	/**
	 * Replaces all rows and reattaches the adapter; a zero total swaps the list for the no-content
	 * hint showing flow_noOAInfo.
	 */
	private void assignToView(RentedexPageObject<RentedexFlowListItem> data) {
		findViewById(R.id.ll_nocontent_hint).setVisibility(View.GONE);
		findViewById(R.id.flow_listView).setVisibility(View.VISIBLE);

		fAdapter.clear();
		fAdapter.addListData(data.getList());
		lv.setAdapter(fAdapter);

		// Reads the total from data, which matches the field after defaultOnReturn.
		int total = data.getTotal();
		if (total == 0) {
			TextView contentHint = (TextView) findViewById(R.id.tv_nocontent_hint);
			contentHint.setText(this
					.getStringFromResources(R.string.flow_noOAInfo));
			findViewById(R.id.ll_nocontent_hint).setVisibility(View.VISIBLE);
			findViewById(R.id.flow_listView).setVisibility(View.GONE);
		}
	}

	/**
	 * While search results are shown, back reloads the flowState tab from offset zero and leaves
	 * search mode, so a second back closes the activity.
	 */
	@Override
	public void finish() {
		if (isSearch) {
			startIndex = 0;
			flowType = this.flowState;
			this.showWaitingDialog(
					this.getStringFromResources(R.string.flow_loading), this
							.getStringFromResources(R.string.common_tip),
					this.C_iDefaultDialogType);
			onClickRespond(this.flowState, true);
			isSearch = false;
		} else {
			super.finish();
		}
	}
}
