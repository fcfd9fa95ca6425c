package com.rentedex.mobile.android.common.view.lunch;

/**
 * 主界面菜单的一项（名称、图标、待办数等），沿用 model.common.menu.view.Entity
 */
public class Entity extends com.rentedex.mobile.android.model.common.menu.view.Entity {
}
