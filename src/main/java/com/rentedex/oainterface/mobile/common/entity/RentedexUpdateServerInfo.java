/*
 * Holds three strings describing the update server: an encryption key, the update address and the
 * server's client program version. Each is stored under a key equal to its field name.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 
 * 更新服务器信息
 * 
 */
public class RentedexUpdateServerInfo extends DataPojo_Base {
	/**
	 * The empty-string defaults stop the getters from returning null before any setter or load
	 * runs. Loading overwrites all three with whatever the property list returns.
	 */
	private String encryptKey = "";
	private String updateUrl = "";
	private String serverVersion = "";

	public RentedexUpdateServerInfo(){
		fTypeName = getClass().getName();
		fVersion = 1;
	}
	
	/**
	 * 加密密钥
	 * 
	 * @return 加密密钥
	 */
	public String getEncryptKey() {
		return encryptKey;
	}

	public void setEncryptKey(String encryptKey) {
		this.encryptKey = encryptKey;
	}

	/**
	 * 更新服务器地址
	 * 
	 * @return 更新服务器地址
	 */
	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	/**
	 * 服务器客户端程序版本
	 * 
	 * @return 服务器版本号
	 */
	public String getServerVersion() {
		return serverVersion;
	}

	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList pl)
			throws OAInterfaceException {
		this.encryptKey = pl.getString("encryptKey");
		this.serverVersion = pl.getString("serverVersion");
		this.updateUrl = pl.getString("updateUrl");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList pl)
			throws OAInterfaceException {
		// Whatever the setters stored, null included, is written as is. Nothing here checks the
		// format of the key or the version.
		pl.setString("encryptKey", encryptKey);
		pl.setString("serverVersion", serverVersion);
		pl.setString("updateUrl", updateUrl);
	}
}
