/*
 * Declares an empty type with no fields or methods.
 */
package com.rentedex.mobile.android.chart.entity;

public class ChartLibrary {
}
