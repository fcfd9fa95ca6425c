/*
 * Holds no members and adds nothing beyond what Object provides.
 */
package com.rentedex.mobile.android.biz.product;

public class ProductBiz {

}
