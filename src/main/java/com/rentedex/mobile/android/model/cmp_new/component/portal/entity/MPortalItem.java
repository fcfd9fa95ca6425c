package com.rentedex.mobile.android.model.cmp_new.component.portal.entity;

import com.rentedex.apps.m1.portal.vo.MPortalAddedColumn;

/**
 * 首页栏目（服务器getInitPortals返回、与页面之间传递的格式），字段即已添加栏目MPortalAddedColumn
 */
public class MPortalItem extends MPortalAddedColumn {
}
