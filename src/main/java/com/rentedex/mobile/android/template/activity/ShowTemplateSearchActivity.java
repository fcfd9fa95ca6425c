/*
 * Search screen for templates: the search button hides the keyboard, rejects an empty keyword with
 * a prompt dialog, and otherwise asks SAFlowService for page 1 of matching templates. A non-null
 * result is converted to a PropertyList and passed to the template list screen, started through
 * the action string with the extras "where" = "search" and "condition" = the keyword. After that
 * this screen finishes. The return button starts the same list screen without search data and also
 * finishes.
 */
package com.rentedex.mobile.android.template.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.common.utils.PropertyListUtils;
import com.rentedex.mobile.android.service.SAFlowService;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.flow.entity.template.RentedexTemplateListItem;

/**
 *	模板查询类
 */
public class ShowTemplateSearchActivity extends SABaseActivity {

	private int[] clickButtonIds={R.id.btn_template_search,R.id.btn_template_return};
	
	private EditText searchCondition;
	
	private InputMethodManager inputManager;
	
	private SAFlowService flowService;
	
	/**
	 * Intent action used both to return to the template list and to deliver search results to it.
	 */
	private String showTemplateListAction = "com.rentedex.mobile.android.template.ShowTemplateListActivity.RunACTION";
	
	/**
	 * Keyword sent to the service and put into the result intent; set by checkSearchCondition.
	 */
	private String searchText = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.template_search);
		setButtonClick();
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		flowService = SAFlowService.getInstance();
		searchCondition = (EditText) findViewById(R.id.et_template_search);
	}
	
	private void setButtonClick(){
		// Both buttons in clickButtonIds share the default listener, which dispatches to
		// defaultViewOnClickEvent.
		for (int i:clickButtonIds) {
			setButtonOnClick(i, getDefaultViewOnClickListenter());
		}
	}
	
	@Override
	public void defaultViewOnClickEvent(int id, View v, View.OnClickListener aListener) {
		
		switch (id) {
		case R.id.btn_template_search:{   //搜索
			 hideInput();
			 getSearchList();
			 break;
		}
		case R.id.btn_template_return:{  //返回
			
			hideInput();
			Intent intent = new Intent(showTemplateListAction);
			startActivity(intent);
			finish();
			break;
			
			
		}
		
		}
		
	}
	/**
	 * 隐藏键盘
	 */
	private void hideInput(){
		inputManager.hideSoftInputFromWindow(findViewById(R.id.et_template_search).getWindowToken(), 0);
	}
	
   private void getSearchList(){
		
		// checkSearchCondition must run first because it stores the keyword in searchText, which
		// the request below reads.
		if(!checkSearchCondition()){
			ShowDifferentTypeDialog.createDialogByType(ShowTemplateSearchActivity.this, ShowDifferentTypeDialog.C_iDialogType_Prompt, getStringFromResources(R.string.common_tip), getStringFromResources(R.string.template_searchCondition), null);
			return;
		}
		
		flowService.searchTemplateListItem(getToken(), getSession().getCompanyID(), 1, searchText, 0, getPreferceService().getRowCountOfPage(1000), new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexTemplateListItem>>(ctx, getBizURL(), getSessionHandler()) {

			@Override
			public void onSuccess(RentedexPageObject<RentedexTemplateListItem> data) {
				// A null result is ignored, leaving the user on this screen.
				if(data != null){
				   showSearchListActivity(data);
				}
			}
			
		});
		
		
		
	}
	
	
	private boolean checkSearchCondition(){
		String result = searchCondition.getText().toString();
		// Only the exact empty string is rejected; a keyword of spaces is accepted as typed.
		if(!result.equals("")){
			searchText = result;
			return true;
		}else{
			searchText = "";
			return false;
		}
	}
	
	
	
	
	
	private void showSearchListActivity(RentedexPageObject<RentedexTemplateListItem> data){
		PropertyList searchData = null;
		try {
			// If conversion fails, the stack trace is printed and searchData stays null; the
			// intent is still built and started.
			searchData = data.saveToPropertyList();
		} catch (OAInterfaceException e) {
			e.printStackTrace();
		}
		
		Intent intent = PropertyListUtils.makeCallIntent(showTemplateListAction, searchData);
		intent.putExtra("where", "search");
		intent.putExtra("condition", searchText);
		startActivity(intent);
		// This screen finishes so the list screen takes its place.
		finish();
	}
	
	

}
