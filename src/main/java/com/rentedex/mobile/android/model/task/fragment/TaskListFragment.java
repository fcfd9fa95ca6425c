/*
 * Shows a task list with four list tabs and four category boxes, keeping the chosen tab in
 * currentList and the chosen category in currentType; every click records the choice, restyles the
 * header and reloads from index 0. getTaskList turns those two fields into a parameter map and
 * runs a TaskBiz method asynchronously through the host activity: a refresh fetches the four
 * counts plus the first page, while paging fetches only the next page. Results go through
 * ArchiveListViewUtils into the shared TaskListAdapter. Swipe and row-click callbacks read adapter
 * items at list position minus one to pick a swipe mode or a detail screen to open.
 */
package com.rentedex.mobile.android.model.task.fragment;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.task.vo.MTaskListAndCount;
import com.rentedex.apps.m1.task.vo.MTasksCount;
import com.rentedex.apps.m1.task.vo.MTasksListBO;
import com.rentedex.apps.m1.task.vo.MTasksListItem;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.task.TaskBiz;
import com.rentedex.mobile.android.model.archive.utils.ArchiveListViewUtils;
import com.rentedex.mobile.android.model.archive.view.ArchiveListView;
import com.rentedex.mobile.android.model.archive.view.SwipeListViewListener;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.base.service.RBACControlService;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.view.TabLayout;
import com.rentedex.mobile.android.model.task.TaskShowActivity;
import com.rentedex.mobile.android.model.task.TaskShowTotalActivity;
import com.rentedex.mobile.android.model.task.adapter.TaskListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务表首页
 */

public class TaskListFragment extends BaseFragment implements View.OnClickListener
{

	/**
	 * Sent as the "type" request parameter; getTaskList maps the My, Info and Assign tabs to these
	 * three strings, and the Others tab sends no type key at all.
	 */
	private static final String C_sTaskListFragment_Type_My = "person";// 我的任务

	private static final String C_sTaskListFragment_Type_Info = "tellme"; // 交办任务

	private static final String C_sTaskListFragment_Type_Assign = "sent"; // 分配任务

	/**
	 * Values 1 to 4 identify a list tab and are stored in currentList; values 5 to 8 identify a
	 * category and are stored in currentType, and each switch below checks only its own range.
	 */
	private static final int C_iTaskListFragment_Type_My = 1;

	private static final int C_iTaskListFragment_Type_Info = 2;

	private static final int C_iTaskListFragment_Type_Assign = 3;

	private static final int C_iTaskListFragment_Type_Others = 4; // 部门任务

	private static final int C_iTaskListFragment_Type_TodayTodo = 5; // 今日待办

	private static final int C_iTaskListFragment_Type_Unfinish = 6; // 未完成

	private static final int C_iTaskListFragment_Type_Overdue = 7; // 已逾期

	private static final int C_iTaskListFragment_Type_TaskTotal = 8; // 任务汇总

	/**
	 * Selected tab; besides choosing the request type, it is copied into each summary title row's
	 * replyCount and later sent to the summary screen as the "currentList" extra.
	 */
	private int currentList = C_iTaskListFragment_Type_My;

	/**
	 * Selected category; it chooses the "state" parameter, whether pull refresh and get-more are
	 * enabled, and which count becomes the page total.
	 */
	private int currentType = C_iTaskListFragment_Type_TodayTodo;

	private ActionBarBaseActivity baseActivity;

	private TabLayout tabLayout;// 任务tab标签

	private LinearLayout llTodo, llUnfinish, llOverdue, llTotal;

	private TextView tvTodoTitle, tvUnfinishTitle, tvOverdueTitle, tvTotalTitle;

	private TextView tvTodoNumber, tvUnfinishNumber, tvOverdueNumber, tvTotalNumber;

	private ArchiveListView listView;// 任务列表展示

	private TaskListAdapter adapter;

	private ImageView ivNew;

	/**
	 * Visibility settled once in onCreateView from the version and permission checks; onClosed
	 * reads it so that closing a swiped row cannot show the button when those checks hid it.
	 */
	private int newTaskVisibility = View.GONE;

	private View mainView;

	private ActionBarBaseActivity.M1ActionBar actionBar;

