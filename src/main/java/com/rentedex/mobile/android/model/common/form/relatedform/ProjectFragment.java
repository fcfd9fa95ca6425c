/*
 * Lets the user pick one related project, or clear the choice, and returns it to the calling
 * activity. The main list pages through getRelationProjectList twenty items at a time, while the
 * second page of the ViewFlipper runs searchProjectList on the typed text. Both lists use the same
 * row drawing, which checks the row whose ID equals checkedIndex. Tapping a row toggles
 * checkedIndex and project and finishes at once, and the sure button clears both before finishing.
 * Every finish through clickEvent4Sure sends name and value extras with result code 11, both empty
 * strings when nothing is chosen.
 */
package com.rentedex.mobile.android.model.common.form.relatedform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.project.vo.MProjectListItem;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.project.ProjectBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.selector.utils.LayoutUtils;
import com.rentedex.mobile.android.model.common.selector.view.contact.UnableCheckBox;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.common.utils.FillListView;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.common.view.RefreshListView;

import java.util.Iterator;
import java.util.List;

public class ProjectFragment extends BaseFragment implements View.OnClickListener{
	private View v ;
	public static final int C_iProject_ResultCode = 11;
	public static final String C_sProjectKey_Name = "name";
	public static final String C_sProjectKey_Value = "value";
	
