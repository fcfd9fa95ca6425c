/*
 * Adapter whose rows are inflated from the layout given to setLayout and filled by the
 * IOnDrawViewEx callback. Each inflated row carries a ViewGropMap in a tag keyed by the layout ID,
 * and getView reuses that map when a recycled row has one. setLayout must be called before the
 * list draws.
 */
package com.rentedex.mobile.android.model.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用列表适配器：由setLayout给出列表项布局，由IOnDrawViewEx填充每一项。
 */
public class TArrayListAdapter<T> extends ArrayListAdapter<T> {

	/** 列表项布局 */
	private int layoutID = 0;
	private IOnDrawViewEx<T> drawViewEx;
	/** 列表项是否使用列表的点击背景；宫格等自带背景的布局设为false */
	private boolean isItemBackGround = true;

	/**
	 * 绘制列表项的回调
	 */
	public interface IOnDrawViewEx<T> {
		public void OnDrawViewEx(Context aContext, T templateItem, ViewGropMap view, int aIndex);
	}

	public TArrayListAdapter(Context context) {
		super(context);
	}

	public void setLayout(int layoutID) {
		this.layoutID = layoutID;
	}

	public int getLayout() {
		return layoutID;
	}

	public void setIsItemBackGround(boolean isItemBackGround) {
		this.isItemBackGround = isItemBackGround;
	}

	public void setDrawViewEx(IOnDrawViewEx<T> drawViewEx) {
		this.drawViewEx = drawViewEx;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewGropMap map;
		// 复用的行带着自己的映射；其他来源的行重新加载
		if (row == null || !(row.getTag(layoutID) instanceof ViewGropMap)) {
			row = mInflater.inflate(layoutID, parent, false);
			if (isItemBackGround) {
				// Applied only to new rows; a recycled row keeps the background it got when it was
				// inflated.
				row.setBackgroundResource(android.R.drawable.list_selector_background);
			}
			map = new ViewGropMap(row);
			row.setTag(layoutID, map);
		} else {
			map = (ViewGropMap) row.getTag(layoutID);
		}
		if (drawViewEx != null) {
			// Without a callback, the row is returned as inflated or as last filled.
			drawViewEx.OnDrawViewEx(mContext, getItem(position), map, position);
		}
		return row;
	}
}
