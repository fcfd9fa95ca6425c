package com.rentedex.mobile.android.provider.impl;

import android.content.Context;

import com.rentedex.mobile.android.provider.IPreferenceConfigurationManager;

/**
 * <p>Title: 配置</p>
 */
public class SAPreferenceConfigurationImpl implements IPreferenceConfigurationManager{
	private static IPreferenceConfigurationManager instance;
	public static int C_iDefaultValue_RowCountOfPage = 20;
	public static int C_iDefaultValue_CharCountOfPage = 3000;
	private Context ctx;     
	private SAPreferenceConfigurationImpl(Context ctx){
		this.ctx = ctx;
	}
	/**
	 * Only the first Context is kept; later calls return that same instance whatever ctx they
	 * pass.
	 */
	public static IPreferenceConfigurationManager getInstance(Context ctx){
		if(instance == null){
			instance = new SAPreferenceConfigurationImpl(ctx);
		}
		return instance;
	}

	/**
	 * 获得某一个模块类型或某个全局配置的每页记录个数
	 * @param moduleType 模块类型或某个全局配置类型，参考SeeyonOAInterfaceConstant
	 * @return 返回配置个数
	 */
	public int getRowCountOfPage(int moduleType){
		// module type 12000 uses a larger fixed page size
		if(moduleType == 12000) return 200;
		return C_iDefaultValue_RowCountOfPage;
	};	
    /**
     * 获得每页摘要的字数。
     * @return 每页摘要的字数
     */
	public int getCharCountOfPage(){
		return C_iDefaultValue_CharCountOfPage;
	};
	
	/**
	 * 设置模块类型或其他全局变量的记录数
	 * @param moduleType 模块类型或某个全局配置类型
	 * @param rowCount 记录个数
	 * @return true表示设置成功，false表示设置失败
	 */
	public boolean setRowCountOfPage(int moduleType, int rowCount){
		// This writes the shared static default. moduleType does not change which value is set,
		// and module type 12000 still gets 200.
		C_iDefaultValue_RowCountOfPage = rowCount;
		return true;
	};
	
	/**
	 * 设置每页摘要字数
	 * @param charCount 每页摘要字数
	 * @return true表示设置成功，false表示设置失败
	 */
	public boolean setCharCountOfPage(int charCount){
		C_iDefaultValue_CharCountOfPage = charCount;
		return true;
	};

	@Override
	public int getServerType() {
		
		return 1;
	}
	@Override
	public int setServerType(int serverType) {
		return 0;
	}   
}
