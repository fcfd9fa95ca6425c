/*
 * ICallbackCode subtype with no members of its own; one result code.
 */
package com.rentedex.mobile.android.model.common.huaweipush.push.handler;

import com.rentedex.mobile.android.model.common.huaweipush.common.ICallbackCode;

public interface GetPushStateHandler extends ICallbackCode {
}
