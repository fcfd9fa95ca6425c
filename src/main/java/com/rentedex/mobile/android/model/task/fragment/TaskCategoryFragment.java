/*
 * Shows one paged list of tasks, chosen by the list type and state id in the host activity's
 * intent, and lets the user open a task or start a new one. onCreateView wires the swipe list and
 * sets the new-task button from the server version and a permission check, then loads the first
 * page. Pull-down and pull-up both go through getTaskList, whose async success callbacks feed the
 * shared adapter and hide the progress bar. Row taps and swipe modes are decided from each item's
 * status and its list of right codes. The button visibility chosen at setup is saved so it can be
 * restored after a swipe closes.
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
import android.widget.ProgressBar;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.task.vo.MTaskListAndCount;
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
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.base.service.RBACControlService;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.task.TaskShowActivity;
import com.rentedex.mobile.android.model.task.adapter.TaskListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务列表项
 *
 */
public class TaskCategoryFragment extends BaseFragment implements View.OnClickListener {
	// 如果sId为null,则接了那个-1，取全部数据
	private long stateId = -1;
	// 当前列表类型
	private int currentList = C_iTaskListFragment_Type_My;
	private View mainView;
	/**
	 * Swipe list whose start index drives paging and whose callbacks read rows back from the
	 * adapter.
	 */
	private ArchiveListView listView;
	private TaskListAdapter adapter;
	private ProgressBar progressBar;
	private ImageView ivTaskNew;
	/**
	 * Visibility picked for the new-task button at setup; onStartOpen hides the button and
	 * onClosed puts this value back, so it must be set before any swipe can happen.
	 */
	private int newTaskVisibility = View.GONE;
	
	/**
	 * The int codes come from the intent's currentList extra and are mapped in getTaskList to the
	 * type strings below; any other value sends no type key at all.
	 */
	private static final int C_iTaskListFragment_Type_My = 1;
	// 周知的代码
	private static final int C_iTaskListFragment_Type_Info = 2;
	// 已经分配的代码
	private static final int C_iTaskListFragment_Type_Assign = 3;
	
	// 我的
	private static final String C_sTaskListFragment_Type_My = "person";
	// 周知
	private static final String C_sTaskListFragment_Type_Info = "tellme";
	// 已经分配
	private static final String C_sTaskListFragment_Type_Assign = "sent";
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mainView = inflater.inflate(R.layout.fragment_task_totallist, null);
		Intent intent = baseActivity.getIntent();
		// Both extras are optional; without them the fields keep their defaults, the personal list
		// and state -1.
		if(intent.hasExtra("currentList")){
			currentList = intent.getIntExtra("currentList", 1);
		}
		if(intent.hasExtra("stateId")){
			stateId = intent.getLongExtra("stateId", -1);
		}
		progressBar = (ProgressBar) mainView
				.findViewById(R.id.task_totallist_pb_loading);
		
