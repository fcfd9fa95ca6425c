/*
 * Adapter for attachment list rows. Each row is built from att_list_item, with its icon, size and
 * title views held in a ViewNameHolder tag. Row content is filled only by an optional
 * IOnDrawViewEx callback. getView picks between a new row, a recycled row carrying a holder, and a
 * per-position cached row. Drop-down rows use the same path.
 */
package com.rentedex.mobile.android.common.attachment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.adapter.ArrayListAdapter;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：附件列表适配器
 */
public class AttAdapter extends ArrayListAdapter<RentedexAttachment> {

	/**
	 * Invoked for every row, with the holder's views ready to be filled.
	 */
	public static interface IOnDrawViewEx {
		/**
		 * 处理自定义显示
		 */
		public void OnDrawViewEx(Context aContext, RentedexAttachment aItem,
								 ViewNameHolder aVh, int aPosition);

	}

	/**
	 * Looked up by position when a recycled view has no holder tag; a position with no entry gets
	 * a newly inflated row.
	 */
	Map<Integer, View> viewGrop = new HashMap<Integer, View>();

	IOnDrawViewEx drawViewEx;

	public AttAdapter(Context aContext) {
		super(aContext);

	}

	public void setDrawViewEx(IOnDrawViewEx aDrawViewEx) {
		drawViewEx = aDrawViewEx;
	}

	@Override
	public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
		
		// Re-created if null so the later get call cannot fail on a missing map.
		if (viewGrop == null) {
			viewGrop = new HashMap<Integer, View>();
		}
		View rowView = aConvertView;
		ViewNameHolder holder;
		if (rowView == null) {
			
			rowView = mInflater.inflate(R.layout.att_list_item, aParent,
					false);
			holder = new ViewNameHolder();
			holder.imgAttType = (ImageView) rowView.findViewById(R.id.att_type);
			holder.tvAttSize = (TextView) rowView.findViewById(R.id.att_siz);
			holder.tvAttTitle = (TextView) rowView.findViewById(R.id.att_title);
			holder.v = rowView;
			rowView.setTag(holder);

		} else if (rowView.getTag() instanceof ViewNameHolder) {
			holder = (ViewNameHolder) rowView.getTag();
		} else {
			// A convert view whose tag is not a holder is never reused; either the cached row or a
			// new one replaces it.
			if (viewGrop.get(aPosition) == null) {
				
				rowView = mInflater.inflate(R.layout.att_list_item,
						aParent, false);
				holder = new ViewNameHolder();
				holder.imgAttType = (ImageView) rowView
						.findViewById(R.id.att_type);
				holder.tvAttSize = (TextView) rowView
						.findViewById(R.id.att_siz);
				holder.tvAttTitle = (TextView) rowView
						.findViewById(R.id.att_title);
				holder.v = rowView;
				rowView.setTag(holder);

			} else {
				rowView = viewGrop.get(aPosition);
				holder = (ViewNameHolder) rowView.getTag();
			}
		}
		// Binding happens on every call, including reused rows, so the callback must reset every
		// field it sets.
		if (drawViewEx != null) {
			drawViewEx.OnDrawViewEx(getContext(), getItem(aPosition), holder,
					aPosition);
		}
		return rowView;
	}

	/**
	 * Drop-down rows in a spinner use the same layout and binding as the list rows.
	 */
	@Override
	public View getDropDownView(int aPosition, View aConvertView,
			ViewGroup aParent) {
		return getView(aPosition, aConvertView, aParent);
	}
	
	/**
	 * Holds the row views after one findViewById each; v is the row root, so the callback can
	 * reach the whole row.
	 */
	public static class ViewNameHolder {
		public ImageView imgAttType;

		public TextView tvAttSize;

		public TextView tvAttTitle;

		public View v;
	}
}
