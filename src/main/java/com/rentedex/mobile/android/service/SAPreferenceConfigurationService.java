/*
 * Gives one shared access point to stored display and server settings, forwarding every getter and
 * setter to an IPreferenceConfigurationManager. The manager is created once, from the Context
 * passed to the first getInstance call.
 */
package com.rentedex.mobile.android.service;

import android.content.Context;

import com.rentedex.mobile.android.provider.IPreferenceConfigurationManager;
import com.rentedex.mobile.android.provider.SAProviderFactory;

/**
 * Description:SharedPreaference 配置文件 DATA实现
 * 
 */
public class SAPreferenceConfigurationService {

	private static SAPreferenceConfigurationService instance;
	private IPreferenceConfigurationManager preferenceManager;
	
	/**
	 * Private so the manager is built only through getInstance.
	 */
	private SAPreferenceConfigurationService(Context ctx){
		this.preferenceManager = SAProviderFactory.getPreferenceConfigurationManager(ctx);
	}
	/**
	 * Lazily creates the instance; ctx is used only on the first call and ignored afterwards, and
	 * there is no synchronization around the null check.
	 */
	public static  SAPreferenceConfigurationService getInstance(Context ctx){
		if (null == instance) {
			instance = new SAPreferenceConfigurationService(ctx);
		}
		return instance;
	}
	/**
	 * 得到单页显示数据个数
	 * 
	 * @param moduleType
	 *            模块类型
	 * @return 显示个数
	 */
	public int getRowCountOfPage(int moduleType) {
		return preferenceManager.getRowCountOfPage(moduleType);
	}
	
	/**
	 * 保存单页显示数据个数
	 * 
	 * @param moduleType
	 *            模块类型
	 * @param rowCount
	 *            显示个数
	 */
	public boolean setRowCountOfPage(int moduleType, int rowCount){
		return preferenceManager.setRowCountOfPage(moduleType, rowCount);
	}
	
	/**
	 * 获取显示的字符数
	 */
	public int getCharCountOfPage() {
		return preferenceManager.getCharCountOfPage();
	}

	/**
	 * 保存显示的字符数
	 * 
	 * @param charCount
	 */
	public boolean setCharCountOfPage(int charCount){
		return preferenceManager.setCharCountOfPage(charCount);
	}
	
	public int getServerType() {
		return preferenceManager.getServerType();
	}
	
	/**
	 * Returns an int from the manager, unlike the other setters, which return a boolean.
	 */
	public int setServerType(int serverType){
		return preferenceManager.setServerType(serverType);
	}
}
