/*
 * Gives every dialog built on this class the shared dialog_style theme resource.
 */
package com.rentedex.mobile.android.model.common.dialog;

import android.app.Dialog;
import android.content.Context;

import com.rentedex.mobile.android.R;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context, R.style.dialog_style);
    }

}
