package com.rentedex.mobile.android.model.common.view.showNode.utile;

import android.content.Context;

/**
 * dip 与 px 的换算
 */
public class PxToDipUtile {

	/**
	 * 根据手机的分辨率从 dip 的单位转成为 px(像素)
	 * 
	 * @param context
	 * @param dpValue dip值
	 * @return 像素值，四舍五入
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
