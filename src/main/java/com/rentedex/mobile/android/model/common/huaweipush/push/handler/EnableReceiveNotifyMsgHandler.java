package com.rentedex.mobile.android.model.common.huaweipush.push.handler;

import com.rentedex.mobile.android.model.common.huaweipush.common.ICallbackCode;

/**
 * 收取通知消息回调
 *
 */
public interface EnableReceiveNotifyMsgHandler extends ICallbackCode {

}
