/*
 * Draws a pie chart whose slices are proportional to non-negative point values. setItems builds
 * one ISector per point in an anonymous IPie, laying them clockwise from 0 degrees, then rotates
 * the pie so the first slice's middle faces the base angle. The pie keeps its own rotation:
 * drawing adds it to every sector's start, and hit tests subtract it before matching a sector.
 * Geometry helpers derive square, horizontally centered bounds from the view size and margins, and
 * turn touch points into screen angles measured clockwise from the positive x axis.
 */
package com.rentedex.mobile.android.chart.mobimind.mchart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import com.rentedex.mobile.android.chart.mobimind.mchart.ChartModel;
import com.rentedex.mobile.android.chart.mobimind.mchart.ChartPoint;
import com.rentedex.mobile.android.chart.mobimind.mchart.ChartView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PieView extends ChartView {
	protected boolean mShowValue = false;
	protected boolean mShowPercent = false;

	protected double mSum = 0;

	protected int mCircleColor = Color.TRANSPARENT;

	protected IPie mPie = null;

	public PieView(Context context, AttributeSet attr) {
		super(context, attr);
		mMarginLeft = mMarginTop = mMarginRight = mMarginBottom = 10;

		mShowPercent = true;

		mPie = new IPie() {
			// Screen angle in degrees that getCurrentSector inspects; on an Android canvas -90
			// points straight up.
			private int mBaseAngle = -90;
			// Accumulated rotation; rotate subtracts from it, so it can drift far below zero until
			// getAngle folds it into [0, 360).
			private float mStartAngle = 0; // 起始角度
			private List<ISector> mSectors = new ArrayList<ISector>();

			@Override
			public double getBaseAngle() {
				return mBaseAngle;
			}

			@Override
			public void setBaseAngle(int angle) {
				// Java's % keeps the sign, so -90 stays -90 and is then raised to 270.
				mBaseAngle = angle % 360;
				if (mBaseAngle < 0)
					mBaseAngle += 360;
			}

			@Override
			public ISector hitTest(double x, double y) {
				Log.i("hitTest", "x:" + x + " - y:" + y);
				double degree = getDegree(x, y);

				return getSector(degree);
			}

			@Override
			public ISector getFirstSector() {
				return mSectors == null || mSectors.size() == 0 ? null
						: mSectors.get(0);
			}

			@Override
			public ISector getLastSector() {
				return mSectors == null || mSectors.size() == 0 ? null
						: mSectors.get(mSectors.size() - 1);
			}

			private ISector getSector(double degree) {
				if (mSectors.size() == 1)
					return mSectors.get(0);

				degree %= 360;
				if (degree < 0)
					degree += 360;

				for (ISector sector : mSectors) {
					if (sector.contains(degree)) {
						return sector;
					}
				}
				return null;
			}

			@Override
			public ISector getCurrentSector() {
				double degree = getBaseAngle();

				return getSector(degree);
			}

			// Previous and next wrap at the list ends, so the first sector's predecessor is the
			// last one.
			@Override
			public ISector getPrevSector() {
				ISector current = getCurrentSector();

				if (current != null) {
					int index = mSectors.indexOf(current);

					if (index == 0) {
						return getLastSector();
					} else {
						return mSectors.get(index - 1);
					}
				}
				return null;
			}

			@Override
			public ISector getNextSector() {
				ISector current = getCurrentSector();

				if (current != null) {
					int index = mSectors.indexOf(current);

					if (index == mSectors.size() - 1) {
						return getFirstSector();
					} else {
						return mSectors.get(index + 1);
					}
				}
				return null;
			}

			@Override
			public void reset() {
				mStartAngle = 0;
				mSectors.clear();
			}

			@Override
			public ISector addSector(double startAngle, double degree,
					ChartPoint point) {
				ISector sector = new Sector(startAngle, degree, point);
				mSectors.add(sector);
				return sector;
			}

			@Override
			public List<ISector> getSectors() {
				return mSectors;
			}

			@Override
			public double getAngle() {
				double angle = mStartAngle % 360;
				// Folds the remainder into [0, 360); a rotation of -135 gives 225.
				if (!(angle >= 0d)) {
					angle += 360d;
				}
				return angle;
			}

			@Override
			public void rotate(double angle) {
				// Subtracting means a positive argument lowers the drawing offset and turns the
				// pie counter-clockwise on screen.
				mStartAngle -= angle;
			}

			@Override
			public boolean contains(double x, double y) {
				RectF rect = getBounds();
				if (rect != null && rect.contains((float) x, (float) y)) {
					// Being inside the square bounds is not enough; the point must also lie within
					// the radius of the inscribed circle.
					return getPieRadius(rect) >= getSide(x, y);
				}
				return false;
			}

			private RectF getBounds() {
				return getPieBounds();
			}

			class Sector implements ISector {
				private double mStartAngle;
				private double mDegree;
				private ChartPoint mPoint;

				public Sector(double startAngle, double degree, ChartPoint point) {
					mStartAngle = startAngle % 360;
					// A full 360 degree slice keeps 360 instead of collapsing to 0 under the
					// modulo.
					mDegree = (degree != 360d) ? (degree % 360) : 360;
					mPoint = point;
				}

				@Override
				public ChartPoint getPoint() {
					return mPoint;
				}

				@Override
				public double getDegree() {
					return mDegree;
				}

				@Override
				public double getStartAngle() {
					return mStartAngle;
				}

				@Override
				public double getEndAngle() {
					// The end angle wraps at 360, so start 300 plus 90 gives 30, which contains
					// treats as a wrapping slice.
					return (mDegree != 360d) ? ((mStartAngle + mDegree) % 360)
							: 360;
				}

				@Override
				public boolean contains(double degree) {
					double s = getStartAngle();
					double e = getEndAngle();

					Log.i("sector.contains", "degree:" + degree + ", angle:"
							+ mStartAngle);

					// Removes the pie's rotation so a screen angle is compared in the sectors'
					// unrotated frame; with rotation 225, screen angle 270 becomes 45.
					degree -= getAngle();

					if (degree < 0) {
						degree += 360;
					}
					Log.i("sector.contains", "degree:" + degree);

					// the sector wraps past 360 degrees
					if (e < s) {
						return (degree >= s && degree <= 360)
								|| (degree >= 0 && degree < e);
					}
					return degree >= s && degree < e;
				}

				@Override
				public void draw(Canvas canvas, Paint paint, RectF bounds,
						double angle) {
					ChartPoint point = getPoint();
					paint.setColor(point.getColor());
					canvas.drawArc(bounds,
							(float) (getStartAngle() + angle),
							(float) getDegree(), true, paint);
				}
			}
		};
	}

	public double getBaseAngle() {
		return mPie.getBaseAngle();
	}

	public void setBaseAngle(int baseAngle) {
		mPie.setBaseAngle(baseAngle);
	}

	public void setShowValue(boolean value) {
		// The two display modes exclude each other; setting one clears the other.
		mShowValue = value;
		mShowPercent = !value;
	}

	public void setShowPercent(boolean percent) {
		mShowPercent = percent;
		mShowValue = !percent;
	}

	public void setCircleColor(int color) {
		mCircleColor = color;
	}

	private Paint getPaint() {
		return mPaint;
	}

	@Override
	public void setItems(Collection<? extends ChartModel> items) {
		for (ChartModel model : items) {
			ChartPoint point = (ChartPoint) model;
			// Negative values are clamped to zero on the caller's own point objects before the
			// base class stores them, so such a point gets an empty slice.
			if (point.getValue().doubleValue() < 0) {
				point.setValue(0.0);
			}
		}

		super.setItems(items);

		mPie.reset();

		if (items == null || items.size() == 0)
			return;

		double sum = 0;
		for (ChartModel model : items) {
			sum += ((ChartPoint) model).getValue().doubleValue();
		}

		mSum = sum;
		double startAngle = 0;

		for (ChartModel model : items) {
			ChartPoint point = (ChartPoint) model;
			double degree = point.getValue().doubleValue() / sum * 360;

			mPie.addSector(startAngle, degree, point);

			startAngle += degree;
		}

		ISector sector = mPie.getFirstSector();

		if (sector != null) {
			double degree = sector.getDegree();

			// Centers the first slice on the base angle: a 90 degree first slice with base -90
			// gives (45 + 90) % 360 = 135, the pie's angle becomes 225, and the slice is drawn
			// from 225 to 315, centered on 270.
			degree = (degree / 2 - mPie.getBaseAngle()) % 360;

			rotate(degree);
		}
	}

	protected void rotate(double degree) {
		// A zero turn is skipped so no redraw is requested; postInvalidate may be called from any
		// thread.
		if (degree != 0.0) {
			mPie.rotate(degree % 360);
			this.postInvalidate();
		}
	}

	@Override
	protected void onDrawChart(Canvas canvas) {
		drawPie(mCanvas);
		super.onDrawChart(canvas);
	}

	protected void drawPie(Canvas canvas) {
		// A zero total means every value was zero or clamped, so nothing is drawn.
		if (mSum == 0)
			return;

		Paint paint = getPaint();
		RectF bound = getPieBounds();

		double angle = mPie.getAngle();

		PointF c = getPieCenter();

		List<ISector> sectors = mPie.getSectors();

		// A single sector of zero width is painted as a full disk in its point's color.
		if (sectors.size() == 1 && sectors.get(0).getDegree() == 0.0) {
			ChartPoint p = sectors.get(0).getPoint();
			paint.setColor(p.getColor());
			canvas.drawArc(bound, 0.0f, 360.0f, true, paint);
		} else {
			for (int i = 0; i < sectors.size(); i++) {
				ISector sector = sectors.get(i);

				sector.draw(canvas, paint, bound, angle);
			}
		}

		// The inner circle has a third of the pie's radius and is painted only when a
		// non-transparent color is set.
		drawCircle(c.x, c.y, bound.width() / 2f / 3f, canvas);
	}

	protected void drawCircle(float cx, float cy, float radius, Canvas canvas) {
		if (mCircleColor != Color.TRANSPARENT) {
			Paint p = new Paint();
			p.setColor(mCircleColor);
			p.setFlags(Paint.ANTI_ALIAS_FLAG);
			p.setAntiAlias(true);
			canvas.drawCircle(cx, cy, radius, p);
		}
	}

	protected RectF getPieBounds() {
		RectF r = new RectF();

		r.left = mMarginLeft;
		r.top = mMarginTop;
		r.right = mWidth - mMarginRight;
		r.bottom = mHeight - mMarginBottom;

		// Both far edges are clamped to the smaller of the two coordinates, then a square of side
		// min(width, height) is centered in the result.
		if (r.right < r.bottom) {
			r.bottom = r.right;
		} else {
			r.right = r.bottom;
		}

		float w = r.width();
		float h = r.height();
		float d;

		if (w > h) {
			d = h / 2f;
		} else {
			d = w / 2f;
		}

		float x = w / 2f + r.left;
		float y = h / 2f + r.top;

		r.left = x - d;
		r.right = r.left + d * 2;
		r.top = y - d;
		r.bottom = r.top + d * 2;

		// Moves the square right to center it in the view; for a 400x300 view with margins of 10,
		// the square (10,10,290,290) shifts by 50 to (60,10,340,290).
		float offset = mWidth / 2f - r.width() / 2f - r.left;

		if (offset > 0) {
			r.left += offset;
			r.right += offset;
		}

		return r;
	}

	protected float getPieRadius(RectF r) {
		return Math.abs(r.width() / 2f);
	}

	protected float getPieRadius() {
		return getPieRadius(getPieBounds());
	}

	protected PointF getPieCenter() {
		RectF r = getPieBounds();
		float d = r.width() / 2f;
		float mx = d + mMarginLeft;
		float my = d + mMarginTop;
		float x = d + r.left;
		float y = d + r.top;
		return new PointF(x, y);
	}

	protected double getDegree(double x, double y) {
		PointF center = getPieCenter();
		double dx = x - center.x;
		double dy = y - center.y;

		// atan covers only -90..90, so left-half points get +180 and right-half points are folded
		// with +720; dx = -1, dy = 1 gives (-45 + 540) % 360 = 135, down and to the left, because
		// screen y points down.
		int sign = dx >= 0 ? 4 : 3;

		double angle = ((Math.atan(dy / dx) * 180 / Math.PI + sign * 180) % 360);

		return angle;
	}

	/**
	 * Signed angle in degrees swept from p0 to p1 around the pie center; it is 0 when the points
	 * coincide or either one sits on the center.
	 */
	protected float getDegree(PointF p0, PointF p1) {
		if (p0.equals(p1.x, p1.y)) {
			return 0;
		}
		PointF c = getPieCenter();

		if (c.equals(p0.x, p0.y) || c.equals(p1.x, p1.y)) {
			return 0;
		}

		final float dx1 = p0.x - c.x;
		final float dy1 = p0.y - c.y;
		final float dx2 = p1.x - c.x;
		final float dy2 = p1.y - c.y;

		float angle = 0f;
		float a = (float) Math.sqrt(dx1 * dx1 + dy1 * dy1);
		float b = (float) Math.sqrt(dx2 * dx2 + dy2 * dy2);
		float c2 = a * b;

		if (c2 != 0.0f) {
			float cos = (dx1 * dx2 + dy1 * dy2) / c2;

			float radian = (float) Math.acos(cos);

			// The cross product's sign sets the direction: from (1,0) to (0,1) relative to the
			// center, a clockwise turn on screen, z is 1 and the result is -90, which rotate turns
			// into a higher pie angle.
			float z = (dx1 * dy2 - dx2 * dy1);

			if (z != 0.0f) {
				int direct = z < 0.0f ? 1 : -1;

				angle = direct * (float) (180 * radian / Math.PI);
			}
		}

		return angle;
	}

	protected double getSide(double x, double y) {
		PointF point = getPieCenter();

		return Math.sqrt(Math.pow(Math.abs(x - point.x), 2)
				+ Math.pow(Math.abs(y - point.y), 2));
	}

	/**
	 * Model that the view draws and queries; the anonymous class built in the constructor
	 * implements it.
	 */
	protected interface IPie {
		double getBaseAngle();

		void setBaseAngle(int baseAngle);

		ISector hitTest(double x, double y);

		ISector getFirstSector();

		ISector getLastSector();

		ISector getCurrentSector();

		ISector getPrevSector();

		ISector getNextSector();

		void reset();

		ISector addSector(double startAngle, double degree, ChartPoint point);

		List<ISector> getSectors();

		double getAngle();

		void rotate(double angle);

		boolean contains(double x, double y);
	}

	/**
	 * One slice, with angles in the pie's unrotated frame; draw adds the rotation it is given.
	 */
	protected interface ISector {
		boolean contains(double degree);

		double getStartAngle();

		double getEndAngle();

		double getDegree();

		ChartPoint getPoint();

		void draw(Canvas canvas, Paint paint, RectF bound, double angle);
	}
}
