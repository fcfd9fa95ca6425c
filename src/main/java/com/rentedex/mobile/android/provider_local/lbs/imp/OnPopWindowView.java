/*
 * Lets callers fill a popup view with data from one item.
 */
package com.rentedex.mobile.android.provider_local.lbs.imp;

import android.view.View;

public interface OnPopWindowView<T> {
    void onPopView(View pop, T item);
}
