/*
 * Searches templates by title text and lists paged results, after swapping the host's action bar
 * for a close button and a title. The search button is enabled only while the trimmed input is
 * non-empty. Either that button or the keyboard search action starts a fresh search from index 0;
 * onGetMore runs the same search from the list's current start index. Results arrive through an
 * asynchronous TemplateBiz call and are handed to FillListView, which is reset first on a fresh
 * search. Tapping a result opens TemplateShowActivity unless the item is flagged red.
 */
package com.rentedex.mobile.android.model.template.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.template.vo.MTemplateListItem;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.template.TemplateBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.utils.FillListView;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.common.view.RefreshListView;
import com.rentedex.mobile.android.model.template.TemplateShowActivity;

/**
 * 模板搜索fragment
 */
public class TemplateSearchFragment extends BaseFragment implements View.OnClickListener, RefreshListView.OnRefreshListener
{

	private ActionBarBaseActivity activity;

	private ActionBarBaseActivity.M1ActionBar actionBar;
	private ImageView bannerReturn;
	/**
	 * Holds the current member's org ID, read in onCreateView and passed as a string to
	 * insertTemplate.
	 */
	private long userId;
	private FillListView<MTemplateListItem> fillList;
	private InputMethodManager inputMethod;

	/**
	 * 主页面
	 */
	private View mainView;

	/**
	 * 搜索按钮
	 */
	private ImageButton searchAction;

	/**
	 * 搜索内容
	 */
	private EditText etSearchContent;

	/**
	 * 列表
	 */
	private RefreshListLayout listView;

	/**
	 * 结果
	 */
	private LinearLayout listArea;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		super.onCreateView(inflater, container, savedInstanceState);
		mainView = inflater.inflate(R.layout.fragment_template_search, null);
		userId = ((M1ApplicationContext) getActivity().getApplication()).getCurrMember().getOrgID();
		activity = (ActionBarBaseActivity) getActivity();
		actionBar = activity.getM1Bar();
		// Removes whatever the host had placed in the bar before adding this screen's close button
		// and title; navigation is hidden.
		actionBar.cleanAllView();
		bannerReturn = actionBar.addLaftIconButton(R.drawable.ic_banner_close);
		bannerReturn.setOnClickListener(this);
		actionBar.setHeadTextViewContent(getString(R.string.coll_from_search));
		actionBar.showNavigation(false);
				
		initWidgets();
		// 准备列表
		listView = (RefreshListLayout) mainView.findViewById(R.id.lv_template_search);
		// Pull-to-refresh is off, which fits the empty onRefresh; only loading more pages is used.
		listView.setIsHasRefresh(false);
		fillList = new FillListView<MTemplateListItem>(activity, listView);
		fillList.recoverListView(this);
		fillList.setListViewAdapter(R.layout.view_flow_template_listitem, new TArrayListAdapter.IOnDrawViewEx<MTemplateListItem>()
		{
			@Override
			public void OnDrawViewEx(Context aContext, final MTemplateListItem templateItem, ViewGropMap view, int aIndex)
			{
				loadListItem(templateItem, view);
			}
		});

