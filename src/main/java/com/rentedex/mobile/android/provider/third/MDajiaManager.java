/*
 * Declares the one server call that lists mobile website items, wrapped in an MList.
 */
package com.rentedex.mobile.android.provider.third;

import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.third.vo.MMobileWebsiteItem;
import com.rentedex.m1.base.error.M1Exception;

/**
 * 大家门户（移动网站列表）
 */
public interface MDajiaManager {

	MList<MMobileWebsiteItem> getListMobileWebsite() throws M1Exception;
}
