/*
 * Builds a vertical slide animation for pop-up views.
 */
package com.rentedex.mobile.android.model.common.Animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 常用动画
 */
public class MAnimationUtils {

	/** 动画时长（毫秒） */
	private static final long C_lDuration = 300;

	/**
	 * 竖直滑动：fromY、toY为自身高度的倍数，如0到-1为向上收起，-1到0为从上方滑出
	 */
	public static Animation setPopAnimation(Context context, float fromY, float toY) {
		// X stays at 0, and Y values are fractions of the view's own height. For a view 200 px
		// tall, fromY 0 and toY -1 move it from 0 to -200 px. Every animation from here lasts 300
		// ms.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(C_lDuration);
		return animation;
	}
}
