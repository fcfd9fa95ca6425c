/*
 * Handles menu requests from the page using dotype. "1008" returns whether the menu dot should
 * show and the stored notification count. Every other value opens the action bar's menu when the
 * activity is an ActionBarBaseActivity.
 */
package com.rentedex.mobile.android.model.cmp.component.local.menu;

import android.app.Activity;
import android.content.Intent;

import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.cmp.common.IRequestCallBackInterface;
import com.rentedex.mobile.android.model.cmp.component.local.ILocalComponent;
import com.rentedex.mobile.android.model.notification.utils.NotifDatabaseHelper;

public class MenuOpenComponent extends ILocalComponent {

    public MenuOpenComponent(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(String dotype, String parm, IRequestCallBackInterface callback) {
        // The check is reversed: it is true when dotype is a suffix of "100", such as "100", "00"
        // or "0". Since the final else does the same thing, only "1008" behaves differently.
        if ("100".endsWith(dotype)) {
            if (activity instanceof ActionBarBaseActivity) {
                ((ActionBarBaseActivity) activity).getM1Bar().showManu(1);
            }
        } else if ("1008".equals(dotype)) {
            NotifDatabaseHelper databaseHelper = new NotifDatabaseHelper(activity);
            // Query arguments are the current member's org id as a string and the base URL, in
            // that order.
            String[] s = new String[] { M1ApplicationContext.getInstance().getCurrMember().getOrgID() + "",
                    M1ApplicationContext.getInstance().getBaseUrl() };
            int columnNum = databaseHelper.getNotificationCount(s);
            boolean isShowMenuDot ;
            // The dot is shown whenever ActionBarBaseActivity.redMap holds any entry, whatever the
            // count.
            if (ActionBarBaseActivity.redMap.size() > 0) {
                isShowMenuDot = true;
            } else {
                isShowMenuDot = false;
            }
            // The keys are written without quotes, for example {isShowMenuDot:true,newMessage:3}.
            callback.callback("{isShowMenuDot:" + isShowMenuDot + ",newMessage:"+columnNum+"}");
        } else {
            if (activity instanceof ActionBarBaseActivity) {
                ((ActionBarBaseActivity) activity).getM1Bar().showManu(1);
            }
        }

    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent intent) {

    }
}
