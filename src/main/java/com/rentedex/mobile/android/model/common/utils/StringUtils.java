package com.rentedex.mobile.android.model.common.utils;

/**
 * 字符串工具，沿用旧版common.utils.StringUtils的方法。
 */
public class StringUtils extends com.rentedex.mobile.android.common.utils.StringUtils {
}
