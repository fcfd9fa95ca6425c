package com.rentedex.mobile.android.provider;

import com.rentedex.mobile.android.connection.entity.RentedexServerConfiguration;

/**
 * <p>Title: IServerConfigurationManager  </p>
 * <p>Description: 服务配置模块</p>
 */
public interface IServerConfigurationManager {
	/**
	 * 获取服务器地址详细信息
	 * @return
	 */
	RentedexServerConfiguration getServerInfo();
	/**
	 * 保存或更新服务器地址
	 * @param config
	 * @return
	 */
	boolean saveOrUpdateServerURL(RentedexServerConfiguration config);
	
	/**
	 * 清除服务器连接数据
	 * @return
	 */
	boolean cleanConfiguration();
}
