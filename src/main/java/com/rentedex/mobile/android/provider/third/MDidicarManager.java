package com.rentedex.mobile.android.provider.third;

import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.m1.base.error.M1Exception;

/**
 * 滴滴出行
 */
public interface MDidicarManager {

	/**
	 * 取滴滴的配置
	 */
	MString getdidiCarConfig(Long memberId) throws M1Exception;
}
