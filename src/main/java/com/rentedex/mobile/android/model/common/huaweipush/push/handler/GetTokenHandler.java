/*
 * Adds nothing to ICallbackCode; implementers handle one int result code.
 */
package com.rentedex.mobile.android.model.common.huaweipush.push.handler;

import com.rentedex.mobile.android.model.common.huaweipush.common.ICallbackCode;

public interface GetTokenHandler extends ICallbackCode{
}
