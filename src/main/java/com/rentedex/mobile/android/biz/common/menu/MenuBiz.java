/*
 * Fetches menu item counts by building an MMenuManagerImpl over a request executor made from the
 * activity's application, then calling its getMenusCount.
 */
package com.rentedex.mobile.android.biz.common.menu;

import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.menu.MMenuItemsCount;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.provider.common.menu.MMenuManager;
import com.rentedex.mobile.android.provider.common.menu.impl.MMenuManagerImpl;

public class MenuBiz {

    public MList<MMenuItemsCount> getMenusCount(BaseActivity baseActivity) throws M1Exception{
        M1ApplicationContext app=(M1ApplicationContext)baseActivity.getApplication();
        // A fresh manager is created on each call, and any M1Exception it throws reaches the
        // caller unchanged.
        MMenuManager  menuManager=new MMenuManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
        return menuManager.getMenusCount();
    }

}
