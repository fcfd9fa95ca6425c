/*
 * Adapter for supplementary-information rows built from common_suppinfo. Each row holds content,
 * time, an attachment icon and a container layout. getView reuses recycled rows tagged with a
 * ViewNameHolder and otherwise inflates a row or takes a per-position cached one. All data binding
 * goes through an optional IOnDrawViewEx callback, and drop-down rows are built the same way.
 */
package com.rentedex.mobile.android.common.attachment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.adapter.ArrayListAdapter;
import com.rentedex.oainterface.mobile.common.entity.RentedexSupplementInformation;

import java.util.HashMap;
import java.util.Map;

/**
 * 补充信息列表Adapter
 */
public class SuppAdapter extends
		ArrayListAdapter<RentedexSupplementInformation> {

	/**
	 * Called on every getView so the caller can fill the content, time and icon for the item at
	 * that position.
	 */
	public static interface IOnDrawViewEx {
		/**
		 * 处理自定义显示
		 */
		public void OnDrawViewEx(Context aContext,
				RentedexSupplementInformation aItem, ViewNameHolder aVh,
				int aPosition);

	}

	/**
	 * Created lazily on the first getView rather than at construction.
	 */
	Map<Integer, View> viewGrop;

	IOnDrawViewEx drawViewEx;

	public SuppAdapter(Context aContext) {
		super(aContext);
	}

	public void setDrawViewEx(IOnDrawViewEx aDrawViewEx) {
		drawViewEx = aDrawViewEx;
	}

	/**
	 * 对应item属性，避免直接使用findViewbyId启用id机制，提高加载效率
	 */
	public static class ViewNameHolder {
		/**
		 * Unlike the other row holders, this one keeps no reference to the row root; llSupp is the
		 * container the callback can use.
		 */
		public TextView tvContent;

		public TextView tvTime;

		public ImageView att;

		public LinearLayout llSupp ;

	}

	@Override
	public View getView(int aPosition, View aConvertView, ViewGroup aParent) {

		// Lazy creation here is what makes the map usable in the lookup below.
		if (viewGrop == null) {
			viewGrop = new HashMap<Integer, View>();
		}
		View rowView = aConvertView;
		ViewNameHolder holder;
		if (rowView == null) {

			rowView = mInflater.inflate(R.layout.common_suppinfo, aParent,
					false);
			holder = new ViewNameHolder();
			holder.tvContent = (TextView) rowView
					.findViewById(R.id.tv_suppinfo_content);
			holder.tvTime = (TextView) rowView
					.findViewById(R.id.tv_suppinfo_time);
			holder.att = (ImageView) rowView.findViewById(R.id.att_imageview);
			
			holder.llSupp = (LinearLayout) rowView.findViewById(R.id.ll_supp);
			
			rowView.setTag(holder);

		} else if (rowView.getTag() instanceof ViewNameHolder) {
			holder = (ViewNameHolder) rowView.getTag();
		} else {
			// Reached when the convert view's tag is not a holder: the cached row for this
			// position is used if one exists, otherwise a new row is inflated.
			if (viewGrop.get(aPosition) == null) {

				rowView = mInflater.inflate(R.layout.common_suppinfo, aParent,
						false);
				holder = new ViewNameHolder();
				holder.tvContent = (TextView) rowView
						.findViewById(R.id.tv_suppinfo_content);
				holder.tvTime = (TextView) rowView
						.findViewById(R.id.tv_suppinfo_time);
				holder.att = (ImageView) rowView
						.findViewById(R.id.att_imageview);
				
				holder.llSupp = (LinearLayout) rowView.findViewById(R.id.ll_supp);
				
				rowView.setTag(holder);

			} else {
				rowView = viewGrop.get(aPosition);
				holder = (ViewNameHolder) rowView.getTag();
			}

		}
		// With no callback set, rows show only what common_suppinfo itself defines.
		if (drawViewEx != null) {
			drawViewEx.OnDrawViewEx(getContext(), getItem(aPosition), holder,
					aPosition);
		}
		return rowView;
	}

	/**
	 * Reusing getView keeps drop-down rows identical to list rows, callback binding included.
	 */
	@Override
	public View getDropDownView(int aPosition, View aConvertView,
			ViewGroup aParent) {
		return getView(aPosition, aConvertView, aParent);
	}

}
