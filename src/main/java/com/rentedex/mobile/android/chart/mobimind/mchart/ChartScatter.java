/*
 * Holds a series of doubles, one per X label; AxisView casts every item to this type.
 */
package com.rentedex.mobile.android.chart.mobimind.mchart;

public class ChartScatter extends ChartModel<double[]> {

	private static final long serialVersionUID = 1017393370074088430L;

	public ChartScatter(String name, double[] values) {
		super(name, values);
	}

	public ChartScatter(String name, int color, double[] values) {
		super(name, color, values);
	}
	
	/**
	 * Collapses the series into one point whose value is the sum, so {1, 2, 3} gives 6 and an
	 * empty array gives 0.
	 */
	public ChartPoint toChartPoint(int color) {
		double sum = 0;
		double[] values = getValue();
		
		for (double d : values)
			sum += d;
			
		return new ChartPoint(getName(), color, sum);
	}

}
