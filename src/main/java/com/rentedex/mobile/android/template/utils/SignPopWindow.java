/*
 * Shows a signature-drawing view in a popup that covers the screen below the status bar. The
 * constructor builds a DrawSignActivity around the given activity, places its view in a focusable
 * PopupWindow, and registers a callback. That callback records the chosen signature path and name,
 * or a cancel, forwards it to the caller's IReturnDate, and then dismisses the popup.
 * showSignPopWindow must be called afterwards to display it.
 */
package com.rentedex.mobile.android.template.utils;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.signa.DrawSignActivity;

public class SignPopWindow {
    PopupWindow             pop;
    private SABaseActivity baseActivity;
    private String           path     = "";
    private String           signName = "";
    DrawSignActivity dr;
    /**
     * Result callback: selectDate receives the signature path and name, and selectCancle is called
     * when drawing is cancelled.
     */
    public interface IReturnDate{
        public void selectDate(String path, String signName);
        public void selectCancle();
    }

    public SignPopWindow(SABaseActivity _baseActivityy, final IReturnDate _IReturnDate) {
        this.baseActivity = _baseActivityy;
        dr = new DrawSignActivity(baseActivity);
        WindowManager wm = baseActivity.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        
        // The top of the visible frame sits below the status bar, so the popup height is the
        // display height minus that offset; for example, 1920 - 63 gives 1857 pixels.
        Rect frame = new Rect();    
        baseActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);    

        if (dr != null) {
            View vi = dr.getView();
            pop = new PopupWindow(vi, width, height - frame.top, true);
            dr.setReturn(new IReturnDate() {
                @Override
                public void selectDate(String _path, String _signName) {
                    path = _path;
                    signName = _signName;
                    _IReturnDate.selectDate(_path, _signName);
                    pop.dismiss();
                }

                @Override
                public void selectCancle() {
                    _IReturnDate.selectCancle();
                    pop.dismiss();
                }
            });
            // Gives the popup a fully transparent background drawable, since colour value 0 has
            // zero alpha.
            ColorDrawable dw = new ColorDrawable(0);
            pop.setBackgroundDrawable(dw);
        }
    }

    public void showSignPopWindow(View view) {
        if (dr != null) {
	        // Anchors the popup to the bottom-right corner of the anchor view's window, with no
	        // offset.
	        pop.showAtLocation(view, Gravity.RIGHT | Gravity.BOTTOM, 0, 0);
		}
    }

}
