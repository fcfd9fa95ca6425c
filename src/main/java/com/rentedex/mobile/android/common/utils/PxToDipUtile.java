package com.rentedex.mobile.android.common.utils;

/**
 * dip 与 px 的换算，沿用 model.common.view.showNode.utile.PxToDipUtile
 */
public class PxToDipUtile extends com.rentedex.mobile.android.model.common.view.showNode.utile.PxToDipUtile {
}