		return mainView;
	}

	/**
	 * 加载组件
	 */
	private void initWidgets()
	{
		// 搜索按钮
		searchAction = (ImageButton) mainView.findViewById(R.id.imbtn_template_search_search);
		// Starts disabled because the input is empty; afterTextChanged toggles it as the user
		// types.
		searchAction.setEnabled(false);

		etSearchContent = (EditText) mainView.findViewById(R.id.et_template_search_title);
		etSearchContent.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (isCanSearch())
				{
					searchAction.setEnabled(true);
					// setOnClickListener replaces any earlier listener, so attaching it on every
					// searchable edit leaves a single listener.
					searchAction.setOnClickListener(TemplateSearchFragment.this);
				}
				else
				{
					searchAction.setEnabled(false);
				}
			}
		});
		etSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Returning false for other actions, or when the text is blank, leaves them to the
				// default editor handling.
				if (isCanSearch() && actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					// 查找
					searchTemplate(false);
					return true;
				}
				return false;
			}
		});

		listArea = (LinearLayout) mainView.findViewById(R.id.ll_template_search_content);
		inputMethod = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * 有无搜索内容
	 * 
	 * @return
	 */
	private boolean isCanSearch()
	{
		boolean isCanSearch = false;
		if (etSearchContent != null)
		{
			// Trimmed so that whitespace-only input such as "   " counts as empty and keeps search
			// disabled.
			String tx = etSearchContent.getText().toString().trim();
			if (tx != null && !"".equals(tx))
			{
				isCanSearch = true;
			}
		}
		return isCanSearch;
	}

	/**
	 * 加载某一条
	 * 
	 * @param templateItem
	 */
	private void loadListItem(final MTemplateListItem templateItem, ViewGropMap view)
	{

		ImageView icon = (ImageView) view.getView(R.id.iv_template_listitem_icon);
		TextView title = (TextView) view.getView(R.id.tv_template_listitem_title);
		TextView count = (TextView) view.getView(R.id.tv_template_listitem_number);
		// The count view is hidden on every row; a folder instead shows its count in the title,
		// e.g. "Docs(5)" for 2 folders plus 3 templates.
		count.setVisibility(View.GONE);
		int type = templateItem.getItemType();
		// Search rows use getTitle, whereas TemplateListAdapter shows getTemplateName.
		String name = templateItem.getTitle();
		int num = templateItem.getChildFolderNum() + templateItem.getChildTemplateNum();
		switch (type)
		{
		case 1:
			// 文件夹
			icon.setImageResource(R.drawable.ic_forder_48);
			title.setText(name + "(" + num + ")");
			break;
		case 2:
			// 模板
			icon.setImageResource(R.drawable.ic_form_48);
			title.setText(name);
			break;
		}
		LinearLayout listItem = (LinearLayout) view.getView(R.id.ll_template_listitem);
		listItem.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Red-flagged items of either type only broadcast a notification string; all
				// others, folders included, open TemplateShowActivity.
				if (templateItem.isHasRedTemplate())
				{
					// 红模板拦截
					baseActivity.sendNotifacationBroad(baseActivity.getString(R.string.coll_form_red));
				}
				else
				{
					sendSaveTemplate(templateItem);
				}

			}
		});
	}

	@Override
	public void onRefresh()
	{

	}

	@Override
	public void onGetMore()
	{
		// Fetches the next page, starting from the list's current start index.
		searchTemplate(true);
	}

	/***********************************************************************************
	 * 选择动作
	 **********************************************************************/

	/**
	 * 搜索模板或关闭页面
	 */
	@Override
	public void onClick(View v)
	{
		// The close button is matched by reference because it was created by the action bar rather
		// than found by an ID in this switch.
		switch (v.getId())
		{
		case R.id.imbtn_template_search_search:
			searchTemplate(false);
			break;
		}
		if (v == bannerReturn )
		{
			activity.finish();
		}
	}

	private void sendSaveTemplate(MTemplateListItem templateItem)
	{
		Intent intent = new Intent();
		intent.setClass(baseActivity, TemplateShowActivity.class);
		intent.putExtra("templateID", templateItem.getTemplateID());
		// The template ID is sent under both keys.
		intent.putExtra("affairID", templateItem.getTemplateID());
		try
		{
			intent.putExtra("listItem", JSONUtil.writeEntityToJSONString(templateItem));
		}
		catch (M1Exception e)
		{
			intent.putExtra("listItem", "");
			e.printStackTrace();
		}
		baseActivity.startActivity(intent);
	}

	private void saveTemplate2DB(MTemplateListItem templateItem)
	{
		// Positional arguments for TemplateBiz.insertTemplate: the item, the user ID as a string
		// and the activity.
		Object[] params = new Object[] { templateItem, String.valueOf(userId), baseActivity };
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(TemplateBiz.class, "insertTemplate", null);
		baseActivity.execute_asy(methodInfo, params, new BizExecuteListener<Long>(baseActivity)
		{

			@Override
			public void sucess(Long result)
			{
				if (result == 1)
				{
				}
			}
		});
	}

	/**
	 * 搜索模板
	 */
	private void searchTemplate(final boolean isGetMore)
	{// 显示结果
		// The result area becomes visible as soon as a search starts, before any result arrives.
		listArea.setVisibility(View.VISIBLE);
		Object[] params = new Object[5];
		// Positional arguments for TemplateBiz.searchTemplate: a fixed 3, the query text as typed
		// (not trimmed), the start index, page size 20 and the activity.
		params[0] = 3;
		params[1] = etSearchContent.getText().toString();
		if (isGetMore)
		{
			// A new search restarts at 0; paging continues from the list's own start index.
			params[2] = listView.getStartIndex();
		}
		else
		{
			params[2] = 0;
		}
		params[3] = 20;
		params[4] = activity;
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(TemplateBiz.class, "searchTemplate", null);
		activity.execute_asy(methodInfo, params, new BizExecuteListener<MPageData<MTemplateListItem>>(activity)
		{

			@Override
			public void sucess(MPageData<MTemplateListItem> result)
			{
				// Only a fresh search hides the keyboard (flag 2 is HIDE_NOT_ALWAYS) and resets
				// the list; a get-more page is handed over without the reset.
				if (!isGetMore)
				{
					// 关闭键盘
					inputMethod.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
					fillList.reStartListView();
				}
				fillList.setListViewContentTemp(result);
			}
		});

	}
}
