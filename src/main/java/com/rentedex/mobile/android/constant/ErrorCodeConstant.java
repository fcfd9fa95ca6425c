package com.rentedex.mobile.android.constant;

/**
 * M1 client端Application错误码定义
 *
 */
public class ErrorCodeConstant {
}
