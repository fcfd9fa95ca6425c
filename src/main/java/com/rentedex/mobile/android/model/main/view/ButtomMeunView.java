/*
 * Builds a horizontal bottom bar from a list of Entity items, inserting a text-less "new" button
 * in the middle, and shows one entry type as selected. setMenuEntityList rebuilds all the
 * children. Each entry view keeps its Entity as its tag, and setSelectItem later reads these tags
 * to swap icons and text colours. Clicks go to one listener: onItemClick for entries, with their
 * list index, and onNewItemClick for the "new" button.
 */
package com.rentedex.mobile.android.model.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.menu.view.Entity;

import java.util.List;

/**
 * 主页面底部菜单: 每个 Entity 一项(图标 + 名称), 中间一项为"新建"(快捷入口).
 * 图标取 Entity.getIconResID(): [0] 未选中, [2] 选中.
 */
public class ButtomMeunView extends LinearLayout {

	/**
	 * 点击回调
	 */
	public interface OnItemClickListener {
		/** 点击菜单项 */
		public void onItemClick(Entity entity, View view, int position);

		/** 点击中间的新建项 */
		public void onNewItemClick(View v);
	}

	/**
	 * Only one listener is held; a click with no listener set does nothing.
	 */
	private OnItemClickListener onItemClickListener;
	private List<Entity> menuEntityList;

	public ButtomMeunView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public ButtomMeunView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * 设置菜单项并重新加载
	 */
	public void setMenuEntityList(List<Entity> menuEntityList) {
		this.menuEntityList = menuEntityList;
		laodItemView();
	}

	private void laodItemView() {
		// Old children are cleared first, so each call shows only the current list instead of
		// adding to it.
		removeAllViews();
		if (menuEntityList == null) {
			return;
		}
		// 新建项放在中间
		int newIndex = (menuEntityList.size() + 1) / 2;
		// The new item goes in at index (size+1)/2: 4 entries give 2, so it sits between the
		// second and third; 1 entry gives 1, which the loop never reaches.
		for (int i = 0; i < menuEntityList.size(); i++) {
			if (i == newIndex) {
				addNewItemView();
			}
			final Entity item = menuEntityList.get(i);
			// position is the list index, not the child index, which is one higher for entries
			// after the new item.
			final int position = i;
			// Inflated with no parent; the layout params are supplied when the view is added.
			View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_buttom_menu, null);
			// tag 中保存 Entity, 点击和 setSelectItem 时读取
			itemView.setTag(item);
			ImageView icon = (ImageView) itemView.findViewById(R.id.iv_kuaijie_menu_icon);
			TextView text = (TextView) itemView.findViewById(R.id.iv_kuaijie_menu_text);
			// The icon is set only when the array holds exactly three ids; otherwise the layout's
			// own image stays.
			if (item.getIconResID() != null && item.getIconResID().length == 3) {
				icon.setImageResource(item.getIconResID()[0]);
			}
			text.setText(item.getName());
			// Every entry starts in the unselected colour; setSelectItem applies the selection.
			text.setTextColor(getResources().getColor(R.color.main_buttom_meun_bar_textcolor_d));
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(item, v, position);
					}
				}
			});
			addView(itemView, itemLayoutParams());
		}
		// Covers a new index past the last entry: 1 entry gives index 1, and an empty list gives
		// index 0 with no loop runs, so the bar shows only the new item.
		if (newIndex >= menuEntityList.size()) {
			addNewItemView();
		}
	}

	/**
	 * The new item gets no tag, so setSelectItem skips it.
	 */
	private void addNewItemView() {
		View newView = LayoutInflater.from(getContext()).inflate(R.layout.view_buttom_menu, null);
		ImageView icon = (ImageView) newView.findViewById(R.id.iv_kuaijie_menu_icon);
		icon.setImageResource(R.drawable.ic_hover_new);
		newView.findViewById(R.id.iv_kuaijie_menu_text).setVisibility(View.GONE);
		newView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onNewItemClick(v);
				}
			}
		});
		addView(newView, itemLayoutParams());
	}

	/**
	 * Each child gets its own params; weight 1 with wrap_content shares the bar's spare width
	 * equally between all children.
	 */
	private LinearLayout.LayoutParams itemLayoutParams() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// 各项平分宽度
		layoutParams.weight = 1.0f;
		return layoutParams;
	}

	/**
	 * 选中与 entity 同类型的菜单项, 其余恢复未选中
	 */
	public void setSelectItem(Entity entity) {
		// Entries match by getType, so several entries of the same type are all selected, and a
		// null entity deselects all of them.
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			Object objEntiy = view.getTag();
			if (objEntiy instanceof Entity) {
				Entity entityItem = (Entity) objEntiy;
				boolean selected = entity != null && entityItem.getType() == entity.getType();
				ImageView ticon = (ImageView) view.findViewById(R.id.iv_kuaijie_menu_icon);
				TextView ttext = (TextView) view.findViewById(R.id.iv_kuaijie_menu_text);
				if (entityItem.getIconResID() != null && entityItem.getIconResID().length == 3) {
					// Index 2 of the icon array is the selected icon and index 0 the unselected
					// one; index 1 is not used here.
					ticon.setImageResource(entityItem.getIconResID()[selected ? 2 : 0]);
				}
				ttext.setTextColor(getResources().getColor(selected ? R.color.main_buttom_meun_bar_textcolor_p
						: R.color.main_buttom_meun_bar_textcolor_d));
			}
		}
	}
}