	private ProgressBar progressBar;

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		mainView = inflater.inflate(R.layout.fragment_task_list, null);

		// The cast requires the host to be an ActionBarBaseActivity; the title bar, the window
		// display, starting activities and the async execute_asy call all go through it.
		baseActivity = (ActionBarBaseActivity) getActivity();

		// 初始化标题栏信息
		actionBar = baseActivity.getM1Bar();
		actionBar.setHeadTextViewContent(getString(R.string.task_title));
		actionBar.getRightBarButton().setVisibility(View.GONE);

		// 任务tab页面
		tabLayout = (TabLayout) mainView.findViewById(R.id.tasklist_tl);
		TextView tvMy = (TextView) mainView.findViewById(R.id.tv_tasklist_my);
		tvMy.setOnClickListener(this);
		TextView tvInfo = (TextView) mainView.findViewById(R.id.tv_tasklist_info);
		tvInfo.setOnClickListener(this);
		TextView tvAssign = (TextView) mainView.findViewById(R.id.tv_tasklist_assign);
		tvAssign.setOnClickListener(this);
		TextView tvOthers = (TextView) mainView.findViewById(R.id.tv_tasklist_others);
		tvOthers.setOnClickListener(this);
		// Highlights the My tab to match the starting value that currentList is given before the
		// first load.
		tabLayout.setDefautPress(R.id.tv_tasklist_my);

		// 一些按钮跟事件
		llTodo = (LinearLayout) mainView.findViewById(R.id.ll_tasklist_category_todayfinish);
		llTodo.setOnClickListener(this);
		llUnfinish = (LinearLayout) mainView.findViewById(R.id.ll_tasklist_category_unfinish);
		llUnfinish.setOnClickListener(this);
		llOverdue = (LinearLayout) mainView.findViewById(R.id.ll_tasklist_category_overdue);
		llOverdue.setOnClickListener(this);
		llTotal = (LinearLayout) mainView.findViewById(R.id.ll_tasklist_category_total);
		llTotal.setOnClickListener(this);

		tvTodoTitle = (TextView) mainView.findViewById(R.id.tv_tasklist_todayfinish_title);
		tvUnfinishTitle = (TextView) mainView.findViewById(R.id.tv_tasklist_unfinish_title);
		tvOverdueTitle = (TextView) mainView.findViewById(R.id.tv_tasklist_overdue_title);
		tvTotalTitle = (TextView) mainView.findViewById(R.id.tv_tasklist_total_title);
		tvTodoNumber = (TextView) mainView.findViewById(R.id.tv_tasklist_todayfinish_number);
		tvUnfinishNumber = (TextView) mainView.findViewById(R.id.tv_tasklist_unfinish_number);
		tvOverdueNumber = (TextView) mainView.findViewById(R.id.tv_tasklist_overdue_number);
		tvTotalNumber = (TextView) mainView.findViewById(R.id.tv_tasklist_total_number);

		// Shown in place of the list during a refresh; each success callback hides it again.
		progressBar = (ProgressBar) mainView.findViewById(R.id.task_list_pb_loading);

		// 任务列表加载
		listView = (ArchiveListView) mainView.findViewById(R.id.refresh_task_list);
		// Rows are drawn without a divider line.
		listView.setDivider(null);

		ivNew = (ImageView) mainView.findViewById(R.id.iv_task_new);
		ivNew.setOnClickListener(this);

		// Versions are compared part by part as numbers, so "5.6.10" is above
		// "5.6.4". Below 5.6.1 the button is hidden; from 5.6.1 up to 5.6.4 it is always shown;
		// from 5.6.4 on it needs permission 24.
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.1") >= 0)
		{
			if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.4") < 0)
			{
				ivNew.setVisibility(View.VISIBLE);
			}
			else
			{
				// The permission service is looked up by the key "rbac" and cast, so that key must
				// resolve to an RBACControlService.
				RBACControlService service = (RBACControlService) M1ApplicationContext.getInstance().getM1Service(
						"rbac");

				if (service.hasPermissionsById(24L))
				{
					ivNew.setVisibility(View.VISIBLE);
				}
				else
				{
					ivNew.setVisibility(View.GONE);
				}
			}

		}
		else
		{
			ivNew.setVisibility(View.GONE);
		}

