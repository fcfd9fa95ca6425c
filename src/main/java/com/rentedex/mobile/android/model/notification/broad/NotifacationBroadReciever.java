/*
 * Receives notification broadcasts and passes their extras to a single callback. The callback is
 * set in the constructor. onReceive reads the content, the message type and a "tag" extra, and
 * hands all three to the callback. The receiver does not check the intent action, so whichever
 * filter it is registered with decides what arrives.
 */
package com.rentedex.mobile.android.model.notification.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 通知广播接收器
 */
public class NotifacationBroadReciever extends BroadcastReceiver {

    public static final String C_sNotifacationBroad_Intent = "com.rentedex.mobile.notifacation";
    public static String C_sNotifacationBroad_Content = "content"; // 内容

    /**
     * Extra key for the message type. Its value is expected to be one of the three type constants
     * below.
     */
    public static final String C_iNotifacationBroad_Type = "notifacation_type"; // 消息类型
    public static final int C_iNotifacationBroad_Type_Common = 0x01; // 普通消息
    public static final int C_iNotifacationBroad_Type_App = 0x02; // 应用程序消息
    public static final int C_iNotifacationBroad_Type_UC = 0x03; // 聊天消息


    /**
     * 回调
     */
    public interface NotifacationBroadLisener {

        public void recievedBroad(String content, int notifacationType, String tag);

    };

    /**
     * Must be non-null, because onReceive calls it without checking.
     */
    private NotifacationBroadLisener notifacationLisener;

    public NotifacationBroadReciever(NotifacationBroadLisener notifacationLisener) {
        this.notifacationLisener = notifacationLisener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String content = intent.getStringExtra(C_sNotifacationBroad_Content);
        // A missing type extra falls back to the common type, 0x01.
        int type = intent.getIntExtra(C_iNotifacationBroad_Type, C_iNotifacationBroad_Type_Common);
        // The tag is read under the literal key "tag" and is null when absent.
        String tag = intent.getStringExtra("tag");

        notifacationLisener.recievedBroad(content, type, tag);

    }

}
