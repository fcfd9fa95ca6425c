package com.rentedex.mobile.android.model.cmp.changeview;

import com.rentedex.mobile.android.model.cmp.base.CmpBaseActivity;

/**
 * 服务群（CMP）的通用页面：页面通过changeWebView打开的新页面。
 * intent参数：url、titleText、isLocal（true时url为assets下的html）
 */
public class CommonActivity extends CmpBaseActivity {
}
