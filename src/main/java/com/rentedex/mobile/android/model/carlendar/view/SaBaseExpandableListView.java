package com.rentedex.mobile.android.model.carlendar.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The expandable list without group indicator, whose groups cannot be collapsed by a tap, and
 * ExpAllGrop() to open every group. It is the list of common.view under this package.
 */
public class SaBaseExpandableListView extends com.rentedex.mobile.android.common.view.SaBaseExpandableListView {

	public SaBaseExpandableListView(Context context) {
		super(context);
	}

	public SaBaseExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SaBaseExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
