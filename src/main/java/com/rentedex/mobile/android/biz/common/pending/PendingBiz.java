/*
 * Loads the pending-list condition columns and a page of pending items through an MPendingManager.
 * Each method builds a new MPendingManagerImpl on a request executor made from the activity's
 * application. Because of this, the calls share no state and this class does not require them in
 * any order.
 */
package com.rentedex.mobile.android.biz.common.pending;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.pending.MPendingColumn;
import com.rentedex.apps.m1.common.vo.pending.MPendingListItem;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.provider.common.pending.MPendingManager;
import com.rentedex.mobile.android.provider.common.pending.impl.MPendingManagerImpl;

import java.util.Map;

public class PendingBiz {
    public MPageData<MPendingColumn> getPendingConditionList(BaseActivity baseActivity) throws M1Exception{
        M1ApplicationContext app=(M1ApplicationContext)baseActivity.getApplication();
        // The cast on the line above throws ClassCastException if the application is not an
        // M1ApplicationContext.
        MPendingManager pendingManager = new MPendingManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
        return pendingManager.getPendingConditionList();
    }
    
    public MPageData<MPendingListItem> getMPendingList(Map<String, Object> params, BaseActivity baseActivity) throws M1Exception {
        M1ApplicationContext app=(M1ApplicationContext)baseActivity.getApplication();
        MPendingManager pendingManager = new MPendingManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
        // The params map is handed over untouched, and no key is checked here. The manager decides
        // which keys are required, so a missing key only shows up there.
        return pendingManager.getMPendingList(params);
    }
}
