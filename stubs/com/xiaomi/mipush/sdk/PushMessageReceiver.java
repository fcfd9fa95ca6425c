/*
 * Stand-in for the Xiaomi MiPush client SDK (com.xiaomi.mipush.sdk), which no public registry
 * serves. The receiver unpacks the service's broadcasts (the actions the app's manifest declares
 * for its receiver) and calls the callbacks the app overrides: a command result (EXTRA_COMMAND,
 * a MiPushCommandMessage) goes to onCommandResult, and a register result also to
 * onReceiveRegisterResult; a message (EXTRA_MESSAGE, a MiPushMessage) goes to
 * onReceivePassThroughMessage (ACTION_RECEIVE_MESSAGE) or onNotificationMessageArrived
 * (ACTION_MESSAGE_ARRIVED).
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	/** 透传消息或命令结果 */
	public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
	/** 通知栏消息到达 */
	public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
	public static final String EXTRA_COMMAND = "command";
	public static final String EXTRA_MESSAGE = "message";

	@Override
	public void onReceive(Context context, Intent intent) {
		MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_COMMAND);
		if (command != null) {
			onCommandResult(context, command);
			if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) {
				onReceiveRegisterResult(context, command);
			}
		}
		MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
		if (message != null && ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
			onReceivePassThroughMessage(context, message);
		} else if (message != null && ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
			onNotificationMessageArrived(context, message);
		}
	}

	/** 透传消息 */
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
	}

	/** 通知栏消息到达 */
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
	}

	/** 通知栏消息被点击 */
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
	}

	/** 命令执行结果 */
	public void onCommandResult(Context context, MiPushCommandMessage message) {
	}

	/** 注册结果 */
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
	}
}
