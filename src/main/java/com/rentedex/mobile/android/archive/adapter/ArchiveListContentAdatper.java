/*
 * Binds archive list items to rows holding an icon, title, attachment icon, creator, type label
 * and creation time, and reuses each inflated row through the holder stored in its tag. Rows
 * alternate between two background selectors. All content is written by the callback given to
 * setDrawViewEx.
 */
package com.rentedex.mobile.android.archive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.adapter.ArrayListAdapter;
import com.rentedex.oainterface.mobile.archive.entity.RentedexArchiveListItem;

public class ArchiveListContentAdatper extends
		ArrayListAdapter<RentedexArchiveListItem> {
	
	private IOnDrawViewEx drawViewEx;

	public interface IOnDrawViewEx {
		public void OnDrawViewEx(Context context, RentedexArchiveListItem item, ViewNameHolder viewHolder, int position);
	}

	public ArchiveListContentAdatper(Context context) {
		super(context);
	}
	
	public void setDrawViewEx(IOnDrawViewEx drawViewEx){
		this.drawViewEx = drawViewEx;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewNameHolder viewHolder;
		if (v == null) {
			v = mInflater.inflate(R.layout.archive_list_items, parent, false);
			viewHolder = new ViewNameHolder();
			viewHolder.ivContentImage = (ImageView) v
					.findViewById(R.id.archive_content_image);
			viewHolder.tvTitle = (TextView) v.findViewById(R.id.ItemTitle);
			viewHolder.ivAtt = (ImageView) v.findViewById(R.id.att_imageview);
			viewHolder.tvCreator = (TextView) v.findViewById(R.id.creator);
			viewHolder.tvOtherAtt = (TextView) v
					.findViewById(R.id.archive_other_att);
			viewHolder.tvCreateTime = (TextView) v
					.findViewById(R.id.archive_creat_time);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewNameHolder) v.getTag();
		}
		// Even positions get the blue selector and odd ones the white, so rows 0, 2 and 4 share
		// one color. The background is set on every call, not only on inflation, because a
		// recycled row may come from a position of the other parity.
		if(position%2 == 0){
			v.setBackgroundResource(R.drawable.list_bluecolor_selector);
			// Alpha 70 on the 0–255 drawable scale makes the selector mostly transparent; both
			// branches apply the same value.
			v.getBackground().setAlpha(70); 
		}else{
			v.setBackgroundResource(R.drawable.list_whitecolor_select);
			v.getBackground().setAlpha(70);
		}

		if(drawViewEx != null){
			drawViewEx.OnDrawViewEx(getContext(), getItem(position), viewHolder,
					position);
		}
		return v;
	}

	public class ViewNameHolder {
		public ImageView ivContentImage;
		public TextView tvTitle;
		public ImageView ivAtt;
		public TextView tvCreator;
		public TextView tvOtherAtt;
		public TextView tvCreateTime;
	}

}
