package com.rentedex.mobile.android.provider.product;

import com.rentedex.apps.m1.product.vo.MMOneProfile;
import com.rentedex.apps.m1.product.vo.MUpdateServerInfo;
import com.rentedex.m1.base.error.M1Exception;

/**
 * MMOneProfileManager接口类, 登录前即可调用
 */
public interface MMOneProfileManager {
	/**
	 * 获取产品信息(服务器标识、版本、连接模式), 用于检查服务器连接
	 */
	public MMOneProfile getOAProfile() throws M1Exception;

	/**
	 * 获取更新服务器信息
	 */
	public MUpdateServerInfo getUpdateServerInfo() throws M1Exception;
}
