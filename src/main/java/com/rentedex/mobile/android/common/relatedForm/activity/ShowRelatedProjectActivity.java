/*
 * Lets the user pick one associated project from a paged list, or from search results, and returns
 * its id and name as the activity result. A ViewFlipper switches between the full list, a blank
 * pane while the search box is edited, and the results, while state records which screen back
 * handling must undo. Each list has its own adapter, pager and start index; first loads (inti,
 * search) clear the choice and set up the pager, and later pages are appended. A row click stores
 * the project and its id in checkedIndex, which drives the radio buttons in both lists.
 */
package com.rentedex.mobile.android.common.relatedForm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.pager.Page;
import com.rentedex.mobile.android.common.relatedForm.utils.FormRadioButton;
import com.rentedex.mobile.android.common.view.listviewAdapter.TArrayListAdapter;
import com.rentedex.mobile.android.common.view.listviewAdapter.ViewGropMap;
import com.rentedex.mobile.android.service.SAFlowService;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.flow.entity.template.RentedexAssociateProject;

public class ShowRelatedProjectActivity extends SABaseActivity {

	public static final String ACTION = "common.relatedForm.activity.ShowRelatedProjectActivity.RunACTION";
	private SAFlowService service;
	/**
	 * Id of the chosen project as text; "-1" means nothing is chosen, and each row's id is
	 * compared against it when drawing.
	 */
	private String checkedIndex = "-1";
	private RentedexAssociateProject project;
	
	/**
	 * Same value as C_IRESULTPAGE, so onKeyDown treats the state set after a search as the result
	 * page.
	 */
	private static final int C_ISEARCH = 2;

	private TArrayListAdapter<RentedexAssociateProject> adapter;
	private TArrayListAdapter<RentedexAssociateProject> searchAdapter;
	
	private ListView listView; // 项目列表
	private ListView searchListView;
	private LinearLayout llFoot;
	private LinearLayout llSearch; 
	private EditText etSearch;
	private TextView tvBack;
	// 分页部分
	private Page pageUtils;
	private Page searchPageUtils;
	private int pageCount; // 页面条数
	private int startIndex; // 起始索引
	private int searchStartIndex;
	/**
	 * Search text captured when the search button is pressed; searchPage reuses it, so later pages
	 * match the first result page even if the box is edited.
	 */
	private String keyValue;

	/**
	 * C_IFirstPAGE, C_ISEARCHPAGE and C_ISEARCH are values of state; C_ILIST, C_IRESULTPAGE and
	 * C_IBLANK are ViewFlipper child indexes, and C_IRESULTPAGE is also compared against state.
	 */
	private static final int C_IFirstPAGE = 0;
	private static final int C_IHINT = 0;
	private static final int C_ILIST = 1;
	private static final int C_ISEARCHPAGE = 1;
	private static final int C_IRESULTPAGE = 2;
	private static final int C_IBLANK= 3;
	private ViewFlipper vfView;

