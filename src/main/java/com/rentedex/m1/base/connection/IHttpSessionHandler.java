/*
 * Session store that HttpRequestExecutor reads cookies from, writes Set-Cookie values back to, and
 * reports per-request timing records to.
 */
package com.rentedex.m1.base.connection;

import com.rentedex.m1.base.connection.utile.RequestUtileEntity;

import java.util.Map;

public interface IHttpSessionHandler {

    String getSessionID();

    Map<String, String> getSession();
    
    boolean saveSession(Map<String, String> map);
    
    boolean clearSession();

    //记录网络请求情况的方法
    boolean putRequestDataToMap(RequestUtileEntity requestData);
}
