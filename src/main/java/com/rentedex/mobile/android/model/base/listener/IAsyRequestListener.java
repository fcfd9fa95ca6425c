/*
 * Declares one generic method that accepts an MAsyncTask with any result type T.
 */
package com.rentedex.mobile.android.model.base.listener;

import com.rentedex.m1.base.handler.MAsyncTask;

/**
 * 异步请求监听器：收集界面发起的异步请求，界面销毁时统一取消
 */
public interface IAsyRequestListener {

	public <T> void exquestAsyRequest(MAsyncTask<Void, Integer, T> task);
}
