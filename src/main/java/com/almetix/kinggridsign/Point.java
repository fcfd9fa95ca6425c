/*
 * Holds a mutable x/y pair of float coordinates; both fields are public and can be reassigned
 * directly.
 */
package com.almetix.kinggridsign;

/**
 * 笔迹上的一个点
 */
public class Point {
	public float x;
	public float y;

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
