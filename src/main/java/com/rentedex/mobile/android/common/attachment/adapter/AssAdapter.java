/*
 * Adapter for associated-document rows. getView inflates common_assdoc_items and caches its child
 * views in a ViewNameHolder kept as the view tag. All binding of item data is left to an optional
 * IOnDrawViewEx callback, so without one the rows stay as the bare layout. viewGrop remembers the
 * row first inflated for each position and serves as a fallback when a recycled view carries a
 * foreign tag.
 */
package com.rentedex.mobile.android.common.attachment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.adapter.ArrayListAdapter;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;

import java.util.HashMap;
import java.util.Map;

/**
 * 关联文档列表Adapter
 */
public class AssAdapter extends ArrayListAdapter<RentedexAssociateDocument> {

	/**
	 * Called on every getView with the item, its holder and position; the caller fills in the row
	 * here.
	 */
	public static interface IOnDrawViewEx {
		/**
		 * 处理自定义显示
		 */
		public void OnDrawViewEx(Context aContext,
				RentedexAssociateDocument aItem, ViewNameHolder aVh, int aPosition);

	}

	/**
	 * Filled only when a row is built with no convert view, keyed by position, so each later fresh
	 * build for that position replaces the entry.
	 */
	Map<Integer, View> viewGrop = new HashMap<Integer, View>();

	IOnDrawViewEx drawViewEx;


	public AssAdapter(Context aContext) {
		super(aContext);

	}

	public void setDrawViewEx(IOnDrawViewEx aDrawViewEx) {
		drawViewEx = aDrawViewEx;
	}

	/**
	 * 对应item属性，避免直接使用findViewbyId启用id机制，提高加载效率
	 */
	public static class ViewNameHolder {
		public ImageView imgAttType;

		public TextView tvSuppType;

		public TextView tvSuppTitle;

		public View v;
	}

	@Override
	public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
		
		// Re-created if it was set to null, so the cache lookups below never see null.
		if (viewGrop == null) {
			viewGrop = new HashMap<Integer, View>();
		}
		View rowView = aConvertView;
		ViewNameHolder holder;
		if (rowView == null) {
			
			rowView = mInflater.inflate(R.layout.common_assdoc_items, aParent,
					false);
			holder = new ViewNameHolder();
			holder.imgAttType = (ImageView) rowView.findViewById(R.id.att_type);
			holder.tvSuppType = (TextView) rowView
					.findViewById(R.id.tv_Doc_Size_Type);
			holder.tvSuppTitle = (TextView) rowView
					.findViewById(R.id.tv_assDoc_title);
			holder.v = rowView;
			rowView.setTag(holder);
			viewGrop.put(aPosition, rowView);

		} else if (rowView.getTag() instanceof ViewNameHolder) {
			holder = (ViewNameHolder) rowView.getTag();
		} else {
			// A convert view with some other tag is set aside: the cached row for this position is
			// used if present, otherwise a new row is inflated without being cached.
			if (viewGrop.get(aPosition) == null) {
				
				rowView = mInflater.inflate(R.layout.common_assdoc_items,
						aParent, false);
				holder = new ViewNameHolder();
				holder.imgAttType = (ImageView) rowView
						.findViewById(R.id.att_type);
				holder.tvSuppType = (TextView) rowView
						.findViewById(R.id.tv_Doc_Size_Type);
				holder.tvSuppTitle = (TextView) rowView
						.findViewById(R.id.tv_assDoc_title);
				holder.v = rowView;
				rowView.setTag(holder);

			} else {
				rowView = viewGrop.get(aPosition);
				holder = (ViewNameHolder) rowView.getTag();
			}
		}
		// Without a callback the row is returned unbound.
		if (drawViewEx != null) {
			drawViewEx.OnDrawViewEx(getContext(), getItem(aPosition), holder,
					aPosition);
		}
		return rowView;
	}

}
