/*
 * Holds one named, optionally colored value, boxed as a Double; AxisView ranges and setPieData
 * create these.
 */
package com.rentedex.mobile.android.chart.mobimind.mchart;

/**
 * 单个值的图表形态
 * 
 */
public class ChartPoint extends ChartModel<Double> {

	private static final long serialVersionUID = -6184416007302908049L;

	public ChartPoint(String name, double value) {
		super(name, Double.valueOf(value));
	}

	public ChartPoint(String name, int color, double value) {
		super(name, color, Double.valueOf(value));
	}
	
	@Override
	public ChartPoint clone() {
		return new ChartPoint(getName(), getColor(), getValue().doubleValue());
	}

}
