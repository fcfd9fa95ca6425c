package com.rentedex.m1.base.connection;

import com.rentedex.m1.base.error.M1Exception;

import org.apache.http.HttpResponse;

/**
 * http返回数据的处理接口
 */
public interface IHttpResponseHandler<Result> {
	/**
	 * 处理返回的http的数据
	 * 
	 * @param response
	 *            http返回的结果
	 * @return 处理结果
	 * @throws M1Exception
	 */
	Result handle(HttpResponse response) throws M1Exception;
}
