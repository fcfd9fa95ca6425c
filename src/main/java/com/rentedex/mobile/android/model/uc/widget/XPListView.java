/*
 * Chat history list built on XListView with load-more turned off. A long press on a spot with no
 * row calls changeToVoiceView, but only when the listener implements the extended interface.
 */
package com.rentedex.mobile.android.model.uc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 聊天记录列表：下拉加载更早的消息，没有加载更多；在列表空白处长按切换到按住说话
 */
public class XPListView extends XListView {

	/**
	 * 聊天记录列表的回调：在刷新、加载更多之外，长按空白处时切换到语音输入
	 */
	public interface IXListViewListener extends XListView.IXListViewListener {
		public void changeToVoiceView();
	}

	private IXListViewListener pListener;
	private GestureDetector gestureDetector;

	public XPListView(Context context) {
		super(context);
		init(context);
	}

	public XPListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XPListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setPullLoadEnable(false);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				// 只在没有消息行的空白处
				if (pListener != null && pointToPosition((int) e.getX(), (int) e.getY()) == INVALID_POSITION) {
					pListener.changeToVoiceView();
				}
			}
		});
	}

	@Override
	public void setXListViewListener(XListView.IXListViewListener listener) {
		super.setXListViewListener(listener);
		// Listeners of only the base interface get refresh callbacks but no voice switch.
		pListener = listener instanceof IXListViewListener ? (IXListViewListener) listener : null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The detector sees every event first, and the parent's pull handling still runs
		// regardless of what it detects.
		gestureDetector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}
}