	private ViewFlipper vf ;
	/**
	 * ID of the selected project; -1 means none, and it stays 0 when the intent carried no
	 * parseable ID.
	 */
	private long checkedIndex ;
	private TArrayListAdapter<MProjectListItem> listAdapter;//无搜索结果时的适配器
	private TArrayListAdapter<MProjectListItem> searchAdapter; //搜索适配器
	private TextView tvSure;//确定按钮
	/**
	 * Selection that clickEvent4Sure returns; null makes it send empty strings.
	 */
	private MProjectListItem project;//返回值对象
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_project_list, null);
		vf = (ViewFlipper) v.findViewById(R.id.vf_project);
		
		v.findViewById(R.id.tv_flow_search_type).setVisibility(View.GONE);
		v.findViewById(R.id.et_flow_search_title).setVisibility(View.VISIBLE);
		v.findViewById(R.id.v_search_blank).setVisibility(View.VISIBLE);
		// The search list starts hidden behind the blank view until a search runs.
		v.findViewById(R.id.lv_search).setVisibility(View.INVISIBLE);
		
		initLayout();
		tvSure = (TextView) v.findViewById(R.id.btn_sure);
		// Stays hidden until a loaded page of the main list contains the selected project.
		tvSure.setVisibility(View.GONE);
		//设置确定按钮监听
		tvSure.setOnClickListener(this);
		ActionBarBaseActivity.M1ActionBar M1ActionBar;
		M1ActionBar = ((ActionBarBaseActivity)getActivity()).getM1Bar();
		M1ActionBar.showNavigation(false);
		M1ActionBar.setHeadTextViewContent(getString(R.string.content_reProject));
		M1ActionBar.cleanAllView();
		
		ImageView ivReturn=M1ActionBar.addLaftIconButton(R.drawable.ic_banner_return);
		ImageView search=M1ActionBar.addRightButton(R.drawable.btn_search_selector);
		// setViewEvent reads vf and v to build the search list, so it must run after the layout is
		// inflated.
		setViewEvent(ivReturn, search);
		return v;
	}

	// 初始化ListView区域
	private void initLayout() {
		// 获得父级传递的已选中项目信息
		try {
			// Long.valueOf throws when projectID is missing or not numeric; the catch swallows it,
			// leaving checkedIndex 0 and project null.
			this.checkedIndex = Long.valueOf(getActivity().getIntent().getStringExtra("projectID"));
			MProjectListItem project = new MProjectListItem();
			project.setProjectID(checkedIndex);
			project.setProjectName(getActivity().getIntent().getStringExtra("projectName"));
			this.project = project;
		} catch (Exception e) {
		}
		
		
		
		final RefreshListLayout listview = (RefreshListLayout) v
				.findViewById(R.id.refresh_project_list);
		final FillListView<MProjectListItem> fill = setAdapter(listview);
		// Keeps the main-list adapter so the back and sure handlers can redraw it.
		if (listAdapter == null) {
			listAdapter = fill.getAdapter();
		}
		// Pull-to-refresh does nothing; loading more requests the next page from the list's
		// current start index.
		listview.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onGetMore() {
				setContent(listview, fill);
			}
		});
		// Requests the first page as soon as the list is set up.
		setContent(listview, fill);
	}

	// 设置适配器
	private FillListView<MProjectListItem> setAdapter(RefreshListLayout listview) {
		// Refresh is turned off on every list built here, leaving only paging.
		listview.setIsHasRefresh(false);
		final FillListView<MProjectListItem> fill = new FillListView<MProjectListItem>(
				getActivity(), listview);

		fill.setListViewAdapter(R.layout.view_project_list,
				new TArrayListAdapter.IOnDrawViewEx<MProjectListItem>() {

					@Override
					public void OnDrawViewEx(Context aContext,
							MProjectListItem templateItem, ViewGropMap view,
							int aIndex) {
						
						TextView tv = (TextView) view.getView(R.id.tv_name);
						UnableCheckBox rb = (UnableCheckBox) view.getView(R.id.rb);
						// Rows are redrawn on each notifyDataSetChanged, so the check mark follows
						// checkedIndex as it changes.
						if(templateItem.getProjectID() == checkedIndex){
							rb.setChecked(true);
						}else{
							rb.setChecked(false);
						}
						tv.setText(templateItem.getProjectName());
						
						// The click listener is bound again on every draw with the current index,
						// so a reused row acts on the item it now shows.
						itemOnclick(fill.getAdapter(), view, aIndex);
						
					}
				});
		return fill;
	}

	private void itemOnclick(final TArrayListAdapter<MProjectListItem> adapter,
			ViewGropMap view, final int aIndex) {
		final LinearLayout listItem = (LinearLayout) view.getView(R.id.rl_common_listItem);
		listItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the selected row clears the choice, and tapping any other row selects
				// it; either way clickEvent4Sure returns the result and closes the screen.
				if(checkedIndex != adapter.getItem(aIndex).getProjectID()){
					checkedIndex = adapter.getItem(aIndex).getProjectID();
					project = adapter.getItem(aIndex);
				}else{
					checkedIndex = -1;
					project = null;
				}
				adapter.notifyDataSetChanged();
				listItem.setBackgroundColor(getResources().getColor(R.color.base_start_color_default));
				clickEvent4Sure();
			}
		});
	}

	private void setContent(final RefreshListLayout listview,
			final FillListView<MProjectListItem> fill) {
		
		// Looks up ProjectBiz.getRelationProjectList through the version controller and runs it
		// asynchronously with start index, page size 20 and context.
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(
				ProjectBiz.class,"getRelationProjectList", null);
		
		Object[] loginParms = new Object[]{
				listview.getStartIndex(), 20, listview.getContext()};
		
		ExecuteAsy.execute_asy(methodInfo, loginParms, 
				new BizExecuteListener<MPageData<MProjectListItem>>(listview.getContext()) {
			@Override
			public void sucess(MPageData<MProjectListItem> result) {
				//判断当前选中项目是否在当前页显示中
				if(result == null || result.getTotal() == 0){
					project = null;
				}else{
					List<MProjectListItem> listItem = result.getDataList();
					Iterator<MProjectListItem> iterator = listItem.iterator();
					while(iterator.hasNext()){
						MProjectListItem item = iterator.next();
						// The sure button appears only if the selected ID is on this page; with
						// checkedIndex 42 and items 7, 42, 9 it becomes visible.
						if(item.getProjectID() == checkedIndex){
							tvSure.setVisibility(View.VISIBLE);
						}
					}
				}
				
				
				fill.setListViewContentTemp(result);
			};
		});
	}
	
	private void searchContent(final RefreshListLayout listview,
			final FillListView<MProjectListItem> fill, String content) {
		
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(
				ProjectBiz.class,"searchProjectList", null);
		
		// Arguments go to searchProjectList by position: a leading 3, the text, start index, page
		// size 20 and context.
		Object[] loginParms = new Object[]{
				3, content, listview.getStartIndex(), 20, listview.getContext()};
		
		ExecuteAsy.execute_asy(methodInfo, loginParms, 
				new BizExecuteListener<MPageData<MProjectListItem>>(listview.getContext()) {
			@Override
			public void sucess(MPageData<MProjectListItem> result) {
				fill.setListViewContentTemp(result);
			};
		});
	}
	
	private void setViewEvent(ImageView ivReturn, final ImageView search) {
		final RefreshListLayout listview = (RefreshListLayout) v
				.findViewById(R.id.lv_search);
		final FillListView<MProjectListItem> fill = setAdapter(listview);
		if (searchAdapter == null) {
			searchAdapter = fill.getAdapter();
		}

		final ImageButton ibSearch = (ImageButton) v
				.findViewById(R.id.imbtn_flow_search_search);
		// 初始化搜索键为不可点
		ibSearch.setEnabled(false);
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				final EditText ed = (EditText) v
						.findViewById(R.id.et_flow_search_title);
				LayoutUtils.setInputMethodManager(ed, true);
				search.setVisibility(View.INVISIBLE);
				v.findViewById(R.id.v_search_blank).setVisibility(View.VISIBLE);
				v.findViewById(R.id.lv_search).setVisibility(View.INVISIBLE);
				// Child 1 of the flipper is the search page; back checks this index to decide
				// between leaving search and finishing.
				vf.setDisplayedChild(1);
				ed.requestFocus();

				// 输入框的内容变化的监听
				ed.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// The search button is enabled only while the field holds text.
						if (isCanSearch(ed)) {
							ibSearch.setEnabled(true);
						} else {
							ibSearch.setEnabled(false);
						}
					}
				});

				ibSearch.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						LayoutUtils.setInputMethodManager(v, false);

						v.findViewById(R.id.v_search_blank).setVisibility(
								View.GONE);
						v.findViewById(R.id.lv_search).setVisibility(
								View.VISIBLE);
						// Once a search has run, paging on the search list repeats the search with
						// the current text.
						listview.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

							@Override
							public void onRefresh() {
							}

							@Override
							public void onGetMore() {
								
								searchContent(listview, fill, ed.getText().toString());
							}
						});
						// Restarts the list before the first query of a new search.
						fill.reStartListView();
						searchContent(listview, fill, ed.getText().toString());
					}
				});

			}
		});

		ivReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On the search page, back returns to the main list and redraws it; on the main
				// page it finishes without setting a result.
				if (vf.getDisplayedChild() == 1) {
					search.setVisibility(View.VISIBLE);
					vf.setDisplayedChild(0);
					listAdapter.notifyDataSetChanged();
					LayoutUtils.setInputMethodManager(v, false);
				} else {
					getActivity().finish();
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Clears the selection so the caller receives empty name and value.
		if(v.getId() == R.id.btn_sure){
			//清空选中项目后返回
			checkedIndex = -1;
			listAdapter.notifyDataSetChanged();
			project = null;
			tvSure.setVisibility(View.GONE);
			clickEvent4Sure();
		}
	}
	private void clickEvent4Sure() {
		// The ID is sent as a string, and with no project both extras are empty strings rather
		// than absent.
		Intent in = new Intent();
		if(project != null){
			in.putExtra(C_sProjectKey_Name, project.getProjectName());
			in.putExtra(C_sProjectKey_Value, "" + project.getProjectID());
		}else{
			in.putExtra(C_sProjectKey_Name, "");
			in.putExtra(C_sProjectKey_Value, "");
		}
		getActivity().setResult(C_iProject_ResultCode, in);
		getActivity().finish();
	}
	
	/** 判断是否能查询 */
	private boolean isCanSearch(EditText etSearchTitle) {
		boolean canSearch = false;
		if (etSearchTitle != null) {
			String tx = etSearchTitle.getText().toString();
			// Empty text means no search; a null editor also gives false.
			if (tx == null || "".equals(tx)) {
				canSearch = false;
			} else {
				canSearch = true;
			}
		}
		return canSearch;
	}
}
