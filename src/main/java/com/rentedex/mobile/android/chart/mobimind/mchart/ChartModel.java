/*
 * Holds one chart entry as a name, a color int and a value of any type. The two-argument
 * constructor fills in gray as the color.
 */
package com.rentedex.mobile.android.chart.mobimind.mchart;

import android.graphics.Color;

import java.io.Serializable;

/**
 * 图表中的一项数据：名称、颜色与值（单个值、一组值等由子类决定）
 */
public class ChartModel<T> implements Serializable, Cloneable {

	private static final long serialVersionUID = 3120745916524128147L;

	/** 没有指定颜色时使用 **/
	public static final int C_iDefaultColor = Color.GRAY;

	private String name;
	private int color;
	private T value;

	public ChartModel(String name, T value) {
		this(name, C_iDefaultColor, value);
	}

	public ChartModel(String name, int color, T value) {
		this.name = name;
		this.color = color;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}

	/**
	 * Object.clone makes a shallow copy, so the clone shares the same value object and name. The
	 * AssertionError cannot fire because the class implements Cloneable.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ChartModel<T> clone() {
		try {
			return (ChartModel<T>) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
