/*
 * Holds a chart's title, group names and scatter series, and optionally point data. The
 * four-argument constructor chains to the three-argument one, then stores the points and sets the
 * convertible flag. getChartPoints returns the points only when that flag is set, and null
 * otherwise.
 */
package com.rentedex.mobile.android.chart.entity;

import com.rentedex.mobile.android.chart.mobimind.mchart.ChartPoint;
import com.rentedex.mobile.android.chart.mobimind.mchart.ChartScatter;

import java.util.List;

public class ChartEntity {

	private List<String> mGroups;
	private List<ChartScatter> mScatters;
	private List<ChartPoint> mPoints;
	private boolean mConvertible;
	private String mTitle;

	public ChartEntity(String title, List<String> groups, List<ChartScatter> scatters) {
		mTitle=title;
		mGroups = groups;
		mScatters = scatters;
		mConvertible = false;
	}

	public ChartEntity(String title, List<String> groups, List<ChartScatter> scatters, List<ChartPoint> points) {
		// The chained constructor first sets mConvertible to false; the next lines store the
		// points and overwrite it to true.
		this(title,groups, scatters);
		mPoints = points;
		mConvertible = true;
	}

	public String getmTitle() {
		return mTitle;
	}

	public List<String> getChartGroups() {
		return mGroups;
	}

	public List<ChartPoint> getChartPoints() {
		return mConvertible ? mPoints : null;
	}

	public List<ChartScatter> getChartScatters() {
		return mScatters;
	}
	
	public boolean getConvertible(){
		return mConvertible;
	}
}
