/*
 * Animates a button scaling down to nothing about its centre while fading out.
 */
package com.rentedex.mobile.android.model.common.attachment.third.toolbar;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 按钮缩小并淡出
 */
public class ComposerButtonShrinkAnimationOut extends InOutAnimation {

	public ComposerButtonShrinkAnimationOut(int duration) {
		super(Direction.OUT, duration);
		addAnimation(new ScaleAnimation(1F, 0F, 1F, 0F, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F));
		addAnimation(new AlphaAnimation(1F, 0F));
		// Fill-after keeps the button invisible after it shrinks, instead of snapping back.
		setFillAfter(true);
	}
}
