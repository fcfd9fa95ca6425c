package com.rentedex.mobile.android.provider.cmp;

import com.rentedex.apps.m1.cmp.ai.vo.MCmpAppInfoListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.m1.base.error.M1Exception;

import java.util.Map;

/**
 * 第三方（CMP）应用信息
 */
public interface MCmpAppInfoManager {

	/**
	 * 取应用列表，参数：Number、size、clientType、opearationVersion
	 */
	MPageData<MCmpAppInfoListItem> getAppInfoList(Map<String, Object> params) throws M1Exception;
}
