/*
 * Calls the server's short-message operations through an injected request executor: listing
 * notifications, reading an online total and sending an online message to one receiver. Each
 * method builds a request parameter with a static helper, hands it to the executor with an
 * anonymous handler, and the handler converts the reply's PropertyList into the return value. The
 * executor, set in the constructor, is the only state.
 */
package com.rentedex.mobile.android.provider.impl;

import com.rentedex.mobile.android.base.connection.AbsBizHttpResponseHandler;
import com.rentedex.mobile.android.base.connection.IDataRequestExecutor;
import com.rentedex.mobile.android.provider.ISANotificationManager;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;
import com.rentedex.oainterface.mobile.notification.entity.RentedexNotification;
import com.rentedex.oainterface.mobile.remote.client.utils.parameter.RentedexNotificationMethodParameterUtils;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

import java.util.List;

/**
 * 短消息管理Manager
 * 
 */
public class SANotificationManagerHttpImpl implements ISANotificationManager {
	
	/**
	 * 数据请求执行器
	 */
	private IDataRequestExecutor dataRequestExecutor;

	public SANotificationManagerHttpImpl(IDataRequestExecutor dataRequestExecutor){
		this.dataRequestExecutor = dataRequestExecutor;
	}
	
	@Override
	public List<RentedexNotification> getAllNotifications(String token) 
			throws OAInterfaceException {
		// 请求参数构造
		RentedexRequestParameter rd = RentedexNotificationMethodParameterUtils.createGetAllNotificationsParameter(token);
		// 执行请求
		List<RentedexNotification> result = dataRequestExecutor.executeRequest(rd, 
			new AbsBizHttpResponseHandler<List<RentedexNotification>>() {
				// 结果转换
				@Override
				public List<RentedexNotification> getResult(PropertyList p) throws OAInterfaceException {
					// Each entry under the reply's "list" key becomes a RentedexNotification.
					return PropertyListUtils.loadListFromPropertyList("list", RentedexNotification.class, p);
				}
		});
		//返回
		return result;
	}

	@Override
	public int getOnlineTotal(String token) throws OAInterfaceException {
		// 请求参数构造
		RentedexRequestParameter rd = RentedexNotificationMethodParameterUtils.createGetOnlineTotalParameter(token);
		// 执行请求
		int result = dataRequestExecutor.executeRequest(rd, 
				new AbsBizHttpResponseHandler<Integer>() {
				// 结果转换
				@Override
				public Integer getResult(PropertyList p) throws OAInterfaceException {
					// The total comes from the "Result" key; because the outer variable is an int,
					// a null Integer returned by the executor would throw NullPointerException on
					// unboxing.
					int online = p.getInt("Result");
					return online;
				}
		});
		//返回
		return result;
	}

	@Override
	public boolean sendOnlineMessageToPerson(String token, long receiverID,
			String message) throws OAInterfaceException {
		// 请求参数构造
		RentedexRequestParameter rd = RentedexNotificationMethodParameterUtils.createSendOnlineMessageToPersonParameter(token, receiverID, message);
		// 执行请求
		boolean result = dataRequestExecutor.executeRequest(rd, 
				new AbsBizHttpResponseHandler<Boolean>() {
					@Override
					// 结果转换
					public Boolean getResult(PropertyList p) throws OAInterfaceException {
						String strSend = p.getString("Result");
						// Boolean.valueOf(String) gives true only for "true" in any letter case;
						// null, "1" or "yes" all give false, so any other reply text reads as not
						// sent.
						boolean send = Boolean.valueOf(strSend);
						return send;
					}
		});
		//返回
		return result;
	}	
}
