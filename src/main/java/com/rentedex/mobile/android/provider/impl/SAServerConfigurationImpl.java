/*
 * Keeps the server configuration in a process-wide static cache that is backed by the settings
 * database. getInstance creates one instance lazily. getServerInfo fills the cache from the
 * database the first time it is used. saveOrUpdateServerURL writes the new configuration and puts
 * it in the cache. cleanConfiguration only clears the cache, so the next read goes back to the
 * database.
 */
package com.rentedex.mobile.android.provider.impl;

import android.content.Context;

import com.rentedex.mobile.android.connection.entity.RentedexServerConfiguration;
import com.rentedex.mobile.android.provider.IServerConfigurationManager;
import com.rentedex.mobile.android.setting.data.SettingDbAdapter;

public class SAServerConfigurationImpl implements IServerConfigurationManager {

	private Context ctx;

	private static IServerConfigurationManager instance;
	/**
	 * 服务器信息
	 */
	private static RentedexServerConfiguration configuration = null;

	private SAServerConfigurationImpl(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * The Context from the first call is kept, and later calls get the same instance while their
	 * argument is ignored.
	 */
	public static IServerConfigurationManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new SAServerConfigurationImpl(ctx);
		}
		return instance;
	}

	@Override
	public RentedexServerConfiguration getServerInfo() {
		if (configuration == null) {
			SettingDbAdapter db = new SettingDbAdapter(ctx);
			String[] ids = new String[] { "2" };
			configuration = db.selectItemByState(ids);
		}
		return configuration;
	}

	@Override
	public boolean saveOrUpdateServerURL(RentedexServerConfiguration configuration) {
		SettingDbAdapter db = new SettingDbAdapter(ctx);
		// The database write comes before the cache is updated, so a later reload after
		// cleanConfiguration finds the same value.
		db.insert(configuration);
		SAServerConfigurationImpl.configuration = configuration;
		return true;
	}

	@Override
	public boolean cleanConfiguration() {
		configuration = null;
		return true;
	}

}
