package com.rentedex.mobile.android.provider;

/**
 * Implementations keep these preferences between calls. Each setter has its own return type:
 * server type returns an int, the page counts return a boolean.
 */
public interface IPreferenceConfigurationManager {
	/**
	 * 通用配置项：服务器环境配置
	 *@description : 获取服务器环境类型
	 * @return 环境标识
	 */
	public abstract int getServerType();
	/**
	 * 通用配置项：服务器环境配置
	 *@description : 设置服务器环境类型
	 * @param iType
	 * @return
	 */
	public abstract int setServerType(int iType);
	/**
	 * Row counts are stored per index, so each index keeps its own value. The char count below has
	 * no index and is one shared value.
	 */
	public abstract boolean setRowCountOfPage(int iRowCountIndex, int iRowCount);
	public abstract int getRowCountOfPage(int iRowCountIndex);
	public abstract boolean setCharCountOfPage(int iCount);
	public abstract int getCharCountOfPage();
}
