/*
 * Shows one category of news (typeId 1) or bulletins (typeId 2), with a paged list of items and,
 * when the call parameters hold "childTypes", a second panel listing child categories. onCreate
 * reads the call parameters, then initData picks the panel layout, loads the first page through
 * searchList and, if there are child types, fetches them. The field data always holds the category
 * whose list is shown: searchList replaces it, and setPage and the page loaders read it later, so
 * a child category picked in the child panel drives later paging. The field backType and the
 * window title record whether the user has gone into a child category, so the back button can
 * return to the child panel instead of closing the screen.
 */
package com.rentedex.mobile.android.publicinfo.utils;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.activity.CommonMethodActivity;
import com.rentedex.mobile.android.common.pager.Page;
import com.rentedex.mobile.android.common.utils.PropertyListUtils;
import com.rentedex.mobile.android.publicinfo.adapter.BulletinListAdapter;
import com.rentedex.mobile.android.publicinfo.adapter.BulletinTypesAdapter;
import com.rentedex.mobile.android.publicinfo.adapter.NewsListAdapter;
import com.rentedex.mobile.android.publicinfo.adapter.NewsTypesAdapter;
import com.rentedex.mobile.android.service.SABulletinService;
import com.rentedex.mobile.android.service.SANewsService;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinListItem;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinType;
import com.rentedex.oainterface.mobile.publicinfo.news.entity.RentedexNewsListItem;
import com.rentedex.oainterface.mobile.publicinfo.news.entity.RentedexNewsType;

import java.util.List;

