/*
 * Binds MEdocListItem rows for a list where the user picks documents. Each row shows the title,
 * the starter's name and avatar, a relative creation time, an attachment icon and an importance
 * badge whose wording depends on the item's module type. Tapping a row toggles the item in
 * selectMap, keyed by affair ID, then reports the selection size to the listener and redraws the
 * list. The go icon opens a detail screen and remembers the item, so a later selectItem() call can
 * add that item to the selection.
 */
package com.rentedex.mobile.android.model.edoc.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.edoc.vo.MEdocListItem;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.utils.LogM;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.edoc.EdocShowActivity;
import com.rentedex.mobile.android.model.flow.FlowShowActivity;
import com.rentedex.mobile.android.model.flow.fragment.FlowShowFragment;
import com.rentedex.mobile.android.model.from.FromAssDocActivity;

import java.util.HashMap;
import java.util.Map;

public class EdocListForAssDocumentAdapter extends TArrayListAdapter<MEdocListItem> {
	/**
	 * Stays null until the first selection or until setSelectMap is called. Because keys are
	 * affair IDs, selecting the same item twice keeps one entry.
	 */
	private Map<Long, MEdocListItem> selectMap = null;
	/**
	 * The only value checked in this class is 1, which turns each new selection into a single
	 * choice. Any other value places no cap on how many items can be selected here.
	 */
	private int selectNum = 1000000;
	private SelectDataChangerListener dataChangerListener;
	private int modleType = 1;
	private boolean containSubTable = false;
	private Context context;
	private String relationInitParam;
	/**
	 * The last item whose go icon was tapped; selectItem reads it.
	 */
	private MEdocListItem currSelectItem;

