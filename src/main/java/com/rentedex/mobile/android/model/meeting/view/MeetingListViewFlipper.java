/*
 * Groups the parts of one meeting list page in public fields: a refreshable list inflated at
 * construction, the list type, the activity, and an adapter slot that callers fill.
 */
package com.rentedex.mobile.android.model.meeting.view;

import android.view.LayoutInflater;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.meeting.adapter.MeetingListAdapter;

/**
 * 一个会议列表页：可刷新的列表、它的适配器和列表类型（1 待开会议，2 已开会议）。
 */
public class MeetingListViewFlipper {

	public RefreshListLayout meetingList;
	/** 由使用者创建并设置到列表 */
	public MeetingListAdapter listAdapter;
	/**
	 * Stored as given; the constructor does not check it against the two list types.
	 */
	public int meetingListType;
	public BaseActivity activity;

	public MeetingListViewFlipper(final BaseActivity activity, final int meetingListType) {
		this.activity = activity;
		this.meetingListType = meetingListType;
		// Inflated with no parent, so the root's layout params apply only once a caller adds it to
		// a container.
		this.meetingList = (RefreshListLayout) LayoutInflater.from(activity).inflate(R.layout.view_refresh_layout, null);
	}
}
