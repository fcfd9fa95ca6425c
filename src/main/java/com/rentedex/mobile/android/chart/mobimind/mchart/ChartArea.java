/*
 * Holds a name, an optional color and an array of Number values, passed to ChartModel.
 */
package com.rentedex.mobile.android.chart.mobimind.mchart;

public class ChartArea extends ChartModel<Number[]> {

	private static final long serialVersionUID = 5692348630431008198L;

	public ChartArea(String name, Number[] values) {
		super(name, values);
	}

	public ChartArea(String name, int color, Number[] values) {
		super(name, color, values);
	}

}