	public EdocListForAssDocumentAdapter(Context context, int modleType,
			String relationInitParam, boolean containSubTable) {
		super(context);
		this.context = context;
		this.relationInitParam = relationInitParam;
		this.modleType = modleType;
		this.containSubTable = containSubTable;
	}

	
	/**
	 * Reuses a recycled row through the holder kept in its tag. A recycled view that has no
	 * holder, or whose holder has no name view, is returned unchanged and is not rebound.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewNameHolder holder;
		View v = convertView;
		
		if (v == null) {
			v = mInflater
					.inflate(R.layout.view_flowlist_assdoc_item, parent, false);
			holder = new ViewNameHolder();
			holder.v = v;
			
			holder.tvName = (TextView) v.findViewById(R.id.tv_flowlist_name);
			holder.tvCrteatTime = (TextView) v
					.findViewById(R.id.tv_flowlist_time);
			holder.tvTitle = (TextView) v.findViewById(R.id.tv_flowList_title);
			holder.ivHasAtt = (ImageView) v.findViewById(R.id.iv_flowlist_att);
			holder.ivHandler = (AsyncImageView) v
					.findViewById(R.id.iv_flowlist_hander);
			holder.cbBox = (CheckBox) v.findViewById(R.id.cb_flowlist_select);
			holder.ivLevle = (ImageView) v.findViewById(R.id.iv_flowlist_lev);
			holder.ivGo = (ImageView) v.findViewById(R.id.iv_flowlist_go);
			holder.tvLev = (TextView) v.findViewById(R.id.tv_lev);
			v.setTag(holder);
		} else {
			holder = (ViewNameHolder) v.getTag();
			if (holder == null || holder.tvName == null) {
				return v;
			}
		}
		
		final MEdocListItem listItem = getItem(position);
		// The checkbox state is set again on every bind because rows are recycled. Without this, a
		// reused row would still show the previous item's check.
		if (selectMap != null && selectMap.containsKey(listItem.getAffairID())) {
			holder.cbBox.setChecked(true);
		} else {
			holder.cbBox.setChecked(false);
		}
		
		holder.tvTitle.setText(listItem.getTitle());

		holder.tvName.setText(listItem.getStartMemberName());
		holder.tvCrteatTime.setText(TransitionDate.getDaysBeforeNow(
				listItem.getCreateDate(), context));

		// Items with module type 4, 19, 21, 40, 22, 23 or 24 take the else branch, which has five
		// levels (cases 1 to 5) and its own labels; other module types have only levels 1 to 3.
		// For example, module 19 with level 4 shows a badge on the teji background, while module 1
		// with level 4 falls to default and hides the badge.
		if (listItem.getModuleType() != 4
				&& listItem.getModuleType() != 19
				&& listItem.getModuleType() != 21
				&& listItem.getModuleType() != 40
				&& listItem.getModuleType() != 22
				&& listItem.getModuleType() != 23
				&& listItem.getModuleType() != 24) {
			switch (listItem.getImportLevel()) {
			case 1:
				// Every case hides ivLevle, so the badge is drawn only through tvLev.
				holder.ivLevle.setVisibility(View.GONE);
				holder.tvLev.setVisibility(View.GONE);
				break;
			case 2:
				holder.ivLevle.setVisibility(View.GONE);
				holder.tvLev.setVisibility(View.VISIBLE);
				holder.tvLev.setText("\u91cd\u8981");
				holder.tvLev.setBackgroundResource(R.drawable.bg_yuanjiao_level_pingji);
				break;
			case 3:
				holder.ivLevle.setVisibility(View.GONE);
				holder.tvLev.setVisibility(View.VISIBLE);
				holder.tvLev.setText("\u975e\u5e38\u91cd\u8981");
				holder.tvLev.setBackgroundResource(R.drawable.bg_yuanjiao_level_jiaji);
				break;
			default:
				holder.ivLevle.setVisibility(View.GONE);
				holder.tvLev.setVisibility(View.GONE);
				break;
			}
		} else {
			switch (listItem.getImportLevel()) {
			case 1:
				holder.ivLevle.setVisibility(View.GONE);
				holder.tvLev.setVisibility(View.GONE);
				break;
			case 2:
				holder.ivLevle.setVisibility(View.GONE);
				holder.tvLev.setVisibility(View.VISIBLE);
				holder.tvLev.setText("\u5e73\u6025");
				holder.tvLev.setBackgroundResource(R.drawable.bg_yuanjiao_level_pingji);
				break;
			case 3:
				holder.ivLevle.setVisibility(View.GONE);
				holder.tvLev.setVisibility(View.VISIBLE);
				holder.tvLev.setText("\u52a0\u6025");
				holder.tvLev.setBackgroundResource(R.drawable.bg_yuanjiao_level_jiaji);
				break;
			case 4:
				holder.ivLevle.setVisibility(View.GONE);
				holder.tvLev.setVisibility(View.VISIBLE);
				holder.tvLev.setText("\u7279\u6025");
				holder.tvLev.setBackgroundResource(R.drawable.bg_yuanjiao_level_teji);
				break;
			case 5:
				holder.ivLevle.setVisibility(View.GONE);
				holder.tvLev.setVisibility(View.VISIBLE);
				holder.tvLev.setText("\u7279\u63d0");
				holder.tvLev.setBackgroundResource(R.drawable.bg_yuanjiao_level_teti);
				break;
			default:
				holder.ivLevle.setVisibility(View.GONE);
				holder.tvLev.setVisibility(View.GONE);
				break;
			}
		}
		
		if (listItem.isHasAttsFlag()) {
			holder.ivHasAtt.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the icon's space in the layout, so the row does not shift when an
			// item has no attachments.
			holder.ivHasAtt.setVisibility(View.INVISIBLE);
		}
		holder.ivHandler.setHandlerInfo("" + listItem.getStartMemberID(),
				listItem.getIcon());
		// The holder variable is assigned in two branches, so it is not effectively final; this
		// final copy lets the anonymous listener use it.
		final ViewNameHolder clickHolder = holder;
		// The listener is replaced on every bind so it captures the item now shown at this
		// position, not one from an earlier bind.
		holder.v.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				LogM.i(selectNum + "  ====================");
				// Tapping a selected item removes it. Otherwise the item is added; with selectNum
				// 1 the map is cleared first. Example: A is selected and selectNum is 1; tapping B
				// clears A and stores B, so the size stays 1.
				if (selectMap != null
						&& selectMap.containsKey(listItem.getAffairID())) {
					clickHolder.cbBox.setChecked(false);
					selectMap.remove(listItem.getAffairID());
				} else {
					if (selectMap == null) {
						selectMap = new HashMap<Long, MEdocListItem>();
					}

					if (selectNum == 1) {
						selectMap.clear();
					}

					clickHolder.cbBox.setChecked(true);

					selectMap.put(listItem.getAffairID(), listItem);

				}
				if (dataChangerListener != null) {
					dataChangerListener.notifacationDataChange(getSelectCount());
				}
				// Rebinds all visible rows, so a row whose entry was cleared in single-choice mode
				// shows as unchecked.
				notifyDataSetChanged();
			}
		});

		holder.ivGo.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent();

				Bundle bundle = new Bundle();
				// Recorded before the screen is built, so selectItem can add this item once the
				// detail screen returns its result.
				currSelectItem = listItem;
				// Edoc type 4 opens FlowShowActivity. Any other type opens EdocShowActivity with
				// the item serialized as JSON; if serialization throws M1Exception, nothing is
				// launched.
				if (listItem.getEdocType() == 4) {
					intent.setClass(context, FlowShowActivity.class);
					bundle.putInt(FlowShowFragment.C_iFlow_From, 6);
				} else {
					intent.setClass(context, EdocShowActivity.class);
					intent.putExtra("typeKey", 4);
					bundle.putInt("from", 6);
					bundle.putString(
							FromAssDocActivity.C_sFromAssDoc_Select_RelationInitParam,
							relationInitParam);
					bundle.putBoolean("containSubTable", containSubTable);
					String sItem;
					try {
						sItem = JSONUtil.writeEntityToJSONString(listItem);
					} catch (M1Exception e) {
						return;
					}
					bundle.putString(
							EdocShowFragment.C_iEdoc_EdocItem,
							sItem);
				}
				// These extras are added for both targets under FlowShowFragment keys; the summary
				// ID slot carries the edoc ID.
				bundle.putLong(FlowShowFragment.C_iFlow_AffairID,
						listItem.getAffairID());
				bundle.putLong(FlowShowFragment.C_iFlow_SummaryID,
						listItem.getEdocID());
				bundle.putInt(FlowShowFragment.C_iFlow_AffairState,
						listItem.getAffairState());
				// The creation date is passed as the already formatted relative text, not as the
				// raw date.
				bundle.putString(FlowShowFragment.C_iFlow_CreatDate,
						TransitionDate.getDaysBeforeNow(
								listItem.getCreateDate(), context));
				bundle.putString(FlowShowFragment.C_iFlow_Title,
						listItem.getTitle());
				bundle.putInt(FlowShowFragment.C_iFlow_Level,
						listItem.getImportLevel());
				bundle.putBoolean(FlowShowFragment.C_iFlow_HasAtt,
						listItem.isHasAttsFlag());
				bundle.putString(FlowShowFragment.C_iFlow_CreatName,
						listItem.getStartMemberName());
				bundle.putLong(FlowShowFragment.C_iFlow_CreatID,
						listItem.getStartMemberID());
				bundle.putBoolean(FlowShowFragment.C_iFlow_IsTrack,
						listItem.isTrace());
				bundle.putInt("moduleType", listItem.getModuleType());
				// All of the above travels nested in one bundle under the "data" extra.
				intent.putExtra("data", bundle);

				context.startActivity(intent);
			}
		});
		return v;
	}

	/**
	 * Caches a row's child views; it is stored as the row view's tag so lookups run only when a
	 * row is first inflated.
	 */
	public static class ViewNameHolder {
		public TextView tvName;
		public TextView tvCrteatTime;
		public TextView tvTitle;
		public View v;
		public TextView tvLev;
		public ImageView ivLevle;
		public ImageView ivHasAtt;
		public AsyncImageView ivHandler;

