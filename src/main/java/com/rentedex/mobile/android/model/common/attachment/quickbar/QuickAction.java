/*
 * Holds one quick-action entry, an icon and a title, which QuickActionBar reads directly from the
 * public fields.
 */
package com.rentedex.mobile.android.model.common.attachment.quickbar;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 快捷操作栏中的一项：图标和文字
 */
public class QuickAction {

	public Drawable mDrawable;
	public CharSequence mTitle;

	public QuickAction(Context ctx, Drawable d, int titleId) {
		mDrawable = d;
		// The resource string is looked up once, here, not each time the bar is drawn.
		mTitle = ctx.getResources().getString(titleId);
	}

	public QuickAction(Drawable d, CharSequence title) {
		mDrawable = d;
		mTitle = title;
	}
}
