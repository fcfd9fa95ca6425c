package com.rentedex.mobile.android.model.common.huaweipush.common;

/**
 * Callback that receives only an integer result code, with no result object.
 */
public interface ICallbackCode{
    /**
     * 回调结果
     * @param rtnCode 结果码
     */
    void onResult(int rtnCode);

}
