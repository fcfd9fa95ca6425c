/*
 * Provides a popup that collects QuickActions and builds its views lazily. Subclasses only supply
 * populateQuickActions. The list is rebuilt on show only when actions were added since the last
 * build. A tap on an item notifies the listener with that position and then closes the popup.
 */
package com.rentedex.mobile.android.model.common.attachment.quickbar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出的快捷操作窗口：点一项后回调所选位置并关闭
 */
public abstract class QuickActionWidget extends PopupWindow {

	/**
	 * 快捷操作被点击
	 */
	public interface OnQuickActionClickListener {
		void onQuickActionClicked(QuickActionWidget widget, int position);
	}

	private Context mContext;
	private List<QuickAction> mQuickActions = new ArrayList<QuickAction>();
	private OnQuickActionClickListener mOnQuickActionClickListener;
	/**
	 * Starts true so the first show always builds the views, even with no actions.
	 */
	private boolean mIsDirty = true;

	public QuickActionWidget(Context context) {
		super(context);
		mContext = context;
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background is set together with outside-touchable so that touches outside can
		// close the popup.
		setBackgroundDrawable(new ColorDrawable(0));
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
	}

	public Context getContext() {
		return mContext;
	}

	public void addQuickAction(QuickAction action) {
		// Null actions are ignored and do not mark the list as changed.
		if (action != null) {
			mQuickActions.add(action);
			mIsDirty = true;
		}
	}

	public void setOnQuickActionClickListener(OnQuickActionClickListener listener) {
		mOnQuickActionClickListener = listener;
	}

	/**
	 * 在anchor下方显示
	 */
	public void show(View anchor) {
		if (mIsDirty) {
			populateQuickActions(mQuickActions);
			mIsDirty = false;
		}
		showAsDropDown(anchor);
	}

	/**
	 * 第position项被点击
	 */
	protected void onQuickActionClicked(int position) {
		if (mOnQuickActionClickListener != null) {
			// The listener runs before dismiss; without a listener the tap only closes the popup.
			mOnQuickActionClickListener.onQuickActionClicked(this, position);
		}
		dismiss();
	}

	/**
	 * 把各项放进窗口
	 */
	protected abstract void populateQuickActions(List<QuickAction> quickActions);
}
