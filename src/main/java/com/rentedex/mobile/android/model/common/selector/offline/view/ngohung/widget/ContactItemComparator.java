package com.rentedex.mobile.android.model.common.selector.offline.view.ngohung.widget;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface> {
    @Override
    public int compare(ContactItemInterface pObj1, ContactItemInterface pObj2) {
        // If either key is null, items with a null key sort before the others.
        if (pObj1.getItemForIndex() == null || pObj2.getItemForIndex() == null) {
            return (pObj1.getItemForIndex() == null ? -1 : 0) - (pObj2.getItemForIndex() == null ? -1 : 0);
        }
        //汉字的比较
        return pObj1.getItemForIndex().compareTo(pObj2.getItemForIndex());
    }
}
