/*
 * A LinearLayout that shows every item of an AddFileAdapter as a stacked child view, without
 * scrolling or recycling. setFileAdapter registers this view as the adapter's change listener and
 * builds the rows. NotifyDataChange, fired by removeListItem, rebuilds them all.
 */
package com.rentedex.mobile.android.common.updownload;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rentedex.mobile.android.base.adapter.ArrayListAdapter;

public class SAListView extends LinearLayout
		implements
			ArrayListAdapter.RentedexNotifyDataChange {

	private AddFileAdapter fileAdapter;
	ListView lv;

	public SAListView(Context context) {
		super(context);
	}

	public SAListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AddFileAdapter getFileAdapter() {
		return fileAdapter;
	}

	public void setFileAdapter(AddFileAdapter fileAdapter) {
		this.fileAdapter = fileAdapter;
		// Registering first means a later removeListItem on the adapter rebuilds this layout.
		fileAdapter.setDataChange(this);
		showView();
	}

	/***************************************************************************
	 * 方法作用或所要实现功能 显示view
	 **************************************************************************/
	private void showView() {
		if (fileAdapter != null) {
			// Each rebuild clears all children and re-inflates one row per item; after removing
			// one of four items, the three remaining rows are built from scratch.
			removeAllViews();
			for (int i = 0; i < fileAdapter.getCount(); i++) {
				addView(fileAdapter.getView(i, this));
			}
		}

	}

	public void setListItemOnClickLinser() {

	}

	@Override
	public void NotifyDataChange() {
		showView();
	}

}