		ivTaskNew = (ImageView) mainView.findViewById(R.id.iv_task_totallist_new);
		ivTaskNew.setOnClickListener(this);
		//新建任务权限大于5.6.4的版本走
		//兼容5.6.1和5.6.2和5.6.3版本
		if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.1") >= 0){
			if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.4")<0){
				ivTaskNew.setVisibility(View.VISIBLE);
			}else{
				RBACControlService rbacControlService = (RBACControlService)M1ApplicationContext.getInstance().getM1Service("rbac");
				if(rbacControlService.hasPermissionsById(24L)){
					ivTaskNew.setVisibility(View.VISIBLE);
				}else{
					ivTaskNew.setVisibility(View.GONE);
				}
			}
		}else{
			ivTaskNew.setVisibility(View.GONE);
		}
		
		newTaskVisibility = ivTaskNew.getVisibility();
		listView = (ArchiveListView) mainView
				.findViewById(R.id.refresh_task_totallist);
		listView.setDivider(null);
		// 允许多选
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Multi-select modal mode and its listener need API 11, hence the SDK guards.
			listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					// The action menu is emptied each time it is prepared, so it carries no items.
					menu.clear();
					return true;
				}
				@Override
				public void onItemCheckedStateChanged(ActionMode mode,
						int position, long id, boolean checked) {
				}
				@Override
				public void onDestroyActionMode(ActionMode mode) {
					// Clears the list's own checked-row state when the action mode ends.
					listView.unselectedChoiceStates();
				}
				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					return false;
				}
				@Override
				public boolean onActionItemClicked(ActionMode mode,
						MenuItem item) {
					return false;
				}
			});
		}
		
		Display display = baseActivity.getWindowManager()
				.getDefaultDisplay();
		// On a 1080 px wide display this gives a left swipe offset of 540 px.
		listView.setSwipeOffsetLeft(display.getWidth() / 2); // 设置item宽度的一半
		listView.setSwipeListViewListener(new SwipeListViewListener() {
			@Override
			public void onStartOpen(int position, int action, boolean right) {
				// The new-task button is hidden as soon as a row starts opening; onClosed brings
				// it back.
				ivTaskNew.setVisibility(View.GONE);
			}
			@Override
			public void onStartClose(int position, boolean right) {
				// Only closes that start from the right reset the list: the row animates shut, any
				// other open rows close, and the swipe mode is set back to 3.
				if(right){
					listView.closeAnimate(position);
					listView.closeOpenedItems();
					listView.setSwipeMode(3);
				}
			}
			
			@Override
			public void onOpened(int position, boolean toRight) {
			}
			
			@Override
			public void onMove(int position, float x) {
			}
			
			@Override
			public void onLongClick(View view, int position) {
			}
			
			@Override
			public void onListChanged() {
			}
			
			@Override
			public void onLastListItem() {
			}
			
			@Override
			public void onFirstListItem() {
			}
			
			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void onClosed(int position, boolean fromRight) {
				//右侧权限大于5.6.0版本点击新建任务有效
				if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") > 0){
					ivTaskNew.setVisibility(newTaskVisibility);
				}else{
					ivTaskNew.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onClickFrontView(View view, int position) {
				// The list position is one ahead of the adapter index, so position 1 reads adapter
				// item 0.
				MTasksListItem item  = adapter.getItem(position -1);
				if(item != null){
					List<Integer> rights = item.getRight();
					if(rights != null){
						// Right code 1 opens the task with type 3, but only on servers above
						// 5.6.0; otherwise right code 6 opens it with type 2, and an item with
						// neither code, or with a null rights list, does nothing.
						if(rights.contains(1) && HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") > 0){
							Intent intent = new Intent(baseActivity,TaskShowActivity.class);
							intent.putExtra("type", 3);
							intent.putExtra("id", item.getTaskId());
							baseActivity.startActivity(intent);
						}else if (rights.contains(6)) {
							Intent intent = new Intent(baseActivity,TaskShowActivity.class);
							intent.putExtra("type", 2);
							intent.putExtra("id", item.getTaskId());
							baseActivity.startActivity(intent);
						}
					}
				}
			}
			
			@Override
			public void onClickBackView(int position) {
				
			}
			
			@Override
			public void onChoiceStarted() {
				
			}
			
			@Override
			public void onChoiceEnded() {
				
			}
			
			@Override
			public void onChoiceChanged(int position, boolean selected) {
			}
			
			@Override
			public int onChangeSwipeMode(int position) {
				// Returns swipe mode 3 only when the status is 2, -2 or 1 and the rights contain
				// 5; for instance status 1 with rights [5] gives 3, while status 0, or rights [1],
				// gives 0.
				MTasksListItem item  = adapter.getItem(position -1);
				int status = item.getStatus();
				List<Integer> right = item.getRight();
				if(status == 2 || status == -2 || status == 1){
					if(right != null){
						//侧滑按钮出现
						if(right.contains(5)){
							return 3;
						}
					}
				}
				return 0;
			}
		});
		// Open rows close when the list scrolls, and both refresh and get-more are turned on so
		// the listener below receives both gestures.
		listView.setSwipeCloseAllItemsWhenMoveList(true);
		listView.setIsHasGetMore(true);
		listView.setIsHasRefresh(true);
		listView.setOnRefreshListener(new ArchiveListView.OnRefreshListener() {
			// 下拉进行刷新
			@Override
			public void onRefresh() {
				getTaskList(true);
			}
			// 上拉加载更多
			@Override
			public void onGetMore() {
				getTaskList(false);
			}
		});
		// The adapter must exist before the first getTaskList call, since the success callbacks
		// and the row handlers read from it.
		adapter = new TaskListAdapter(this);
		listView.setAdapter(adapter);
		getTaskList(true);
		return mainView;
	}
	
	/**
	 * 根据isRefresh来进行查询任务,true则是下拉刷新查询,false,则是查询更多
	 * @param isRefresh
	 */
	private void getTaskList(final boolean isRefresh){
		// params is positional, the query map first and the activity second, and both branches
		// send the same array.
		Object[] params = new Object[2];
		Map<String, String> paraMap = new HashMap<String, String>();
		// Example: for currentList 2 and stateId -1 the map holds the list's start index, size 20,
		// type tellme and state -1.
		paraMap.put("startIndex", listView.getStartIndex()+"");
		paraMap.put("size", "20");
		switch (currentList) {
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
		paraMap.put("state", stateId+"");
		params[0] = paraMap;
		params[1] = baseActivity;
		// A refresh calls getMTaskListAndConut, which returns list and count together; loading
		// more calls getMMoreTasksList. Both take the first task list object of the result and
		// wrap its suffix list and count into an MPageData for ArchiveListViewUtils.
		if(isRefresh){
			MethodInvokeInfo methodinfo = MultiVersionController.getMethodInvokeInfo(TaskBiz.class,
					"getMTaskListAndConut", null);
			baseActivity.execute_asy(methodinfo, params,
					new BizExecuteListener<MTaskListAndCount>(baseActivity) {
						public void sucess(MTaskListAndCount result) {
							listView.setVisibility(View.VISIBLE);
							//将原来的返回数据，修改为自定义的数据
							MTasksListBO base = result.getmTasksListBO().get(0);
							MPageData<MTasksListItem> pageData = new MPageData<MTasksListItem>();
							List<MTasksListItem> datalist = base.getSuffixList();
							int base_size = base.getCount();
							pageData.setTotal(base_size);
							pageData.setDataList(datalist);
							if(isRefresh){
								// The list is restarted with the server's total count before
								// refreshListView puts in the first page.
								listView.reStartListView(base_size);
								ArchiveListViewUtils.refreshListView(pageData, listView, adapter);
							}else{
								ArchiveListViewUtils.getMoreListView(pageData, listView, adapter);
							}
							// The progress bar is only hidden inside the success callbacks.
							progressBar.setVisibility(View.GONE);
						}
					});
		}else{
			MethodInvokeInfo methodinfo = MultiVersionController.getMethodInvokeInfo(TaskBiz.class,
					"getMMoreTasksList", null);
			baseActivity.execute_asy(methodinfo, params,
					new BizExecuteListener<MList<MTasksListBO>>(baseActivity) {
						public void sucess(
								MList<MTasksListBO> result) {
							listView.setVisibility(View.VISIBLE);
							MPageData<MTasksListItem> pageData = new MPageData<MTasksListItem>();
							List<MTasksListItem> datalist = result.getValue().get(0).getSuffixList();
							pageData.setDataList(datalist);
							pageData.setTotal(result.getValue().get(0).getCount());
							ArchiveListViewUtils.getMoreListView(pageData, listView, adapter);
							progressBar.setVisibility(View.GONE);
						}
					});
		}
	}
	
	
	/**
	 * Public hook that reloads from the first page; resultRefesh calls it whenever BaseFragment
	 * passes on a result.
	 */
	public void need2Refresh(){
		getTaskList(true);
	}
	
	@Override
	public void onClick(View view) {
		// Type 1 asks TaskShowActivity for a new task, unlike the types 3 and 2 used when opening
		// an existing row, which also pass the task id.
		if(view == ivTaskNew){
			//创建新建任务界面，跳转
			Intent intent = new Intent(baseActivity,TaskShowActivity.class);
			intent.putExtra("type", 1);
			baseActivity.startActivity(intent);
		}
	}
	@Override
	public void resultRefesh(int requestCode) {
		super.resultRefesh(requestCode);
		need2Refresh();
	}
	
}
