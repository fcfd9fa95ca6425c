package com.rentedex.mobile.android.model.common.huaweipush.common;

/**
 * Callback that receives a result code together with a result object of type R.
 */
public interface ICallbackResult<R> {
    /**
     * 回调结果
     * @param rtnCode 结果码
     * @param rtnObj 回调对象
     */
    void onResult(int rtnCode, R rtnObj);

}
