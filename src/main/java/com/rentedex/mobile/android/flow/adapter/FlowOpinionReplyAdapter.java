/*
 * Adapter for replies to a flow opinion, built on common_replayriceip_listitem, that caches the
 * row's child views in a ViewNameHolder and hands each item, holder and position to an
 * IOnDrawViewEx callback for binding. Unlike a plain holder pattern, it tolerates recycled rows
 * carrying a foreign tag by inflating a fresh row for them. Without a callback set through
 * setDrawViewEx, rows keep layout defaults.
 */
package com.rentedex.mobile.android.flow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.common.remotImage.widget.AsyncImageView;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowOpinionReply;

public class FlowOpinionReplyAdapter extends ArrayListAdapter<RentedexFlowOpinionReply> {
	
	/**
	 * Null until setDrawViewEx is called; getView skips binding while it is null.
	 */
	IOnDrawViewEx drawViewEx;
	
	public interface IOnDrawViewEx {
		public void OnDrawViewEx(Context aContext, RentedexFlowOpinionReply opinionReply, ViewNameHolder viewHolder, int aIndex);
	}
	
	public FlowOpinionReplyAdapter(Context context) {
		super(context);
	}
	
	public void setDrawViewEx(IOnDrawViewEx drewViewex) {
		drawViewEx = drewViewex;
	}
	
	 public static class ViewNameHolder{
	        public TextView tvName;//人名
	        public TextView tvReplaytime;//创建时间	       
	        public AsyncImageView imgPersonHeade;//头像
	        public TextView tvReplayContent;
	        public ImageView imgHasAtt;
	        public View v;
	        /**
	         * Divider view kept so a callback can hide it, for instance on the last reply.
	         */
	        public View vDiv;
	    }

	 public View getView(int position, View convertView, ViewGroup parent) {
	        View row = convertView;
	        ViewNameHolder holder;
	        
	        if (row == null)
	        {
	            row = mInflater.inflate(R.layout.common_replayriceip_listitem, parent, false);
	            holder = new ViewNameHolder();
	            holder.imgPersonHeade = (AsyncImageView) row.findViewById(R.id.img_reR_person);
	            holder.tvName = (TextView) row.findViewById(R.id.tv_common_repR_name);
	            holder.tvReplaytime = (TextView) row.findViewById(R.id.tv_common_repR_time);
	            holder.tvReplayContent = (TextView) row.findViewById(R.id.tv_common_repR_morecontent);
	            holder.imgHasAtt = (ImageView) row.findViewById(R.id.img_common_repR_hasatt);
	            holder.vDiv = row.findViewById(R.id.v_common_repR_div);
	            // Row root, so the callback can style the whole item.
	            holder.v = row;
	            row.setTag(holder);
	        }
	        else if (row.getTag() instanceof ViewNameHolder) 
	        {
	            holder = (ViewNameHolder) row.getTag();
	        }
	        else 
	        {
	            // This branch does not call setTag, so the new row has a null tag; if it is
	            // recycled later it comes back here and is inflated again rather than reused.
	            row = mInflater.inflate(R.layout.common_replayriceip_listitem, parent, false);
	            holder = new ViewNameHolder();
	            holder.imgPersonHeade = (AsyncImageView) row.findViewById(R.id.img_reR_person);
	            holder.tvName = (TextView) row.findViewById(R.id.tv_common_repR_name);
	            holder.tvReplaytime = (TextView) row.findViewById(R.id.tv_common_repR_time);
	            holder.tvReplayContent = (TextView) row.findViewById(R.id.tv_common_repR_morecontent);
	            holder.imgHasAtt = (ImageView) row.findViewById(R.id.img_common_repR_hasatt);
	            holder.vDiv = row.findViewById(R.id.v_common_repR_div);
	            holder.v = row;  
	        }
	        
	   		if (drawViewEx != null) {
	   			// Binding runs on every call, new or recycled, so the callback must reset each
	   			// field it changes.
	   			drawViewEx.OnDrawViewEx(getContext(), getItem(position), holder, position);
	   		}
	        
	        return row;
	    }
}
