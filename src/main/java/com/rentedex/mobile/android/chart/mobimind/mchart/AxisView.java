/*
 * Abstract chart view that draws a left Y axis with evenly spaced value labels, a bottom X axis
 * with category labels and a faint vertical guide at the view's center, and scrolls horizontally
 * when dragged. generateValue derives the Y scale from explicit region bounds or from the series
 * values, and drawAxisXY uses that scale to widen the left margin and place labels. initRanges
 * asks subclasses for one IRange per X label and fills each with one point per series. Touch moves
 * update mOldPoint and mNewPoint, and onPostListener shifts mXOffset within limits set by the
 * first and last range before redrawing. Every item in mItems must be a ChartScatter, because both
 * generateValue and initRanges cast to it.
 */
package com.rentedex.mobile.android.chart.mobimind.mchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rentedex.mobile.android.common.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class AxisView extends ChartView {
	
	protected int mAxisColor = Color.parseColor("#123456");
	protected int mAxisTextSize = 12;
	
	/** Y轴的刻度条数 */
	protected int mIntervalCount = 10;
	
	/** Y轴的刻度值 */
	protected double mIntervalValue = 100;
	
	/** Y轴自由生成 */
	protected boolean mValueGenerate = true;
	
	/**
	 * Category labels. drawAxisXY draws nothing while this is null or empty, and initRanges
	 * creates one range per entry.
	 */
	protected String[] mXAxisValue = null;
	
	/** Y轴坐标开始区间，小于0则Y轴出现负数区间域 */
	protected double mYAxisRegionStart = 0;
	/** Y轴坐标结束区间 */
	protected double mYAxisRegionEnd = 0;
	
	/** Y轴起始修正值 */
	protected double mYOffset = 0;
	/** X轴起始修正值 */
	protected double mXOffset = 20;
	/** 区域间的间距 */
	protected double mInterval = 200;
	
	protected float mCenter = 0;
	
	protected OnAxisChartListener mListener = null;
	/**
	 * Stays null until initRanges runs; onPostListener reads its first and last entries.
	 */
	protected List<IRange> mRanges = null;
	
	/**
	 * Last two touch positions; their x difference is the scroll step.
	 */
	protected PointF mOldPoint, mNewPoint;
	/**
	 * Off by default; while false, every touch goes to the default View handling.
	 */
	protected boolean mMovable = false;
	
	public interface OnAxisChartListener {
		boolean onMoveEvent(View v, IRange r, int index);
	}
	
	public AxisView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mOldPoint = new PointF();
		mNewPoint = new PointF();
	}
	
	public void setOnAxisChartListener(OnAxisChartListener listener) {
		mListener = listener;
	}
	
	public void setAxisColor(int color) {
		mAxisColor = color;
	}
	
	public void setAxisSize(int size) {
		mAxisTextSize = size;
	}
	
	public void setXAxisValue(String[] arrays) {
		mXAxisValue = arrays;
	}
	
	public void setIntervalCount(int count) {
		mIntervalCount = count;
	}
	
	/**
	 * Survives only when mValueGenerate is false and mYAxisRegionEnd is not positive; otherwise
	 * generateValue overwrites it.
	 */
	public void setIntervalValue(float value) {
		mIntervalValue = value;
	}
	
	public void setValueGenerate(boolean generate) {
		mValueGenerate = generate;
	}
	
	/**
	 * generateValue may replace this with 0, or with the smallest data value when that value is
	 * negative.
	 */
	public void setYAxisRegionStart(float regionStart) {
		mYAxisRegionStart = regionStart;
	}
	
	/**
	 * When positive, this is the top of the scale in both modes.
	 */
	public void setYAxisRegionEnd(float regionEnd) {
		mYAxisRegionEnd = regionEnd;
	}
	
	/**
	 * isBeak puts the first label at slot 0 instead of slot 1. With margin 60, interval 200,
	 * mXOffset 20 and offset 0, labels sit at x 80, 280, … or at x 280, 480, ….
	 */
	protected void drawAxisXY(Canvas canvas, float offset, boolean isBeak) {
		if (mXAxisValue == null || mXAxisValue.length == 0 || mItems == null || mItems.size() == 0) return;
		
		// Must run first, because it updates mIntervalValue and mYAxisRegionStart, which the tick
		// labels read.
		double maxValue = generateValue();
		
		DecimalFormat df = new DecimalFormat("0.00");
		String str = df.format(maxValue);
		
		// 计算y周序列总值的宽度
		float as = mPaint.measureText(String.valueOf(str));
		// 计算y轴最低值的宽度
		float ad = mPaint.measureText(String.valueOf(mYAxisRegionStart));
		if (as < ad) as = ad;
		
		// Only ever grows the margin, with 10 px of padding, and the new value persists into later
		// draws and into onPostListener.
		if (mMarginLeft < as) mMarginLeft = (int)as + 10;
		
		mPaint.setColor(mAxisColor);
		mPaint.setTextSize(mAxisTextSize);
		mPaint.setStrokeWidth(2f);
		
		RectF rect = new RectF();
		rect.left = mMarginLeft;
		rect.top = mMarginTop;
		rect.right = mWidth - mMarginRight;
		rect.bottom = mHeight - mMarginBottom;
		
		// (X-Y轴)
		// Y轴
		canvas.drawLine(rect.left, rect.bottom, rect.left, rect.top, mPaint);
		// X轴
		canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, mPaint);
		
		mPaint.setStrokeWidth(1f);
		// X轴数值
		mPaint.setTextAlign(Paint.Align.CENTER);
		if (isBeak) {
			for (int i = 0; i < mXAxisValue.length; i++) {
				double rx = mMarginLeft + i * mInterval + mXOffset + offset;
				// Skips labels whose center lies left of the widest Y label width.
				if (rx >= as) {
					drawText(canvas, mXAxisValue[i], (float)rx, mHeight - mMarginBottom + 15, mInterval, mPaint);
				}
			}
		}
		else {
			for (int i = 0; i < mXAxisValue.length; i++) {
				double rx = mMarginLeft + (i + 1) * mInterval + mXOffset + offset;
				if (rx >= as) {
					drawText(canvas, mXAxisValue[i], (float)rx, mHeight - mMarginBottom + 15, mInterval, mPaint);
				}
			}
		}
		
		// Y轴数值
		mPaint.setTextAlign(Paint.Align.RIGHT);
		df = new DecimalFormat("0.0");
		// Draws mIntervalCount + 1 ticks with spacing bh, so the top tick sits one step below the
		// plot top. With height 400, margins 10 and 50 and count 10, bh ≈ 30.9 and ticks run from
		// y 350 up to about 40.9.
		for (int i = 0; i < mIntervalCount + 1; i++) {
			// 计算分隔线距离
			double bh = (mHeight - mMarginTop - mMarginBottom + mYOffset) / (double) (mIntervalCount + 1);
			// 分隔线Y轴坐标
			double yh = mHeight - mMarginBottom + mYOffset - i * bh;
			
			// 根据分隔间距算出各个间距坐标
			canvas.drawLine(mMarginLeft,
					(float)yh,
					mMarginLeft + 10,
					(float)yh, mPaint);

			// Start 0, step 50 and i 3 give the label "150.0".
			String text = df.format(mYAxisRegionStart + mIntervalValue * i);
			canvas.drawText(text, mMarginLeft - 5, (float)yh, mPaint);
		}
		
		mPaint.setColor(Color.parseColor("#e0cccccc"));
		mPaint.setStrokeWidth(0.5f);
		// getWidth() / 2 is integer division, the same center that onPostListener uses.
		canvas.drawLine(getWidth() / 2, rect.bottom, getWidth() / 2, rect.top, mPaint);
	}
	
	// 标签过长时分两行绘制
	private void drawText(Canvas canvas, String text, float x, int bottom, double interval, Paint paint) {
		// Interval 200 gives k = 12. The byte test below uses the platform default charset, so
		// multi-byte characters count for more than one.
		int k = (int) Math.floor(interval / 16);
		canvas.drawText(StringUtils.getSubString(text, k, false), x, bottom, paint);
		if (text.getBytes().length > k * 2) {
			int i = StringUtils.getSubString(text, k, false).length();
			String substring = StringUtils.getSubString(text, k * 2, true).substring(i);
			canvas.drawText(substring, x, bottom + 15, paint);
		}
	}
	
	/**
	 * 生成以及计算刻度值
	 * @return 返回总刻度值
	 */
	private double generateValue() {
		double maxValue = 0;
		double minValue = 0;
		
		if (mValueGenerate) {
			// End 500, start 0 and count 10 give a step of 50. A count of 0 yields an infinite or
			// NaN step, not an exception.
			if (mYAxisRegionEnd > 0) {
    			maxValue = mYAxisRegionEnd;
    			minValue = mYAxisRegionStart;
    			
    			mIntervalValue = (maxValue - mYAxisRegionStart) / mIntervalCount;
			}
			else {
				for (int i = 0; i < mItems.size(); i++) {
					ChartScatter chart = (ChartScatter)mItems.get(i);
					double mav = getMaxValue(chart.getValue());
					double miv = getMinValue(chart.getValue());
					// Both extremes start at 0, so maxValue is never below 0 and minValue never
					// above 0.
					if (maxValue < mav) maxValue = mav;
					if (minValue > miv) minValue = miv;
				}
				
				if (minValue < 0) {
					// Min -100, max 400 and count 10 give a step of 50; the start is updated at
					// the end of this method.
					mIntervalValue = (maxValue - minValue) / mIntervalCount;
				}
				else {
					mIntervalValue = maxValue / mIntervalCount;
					mYAxisRegionStart = 0;
				}
			}
			
		}
		else {
			// Without an explicit end, the step and start keep whatever the setters stored, and
			// maxValue stays 0.
			if (mYAxisRegionEnd > 0) {
    			maxValue = mYAxisRegionEnd;
    			minValue = mYAxisRegionStart;
    			
    			mIntervalValue = (maxValue - mYAxisRegionStart) / mIntervalCount;
			}
		}
		
		if (minValue < 0) setYAxisRegionStart((float) minValue);
		
		// The caller uses this result only to measure label width.
		return maxValue;
	}
	
	/**
	 * Result is at least 0; an empty array gives 0.
	 */
	private double getMaxValue(double[] arrays) {
		double maxValue = 0; 
		for (int i = 0; i < arrays.length; i++) {
			if (maxValue < arrays[i]) maxValue = arrays[i]; 
		}
		return maxValue;
	}
	
	/**
	 * Result is at most 0; the local named maxValue holds the minimum.
	 */
	private double getMinValue(double[] arrays) {
		double maxValue = 0; 
		for (int i = 0; i < arrays.length; i++) {
			if (maxValue > arrays[i]) maxValue = arrays[i]; 
		}
		return maxValue;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = true;
		if (!mMovable || event.getPointerCount() > 1)
			return super.onTouchEvent(event);
		// Both points start equal, so pressing down alone does not scroll.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mOldPoint = new PointF(event.getX(), event.getY());
			mNewPoint = new PointF(event.getX(), event.getY());
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Shifting the points makes the difference cover only the movement since the last
			// event.
			mOldPoint = new PointF(mNewPoint.x, mNewPoint.y);
			mNewPoint = new PointF(event.getX(), event.getY());
		}
		else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP) {
			mOldPoint = new PointF();
			mNewPoint = new PointF();
		}
		onPostListener(mOldPoint, mNewPoint);
		// Consumes every single-pointer event while movable.
		return flag;
	}
	
	protected void onPostListener(PointF oldPoint, PointF newPoint) {
		float offset = oldPoint.x - newPoint.x;
		if (offset != 0) {
			// Needs a built, non-empty mRanges. Offsets of zero give the unshifted edges of the
			// first and last range.
			RectF lRect = mRanges.get(0).getRect(0, 0, 0);
			RectF rRect = mRanges.get(mRanges.size() - 1).getRect(0, 0, 0);
			float lw = lRect.left;
			float rw = rRect.right;
			
			float mid = getWidth() / 2;
			// A finger moving left from x 130 to x 100 gives offset 30, so the candidate is
			// mXOffset - 30.
			double val = mXOffset - offset;
			if (rw > mid) {
				// Rejects a move that would push the last range's shifted right edge left of the
				// view center.
				if (mMarginLeft + val < (-rw + getWidth() / 2)) return;
			} else {
				double d = getStartX() + lRect.width() / 2;
				// Clamps the offset to at least getStartX() plus half the first range's width.
				if (val <= d) val = d;
			}
			// Applies the offset only while the first range's shifted left edge stays at or left
			// of the center.
			if (!(mMarginLeft + val > (-lw + getWidth() / 2))) {
				mXOffset = val;
				postInvalidate();
			}
		}
	}
	
	/**
	 * Subclasses can override this to raise the clamp used in onPostListener.
	 */
	protected double getStartX() {
		return 0;
	}
	protected abstract IRange newRange(int i);
	
	/**
	 * Needs non-null labels. Each series' value array must be no longer than the label array, or
	 * get(i) throws. Points enter each range in item order.
	 */
	protected void initRanges() {
		mRanges = new ArrayList<IRange>();
		
		for (int i = 0; i < mXAxisValue.length; i++) {
			mRanges.add(newRange(i));
		}
		
		for (int n = 0; n < mItems.size(); n++) {
			ChartScatter chart = (ChartScatter)mItems.get(n);
			double[] array = chart.getValue();
			
			for (int i = 0; i < array.length; i++) {
				mRanges.get(i).add(chart.getName(), array[i], chart.getColor());
			}
		}
		
		postInvalidate();
	}
	
	/**
	 * Returns the first range whose span holds x, or null if none does.
	 */
	protected IRange getCurrentRange(float x) {
		for (IRange r : mRanges) {
			if (r.contains(x)) return r;
		}
		return null;
	}
	
	public interface IRange {
		void add(String name, double value, int color);
		List<ChartPoint> getItems();
		RectF getRect(float x, float y, float h);
		float getX();
		String getName();
		int getIndex();
		boolean contains(float x);
	}
	
	/**
	 * Inner class, so it needs an enclosing AxisView instance; the range is centered at x with
	 * width w.
	 */
	public class RangeImpl implements IRange {
		private String title;
		private float x, w;
		private int i;
		private List<ChartPoint> items;
		
		public RangeImpl(String title, float x, int i, float point) {
			this.title = title;
			this.x = x;
			this.i = i;
			this.w = point;
			this.items = new ArrayList<ChartPoint>();
		}
		
		@Override
		public List<ChartPoint> getItems() {
			// Returns the stored list itself, not a copy.
			return items;
		}

		@Override
		public void add(String name, double value, int color) {
			items.add(new ChartPoint(name, color, value));
		}
		
		@Override
		public boolean contains(float x) {
			// Both edges are inclusive: x 100 and w 40 cover 80 through 120.
			return this.x - w / 2 <= x && this.x + w / 2 >= x;
		}

		@Override
		public RectF getRect(float ox, float oy, float oh) {
			// ox shifts horizontally, and oy and oh are the top and bottom edges, not a height.
			return new RectF(x + ox - w / 2, oy, x + ox + w / 2, oh);
		}

		@Override
		public float getX() {
			return x;
		}

		@Override
		public String getName() {
			return title;
		}

		@Override
		public int getIndex() {
			return i;
		}
		
	}
}
