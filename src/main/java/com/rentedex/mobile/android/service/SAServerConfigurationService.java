/*
 * Gives callers one access point to the stored server configuration: reading it, saving or
 * updating the server URL, and clearing it. Each method forwards directly to the manager that the
 * factory built from the first context passed in.
 */
package com.rentedex.mobile.android.service;

import android.content.Context;

import com.rentedex.mobile.android.connection.entity.RentedexServerConfiguration;
import com.rentedex.mobile.android.provider.IServerConfigurationManager;
import com.rentedex.mobile.android.provider.SAProviderFactory;

/**
 * 服务器配置数据管理
 *
 */
public class SAServerConfigurationService {
	
	private static SAServerConfigurationService instance = null;
	
	private IServerConfigurationManager configManager = null;
	
	private SAServerConfigurationService(Context ctx){
		configManager = SAProviderFactory.getServerConfigurationManager( ctx );
	}
	
	public static SAServerConfigurationService getInstance( Context ctx ){
		// Created lazily on the first call; later calls ignore their context because the manager
		// is built only once, in the constructor.
		if( instance == null ){
			instance = new SAServerConfigurationService(ctx);
		}
		return instance;
	}
	
	public RentedexServerConfiguration getServerInfo(){
		return configManager.getServerInfo();
	}
	
	public boolean saveOrUpdateServerURL( RentedexServerConfiguration configuration ){
		return configManager.saveOrUpdateServerURL( configuration);
	}
	
	/**
	 * 清除系统配置信息
	 */
	public boolean cleanConfiguration(){
		return configManager.cleanConfiguration();
	}
}
