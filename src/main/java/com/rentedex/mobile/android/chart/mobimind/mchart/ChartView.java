/*
 * Base View for charts that holds the data models, margins, title settings and one shared Paint.
 * Each draw reads the canvas size, turns a fixed chart width or height into right or bottom
 * margins, paints the optional background, then calls onDrawChart for subclass drawing. The data
 * setters request a redraw; the style and margin setters only store values.
 */
package com.rentedex.mobile.android.chart.mobimind.mchart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class ChartView extends View {

	/**
	 * Subclasses read and cast these items; the setters below either append to the list or replace
	 * its contents.
	 */
	protected List<ChartModel> mItems = new ArrayList<ChartModel>();
	
	private Bitmap mBitmap = null;
	protected Canvas mCanvas = null;
	protected Paint mPaint = new Paint();
	
	protected int mMarginLeft = 10;
	protected int mMarginTop = 10;
	protected int mMarginRight = 10;
	protected int mMarginBottom = 50;
	
	protected String mTitle = "Hello MChart!";
	protected int mTitleColor = 0xFFFB9B27;
	protected int mTitleSize = 21;
	
	protected int mWidth = 0;
	protected int mHeight = 0;
	protected int mChartHeight = 0;
	protected int mChartWidth = 0;
	
	/**
	 * 0 means no background is drawn.
	 */
	protected int mBackgroundColor = 0;

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setBackgroudColor(int color) {
		mBackgroundColor = color;
	}
	
	public void setTitle(String title) {
		mTitle = title;
	}
	
	public void setTitleColor(int color) {
		mTitleColor = color;
	}
	
	public void setTitleSize(int size) {
		mTitleSize = size;
	}
	
	public void setChartWidth(int width) {
		mChartWidth = width;
	}
	
	public void setChartHeight(int height) {
		mChartHeight = height;
	}
	
	public void setMarginLeft(int left) {
		mMarginLeft = left;
	}
	
	public void setMarginTop(int top) {
		mMarginTop = top;
	}
	
	public void setMarginRight(int right) {
		mMarginRight = right;
	}
	
	public void setMarginBottom(int bottom) {
		mMarginBottom = bottom;
	}
	
	/**
	 * Appends the series; it does not replace earlier ones.
	 */
	public void setOnePlot(String name, int color, double[] value) {
		mItems.add(new ChartScatter(name, color, value));
		postInvalidate();
	}
	
	public void setPieData(String name, int color, float f) {
		mItems.add(new ChartPoint(name, color, f));
		postInvalidate();
    }
	
	public void setItems(ChartModel[] items) {
		setItems(Arrays.asList(items));
	}
	/**
	 * Replaces all items; null or empty input leaves the list empty.
	 */
	public void setItems(Collection<? extends ChartModel> items) {
		mItems.clear();
		if (items != null && items.size() > 0)
		mItems.addAll(items);
		postInvalidate();
	}
	
	public void freeMemory() {
		if (mBitmap != null) {
			if (!mBitmap.isRecycled()) {
				mBitmap.recycle();
			}
			mBitmap = null;
		}

		if (mCanvas != null) {
			mCanvas = null;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// initialize must come first, because it sets mWidth, mHeight and mCanvas, which the later
		// steps use.
		initialize(canvas);
		drawBackground(mCanvas);
		onDrawChart(canvas);
	}
	
	protected void onDrawChart(Canvas canvas) {}
	
	// 绘制图名称
    protected void drawTitle(Canvas canvas, float x, float y) {
    	mPaint.setColor(mTitleColor);
    	// 设置字体大小
		mPaint.setTextSize(mTitleSize);
		// 设置字体位于中心对齐
		mPaint.setTextAlign(Paint.Align.CENTER);
		// 设置字体内容
		canvas.drawText(mTitle, x, y, mPaint);
    }

    protected void drawBackground(Canvas canvas) {
    	if (mBackgroundColor == 0) return;
    	mPaint.setColor(mBackgroundColor);
    	canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
    }
	
	private void initialize(Canvas canvas) {
		mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mPaint.setAntiAlias(true);
		// 初始化长宽
		Rect rect = canvas.getClipBounds();
		mHeight = rect.bottom;
		mWidth = rect.right;
		
		if (mChartHeight > 0 && mChartHeight < (mHeight - mMarginTop)) {
			// Height 500, top margin 10 and chart height 300 give a bottom margin of 190. The
			// margin changes only when the chart height is positive and fits.
			mMarginBottom = mHeight - mChartHeight - mMarginTop;
		}
		
		if (mChartWidth > 0 && mChartWidth < (mWidth - mMarginLeft)) {
			// Works like the height rule: width 400, left margin 10 and chart width 300 give a
			// right margin of 90.
			mMarginRight = mWidth - mChartWidth - mMarginLeft;
		}
		
		// Releases the cached bitmap and the previous canvas before the current canvas is stored.
		freeMemory();
		
		mCanvas = canvas;
	}
}