	/**
	 * Starts at 0, which is C_IFirstPAGE.
	 */
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relatedproject_list_activity);

		vfView = (ViewFlipper) findViewById(R.id.vf_Main);
		vfView.setDisplayedChild(C_ILIST);
		
		llSearch = (LinearLayout) findViewById(R.id.ll_project_search);
		llFoot = (LinearLayout) findViewById(R.id.ll_project_foot);
		tvBack = (TextView) findViewById(R.id.tv_back);
		etSearch=(EditText) findViewById(R.id.et_search);
		
		listView = (ListView) findViewById(R.id.project_listView);
		searchListView = (ListView) findViewById(R.id.projectSearch_listView);
		adapter = new TArrayListAdapter<RentedexAssociateProject>(this);
		adapter.setLayout(R.layout.relatedproject_list_item);
		searchAdapter = new TArrayListAdapter<RentedexAssociateProject>(this);
		searchAdapter.setLayout(R.layout.relatedproject_list_item);
		pageUtils = new Page(this, R.id.project_listView);
		searchPageUtils = new Page(this, R.id.projectSearch_listView);
		service = SAFlowService.getInstance();
		
		// 获取每几条记录为一分页
		pageCount = this.getPreferceService().getRowCountOfPage(1000);
		// Focusing or tapping the search box swaps the list for the blank pane and shows the
		// search bar in place of the footer.
		etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					state = C_ISEARCHPAGE;
					vfView.setDisplayedChild(C_IBLANK);
					llFoot.setVisibility(View.GONE);
					llSearch.setVisibility(View.VISIBLE);
				}
			}
		});
		etSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					state = C_ISEARCHPAGE;
					vfView.setDisplayedChild(C_IBLANK);
					llFoot.setVisibility(View.GONE);
					llSearch.setVisibility(View.VISIBLE);
				
			}
		});
		this.setButtonOnClick(R.id.btn_search, this.getDefaultViewOnClickListenter());
		this.setButtonOnClick(R.id.btn_back, this.getDefaultViewOnClickListenter());
		
		// 返回
		this.setLinearLayoutOnClick(R.id.ll_back, this.getDefaultViewOnClickListenter());
		// 确定
		this.setLinearLayoutOnClick(R.id.ll_flowform_sure, this.getDefaultViewOnClickListenter());

		inti();
	}
	/**
	 * 加载初始页面
	 */
	private void inti() {	
		project=null;
		checkedIndex= "-1";

		// The full list is requested with 0 and a null keyword from offset 0; search passes 1 and
		// the typed text.
		service.getListOfAssociateProject(getToken(), 0,null, 0,pageCount,
				new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexAssociateProject>>(ctx, this.getBizURL(), getSessionHandler()) {
					@Override
					public void onSuccess(RentedexPageObject<RentedexAssociateProject> result) {
						if (result != null && result.getList() != null) {
							setPage(result);
							// Cleared before adding so a reload doesn't duplicate rows.
							adapter.clear();
							adapter.addListData(result.getList());
							setListViewItemLayout(adapter);
							listView.setAdapter(adapter);
						}
					}
		});
	}
	
	private void intipage(){
		// Pages after the first are appended to the same adapter, so the list grows instead of
		// being replaced.
		service.getListOfAssociateProject(getToken(), 0,null,startIndex,pageCount,
				new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexAssociateProject>>(ctx,getBizURL(), getSessionHandler()) {
							@Override
							public void onSuccess(RentedexPageObject<RentedexAssociateProject> result) {								
								// Appends the new page to the full-list adapter. A null result
								// is ignored.
								if (result != null) {
									adapter.addListData(result.getList());
								}
								
							}});
		
	}
	
	private void search(String seachValue) {
		project=null;
		checkedIndex= "-1";
		service.getListOfAssociateProject(getToken(), 1,seachValue, 0,pageCount,
				new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexAssociateProject>>(ctx,getBizURL(), getSessionHandler()) {
							@Override
							public void onSuccess(RentedexPageObject<RentedexAssociateProject> result) {	
								// Old results are cleared even if the reply is null; the view and
								// state change only when a result arrives.
								searchAdapter.clear();
								if(result!=null){
									state = C_ISEARCH;
									setSearchPage(result);
									tvBack.setText(R.string.return_alllist);
									vfView.setDisplayedChild(C_IRESULTPAGE);
									searchAdapter.addListData(result.getList());
									setListViewItemLayout(searchAdapter);
									searchListView.setAdapter(searchAdapter);
								}	
							}});													
	}
	
	
	private void searchPage(String seachValue){
		// Uses keyValue, not the box's current text.
		service.getListOfAssociateProject(getToken(), 1,seachValue,searchStartIndex,pageCount,
				new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexAssociateProject>>(ctx, this.getBizURL(), getSessionHandler()) {
					@Override
					public void onSuccess(RentedexPageObject<RentedexAssociateProject> result) {
						if (result != null) {
							searchAdapter.addListData(result.getList());
						}
					}
				});
		
	}
	
	
	

	/**
	 * Installs the row drawer used by both adapters: a row's radio is checked only when its id
	 * equals checkedIndex.
	 */
	private void setListViewItemLayout(final TArrayListAdapter<RentedexAssociateProject> adapter) {
		TArrayListAdapter.IOnDrawViewEx<RentedexAssociateProject> aModuleView = new TArrayListAdapter.IOnDrawViewEx<RentedexAssociateProject>() {
			@Override
			public void OnDrawViewEx(Context aContext, RentedexAssociateProject templateItem, ViewGropMap view, int aIndex) {
				TextView tv = (TextView) view.getView(R.id.tv_name);
				FormRadioButton rb =(FormRadioButton)view.getView(R.id.rb); 
				if(templateItem.getId().equals(checkedIndex))
				{
					rb.setChecked(true);
				}
				else
				{
					rb.setChecked(false);
				}
				tv.setText(templateItem.getName());
				// The click listener is set again on every draw, so it always holds the index this
				// row was last drawn with.
				itemOnclick(adapter, view, aIndex);
	
			}
			
		};
		adapter.setDrawViewEx(aModuleView);
	}
	private void itemOnclick(final TArrayListAdapter<RentedexAssociateProject> adapter,ViewGropMap view, final int aIndex){
		LinearLayout llItem=(LinearLayout)view.getView(R.id.rl_common_listItem);				
		llItem.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {		
				checkedIndex=adapter.getItem(aIndex).getId();	
				project=adapter.getItem(aIndex);
				// Both adapters are refreshed so the radio buttons in either list follow the new
				// checkedIndex.
				ShowRelatedProjectActivity.this.adapter.notifyDataSetChanged();
				searchAdapter.notifyDataSetChanged();
				
				
			}
		});
		
	}
	

	@Override
	public void defaultViewOnClickEvent(int id, View v, View.OnClickListener aListener) {
		super.defaultViewOnClickEvent(id, v, aListener);
		switch (id) {
		case R.id.ll_back:
			// Leaving search results clears the choice and returns to the full list, which keeps
			// its loaded rows; the first-page state closes the screen.
			if(state==C_ISEARCH){
				project=null;
				checkedIndex= "-1";
				state = C_IFirstPAGE;	
				etSearch.setText("");
				vfView.setDisplayedChild(C_ILIST);
				tvBack.setText(R.string.common_back);
			}else if(state==C_IFirstPAGE ){
				finish();
			}
			break;
		case R.id.btn_search:
			// Hides the keyboard and stores the text in keyValue before searching, so searchPage
			// can repeat the same query.
			this.setInputMethodManager();
			llFoot.setVisibility(View.VISIBLE);
			llSearch.setVisibility(View.GONE);
			keyValue = etSearch.getText().toString();
			search(etSearch.getText().toString());			
			break;
		case R.id.btn_back:
			this.setInputMethodManager();	
			// Cancelling the search input drops the choice and shows the full list again; the box
			// text is kept.
			project=null;
			checkedIndex= "-1";			
			llFoot.setVisibility(View.VISIBLE);
			llSearch.setVisibility(View.GONE);
			state = C_IFirstPAGE;
			vfView.setDisplayedChild(C_ILIST);
			break;
		case R.id.ll_flowform_sure:
			// Both branches finish with result code 10028; with nothing chosen the id and name
			// extras are empty strings.
			if(project!=null)
			{
				Intent in = new Intent();
				in.putExtra("id", project.getId()+"");
				in.putExtra("name", project.getName());
				setResult(10028,in);
				finish();
			}else{
				Intent in = new Intent();
				in.putExtra("id", "");
				in.putExtra("name","");
				setResult(10028,in);
				finish();
			}
			break;
		}
	}
	
	/**
	 *分页设置 
	 */
	private void setPage(final RentedexPageObject<RentedexAssociateProject> data) {
		// The total from the first reply sets the page count; the pager callback stores the start
		// index and loads that page into the full list.
		int totalNum = data.getTotal();
		pageUtils.setPageAttribute_List(totalNum, pageCount,
				new Page.IOpenPage() {
					@Override
					public void openPage(int tempStartIndex,
							int tempPageIndex) {
						startIndex = tempStartIndex;
						intipage();

					}
				});
	}
		private void setSearchPage(final RentedexPageObject<RentedexAssociateProject> data) {
		// Works like setPage for the results pager; later pages are loaded with the stored
		// keyValue.
		int totalNum = data.getTotal();
		searchPageUtils.setPageAttribute_List(totalNum, pageCount,
				new Page.IOpenPage() {
					@Override
					public void openPage(int tempStartIndex,
							int tempPageIndex) {
						searchStartIndex = tempStartIndex;
						searchPage(keyValue);

					}
				});
			
	}
		
		private void setInputMethodManager() {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses the flipper's window token to hide the soft keyboard.
			imm.hideSoftInputFromWindow(findViewById(R.id.vf_Main).getWindowToken(), 0);
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean handled = true;
			// Back from the search input clears the choice, text and bar and shows the full list.
			// After a search, state is 2, matching C_IRESULTPAGE, so back returns to the full list
			// but keeps the choice. In any other state the activity closes; other keys go to the
			// superclass.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// 输入搜索条件时返回列表，搜索结果页时回到全部列表
				if (state == C_ISEARCHPAGE) {
					project=null;
					checkedIndex= "-1";
					etSearch.setText("");
					llFoot.setVisibility(View.VISIBLE);
					llSearch.setVisibility(View.GONE);
					tvBack.setText(R.string.common_back);
					state = C_IFirstPAGE;	
					vfView.setDisplayedChild(C_ILIST);
				} else if (state == C_IRESULTPAGE) {
					tvBack.setText(R.string.common_back);
					state = C_IFirstPAGE;
					vfView.setDisplayedChild(C_ILIST);
				} else {
					finish();
				}

			}else{
				handled=super.onKeyDown(keyCode, event);
			}
			return handled;
		}
	
}
