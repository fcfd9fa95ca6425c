/*
 * Handles MiPush callbacks. Pass-through message content is handed to
 * Notifier.disintegrateMessage, and a successful register result stores the registration id in a
 * static field of the application context. Notification arrival is ignored, while notification
 * clicks and command results go to the base receiver. Only onReceivePassThroughMessage and
 * onReceiveRegisterResult add behaviour of their own.
 */
package com.rentedex.mobile.android.model.common.baidupush;

import android.content.Context;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.common.androidpn.client.Notifier;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MyXiaoMiReceiver extends PushMessageReceiver {

	/**
	 * Registration id from the last successful register result seen by this receiver instance; it
	 * is also copied into the static application field.
	 */
	private String mRegId;
	/**
	 * 接收服务器发来的透传消息
	 */
	public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
		CMPLog.i("allPush", "小米onReceivePassThroughMessage miPushMessage.getContent()=" + miPushMessage.getContent());
		Notifier.disintegrateMessage(miPushMessage.getContent(), context);

	}

	/**
	 * 接收服务器发来的通知栏消息（消息到达客户端时触发，并且可以接收应用在前台时不弹出通知的消息）
	 */
	public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage){
	}

	/**
	 * 用户点击了通知栏消息
	 */
	public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
		super.onNotificationMessageClicked(context, miPushMessage);
	}

	/**
	 * 接收客户端程序向服务器发送命令后的响应消息
	 */
	public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage){
		super.onCommandResult(context, miPushCommandMessage);
	}

	/**
	 * 接收客户端程序向服务器注册后的响应消息
	 */
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage command){

		String command1 = command.getCommand();
        List<String> arguments = command.getCommandArguments();
        // First command argument, or null when the list is null or empty; on a successful register
        // it becomes the registration id.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        CMPLog.i("allPush", "message.getResultCode() =" + command.getResultCode());
        // Only the register command is handled; any other command, or a non-zero result code, ends
        // after the log line above.
        if ("register".equals(command1)) {
            // A result code of 0 is treated as success: for example, code 0 with arguments [id]
            // stores id, while code 1 changes nothing.
            if (command.getResultCode() == 0L) {
                mRegId = cmdArg1;
                CMPLog.i("allPush", "小米注册成功mRegId=" + mRegId);
				M1ApplicationContext application = (M1ApplicationContext) context.getApplicationContext();
				application.getCurrMember();
				// Static, so the id is shared app-wide; when the argument list was empty, null is
				// stored.
				M1ApplicationContext.xiaoMiToken = mRegId;
			}

        }
	}
}
