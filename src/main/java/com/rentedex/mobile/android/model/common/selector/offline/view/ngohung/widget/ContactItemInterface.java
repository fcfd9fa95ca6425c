package com.rentedex.mobile.android.model.common.selector.offline.view.ngohung.widget;

/**
 * Items implement this to give the key used for sorting and section letters.
 */
public interface ContactItemInterface {

    /**
     * Return the letter for section separation method can be a little slow. Better cache it before checking toward
     * the list
     *
     * @return
     */
    public String getItemForIndex();
}
