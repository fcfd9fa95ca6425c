/*
 * Adapter that lists MainEntity items, inflating one row layout per item and leaving all row
 * content to a callback set through setDrawViewEx. getView builds or reuses a row and its view
 * holder, then hands the item, holder and position to the callback.
 */
package com.rentedex.mobile.android.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.main.entity.MainEntity;

public class MainAdapter extends ArrayListAdapter<MainEntity> {

	public static interface IOnDrawViewEx {
		public void OnDrawViewEx(Context aContext, MainEntity aEntity,
				ViewNameHolder viewHolder, int aIndex);
	}

	/**
	 * Stays null until setDrawViewEx is called; while null, getView returns rows without filling
	 * them, so a recycled row keeps the text of the item it last showed.
	 */
	IOnDrawViewEx drawViewEx = null;

	public MainAdapter(Context context) {
		super(context);
	}

	public void setDrawViewEx(IOnDrawViewEx drewViewex) {
		drawViewEx = drewViewex;
	}

	public static class ViewNameHolder {
		public TextView tvName;
		public ImageView imgModeIcon;
		public TextView tvTypeCounte;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewNameHolder viewHolder;
		View row = convertView;
		// A new row is inflated only when there is no recycled one; its holder is stored as the
		// tag so later reuses skip the findViewById lookups.
		if (row == null) {
			row = mInflater.inflate(R.layout.rentedex_main_item, parent, false);

			viewHolder = new ViewNameHolder();
			viewHolder.tvName = (TextView) row.findViewById(R.id.tv_modle);
			viewHolder.imgModeIcon = (ImageView) row
					.findViewById(R.id.ItemImage);
			viewHolder.tvTypeCounte = (TextView) row
					.findViewById(R.id.tv_typeCounte);
			row.setTag(viewHolder);
		} else {
			viewHolder = (ViewNameHolder) row.getTag();
		}
		if (drawViewEx != null)
			drawViewEx.OnDrawViewEx(getContext(), getItem(position), viewHolder,
					position);
		return row;
	}

}
