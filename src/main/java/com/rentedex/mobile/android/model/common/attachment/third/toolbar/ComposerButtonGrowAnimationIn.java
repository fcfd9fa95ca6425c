/*
 * Animates a button growing from zero size at its centre while fading in.
 */
package com.rentedex.mobile.android.model.common.attachment.third.toolbar;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 按钮从无到有地放大出现
 */
public class ComposerButtonGrowAnimationIn extends InOutAnimation {

	/**
	 * No fill-after is set, so after the animation the button shows in its normal state.
	 */
	public ComposerButtonGrowAnimationIn(int duration) {
		super(Direction.IN, duration);
		addAnimation(new ScaleAnimation(0F, 1F, 0F, 1F, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F));
		addAnimation(new AlphaAnimation(0F, 1F));
	}
}
