/*
 * A checked exception that can be thrown with or without a detail message, which it passes
 * unchanged to Exception.
 */
package com.rentedex.mobile.android.model.common.selector.offline.view.ngohung.widget;

public class ContactItemException extends Exception {

    public ContactItemException() {
        super();
    }

    public ContactItemException(String detailMessage) {
        super(detailMessage);
    }

}
