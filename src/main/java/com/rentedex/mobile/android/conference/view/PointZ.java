package com.rentedex.mobile.android.conference.view;

import android.graphics.Point;

/**
 * 提示浮层的一对坐标：p1 为所指控件的位置，p2 为提示图标的中心
 */
public class PointZ {

	private Point p1;
	private Point p2;

	public Point getP1() {
		return p1;
	}

	public void setP1(Point p1) {
		this.p1 = p1;
	}

	public Point getP2() {
		return p2;
	}

	public void setP2(Point p2) {
		this.p2 = p2;
	}
}
