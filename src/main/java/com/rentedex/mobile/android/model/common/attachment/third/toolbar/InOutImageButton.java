/*
 * Image button whose clickability follows the direction of the last InOutAnimation that played on
 * it.
 */
package com.rentedex.mobile.android.model.common.attachment.third.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageButton;

/**
 * 工具栏中随展开/收起动画出现和隐藏的按钮：收起动画结束后不再响应点击
 */
public class InOutImageButton extends ImageButton {

	public InOutImageButton(Context context) {
		super(context);
	}

	public InOutImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAnimationEnd() {
		// The animation is read before calling super, and the result is used afterwards.
		Animation animation = getAnimation();
		super.onAnimationEnd();
		if (animation instanceof InOutAnimation) {
			// Ends clickable after IN and not clickable after OUT; other animations leave
			// clickability unchanged.
			setClickable(((InOutAnimation) animation).getDirection() != InOutAnimation.Direction.OUT);
		}
	}
}
