/*
 * Decides whether a menu position may be dragged or hidden. It must lie within 0 to count-1, and
 * when the version comparison against 5.1.0 returns 0 or less the last position is also excluded.
 */
package com.rentedex.mobile.android.model.common.menu.view.utile;

import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;

/**
 * 菜单拖动、隐藏在不同服务器版本下的兼容判断
 */
public class MenuVersionCompatibleUtile {

	/**
	 * 位置能否被拖动或隐藏。5.1.0 及以上版本最后一项是“隐藏”入口，不能移动或隐藏；
	 * 位置必须在 0 到 count-1 之间。
	 */
	public static boolean canOperating(int position, int count) {
		if (position < 0 || position >= count) {
			return false;
		}
		// E.g. in that case count 5 allows only positions 0 to 3.
		if (HttpConfigration.compareVersion("5.1.0", HttpConfigration.getC_sServerversion()) <= 0) {
			return position < count - 1;
		}
		return true;
	}
}
