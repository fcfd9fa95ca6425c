/*
 * Base for providers that call remote manager methods over HTTP, holding the executor and the
 * parameter keys naming the manager, method and arguments.
 */
package com.rentedex.m1.base.handler;

import com.rentedex.m1.base.connection.HttpRequestExecutor;

public abstract class BaseAttProviderHttp {
    protected HttpRequestExecutor executor;
    /**
     * 远程调用方法 - 管理类名
     */
    protected static final String C_sAjaxAccess_ManagerName = "managerName";
    /**
     * 远程调用方法 - 方法名
     */
    protected static final String C_sAjaxAccess_MethodName = "managerMethod";
    /**
     * 远程调用方法参数类
     **/
    protected static final String C_sAjaxAccess_Arguments = "arguments";


    /**
     * The cast makes any non-null executor other than an HttpRequestExecutor fail here with a
     * ClassCastException.
     */
    public BaseAttProviderHttp(IDataRequestExecutor executor) {
        this.executor = (HttpRequestExecutor) executor;
    }
}
