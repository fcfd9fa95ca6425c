/*
 * Callback fired when a row in a selector list is selected (onAddNode) or deselected
 * (onDeleteNode).
 */
package com.rentedex.mobile.android.model.common.selector.view.contact;

import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;

/**
 * 列表中选中或取消选中一项
 */
public interface OnAddDeleteNodeListener {

	public void onAddNode(MChooseOrg org);

	public void onDeleteNode(MChooseOrg org);
}
