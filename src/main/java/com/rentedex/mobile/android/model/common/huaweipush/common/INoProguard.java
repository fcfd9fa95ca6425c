package com.rentedex.mobile.android.model.common.huaweipush.common;

/**
 * 不用被混淆的类
 *
 */
public interface INoProguard {
}
