/*
 * Single no-argument callback that an implementer supplies to handle a hint-pop event.
 */
package com.rentedex.mobile.android.common.view.fastscroll;

public interface OnHintPopListener {
    void onHintPop();
}
