/*
 * Binds a list of collaboration items to selectable rows and keeps the chosen items in a map keyed
 * by affair ID. The constructor seeds that map from AssDocumentUtils for the hosting Activity.
 * Each row tap in getView adds or removes its item, reports the new count to the registered
 * listener and redraws the list. A separate arrow on each row records its item as currSelectItem
 * and opens a detail screen, and a later call to selectItem adds that recorded item to the same
 * map. When selectNum is 1, every addition clears the map first, so only one item stays selected.
 */
package com.rentedex.mobile.android.model.flow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.business.BusinessShowActivity;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.assdocument.utils.AssDocumentUtils;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.flow.FlowShowActivity;
import com.rentedex.mobile.android.model.flow.fragment.FlowShowFragment;
import com.rentedex.mobile.android.model.from.FromAssDocActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 关联文档选择列表适配器
 */
public class FlowListForAssDocumentAdapter extends ArrayListAdapter<MCollaborationListItem>
{

	/**
	 * 选择变化监听器
	 */
	public interface SelectDataChangerListener
	{

		/**
		 * Receives the selection map's size after each change made by a row tap or by selectItem.
		 */
		void notifacationDataChange(int selectCount);
	}

	/**
	 * 列表中的对象
	 */
	public static class ViewNameHolder
	{

		/**
		 * Caches one row's child views and is stored as the row's tag, so a recycled row can be
		 * rebound without looking them up again.
		 */
		public TextView tvName;
		// 标题
		public TextView tvTitle;
		// 创建时间
		public TextView tvCrteatTime;
		// 加急
		public ImageView ivLevle;
		// 是否有附件
		public ImageView ivHasAtt;
		// 处理人的头像
		public AsyncImageView ivHandler;
		// 选择按钮
		public CheckBox cbBox;
		// 人员
		public LinearLayout llPersonHeade;
		public ImageView ivGo;
		// 视图
		public View v;

	}

	private ActionBarBaseActivity baseActivity;
	// 选择的MAP
	private Map<Long, MCollaborationListItem> selectMap = null;
	// 监听器
	private SelectDataChangerListener dataChangerListener;
	// 选择的数量
	private int selectNum = 1000000;
	/**
	 * 关联关系的初始值
	 */
	private String relationInitParam;
	/**
	 * 模块的类型
	 */
	private int modleType = 1;
	/**
	 * 是否显示从表
	 */
	private boolean containSubTable = false;

	/**
	 * Used to format creation dates and to start detail activities; the constructor also casts it
	 * to Activity.
	 */
	private Context						context;

	/**
	 * 当前的选择数据
	 */
	private MCollaborationListItem currSelectItem ;

	/**
	 * 是否能点击进入
	 */
	private boolean isCanCheck = false;

	/**
	 * The context must be an Activity, because the constructor casts it to one to fetch the saved
	 * selection, and any other Context throws ClassCastException. modleType 3 later routes the
	 * arrow to the business detail screen; any other value routes it to the flow detail screen.
	 */
	public FlowListForAssDocumentAdapter(Context context, int modleType, String relationInitParam, boolean containSubTable, boolean isCanCheck)
	{
		super(context);
		this.context = context;
		this.relationInitParam = relationInitParam;
		this.modleType = modleType;
		this.containSubTable = containSubTable;
		this.isCanCheck = isCanCheck;
		selectMap = AssDocumentUtils.getAssFlowSelectedIistMap((Activity) context);

	}

