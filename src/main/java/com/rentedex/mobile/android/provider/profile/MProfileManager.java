package com.rentedex.mobile.android.provider.profile;

import com.rentedex.apps.m1.profile.vo.MProfile;
import com.rentedex.m1.base.error.M1Exception;

/**
 * MProfileManager接口类
 */
public interface MProfileManager {
	/**
	 * 获取用户基本信息profile
	 * @return
	 * @throws M1Exception
	 */
	public MProfile getProfile() throws M1Exception;
	
}
