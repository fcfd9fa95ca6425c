/*
 * Shows a template picker with two pages in a ViewPager: recent templates at index 0, and all
 * templates of one category at index 1. currentList holds 1 or 2 to say which page is active.
 * onCreateView reads the current member, sets up the action bar and the shared title stack, picks
 * the default tab, builds both list pages and calls loadList, which fetches a page only while its
 * adapter is still empty. Recent templates come from the local database or from the server,
 * depending on how the server version compares with 5.6.0; all templates are paged from the server
 * 20 at a time. Closing pops the title stack and then either pops the fragment back stack or
 * finishes the hosting activity.
 */
package com.rentedex.mobile.android.model.flow.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.apps.m1.template.vo.MTemplateListItem;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.template.TemplateBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.adapter.ViewPageAdapter;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.RefreshListViewUtils;
import com.rentedex.mobile.android.model.common.view.RefreshListView;
import com.rentedex.mobile.android.model.publicinfo.view.PublicinfoViewPager;
import com.rentedex.mobile.android.model.template.TemplateListActivity;
import com.rentedex.mobile.android.model.template.TemplateListViewFlipper;
import com.rentedex.mobile.android.model.template.TemplateSearchActivity;
import com.rentedex.mobile.android.model.template.adapter.TemplateListAdapter;
import com.rentedex.mobile.android.model.template.util.TemplateDatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class FlowNewTemplateFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Result code given to the hosting activity just before it finishes, when close is pressed
	 * with an empty fragment back stack.
	 */
	public static final int C_iTemplateList_ResultCode = 2000;

	/**
	 * Category ID sent with every getTemplateList request; it stays -1 when no arguments bundle is
	 * supplied.
	 */
	private long tempId = -1;
	/**
	 * Entry mode, compared with C_iTemplateFrom_New and C_iTemplateFrom_Folder; folder mode hides
	 * the tab bar and always opens on the all-templates page.
	 */
	private int from = 0;
	public static final int C_iTemplateFrom_New = 0;
	public static final int C_iTemplateFrom_Folder = 1;
	private View mainView;
	private long userId;

	private ActionBarBaseActivity.M1ActionBar m1bar;
	
	private ImageView bannerClose;

	private ActionBarBaseActivity baseActivity;

	private String name = null;

	private View bannerSearch;

	private TextView tvRecently;
	private TextView tvAll;

	private PublicinfoViewPager vpContent;

	private List<TemplateListViewFlipper> listViewFlipper;
	
	/**
	 * Shared with TemplateListActivity and with every nested instance of this fragment, it holds
	 * one title per level, so closing a level can restore the title of the level below.
	 */
	private Stack<String> nameStack = TemplateListActivity.nameStack;
	
	/**
	 * 1 selects the recent page (flipper and ViewPager index 0) and 2 selects the all page (index
	 * 1); every tab switch and load branches on this value.
	 */
	private int currentList = 1;
	
	/**
	 * Set by onActivityResult before a server reload of recent templates, so the callback replaces
	 * the list even when it is not empty; the callback then clears it.
	 */
	private boolean isBackFromShow = false;

	/**
	 * onCreateView may run more than once for this retained instance; the flag keeps the title
	 * push to one per instance, matching the single pop in onClick.
	 */
	private boolean isNamePushed = false;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 保留此Fragment实例
		setRetainInstance(true);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// getLong and getInt return 0 for missing keys, so a bundle without "from" means
			// C_iTemplateFrom_New.
			tempId = bundle.getLong("tempId");
			from = bundle.getInt("from");
			name = bundle.getString("name");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		baseActivity = (ActionBarBaseActivity) getActivity();

		mainView = inflater.inflate(R.layout.fragment_flow_new_template, null);

		M1ApplicationContext appContext = (M1ApplicationContext) baseActivity
				.getApplication();
		MOrgMember member = appContext.getCurrMember();
		// Without a current member there is no user ID for the database and server queries, so no
		// view is created.
		if (member == null) {
			return null;
		}
		userId = member.getOrgID();
		if (name == null) {
			name = getString(R.string.coll_from_template);
		}

		m1bar = baseActivity.getM1Bar();
		m1bar.showNavigation(false);
		m1bar.cleanRight();
		if (from == C_iTemplateFrom_Folder) {
			// 区分显示顶点按钮图标
			bannerClose = m1bar.addLaftIconButton(R.drawable.ic_banner_return);
			// 隐藏底部按钮
			LinearLayout ll_tab = (LinearLayout) mainView
					.findViewById(R.id.ll_flow_new_temp_tab);
			ll_tab.setVisibility(View.GONE);
		} else {
			bannerClose = m1bar.addLaftIconButton(R.drawable.ic_banner_close);
		}

		m1bar.setHeadTextViewContent(name);
		
		// Pushed once after the title is shown; onClick pops it when this level is closed.
		if (!isNamePushed) {
			nameStack.add(name);
			isNamePushed = true;
		}

		bannerClose.setOnClickListener(this);
		bannerSearch = m1bar.getRightBarButton();
		bannerSearch.setOnClickListener(this);
		
		initWidgets();
		
		// Must run after initWidgets, because it styles tvRecently and tvAll, and before loadList,
		// because it sets currentList.
		getTemplateCount();
		
		//获取ViewPager管理的TemplateListViewFlipper，包含最近模版和全部模版
		listViewFlipper = getListFlipper();
		//获取ViewPager的子页面
		List<View> contentListView = getListView(listViewFlipper);

		// Pages keep the order of the flippers, so page index 0 is recent and page index 1 is all,
		// which is currentList minus one.
		ViewPageAdapter adapter = new ViewPageAdapter(contentListView);
		vpContent = (PublicinfoViewPager) mainView
				.findViewById(R.id.wp_templatelist_content);
		vpContent.setAdapter(adapter);

		//更新数据，默认获取数据
		loadList(true);

		return mainView;
	}

	/**
	 * The recent tab starts in the unselected style; getTemplateCount then restyles both tabs for
	 * the chosen default.
	 */
	private void initWidgets() {
		tvRecently = (TextView) mainView
				.findViewById(R.id.tv_flownew_template_recently);
		tvRecently.setBackgroundResource(R.drawable.tab_default3);
		tvRecently.setOnClickListener(this);

		tvAll = (TextView) mainView.findViewById(R.id.tv_flownew_template_all);
		tvAll.setOnClickListener(this);
	}


	/**
	 * Chooses the default tab. In new mode with a server older than 5.6.0, a local count above
	 * zero for this user selects recent and a count of zero selects all. With newer servers,
	 * recent is set only provisionally, and getTemplateListFromServer, called with isFirstInit
	 * true, makes the final choice from the server total. Folder mode always selects all.
	 */
	private void getTemplateCount() {
		switch (from) {
		case C_iTemplateFrom_New:
			// 服务端版本低于5.6.0时，根据本地数据库中的最近模板选择默认页签
			if (HttpConfigration.compareVersion("5.6.0", HttpConfigration.getC_sServerversion()) > 0) {
				TemplateDatabaseHelper dbHelper = new TemplateDatabaseHelper(baseActivity);
				// Example: a count of 3 styles recent as pressed and sets currentList to 1; a
				// count of 0 switches to the all tab with currentList 2.
				int count = dbHelper.getTemplateCount(new String[]{String.valueOf(userId)});
				if (count > 0) {
					tvRecently.setBackgroundResource(R.drawable.tab_pressdown3);
					tvAll.setBackgroundResource(R.drawable.tab_default3);
					currentList = 1;
				} else {
					tvRecently.setBackgroundResource(R.drawable.tab_default3);
					tvAll.setBackgroundResource(R.drawable.tab_pressdown3);
					currentList = 2;
				}
			} else {
				currentList = 1;
			}
			break;
		case C_iTemplateFrom_Folder:
			tvRecently.setBackgroundResource(R.drawable.tab_default3);
			tvAll.setBackgroundResource(R.drawable.tab_pressdown3);
			currentList = 2;
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Tab clicks restyle the tabs and call loadList(false), which fetches data only if the
		// selected page is still empty.
		switch (v.getId()) {
		// 最近模板点击
		case R.id.tv_flownew_template_recently:
			tvRecently.setBackgroundResource(R.drawable.tab_pressdown3);
			tvAll.setBackgroundResource(R.drawable.tab_default3);
			currentList = 1;
			loadList(false);
			break;
		// 全部模板点击
		case R.id.tv_flownew_template_all:
			tvRecently.setBackgroundResource(R.drawable.tab_default3);
			tvAll.setBackgroundResource(R.drawable.tab_pressdown3);
			currentList = 2;
			loadList(false);
			break;
		default:
			break;
		}

		// 点击左上角
		if (v == bannerClose) {
			// Read before popBackStack, so it counts the entries that exist while this level is
			// still shown.
			int iStack = baseActivity.getSupportFragmentManager().getBackStackEntryCount();
			// 移除上个Fragment传入的名称
			if (nameStack != null && !nameStack.isEmpty()) {
				nameStack.pop();
				// 更新标题名称
				if (!nameStack.isEmpty()) {
					m1bar.setHeadTextViewContent(nameStack.peek());
				}
			}
			// Example: with one back-stack entry, popping returns to the first level, so the icon
			// changes to close. With zero entries there is nothing to pop, so the activity
			// finishes with C_iTemplateList_ResultCode instead.
			if (iStack == 1) {
				bannerClose.setImageResource(R.drawable.ic_banner_close);
			} else if (iStack == 0) {
				baseActivity.setResult(C_iTemplateList_ResultCode);
				baseActivity.finish();
				return;
			}
			baseActivity.getSupportFragmentManager().popBackStack();
		} else if (v == bannerSearch) {
			Intent intent = new Intent();
			intent.setClass(baseActivity, TemplateSearchActivity.class);
			baseActivity.startActivity(intent);
		}

	}

	/**
	 * Switches the ViewPager without animation and loads the selected page only when its adapter
	 * is null or empty, so going back to a filled tab shows the rows already loaded. isFirstInit
	 * reaches only the server path for recent templates, where it lets the response choose the
	 * default tab.
	 */
	private void loadList(boolean isFirstInit) {
		switch (currentList) {
		case 1:
			//获取最近模版的数据
			TemplateListViewFlipper vf_recent = listViewFlipper.get(0);
			vpContent.setCurrentItem(0, false);
			if (vf_recent.listAdapter == null) {
				// 判断版本从本地数据库获取最近模板
				if (HttpConfigration.compareVersion("5.6.0", HttpConfigration.getC_sServerversion()) > 0) {
					//从本地数据库获取最近模版的数据
					getTemplateListFromDB(listViewFlipper.get(0));
				} else {
					//从服务端获取最近模版的数据
					getTemplateListFromServer(vf_recent, isFirstInit);
				}
			} else if (vf_recent.listAdapter.getCount() < 1) {
				if (HttpConfigration.compareVersion("5.6.0", HttpConfigration.getC_sServerversion()) > 0) {
					getTemplateListFromDB(listViewFlipper.get(0));
				} else {
					getTemplateListFromServer(vf_recent,isFirstInit);
				}
			}
			break;
		case 2:
			//获取全部模版的数据
			TemplateListViewFlipper vf_all = listViewFlipper.get(1);
			vpContent.setCurrentItem(1, false);
			if (vf_all.listAdapter == null) {
				getDataList(tempId,vf_all);
			} else if (vf_all.listAdapter.getCount() < 1) {
				getDataList(tempId,vf_all);
			}
			break;
		}
	}

	/**
	 * 从服务端分页获取指定分类下的模板列表
	 * @param categoryID
	 * @param vf
	 */
	private void getDataList(long categoryID ,final TemplateListViewFlipper vf){
		// The start index comes from the list view itself, so each call asks for the next 20 items
		// after those already shown, and the result is appended rather than replacing the list.
		Object[] params = new Object[] { categoryID, vf.listTemplate.getStartIndex(), 20, baseActivity };
		MethodInvokeInfo meUnderTestInfo = MultiVersionController.getMethodInvokeInfo(TemplateBiz.class, "getTemplateList", null);
		baseActivity.execute_asy(meUnderTestInfo, params, new BizExecuteListener<MPageData<MTemplateListItem>>(baseActivity) {

			@Override
			public void sucess(MPageData<MTemplateListItem> result) {
				loadTemplateList(result,vf,false);
			}
		});
	}
	
	/** 根据用户 ID，从本地数据库中获取当前用户的模板列表
	 * @param pTemplateListViewFlipper 最近模版的容器
	 * */
	private void getTemplateListFromDB(final TemplateListViewFlipper pTemplateListViewFlipper) {
		Object[] params = new Object[] { new String[] { String.valueOf(userId)}, baseActivity };
		MethodInvokeInfo meUnderTestInfo = MultiVersionController.getMethodInvokeInfo(TemplateBiz.class, "selectTemplateList", null);
		baseActivity.execute_asy(meUnderTestInfo, params, new BizExecuteListener<List<MTemplateListItem>>(baseActivity) {
			@Override
			public void error(M1Exception e) {
				// Failures are only logged, and the page is left unchanged.
				CMPLog.i(e.getMessage());
			}

			@Override
			public void sucess(List<MTemplateListItem> result) {
				// A null result leaves the list as it is. Otherwise the adapter is cleared first,
				// so appending the rows through the non-refresh path still replaces the previous
				// contents.
				if (result != null) {
					MPageData<MTemplateListItem> pageData = new MPageData<MTemplateListItem>();
					pageData.setDataList(result);
					TemplateListAdapter adapter = pTemplateListViewFlipper.listAdapter;
					adapter.clear();
					loadTemplateList(pageData,pTemplateListViewFlipper,false);
				}
			}
		});
	}

	/**
	 * 从网络请求最近模板数据
	 */
	private void getTemplateListFromServer(final TemplateListViewFlipper pFlipper,final boolean isFirstInit) {
		Object[] params = new Object[] { new String[] { String.valueOf(userId) }, baseActivity };
		MethodInvokeInfo meUnderTestInfo = MultiVersionController.getMethodInvokeInfo(TemplateBiz.class, "getRecentTemplate", null);
		baseActivity.execute_asy(meUnderTestInfo, params, new BizExecuteListener<MPageData<MTemplateListItem>>(baseActivity) {
			@Override
			public void error(M1Exception e) {
				super.error(e);
			}

			@Override
			public void sucess(MPageData<MTemplateListItem> result) {
				// On first load the response decides the tab: a total above zero keeps recent,
				// otherwise the all page is shown and fetched from the server.
				if(isFirstInit){//如果是第一次加载，则需要判断是否加载最近模版
					// Example: a total of 0 sets currentList to 2 and requests the first page of
					// all templates instead of showing the empty recent result.
					if (result.getTotal()>0) {
						tvRecently.setBackgroundResource(R.drawable.tab_pressdown3);
						tvAll.setBackgroundResource(R.drawable.tab_default3);
						currentList = 1;
					} else {
						tvRecently.setBackgroundResource(R.drawable.tab_default3);
						tvAll.setBackgroundResource(R.drawable.tab_pressdown3);
						currentList = 2;
					}

					switch (currentList) {
					case 1:
						//获取最近模版的数据
						TemplateListViewFlipper vf_recent = listViewFlipper.get(0);
						vpContent.setCurrentItem(0, false);
						if (vf_recent.listAdapter == null || vf_recent.listAdapter.getCount() < 1) {
							vf_recent.listAdapter.clear();
							loadTemplateList(result, vf_recent, true);
						}
						break;
					case 2:
						//获取全部模版的数据
						TemplateListViewFlipper vf_all = listViewFlipper.get(1);
						vpContent.setCurrentItem(1, false);
						if (vf_all.listAdapter == null || vf_all.listAdapter.getCount() < 1) {
							getDataList(tempId, vf_all);
						}
						break;
					}
				} else {//不是一次加载，则是选中的最近模版
					// Calls with isFirstInit false come only from selecting the recent tab or from
					// onActivityResult, so the recent tab is forced here.
					tvRecently.setBackgroundResource(R.drawable.tab_pressdown3);
					tvAll.setBackgroundResource(R.drawable.tab_default3);
					currentList = 1;
					//获取最近模版的数据
					TemplateListViewFlipper vf_recent = listViewFlipper.get(0);
					vpContent.setCurrentItem(0, false);
					if (isBackFromShow) { //如果是从最近模板进行选，则刷新数据
						vf_recent.listAdapter.clear();
						loadTemplateList(result,vf_recent,true);
						isBackFromShow = false;
					} else if(vf_recent.listAdapter == null || vf_recent.listAdapter.getCount() < 1) {
						vf_recent.listAdapter.clear();
						loadTemplateList(result,vf_recent,true);
					}
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void refreshList(long categoryID, final TemplateListViewFlipper vf) {
		// Always requests from index 0 and loads with isRefresh true, so the first 20 items
		// replace the list; used by pull-to-refresh and after returning with result 1000.
		Object[] params = new Object[] { categoryID, 0, 20, baseActivity };
		MethodInvokeInfo meUnderTestInfo = MultiVersionController
				.getMethodInvokeInfo(TemplateBiz.class, "getTemplateList", null);
		baseActivity.execute_asy(meUnderTestInfo, params,
				new BizExecuteListener<MPageData<MTemplateListItem>>(
						baseActivity) {

					@Override
					public void sucess(MPageData<MTemplateListItem> result) {
						loadTemplateList(result, vf, true);
					}
				});
	}

	/**
	 * Order matters: index 0 is the recent flipper (type 1) and index 1 is the all flipper (type
	 * 2), and both loadList and the ViewPager rely on this.
	 */
	private List<TemplateListViewFlipper> getListFlipper() {
		List<TemplateListViewFlipper> list = new ArrayList<TemplateListViewFlipper>();
		TemplateListViewFlipper vfRecently = new TemplateListViewFlipper(baseActivity,1);
		TemplateListViewFlipper vfAll = new TemplateListViewFlipper(baseActivity,2);
		list.add(vfRecently);
		list.add(vfAll);
		return list;
	}

	/**
	 * 获取子页面
	 * @param vfList
	 * @return
	 */
	private List<View> getListView(List<TemplateListViewFlipper> vfList) {
		if (vfList == null) {
			return null ;
		}
	    List<View> viewList = new ArrayList<View>();
		// Each flipper's list view becomes one page. An existing adapter is emptied so later loads
		// start from nothing; a missing adapter is created and attached.
		for (final TemplateListViewFlipper vf : vfList) {
			viewList.add(vf.listTemplate);
			if (vf.listAdapter != null) {
				vf.listAdapter.clear();
			} else {
				vf.listAdapter = new TemplateListAdapter(baseActivity, notifaInterface);
				vf.listTemplate.setAdapter(vf.listAdapter);
			}
			// 最近模板不刷新
			if (vf.templateType == 1) {
				vf.listTemplate.setIsHasRefresh(false);
				vf.listTemplate.setIsHasGetMore(false);
				continue;
			}
			// Pull-to-refresh reloads the first page and load-more appends the next one, both for
			// the category in tempId.
			vf.listTemplate.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

				@Override
				public void onRefresh() {
					refreshList(tempId, vf);
				}

				@Override
				public void onGetMore() {
					getDataList(tempId, vf);
				}
			});
		}
		
		return viewList;
	}

	/**
	 * isRefresh true clears the adapter and hands the data to refreshListView; false appends it
	 * through getMoreListView.
	 */
	private void loadTemplateList(MPageData<MTemplateListItem> data,
			TemplateListViewFlipper vf, boolean isRefresh) {
		TemplateListAdapter adapter = vf.listAdapter;
		if (isRefresh) {
			adapter.clear();
			RefreshListViewUtils.refreshListView(data, vf.listTemplate, adapter);
		} else {
			RefreshListViewUtils.getMoreListView(data, vf.listTemplate, adapter);
		}
	}
	
	//监听返回事件
    @Override 
    public void onActivityResult(int requestCode,int resultCode,Intent i){

        // Result code 1000 reloads the active page. Recent reloads from the database or from the
        // server; on the server path isBackFromShow is set so the non-empty list is replaced. All
        // reloads through refreshList from index 0.
        if (resultCode==1000) {
			//刷新最近模板和全部模板
			switch (currentList) {
			case 1:
				//获取最近模版的数据
				TemplateListViewFlipper vf_recent = listViewFlipper.get(0);
				vpContent.setCurrentItem(0, false);
				//判断从本地数据库加载最近模板
				if (HttpConfigration.compareVersion("5.6.0", HttpConfigration.getC_sServerversion()) > 0) {
					getTemplateListFromDB(listViewFlipper.get(0));
				} else {
					//从服务端刷新最近模板数据
					isBackFromShow = true;
					getTemplateListFromServer(vf_recent, false);
				}
				break;
			case 2:
				//获取全部模版的数据
				TemplateListViewFlipper vf_all = listViewFlipper.get(1);
				vpContent.setCurrentItem(1, false);
				refreshList(tempId, vf_all);
				break;
			}
			
		} 
    }
}
