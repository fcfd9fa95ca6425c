package com.rentedex.mobile.android.model.common.selector.offline.utile;

import com.rentedex.apps.m1.login.vo.MLoginResult;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.common.selector.offline.service.OffContactService;

public class OffContactUtile {
	
	/**是否使用离线联系人 */
	public static boolean getIsUseOff(long accountId) {
		boolean isUseOff = false;
		if (M1ApplicationContext.getInstance().isOffline) {
			// Offline contacts are used only while the app is offline, the login result does
			// not set isOffLine to "false" and the account's offline data has finished updating;
			// otherwise this returns false.
			isUseOff = isUseOffForService() && OffContactService.updateFinishMap.containsKey("" + accountId);
		} else {
			isUseOff = M1ApplicationContext.getInstance().isOffline;
		}
		return isUseOff;
	}

	/**
	 * 根据登录结果的扩展属性 isOffLine 判断是否使用离线联系人，
	 * 未配置或不为 false 时使用离线联系人
	 */
	public static boolean isUseOffForService() {
		boolean isUseOff = true;
		MLoginResult login = M1ApplicationContext.getInstance().getLoginResult();
		if (login != null && login.getExtAttrs().containsKey("isOffLine")) {
			String isOffLine = login.getExtAttrs().get("isOffLine").toString();
			if ("false".equals(isOffLine)) {
				isUseOff = false;
			}
		}
		return isUseOff;
	}

}
