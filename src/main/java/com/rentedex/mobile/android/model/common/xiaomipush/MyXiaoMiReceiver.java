/*
 * Handles Xiaomi push SDK callbacks. A successful register command stores the returned
 * registration ID in M1ApplicationContext.xiaoMiToken, and pass-through message content goes to
 * Notifier.disintegrateMessage. Arrived notifications are ignored, and clicks and other command
 * results fall back to the SDK's default handling.
 */
package com.rentedex.mobile.android.model.common.xiaomipush;

import android.content.Context;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.common.androidpn.client.Notifier;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MyXiaoMiReceiver extends PushMessageReceiver {
    private String mRegId;

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The registration ID is the first command argument, or null when there are no arguments.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        CMPLog.i("allPush", "message.getResultCode() =" + message.getResultCode() + "");
        if ("register".equals(command)) {
            // A result code of 0 means success; on failure mRegId and the shared token keep their
            // previous values.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                CMPLog.i("allPush","小米注册成功mRegId="+ mRegId);
                M1ApplicationContext.xiaoMiToken = mRegId;
            }
        }
     }


    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        CMPLog.i("allPush","小米onReceivePassThroughMessage miPushMessage.getContent()="+miPushMessage.getContent());
        // Passes the raw content string along with the receiving context.
        Notifier.disintegrateMessage(
                miPushMessage.getContent(),context);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        super.onNotificationMessageClicked(context, miPushMessage);
    }
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onCommandResult(context, miPushCommandMessage);
    }

}
