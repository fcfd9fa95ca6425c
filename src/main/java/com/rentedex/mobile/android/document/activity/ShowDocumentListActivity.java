/*
 * Lists documents filtered by the state and type given in the Intent, loading them page by page
 * through SADocumentService. onCreate reads docState and docType, sets the title bar, and init
 * requests the first page from index 0. The reply goes to getOffInitData, which sets the empty
 * hint, the paging control and the list adapter. Page later calls openPage with a new start index,
 * and getOffListForPage fetches that page into the adapter. Tapping a row either opens the detail
 * screen through an implicit Intent action with the item's fields as extras, or shows a toast when
 * the item cannot be viewed.
 */
package com.rentedex.mobile.android.document.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.android.common.ListAdapterScrollListener;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.activity.CommonMethodActivity;
import com.rentedex.mobile.android.common.pager.Page;
import com.rentedex.mobile.android.document.adapter.DocumentTypesAndListAdapter;
import com.rentedex.mobile.android.document.utils.DocumentListUtil;
import com.rentedex.mobile.android.service.SADocumentService;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentListItem;

/**
 * 显示公文列表页面
 * 
 */
public class ShowDocumentListActivity extends SABaseActivity {

	private DocumentTypesAndListAdapter listAdapter;
	private Page pageUtils;
	/**
	 * Set only by the paging callback, just before getOffListForPage reads it.
	 */
	private int startIndex;
	private int docState;
	private int docType;
	private ListView listview;
	private SADocumentService documentService;
	/**
	 * Implicit action; the system starts whichever activity is registered for it.
	 */
	private static final String showDocAction = "com.rentedex.mobile.android.ShowOfficialDocActivity.RunACTION";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.officialdoc_list_activity);
		
		pageUtils = new Page(this, R.id.off_listView);
		this.documentService = SADocumentService.getInstance();
		this.listAdapter = new DocumentTypesAndListAdapter(this);
		// With the -1 defaults neither switch in setTitleBar matches, so the title falls back to
		// empty strings.
		this.docState = getIntent().getIntExtra("docState", -1);
		this.docType = getIntent().getIntExtra("docType", -1);
		Log.i("tag", "docState" + this.docState + "doctype" + this.docType);
		// listview is assigned only after init starts the request, and setListMaping uses it, so
		// the reply must arrive after onCreate returns.
		setLayoutOnclick();
		setTitleBar();
		init();
		listview = (ListView) findViewById(R.id.off_listView);
		listview.setOnScrollListener(new ListAdapterScrollListener(R.id.doc_item_hander));
	}

	/**
	 * 设置头部标题
	 */
	private void setTitleBar() {
		String state = "";
		String type = "";
		// The bar shows type then state; for example docType 2 with docState 3 gives the
		// received-document string followed by the to-do string.
		switch (this.docState) {
		case 1:
			state = getString(R.string.flow_sate_waitSend); // 待发
			break;
		case 2:
			state = getString(R.string.flow_sate_send); // 已发
			break;
		case 3:
			state = getString(R.string.flow_sate_waitTodo); // 待办
			break;
		case 4:
			state = getString(R.string.flow_sate_do); // 已办
			break;
		}
		switch (this.docType) {
		case 1:
			type = getString(R.string.document_dispatch_string); // 发文
			break;
		case 2:
			type = getString(R.string.document_recive_string); // 收文
			break;
		case 3:
			type = getString(R.string.document_sign_string); // 签报
			break;
		}
		((TextView) findViewById(R.id.tv_doc_bar)).setText(type + state);
	}

	/**
	 * 设置标题布局的点击事件
	 */
	private void setLayoutOnclick() {
		setLinearLayoutOnClick(R.id.ll_back, this.getDefaultViewOnClickListenter());
	}

	/**
	 * 初始化默认加载数据
	 */
	private void init() {
		showWaitingDialog(getString(R.string.waiting), getString(R.string.common_tip), C_iDefaultDialogType);         
		// The first request starts at index 0, and the page size comes from the preference
		// service, the same as in later page requests.
		this.documentService.getDocumentList(getToken(), this.docState, this.docType, 0, this.getPreferceService().getRowCountOfPage(2000),
				new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexDocumentListItem>>(ctx, getBizURL(), getSessionHandler()) {
					@Override
					public void onSuccess(RentedexPageObject<RentedexDocumentListItem> data) {
						getOffInitData(data);
					}
				});
	}

	@Override
	public void defaultViewOnClickEvent(int id, View v, View.OnClickListener aListener) {
		super.defaultViewOnClickEvent(id, v, aListener);
		switch (id) {
		case R.id.ll_back:
			this.finish();
			break;
		}
	}

	/**
	 * 设置默认公文列表数据
	 * 
	 * @param data
	 */
	private void getOffInitData(final RentedexPageObject<RentedexDocumentListItem> data) {
		CommonMethodActivity.setNoContentHint(this, data, getString(R.string.common_noContent), R.id.off_listView);
		// The handling hint appears only for state 1 and only when the list is not null.
		if (this.docState == 1 && data.getList() != null) {
			this.findViewById(R.id.tv_doc_handlerhiti).setVisibility(View.VISIBLE);
		}
		// The paging control is set up from the total count before the rows are bound.
		this.setPage(data);
		this.setListMaping(data);
	}

	/**
	 * 映射公文列表数据
	 * 
	 * @param data
	 */
	private void setListMaping(RentedexPageObject<RentedexDocumentListItem> data) {
		// Clears and refills, so this replaces any earlier rows.
		this.listAdapter.clear();
		this.listAdapter.addListData(data.getList());
		this.listAdapter.setDrawViewEx(new DocumentTypesAndListAdapter.IOnDrawViewEx() {
			@Override
			public void OnDrawViewEx(Context aContext, RentedexDocumentListItem documentItem, DocumentTypesAndListAdapter.ViewNameHolder viewHolder, int aIndex) {
				onDraw(aContext, documentItem, viewHolder);
				// setTypeface with NORMAL also turns off fake bold, so a reused row never stays
				// bold. Only to-do items (state 3) with handle state 0 are bolded again.
				viewHolder.tvTitle.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				if (docState == 3 && documentItem.getHandleState() == 0) {
					viewHolder.tvTitle.getPaint().setFakeBoldText(true);
				}
			}
		});
		this.listview.setAdapter(this.listAdapter);
		// Attaches the row click listener again each time the list is mapped.
		this.documentListItemClick();
	}

	/**
	 * 设置公文列表显示信息
	 */
	private void onDraw(Context c, RentedexDocumentListItem  documentItem, DocumentTypesAndListAdapter.ViewNameHolder viewHolder) {
		DocumentListUtil.drowListItem(this,documentItem, viewHolder);
	}

	/**
	 * 给listview加点击事件，点击事件打开公文详细信息
	 */
	private void documentListItemClick() {
		((ListView) findViewById(R.id.off_listView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView setold = (TextView) view.findViewById(R.id.common_title);
				// Clears the bold title on the tapped row at once, before any detail screen opens.
				setold.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				RentedexDocumentListItem  documentItem = (RentedexDocumentListItem ) parent.getItemAtPosition(position);
				if (documentItem != null) {
					if (documentItem.isSupportView()) {
						listViewOnclick_Show_Details(id,documentItem);
					} else {
						String viewType = "";
						// Only canNotViewType 1 has a message; any other value shows a toast with
						// an empty string.
						switch (documentItem.getCanNotViewType()) {
						case 1:
							viewType = getString(R.string.document_cantview1);
							break;
						}
						Toast.makeText(ShowDocumentListActivity.this, viewType, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

	}

	/**
	 * 点击公文列表获取相应数据传入详细信息页面
	 * 
	 * @param id
	 * @param documentItem
	 */
	private void listViewOnclick_Show_Details(long id, RentedexDocumentListItem  documentItem) {
		Intent in = new Intent(showDocAction);
		in.putExtra("docState", this.docState);
		// These extra keys are spelled differently from the ones this class reads, for example
		// "doctype" rather than "docType" and "isAtt" rather than "hasAttachments", so the
		// receiver must use these exact names.
		in.putExtra("doctype", this.docType);
		in.putExtra("id", documentItem.getId());
		in.putExtra("currentMemberID",documentItem.getCurrentMemberID());
		in.putExtra("name", CommonMethodActivity.getCompanyNameForDifferent(this, documentItem.getCreator()));
		in.putExtra("title", documentItem.getTitle());		
		in.putExtra("importantLevel", documentItem.getImportantLevel());
		in.putExtra("secretLevel", documentItem.getSecretLevel() );
		in.putExtra("date", documentItem.getSendDate());
		in.putExtra("isAtt", documentItem.isHasAttachments());
		startActivity(in);
	}

	/**
	 * 设置网络分页列表参数
	 * 
	 * @param data
	 *            列表数据，含总条数
	 */
	private void setPage(RentedexPageObject<RentedexDocumentListItem> data) {
		// Page uses the server's total count and the same page size as the requests to work out
		// the page layout.
		int totalNum = data.getTotal();
		pageUtils.setPageAttribute_List(totalNum,
				this.getPreferceService().getRowCountOfPage(2000),
				new Page.IOpenPage() {
					@Override
					public void openPage(int tempStartIndex, int tempPageIndex) {
						startIndex = tempStartIndex;
						getOffListForPage();
					}
				});
	}

	/**
	 * 分页显示公文列表信息
	 */
	private void getOffListForPage() {
		this.documentService.getDocumentList(getToken(), this.docState, this.docType, this.startIndex,this.getPreferceService().getRowCountOfPage(2000),new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexDocumentListItem>>(ctx, getBizURL(), getSessionHandler()) {
								@Override
								public void onSuccess(RentedexPageObject<RentedexDocumentListItem> data) {
									// Closes the paging wait indicator, then appends the page's
									// items to those already in the adapter.
									pageUtils.closeWaitPress();
									listAdapter.addListData(data.getList());
								}
		});
	}
}
