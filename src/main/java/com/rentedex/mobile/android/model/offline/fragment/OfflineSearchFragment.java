/*
 * Searches a list of attachment entities passed in through the fragment arguments, then lets the
 * user open, pick or delete the matches. onCreate decodes the JSON list and the source type, and
 * onCreateView builds the action bar, widgets and three state maps before binding the list
 * adapter. Typing enables the search button, and a search runs OfflineBiz.getSearchList
 * asynchronously; on success it fills the list and resets each result position in the maps. A long
 * press starts multi-choice mode, in which item clicks toggle selection and the action bar shows a
 * count with cancel and delete. The maps are keyed by list position and read by the adapter's draw
 * callback, so every drawn index needs an entry first.
 */
package com.rentedex.mobile.android.model.offline.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.offline.OfflineBiz;
import com.rentedex.mobile.android.model.archive.utils.ArchiveUtils;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.attachment.download.utils.FileUtils;
import com.rentedex.mobile.android.model.common.attachment.third.AttEntity;
import com.rentedex.mobile.android.model.common.attachment.third.db.AttThridDB;
import com.rentedex.mobile.android.model.common.utils.FillListView;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.offline.OfflineUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.type.TypeReference;

/**
 * Suppresses the lint hint toward sparse arrays, because the state maps below use Integer keys in
 * HashMaps.
 */
