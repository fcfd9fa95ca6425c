/*
 * Shows the official-document categories screen: on create, and on resume when isRefresh is set,
 * it requests the all-waiting document list and binds it to a paged list, and the three type tabs
 * instead fetch a summary of four per-state counts. Tabs store the chosen type in docType, which
 * is later sent to the category list and detail activities, while the paging callback stores
 * startIndex for follow-up requests that append rows. Permission strings read from the "M1"
 * preferences decide whether the send and wait-send rows show for each type, and setLayoutVisiable
 * swaps between the list container and the counts container.
 */
package com.rentedex.mobile.android.document.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.android.common.ListAdapterScrollListener;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.activity.CommonMethodActivity;
import com.rentedex.mobile.android.common.activity.PopWindowForPhoto;
import com.rentedex.mobile.android.common.pager.Page;
import com.rentedex.mobile.android.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.document.adapter.DocumentTypesAndListAdapter;
import com.rentedex.mobile.android.document.utils.DocumentListUtil;
import com.rentedex.mobile.android.service.SADocumentService;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexSummary;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentListItem;

import java.util.List;

/**
 * 功能说明： 公文模块种类别展示页面
 */
public class ShowDocumentTypesActivity extends SABaseActivity {

	// 标识哪种文件类型(收文、发文、签报)
	private int docType;

	/**
	 * Looked up in onCreate only after init() has started the first request; setListMaping and
	 * documentListItemClick both attach to it.
	 */
	private ListView typesListView;

	/**
	 * Created once in onCreate; setListMaping clears and refills it, while getDocListForPage only
	 * appends to it.
	 */
	private DocumentTypesAndListAdapter typesAdapter;

	/**
	 * Bound to off_listView in onCreate and configured by setPage with the reported total and the
	 * page size.
	 */
	private Page pageUtils = null;

	private SADocumentService docService;

	/**
	 * Offset handed back by the Page callback in setPage and read by getDocListForPage; it stays 0
	 * until the first page turn.
	 */
	private int startIndex;

	private PopWindowForPhoto pop;
	// 活动名称
	private static final String showDocListAction = "com.rentedex.mobile.android.ShowOfficialDocListActivity.RunACTION";
	// 前往公文展现页面
	private static final String showDocAction = "com.rentedex.mobile.android.ShowOfficialDocActivity.RunACTION";

	// 标签按钮
	private int[] tabButtonIds = new int[] { R.id.off_all_waitTodo, R.id.off_revice,
			R.id.off_dispatch, R.id.off_sign };

	/**
	 * C_idocRevice：收文 C_idocDispatch：发文 C_idocSign：签报
	 */
	private static final int C_idocDispatch = 1, C_idocRevice = 2,
			C_idocSign = 3;
	/**
	 * All three flags start true and only become false when the stored string is exactly "false";
	 * a missing key reads as "" and so keeps the right.
	 */
	private boolean displayRight = true;
	private boolean reviceRight = true;
	private boolean signRight = true;

