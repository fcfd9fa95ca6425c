/*
 * Puts every item of an AssFileAdapter into this LinearLayout as a child view and rebuilds all
 * children whenever the adapter reports a change. setFileAdapter registers this view as the
 * adapter's change listener and draws once. NotifyDataChange then redraws first and only
 * afterwards calls the outer listener set with setDataChange, so that listener already sees the
 * new children.
 */
package com.rentedex.mobile.android.model.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.updownload.upload.adapter.AssFileAdapter;

/**
 * 附件列表：把AssFileAdapter的每一项依次放进这个布局（不滚动），数据变化时重画并通知外部
 */
public class SAListView extends LinearLayout implements ArrayListAdapter.RentedexNotifyDataChange {

	private AssFileAdapter fileAdapter;
	private ArrayListAdapter.RentedexNotifyDataChange dataChange;

	public SAListView(Context context) {
		super(context);
	}

	public SAListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param attPanel 列表所在的附件面板（列表项自己处理点击，面板不用改动）
	 */
	public void setFileAdapter(AssFileAdapter fileAdapter, View attPanel) {
		this.fileAdapter = fileAdapter;
		fileAdapter.setDataChange(this);
		showView();
	}

	/**
	 * 数据变化后（重画之后）的外部通知
	 */
	public void setDataChange(ArrayListAdapter.RentedexNotifyDataChange dataChange) {
		this.dataChange = dataChange;
	}

	private void showView() {
		// Dropping all children first keeps the layout from gaining a full extra copy on each
		// change; with no adapter the list simply ends up empty.
		removeAllViews();
		if (fileAdapter != null) {
			for (int i = 0; i < fileAdapter.getCount(); i++) {
				addView(fileAdapter.getView(i, this));
			}
		}
	}

	@Override
	public void NotifyDataChange() {
		showView();
		if (dataChange != null) {
			dataChange.NotifyDataChange();
		}
	}
}
