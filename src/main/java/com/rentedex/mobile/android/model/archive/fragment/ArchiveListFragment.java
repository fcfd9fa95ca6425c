/*
 * Shows one level of a nested archive list, where opening a child adds a new fragment to the back
 * stack. onCreate reads name, id, from and projectTypeId from the arguments and pushes the id and
 * name onto stacks held in static fields of ArchiveListActivity, so stack depth follows nesting;
 * the back button and the load-error path pop both again. onCreateView builds the action bar and a
 * swipeable list, then loads the first page, checking read permission first when from is 7. Pages
 * of 20 are fetched by getArchiveListData from the list's start index, while refreshArchive
 * restarts at 0; a server at version 5.1 or later gets the project-type variant with projectTypeId
 * as an extra argument. checkState maps each archive id to its checked flag and is handed to
 * ArchiveUtils.clickFrontView on a row tap.
 */
package com.rentedex.mobile.android.model.archive.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.rentedex.apps.m1.archive.vo.MArchive;
import com.rentedex.apps.m1.archive.vo.MArchiveListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.archive.ArchiveBiz;
import com.rentedex.mobile.android.model.archive.ArchiveListActivity;
import com.rentedex.mobile.android.model.archive.ArchiveSearchActivity;
import com.rentedex.mobile.android.model.archive.adapter.ArchiveListAdapter;
import com.rentedex.mobile.android.model.archive.utils.ArchiveListViewUtils;
import com.rentedex.mobile.android.model.archive.utils.ArchiveUtils;
import com.rentedex.mobile.android.model.archive.view.ArchiveListView;
import com.rentedex.mobile.android.model.archive.view.SwipeListViewListener;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.assdocument.utils.AssDocumentUtils;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class ArchiveListFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * Request code used when starting ArchiveSearchActivity from the search button.
	 */
	public static final int C_iArchiveList_RequestCode = 100;
	
	private View mainView;
	private ArchiveListView listView;
	
	private ArchiveListAdapter adapter;
	private ProgressBar progress;
	private ImageView ivBack;
	private View ivSearch; // 搜索图标

	private long archiveID;
	private String name;
	private int from;
	private String projectTypeId;
	/**
	 * Keyed by archive id: false by default, true when the id is already in the
	 * associated-document map from AssDocumentUtils.
	 */
	private Map<Long, Boolean> checkState = new HashMap<>();
	/**
	 * Lets onResume skip reloading on the first resume, because onCreateView has just started the
	 * first load.
	 */
	private boolean isFirst = true;
	private com.rentedex.mobile.android.model.base.ActionBarBaseActivity.M1ActionBar actionBar;
	private ActionBarBaseActivity activity;

	/**
	 * Shared with every fragment instance through static fields, so each level's push and each pop
	 * act on the same two stacks.
	 */
	private Stack<Long> idStack = ArchiveListActivity.archiveIdStack;
	private Stack<String> nameStack = ArchiveListActivity.archiveNameStack;
	/**
	 * Set only by setAssoSelect; getArchiveListData declares a local of the same name, which
	 * shadows this field there.
	 */
	private Map<Long,MArchiveListItem> assoResult;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The arguments bundle must be present; missing int or long keys read as 0 and missing
		// strings as null.
		Bundle bundle = getArguments();
		name = bundle.getString("name");
		archiveID = bundle.getLong("id");
		from = bundle.getInt("from");
		projectTypeId = bundle.getString("projectTypeId");

		// Paired with the pops done on back and on a failed load; id and name are always pushed
		// together so the two stacks keep the same depth.
		idStack.push(archiveID);
		nameStack.push(name);
		
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		mainView = inflater.inflate(R.layout.fragment_archive_list, null);
		activity = (ActionBarBaseActivity) getActivity();
		actionBar = activity.getM1Bar();
		actionBar.setHeadTextViewContent(name);
		ivBack = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
		ivBack.setOnClickListener(this);
		actionBar.cleanRight();
		// With from equal to 8 no search button is set up, so ivSearch stays null and cannot match
		// a clicked view.
		if (from != 8)
		{
			ivSearch = actionBar.getRightBarButton();
			ivSearch.setBackgroundResource(R.drawable.btn_search_selector);
			ivSearch.setOnClickListener(this);
		}

		listView = (ArchiveListView) mainView.findViewById(R.id.refresh_archive_list);
		progress = (ProgressBar) mainView.findViewById(R.id.archive_list_pb_loading);
		adapter = new ArchiveListAdapter(activity, notifaInterface, from);
		// Modal multiple choice and its listener exist only from API 11, hence the version guards.
		if (Build.VERSION.SDK_INT >= 11)
		{
			listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		}
		if (Build.VERSION.SDK_INT >= 11)
		{
			listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener()
			{

				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu)
				{
					menu.clear();
					return true;
				}

				@Override
				public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked)
				{

				}

				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu)
				{
					// Returning false here means the framework does not start the action mode, so
					// long-press selection shows no menu.
					return false;
				}

				@Override
				public void onDestroyActionMode(ActionMode mode)
				{
					// Clears the row selection states kept by the list view when the mode ends.
					listView.unselectedChoiceStates();

				}

				@Override
				public boolean onActionItemClicked(ActionMode mode, MenuItem item)
				{
					return false;
				}

			});
		}
		Display display = baseActivity.getWindowManager().getDefaultDisplay();

		// Swipe offset is four fifths of the screen width minus 20, e.g. a 1080 px wide display
		// gives 864 - 20 = 844.
		listView.setSwipeOffsetLeft(display.getWidth() * 4 / 5 - 20);
		listView.setSwipeListViewListener(new SwipeListViewListener()
		{

			@Override
			public void onStartOpen(int position, int action, boolean right)
			{

			}

			@Override
			public void onStartClose(int position, boolean right)
			{
				// Only a close from the right side acts: it animates this row shut, closes any
				// other open rows and sets swipe mode 3.
				if (right)
				{
					listView.closeAnimate(position);
					listView.closeOpenedItems();
					listView.setSwipeMode(3);
				}
			}

			@Override
			public void onOpened(int position, boolean toRight)
			{

			}

			@Override
			public void onMove(int position, float x)
			{

			}

			@Override
			public void onListChanged()
			{

			}

			@Override
			public void onLastListItem()
			{

			}

			@Override
			public void onFirstListItem()
			{

			}

			@Override
			public void onDismiss(int[] reverseSortedPositions)
			{
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onClosed(int position, boolean fromRight)
			{

			}

			@Override
			public void onClickFrontView(View view, int position)
			{

				Map<String, Object> param = new HashMap<String, Object>();
				param.put("from", from);
				param.put("notif", notifaInterface);
				param.put("checkState", checkState);
				param.put("checkMap", adapter.getCheckMap());
				// The adapter is indexed one below the list position, so list position 1 maps to
				// adapter item 0.
				ArchiveUtils.clickFrontView(adapter.getItem(position - 1), param, baseActivity);
			}

			@Override
			public void onClickBackView(int position)
			{

			}

			@Override
			public void onChoiceStarted()
			{
			}

			@Override
			public void onChoiceEnded()
			{
			}

			@Override
			public void onChoiceChanged(int position, boolean selected)
			{
			}

			@Override
			public int onChangeSwipeMode(int position)
			{
				// Per-row swipe mode: 3 only when the item type is 2, its permission is neither 1
				// nor 2 and from is not 6; e.g. type 2 with permission 0 and from 1 gives 3, while
				// any type 1 item gives 0.
				MArchiveListItem archiveItem = adapter.getItem(position - 1);
				int permission = archiveItem.getPermission();
				int type = archiveItem.getType();
				if (type != 1)
				{
					if (type == 2)
						if (permission != 2 && permission != 1 && from != 6)
						{
							return 3;
						}
				}
				return 0;
			}

			@Override
			public void onLongClick(View view, int position)
			{

			}
		});
		listView.setSwipeCloseAllItemsWhenMoveList(true);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new ArchiveListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Pull-down refresh reloads from index 0; onGetMore appends the next page from the
				// list's current start index.
				refreshArchive();
			}

			@Override
			public void onGetMore()
			{
				getArchiveListData(archiveID);
			}
		});
		// Source 7 must pass a permission check before any list is loaded; source 6 also hides the
		// action bar navigation before loading.
		if (from == 7)
		{
			getArchivePermission();
		}
		else if (from == 6)
		{
			actionBar.showNavigation(false);
			getArchiveListData(archiveID);
			
		}
		else
		{
			getArchiveListData(archiveID);
		}
		return mainView;
	}

	public void setAssoSelect(Map<Long,MArchiveListItem> assoResult){
		this.assoResult = assoResult;
	}
	@Override
	public void onClick(View v)
	{
		if (v == ivBack)
		{
			// Back with an empty fragment back stack closes the activity; otherwise one fragment
			// is popped and both stacks drop their top, e.g. ids [A, B] become [A], so archiveID
			// returns to A and the title to A's name.
			int fragmentCount = activity.getSupportFragmentManager().getBackStackEntryCount();
			if (fragmentCount == 0)
			{

				activity.finish();
			}
			else
			{
				activity.getSupportFragmentManager().popBackStack();
				if (idStack.size() == 0 || nameStack.size() == 0)
				{
				}
				else
				{
					idStack.pop();
					nameStack.pop();
					if (idStack.isEmpty() || nameStack.isEmpty())
					{
					}
					else
					{
						archiveID = idStack.peek();
						if (from == 8)
						{
							// For from 8 the name is popped instead of peeked, so the name stack
							// ends one entry shorter than the id stack.
							actionBar.setHeadTextViewContent(nameStack.pop());
						}
						else
							actionBar.setHeadTextViewContent(nameStack.peek());
					}
				}

			}
		}
		// 搜索档案
		else if (v == ivSearch)
		{
			Intent intent = new Intent();
			intent.setClass(activity, ArchiveSearchActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLong("archiveID", archiveID);
			bundle.putInt("from", from);
			// The search screen receives the current archive id and source inside a bundle under
			// the "data" key.
			intent.putExtra("data", bundle);
			activity.startActivityForResult(intent, C_iArchiveList_RequestCode);
		}
	}

	private void getArchivePermission()
	{

		Object[] params = new Object[2];
		params[0] = archiveID;
		params[1] = activity;
		MethodInvokeInfo method = MultiVersionController.getMethodInvokeInfo(ArchiveBiz.class,
				"getArchiveByID", null);
		activity.execute_asy(method, params, new BizExecuteListener<MArchive>(activity)
		{

			@Override
			public void sucess(final MArchive result)
			{
				int type = result.getPermission();
				// Permission 1 means no read access: a tip is broadcast and the activity closes;
				// any other value goes on to load the list.
				if (type == 1)
				{
					sendNotifacationBroad(activity.getString(R.string.archvie_noPermissionsRead));
					activity.finish();
				}
				else
				{
					getArchiveListData(archiveID);
				}
			}
		});
	}

	/**
	 * 获取档案的列表数据
	 * 
	 * @param archiveId 档案id
	 */
	private void getArchiveListData(final long archiveId)
	{
		Object[] params;
		MethodInvokeInfo method;
		// The server version is compared part by part as numbers, so "5.2" qualifies. From 5.1 on, the call
		// takes projectTypeId as an extra argument.
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1")>=0){
			params = new Object[6];
			params[0] = archiveId;
			params[1] = from;
			params[2] = listView.getStartIndex();
			// The page size is fixed at 20; the start index comes from the list view, which
			// advances it as pages are appended.
			params[3] = 20;
			params[4] = projectTypeId;
			params[5] = activity;
			method = MultiVersionController.getMethodInvokeInfo(ArchiveBiz.class, "getArchiveListByProjectType", null);
		}else{
			params = new Object[5];
			params[0] = archiveId;
			params[1] = from;
			params[2] = listView.getStartIndex();
			params[3] = 20;
			params[4] = activity;
			method = MultiVersionController.getMethodInvokeInfo(ArchiveBiz.class, "getArchiveList", null);
		}
		activity.execute_asy(method, params, new BizExecuteListener<MPageData<MArchiveListItem>>(activity)
		{

			@Override
			public void sucess(final MPageData<MArchiveListItem> result)
			{
				progress.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				List<MArchiveListItem> listResult = result.getDataList();
				if (listResult != null && listResult.size() > 0)
				{
					for (MArchiveListItem listitem : listResult)
					{
						// Every returned id is first reset to unchecked, then set to checked if
						// the associated-document map already contains it.
						checkState.put(listitem.getArchiveID(), false);
						// The associated map is fetched again for each item of the page.
						Map<Long,MArchiveListItem> assoResult = AssDocumentUtils.getArchiveMap(baseActivity);
						if (assoResult != null && assoResult.size() > 0)
						{
							if (assoResult.containsKey(listitem.getArchiveID()))
							{
								checkState.put(listitem.getArchiveID(), true);
								Map<Long,MArchiveListItem> assoResult2 = AssDocumentUtils.getArchiveMap(baseActivity);
								if (assoResult2 != null && assoResult2.size() > 0){
									if (assoResult2.containsKey(listitem.getArchiveID())){
										checkState.put(listitem.getArchiveID(), true);
									}
								}
							}
						}
					}
				}
				if (from == 7)
				{
					// For source 7 the title comes from the extend value of the page result.
					actionBar.setHeadTextViewContent(result.getExtend());
				}
				
				// Hides the spinner, shows the list, then appends this page to the adapter through
				// ArchiveListViewUtils.
				ArchiveListViewUtils.getMoreListView(result, listView, adapter);

			}

			@Override
			public void error(M1Exception e) {
				super.error(e);
				// After the default error handling, a failed load unwinds one level just like the
				// back button, then asks the activity to refresh the previous page.
				int fragmentCount = activity.getSupportFragmentManager().getBackStackEntryCount();
				if (fragmentCount == 0)
				{
					activity.finish();
				}
				else
				{
					activity.getSupportFragmentManager().popBackStack();
					if (idStack.size() == 0 || nameStack.size() == 0)
					{
					}
					else
					{
						idStack.pop();
						nameStack.pop();
						if (idStack.isEmpty() || nameStack.isEmpty())
						{
						}
						else
						{
							archiveID = idStack.peek();
							if (from == 8)
							{
                                actionBar.setHeadTextViewContent(nameStack.pop());
							}
							else
								actionBar.setHeadTextViewContent(nameStack.peek());
						}
					}
					activity.refreshPrePage(true);
				}
			}
		});
	}

	/**
	 * 下拉刷新档案
	 */
	private void refreshArchive()
	{
		Object[] params;
		MethodInvokeInfo method;
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1")>=0){
			params = new Object[6];
			params[0] = archiveID;
			params[1] = from;
			// A refresh always asks for the first page, starting at 0 with size 20.
			params[2] = 0;
			params[3] = 20;
			params[4] = projectTypeId;
			params[5] = activity;
			method = MultiVersionController.getMethodInvokeInfo(ArchiveBiz.class, "getArchiveListByProjectType", null);
		}else{
			params = new Object[5];
			params[0] = archiveID;
			params[1] = from;
			params[2] = 0;
			params[3] = 20;
			params[4] = activity;
			method = MultiVersionController.getMethodInvokeInfo(ArchiveBiz.class, "getArchiveList", null);
		}
		activity.execute_asy(method, params, new BizExecuteListener<MPageData<MArchiveListItem>>(activity)
		{
			@Override
			public void sucess(final MPageData<MArchiveListItem> result)
			{
				List<MArchiveListItem> listResult = result.getDataList();
				if (listResult != null && listResult.size() > 0)
				{
					for (MArchiveListItem listitem : listResult)
					{
						// A refresh marks every returned id unchecked and, unlike paging, does not
						// consult the associated-document map.
						checkState.put(listitem.getArchiveID(), false);
					}
				}
				ArchiveListViewUtils.refreshListView(result, listView, adapter);
			}
		});
	}

	@Override
	public void onResume()
	{
		if (!isFirst)
		{
			// On later resumes only source 6 reloads, fetching from the list's current start
			// index.
			if (from == 6)
				getArchiveListData(archiveID);
		}
		isFirst = false;
		super.onResume();
	}

}
