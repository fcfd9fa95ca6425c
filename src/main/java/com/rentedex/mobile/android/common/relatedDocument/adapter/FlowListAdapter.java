/*
 * Builds the rows for a list of flow items. getView inflates the row layout only when no recycled
 * view is supplied, and caches the child views and the row itself in a ViewNameHolder tag. It then
 * passes the item, the holder and the position to the IOnDrawViewEx callback, which fills in all
 * content. No styling or data binding happens here, so the rows look however the callback leaves
 * them.
 */
package com.rentedex.mobile.android.common.relatedDocument.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.common.remotImage.widget.AsyncImageView;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowListItem;

public class FlowListAdapter extends ArrayListAdapter<RentedexFlowListItem> {
	/**
	 * Static, so a holder keeps no reference to the adapter; v lets the callback reach the whole
	 * row.
	 */
	public static class ViewNameHolder {
		public View v;

		public AsyncImageView imgPersonHeade;

		public LinearLayout llPersonHeade;

		public TextView tvName;

		public TextView tvTitle;

		public ImageView imIsNew;

		public TextView tvCrteatTime;

		public ImageView iHasAtt;

		public ImageView imIstop;// 是否置项
		
		public CheckBox check;
		
		public LinearLayout llck;
	}

	/**
	 * Package-private and null until setDrawViewEx is called; while null, rows keep whatever the
	 * layout or a previous item left in them.
	 */
	IOnDrawViewEx drawViewEx;

	public FlowListAdapter(Context context) {
		super(context);
	}

	public interface IOnDrawViewEx {
		void OnDrawViewEx(Context ctx, RentedexFlowListItem item,
				ViewNameHolder holder, int position);
	}

	public void setDrawViewEx(IOnDrawViewEx drewViewex) {
		this.drawViewEx = drewViewex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row;
		ViewNameHolder holder;
		// The holder is built once per inflated row and reused for every item that row later
		// shows.
		if (convertView == null) {
			row = mInflater.inflate(R.layout.related_flow_list_item, parent,
					false);
			holder = new ViewNameHolder();
			holder.v = row;
			holder.imgPersonHeade = (AsyncImageView) row
					.findViewById(R.id.flow_item_hander);
			holder.tvName = (TextView) row.findViewById(R.id.creat_name);
			holder.tvCrteatTime = (TextView) row
					.findViewById(R.id.common_crteat_time);
			holder.tvTitle = (TextView) row.findViewById(R.id.common_title);
			holder.imIsNew = (ImageView) row.findViewById(R.id.iv_new);
			holder.imIstop = (ImageView) row.findViewById(R.id.iv_top);
			holder.llPersonHeade = (LinearLayout) row
					.findViewById(R.id.ll_item_image);
			holder.iHasAtt = (ImageView) row.findViewById(R.id.att_imageview);
			holder.check = (CheckBox) row.findViewById(R.id.ck);
			holder.llck = (LinearLayout) row.findViewById(R.id.ll_ck);
			row.setTag(holder);
		} else {
			row = convertView;
			holder = (ViewNameHolder) row.getTag();
		}
		// Recycled rows still show the previous item's content, so the callback must overwrite
		// every view it uses.
		if (drawViewEx != null) {
			drawViewEx.OnDrawViewEx(getContext(), getItem(position), holder,
					position);
		}
		return row;
	}
}
