/*
 * Adapter for flow list rows that inflates flow_list_item when no row is recycled, caches its
 * child views in a ViewNameHolder stored as the row's tag, and reuses that holder for recycled
 * rows. It binds no data itself: every field is set by the IOnDrawViewEx callback passed to
 * setDrawViewEx, so without one rows show only layout defaults.
 */
package com.rentedex.mobile.android.flow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.common.remotImage.widget.AsyncImageView;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowListItem;

public class FlowListAdapter extends ArrayListAdapter<RentedexFlowListItem> {
	
	/**
	 * Null until setDrawViewEx is called; getView checks it each time, so a callback set later
	 * applies to rows drawn afterwards.
	 */
	IOnDrawViewEx drawViewEx;
	
	/**
	 * Receives the holder and the position as well as the item, so callers can bind fields and
	 * vary styling by index.
	 */
	public interface IOnDrawViewEx {
		public void OnDrawViewEx(Context aContext, RentedexFlowListItem flowListItem, ViewNameHolder viewHolder, int aIndex);
	}
	
	public FlowListAdapter(Context context) {
		super(context);
	}
	
	public void setDrawViewEx(IOnDrawViewEx drewViewex) {
		drawViewEx = drewViewex;
	}
	
	 public static class ViewNameHolder{
	        public TextView tvName;//人名
	        public TextView tvTitle;//标题
	        public TextView tvCrteatTime;//创建时间
	        public AsyncImageView imgPersonHeade;//头像
	        public ImageView imIsNew;
	        public ImageView imIstop;
	        public LinearLayout llPersonHeade;
	        public ImageView iHasAtt;
	        /**
	         * The row root itself, so a callback can style or colour the whole row.
	         */
	        public View v;
	    }

	 public View getView(int position, View convertView, ViewGroup parent) {
	        View row = convertView;
	        ViewNameHolder holder;
	        
	        if (row == null)
	        {
	            row = mInflater.inflate(R.layout.flow_list_item, parent, false);
	            holder = new ViewNameHolder();
	            holder.v = row;
	            holder.imgPersonHeade = (AsyncImageView) row.findViewById(R.id.flow_item_hander);
	            holder.tvName = (TextView) row.findViewById(R.id.creat_name);
	            holder.tvCrteatTime = (TextView) row.findViewById(R.id.common_crteat_time);
	            holder.tvTitle = (TextView) row.findViewById(R.id.common_title);
	            holder.imIsNew = (ImageView) row.findViewById(R.id.iv_new);
	            holder.imIstop = (ImageView)row.findViewById(R.id.iv_top);
	            holder.llPersonHeade = (LinearLayout)row.findViewById(R.id.ll_item_image);
	            holder.iHasAtt=(ImageView)row.findViewById(R.id.att_imageview);
	            row.setTag(holder);
	        }
	        else
	        {
	            // Every recycled row must have been inflated here, so its tag is a ViewNameHolder;
	            // a row tagged otherwise makes this cast throw.
	            holder = (ViewNameHolder) row.getTag();
	        }
	        
	        if (drawViewEx != null) {
				// Binding happens after recycling, so the callback must set every field it uses or
				// old values from a reused row stay visible.
				drawViewEx.OnDrawViewEx(getContext(), getItem(position), holder, position);
			}
	        
	        return row;
	    }
	
	  
}
