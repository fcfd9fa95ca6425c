/*
 * Adapter for flow-handling opinion rows that inflates common_reply_list_item, caches its child
 * views in a ViewNameHolder kept as the row's tag, and leaves all data binding to an IOnDrawViewEx
 * callback. A recycled row with a foreign tag is swapped for the row stored in viewGrop under the
 * same position, or for a freshly inflated row when none is stored. The activity screen uses it
 * for a single opinion and binds each row through its own callback.
 */
package com.rentedex.mobile.android.flow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.common.remotImage.widget.AsyncImageView;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinion;

import java.util.HashMap;
import java.util.Map;

public class FlowOpinionsAdapter extends ArrayListAdapter<RentedexFlowHandleOpinion> {
	
	/**
	 * Null until setDrawViewEx is called; getView skips binding while it is null.
	 */
	IOnDrawViewEx drawViewEx;
	
	/**
	 * Maps a list position to a prebuilt row; read only when a recycled row's tag is not a
	 * ViewNameHolder, and package-visible so callers in this package can fill it.
	 */
	Map<Integer, View> viewGrop = new HashMap<Integer, View>();
	
	public interface IOnDrawViewEx {
		public void OnDrawViewEx(Context aContext, RentedexFlowHandleOpinion opinion, ViewNameHolder viewHolder, int aIndex);
	}
	
	public FlowOpinionsAdapter(Context context) {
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
	        public RelativeLayout btnRePlay;
	        public TextView tvReAtuu;//state
	        public ImageView imHasAtt;     
	        public ImageView imHasReplys;
	        public LinearLayout llReplayR;//ll_rep_r
	        /**
	         * Node background view cached for callbacks; the activity screen looks up its own
	         * rl_node_bg separately for the header.
	         */
	        public View nodeBg;
	        /**
	         * Row root, which callers pass to row-colouring code.
	         */
	        public View v;
	    }

	 public View getView(int position, View convertView, ViewGroup parent) {
	        View row = convertView;
	        ViewNameHolder holder;
	        
	        if (row == null)
	        {
	            row = mInflater.inflate(R.layout.common_reply_list_item, parent, false);
	            holder = new ViewNameHolder();
	            holder.imgPersonHeade = (AsyncImageView) row.findViewById(R.id.img_person);
	            holder.tvName = (TextView) row.findViewById(R.id.name);
	            holder.tvReplaytime = (TextView) row.findViewById(R.id.tv_common_reply_time);
	            holder.tvReplayContent = (TextView) row.findViewById(R.id.replyscon);
	            holder.tvReAtuu = (TextView) row.findViewById(R.id.con_conatittude);
	            holder.btnRePlay = (RelativeLayout) row.findViewById(R.id.rl_opinion_replay);
	            holder.imHasAtt = (ImageView) row.findViewById(R.id.iv_common_att);
	            holder.imHasReplys = (ImageView) row.findViewById(R.id.iv_common_replys);
	            holder.llReplayR = (LinearLayout) row.findViewById(R.id.ll_rep_r);
	            holder.nodeBg = row.findViewById(R.id.rl_node_bg);
	            holder.v = row;
	            row.setTag(holder);
	        }
	        else if (row.getTag() instanceof ViewNameHolder) 
	        {
	            // Normal recycling path: the row was inflated here, so its holder is reused
	            // without findViewById calls.
	            holder = (ViewNameHolder) row.getTag();
	        }
	        else 
	        {
	        	// With position 2 and no entry under 2, a new row is inflated and tagged; with an
	        	// entry, that stored row replaces the recycled one.
	        	if (viewGrop.get(position) == null) {
	        		row = mInflater.inflate(R.layout.common_reply_list_item, parent, false);
	        		holder = new ViewNameHolder();
	        		holder.imgPersonHeade = (AsyncImageView) row.findViewById(R.id.img_person);
	        		holder.tvName = (TextView) row.findViewById(R.id.name);
	        		holder.tvReplaytime = (TextView) row.findViewById(R.id.tv_common_reply_time);
	        		holder.tvReplayContent = (TextView) row.findViewById(R.id.replyscon);
	        		holder.tvReAtuu = (TextView) row.findViewById(R.id.con_conatittude);
	        		holder.btnRePlay = (RelativeLayout) row.findViewById(R.id.rl_opinion_replay);
	        		holder.imHasAtt = (ImageView) row.findViewById(R.id.iv_common_att);
	        		holder.imHasReplys = (ImageView) row.findViewById(R.id.iv_common_replys);
	        		holder.llReplayR = (LinearLayout) row.findViewById(R.id.ll_rep_r);
	        		holder.nodeBg = row.findViewById(R.id.rl_node_bg);
	        		holder.v = row;
	        		row.setTag(holder);
	        	} else {
	        		row = viewGrop.get(position);
	        		// The stored row must carry a ViewNameHolder tag, or this cast throws.
	        		holder = (ViewNameHolder) row.getTag();
	        	}
	        }
	        
	   		if (drawViewEx != null) {
	   			// Binding runs after any of the three paths, so stored rows are rebound with the
	   			// current item too.
	   			drawViewEx.OnDrawViewEx(getContext(), getItem(position), holder, position);
	   		}
	        
	        return row;
	    }

	
	  
}
