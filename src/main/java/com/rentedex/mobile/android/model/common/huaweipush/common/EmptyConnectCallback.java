/*
 * Connect callback that only logs its result code, appended to the prefix given at construction.
 */
package com.rentedex.mobile.android.model.common.huaweipush.common;

import com.huawei.hms.api.HuaweiApiClient;

public class EmptyConnectCallback implements  IClientConnectCallback{

    private String msgPre;
    public EmptyConnectCallback(String msgPre) {
        this.msgPre = msgPre;
    }

    @Override
    public void onConnect(int rst, HuaweiApiClient client) {

        HMSAgentLog.d(msgPre + rst);
    }
}
