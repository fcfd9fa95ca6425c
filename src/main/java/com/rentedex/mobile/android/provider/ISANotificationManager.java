package com.rentedex.mobile.android.provider;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.notification.entity.RentedexNotification;

import java.util.List;

/**
 * <p>
 * <b>描述: 关于提醒的接口
 * </b>
 * </p>
 * 
 */
public interface ISANotificationManager {

	/**
	 * <p>
	 * 描述： 获得所有提醒
	 * </p>
	 * 
	 * @param token
	 * @return List<RentedexNotification>
	 * @throws OAInterfaceException
	 */
	public List<RentedexNotification> getAllNotifications(String token) throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：发送在线信息接口
	 * </p>
	 * 
	 * @param token
	 * @param reciverId
	 * @param content
	 * @return boolean
	 * @throws OAInterfaceException
	 */
	public boolean sendOnlineMessageToPerson(String token, long reciverId,
			String content) throws OAInterfaceException;

	/**
	 * <p>描述:获取在线人员数量
	 * </p>
	 * 
	 * @param token
	 * @return int
	 * @throws OAInterfaceException
	 */
	public int getOnlineTotal(String token) throws OAInterfaceException;

}
