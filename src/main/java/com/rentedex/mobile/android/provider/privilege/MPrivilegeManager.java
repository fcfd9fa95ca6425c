package com.rentedex.mobile.android.provider.privilege;

import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeResource;
import com.rentedex.m1.base.error.M1Exception;

/**
 * MPrivilegeManager接口类
 */
public interface MPrivilegeManager {
	/**
	 * 获取人员在单位下的权限资源(菜单)
	 * @param memberID --人员ID
	 * @param accountID --单位ID
	 */
	public MList<MPrivilegeResource> getMemberResourcesById(Long memberID, Long accountID) throws M1Exception;
}
