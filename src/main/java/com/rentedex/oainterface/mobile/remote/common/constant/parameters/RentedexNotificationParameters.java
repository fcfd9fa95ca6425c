/*
 * String constants for a notification manager: its interface name, three method names, then a
 * group of parameter keys.
 */
package com.rentedex.oainterface.mobile.remote.common.constant.parameters;

public interface RentedexNotificationParameters
{
	public final String	C_sNotificationManagerName_Notification				= "com.rentedex.oainterface.mobile.notification.service.IRentedexNotificationManager";
	public final String	C_sNotificationMethodName_SendOnlineMessageToPerson	= "sendOnlineMessageToPerson";
	public final String	C_sNotificationMethodName_GetAllNotifications		= "getAllNotifications";
	public final String	C_sNotificationMethodName_GetOnlineTotal			= "getOnlineTotal";

	/**
	 * NotificationType and NotificationTypes differ only by a trailing s, in both the constant
	 * name and the value, so the singular and plural keys are easy to swap by mistake.
	 */
	public final String	C_sNotificationParameterName_Message				= "message";
	public final String	C_sNotificationParameterName_NotificationID			= "notificationID";
	public final String	C_sNotificationParameterName_NotificationType		= "notificationType";
	public final String	C_sNotificationParameterName_NotificationTypes		= "notificationTypes";
	public final String	C_sNotificationParameterName_ReceiverID				= "receiverID";

}
