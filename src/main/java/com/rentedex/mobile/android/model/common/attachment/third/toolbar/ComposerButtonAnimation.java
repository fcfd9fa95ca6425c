/*
 * Builds the slide-and-fade animation for toolbar buttons and starts it on every InOutImageButton
 * in a container, with staggered starts.
 */
package com.rentedex.mobile.android.model.common.attachment.third.toolbar;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 工具栏按钮从展开按钮处弹出（IN）或收回（OUT），依次错开开始
 */
public class ComposerButtonAnimation extends InOutAnimation {

	/** 每个按钮的动画时长（毫秒） */
	public static final int C_iDuration = 400;
	/** 相邻按钮开始的间隔（毫秒） */
	private static final int C_iStagger = 40;

	public ComposerButtonAnimation(Direction direction, long duration) {
		super(direction, duration);
		// For IN (from 1, to 0), a button moves from one own-width left and one own-height down
		// back to its place while fading in from alpha 0; OUT runs the reverse.
		float from = direction == Direction.IN ? 1f : 0f;
		float to = direction == Direction.IN ? 0f : 1f;
		addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, -from, Animation.RELATIVE_TO_SELF, -to,
				Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to));
		addAnimation(new AlphaAnimation(1f - from, 1f - to));
		// IN overshoots past its end point and settles; OUT pulls back slightly before leaving.
		setInterpolator(direction == Direction.IN ? new OvershootInterpolator(2F) : new AnticipateInterpolator(2F));
		// Only OUT keeps its final state, so collapsed buttons stay hidden after the animation.
		setFillAfter(direction == Direction.OUT);
	}

	/**
	 * 给容器中的每个InOutImageButton开始动画
	 */
	public static void startAnimations(ViewGroup composerButtons, Direction direction) {
		int count = composerButtons.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = composerButtons.getChildAt(i);
			if (child instanceof InOutImageButton) {
				Animation animation = new ComposerButtonAnimation(direction, C_iDuration);
				// With 4 children, IN starts offsets 0, 40, 80 and 120 ms from the first child;
				// OUT reverses them so the last child starts first. Offsets count every child,
				// including children that are not animated.
				int order = direction == Direction.IN ? i : count - 1 - i;
				animation.setStartOffset(order * C_iStagger);
				child.startAnimation(animation);
			}
		}
	}
}
