/*
 * Named series with an optional color and an array of Number values, handed to ChartModel.
 */
package com.rentedex.mobile.android.chart.mobimind.mchart;

public class ChartSeries extends ChartModel<Number[]> {

	private static final long serialVersionUID = -6637055671610524405L;
	
	public ChartSeries(String name, Number[] values) {
		super(name, values);
	}

	public ChartSeries(String name, int color, Number[] values) {
		super(name, color, values);
	}

}
