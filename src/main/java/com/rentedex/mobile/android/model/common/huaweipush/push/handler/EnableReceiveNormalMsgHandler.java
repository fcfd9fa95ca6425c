/*
 * Marker subtype of ICallbackCode; implementers get a single int result.
 */
package com.rentedex.mobile.android.model.common.huaweipush.push.handler;

import com.rentedex.mobile.android.model.common.huaweipush.common.ICallbackCode;

public interface EnableReceiveNormalMsgHandler extends ICallbackCode {

}