		// Saves the result of the checks above so onClosed can restore it after onStartOpen hides
		// the button.
		newTaskVisibility = ivNew.getVisibility();

		/** 设置列表的选择模式为多选 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			// Multiple-choice modal mode and its listener exist only from API 11 on, so older
			// devices keep the default choice mode.
			listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		}

		/*
		 * 这个设定只针对3.0及以上系统
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{

			// Because onCreateActionMode returns false, Android does not start the action mode;
			// onDestroyActionMode still clears every checked row if a mode ends.
			listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener()
			{

				@Override
				public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked)
				{
				}

				@Override
				public boolean onActionItemClicked(ActionMode mode, MenuItem item)
				{
					return false;
				}

				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu)
				{
					return false;
				}

				@Override
				public void onDestroyActionMode(ActionMode mode)
				{
					listView.unselectedChoiceStates();// 将全部条目的勾选全部去掉
				}

				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu)
				{
					// Clearing first keeps menu items from piling up each time the mode is
					// prepared again.
					menu.clear();// 避免重复叠加添加菜单
					return true;
				}

			});
		}

		Display display = baseActivity.getWindowManager().getDefaultDisplay();
		// Rows swipe open to half the screen width; on a display 1080 pixels wide the left offset
		// is 540.
		listView.setSwipeOffsetLeft(display.getWidth() / 2);
		listView.setSwipeListViewListener(new SwipeListViewListener()
		{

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
			public void onLongClick(View view, int position)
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
				// Redraws the adapter so removed rows disappear.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onClosed(int position, boolean fromRight)
			{
				// onStartOpen hides the new-task button while a row is open. Closing brings it
				// back for any server above 5.6.0 when it was shown at startup.
				if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") > 0 && newTaskVisibility == View.VISIBLE)
				{
					ivNew.setVisibility(View.VISIBLE);
				}
				else
				{
					ivNew.setVisibility(View.GONE);
				}
			}

			@Override
			public int onChangeSwipeMode(int position)
			{
				// 根据arrayList提供数据对应的位置根据其value值控制swipe mode
				if (position > 0 && adapter.getCount() > 0)
				{
					MTasksListItem item = adapter.getItem(position - 1);
					int status = item.getStatus();
					// 特定状态且拥有权限5时才允许滑动
					List<Integer> right = item.getRight();
					// Returns 3 only for status 2, -2 or 1 with a right list containing 5; for
					// example status -2 with rights [5, 6] gives 3, while status 3, or a null
					// right list, gives 0.
					if ((status == 2 || status == -2 || status == 1) && right != null && right.contains(5))
					{
						return 3;
					}
					else
					{
						return 0;
					}

				}
				else
				{
					return 0;
				}

			}

			@Override
			public void onStartOpen(int position, int action, boolean right)
			{
				ivNew.setVisibility(View.GONE);
			}

			@Override
			public void onStartClose(int position, boolean right)
			{
				// Only a close from the right side forces every opened row shut and sets the swipe
				// mode back to 3.
				if (right)
				{
					listView.closeAnimate(position);
					listView.closeOpenedItems();
					listView.setSwipeMode(3);
				}
			}

			@Override
			public void onClickFrontView(View view, int position)
			{
				// Same one-position offset as onChangeSwipeMode: row 1 is adapter item 0.
				MTasksListItem mItem = adapter.getItem(position - 1);
				if (mItem != null)
				{
					// Title rows are built only in the summary branch of getTaskList: replyCount
					// holds the tab, taskId the group's state id, associateDocumentsCount the
					// group count.
					if (mItem.getClassType().equals("title"))
					{
						// A group count of 5 opens nothing; a count of 6 or more opens the summary
						// screen with the tab, state id and status of its first item.
						if (mItem.getAssociateDocumentsCount() >= 6)
						{
							Intent intent = new Intent(baseActivity, TaskShowTotalActivity.class);
							intent.putExtra("currentList", mItem.getReplyCount());
							intent.putExtra("stateId", mItem.getTaskId());
							intent.putExtra("status", mItem.getStatus());
							baseActivity.startActivity(intent);
						}
					}
					else
					{
						List<Integer> right = mItem.getRight();
						if (right != null)
						{
							// Above 6.0.1 only the size and contents of the right list matter: [6,
							// 3] opens the comment-only page (type 2), while [6] or [1, 2, 3]
							// opens the operation page (type 3).
							if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.1") > 0)// 6.0.1以上版本
							{
								if (right.contains(6) && right.size() == 2)// 跳转仅评论页
								{
									Intent intent = new Intent(baseActivity, TaskShowActivity.class);
									intent.putExtra("type", 2);
									intent.putExtra("id", mItem.getTaskId());
									baseActivity.startActivity(intent);
								}
								else	// 跳转操作页
								{
									Intent intent = new Intent(baseActivity, TaskShowActivity.class);
									intent.putExtra("type", 3);
									intent.putExtra("id", mItem.getTaskId());
									baseActivity.startActivity(intent);
								}
							}
							else if (right.contains(1) && HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") > 0)// 跳转操作页
							{
								Intent intent = new Intent(baseActivity, TaskShowActivity.class);
								intent.putExtra("type", 3);
								intent.putExtra("id", mItem.getTaskId());
								baseActivity.startActivity(intent);
							}
							else if (right.contains(6))// 跳转仅评论页
							{
								Intent intent = new Intent(baseActivity, TaskShowActivity.class);
								intent.putExtra("type", 2);
								intent.putExtra("id", mItem.getTaskId());
								baseActivity.startActivity(intent);
							}
						}
					}
				}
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

		});
		// Any swiped-open row closes as soon as the list scrolls.
		listView.setSwipeCloseAllItemsWhenMoveList(true);

		listView.setOnRefreshListener(new ArchiveListView.OnRefreshListener()
		{

			@Override
			public void onRefresh()
			{
				// Pull refresh restarts at index 0 with a page of 20 and also reloads the four
				// counts.
				getTaskList(0, 20, true);
			}

			@Override
			public void onGetMore()
			{
				// Get-more continues from the list view's own start index, still 20 at a time, and
				// takes the paging-only path of getTaskList.
				getTaskList(listView.getStartIndex(), 20, false);
			}

		});

		// The adapter is given this fragment; the load below fills it.
		adapter = new TaskListAdapter(this);
		listView.setAdapter(adapter);

		// 加载数据
		currentList = C_iTaskListFragment_Type_My;
		// Starting state is the My tab with the due-today category, matching the tab highlight set
		// earlier.
		currentType = C_iTaskListFragment_Type_TodayTodo;
		getTaskList(0, 20, true);

		return mainView;
	}

	@Override
	public void onClick(View v)
	{
		// Tab clicks change only currentList and category clicks only currentType; the new-task
		// button opens TaskShowActivity with type 1 and then still runs the restyle and reload
		// after the switch.
		switch (v.getId())
		{
		// ======================任务tab====================
		case R.id.tv_tasklist_my:
			currentList = C_iTaskListFragment_Type_My;
			break;
		case R.id.tv_tasklist_info:
			currentList = C_iTaskListFragment_Type_Info;
			break;
		case R.id.tv_tasklist_assign:
			currentList = C_iTaskListFragment_Type_Assign;
			break;
		case R.id.tv_tasklist_others:
			currentList = C_iTaskListFragment_Type_Others;
			break;
		case R.id.ll_tasklist_category_todayfinish:
			currentType = C_iTaskListFragment_Type_TodayTodo;
			break;
		case R.id.ll_tasklist_category_unfinish:
			currentType = C_iTaskListFragment_Type_Unfinish;
			break;
		case R.id.ll_tasklist_category_overdue:
			currentType = C_iTaskListFragment_Type_Overdue;
			break;
		case R.id.ll_tasklist_category_total:
			currentType = C_iTaskListFragment_Type_TaskTotal;
			break;
		case R.id.iv_task_new:
			Intent intent = new Intent(baseActivity, TaskShowActivity.class);
			intent.putExtra("type", 1);
			baseActivity.startActivity(intent);
			break;
		default:
			break;
		}
		// Both selections are redrawn from the fields before the reload, so the header matches the
		// request about to be sent.
		setDefautListPress();
		setCategoryBG();
		// 重置列表

		getTaskList(0, 20, true);

	}

	/**
	 * 设置任务tab标签的选中状态
	 */
	private void setDefautListPress()
	{
		// Only values 1 to 4 have a tab; any other value leaves the current highlight alone.
		switch (currentList)
		{
		case C_iTaskListFragment_Type_My:
			tabLayout.setDefautPress(R.id.tv_tasklist_my);
			break;
		case C_iTaskListFragment_Type_Info:
			tabLayout.setDefautPress(R.id.tv_tasklist_info);
			break;
		case C_iTaskListFragment_Type_Assign:
			tabLayout.setDefautPress(R.id.tv_tasklist_assign);
			break;
		case C_iTaskListFragment_Type_Others:
			tabLayout.setDefautPress(R.id.tv_tasklist_others);
			break;
		default:
			break;
		}

	}

