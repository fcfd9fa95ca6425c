/*
 * Binds archive library entries to list rows that show one name field, and reuses each inflated
 * row through a holder kept in the view's tag. The adapter only prepares the row. Filling it is
 * left to the callback set with setDrawViewEx, which receives the context, the item at that
 * position, the holder and the position.
 */
package com.rentedex.mobile.android.archive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.adapter.ArrayListAdapter;
import com.rentedex.oainterface.mobile.archive.entity.RentedexArchiveLibrary;

public class ArchiveListAdapter extends ArrayListAdapter<RentedexArchiveLibrary> {

	private IOnDrawViewEx drawViewEx;
	
	public interface IOnDrawViewEx {
		public void OnDrawViewEx(Context context, RentedexArchiveLibrary item, ViewNameHolder viewHolder, int position);
	}

	public ArchiveListAdapter(Context context) {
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
			v = mInflater.inflate(R.layout.archive_list_libraries_item, parent,
					false);
			viewHolder = new ViewNameHolder();
			viewHolder.tvName = (TextView) v
					.findViewById(R.id.tv_publicinfo_name);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewNameHolder) v.getTag();
		}
		// Without a callback the row is returned unfilled, so a recycled row still shows the
		// previous item's name.
		if (drawViewEx != null) {
			drawViewEx.OnDrawViewEx(getContext(), getItem(position),
					viewHolder, position);
		}
		return v;
	}

	public class ViewNameHolder {
		public TextView tvName;
	}
}
