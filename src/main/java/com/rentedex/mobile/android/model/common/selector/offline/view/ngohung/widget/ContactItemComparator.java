package com.rentedex.mobile.android.model.common.selector.offline.view.ngohung.widget;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface> {
    @Override
    public int compare(ContactItemInterface pObj1, ContactItemInterface pObj2) {
        // If either key is null the result is -1, whatever the argument order.
        if (pObj1.getItemForIndex() == null || pObj2.getItemForIndex() == null) {
            return -1;
        }
        //汉字的比较
        return pObj1.getItemForIndex().compareTo(pObj2.getItemForIndex());
    }
}
