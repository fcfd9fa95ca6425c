/*
 * Declares accessors for two business URLs, a file URL and the HTTP session handler.
 */
package com.rentedex.mobile.android.biz.utile;

import com.rentedex.m1.base.connection.IHttpSessionHandler;

public interface IDataRequstExecutorUtileInterface {
 public String getBizUrl();
 public String getFileUrl();
 public IHttpSessionHandler getHttpSessionHandler();
 public String getCMPBizUrl();
}
