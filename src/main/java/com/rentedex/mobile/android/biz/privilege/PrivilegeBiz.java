/*
 * Fetches the privilege resources for a member and picks the source by network state. Offline, it
 * returns the list held by the application's "rbac" service. Online, it builds a privilege manager
 * over an HTTP request executor and queries it by member and account ID.
 */
package com.rentedex.mobile.android.biz.privilege;

import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeResource;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.net.NetworkUtiles;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.service.RBACControlService;
import com.rentedex.mobile.android.provider.privilege.MPrivilegeManager;
import com.rentedex.mobile.android.provider.privilege.impl.MPrivilegeManagerImpl;

public class PrivilegeBiz {

	public MList<MPrivilegeResource> getMemberResourcesById(Long memberID,Long AccountID,BaseActivity activity)throws M1Exception{
		boolean hasNetWork = NetworkUtiles.checkNetActive(activity);
		// 无网络时使用本地缓存的权限资源
		if(!hasNetWork){

			// Offline, memberID and AccountID play no part, and the result is whatever the
			// registered service holds. The cast throws ClassCastException if the service
			// registered under "rbac" is of another type.
			RBACControlService controlService = (RBACControlService) M1ApplicationContext.getInstance().getM1Service(
					"rbac");
			return controlService.getPrivilegeResourceMList();

		} else {
			M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
            MPrivilegeManager Provider = new MPrivilegeManagerImpl(
    				CreateRequestExecutorFactory.createHttpRequestExecutor(app));
            return Provider.getMemberResourcesById(memberID,AccountID);
	}

	}

}
