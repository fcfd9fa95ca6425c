package com.rentedex.mobile.android.provider;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;

import java.util.List;

/**
 * <p>
 * <b>描述:公共方法型接口
 * </b>
 * </p>
 * 
 */
public interface ISARentedexUtilManager {

	/**
	 * <p>描述:为单位Id为deptId的单位型号为type的图片获取修改时间
	 * </p>
	 * 
	 * @param token
	 * @param deptId
	 * @param type
	 *            枚举型 16代表login-bg 20代表login-logo
	 * @return List<RentedexNameValuePair>
	 * @throws OAInterfaceException
	 */
	public List<RentedexNameValuePair> getLogoPictureModifyTime(String token,
			long deptId, int type) throws OAInterfaceException;
}
