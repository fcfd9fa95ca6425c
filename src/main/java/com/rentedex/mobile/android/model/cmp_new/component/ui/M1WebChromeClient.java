package com.rentedex.mobile.android.model.cmp_new.component.ui;

/**
 * 服务群（CMP）页面的WebChromeClient（与旧版页面共用）
 */
public class M1WebChromeClient extends com.rentedex.mobile.android.model.cmp.changeview.M1WebChromeClient {
}
