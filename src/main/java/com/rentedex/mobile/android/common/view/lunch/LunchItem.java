/*
 * Inflates the item layout into itself and fills it once from the entity: the first icon id if
 * present, the name, and the count as text.
 */
package com.rentedex.mobile.android.common.view.lunch;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;

/**
 * 菜单中的一个模块图标：图标、模块名和待办数（布局 rentedex_main_item）
 */
public class LunchItem extends LinearLayout {

	/**
	 * Kept so that a click handler can return the original entity.
	 */
	private final Entity entity;

	public LunchItem(Context context, Entity entity) {
		super(context);
		this.entity = entity;
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.rentedex_main_item, this, true);
		int[] icons = entity.getIconResID();
		// Only the first icon id is used; a null or empty array leaves the layout's default image.
		if (icons != null && icons.length > 0) {
			((ImageView) findViewById(R.id.ItemImage)).setImageResource(icons[0]);
		}
		((TextView) findViewById(R.id.tv_modle)).setText(entity.getName());
		((TextView) findViewById(R.id.tv_typeCounte)).setText(String.valueOf(entity.getCount()));
	}

	public Entity getEntity() {
		return entity;
	}
}