public class ShowPublicinfoList extends SABaseActivity{
	/**
	 * Category currently listed. It starts as the call parameters and is replaced by each
	 * searchList call.
	 */
	private PropertyList data = null;
	private ListView typesListView,contentListView;
	/**
	 * Copied from the listed category by searchList, but setPage reads the total from data
	 * instead.
	 */
	private int total;	
	private long id;
	private int typeId;//区分新闻还是公告
	private String action_news = "com.rentedex.mobile.android.news.ShowNewsDetailActivity.RunACTION";
	private String activity_show_bulletin = "com.rentedex.mobile.android.bulletin.ShowBulletinActivity.RunACTION";
	private NewsListAdapter nListAdapter;
	private NewsTypesAdapter nTypesAdapter;
	private BulletinListAdapter bListAdapter;
	private BulletinTypesAdapter bTypesAdapter;
	private SANewsService newsSerivce;
	private SABulletinService bulletinService;
	/**
	 * Handled in the same switch as view ids in defaultViewOnClickEvent, so they must not clash
	 * with any view id that reaches it.
	 */
	private static final int C_iPublicinfo_Home = 7,C_iPublicinfo_Exit = 8;
	/**
	 * Offset of the next page to fetch. openPage sets it before getNewsListPageByTypeId or
	 * getBulletinListPageByTypeId reads it.
	 */
	private int startIndex = 0;
	private Page pageUtils;
	/**
	 * A second read of the call parameters that searchList never replaces, so the list tab can
	 * reload the top-level category and the count label keeps its total.
	 */
	private PropertyList initData;
	/**
	 * Number of child types the server returned. It stays 0 until getChildTypeName succeeds, so
	 * the child tab shows the no-content hint until then.
	 */
	private int typeData;
	/**
	 * Values seen in this class are -1 at start, 1 after a child category is opened from the child
	 * panel, and 2 after back has returned to that panel.
	 */
	private int backType = -1;//区分当前子类ll_publicinfo_list在什么父类页面
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publicinfo_list_childtype);
		setOnEventOnClick();
		newsSerivce = SANewsService.getInstance();
		bulletinService = SABulletinService.getInstance();
		bTypesAdapter = new BulletinTypesAdapter(this);
		bListAdapter = new BulletinListAdapter(this);
		nTypesAdapter = new NewsTypesAdapter(this);
		nListAdapter = new NewsListAdapter(this);
		typesListView = (ListView)findViewById(R.id.lv_publicinfo_childname);
		contentListView = (ListView)findViewById(R.id.lv_publicinfo_list);	
		// data and initData come from two separate calls, so changes to data never reach initData.
		data = PropertyListUtils.getCallParameters(getIntent());
		initData = PropertyListUtils.getCallParameters(getIntent());
		initData();
	}

	public int getLevel() {
		return 4;
	}
	
	/**
	 * Must run after the list views and adapters are set up in onCreate, because searchList and
	 * getChildTypeName use them.
	 */
	private void initData(){
		setNOChildModel();
		String type = getIntent().getStringExtra("typeId");
		// The intent must carry "typeId" as a numeric string, or parseInt throws. Only 1 and 2
		// trigger any loading.
		typeId = Integer.parseInt(type);
		PropertyList[] childTypeAmount = data.getArray("childTypes");
		if(childTypeAmount != null){
			setTextViewText(R.id.tv_childTypeAmount, getString(R.string.publicinfo_childTypes)+ childTypeAmount.length+")");
		}
		setPublicinfoTitle(typeId);
		// Page binds paging to the content list view. It must exist before searchList, whose
		// success callback calls setPage.
		pageUtils = new Page(this, R.id.lv_publicinfo_list);
		searchList(data);
		if(data.getArray("childTypes") != null){
			//获得二级类别数据
			getChildTypeName(typeId);
		}
	}
	
	private void setOnEventOnClick(){
		setLinearLayoutOnClick(R.id.btn_publicinfo_list, getDefaultViewOnClickListenter());
		setLinearLayoutOnClick(R.id.btn_publicinfo_child, getDefaultViewOnClickListenter());
		setLinearLayoutOnClick(R.id.ll_back, getDefaultViewOnClickListenter());
		setLinearLayoutOnClick(R.id.ll_publicinfo_childlayout, getDefaultViewOnClickListenter());
		setLinearLayoutOnClick(R.id.ll_seting, getDefaultViewOnClickListenter());
	}
	
	/**
	 * 判断是否存在子类别
	 */
	private void setNOChildModel(){
		// With no child types, only the list panel and the child-tab bar are shown, and the tab
		// strip stays hidden.
		if(data.getArray("childTypes")==null){
			findViewById(R.id.ll_publicinfo_chlid).setVisibility(View.GONE);
			findViewById(R.id.ll_publicinfo_list).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_publicinfo_tab).setVisibility(View.GONE);
			findViewById(R.id.ll_hschild).setVisibility(View.GONE);
			findViewById(R.id.ll_publicinfo_childtab).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void defaultViewOnClickEvent(int id, View v, View.OnClickListener aListener) {
		switch (id) {
		// Back leaves the screen unless a child category is open, which is when backType is 1.
		case R.id.ll_back:
			setBackground(R.id.btn_publicinfo_child);
			if(backType == 1){
				findViewById(R.id.ll_nocontent_hint).setVisibility(View.GONE);
				findViewById(R.id.ll_publicinfo_chlid).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_publicinfo_list).setVisibility(View.GONE);
				findViewById(R.id.ll_publicinfo_tab).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_hschild).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_publicinfo_childtab).setVisibility(View.GONE);
				// Drops the last "->" segment that the child-type click added, keeping the first
				// two: "A->B->C" becomes "A->B".
				String[] titleParts = this.getTitle().toString().split("->");
				this.setTitle(titleParts[0]+"->"+titleParts[1]);
				// Set to 2 so a second back press finishes the activity.
				backType = 2;
			}else{
				this.finish();
			}
			break;
		case R.id.btn_publicinfo_list:
			setBackground(R.id.btn_publicinfo_list);
			findViewById(R.id.ll_publicinfo_chlid).setVisibility(View.GONE);
			findViewById(R.id.ll_publicinfo_list).setVisibility(View.VISIBLE);
			// Reloads the top-level category, undoing any child category that searchList stored in
			// data.
			searchList(initData);
			break;
		case R.id.btn_publicinfo_child:
			// Shows the child panel only when at least one child type was loaded. Otherwise the
			// no-content hint replaces it.
			if(typeData != 0){
				findViewById(R.id.ll_nocontent_hint).setVisibility(View.GONE);
				findViewById(R.id.ll_publicinfo_chlid).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.ll_nocontent_hint).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_publicinfo_chlid).setVisibility(View.GONE);
			}
			setBackground(R.id.btn_publicinfo_child);
			findViewById(R.id.ll_publicinfo_list).setVisibility(View.GONE);
			break;
		case C_iPublicinfo_Home:
			CommonMethodActivity.jumpToMainActivity(this);
			break;
		case C_iPublicinfo_Exit:
			CommonMethodActivity.jumpToLoginActivity(this);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取二级类别信息
	 * @param typeId
	 */
	private void getChildTypeName(int typeId){
		// The dialog is closed inside the success callback once the type list arrives.
		showWaitingDialog(getString(R.string.waiting), getString(R.string.common_tip),
				C_iDefaultDialogType);
		switch(typeId){
		case 1:
			// Queries child types of the current category by its "id", with a fixed third argument
			// of 1.
			newsSerivce.getNewsTypes(getToken(), data.getLong("id"), 1,
				new AbsSADataProccessHandler<Void, Void, List<RentedexNewsType>>(ctx, getBizURL(),getSessionHandler()) {
				@Override
				public void onSuccess(List<RentedexNewsType> result) {
					if (result != null) {
						closeWaitingDialog();
						// Kept so the child tab can tell an empty result from a filled one.
						typeData = result.size();
						nTypesAdapter.clear();
						nTypesAdapter.addListData(result);
						typesListView.setAdapter(nTypesAdapter);
						// The item listener is attached only after the adapter is set, so clicks
						// always resolve against the loaded types.
						setPublicinfoTypeListOnclick();
					}
				}
				});
			break;
		case 2:
			bulletinService.getBulletinTypes(getToken(), data.getLong("id"), 1, 
				new AbsSADataProccessHandler<Void, Void, List<RentedexBulletinType>>(ctx, getBizURL(),getSessionHandler()) {
					@Override
					public void onSuccess(List<RentedexBulletinType> result) {
						if (result != null) {
							closeWaitingDialog();
							typeData = result.size();
							bTypesAdapter.clear();
							bTypesAdapter.addListData(result);
							typesListView.setAdapter(bTypesAdapter);
							setPublicinfoTypeListOnclick();
						}
					}
				});
			break;
		}
	}
	/**
	 * 展示新闻或者公告的列表,根据不同父类id
	 * @param content
	 */
	public void searchList(PropertyList content){
		// Makes content the current category, so setPage and later page loads use this category's
		// id and total.
		data = content;
		total = content.getInt("total");
		id = content.getLong("id");
		// The count label always shows the top-level total from initData, even when a child
		// category is listed.
		setTextViewText(R.id.tv_publicinfo_count, "("+initData.getInt("total")+")");
		showWaitingDialog(getString(R.string.waiting), getString(R.string.common_tip),
				C_iDefaultDialogType);
		switch(typeId){
		case 1:
			// Fetches the first page from offset 0. The page size comes from the preference key
			// 8000, the same key setPage and getNewsListPageByTypeId use for news.
			newsSerivce.getNewsList(getToken(), content.getLong("id"), 1, 0,getPreferceService().getRowCountOfPage(8000),
					new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexNewsListItem>>(ctx, getBizURL(),getSessionHandler()) {
					@Override
					public void onSuccess(RentedexPageObject<RentedexNewsListItem> result) {
						if (result != null) {
							closeWaitingDialog();
							// Clears first because a new category replaces the list. Paging
							// callbacks instead append without clearing.
							nListAdapter.clear();
							setPage(total,id);
							nListAdapter.addListData(result.getList());
							contentListView.setAdapter(nListAdapter);
							getPublicinfoListn(result);
						}
					}
			});
			break;
		case 2:
			// Bulletin counterpart of the news request, using page-size key 7000, which setPage
			// and getBulletinListPageByTypeId also use.
			bulletinService.getBulletinList(getToken(), content.getLong("id"), 1, 0, getPreferceService().getRowCountOfPage(7000),
					new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexBulletinListItem>>(ctx, getBizURL(),getSessionHandler()) {
					@Override
					public void onSuccess(RentedexPageObject<RentedexBulletinListItem> result) {
						if (result != null) {
							closeWaitingDialog();
							bListAdapter.clear();
							setPage(total,id);
							bListAdapter.addListData(result.getList());
							contentListView.setAdapter(bListAdapter);
							getPublicinfoListb(result);
						}
					}
			});
			break;
		}
	}
	//公告和新闻二级类别的列表跳转
	private void setPublicinfoTypeListOnclick() {
		((ListView) findViewById(R.id.lv_publicinfo_childname)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// p stays null when typeId is neither 1 nor 2 or the conversion throws,
						// and the click is then ignored.
						PropertyList p = null;
						if(typeId == 2){
							try {
								p = ((RentedexBulletinType)parent.getItemAtPosition(position)).saveToPropertyList();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else if(typeId == 1){
							try {
								p = ((RentedexNewsType)parent.getItemAtPosition(position)).saveToPropertyList();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if(p == null){
							return;
						}
						// searchList stores p as data, so later paging follows the chosen child
						// category.
						searchList(p);
						// Appends the child name to the title. The back handler relies on this
						// "->" separator to undo it.
						ShowPublicinfoList.this.setTitle(ShowPublicinfoList.this.getTitle()+"->"+p.getString("name"));
						findViewById(R.id.ll_publicinfo_chlid).setVisibility(View.GONE);
						findViewById(R.id.ll_publicinfo_list).setVisibility(View.VISIBLE);
						findViewById(R.id.ll_publicinfo_tab).setVisibility(View.GONE);
						findViewById(R.id.ll_hschild).setVisibility(View.GONE);
						findViewById(R.id.ll_publicinfo_childtab).setVisibility(View.VISIBLE);
						// Marks that back should return to the child panel instead of closing.
						backType = 1;
					}
				});
	}
	public void getPublicinfoListn(RentedexPageObject<RentedexNewsListItem> pageObject) {
		((ListView)findViewById(R.id.lv_publicinfo_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The list holds items from nListAdapter, so the cast matches what searchList set
				// as adapter for news.
				RentedexNewsListItem p = (RentedexNewsListItem) parent.getItemAtPosition(position);
				if(p !=null){
					getNewsActivity(p);
				}
			}
		});
	}
	
	public void getPublicinfoListb(RentedexPageObject<RentedexBulletinListItem> pageObject) {
		((ListView)findViewById(R.id.lv_publicinfo_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				RentedexBulletinListItem p = (RentedexBulletinListItem) parent.getItemAtPosition(position);
				if(p !=null){
					getBulletinActivity(p);
				}
			}
		});
	}
	
	private void getBulletinActivity(RentedexBulletinListItem p){
		// Starts the detail screen through an implicit intent with a fixed action string, so
		// whichever activity declares that action receives it.
		Intent intent= new Intent(activity_show_bulletin);    
	    // The id is passed as a String, built by appending "".
	    intent.putExtra("id", p.getId()+"");
	    // The issuer goes through getCompanyNameForDifferent before it is passed as the display
	    // name.
	    intent.putExtra("name",CommonMethodActivity.getCompanyNameForDifferent(this,p.getIssuer()));
	    intent.putExtra("title", p.getTitle());
	    intent.putExtra("date", p.getIssueDate());
	    intent.putExtra("isAtt", p.isHasAttachments());
	    startActivity(intent);
	}
	
	
	private void getNewsActivity(RentedexNewsListItem p){
		// Same extras as the bulletin path, sent to the news detail action.
		Intent intent= new Intent(action_news);    
	    intent.putExtra("id", p.getId()+"");
	    intent.putExtra("name",CommonMethodActivity.getCompanyNameForDifferent(this,p.getIssuer()));
	    intent.putExtra("title", p.getTitle());
	    intent.putExtra("date", p.getIssueDate());
	    intent.putExtra("isAtt", p.isHasAttachments());
	    startActivity(intent);
	}
	
	/**
	 * 设置列表翻页
	 * @param total
	 * @param id
	 */
	private void setPage(int total, long id) {
		// Reads the total from data, which searchList has just set, so the page count matches the
		// listed category.
		int totalNum = data.getInt("total");
		Log.d("tag", "total="+totalNum);
		Log.d("tag", "pageID="+data.getLong("id"));
		pageUtils.setPageAttribute_List(totalNum,
				getPreferceService().getRowCountOfPage(typeId == 1 ? 8000 : 7000), new Page.IOpenPage() {

					@Override
					public void openPage(int tmpStartIndex, int tmpPageIndex) {
						// Stored in the field because the page loaders read startIndex instead of
						// taking it as an argument.
						startIndex = tmpStartIndex;
						switch(typeId){
						case 1:
							// Passes data as it stands when the page is opened, which is the
							// category most recently given to searchList.
							getNewsListPageByTypeId(data);
							break;
						case 2:
							getBulletinListPageByTypeId(data);
							break;
						}
						
					}
				});
	}
	//新闻根据分类id分页
	private void getNewsListPageByTypeId(PropertyList content) {
		Log.d("tag", "pageID="+content.getLong("id"));
		newsSerivce.getNewsList(getToken(), content.getLong("id"), 1,
				startIndex, getPreferceService().getRowCountOfPage(8000),
				new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexNewsListItem>>(ctx,
						getBizURL(), getSessionHandler()) {
					public void onSuccess(RentedexPageObject<RentedexNewsListItem> result) {
						// Closes the Page wait indicator, which is separate from the activity's
						// waiting dialog used for the first load.
						pageUtils.closeWaitPress();
						// Appends to the existing rows, so the list grows page by page until
						// searchList clears it.
						nListAdapter.addListData(result.getList());
					}
				});
	}
	
	//公告根据分类id分页
	private void getBulletinListPageByTypeId(PropertyList content) {
		// Same request as the first bulletin load except for the offset taken from startIndex.
		bulletinService.getBulletinList(getToken(), content.getLong("id"), 1,
				startIndex, getPreferceService().getRowCountOfPage(7000),
				new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexBulletinListItem>>(ctx,
						getBizURL(), getSessionHandler()) {
					public void onSuccess(RentedexPageObject<RentedexBulletinListItem> result) {
						pageUtils.closeWaitPress();
						// Appends the next bulletin page to the rows already shown.
						bListAdapter.addListData(result.getList());
					}
				});
	}
	
	/**
	 * Only the tab label differs between news and bulletins. The bar shows the "name" of data,
	 * which here is still the call parameters.
	 */
	private void setPublicinfoTitle(int typeId){
		TextView bar =(TextView)findViewById(R.id.tv_publicinfo_bar);
		TextView tabList = (TextView)findViewById(R.id.tv_publicinfo_tablist);
		switch(typeId){
		case 1:
			tabList.setText(R.string.news_list);
			bar.setText(data.getString("name"));
			break;
		case 2:
			tabList.setText(R.string.bulletin_list);
			bar.setText(data.getString("name"));
			break;
		}
	}
	
	private void setBackground(int id){
		// Both tabs are reset before one is highlighted, because id is normally one of these two
		// tabs.
		findViewById(R.id.btn_publicinfo_list).setBackgroundResource(R.drawable.tab_selector);
		findViewById(R.id.btn_publicinfo_child).setBackgroundResource(R.drawable.tab_selector);
		findViewById(id).setBackgroundResource(R.drawable.tab_button_blue);
	}
}
