/*
 * Watches each touch passing through this RelativeLayout while the child rl_menu_hide is visible
 * and a listener is set, and reports hide-area crossings without consuming the event. isOver holds
 * the last reported state, so a move is reported only when it changes that state. Up reports a
 * drop when released inside, cancel reports leaving if the finger was inside, and both reset
 * isOver. The event then goes on to normal dispatch unchanged.
 */
package com.rentedex.mobile.android.model.common.menu.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.rentedex.mobile.android.R;

/**
 * 菜单页的外层布局。长按菜单时顶部显示隐藏区（rl_menu_hide），本布局跟踪手指：
 * 移入隐藏区通知 -100，移出通知 0，在隐藏区内松开通知 1（隐藏该菜单）。
 */
public class MenuLayout extends RelativeLayout {

	/** 手指在隐藏区内 */
	public static final int C_iMenuHide_Over = -100;
	/** 手指在隐藏区外 */
	public static final int C_iMenuHide_Out = 0;
	/** 在隐藏区内松开 */
	public static final int C_iMenuHide_Drop = 1;

	private OnMenuHideListener onMenuHideListener;
	private boolean isOver;
	/**
	 * Reused by every hit test, so no Rect is allocated per touch event.
	 */
	private final Rect hideRect = new Rect();

	public interface OnMenuHideListener {
		/**
		 * @param action -100 移入隐藏区，0 移出，1 在隐藏区内松开
		 */
		void onHide(int action);
	}

	public MenuLayout(Context context) {
		this(context, null);
	}

	public MenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMenuHideListener(OnMenuHideListener l) {
		onMenuHideListener = l;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Looked up on every event, so the hide area may be added or shown after this layout is
		// created.
		View hideView = findViewById(R.id.rl_menu_hide);
		if (hideView != null && hideView.getVisibility() == View.VISIBLE && onMenuHideListener != null) {
			boolean inside = isInHideView(hideView, (int) ev.getX(), (int) ev.getY());
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (inside != isOver) {
					isOver = inside;
					onMenuHideListener.onHide(inside ? C_iMenuHide_Over : C_iMenuHide_Out);
				}
				break;
			// A release inside sends 1 even if no move reported entering first, and no 0 follows
			// the drop.
			case MotionEvent.ACTION_UP:
				if (inside) {
					onMenuHideListener.onHide(C_iMenuHide_Drop);
				}
				isOver = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				if (isOver) {
					onMenuHideListener.onHide(C_iMenuHide_Out);
				}
				isOver = false;
				break;
			default:
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 触点（本布局坐标）是否在隐藏区内
	 */
	private boolean isInHideView(View hideView, int x, int y) {
		// The drawing rect is the view's bounds in its own scrolled coordinates, and the offset
		// maps it into this layout's frame, the same frame as ev.getX/getY here. E.g. a 200x60
		// area whose top-left is at (0,40) becomes (0,40)-(200,100), so y 80 is inside.
		hideView.getDrawingRect(hideRect);
		offsetDescendantRectToMyCoords(hideView, hideRect);
		return hideRect.contains(x, y);
	}
}