		public LinearLayout llPersonHeade;

		public CheckBox cbBox;
		public ImageView ivGo;
	}

	/**
	 * Returns the live map, which may be null when nothing has been selected yet.
	 */
	public Map<Long, MEdocListItem> getSelectMap() {
		return selectMap;
	}

	/**
	 * The caller's map object is kept by reference, so selections made here show up in the
	 * caller's map.
	 */
	public void setSelectMap(Map<Long, MEdocListItem> selectMap) {
		this.selectMap = selectMap;
	}

	public SelectDataChangerListener getDataChangerListener() {
		return dataChangerListener;
	}

	public void setDataChangerListener(
			SelectDataChangerListener dataChangerListener) {
		this.dataChangerListener = dataChangerListener;
	}

	/**
	 * Its argument is the current number of selected items, sent after each change.
	 */
	public interface SelectDataChangerListener {
		void notifacationDataChange(int selectNum);
	}

	/**
	 * A null map counts as zero selections.
	 */
	private int getSelectCount() {
		int count = 0;
		if (selectMap != null)
			count += selectMap.size();
		return count;
	}

	public int getSelectNum() {
		return selectNum;
	}

	/**
	 * Passing 1 makes row taps and selectItem keep a single selection.
	 */
	public void setSelectNum(int selectNum) {
		this.selectNum = selectNum;
	}

	/**
	 * Does nothing until a go icon has been tapped. It only adds and never toggles, so an item
	 * that is already selected stays selected and the count does not change.
	 */
	public void selectItem() {
		if (currSelectItem != null) {
			if (selectMap == null) {
				selectMap = new HashMap<Long, MEdocListItem>();
			}
			if (selectNum == 1) {
				selectMap.clear();
			}
			selectMap.put(currSelectItem.getAffairID(), currSelectItem);
			if (dataChangerListener != null) {
				dataChangerListener.notifacationDataChange(getSelectCount());
			}
			notifyDataSetChanged();
		}
	}
}
