/*
 * Callback the node diagram invokes with the tapped item view and its node.
 */
package com.rentedex.mobile.android.chooseperson.util;

import android.view.View;

import com.rentedex.mobile.android.common.entity.SaRentedexNodeItem;

public interface INodeViewOnClickLinsenler {

	public void handerNode(View view, SaRentedexNodeItem nodeItem);

}
