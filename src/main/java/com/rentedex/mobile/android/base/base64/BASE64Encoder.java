package com.rentedex.mobile.android.base.base64;

/**
 * BASE64 编码，沿用 com.rentedex.m1.base.base64.BASE64Encoder
 */
public class BASE64Encoder extends com.rentedex.m1.base.base64.BASE64Encoder {
}
