/*
 * Builds the rows for a list of archive items. getView inflates a row only when there is no
 * recycled view, caches its child views in a ViewNameHolder stored as the row tag, and gives the
 * rows alternating translucent backgrounds. The IOnDrawViewEx callback set through setDrawViewEx
 * does all the data binding; without it, rows show only the layout defaults.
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
import com.rentedex.oainterface.mobile.archive.entity.RentedexArchiveListItem;

public class ArchiveListContentAdatper extends
		ArrayListAdapter<RentedexArchiveListItem> {

	public ArchiveListContentAdatper(Context context) {
		super(context);
	}

	public class ViewNameHolder {
		public ImageView ivContentImage, ivAtt;

		public TextView tvTitle, tvCreator, tvOtherAtt, tvCreateTime;
		
		public CheckBox check;
		
		public LinearLayout llck;
	}

	/**
	 * Stays null until setDrawViewEx is called; until then getView binds no item data.
	 */
	private IOnDrawViewEx drawViewEx;

	public interface IOnDrawViewEx {
		void OnDrawViewEx(Context ctx, RentedexArchiveListItem item,
				ViewNameHolder holder, int position);
	}

	public void setDrawViewEx(IOnDrawViewEx drawViewEx) {
		this.drawViewEx = drawViewEx;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row;
		ViewNameHolder holder;
		// A recycled row already carries its holder as a tag, so the lookups are skipped.
		if (convertView == null) {
			row = mInflater.inflate(R.layout.related_archive_list_items, parent,
					false);
			holder = new ViewNameHolder();
			holder.ivContentImage = (ImageView) row
					.findViewById(R.id.archive_content_image);
			holder.tvTitle = (TextView) row.findViewById(R.id.ItemTitle);
			holder.ivAtt = (ImageView) row.findViewById(R.id.att_imageview);
			holder.tvCreator = (TextView) row.findViewById(R.id.creator);
			holder.tvOtherAtt = (TextView) row
					.findViewById(R.id.archive_other_att);
			holder.tvCreateTime = (TextView) row
					.findViewById(R.id.archive_creat_time);
			holder.check = (CheckBox) row.findViewById(R.id.ck);
			holder.llck = (LinearLayout) row.findViewById(R.id.ll_ck);
			row.setTag(holder);
		} else {
			row = convertView;
			holder = (ViewNameHolder) row.getTag();
		}
		
		// Even positions get the blue selector and odd positions the white one, each set to alpha
		// 70 of 255.
		if (position % 2 == 0) {
			row.setBackgroundResource(R.drawable.list_bluecolor_selector);
			row.getBackground().setAlpha(70);
		} else {
			row.setBackgroundResource(R.drawable.list_whitecolor_select);
			row.getBackground().setAlpha(70);
		}
		
		// Rows are reused, so the callback must set every holder view it relies on rather than
		// assume a fresh layout.
		if (drawViewEx != null) {
			drawViewEx.OnDrawViewEx(getContext(), getItem(position), holder,
					position);
		}
		return row;
	}

}
