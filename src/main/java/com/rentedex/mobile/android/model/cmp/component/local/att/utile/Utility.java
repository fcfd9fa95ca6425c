package com.rentedex.mobile.android.model.cmp.component.local.att.utile;

/**
 * 附件选择用到的工具方法（与新版服务群组件共用）
 */
public class Utility extends com.rentedex.cmp.component.local.att.utile.Utility {
}
