package com.rentedex.mobile.android.provider.common.menu;

import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.menu.MMenuItemsCount;
import com.rentedex.m1.base.error.M1Exception;

/**
 * 菜单（全部应用）各模块的待办数。
 */
public interface MMenuManager {

    /**
     * 获取各模块的数量
     */
    public MList<MMenuItemsCount> getMenusCount() throws M1Exception;
}