	// 待办 已发 待发 已办
	public static final int C_idocWaitdo = 3, C_idocSend = 2, C_idocWaitsend = 1, C_idocDo = 4;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.rentedex.mobile.android.SABaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.officialdoc_types_activity);
		pageUtils = new Page(this, R.id.off_listView);
		pop = new PopWindowForPhoto(this);
		docService = SADocumentService.getInstance();
		typesAdapter = new DocumentTypesAndListAdapter(this);
		// Permission values are stored as strings, so each check compares text rather than reading
		// a boolean.
		SharedPreferences sharedata = getSharedPreferences("M1", MODE_PRIVATE);
		if (sharedata.getString("disPlayRight", "").equals("false")) {
			displayRight = false;
		}
		if (sharedata.getString("reviceRight", "").equals("false")) {
			reviceRight = false;
		}
		if (sharedata.getString("signRight", "").equals("false")) {
			signRight = false;
		}
		// Click listeners are wired before init() so the tabs respond while the first request is
		// pending.
		this.setLayoutOnclick();
		this.init();
		typesListView = (ListView) findViewById(R.id.off_listView);
		// The scroll listener is given the avatar view id used in each list row.
		typesListView
				.setOnScrollListener(new ListAdapterScrollListener(
						R.id.doc_item_hander));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isRefresh is an inherited flag; when set, the list reloads and the first tab is
		// re-highlighted, then the flag is cleared so later resumes skip the reload.
		if (isRefresh) {
			this.init();
			this.setButtonHighlight(R.id.off_all_waitTodo, tabButtonIds);
		}
		isRefresh = false;
	}

	/*
	 * 设置页面上方每个标签的点击事件
	 */
	private void setLayoutOnclick() {

		for (int id : tabButtonIds) {
			setLinearLayoutOnClick(id, getDefaultViewOnClickListenter());
		}
		// Category rows that open the list activity for one state of the currently selected type.
		int[] tem = new int[] { R.id.ll_doc_waitdo, R.id.ll_doc_do,
				R.id.ll_doc_send, R.id.ll_doc_waitsend };
		for (int id : tem) {
			setLinearLayoutOnClick(id, getDefaultViewOnClickListenter());
			// Alpha 70 of 255 makes each row's background mostly transparent; every row in tem
			// must have a background, or getBackground() returns null here.
			findViewById(id).getBackground().setAlpha(70); // 透明
		}
		setLinearLayoutOnClick(R.id.ll_back, getDefaultViewOnClickListenter());
	}

	/*
	 * 初始化全部代办
	 */
	private void init() {
		showWaitingDialog(getString(R.string.waiting),
				getString(R.string.common_tip), C_iDefaultDialogType);
		getDocList();
	}

	/**
	 * 获取全部待办
	 */
	private void getDocList() {
		// Requests the waiting state from offset 0, with the page size read from preferences and
		// 2000 passed as its argument; getDocListForPage repeats the same call with startIndex.
		docService.getDocumentList(getToken(), C_idocWaitdo, -1, 0,
				getPreferceService().getRowCountOfPage(2000),
				new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexDocumentListItem>>(
						ctx, getBizURL(), getSessionHandler()) {

					public void onSuccess(
							RentedexPageObject<RentedexDocumentListItem> data) {
						setAllwatidoOnreturnEvent(data);
					}

				});
	}

	/**
	 * The superclass handles the click first, then the view id picks a tab switch, a category jump
	 * or finishing the activity.
	 */
	public void defaultViewOnClickEvent(int id, View v, View.OnClickListener aListener) {
		super.defaultViewOnClickEvent(id, v, aListener);
		switch (id) {
		case R.id.ll_back:
			this.finish();
			break;
		// 顶部标签按钮
		case R.id.off_all_waitTodo:
			this.setTabOnclick(R.id.off_all_waitTodo);
			break;
		case R.id.off_revice:
			this.setTabOnclick(R.id.off_revice);
			break;
		case R.id.off_dispatch:
			this.setTabOnclick(R.id.off_dispatch);
			break;
		case R.id.off_sign:
			this.setTabOnclick(R.id.off_sign);
			break;
		// 类别目录
		case R.id.ll_doc_waitdo:
			// The state constant goes out as "docState", while the type comes from the docType
			// field set by the last type tab, or 0 if none was chosen.
			this.jumpDocListActivity(C_idocWaitdo);
			break;
		case R.id.ll_doc_do:
			this.jumpDocListActivity(C_idocDo);
			break;
		case R.id.ll_doc_send:
			this.jumpDocListActivity(C_idocSend);
			break;
		case R.id.ll_doc_waitsend:
			this.jumpDocListActivity(C_idocWaitsend);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据权限设置已发和待发的标签是否显示
	 * 
	 * @param right
	 */
	private void inVilibleByRight(boolean right) {
		// The send and wait-send rows plus their v_ views; INVISIBLE keeps their layout space,
		// unlike GONE.
		int[] temp = new int[] { R.id.ll_doc_send, R.id.ll_doc_waitsend,
				R.id.v_doc_send, R.id.v_doc_waitsend, };
		if (right == false) {
			for (int viewId : temp) {
				findViewById(viewId).setVisibility(View.INVISIBLE);
			}
		} else {
			for (int viewId : temp) {
				findViewById(viewId).setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 设置页面上方每个标签的点击事件
	 * 
	 * @param id
	 */
	private void setTabOnclick(int id) {
		// The all-waiting tab reloads the list but leaves docType unchanged; each type tab stores
		// its type before requesting that type's summary.
		switch (id) {
		case R.id.off_all_waitTodo:
			this.setButtonHighlight(R.id.off_all_waitTodo, this.tabButtonIds);
			showWaitingDialog(getString(R.string.waiting),
					getString(R.string.common_tip), C_iDefaultDialogType);
			getDocList();
			break;
		case R.id.off_revice:
			docType = C_idocRevice;
			this.setButtonHighlight(R.id.off_revice, this.tabButtonIds);
			getDocumentTypeTotals(C_idocRevice);
			break;
		case R.id.off_dispatch:
			docType = C_idocDispatch;
			this.setButtonHighlight(R.id.off_dispatch, this.tabButtonIds);
			getDocumentTypeTotals(C_idocDispatch);
			break;
		case R.id.off_sign:
			docType = C_idocSign;
			this.setButtonHighlight(R.id.off_sign, this.tabButtonIds);
			getDocumentTypeTotals(C_idocSign);
			break;

		default:
			break;
		}

	}

	/**
	 * 根据发文，收文，签报标签和相应类别的标签，跳入类别列表 函数： jumpDocListActivity
	 * 
	 * @param docType
	 */
	private void jumpDocListActivity(int docType) {
		Intent intent = new Intent(showDocListAction);
		// The parameter shadows the field, so this.docType supplies "docType" from the selected
		// tab and the parameter supplies "docState".
		intent.putExtra("docType", this.docType);
		intent.putExtra("docState", docType);
		startActivity(intent);
	}

	/**
	 * “全部待办”标签事件
	 */
	private void setAllwatidoOnreturnEvent(
			RentedexPageObject<RentedexDocumentListItem> data) {

		setLayoutVisiable(R.id.ll_offItems_listView);
		// Shows the no-content hint on off_listView according to the returned page.
		CommonMethodActivity.setNoContentHint(ShowDocumentTypesActivity.this,
				data, getString(R.string.common_noContent), R.id.off_listView);
		((TextView) findViewById(R.id.tv_off_waitTodo)).setText(getString(R.string.document_all_waitdo)
				+ "(" + data.getTotal() + ")");

		// Paging is set up from the total before the adapter is rebound, so later page turns
		// append to the freshly filled adapter.
		setPage(data);
		this.setListMaping(data);
	}

	/**
	 * 收、发、签报标签集成事件 按钮高亮并加载相关数据
	 * 
	 * @param id
	 * @param data
	 */
	private void DocStatesTotal(int id, RentedexSummary data) {
		switch (id) {
		case C_idocDispatch:
			inVilibleByRight(displayRight);
			break;
		case C_idocRevice:
			inVilibleByRight(reviceRight);
			break;
		case C_idocSign:
			inVilibleByRight(signRight);
			break;
		default:
			break;

		}
		this.setLayoutVisiable(R.id.ll_doc_state);
		// The index is each state constant minus one: wait-send 1 reads index 0, send 2 reads
		// index 1, waiting 3 reads index 2 and done 4 reads index 3, so the summary must hold at
		// least four entries or get() throws IndexOutOfBoundsException.
		List<RentedexNameValuePair> summaries = data.getSummaries();
		
		((TextView) findViewById(R.id.tv_doc_waitdo)).setText(getString(R.string.flow_sate_waitTodo)
				+ "(" + summaries.get(2).getValue() + ")");

		((TextView) findViewById(R.id.tv_doc_do)).setText(getString(R.string.flow_sate_do)
				+ "(" + summaries.get(3).getValue() + ")");

		((TextView) findViewById(R.id.tv_doc_send)).setText(getString(R.string.flow_sate_send)
				+ "(" + summaries.get(1).getValue() + ")");

		((TextView) findViewById(R.id.tv_doc_waitsend)).setText(getString(R.string.flow_sate_waitSend)
				+ "(" + summaries.get(0).getValue() + ")");

	}

	/**
	 * 数据与视图的绑定 函数： setListMaping
	 * 
	 * @param data
	 */
	private void setListMaping(RentedexPageObject<RentedexDocumentListItem> data) {

		// Clearing first makes each full reload replace the rows rather than add to them.
		typesAdapter.clear();
		typesAdapter.addListData(data.getList());

		typesAdapter
				.setDrawViewEx(new DocumentTypesAndListAdapter.IOnDrawViewEx() {

					public void OnDrawViewEx(Context aContext,
							RentedexDocumentListItem number,
							DocumentTypesAndListAdapter.ViewNameHolder aViewHolder, int aIndex) {

						onDraw(aContext, number, aViewHolder);

						// setTypeface with NORMAL clears fake bold on the title, so only items
						// whose handle state is 0 end up drawn bold on each draw.
						aViewHolder.tvTitle.setTypeface(Typeface.DEFAULT,
								Typeface.NORMAL);
						if (number.getHandleState() == 0) {
							aViewHolder.tvTitle.getPaint().setFakeBoldText(
									true);
						}
					};
				});
		// 列表点击事件
		typesListView.setAdapter(typesAdapter);
		// The item click listener is attached after the adapter is set on the list.
		this.documentListItemClick();
	}

	/**
	 * 初始化视图 函数： onDraw
	 * 
	 * @param context
	 * @param number
	 * @param viewHolder
	 */
	private void onDraw(Context context, RentedexDocumentListItem number,
			DocumentTypesAndListAdapter.ViewNameHolder viewHolder) {
		DocumentListUtil.drowListItem(this, number, viewHolder);
	}

	/**
	 * 设置用户头像点击事件
	 * 
	 * @param listItem
	 * @param view
	 */
	private void setPhotoAnimation(final RentedexDocumentListItem listItem,
			final View view) {
		final AsyncImageView iv = (AsyncImageView) view
				.findViewById(R.id.doc_item_hander);
		final LinearLayout llmain = (LinearLayout) findViewById(R.id.ll_offMain);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.setPhotoPopwindow(listItem.getCreator().getId(),
						R.id.ll_offIist_prent, llmain, view, iv);
			}
		});
	}

	/**
	 * 列表条目点击事件 函数：documentListItemClick
	 */
	private void documentListItemClick() {
		typesListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Tapping a row clears its bold title at once, whether or not the document
						// can be opened.
						TextView setold = (TextView) view
								.findViewById(R.id.common_title);
						setold.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

						RentedexDocumentListItem listItem = (RentedexDocumentListItem) parent
								.getItemAtPosition(position);

						if (listItem != null) {
							// Viewable items open the detail page; otherwise a toast shows a
							// message only for cannot-view type 1, and for other types the toast
							// text stays empty.
							if (listItem.isSupportView()) {
								listViewOnclick_Show_Details(id, listItem);
							} else {
								String viewType = "";
								switch (listItem.getCanNotViewType()) {
								case 1:
									viewType = getString(R.string.document_cantview1);
									break;
								default:
									break;
								}
								Toast.makeText(
										ShowDocumentTypesActivity.this,
										viewType, Toast.LENGTH_SHORT).show();

							}
						}
					}

				});
	}

	private void listViewOnclick_Show_Details(long id,
			RentedexDocumentListItem listItem) {
		// 前往公文展现页面
		Intent intent = new Intent(showDocAction);

		// 把详细数据传给公文展现页面
		intent.putExtra("docState", C_idocWaitdo); // 标识为待办列表
		// The detail intent uses the key "doctype" in lower case, while the list intent uses
		// "docType".
		intent.putExtra("doctype", docType);
		intent.putExtra("id", listItem.getId());
		intent.putExtra("currentMemberID", listItem.getCurrentMemberID());
		intent.putExtra("name", CommonMethodActivity
				.getCompanyNameForDifferent(this, listItem.getCreator()));
		intent.putExtra("title", listItem.getTitle());
		intent.putExtra("importantLevel", listItem.getImportantLevel());
		intent.putExtra("secretLevel", listItem.getSecretLevel());
		intent.putExtra("date", listItem.getSendDate());
		intent.putExtra("isAtt", listItem.isHasAttachments());
		startActivity(intent);

	}

	/**
	 * 设置翻页对象 函数： setPage 私有
	 * 
	 * @param data
	 */
	private void setPage(RentedexPageObject<RentedexDocumentListItem> data) {
		// Page receives the total and the page size and calls openPage with the start index of the
		// page to load.
		int totalNum = data.getTotal();
		pageUtils.setPageAttribute_List(totalNum, getPreferceService()
				.getRowCountOfPage(2000), new Page.IOpenPage() {

			public void openPage(int tempStartIndex, int tempPageIndex) {
				startIndex = tempStartIndex;
				getDocListForPage();
			}
		});
	}

	/**
	 * 请求下一页数据，翻页 函数：getDocListForPage 私有
	 */
	private void getDocListForPage() {
		// Same request as getDocList but from startIndex, and its result is appended to the
		// adapter without clearing it.
		docService.getDocumentList(getToken(), C_idocWaitdo, -1, startIndex,
				getPreferceService().getRowCountOfPage(2000),
				new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexDocumentListItem>>(
						ctx, getBizURL(), getSessionHandler()) {

					public void onSuccess(
							RentedexPageObject<RentedexDocumentListItem> data) {
						// Closes the paging progress indicator before appending the new rows.
						pageUtils.closeWaitPress();
						typesAdapter.addListData(data.getList());
					}

				});
	}

	private void getDocumentTypeTotals(final int docType) {
		showWaitingDialog(getString(R.string.waiting),
				getString(R.string.common_tip), C_iDefaultDialogType);

		// The final parameter is captured by the callback, so DocStatesTotal gets the type that
		// was requested even if the docType field changes before the reply arrives.
		docService.getDocumentSummary(getToken(), docType,
				new AbsSADataProccessHandler<Void, Void, RentedexSummary>(ctx,
						getBizURL(), getSessionHandler()) {

					public void onSuccess(RentedexSummary data) {
						DocStatesTotal(docType, data);
					}
				});
	}


	/**
	 * 颜色高亮
	 * 
	 * @param buttonID
	 * @param temp
	 */
	private void setButtonHighlight(int buttonID, int[] temp) {
		// Every tab is reset to the selector drawable before the chosen one gets the blue
		// drawable, so exactly one tab looks selected when buttonID is in temp.
		for (int tabId : temp) {
			LinearLayout tabView = (LinearLayout) findViewById(tabId);
			tabView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tab_selector));
		}
		LinearLayout tv = (LinearLayout) findViewById(buttonID);
		tv.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.tab_button_blue));
	}

	private void setLayoutVisiable(int id) {
		// Both containers are hidden first, so passing either id leaves only that one visible.
		findViewById(R.id.ll_offItems_listView).setVisibility(View.GONE);
		findViewById(R.id.ll_doc_state).setVisibility(View.GONE);

		findViewById(id).setVisibility(View.VISIBLE);
	}
}
