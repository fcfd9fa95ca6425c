/*
 * Extends a push config item with an int module type, so one object carries both the item's
 * settings and the module they apply to.
 */
package com.rentedex.apps.m1.message.parameters;

import com.rentedex.apps.m1.message.vo.pushconfig.MPushConfigItem;

public class MHandlePushMessageConfigParameter extends MPushConfigItem{
    private int moduleType;
    /**
     * 模块类型
     * @return moduleType
     */
	public int getModuleType() {
		return moduleType;
	}
	/**
	 * 模块类型
	 * @param moduleType
	 */
	public void setModuleType(int moduleType) {
		this.moduleType = moduleType;
	}

}
