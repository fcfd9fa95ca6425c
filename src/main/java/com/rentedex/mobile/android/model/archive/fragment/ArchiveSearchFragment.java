package com.rentedex.mobile.android.model.archive.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentedex.apps.m1.archive.vo.MArchiveListItem;
import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.archive.ArchiveBiz;
import com.rentedex.mobile.android.model.archive.adapter.ArchiveListAdapter;
import com.rentedex.mobile.android.model.archive.utils.ArchiveListViewUtils;
import com.rentedex.mobile.android.model.archive.utils.ArchiveUtils;
import com.rentedex.mobile.android.model.archive.view.ArchiveListView;
import com.rentedex.mobile.android.model.archive.view.SwipeListViewListener;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 档案搜索：在当前档案库（arguments 中的 archiveID）内按标题或关键字搜索，结果的打开、关联选择与
 * 档案列表相同。
 */
public class ArchiveSearchFragment extends BaseFragment implements View.OnClickListener {

	private static final int C_iPageSize = 20;

	private View mainView;
	private ActionBarBaseActivity activity;
	private ImageView ivBack;
	private Spinner spType;
	private EditText etCondition;
	private ImageView ivSearch;
	private ProgressBar progress;
	private ArchiveListView listView;
	private ArchiveListAdapter adapter;

	private long archiveID;
	private int from;
	/** 搜索类型：1 标题，5 关键字 */
	private int categoryId = 1;
	private String condition = "";
	private Map<Long, Boolean> checkState = new HashMap<Long, Boolean>();
	private Map<Long, MArchiveListItem> assoResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			archiveID = bundle.getLong("archiveID");
			from = bundle.getInt("from");
		}
	}

	/**
	 * 关联文档选择时已选中的档案
	 */
	public void setAssoSelect(Map<Long, MArchiveListItem> assoResult) {
		this.assoResult = assoResult;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mainView = inflater.inflate(R.layout.fragment_archive_search, null);
		activity = (ActionBarBaseActivity) getActivity();
		ActionBarBaseActivity.M1ActionBar actionBar = activity.getM1Bar();
		actionBar.cleanRight();
		actionBar.setHeadTextViewContent(getString(R.string.common_search));
		ivBack = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
		ivBack.setOnClickListener(this);

		spType = (Spinner) mainView.findViewById(R.id.sp_archive_search_type);
		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.archive_searchtype));
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spType.setAdapter(typeAdapter);

		etCondition = (EditText) mainView.findViewById(R.id.et_archive_search);
		etCondition.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
					search();
					return true;
				}
				return false;
			}
		});
		ivSearch = (ImageView) mainView.findViewById(R.id.iv_archive_search);
		ivSearch.setOnClickListener(this);
		progress = (ProgressBar) mainView.findViewById(R.id.archive_list_pb_loading);
		progress.setVisibility(View.GONE);

		listView = (ArchiveListView) mainView.findViewById(R.id.refresh_archive_list);
		adapter = new ArchiveListAdapter(activity, notifaInterface, from);
		if (Build.VERSION.SDK_INT >= 11) {
			listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
			listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					menu.clear();
					return true;
				}

				@Override
				public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
				}

				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				@Override
				public void onDestroyActionMode(ActionMode mode) {
					listView.unselectedChoiceStates();
				}

				@Override
				public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
					return false;
				}
			});
		}
		listView.setSwipeOffsetLeft(activity.getWindowManager().getDefaultDisplay().getWidth() * 4 / 5 - 20);
		listView.setSwipeListViewListener(new SwipeListViewListener() {
			@Override
			public void onStartOpen(int position, int action, boolean right) {
			}

			@Override
			public void onStartClose(int position, boolean right) {
				if (right) {
					listView.closeAnimate(position);
					listView.closeOpenedItems();
					listView.setSwipeMode(3);
				}
			}

			@Override
			public void onOpened(int position, boolean toRight) {
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
			}

			@Override
			public void onMove(int position, float x) {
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
			public void onClickFrontView(View view, int position) {
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("from", from);
				param.put("notif", notifaInterface);
				param.put("checkState", checkState);
				param.put("checkMap", adapter.getCheckMap());
				ArchiveUtils.clickFrontView(adapter.getItem(position - 1), param, baseActivity);
			}

			@Override
			public void onClickBackView(int position) {
			}

			@Override
			public void onLongClick(View view, int position) {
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
				// As in the archive list: only files the user may read, outside the picker, open to
				// the save button.
				MArchiveListItem archiveItem = adapter.getItem(position - 1);
				if (archiveItem.getType() == 2 && archiveItem.getPermission() != 1 && archiveItem.getPermission() != 2 && from != 6) {
					return 3;
				}
				return 0;
			}
		});
		listView.setSwipeCloseAllItemsWhenMoveList(true);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new ArchiveListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				requestSearch(true);
			}

			@Override
			public void onGetMore() {
				requestSearch(false);
			}
		});
		return mainView;
	}

	@Override
	public void onClick(View v) {
		if (v == ivBack) {
			activity.finish();
		} else if (v == ivSearch) {
			search();
		}
	}

	private void search() {
		condition = etCondition.getText().toString().trim();
		if (condition.length() == 0) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etCondition.getWindowToken(), 0);
		// The first entry (标题) searches titles, the second (创建人) creators.
		categoryId = spType.getSelectedItemPosition() == 1 ? MConstant.C_iArchiveSearchType_Creater : MConstant.C_iArchiveSearchType_Title;
		progress.setVisibility(View.VISIBLE);
		requestSearch(true);
	}

	private void requestSearch(final boolean isRefresh) {
		if (condition.length() == 0) {
			listView.onGetMoreViewAfterRequest(0);
			return;
		}
		List<String> searchProperty = new ArrayList<String>();
		searchProperty.add(condition);
		Object[] params = { searchProperty, from, categoryId, archiveID, isRefresh ? 0 : listView.getStartIndex(), C_iPageSize, activity };
		MethodInvokeInfo method = MultiVersionController.getMethodInvokeInfo(ArchiveBiz.class, "searchArchive", null);
		activity.execute_asy(method, params, new BizExecuteListener<MPageData<MArchiveListItem>>(activity) {
			@Override
			public void sucess(MPageData<MArchiveListItem> result) {
				progress.setVisibility(View.GONE);
				if (result != null && result.getDataList() != null) {
					for (MArchiveListItem item : result.getDataList()) {
						// Items already chosen in the picker start checked.
						checkState.put(item.getArchiveID(), assoResult != null && assoResult.containsKey(item.getArchiveID()));
					}
				}
				if (isRefresh) {
					ArchiveListViewUtils.refreshListView(result, listView, adapter);
				} else {
					ArchiveListViewUtils.getMoreListView(result, listView, adapter);
				}
			}
		});
	}
}
