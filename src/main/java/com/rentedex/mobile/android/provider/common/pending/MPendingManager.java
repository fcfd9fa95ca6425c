package com.rentedex.mobile.android.provider.common.pending;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.pending.MPendingColumn;
import com.rentedex.apps.m1.common.vo.pending.MPendingListItem;
import com.rentedex.m1.base.error.M1Exception;

import java.util.Map;

/**
 * 待办：栏目条件与待办列表。
 */
public interface MPendingManager {

    /**
     * 获取待办栏目（标题与条件）
     */
    public MPageData<MPendingColumn> getPendingConditionList() throws M1Exception;

    /**
     * 按 index、size、name、condition、searchcondition、searchtype 取待办列表
     */
    public MPageData<MPendingListItem> getMPendingList(Map<String, Object> params) throws M1Exception;
}
