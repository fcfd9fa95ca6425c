/*
 * Declares an empty public class with no fields or methods.
 */
package com.rentedex.mobile.android.base.string;

public class DateFormatUtils {

}
