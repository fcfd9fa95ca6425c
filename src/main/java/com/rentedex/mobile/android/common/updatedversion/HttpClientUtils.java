package com.rentedex.mobile.android.common.updatedversion;

/**
 * 建立支持 https 的 HttpClient，沿用 model.common.updatedversion.HttpClientUtils
 */
public class HttpClientUtils extends com.rentedex.mobile.android.model.common.updatedversion.HttpClientUtils {
}
