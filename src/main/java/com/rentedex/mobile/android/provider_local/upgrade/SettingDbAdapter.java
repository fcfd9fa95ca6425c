/*
 * Reads the server settings of the old servicsetting.db through the inherited adapter. It converts
 * the found record into this package's RentedexServerConfiguration by copying six fields.
 * UserDatabaseHelpere calls tabIsExist before querying.
 */
package com.rentedex.mobile.android.provider_local.upgrade;

import android.content.Context;

import com.rentedex.mobile.android.provider_local.upgrade.entity.RentedexServerConfiguration;

/**
 * 读取老版本服务器设置库(servicsetting.db), 用于升级时迁移连接信息.
 */
public class SettingDbAdapter extends com.rentedex.mobile.android.setting.data.SettingDbAdapter {

	private static final String C_sOldDataBaseName = "servicsetting.db";
	private Context context;

	public SettingDbAdapter(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 老表是否存在. 库文件不存在时不打开它, 以免新建一个空的老库.
	 */
	public boolean tabIsExist() {
		return UserDatabaseHelpere.tableExists(context, C_sOldDataBaseName, C_sDataBaseTable_Name);
	}

	/**
	 * 按状态查找老版本的服务器配置(最后一条匹配的记录), 没有时返回 null.
	 */
	@Override
	public RentedexServerConfiguration selectItemByState(String[] ids) {
		com.rentedex.mobile.android.connection.entity.RentedexServerConfiguration old = super.selectItemByState(ids);
		if (old == null) {
			return null;
		}
		// A new object of the package's subclass is built because the inherited method returns the
		// parent type; every field that should survive must be copied here.
		RentedexServerConfiguration sc = new RentedexServerConfiguration();
		sc.setUrl(old.getUrl());
		sc.setPort(old.getPort());
		sc.setConnectType(old.getConnectType());
		sc.setServerType(old.getServerType());
		sc.setServiceMark(old.getServiceMark());
		sc.setProFileType(old.getProFileType());
		return sc;
	}
}
