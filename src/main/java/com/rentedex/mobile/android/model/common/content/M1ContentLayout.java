/*
 * Turns a LinearLayout into a panel that slides vertically by translationY. At translation 0 it is
 * fully shown. When collapsed it is pushed down so only its top collapsedHeight pixels stay
 * visible. Touches on that top strip can drag it between the two positions. On release it animates
 * to whichever end is nearer. The expanded flag records the target state, so a size change
 * re-applies the right offset.
 */
package com.rentedex.mobile.android.model.common.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.rentedex.mobile.android.R;

/**
 * 正文下方的附件、意见区：收起时只露出顶部（content_opin_heigh高），
 * 点正文中的附件图标展开或收起，拖动顶部可上下拉动，松手后停在展开或收起处。
 */
public class M1ContentLayout extends LinearLayout {

	private static final long C_lAnimDuration = 250;

	/**
	 * Height in pixels of the strip that stays visible when collapsed, and the only area where a
	 * drag can start.
	 */
	private int collapsedHeight;
	private int touchSlop;
	private boolean canDrag = true;
	private boolean expanded = false;
	private boolean dragging = false;
	private float downY;
	/**
	 * The translation at touch-down, used as the base for the drag offset.
	 */
	private float downTranslation;

	public M1ContentLayout(Context context) {
		super(context);
		init(context);
	}

	public M1ContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		collapsedHeight = context.getResources().getDimensionPixelSize(R.dimen.content_opin_heigh);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 收起时的位移 */
	private float collapsedTranslation() {
		// For an 800 px panel and a 120 px strip this gives 680. It never goes below 0 when the
		// panel is shorter than the strip.
		return Math.max(0, getHeight() - collapsedHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Without this, a panel that changes height would keep an old offset and show the wrong
		// amount when collapsed.
		setTranslationY(expanded ? 0 : collapsedTranslation());
	}

	public void setCanDrag(boolean canDrag) {
		this.canDrag = canDrag;
	}

	/**
	 * 完全展开
	 */
	public void maximize() {
		expanded = true;
		animate().translationY(0).setDuration(C_lAnimDuration).start();
	}

	/**
	 * 收起
	 */
	public void minimize() {
		expanded = false;
		animate().translationY(collapsedTranslation()).setDuration(C_lAnimDuration).start();
	}

	/**
	 * 正文中点了附件图标：展开或收起
	 */
	public void setM1Click(MotionEvent e) {
		if (expanded) {
			minimize();
		} else {
			maximize();
		}
	}

	/** 是否按在露出的顶部 */
	private boolean inHandle(MotionEvent ev) {
		// Uses local Y, so only touches within the top strip of the panel count.
		return ev.getY() <= collapsedHeight;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!canDrag) {
			return false;
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			dragging = false;
			// Raw screen Y is recorded because local Y moves with the panel as it is translated.
			downY = ev.getRawY();
			downTranslation = getTranslationY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Interception starts only when the move stays in the strip and goes past the system
			// touch slop, so small touches still reach child views.
			if (inHandle(ev) && Math.abs(ev.getRawY() - downY) > touchSlop) {
				dragging = true;
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canDrag) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			downTranslation = getTranslationY();
			// Returning false for a press outside the strip means the rest of that gesture is not
			// delivered here.
			return inHandle(ev);
		case MotionEvent.ACTION_MOVE:
			float t = downTranslation + ev.getRawY() - downY;
			// Clamped between 0 and the collapsed offset, so the panel cannot be dragged above
			// full view or below the collapsed position.
			setTranslationY(Math.max(0, Math.min(t, collapsedTranslation())));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// With a 680 px collapsed offset, releasing at 300 expands and releasing at 400
			// collapses; exactly 340 collapses.
			if (getTranslationY() < collapsedTranslation() / 2) {
				maximize();
			} else {
				minimize();
			}
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}
}
