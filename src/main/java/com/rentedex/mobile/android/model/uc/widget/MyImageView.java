/*
 * ImageView that records its measured width and height in a point after each measure pass, for use
 * as the target size when decoding local thumbnails.
 */
package com.rentedex.mobile.android.model.uc.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 记下测量尺寸的ImageView，加载本地图片时按此尺寸缩小
 */
public class MyImageView extends ImageView {

	private final Point point = new Point();

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		point.set(getMeasuredWidth(), getMeasuredHeight());
	}

	/**
	 * 显示尺寸（x 宽，y 高），测量前为0
	 */
	public Point getPoint() {
		// Returns the same live Point object, so its values change with later measures.
		return point;
	}
}
