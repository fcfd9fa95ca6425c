package com.rentedex.mobile.android.provider;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexOAProfile;
import com.rentedex.oainterface.mobile.common.entity.RentedexUpdateServerInfo;

/**
 * Neither method takes a session token, so both can be called without one.
 */
public interface ISAOAProfileManager {

	/**
	 * <p>描述: 获得OA公共信息,如单位名称、logo地址、版权声明等
	 * </p>
	 * 
	 * @return RentedexOAProfile
	 * @throws OAInterfaceException
	 */
	public RentedexOAProfile getOAProfile() throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：获取升级服务器信息
	 * </p>
	 * 
	 * @return RentedexUpdateServerInfo
	 * @throws OAInterfaceException
	 */
	public RentedexUpdateServerInfo getUpdateServerInfo() throws OAInterfaceException;
}