	private void setCategoryBG()
	{
		// The selected category loses its backgrounds and takes the selected text color; the other
		// three get the number background and white text, with the overdue title keeping its own
		// background color.
		switch (currentType)
		{
		case C_iTaskListFragment_Type_TodayTodo:
			llTodo.setBackgroundResource(0);
			tvTodoTitle.setBackgroundResource(0);
			tvTodoTitle.setTextColor(getResources().getColor(R.color.task_list_select_textcolor));
			llUnfinish.setBackgroundResource(R.drawable.ic_tasklist_number_bg);
			tvUnfinishTitle.setTextColor(getResources().getColor(R.color.white));
			tvUnfinishTitle.setBackgroundResource(R.color.menu_bar);
			llOverdue.setBackgroundResource(R.drawable.ic_tasklist_number_bg);
			tvOverdueTitle.setBackgroundResource(R.color.task_list_overdue_textbg);
			tvOverdueTitle.setTextColor(getResources().getColor(R.color.white));
			llTotal.setBackgroundResource(R.drawable.ic_tasklist_number_bg);
			tvTotalTitle.setBackgroundResource(R.color.menu_bar);
			tvTotalTitle.setTextColor(getResources().getColor(R.color.white));
			break;
		case C_iTaskListFragment_Type_Unfinish:
			llUnfinish.setBackgroundResource(0);
			tvUnfinishTitle.setBackgroundResource(0);
			tvUnfinishTitle.setTextColor(getResources().getColor(R.color.task_list_select_textcolor));

			llTodo.setBackgroundResource(R.drawable.ic_tasklist_number_bg);
			tvTodoTitle.setBackgroundResource(R.color.menu_bar);
			tvTodoTitle.setTextColor(getResources().getColor(R.color.white));
			llOverdue.setBackgroundResource(R.drawable.ic_tasklist_number_bg);
			tvOverdueTitle.setBackgroundResource(R.color.task_list_overdue_textbg);
			tvOverdueTitle.setTextColor(getResources().getColor(R.color.white));

			llTotal.setBackgroundResource(R.drawable.ic_tasklist_number_bg);
			tvTotalTitle.setBackgroundResource(R.color.menu_bar);
			tvTotalTitle.setTextColor(getResources().getColor(R.color.white));
			break;
		case C_iTaskListFragment_Type_Overdue:
			llOverdue.setBackgroundResource(0);
			tvOverdueTitle.setBackgroundResource(0);
			tvOverdueTitle.setTextColor(getResources().getColor(R.color.task_list_select_textcolor));

			llUnfinish.setBackgroundResource(R.drawable.ic_tasklist_number_bg);
			tvUnfinishTitle.setBackgroundResource(R.color.menu_bar);
			tvUnfinishTitle.setTextColor(getResources().getColor(R.color.white));
			llTodo.setBackgroundResource(R.drawable.ic_tasklist_number_bg);
			tvTodoTitle.setBackgroundResource(R.color.menu_bar);
			tvTodoTitle.setTextColor(getResources().getColor(R.color.white));

			llTotal.setBackgroundResource(R.drawable.ic_tasklist_number_bg);
			tvTotalTitle.setBackgroundResource(R.color.menu_bar);
			tvTotalTitle.setTextColor(getResources().getColor(R.color.white));
			break;
		case C_iTaskListFragment_Type_TaskTotal:
			llTotal.setBackgroundResource(0);
			tvTotalTitle.setBackgroundResource(0);
			tvTotalTitle.setTextColor(getResources().getColor(R.color.task_list_select_textcolor));

			llUnfinish.setBackgroundResource(R.drawable.ic_tasklist_number_bg);
			tvUnfinishTitle.setBackgroundResource(R.color.menu_bar);
			tvUnfinishTitle.setTextColor(getResources().getColor(R.color.white));
			llOverdue.setBackgroundResource(R.drawable.ic_tasklist_number_bg);
			tvOverdueTitle.setBackgroundResource(R.color.task_list_overdue_textbg);
			tvOverdueTitle.setTextColor(getResources().getColor(R.color.white));
			llTodo.setBackgroundResource(R.drawable.ic_tasklist_number_bg);
			tvTodoTitle.setBackgroundResource(R.color.menu_bar);
			tvTodoTitle.setTextColor(getResources().getColor(R.color.white));
			break;
		default:
			break;
		}
	}