	@Override
	public View getView( final int position, View convertView, ViewGroup parent)
	{
		ViewNameHolder holder = null;

		View view = convertView;

		final int tPosition=position;

		if (view == null)
		{
			view = mInflater.inflate(R.layout.view_flowlist_assdoc_item, parent, false);

			holder = new ViewNameHolder();
			holder.v = view;

			holder.tvName = (TextView) view.findViewById(R.id.tv_flowlist_name);

			holder.tvCrteatTime = (TextView) view.findViewById(R.id.tv_flowlist_time);

			holder.tvTitle = (TextView) view.findViewById(R.id.tv_flowList_title);

			holder.ivHasAtt = (ImageView) view.findViewById(R.id.iv_flowlist_att);

			holder.ivHandler = (AsyncImageView) view.findViewById(R.id.iv_flowlist_hander);

			holder.cbBox = (CheckBox) view.findViewById(R.id.cb_flowlist_select);

			holder.ivLevle = (ImageView) view.findViewById(R.id.iv_flowlist_lev);

			holder.ivGo = (ImageView) view.findViewById(R.id.iv_flowlist_go);

			view.setTag(holder);
		}
		else
		{
			holder = (ViewNameHolder) view.getTag();
			// A recycled view without a usable holder is returned as it is, not bound to this
			// position's item.
			if (holder == null || holder.tvName == null)
			{
				return view;
			}
		}
		final MCollaborationListItem listItem = getItem(position);

		// The checkbox state is read only from the map, so a recycled row never keeps the previous
		// item's check.
		if (selectMap != null && selectMap.containsKey(listItem.getAffairID()))
		{
			holder.cbBox.setChecked(true);
		}
		else
		{
			holder.cbBox.setChecked(false);
		}

		holder.tvTitle.setText(listItem.getTitle());
		holder.tvName.setText(listItem.getStartMemberName());
		holder.tvCrteatTime.setText(TransitionDate.getDaysBeforeNow(listItem.getCreateDate(), context));

		// 设置等级
		switch (listItem.getImportLevel())
		{
			// Levels outside 1 to 3 match no case, so the icon keeps whatever visibility and image
			// the recycled row last had.
			case 1:
				holder.ivLevle.setVisibility(View.GONE);
				break;
			case 2:
				holder.ivLevle.setVisibility(View.VISIBLE);
				holder.ivLevle.setImageResource(R.drawable.list_imp);
				break;
			case 3:
				holder.ivLevle.setVisibility(View.VISIBLE);
				holder.ivLevle.setImageResource(R.drawable.list_veryimp);
				break;
		}

		if (listItem.isHasAttsFlag())
		{
			holder.ivHasAtt.setVisibility(View.VISIBLE);
		}
		else
		{
			// INVISIBLE rather than GONE keeps the icon's space in the layout.
			holder.ivHasAtt.setVisibility(View.INVISIBLE);
		}

		// 加载用户头像，id，图片
		holder.ivHandler.setHandlerInfo("" + listItem.getStartMemberID(), listItem.getIcon());

		// Final copy so the click listener can reach this row's views.
		final ViewNameHolder holder1=holder;
		
		// The whole row toggles selection: an item already in the map is removed, otherwise it is
		// added. Either way the listener then hears the new count and the list redraws.
		holder.v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				CMPLog.i(selectNum+"  ====================");
				if(selectMap != null && selectMap.containsKey(listItem.getAffairID()))
				{
					holder1.cbBox.setChecked(false);
					selectMap.remove(listItem.getAffairID());
				}else{
					if(selectMap == null)
					{
						selectMap = new HashMap<Long, MCollaborationListItem>();
					}
					
					// 只能单选时先清空已选
					if(selectNum == 1)
					{
						// With single selection the earlier choice is dropped before this one is
						// added, so tapping B while A is selected leaves only B.
						selectMap.clear();
					}
					holder1.cbBox.setChecked(true);
					
					// 无效的ID用位置生成一个临时ID
					if(listItem.getAffairID() == 0 || listItem.getAffairID()==1 || listItem.getAffairID()==-1)
					{
						// Affair IDs of 0, 1 and -1 are overwritten on the item itself with
						// position plus 100, so the item at position 5 is stored under key 105,
						// and later containsKey checks find it under that new ID.
						listItem.setAffairID(tPosition+100);
					}
					
					selectMap.put(listItem.getAffairID(), listItem);
				}
				
				if(dataChangerListener != null)
				{
					dataChangerListener.notifacationDataChange(getSelectCount());
				}
				
				// Redraws so every visible row rereads its checkbox from the map, which matters
				// when single selection has just cleared another row.
				notifyDataSetChanged();
			}
		});
		
		// Shows the arrow only when the adapter was built with isCanCheck; the listener below is
		// attached in both cases.
		if(isCanCheck)
		{
			holder.ivGo.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.ivGo.setVisibility(View.GONE);
		}
		
		holder.ivGo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				
				// Remembered so that selectItem can later add this item to the selection.
				currSelectItem = listItem;
				
				// Module type 3 opens the business detail screen with its own extras, including
				// the relation parameter and rightID; every other type opens the flow detail
				// screen with origin code 6.
				if(modleType == 3)
				{
					intent.setClass(context, BusinessShowActivity.class);
					intent.putExtra("typeKey", 4);
					bundle.putInt("from", 4);
					bundle.putString(FromAssDocActivity.C_sFromAssDoc_Select_RelationInitParam, relationInitParam);
					bundle.putBoolean("containSubTable", containSubTable);
					bundle.putString("rightID", listItem.getRightID());
				}
				else
				{
					intent.setClass(context, FlowShowActivity.class);
					bundle.putInt(FlowShowFragment.C_iFlow_From, 6);
				}
				
				// Fields common to both screens; the creation date is passed already formatted as
				// relative text.
				bundle.putLong(FlowShowFragment.C_iFlow_AffairID, listItem.getAffairID());
				bundle.putLong(FlowShowFragment.C_iFlow_SummaryID, listItem.getSummaryID());
				bundle.putInt(FlowShowFragment.C_iFlow_AffairState, listItem.getAffairState());
				bundle.putString(FlowShowFragment.C_iFlow_CreatDate, TransitionDate.getDaysBeforeNow(listItem.getCreateDate(), context));
				bundle.putString(FlowShowFragment.C_iFlow_Title, listItem.getTitle());
				bundle.putInt(FlowShowFragment.C_iFlow_Level, listItem.getImportLevel());
				bundle.putBoolean(FlowShowFragment.C_iFlow_HasAtt, listItem.isHasAttsFlag());
				bundle.putString(FlowShowFragment.C_iFlow_CreatName, listItem.getStartMemberName());
				bundle.putLong(FlowShowFragment.C_iFlow_CreatID, listItem.getStartMemberID());
				bundle.putBoolean(FlowShowFragment.C_iFlow_IsTrack, listItem.isTrack());
				// All extras travel as one Bundle under the key "data", except typeKey, which is
				// set directly on the intent.
				intent.putExtra("data", bundle);
				context.startActivity(intent);
				
			}
		});

		return view;
	}

	public Map<Long, MCollaborationListItem> getSelectMap()
	{
		return selectMap;
	}

	/**
	 * Replaces the whole selection. Null is accepted, since every use of the map checks for it and
	 * a tap creates a new map.
	 */
	public void setSelectMap(Map<Long, MCollaborationListItem> selectMap)
	{
		this.selectMap = selectMap;
	}

	public SelectDataChangerListener getDataChangerListener()
	{
		return dataChangerListener;
	}

	public void setDataChangerListener(SelectDataChangerListener dataChangerListener)
	{
		this.dataChangerListener = dataChangerListener;
	}

	/**
	 * Size of the selection map, or 0 while the map is null.
	 */
	private int getSelectCount()
	{

		int cout = 0;

		if (this.selectMap != null)
		{
			cout += this.selectMap.size();
		}

		return cout;
	}

	public int getSelectNum()
	{
		return selectNum;
	}

	/**
	 * Only the value 1 changes behavior here, making each new selection replace the previous one.
	 * Any other value, including the default of 1000000, puts no limit on the count in this class.
	 */
	public void setSelectNum(int selectNum)
	{
		this.selectNum = selectNum;
	}

	/**
	 * Adds the item last opened through the arrow and follows the same single-selection rule as a
	 * row tap. Unlike a tap it never removes an item and does not replace an ID of 0, 1 or -1. It
	 * does nothing if no arrow has been tapped yet.
	 */
	public void selectItem()
	{
		if(currSelectItem != null)
		{
			if(selectMap == null)
			{
				selectMap = new HashMap<Long, MCollaborationListItem>();
			}
			
			// 只能单选时先清空已选
			if(selectNum == 1)
			{
				selectMap.clear();
			}
			
			selectMap.put(currSelectItem.getAffairID(), currSelectItem);
			
			if(dataChangerListener != null)
			{
				dataChangerListener.notifacationDataChange(getSelectCount());
			}
			
			notifyDataSetChanged();
		}
		
	}

}
