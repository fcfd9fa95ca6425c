package com.rentedex.mobile.android.provider.bind;

import com.rentedex.apps.m1.bind.vo.MBindApplyResult;
import com.rentedex.m1.base.error.M1Exception;

/**
 * MBindApplyManager接口类: 移动设备绑定申请, 登录前调用
 */
public interface MBindApplyManager {
	/**
	 * 申请绑定设备
	 * @param userName --登录名
	 * @param deviceName --设备名称
	 * @param deviceCode --设备标识(IMEI)
	 * @param clientType --客户端类型
	 */
	public MBindApplyResult bindApplyByUser(String userName, String deviceName, String deviceCode, String clientType) throws M1Exception;

	/**
	 * 申请绑定设备(5.1及以上服务器, 带语言)
	 * @param local --语言, 如 CN_zh
	 */
	public MBindApplyResult bindApplyByUserNew(String userName, String deviceName, String deviceCode, String clientType, String local) throws M1Exception;
}
