package com.rentedex.mobile.android.provider;

import com.rentedex.m1.base.handler.BaseAttProviderHttp;
import com.rentedex.m1.base.handler.IDataRequestExecutor;

/**
 * M1 服务端接口（M*Manager）HTTP 实现的基类：
 * 每个请求以 managerName、managerMethod、arguments 三个表单字段通过 executor 发送
 */
public abstract class BaseProviderHttpImpl extends BaseAttProviderHttp {

	public BaseProviderHttpImpl(IDataRequestExecutor executor) {
		super(executor);
	}
}
