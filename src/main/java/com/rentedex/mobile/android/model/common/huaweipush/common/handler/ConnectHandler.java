/*
 * Receives a single integer result code when a connection attempt finishes.
 */
package com.rentedex.mobile.android.model.common.huaweipush.common.handler;

public interface ConnectHandler {
    public void onConnect(int rst);
}
