/*
 * Animates a tapped button scaling up to three times its size about its centre while fading out.
 */
package com.rentedex.mobile.android.model.common.attachment.third.toolbar;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 被点中的按钮放大并淡出
 */
public class ComposerButtonGrowAnimationOut extends InOutAnimation {

	public ComposerButtonGrowAnimationOut(int duration) {
		super(Direction.OUT, duration);
		addAnimation(new ScaleAnimation(1F, 3F, 1F, 3F, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F));
		addAnimation(new AlphaAnimation(1F, 0F));
		// Fill-after keeps the button enlarged and transparent once the animation ends.
		setFillAfter(true);
	}
}
