/*
 * Shows a paged grid of records from a form that has no flow, lets the user pick one row, and
 * returns that row's field values as the activity result. onCreate reads the form and mapping
 * extras and calls initData, which fetches the first page, sets up the pager with the total and
 * builds the grid. Each later page request from the pager stores its start index and calls
 * initDataPage. A row click keeps the row in project, and the confirm button passes it to submit,
 * which either returns an empty value or asks the service for the mapped field values before
 * finishing.
 */
package com.rentedex.mobile.android.common.relatedForm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.chart.entity.GridEntity;
import com.rentedex.mobile.android.common.entity.jf.JSONFlowFormFormResult;
import com.rentedex.mobile.android.common.pager.PageUtils_Att;
import com.rentedex.mobile.android.common.relatedForm.utils.FormGridView;
import com.rentedex.mobile.android.service.SAFlowService;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.flow.entity.form.RentedexNoFlowFormItem;

import java.util.ArrayList;
import java.util.List;

public class ShowNoFlowFormListActivity extends SABaseActivity {
	public static final String ACTION = "common.relatedForm.activity.ShowNoFlowFormListActivity.RunACTION";

	private FormGridView listView;
	private long formID;
	private String selfFlowID;
	/**
	 * Row chosen in the grid page now shown; null when nothing is picked, and reset each time a
	 * page is drawn.
	 */
	private RentedexNoFlowFormItem project;
	private SAFlowService service;
	private String extendClassName;
	private String[] filedNames;
	private String shwoRef;
	private int canShow;


	
	// 分页部分
	private PageUtils_Att page;
	private int pageCount; // 页面条数
	/**
	 * Start offset of the page to fetch, set by the pager callback in setPage before initDataPage
	 * reads it.
	 */
	private int statrIndex; // 起始索引
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noflowform_list_activity);
		
		listView = (FormGridView) findViewById(R.id.listView);
		service = SAFlowService.getInstance();
		// Missing extras fall back to 0 for formID and canShow; the string extras stay null and
		// are passed to the service as they are in submit.
		formID = this.getIntent().getLongExtra("formID", 0l);
		this.selfFlowID = this.getIntent().getStringExtra("selfFlowID");
		this.extendClassName=this.getIntent().getStringExtra("extendClassName");
		this.filedNames=this.getIntent().getStringArrayExtra("filedNames");
		this.shwoRef=getIntent().getStringExtra("shwoRef");
		this.canShow=getIntent().getIntExtra("canShow", 0);
		// 获取每几条记录为一分页
		pageCount = this.getPreferceService().getRowCountOfPage(1000);
		// The pager bar stays hidden until setPage knows whether there is more than one page.
		findViewById(R.id.ll_aa).setVisibility(View.INVISIBLE);
		
		page = new PageUtils_Att(this);
		
		// 返回
		this.setLinearLayoutOnClick(R.id.ll_back, this.getDefaultViewOnClickListenter());
		// 确定
		this.setLinearLayoutOnClick(R.id.ll_flowform_sure, this.getDefaultViewOnClickListenter());
		this.initData();
	}
	/**
	 * 加载初始页面
	 */
	private void initData() {	
		// Requests offset 0 with an empty filter; only this first load sets up the pager, since it
		// needs the total to work out how many pages exist.
		this.service.getAppFormData(getToken(), formID, "", new String[]{}, 0,pageCount,
				new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexNoFlowFormItem>>(ctx, this.getBizURL(), getSessionHandler()) {
					@Override
					public void onSuccess(RentedexPageObject<RentedexNoFlowFormItem> result) {
						if (result != null&&result.getList()!=null) {
							setPage(result.getTotal());
							setGridEntity(result.getList());
						}
					}
		});
	}
	/**
	 * 页面加载
	 */
	private void initDataPage() {
		// Fetches the page starting at statrIndex and builds the grid from that page alone; the
		// pager is not set up again here.
		this.service.getAppFormData(this.getToken(), formID, "",new String[]{}, statrIndex,pageCount,
				new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexNoFlowFormItem>>(ctx, getBizURL(),getSessionHandler()) {
					@Override
					public void onSuccess(RentedexPageObject<RentedexNoFlowFormItem> result) {							
								if (result != null) {									
									setGridEntity(result.getList());
								}
						}
					});

	}
	/**
	 * Turns the row list into columns: column i takes its title from the first row's i-th display
	 * value and holds the i-th value of every row. For example 3 rows of 2 fields each give 2
	 * columns of 3 strings. Every row must have at least as many fields as the first, or get(i)
	 * throws.
	 */
	private void setGridEntity(final List<RentedexNoFlowFormItem> items){
		// 没有数据时无法确定列
		if (items == null || items.isEmpty()) {
			return;
		}
		GridEntity entity = new GridEntity();
		entity.setGroupTitle("");
		List<RentedexNameValuePair> listP=items.get(0).getRowData();
		for(int i=0;i<listP.size();i++){
			entity.addStaticTitle("mm_fix_gd_"+i+"_column",listP.get(i).getDisplayValue());
			List<String> content =new ArrayList<String>();
			for(int j=0;j<items.size();j++){
				content.add(items.get(j).getRowData().get(i).getValue());
			}
			entity.addStaticColumn(content);
		}
		// Clears the choice so a row from an earlier page can't be submitted after the grid
		// changes.
		project = null;
		listView.init(entity);
		//添加项目点击触发
		listView.setOnItemClick(new FormGridView.CallBack() {
			@Override
			public void onclick(int index) {
				// The callback captures this page's list, so index is a position within the
				// current page.
				project=items.get(index);
			}
		});
		
	}


	/**
	 * 设置条件和数据刷新
	 */
	private void setPage(int total) {
		// 获取分页工具
		PageUtils_Att.IOpenPage onOpenPage = new PageUtils_Att.IOpenPage() {
			@Override
			public void openPage(int tempStartIndex, int tempPageIndex) {
				statrIndex = tempStartIndex;
				initDataPage();
			}
		};
		// Returns the page count for this total and page size; with only one page the pager bar is
		// hidden.
		int pageCountIint = page.setPageAttribute_List(total, pageCount, onOpenPage);
		if (pageCountIint == 1) {
			findViewById(R.id.ll_aa).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.ll_aa).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 添加
	 */
	private void submit(RentedexNoFlowFormItem form) {
		// With no row chosen the caller still gets a result, holding one pair whose name, value
		// and display value are empty.
		if(form==null){
			List<RentedexNameValuePair> values=new ArrayList<RentedexNameValuePair>();
			RentedexNameValuePair pair=new RentedexNameValuePair();
			pair.setName("");
			pair.setValue("");
			pair.setDisplayValue("");
			values.add(pair);
			Intent in = new Intent();
			in.putExtra("json",getJSONObject(values));
			setResult(1015,in);
			finish();
		}else{
			// The activity finishes only after the service answers with a non-null list; otherwise
			// it stays open.
			service.getAssociateFormFileValues(this.getToken(), form.getDataID(),selfFlowID, filedNames, extendClassName, formID, canShow, shwoRef,
					new AbsSADataProccessHandler<Void, Void, List<RentedexNameValuePair>>(ctx, this.getBizURL(),getSessionHandler()) {
						@Override
						public void onSuccess(List<RentedexNameValuePair> result) {							
							if (result != null) {
								Intent in = new Intent();
								in.putExtra("json",getJSONObject(result));
								ShowNoFlowFormListActivity.this.setResult(1015,in);
								ShowNoFlowFormListActivity.this.finish();
							}
						}
			});
		}
	}
	
	/**
	 * Copies each pair's name, value and display value into the result object and sets its type to
	 * 15.
	 */
	private JSONFlowFormFormResult getJSONObject(List<RentedexNameValuePair> pairs){
		JSONFlowFormFormResult json=new JSONFlowFormFormResult();
		for(RentedexNameValuePair p:pairs){			
			json.setValue(p.getName(), p.getValue(), p.getDisplayValue());
		}
		json.setType("15");
		return json;
	}

	@Override
	public void defaultViewOnClickEvent(int id, View v, View.OnClickListener aListener) {
		super.defaultViewOnClickEvent(id, v, aListener);

		switch (id) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_flowform_sure:
			submit(project);
			break;
		}
	}
}
