package com.rentedex.mobile.android.model.archive.view;

import android.view.View;

/**
 * ArchiveListView的滑动监听。Positions are list positions, so the pull-to-refresh header takes
 * position 0 and the first adapter item is position 1.
 */
public interface SwipeListViewListener {

	/** 开始打开一行 */
	void onStartOpen(int position, int action, boolean right);

	/** 开始关闭一行 */
	void onStartClose(int position, boolean right);

	/** 一行已打开 */
	void onOpened(int position, boolean toRight);

	/** 一行已关闭 */
	void onClosed(int position, boolean fromRight);

	/** 前景移动，x 为位移 */
	void onMove(int position, float x);

	/** 列表数据改变 */
	void onListChanged();

	/** 滚到最后一项 */
	void onLastListItem();

	/** 滚到第一项 */
	void onFirstListItem();

	/** 删除若干行 */
	void onDismiss(int[] reverseSortedPositions);

	/** 点击前景 */
	void onClickFrontView(View view, int position);

	/** 点击背景 */
	void onClickBackView(int position);

	/** 长按 */
	void onLongClick(View view, int position);

	/** 进入选择状态 */
	void onChoiceStarted();

	/** 退出选择状态 */
	void onChoiceEnded();

	/** 选择状态改变 */
	void onChoiceChanged(int position, boolean selected);

	/**
	 * 每一行开始滑动时询问其滑动方式：0 不可滑动，3 向左滑出背景，-1 使用列表的设置
	 */
	int onChangeSwipeMode(int position);
}
