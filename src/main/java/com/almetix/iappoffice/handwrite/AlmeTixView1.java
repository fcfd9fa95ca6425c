/*
 * Subclass of AlmeTixView that adds no behaviour: its two constructors only forward to the parent,
 * and the AttributeSet one lets layouts inflate it.
 */
package com.almetix.iappoffice.handwrite;

import android.content.Context;
import android.util.AttributeSet;

import com.almetix.kinggridsign.AlmeTixView;

public class AlmeTixView1 extends AlmeTixView {

	public AlmeTixView1(Context context) {
		super(context);
	}

	public AlmeTixView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
