package com.rentedex.mobile.android.provider.bg;

import com.rentedex.apps.m1.bg.vo.MBGMenu;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.m1.base.error.M1Exception;

/**
 * 业务生成器（BG）
 */
public interface MBGManager {

	/**
	 * 取业务生成器的一级菜单（分页）
	 */
	MPageData<MBGMenu> getMenuList(int startIndex, int size) throws M1Exception;
}
