/*
 * Base of the module push config classes here, holding only an int module type that reads 0 until
 * set.
 */
package com.rentedex.apps.m1.message.vo.pushconfig;

import com.rentedex.apps.m1.common.vo.MBaseVO;

public class MPushConfigBase extends MBaseVO{
	/**
	 * 模块类型
	 */
	private int moduleType;

	public int getModuleType() {
		return moduleType;
	}

	public void setModuleType(int moduleType) {
		this.moduleType = moduleType;
	}
	
	
	
}
