package com.rentedex.mobile.android.model.common.huaweipush.common;

import com.huawei.hms.api.HuaweiApiClient;

/**
 * Callback that receives a connect result code and the HuaweiApiClient involved.
 */
public interface IClientConnectCallback {

    /**
     * 回调接口
     * @param rst 回调码
     * @param client Api client
     */
    void onConnect(int rst, HuaweiApiClient client);

}
