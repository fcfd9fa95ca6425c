/*
 * Shows and edits the associated documents of a calendar event's advanced setting in a swipeable
 * list. onCreateView reads the event id and a JSON CalendarAdvanceSetting from the host activity's
 * intent, then initAttAssoList builds the list, action bar and swipe handling according to
 * fragmentType. The add button seeds the static maps in AssDocumentUtils from assoList and passes
 * the list to UploadUtile.forwordAction. For request code 102, onActivityResult rebuilds assoList
 * from the map AssDocumentUtils then holds. delete removes rows through the adapter callback, and
 * the return icon sends the adapter's rows back through notifaMainActivity rather than finishing.
 */
package com.rentedex.mobile.android.model.carlendar.fragment;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.archive.vo.MArchiveListItem;
import com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem;
import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.archive.view.ArchiveListView;
import com.rentedex.mobile.android.model.archive.view.SwipeListViewListener;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.carlendar.adapter.CalendarAssoAdapter;
import com.rentedex.mobile.android.model.carlendar.adapter.CalendarAttAdapter;
import com.rentedex.mobile.android.model.carlendar.pojo.CalendarAdvanceSetting;
import com.rentedex.mobile.android.model.common.assdocument.utils.AssDocumentUtils;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocInterface;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocManager;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;
import com.rentedex.mobile.android.model.common.updownload.upload.entity.LocalAttachment;
import com.rentedex.mobile.android.model.common.updownload.upload.entity.UpLoadOperEntity;
import com.rentedex.mobile.android.model.common.updownload.upload.utile.UploadUtile;
import com.rentedex.mobile.android.model.flow.fragment.FlowShowFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowCalendarAttAssoFragment extends BaseFragment implements View.OnClickListener,CalendarAttAdapter.CalendarAttAssDelete {

	// 本地获取
	public static final int C_iShowCalendarAttAssoFragment_Local = 10000;
	// 相册照片
	public static final int C_sShowCalendarAttAssoFragment_Gallery = 10001;
	// 拍照
	public static final int C_sShowCalendarAttAssoFragment_Photo = 10002;

	private View mainView;
	private ActionBarBaseActivity activity;
	private ActionBarBaseActivity.M1ActionBar actionBar;
	private ImageView ivBarReturn;
	private Button btnBarSave;
	private LinearLayout llNoContent;

	private Intent intent;

	private ArchiveListView listView;
	
	private CalendarAdvanceSetting advanceSetting;

	/**
	 * Set through setFragmentType; initAttAssoList builds the associated-document view only when
	 * it is 2, and onClick relabels the button for 1 or 2.
	 */
	private int fragmentType;
	private CalendarAssoAdapter assAdapter;

	private List<LocalAttachment> attList = new ArrayList<LocalAttachment>();
	private List<MAssociateDocument> assoList = new ArrayList<MAssociateDocument>();
	private WaitDialog waitDialog = null;

	/**
	 * Working copy of the map that AssDocumentUtils holds after a selection, with the same keys;
	 * assoList is rebuilt from its values.
	 */
	private Map<Long, MAssociateDocument> assoMap = new HashMap<Long, MAssociateDocument>();

	/**
	 * Collects entries of module type 4 or 6 from the incoming list while it is parsed.
	 */
	private List<MAssociateDocument> otherList;

	/**
	 * Defaults to true; only a canEdit extra of false hides the add button and sets swipe mode 0.
	 */
	private boolean canEdit = true;// 是否可以编辑
	private long eventId = -1;
	private boolean isAssoLongClick = false;
	
	private LinearLayout llSelectedView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mainView = inflater.inflate(R.layout.fragment_calendar_advance_att, null);
		activity = (ActionBarBaseActivity) this.getActivity();
		actionBar = activity.getM1Bar();
		actionBar.cleanAllView();
		actionBar.showNavigation(false);
		ivBarReturn = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
		ivBarReturn.setOnClickListener(this);

		listView = (ArchiveListView) mainView.findViewById(R.id.list_calendar_advanceatt);
		llNoContent = (LinearLayout) mainView.findViewById(R.id.ll_calendar_advanceatt_tip);

		intent = activity.getIntent();
		// Without the extra the event id stays -1; it goes to the adapter and, as text, to
		// showContent.
		if (intent.hasExtra(FlowShowFragment.C_iFlow_BaseObjectID)) {//接收传过来的ID
			eventId = intent.getLongExtra(FlowShowFragment.C_iFlow_BaseObjectID, -1);
		}

		assAdapter = new CalendarAssoAdapter(activity, eventId);
		assAdapter.setDelete(this);

		otherList = new ArrayList<MAssociateDocument>();

		initAttAssoList();

		// The uploader and wait dialog are created only after initAttAssoList has run, so that
		// method must not use them.
		upLoadUtile = new UploadUtile(activity);
		waitDialog = new WaitDialog(activity);
		waitDialog.setContext(getString(R.string.xlistview_header_hint_loading));

		return mainView;
	}

	/**
	 * 用于设置fragment类型
	 * @param advanceType
	 */
	public void setFragmentType(int advanceType) {
		// Must be called before the view is created, because onCreateView reads fragmentType once
		// through initAttAssoList; the value is 0 when this is never called.
		this.fragmentType = advanceType;
	}

	/**
	 * 展示附件和关联文档内容
	 */
	@SuppressLint({ "NewApi", "InlinedApi" })
	private void initAttAssoList() {
		if (intent.hasExtra("advanceStr")) {
			String advanceStr = intent.getStringExtra("advanceStr");
			try {
				advanceSetting = JSONUtil.parseJSONString(advanceStr,CalendarAdvanceSetting.class);
				// A list missing from the parsed setting keeps the empty list created with the
				// field, so assoList is non-null afterwards; a parse failure is only printed and
				// leaves both lists empty.
				attList = advanceSetting.getAttList() == null?attList:advanceSetting.getAttList();
				assoList = advanceSetting.getAssoList() == null?assoList:advanceSetting.getAssoList();
				if (assoList.size()>0) {
					for (MAssociateDocument asso : assoList) {
						int moudleType = asso.getModuleType();
						if (moudleType == 4 || moudleType == 6) {
							otherList.add(asso);
						}
					}
				}
			} catch (M1Exception e) {
				e.printStackTrace();
			}
		}
		TextView tvContentTip = (TextView) mainView.findViewById(R.id.tv_calendar_advanceatt_tip_text);
		switch (fragmentType) {
		case 2:
			actionBar.setHeadTextViewContent(getString(R.string.content_ass));
			btnBarSave = actionBar.addRightButton(getString(R.string.scheudle_new_advance_asso_add));
			
			if (assoList.size() >= 1) {
				llNoContent.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);

				assAdapter.clear();
				assAdapter.addListData(assoList);
				assAdapter.notifyDataSetChanged();
				
				listView.setAdapter(assAdapter);

				// Clears and reseeds the static maps in AssDocumentUtils from the current list:
				// archive documents are keyed by doc id and all others by source id, and the
				// archive and flow maps get keys with null values.
				Map<Long, MAssociateDocument> assMap = AssDocumentUtils
						.getAssDocuMap();
				assMap.clear();
				Map<Long, MArchiveListItem> archiveMap = AssDocumentUtils
						.getArchiveMap(baseActivity);
				archiveMap.clear();
				Map<Long, MCollaborationListItem> flowMap = AssDocumentUtils
						.getAssFlowIistMap(baseActivity);
				flowMap.clear();
				for (MAssociateDocument asso : assoList) {
					if (asso.getModuleType() == MConstant.C_iModuleType_Archive) {
						assMap.put(asso.getDocID(), asso);
						archiveMap.put(asso.getDocID(), null);
					} else {
						assMap.put(asso.getSourceID(), asso);
						flowMap.put(asso.getSourceID(), null);
					}
				}
			} else {
				llNoContent.setVisibility(View.VISIBLE);
				tvContentTip.setText(getString(R.string.schedule_new_advance_asso_no));
				listView.setVisibility(View.GONE);
			}
			break;
		}
		btnBarSave.setOnClickListener(this);
		
		if (intent.hasExtra("canEdit")) {
			canEdit = intent.getBooleanExtra("canEdit", true);
		}
		if (!canEdit) {
			btnBarSave.setVisibility(View.GONE);
		} else {
			btnBarSave.setVisibility(View.VISIBLE);
		}

		// Multi-choice modal mode needs API level 11; the listener below gives an empty menu in
		// onPrepareActionMode and clears the choice marks when the mode ends.
		if (Build.VERSION.SDK_INT >= 11) {
			listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		}
		if (Build.VERSION.SDK_INT >= 11) {

			listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

				@Override
				public void onItemCheckedStateChanged(ActionMode mode,
						int position, long id, boolean checked) {

				}

				@Override
				public boolean onActionItemClicked(ActionMode mode,
						MenuItem item) {
					return false;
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
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					menu.clear();
					return true;
				}

			});
		}

		Display display = baseActivity.getWindowManager().getDefaultDisplay();
		// The swipe offset is four fifths of the display width minus 20 pixels, e.g. a 1080-pixel
		// display gives 864 - 20 = 844.
		listView.setSwipeOffsetLeft(display.getWidth() * 4 / 5 - 20);

		if (!canEdit) {
			listView.setSwipeMode(0);
		}

		listView.setSwipeListViewListener(new SwipeListViewListener() {

			@Override
			public void onStartOpen(int position, int action, boolean right) {
			}

			@Override
			public void onStartClose(int position, boolean right) {
			}

			@Override
			public void onOpened(int position, boolean toRight) {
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
				// A dismissed row only refreshes the adapter; nothing is removed from assoList
				// here.
				assAdapter.notifyDataSetChanged();
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
			}

			@Override
			public void onClickFrontView(View view, int position) {
				// The tapped position is one higher than the adapter index, so position 1 opens
				// the first document; AttDocManager chooses how that document is shown.
				MAssociateDocument asso = assAdapter
						.getItem(position - 1);
				AttDocInterface att = AttDocManager.getManager(asso);
				att.showContent(baseActivity, "" + eventId, asso);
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
				return 3;
			}

			@Override
			public void onLongClick(View view, int position) {

			}

		});

		listView.setSwipeCloseAllItemsWhenMoveList(true);
		listView.setIsHasGetMore(false);
		listView.setIsHasRefresh(false);
		listView.setSwipeOpenOnLongPress(true);
		listView.setAdapter(assAdapter);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {
		// Does not finish the activity: the setting goes back with the adapter's current rows,
		// which include any deletions made here, together with attList as it arrived.
		if (v == ivBarReturn) {
			if (advanceSetting == null) {
				advanceSetting = new CalendarAdvanceSetting();
			}
			advanceSetting.setAttList(attList);
			advanceSetting.setAssoList(assAdapter.getListData());
			notifaInterface.notifaMainActivity(advanceSetting);
		} else if (v == btnBarSave) {
			// isAssoLongClick is only cleared here; while it is false, the button starts adding
			// documents.
			if (isAssoLongClick) {
				assAdapter.notifyDataSetChanged();
				listView.setAdapter(assAdapter);
				listView.invalidateViews();

				llSelectedView.setVisibility(View.GONE);
				if (fragmentType == 1) {
					btnBarSave.setText("上传");
				} else if (fragmentType == 2) {
					btnBarSave.setText(getString(R.string.scheudle_new_advance_asso_add));
					
				}
				isAssoLongClick = false;
			} else {
				// Reseeds the static maps from assoList the same way initAttAssoList does, then
				// hands the list to UploadUtile with an UpLoadOperEntity of type 4.
				if (fragmentType == 2) {
					
					
					Map<Long, MAssociateDocument> assMap = AssDocumentUtils
							.getAssDocuMap();
					assMap.clear();
					Map<Long, MArchiveListItem> archiveMap = AssDocumentUtils
							.getArchiveMap(baseActivity);
					archiveMap.clear();
					Map<Long, MCollaborationListItem> flowMap = AssDocumentUtils
							.getAssFlowIistMap(baseActivity);
					flowMap.clear();
					for (MAssociateDocument asso : assoList) {
						if (asso.getModuleType() == MConstant.C_iModuleType_Archive) {
							assMap.put(asso.getDocID(), asso);
							archiveMap.put(asso.getDocID(), null);
						} else {
							assMap.put(asso.getSourceID(), asso);
							flowMap.put(asso.getSourceID(), null);
						}
					}

					UpLoadOperEntity operItemAss = new UpLoadOperEntity(
							4,
							activity.getResources());
					upLoadUtile.forwordAction(operItemAss, assoList);
				}
			}
		}
	}
	private UploadUtile upLoadUtile;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 102 is handled, and neither the result code nor data is read, because
		// the selection comes from AssDocumentUtils.getAssDocuMap().
		if (requestCode == 102) {
			waitDialog.show();
			//返回选择的关联文档数据
			if (fragmentType == 2) {
				Map<Long, MAssociateDocument> assoMapFromSelect = AssDocumentUtils.getAssDocuMap();//获得选择关联文档的数据value
				// Replaces rather than appends: assoMap takes a copy of the shared map and
				// assoList is rebuilt from its values, one entry per key.
				assoMap.clear();
				assoList.clear();
				assoMap.putAll(assoMapFromSelect);//加入Map,key和value
				if (assoMap != null) {
					for (MAssociateDocument item : assoMap.values()) {
						assoList.add(item);
					}
				}
				// Sorts by module type in ascending order; Collections.sort is stable, so equal
				// types keep the map's iteration order, e.g. types 6, 2, 6, 4 become 2, 4, 6, 6.
				Comparator<MAssociateDocument> mapConparator = new Comparator<MAssociateDocument>() {
					@Override
					public int compare(MAssociateDocument lhs,
							MAssociateDocument rhs) {
						if (lhs.getModuleType() < rhs.getModuleType())
							return -1;
						if (lhs.getModuleType() > rhs.getModuleType())
							return 1;
						return 0;
					}
				};

				Collections.sort(assoList, mapConparator);
				// An empty result clears the adapter and shows the no-content tip in place of the
				// list.
				if (assoList != null && assoList.size() >= 1) {
					assAdapter.clear();
					assAdapter.addListData(assoList);
					assAdapter.notifyDataSetChanged();
					llNoContent.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					listView.setAdapter(assAdapter);
					listView.invalidate();
				} else {
					assAdapter.clear();
					assAdapter.notifyDataSetChanged();
					llNoContent.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
				waitDialog.dismiss();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the static document map in AssDocumentUtils and clears the archive and flow maps,
		// so this screen's documents are not left in them for later use.
		AssDocumentUtils.setAssDocuMap(null);
		Map<Long, MAssociateDocument> assMap = AssDocumentUtils.getAssDocuMap();
		assMap.clear();
		Map<Long, MArchiveListItem> archiveMap = AssDocumentUtils
				.getArchiveMap(baseActivity);
		archiveMap.clear();
		Map<Long, MCollaborationListItem> flowMap = AssDocumentUtils
				.getAssFlowIistMap(baseActivity);
		flowMap.clear();

	}

	@Override
	public void delete(int position) {
		// Fetches the item before removing it, then removes it from both assoList and the adapter;
		// once the last row is gone, the no-content tip replaces the list.
		MAssociateDocument asso = assAdapter.getItem(position);
		assoList.remove(asso);
		assAdapter.remove(assAdapter.getItem(position));
		assAdapter.notifyDataSetChanged();
		
		if (assAdapter.getCount() == 0) {
			llNoContent.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}
}