@SuppressLint("UseSparseArrays")
public class OfflineSearchFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Hidden while multi-choice mode is active and shown again by back2ListView.
	 */
	public LinearLayout llEditView;
	private View mainView;
	private int type = 1;// 判断进入查询页面的来源(1:主页面,2:附件源)
	private ActionBarBaseActivity activity;
	private ActionBarBaseActivity.M1ActionBar actionBar;
	/**
	 * listArea becomes visible on the first search; deleteView holds the delete button and appears
	 * only in multi-choice mode.
	 */
	private LinearLayout listArea, deleteView;
	private RefreshListLayout listView;
	private InputMethodManager inputMethod;
	/**
	 * Holds the current member's org ID, used as the user part of offline file paths and passed to
	 * the delete helper.
	 */
	private long userID;
	private Button actionBarCancel;
	private ImageButton searchAction;
	private ImageView bannerReturn;
	private EditText etSearchContent;
	private FillListView<AttEntity> fillList;
	private List<AttEntity> fromList;// 从上个页面传过来的待搜索list
	private Map<Integer, Boolean> isCheckMap; // 所有条目的选中状态
	/**
	 * Per-position View.VISIBLE or View.GONE for a row's check view; the type icon is drawn with
	 * the opposite visibility.
	 */
	private Map<Integer, Integer> visibleCheckMap;
	/**
	 * Per-position color resource ID for the row background, so a row keeps its highlight when it
	 * is redrawn.
	 */
	private Map<Integer, Integer> listItemMap;
	/**
	 * True from a long press until cancel or a finished delete; it switches item clicks from
	 * opening to toggling and dims the type icons.
	 */
	private boolean isMulChoice = false;
	private List<AttEntity> selectedEntityList;// 所有已选取的条目集合
	private TextView delete;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are required: they carry entityList as a JSON array string and an int type.
		Bundle bundle = getArguments();
		if (bundle.containsKey("entityList")) {
			String listString = bundle.getString("entityList");
			if (listString != null) {
				try {
					// The anonymous TypeReference keeps the generic type so Jackson builds a List
					// of AttEntity; a parse failure is only logged and leaves fromList unset.
					fromList = JSONUtil.parseJSONString(listString, new TypeReference<List<AttEntity>>() {
					});
				} catch (M1Exception e) {
					e.printStackTrace();
				}
			}
		}
		// A missing type key gives 0, which gets the collection search title and makes plain item
		// clicks do nothing.
		this.type = bundle.getInt("type");
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle savedInstanceState) {
		super.onCreateView(aInflater, aContainer, savedInstanceState);
		mainView = aInflater.inflate(R.layout.fragment_offline_search, null);
		activity = (ActionBarBaseActivity) getActivity();
		// The action bar must be fetched before setActionBarState, which reads it.
		actionBar = activity.getM1Bar();
		setActionBarState();
		inputMethod = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		userID = ((M1ApplicationContext) getActivity().getApplication()).getCurrMember().getOrgID();
		initWidgets();
		// The maps must exist before bindListView, whose draw callback looks each position up in
		// them.
		visibleCheckMap = new HashMap<Integer, Integer>();
		isCheckMap = new HashMap<Integer, Boolean>();
		listItemMap = new HashMap<Integer, Integer>();
		bindListView();
		selectedEntityList = new ArrayList<AttEntity>();
		return mainView;
	}

	private void initWidgets() {
		llEditView = (LinearLayout) mainView.findViewById(R.id.ll_offline_search_edit);
		listView = (RefreshListLayout) mainView.findViewById(R.id.lv_offline_search);
		// Pull-to-refresh and load-more are turned off because the whole result list comes from
		// local data in one pass.
		listView.setIsHasGetMore(false);
		listView.setIsHasRefresh(false);
		fillList = new FillListView<AttEntity>(activity, listView);
		searchAction = (ImageButton) mainView.findViewById(R.id.imbtn_offline_search_search);
		// Stays disabled until the text watcher finds non-blank input.
		searchAction.setEnabled(false);
		etSearchContent = (EditText) mainView.findViewById(R.id.et_offline_search_title);
		etSearchContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence aS, int aStart, int aBefore, int aCount) {
			}

			@Override
			public void beforeTextChanged(CharSequence aS, int aStart, int aCount, int aAfter) {
			}

			@Override
			public void afterTextChanged(Editable aS) {
				// Re-evaluated after every edit, so deleting the last visible character disables
				// the button again.
				if (isCanSearch()) {
					searchAction.setEnabled(true);
					searchAction.setOnClickListener(OfflineSearchFragment.this);
				} else {
					searchAction.setEnabled(false);
				}
			}
		});
		// 按下键盘搜索键事件
		etSearchContent.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View aArg0, int aArg1, KeyEvent aArg2) {
				// Enter or Search is consumed on both key down and key up while input is
				// searchable, but the search runs only on ACTION_DOWN, so one key press gives one
				// search.
				boolean isPress = false;
				if (isCanSearch()) {
					if ((aArg1 == KeyEvent.KEYCODE_ENTER) || aArg1 == KeyEvent.KEYCODE_SEARCH) {
						if (aArg2.getAction() == KeyEvent.ACTION_DOWN) {
							searchOfflineFile();
						}
						isPress = true;
					}
				}
				return isPress;
			}
		});
		listArea = (LinearLayout) mainView.findViewById(R.id.ll_offline_search_content);
		deleteView = (LinearLayout) mainView.findViewById(R.id.ll_offline_search_delete);
		delete = (TextView) mainView.findViewById(R.id.tv_offline_search_delete);
		delete.setOnClickListener(this);
	}

	/**
	 * 检查搜索按钮是否需要激活
	 */
	private boolean isCanSearch() {
		boolean isCan = false;
		if (etSearchContent != null) {
			// Trimming keeps the button disabled for whitespace-only input such as three spaces.
			String searchContent = etSearchContent.getText().toString().trim();
			if ((searchContent != null) && (!"".equals(searchContent))) {
				isCan = true;
			}
		}
		return isCan;
	}

	private void setActionBarState() {
		actionBar.cleanAllView();
		actionBar.showNavigation(false);
		// The close icon finishes the activity through onClick.
		bannerReturn = actionBar.addLaftIconButton(R.drawable.ic_banner_close);
		bannerReturn.setOnClickListener(this);
		if (type == 1) {
			actionBar.setHeadTextViewContent(this.getString(R.string.offline_search_headertext));
		} else {
			actionBar.setHeadTextViewContent(this.getString(R.string.coll_Search));
		}
	}

	private void bindListView() {
		// Called again by back2ListView so that rows are redrawn from the reset state maps.
		fillList.setListViewAdapter(R.layout.view_offline_listitem, new TArrayListAdapter.IOnDrawViewEx<AttEntity>() {
			@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "NewApi" })
			@Override
			public void OnDrawViewEx(Context aContext, final AttEntity aTemplateItem, ViewGropMap aView, final int aIndex) {
				final LinearLayout checkView = (LinearLayout) aView.getView(R.id.ll_offline_listitem_check);
				// Each drawn index needs an entry here and in listItemMap; the search success
				// callback writes them for every result position.
				checkView.setVisibility(visibleCheckMap.get(aIndex));
				final ImageView typeIcon = (ImageView) aView.getView(R.id.iv_offline_listitem_icon);
				setListItemTypeImg(aTemplateItem, typeIcon, aIndex);
				initListItemWidgets(aTemplateItem, aView);
				final LinearLayout listItem = (LinearLayout) aView.getView(R.id.ll_offline_listitem);
				listItem.setBackgroundColor(baseActivity.getResources().getColor(listItemMap.get(aIndex)));
				listItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						itemClickEvent(aTemplateItem, aIndex, listItem, checkView, typeIcon);
					}
				});
				// A long press selects the pressed row and enters multi-choice mode; returning
				// true stops a click from also firing.
				listItem.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						listItem.setBackgroundColor(baseActivity.getResources().getColor(R.color.base_end_color_pressed));
						isMulChoice = true;
						// The contains check prevents a duplicate entry when an already selected
						// row is long-pressed.
						if (!selectedEntityList.contains(aTemplateItem)) {
							selectedEntityList.add(aTemplateItem);
						}
						isCheckMap.put(aIndex, true);
						visibleCheckMap.put(aIndex, View.VISIBLE);
						listItemMap.put(aIndex, R.color.base_end_color_pressed);
						typeIcon.setVisibility(View.GONE);
						checkView.setVisibility(visibleCheckMap.get(aIndex));
						setActionLong();
						return true;
					}
				});
			}
		});
	}

	private void initListItemWidgets(AttEntity aTemplateItem, ViewGropMap aView) {
		TextView title = (TextView) aView.getView(R.id.tv_offline_listitem_title);
		title.setText(aTemplateItem.getName());
		TextView line2 = (TextView) aView.getView(R.id.tv_offline_listitem_line2);
		long size = aTemplateItem.getSize();
		// The entity ID is passed to Date as milliseconds, so it serves as the time used for the
		// age shown after the size.
		line2.setText(ArchiveUtils.handleSize(size) + "    " + TransitionDate.getDaysBeforeNow(new Date(aTemplateItem.getId()), baseActivity));
	}

	@SuppressLint({ "NewApi", "DefaultLocale" })
	private void setListItemTypeImg(AttEntity aTemplateItem, ImageView aTypeIcon, int aIndex) {
		// The type icon is visible exactly when the check view is hidden.
		if (visibleCheckMap.get(aIndex) == View.GONE) {
			aTypeIcon.setVisibility(View.VISIBLE);
		} else {
			aTypeIcon.setVisibility(View.GONE);
		}
		// The type is lowercased before matching, so PDF and pdf get the same icon.
		int drawableID = ArchiveUtils.matchAttIcon((aTemplateItem.getAttType().toLowerCase()));
		// On API 11 and later the icon is faded with view alpha, to 0.5 in multi-choice mode;
		// older versions tint the drawable gray with a MULTIPLY color filter instead.
		if (Build.VERSION.SDK_INT >= 11) {
			if (isMulChoice) {
				aTypeIcon.setAlpha(0.5f);
			} else {
				aTypeIcon.setAlpha(1f);
			}
			aTypeIcon.setImageResource(drawableID);
		} else {
			Drawable icondrawable = getResources().getDrawable(drawableID);
			if (isMulChoice) {
				icondrawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
			} else {
				icondrawable.clearColorFilter();
			}
			aTypeIcon.setImageDrawable(icondrawable);
		}
	}

	private void itemClickEvent(AttEntity aTemplateItem, int aIndex, LinearLayout aListItem, LinearLayout aCheckView, ImageView aTypeIcon) {
		if (isMulChoice) {
			// Toggles the row: a checked row is unselected and reset to the default background,
			// and an unchecked row is selected and highlighted.
			if (isCheckMap.get(aIndex)) {
				isCheckMap.put(aIndex, false);
				visibleCheckMap.put(aIndex, View.GONE);
				selectedEntityList.remove(aTemplateItem);
				listItemMap.put(aIndex, R.color.base_end_color_default);
				aListItem.setBackgroundColor(baseActivity.getResources().getColor(R.color.base_end_color_default));
			} else {
				isCheckMap.put(aIndex, true);
				visibleCheckMap.put(aIndex, View.VISIBLE);
				if (!selectedEntityList.contains(aTemplateItem)) {
					selectedEntityList.add(aTemplateItem);
				}
				listItemMap.put(aIndex, R.color.base_end_color_pressed);
				aListItem.setBackgroundColor(baseActivity.getResources().getColor(R.color.base_end_color_pressed));
			}
			aCheckView.setVisibility(visibleCheckMap.get(aIndex));
			// Unselected rows get their type icon back; selected rows hide the check view again
			// and show ic_the_selected_icon at full opacity in the icon slot.
			if (visibleCheckMap.get(aIndex) == View.GONE) {
				aTypeIcon.setVisibility(View.VISIBLE);
				aTypeIcon.setImageResource(ArchiveUtils.matchAttIcon((aTemplateItem.getAttType().toLowerCase())));
			} else {
				aCheckView.setVisibility(View.GONE);
				Drawable icondrawable = getResources().getDrawable(R.drawable.ic_the_selected_icon);
				if (Build.VERSION.SDK_INT >= 11) {
					aTypeIcon.setAlpha(1f);
				} else {
					icondrawable.clearColorFilter();
				}
				aTypeIcon.setImageDrawable(icondrawable);
			}
			// Refreshes the selected count after each toggle.
			setActionLong();
		} else {
			// Outside multi-choice mode, type 1 opens the saved file with another app, found by
			// org ID and file name, and type 2 hands the entity to notifaInterface when one is
			// set.
			if (type == 1) {
				String offlineSaveFilePath = FileUtils.getSaveFilePath(userID + "", aTemplateItem.getName());
				OfflineUtils.displayByThirdPartySoftware(baseActivity, aTemplateItem.getAttType(), offlineSaveFilePath);
			} else if (type == 2) {
				if (notifaInterface != null) {
					notifaInterface.notifaMainActivity(aTemplateItem);
				}
			}
		}
	}

	/**
	 * Rebuilds the action bar with a cancel button only when at least one item is selected, and
	 * enables delete only then; the count title is set in both cases, so deselecting the last row
	 * shows 0.
	 */
	private void setActionLong() {
		llEditView.setVisibility(View.GONE);
		if (selectedEntityList.size() >= 1) {
			actionBar.cleanAllView();
			String title = this.getString(R.string.offline_already_select) + " " + selectedEntityList.size() + " "
					+ this.getString(R.string.offline_already_item);
			actionBar.setHeadTextViewContent(title);
			actionBar.showNavigation(false);
			actionBarCancel = actionBar.addRightButton(this.getString(R.string.common_cancel));
			actionBarCancel.setOnClickListener(this);
			deleteView.setVisibility(View.VISIBLE);
			delete.setEnabled(true);
		} else {
			deleteView.setVisibility(View.VISIBLE);
			delete.setEnabled(false);
		}
		String title = this.getString(R.string.offline_already_select) + " " + selectedEntityList.size() + " "
				+ this.getString(R.string.offline_already_item);
		actionBar.setHeadTextViewContent(title);
	}

	@Override
	public void onClick(View aV) {
		// Dispatches by view identity among the close icon, search button, cancel button and
		// delete text.
		if (aV == bannerReturn) {
			activity.finish();
		} else if (aV == searchAction) {
			searchOfflineFile();
		} else if (aV == actionBarCancel) {
			// Cancel clears the selection and resets the background color of every known position;
			// back2ListView then resets the check maps.
			selectedEntityList.clear();
			isMulChoice = false;
			Set<Integer> i = listItemMap.keySet();
			for (Iterator<Integer> iterator = i.iterator(); iterator.hasNext();) {
				Integer key = iterator.next();
				listItemMap.put(key, R.color.base_end_color_default);
			}
			back2ListView();
		} else if (aV == delete) {
			// After the files are deleted, the callback removes them from the source list, clears
			// the selection, reruns the search with the unchanged keyword to rebuild the maps, and
			// leaves multi-choice mode.
			AttThridDB db = new AttThridDB(baseActivity);
			OfflineUtils.deleteOfflineFiles(db, selectedEntityList, userID + "", activity,
					new OfflineUtils.IOfflineLongDelete() {
						@Override
						public void deleteCallback() {
							for (AttEntity deleteEntity : selectedEntityList) {
								fromList.remove(deleteEntity);
							}
							selectedEntityList.clear();
							searchOfflineFile();
							back2ListView();
						}
					});
		}
	}

	private void back2ListView() {
		isMulChoice = false;
		// Resets the check state for positions 0 to fromList.size() minus 1; background colors are
		// left to the caller.
		for (int i = 0; i < fromList.size(); i++) {
			visibleCheckMap.put(i, View.GONE);
			isCheckMap.put(i, false);
		}
		setActionBarState();
		llEditView.setVisibility(View.VISIBLE);
		deleteView.setVisibility(View.GONE);
		bindListView();
	}

	/**
	 * 通过输入的关键字 查询数据源中的条目 输入的关键字 在查询后不清空
	 */
	private void searchOfflineFile() {
		// The untrimmed text is checked here, and empty input only shows a notification.
		String searchCondition = etSearchContent.getText().toString();
		if (searchCondition.equals("")) {
			sendNotifacationBroad(this.getString(R.string.offline_search_null));
		} else {
			listArea.setVisibility(View.VISIBLE);
			// The parameter order of source list, keyword and context must match what
			// getSearchList expects, since the method is resolved by name with no argument types.
			Object[] params = { fromList, searchCondition, activity };
			MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(OfflineBiz.class, "getSearchList", null);
			activity.execute_asy(methodInfo, params, new BizExecuteListener<List<AttEntity>>(activity) {
				@Override
				public void sucess(List<AttEntity> aResult) {
					// Hides the keyboard once results arrive.
					inputMethod.hideSoftInputFromWindow(etSearchContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					MPageData<AttEntity> listData = new MPageData<AttEntity>();
					listData.setDataList(OfflineUtils.sortData(aResult));
					// The list is restarted before new content is set, so that the previous
					// results are replaced rather than added to.
					fillList.reStartListView();
					fillList.setListViewContent(listData);
					// Every result index 0 to aResult.size() minus 1 starts unchecked, with the
					// check view hidden and the default background.
					for (int i = 0; i < aResult.size(); i++) {
						visibleCheckMap.put(i, View.GONE);
						isCheckMap.put(i, false);
						listItemMap.put(i, R.color.base_end_color_default);
					}
				}
			});
		}
	}
}
