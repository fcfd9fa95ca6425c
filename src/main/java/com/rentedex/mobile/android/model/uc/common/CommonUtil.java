package com.rentedex.mobile.android.model.uc.common;

/**
 * 聊天模块使用的常用工具（防重复点击、SharedPreferences读写、dip换算、SD卡检查），与通用工具相同
 */
public class CommonUtil extends com.rentedex.mobile.android.model.common.utils.CommonUtil {
}
