/*
 * Lists workflow templates on two tabs: recently used ones read from a local database keyed by
 * server mark and user ID, and all templates fetched from the server as a folder tree. Remote
 * results are pushed onto a stack, one page object per folder level, while a parallel list of
 * parent IDs tracks the path, so back navigation can pop both and redraw the previous level. The
 * template_from field decides what a click and the back key do. Paging goes through a Page helper
 * whose callback stores a start index that the fetch methods then read. Choosing a template opens
 * the edit screen for a result, and the result can refresh the lists or the local store.
 */
package com.rentedex.mobile.android.template.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.activity.CommonMethodActivity;
import com.rentedex.mobile.android.common.pager.Page;
import com.rentedex.mobile.android.common.utils.PropertyListUtils;
import com.rentedex.mobile.android.service.SAFlowService;
import com.rentedex.mobile.android.template.adapter.TemplateDatabaseHelper;
import com.rentedex.mobile.android.template.adapter.TemplateListAdapter;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.flow.entity.template.RentedexTemplateListItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

public class ShowTemplateListActivity extends SABaseActivity {
	private ListView templateList;
	/**
	 * The four tab and toolbar layouts that share the default click listener and are handled in
	 * defaultViewOnClickEvent.
	 */
	private int[] clickLayoutIds = { R.id.ll_template_all, R.id.ll_template_back,	R.id.ll_template_search, R.id.ll_template_uselatest };
	private TemplateListAdapter listAdapter;
	private TemplateDatabaseHelper templateDatabase;
	/**
	 * Holds one fetched page per folder level, pushed only when a remote fetch succeeds, so its
	 * top is the level on screen.
	 */
	private Stack<RentedexPageObject<RentedexTemplateListItem>> folderStack = new Stack<RentedexPageObject<RentedexTemplateListItem>>();
	private SAFlowService flowService;
	private String serviceMarkValue;
	private long companyId;
	private final static int PAGE_TEMPLATE_LIST = 1;
	private final static int PAGE_SEARCH_LIST = 2;
	private Page pageUtils;
	/**
	 * Written by the Page callback just before a page fetch, then read by getTemplateListForPage
	 * or getSearchListForPage.
	 */
	private int startIndex;
	private String searchAction = "com.rentedex.mobile.android.template.ShowTemplateSearchActivity.RunACTION";
	private final static int TEMPLATE_FROM_USELATESET = 1;
	private final static int TEMPLATE_FROM_ALL = 2;
	/**
	 * Stays -1 until initData or a tab click picks a source; with -1 the item click switch matches
	 * no case and does nothing.
	 */
	private int template_from = -1;
	/**
	 * Holds the "where" extra of a search launch; the back button checks it for "search" to reload
	 * the top level instead of popping folders.
	 */
	private String source = "";
	private String searchCondition = "";
	/**
	 * Folder whose children are shown; the paging fetch reuses it, so later pages come from the
	 * same folder.
	 */
	private String parentId = String.valueOf(-1);
	/**
	 * Last all-tab page shown, reused when the all tab is reselected so the server is not asked
	 * again.
	 */
	private RentedexPageObject<RentedexTemplateListItem> templateListData = null;
	public final static int C_iResultCodeFromEdit = 10000;
	private String showTemplateEditAction = "com.rentedex.mobile.android.template.ShowTemplateEditActivity.RunACTION";
	private final static String C_sAll = "all";
	/**
	 * This value and C_sAll are sent as the "type" extra and come back in onActivityResult, where
	 * they are compared as literals.
	 */
	private final static String C_sLastest = "latest";
	private String templetype;
	/**
	 * Path of folder IDs from the first level down, so it begins with "-1"; backEvent trims it in
	 * step with folderStack.
	 */
	private ArrayList<String> parentIds = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.template_list_activity);
		// Views and services must exist before initData runs, since it uses pageUtils,
		// listAdapter, serviceMarkValue and companyId; the item listener needs templateList too.
		setLinearLayoutClick();
		createObjects();
		initData();
		setListItemClick();
	}

	private void createObjects() {
		templateList = (ListView) findViewById(R.id.template_listView);
		flowService = SAFlowService.getInstance();
		listAdapter = new TemplateListAdapter(this);
		serviceMarkValue = getServerMarck();
		templateDatabase = new TemplateDatabaseHelper(this);
		pageUtils = new Page(this, R.id.template_listView);
		companyId = getSession().getCompanyID();
		// Seeds the path with the first level so backEvent always has an entry to read.
		parentIds.add(parentId);
	}

	private void initData() {
		int latestCount = 0;
		if (templateDatabase == null) {
			templateDatabase = new TemplateDatabaseHelper(this);
		}
		// Counts the locally stored templates for this server and user; the count decides which
		// tab opens first.
		latestCount = templateDatabase.getTemplateCount(new String[] { serviceMarkValue, String.valueOf(this.getSession().getUserID()) });
		Intent intent = getIntent();
		// A "where" extra marks a launch from the search screen, which takes priority over both
		// tabs.
		if (intent.getStringExtra("where") != null) {
			this.handleDataFromSearch(intent);
		} else {
			if (latestCount > 0) {
				// 获取最近使用模板并显示
				getLatestUseTemplate();
				setLayoutDrawable(R.id.ll_template_uselatest, R.drawable.tab_button_blue);
				setLayoutDrawable(R.id.ll_template_all, R.drawable.tab_selector);
				template_from = TEMPLATE_FROM_USELATESET;
				// 关闭上拉加载菜单
				if (pageUtils != null) {
					pageUtils.closeWaitPress();
					// Locally stored templates are shown in full, so the load-more footer is
					// hidden.
					pageUtils.closeFootView();
				}
			} else {
				// 获取最顶层模板并显示
				setLayoutDrawable(R.id.ll_template_uselatest, R.drawable.tab_selector);
				setLayoutDrawable(R.id.ll_template_all, R.drawable.tab_button_blue);
				getTemplateList(parentId);
				template_from = TEMPLATE_FROM_ALL;
			}
		}

	}

	/**
	 * set page and list view data when list data is from search.
	 * 
	 * @param intent
	 */
	private void handleDataFromSearch(Intent intent) {
		// Both extras are required on a search launch; "condition" is kept for loading later
		// search pages.
		source = intent.getStringExtra("where").toString();
		searchCondition = intent.getStringExtra("condition").toString();
		// The search results travel in the intent as a property list; without one only a toast is
		// shown and the list keeps its state.
		PropertyList data = PropertyListUtils.getCallParameters(intent);
		if (data == null) {
			Toast.makeText(this, "no data...", Toast.LENGTH_SHORT).show();
		} else {
			RentedexPageObject<RentedexTemplateListItem> searchListItem = new RentedexPageObject<RentedexTemplateListItem>(RentedexTemplateListItem.class);
			try {
				searchListItem.loadFromPropertyList(data);
				// Paging is set as a search list so further pages rerun the search instead of
				// browsing a folder.
				this.setPage(searchListItem, PAGE_SEARCH_LIST);
				setListMapping(searchListItem);
				// Search results can hold folders and templates, so clicks follow the
				// all-templates rules.
				template_from = TEMPLATE_FROM_ALL;
			} catch (OAInterfaceException e) {
				e.printStackTrace();
			}
		}
	}

	private void getTemplateList(String parentId) {
		// Always fetches from index 0; later pages come through setPage's callback.
		flowService.getTemplateListItem(getToken(), companyId, parentId, 0, getPreferceService().getRowCountOfPage(1000), new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexTemplateListItem>>(ctx, getBizURL(), getSessionHandler()) {

			@Override
			public void onSuccess(RentedexPageObject<RentedexTemplateListItem> data) {
				// Every successful fetch pushes a level, including reloads of the same folder, so
				// the stack depth follows the number of fetches.
				addFolderStack(data);
				setPage(data, PAGE_TEMPLATE_LIST);
				setListMapping(data);
				templateListData = data;
			}
		});
	}

	private void setListMapping(RentedexPageObject<RentedexTemplateListItem> data) {
		// Undoes a no-content hint left by an earlier empty result before new data is shown.
		if (findViewById(R.id.ll_nocontent_hint).isShown()) {
			findViewById(R.id.ll_nocontent_hint).setVisibility(View.GONE);
			templateList.setVisibility(View.VISIBLE);
		}
		// Decides on the server's total, not the returned list size; with a total of 0 the hint
		// replaces the list and the adapter is not touched.
		if (data.getTotal() == 0) {
			CommonMethodActivity.setNoContentHint(this, getString(R.string.common_noContent), R.id.template_listView);
		} else {
			// Replaces rather than appends; only the paging fetches append.
			listAdapter.clear();
			listAdapter.addListData(data.getList());
			listAdapter.setDrawViewEx(new TemplateListAdapter.IOnDrawViewEx() {

				@Override
				public void OnDrawViewEx(Context aContext, RentedexTemplateListItem templateItem, TemplateListAdapter.ViewNameHolder viewHolder, int aIndex) {

					viewHolder.tvTitle.setText(templateItem.getName());
					int type = templateItem.getItemType();
					// Item type 1 gets the folder icon and type 2 the template icon; any other
					// type keeps whatever icon the recycled view had.
					if (type == 1) {// 协同文件夹
						viewHolder.ivIcon.setBackgroundDrawable(aContext.getResources().getDrawable(R.drawable.publicinfo_type_file));
					} else if (type == 2) {// 模板
						viewHolder.ivIcon.setBackgroundDrawable(aContext.getResources().getDrawable(R.drawable.template_list_icon));
					}
					viewHolder.tvId.setText(templateItem.getId());
				}
			});
			templateList.setAdapter(listAdapter);
		}
	}

	private void setListItemClick() {
		templateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				RentedexTemplateListItem listItem = (RentedexTemplateListItem) arg0.getItemAtPosition(arg2);
				if (listItem != null) {
					// Recently used items are always templates, so they open directly; all-tab
					// items may be folders.
					switch (template_from) {
					case TEMPLATE_FROM_USELATESET:
						templetype = C_sLastest;
						// Stamps the item with the current time before it is passed on to the edit
						// screen.
						listItem.setLastModifyTime(getDateOfNow());
						toTemplateEdit(listItem);
						break;
					case TEMPLATE_FROM_ALL:
						int itemType = listItem.getItemType();
						if (itemType == 1) {// 协同文件夹
							// Descending into a folder records the ID now, but the stack grows
							// only when the fetch succeeds.
							parentId = listItem.getId();
							parentIds.add(parentId);
							getTemplateList(parentId);
						} else if (itemType == 2) {// 模板
							templetype = C_sAll;
							itemClickForTemplate(listItem);
						}
						break;
					}
				}
			}
		});
	}

	private void itemClickForTemplate(RentedexTemplateListItem listItem) {
		toTemplateEdit(listItem);
	}

	private void toTemplateEdit(RentedexTemplateListItem listItem) {
		try {
			// The whole item is passed as a property list plus separate extras; if serializing
			// throws, the edit screen is not opened and only the stack trace is printed.
			Intent intent = PropertyListUtils.makeCallIntent(showTemplateEditAction, listItem.saveToPropertyList());
			intent.putExtra("title", listItem.getName());
			intent.putExtra("templateID", listItem.getId());
			intent.putExtra("formID", listItem.getFormID());
			intent.putExtra("formName", listItem.getFormName());
			// 代表templateType
			intent.putExtra("type", templetype);
			// The request code equals the result code checked in onActivityResult for saved edits.
			startActivityForResult(intent, C_iResultCodeFromEdit);
		} catch (OAInterfaceException e) {
			e.printStackTrace();
		}
	}

	/**
	 * set view click event
	 */
	private void setLinearLayoutClick() {
		for (int i = 0; i < clickLayoutIds.length; i++) {
			setLinearLayoutOnClick(clickLayoutIds[i], getDefaultViewOnClickListenter());
		}
	}

	/**
	 * set view background
	 * @param layout
	 *            view id
	 * @param drawable
	 *            background id
	 */
	private void setLayoutDrawable(int layout, int drawable) {
		((LinearLayout) findViewById(layout)).setBackgroundDrawable(getResources().getDrawable(drawable));
	}

	@Override
	public void defaultViewOnClickEvent(int id, View v, View.OnClickListener aListener) {
		// The base class handles the click first; the switch then adds this screen's behaviour for
		// the four layouts.
		super.defaultViewOnClickEvent(id, v, aListener);
		switch (id) {
		case R.id.ll_template_back:
			// back to up layer folder if in template list
			if (this.source.equals("search")) {
				getTemplateList(String.valueOf(-1));
				this.source = "";
			} else {
				if (this.template_from == TEMPLATE_FROM_ALL) {
					backEvent();
				} else {
					// On the recently used tab there is no folder depth, so back leaves the
					// screen.
					finish();
				}
			}
			break;
		case R.id.ll_template_uselatest:
			this.source = "";
			// show the latest use template
			setLayoutDrawable(R.id.ll_template_uselatest, R.drawable.tab_button_blue);
			setLayoutDrawable(R.id.ll_template_all, R.drawable.tab_selector);
			template_from = TEMPLATE_FROM_USELATESET;
			getLatestUseTemplate();
			this.pageUtils.closeFootView();
			break;
		case R.id.ll_template_all:
			this.source = "";
			// show all templates
			setLayoutDrawable(R.id.ll_template_uselatest, R.drawable.tab_selector);
			setLayoutDrawable(R.id.ll_template_all, R.drawable.tab_button_blue);
			template_from = TEMPLATE_FROM_ALL;
			// Reuses the cached page when there is one; only the first visit fetches.
			if (templateListData != null) {
				setPage(templateListData, PAGE_TEMPLATE_LIST);
				setListMapping(templateListData);
			} else {
				getTemplateList(String.valueOf(-1));
			}
			break;
		case R.id.ll_template_search:
			Intent intent = new Intent(searchAction);
			startActivity(intent);
			// The search screen relaunches this activity with its results, so this instance is
			// closed.
			finish();
			break;
		}
	}

	private void backEvent() {
		// Example: after the first level and one folder the stack is [first, folder] and parentIds
		// is ["-1", "7"]; back pops to [first], trims parentIds to ["-1"], and redraws the first
		// level; a second back empties the stack and finishes.
		this.popFolderStack();
		if (this.isEmptyFolderStack()) {
			finish();
		} else {
			// The first entry is never removed, so parentId falls back to "-1" at the top level.
			if (parentIds.size() > 1) {
				parentIds.remove(parentIds.size() - 1);
				parentId = parentIds.get(parentIds.size() - 1);
			} else {
				parentId = parentIds.get(parentIds.size() - 1);
			}
			if (findViewById(R.id.ll_nocontent_hint).isShown()) {
				findViewById(R.id.ll_nocontent_hint).setVisibility(View.GONE);
				templateList.setVisibility(View.VISIBLE);
			}
			// Redraws from the stored page without a fetch, so it shows what was loaded at that
			// level.
			setPage(this.getTopFolderStack(), PAGE_TEMPLATE_LIST);
			setListMapping(this.getTopFolderStack());
			this.templateListData = getTopFolderStack();
		}
	}

	private void addFolderStack(RentedexPageObject<RentedexTemplateListItem> o) {
		this.folderStack.push(o);
	}

	private void popFolderStack() {
		if (!this.folderStack.isEmpty()) {
			this.folderStack.pop();
		}
	}

	private RentedexPageObject<RentedexTemplateListItem> getTopFolderStack() {
		// Throws EmptyStackException when empty; backEvent calls it only after checking the stack
		// is not empty.
		return this.folderStack.peek();
	}

	private boolean isEmptyFolderStack() {
		return this.folderStack.isEmpty();
	}

	/**
	 * get the latest use template and set it into listview
	 */
	private void getLatestUseTemplate() {
		if (findViewById(R.id.ll_nocontent_hint).isShown()) {
			findViewById(R.id.ll_nocontent_hint).setVisibility(View.GONE);
			templateList.setVisibility(View.VISIBLE);
		}
		if (templateDatabase == null) {
			templateDatabase = new TemplateDatabaseHelper(this);
		}
		String[] serviceMarks = { serviceMarkValue, String.valueOf(this.getSession().getUserID()) };
		// Rows are filtered by the same server mark and user ID pair used for the count in
		// initData.
		List<RentedexTemplateListItem> latestListItem = templateDatabase.selectAllTemplateByServiceMark(serviceMarks);
		if (latestListItem.size() == 0) {
			CommonMethodActivity.setNoContentHint(this, getString(R.string.common_noContent), R.id.template_listView);
		} else {
			listAdapter.clear();
			listAdapter.addListData(latestListItem);
			listAdapter.setDrawViewEx(new TemplateListAdapter.IOnDrawViewEx() {

				@Override
				public void OnDrawViewEx(Context aContext, RentedexTemplateListItem templateItem, TemplateListAdapter.ViewNameHolder viewHolder, int aIndex) {
					viewHolder.tvTitle.setText(templateItem.getName());
					viewHolder.tvId.setText(templateItem.getId());
					// Recently used entries are all drawn with the template icon; no folders come
					// from the local store.
					viewHolder.ivIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.template_list_icon));
				}
			});
			templateList.setAdapter(listAdapter);
		}
	}

	/**
	 * setPageAttribute
	 * 
	 * @param searchListItem
	 *            page data holding the total number
	 * @param type
	 *            template or search
	 */
	private void setPage(RentedexPageObject<RentedexTemplateListItem> searchListItem, final int type) {
		if (findViewById(R.id.ll_nocontent_hint).isShown()) {
			findViewById(R.id.ll_nocontent_hint).setVisibility(View.GONE);
			templateList.setVisibility(View.VISIBLE);
		}
		int totalNum = searchListItem.getTotal();
		// Page is given the total and page size and calls openPage with the start index of each
		// further page.
		pageUtils.setPageAttribute_List(totalNum, getPreferceService().getRowCountOfPage(1000), new Page.IOpenPage() {

			@Override
			public void openPage(int startIndex1, int pageIndex) {
				// Must be stored before dispatching, because the fetch methods take the index from
				// the field, not from an argument.
				startIndex = startIndex1;
				switch (type) {
				case PAGE_TEMPLATE_LIST:
					getTemplateListForPage();
					break;
				case PAGE_SEARCH_LIST:
					getSearchListForPage();
					break;
				}
			}
		});
	}

	private void getTemplateListForPage() {
		flowService.getTemplateListItem(getToken(), companyId, parentId, startIndex, getPreferceService().getRowCountOfPage(1000), new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexTemplateListItem>>(ctx, getBizURL(), getSessionHandler()) {

			@Override
			public void onSuccess(RentedexPageObject<RentedexTemplateListItem> data) {
				pageUtils.closeWaitPress();
				// Appends the next page to the rows already shown and does not push onto
				// folderStack.
				listAdapter.addListData(data.getList());
			}
		});
	}

	private void getSearchListForPage() {
		flowService.searchTemplateListItem(getToken(), companyId, 1, searchCondition, startIndex, getPreferceService().getRowCountOfPage(1000), new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexTemplateListItem>>(ctx, getBizURL(), getSessionHandler()) {

			@Override
			public void onSuccess(RentedexPageObject<RentedexTemplateListItem> data) {
				pageUtils.closeWaitPress();
				listAdapter.addListData(data.getList());
			}
		});
	}

	/**
	 * get current date
	 * 
	 * @return
	 */
	private String getDateOfNow() {
		// Uses the device's default time zone and locale.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The edit screen returns this code together with the tab it was opened from, so the
		// matching tab is reloaded.
		if(resultCode == ShowTemplateEditActivity.C_iNoTempleResultCode){
			String id = data.getStringExtra("id");
			if("all".equals(data.getStringExtra("type"))){
				this.source = "";
				setLayoutDrawable(R.id.ll_template_uselatest, R.drawable.tab_selector);
				setLayoutDrawable(R.id.ll_template_all, R.drawable.tab_button_blue);
				template_from = TEMPLATE_FROM_ALL;
				// Refetches the current folder, which pushes another level onto folderStack.
				getTemplateList(parentId);
			}else if("latest".equals(data.getStringExtra("type"))){
				setLayoutDrawable(R.id.ll_template_all, R.drawable.tab_selector);
				setLayoutDrawable(R.id.ll_template_uselatest, R.drawable.tab_button_blue);
				
				Log.i("tag", "templeID="+id);
				// The deletion is keyed by template ID and server mark only, not by user ID.
				templateDatabase.deleteTempalteByIds(new String[]{id, serviceMarkValue});
				
				this.popFolderStack();
				// initData recounts the local store, so if this removed the last entry the screen
				// switches to the all tab.
				initData();
			}
		}
		// This branch runs after the code check above and is independent of it, so a saved edit
		// updates the local store only when an ID is returned.
		if (resultCode == C_iResultCodeFromEdit && data.getStringExtra("id") != null) {
			String lastModifyTime = data.getStringExtra("date");
			String templateName = data.getStringExtra("name");
			String templateId = data.getStringExtra("id");
			// A fresh helper is used here and shadows the field.
			TemplateDatabaseHelper templateDatabase = new TemplateDatabaseHelper(this);
			String[] idAndMarks = { templateId, this.getServerMarck(), String.valueOf(this.getSession().getUserID()) };
			// The stored name and time are updated only when the template is in the local store.
			boolean isExists = templateDatabase.selectTemplateByIDS(idAndMarks) >= 1;
			if (isExists) {
				templateDatabase.updateTemplate(lastModifyTime, templateName, templateId, String.valueOf(this.getSession().getUserID()));
			}
		}else if(resultCode == ShowTemplateEditActivity.C_iToFlowListResultCode){
			// Lists are refreshed before the flow list is opened on top of this screen.
			initData();
			String toFlowList = "com.rentedex.mobile.android.flow.ShowFlowListActivity.RunACTION";
			Intent intent = new Intent(toFlowList);
			// A static flag on the edit screen selects flow list type 1 or 2.
			if(ShowTemplateEditActivity.isTemporaryToDo){
				intent.putExtra("flowType", 1);
			}else{
				intent.putExtra("flowType", 2);
			}
			startActivity(intent);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the all-templates tab the back key goes through backEvent and is consumed. On the
		// latest-used tab, as with the back button, it closes the screen by the default handling,
		// which all other keys get too.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.template_from == TEMPLATE_FROM_ALL) {
			backEvent();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