	private void getTaskList(int startIndex, int size, boolean isRefresh)
	{

		// Only a refresh hides the list behind the progress bar; the success callback shows the
		// list again.
		if (isRefresh)
		{
			progressBar.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		MethodInvokeInfo methodInfo;
		// The business method receives two arguments in this order: the parameter map, then the
		// host activity.
		Object[] params = new Object[2];
		Map<String, String> paraMap = new HashMap<String, String>();
		// All values travel as strings; startIndex 40 and size 20 become "40" and "20".
		paraMap.put("startIndex", "" + startIndex);
		paraMap.put("size", "" + size);
		// With no case for the Others tab, its requests carry no type key.
		switch (currentList)
		{
		case C_iTaskListFragment_Type_My:
			paraMap.put("type", C_sTaskListFragment_Type_My);
			break;
		case C_iTaskListFragment_Type_Info:
			paraMap.put("type", C_sTaskListFragment_Type_Info);
			break;

		case C_iTaskListFragment_Type_Assign:
			paraMap.put("type", C_sTaskListFragment_Type_Assign);
			break;

		default:
			break;
		}
		switch (currentType)
		{
		case C_iTaskListFragment_Type_TodayTodo:
			// 今天到期
			paraMap.put("state", "0");
			listView.setIsHasGetMore(true);
			listView.setIsHasRefresh(true);
			break;
		case C_iTaskListFragment_Type_Unfinish:
			// 未完成
			paraMap.put("state", "-2");
			listView.setIsHasGetMore(true);
			listView.setIsHasRefresh(true);
			break;
		case C_iTaskListFragment_Type_Overdue:
			// 已逾期
			paraMap.put("state", "6");
			listView.setIsHasGetMore(true);
			listView.setIsHasRefresh(true);
			break;
		case C_iTaskListFragment_Type_TaskTotal:
			// 任务汇总 -1
			paraMap.put("state", "-1");
			// The summary overrides the size with "5" and turns off both pull refresh and
			// get-more, so it reloads only through clicks or need2Refresh.
			paraMap.put("size", "5");
			listView.setIsHasGetMore(false);
			listView.setIsHasRefresh(false);
			break;

		default:
			break;
		}

		params[0] = paraMap;
		params[1] = baseActivity;

		if (isRefresh)
		{
			// The business method is found by name, so this string must match the TaskBiz method
			// exactly, spelling included.
			methodInfo = MultiVersionController.getMethodInvokeInfo(TaskBiz.class, "getMTaskListAndConut", null);
			baseActivity.execute_asy(methodInfo, params, new BizExecuteListener<MTaskListAndCount>(baseActivity)
			{

				@Override
				public void sucess(MTaskListAndCount result)
				{
					listView.setVisibility(View.VISIBLE);
					// Every refresh rewrites all four count boxes, whichever category is selected.
					MTasksCount taskCount = result.getmTasksCount();
					tvTodoNumber.setText("" + taskCount.getTodayCount());
					tvUnfinishNumber.setText("" + taskCount.getNotCompleteCount());
					tvOverdueNumber.setText("" + taskCount.getExtendedCount());
					tvTotalNumber.setText("" + taskCount.getAllCount());

					List<MTasksListBO> listBo = result.getmTasksListBO();
					// Opened rows are closed before the data under them is replaced.
					listView.closeOpenedItems();
					// The summary flattens groups: each non-empty group adds a built title row and
					// then its items. Groups A with 2 items and B with none give 3 rows: title A
					// plus its 2 items, with B skipped.
					if (currentType == C_iTaskListFragment_Type_TaskTotal)
					{
						List<MTasksListItem> totalList = new ArrayList<MTasksListItem>();
						for (int i = 0; i < listBo.size(); i++)
						{
							MTasksListBO bo = listBo.get(i);
							List<MTasksListItem> list = bo.getSuffixList();
							if (list.size() > 0)
							{
								MTasksListItem listTitle = new MTasksListItem();
								listTitle.setClassType("title");
								listTitle.setTitle(bo.getName());
								// The title row's status is taken from the group's first item,
								// which is why empty groups are skipped above.
								listTitle.setStatus(list.get(0).getStatus());
								listTitle.setTaskId(bo.getStateId());
								listTitle.setReplyCount(currentList);
								listTitle.setAssociateDocumentsCount(bo.getCount());
								totalList.add(listTitle);
								for (MTasksListItem listItem : list)
								{
									totalList.add(listItem);
								}
							}
						}
						MPageData<MTasksListItem> pageData = new MPageData<MTasksListItem>();
						pageData.setDataList(totalList);
						// The total counts title rows too, so the example above gives 3, and the
						// same number resets the list view.
						pageData.setTotal(totalList.size());
						listView.reStartListView(totalList.size());
						ArchiveListViewUtils.refreshListView(pageData, listView, adapter);
						progressBar.setVisibility(View.GONE);
					}
					else
					{
						MPageData<MTasksListItem> pageData = new MPageData<MTasksListItem>();
						// Outside the summary only the first group is read; its items form the
						// page.
						List<MTasksListItem> dataList = listBo.get(0).getSuffixList();
						pageData.setDataList(dataList);
						// The total comes from the matching count so paging knows the full size,
						// for example 45 due today while only the first 20 rows are loaded.
						switch (currentType)
						{
						case C_iTaskListFragment_Type_TodayTodo:
							// 今天到期
							pageData.setTotal(taskCount.getTodayCount());
							break;
						case C_iTaskListFragment_Type_Unfinish:
							// 未完成
							pageData.setTotal(taskCount.getNotCompleteCount());
							break;
						case C_iTaskListFragment_Type_Overdue:
							// 已逾期
							pageData.setTotal(taskCount.getExtendedCount());
							break;
						case C_iTaskListFragment_Type_TaskTotal:
							// 任务汇总
							pageData.setTotal(taskCount.getAllCount());
							break;
						default:
							break;
						}

						if (isRefresh)
						{
							listView.reStartListView(dataList.size());
							ArchiveListViewUtils.refreshListView(pageData, listView, adapter);
						}
						else
						{
							ArchiveListViewUtils.getMoreListView(pageData, listView, adapter);
						}
						progressBar.setVisibility(View.GONE);
					}
				}

			});

		}
		else
		{
			// Paging fetches the list alone; the counts in the header stay as they were.
			methodInfo = MultiVersionController.getMethodInvokeInfo(TaskBiz.class, "getMMoreTasksList", null);

			baseActivity.execute_asy(methodInfo, params, new BizExecuteListener<MList<MTasksListBO>>(baseActivity)
			{

				@Override
				public void sucess(MList<MTasksListBO> result)
				{
					listView.setVisibility(View.VISIBLE);
					MPageData<MTasksListItem> pageData = new MPageData<MTasksListItem>();
					// The first group's items form the page, and that group's count becomes the
					// total used to decide whether more can load.
					List<MTasksListItem> dataList = result.getValue().get(0).getSuffixList();
					pageData.setDataList(dataList);
					pageData.setTotal(result.getValue().get(0).getCount());
					// Appends the page to the rows already in the adapter instead of replacing
					// them.
					ArchiveListViewUtils.getMoreListView(pageData, listView, adapter);
					progressBar.setVisibility(View.GONE);
				}

			});
		}
	}

	/**
	 * Public entry for reloading the first page with the current tab and category.
	 */
	public void need2Refresh()
	{
		getTaskList(0, 20, true);
	}

	@Override
	public void resultRefesh(int requestCode)
	{
		// After the base handling, any result code reloads the list from index 0.
		super.resultRefesh(requestCode);
		need2Refresh();
	}

}
