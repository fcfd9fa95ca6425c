package com.rentedex.mobile.android.common.updatedversion;

/**
 * 更新地址的 AES 解密（十六进制密文），沿用 model.common.updatedversion.AES
 */
public class AES extends com.rentedex.mobile.android.model.common.updatedversion.AES {
}
