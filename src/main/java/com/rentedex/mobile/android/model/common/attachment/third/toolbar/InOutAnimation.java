/*
 * Base for toolbar button animations. It records whether each one expands or collapses, and
 * InOutImageButton reads that when the animation ends.
 */
package com.rentedex.mobile.android.model.common.attachment.third.toolbar;

import android.view.animation.AnimationSet;

/**
 * 展开（IN）或收起（OUT）按钮的动画
 */
public abstract class InOutAnimation extends AnimationSet {

	public enum Direction {
		IN, OUT
	}

	private final Direction direction;

	public InOutAnimation(Direction direction, long duration) {
		// Passing true makes every child animation share the set's interpolator.
		super(true);
		this.direction = direction;
		setDuration(duration);
	}

	public Direction getDirection() {
		return direction;
	}
}
