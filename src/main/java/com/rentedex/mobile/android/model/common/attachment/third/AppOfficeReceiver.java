/*
 * Turns broadcasts from an external office app into close callbacks on the listener set with
 * setOnErrorListener; with no listener every broadcast is only logged. A "back" or "close" action
 * reports code 1, and a "save" action reports code 2.
 */
package com.rentedex.mobile.android.model.common.attachment.third;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentedex.cmp.utils.log.CMPLog;

public class AppOfficeReceiver extends BroadcastReceiver {
	
    public static final int C_iAppOfficeReceiver_close = 1;

    public static final int C_iAppOfficeReceiver_save = 2;

    private IAppOfficeUtil.Errors errorListener;
    
    private boolean falg;
    
    @Override
    public void onReceive(Context context, Intent intent) {
        CMPLog.i("找不到金格控件" + intent.getAction());

        if (errorListener != null && intent.getAction().equals("com.almetix.iappoffice.save")) {
            // Save broadcasts alternate: the first one after setOnErrorListener reports, the next
            // only resets the flag, so every other save reaches the listener.
            if (!falg){
                errorListener.onClose(C_iAppOfficeReceiver_save);
                falg = true;
            }else {
                falg = false;
            }
        } else if (errorListener != null && intent.getAction().equals("com.almetix.iappoffice.back")) {
            errorListener.onClose(C_iAppOfficeReceiver_close);
        } else if (errorListener != null && intent.getAction().equals("com.almetix.iappoffice.close")) {
            errorListener.onClose(C_iAppOfficeReceiver_close);
        }
    }

    public void setOnErrorListener(IAppOfficeUtil.Errors errorListener) {
        falg = false;
        this.errorListener = errorListener;
    }
    
	
}
