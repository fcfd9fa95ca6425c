/*
 * Draws a row of outlined dots and fills the one for the current page, keeping in step with a
 * ViewPager by acting as that pager's page-change listener. setViewPager binds the pager and reads
 * its current item. After that, onPageSelected stores the new position and redraws, and all three
 * pager callbacks are passed on to an optional outer listener. onMeasure and onDraw both get the
 * dot count from getCount, so setPageCount requests a new layout as well as a redraw. A fixed
 * count lets a looping pager with many virtual pages show only its real pages.
 */
package com.rentedex.mobile.android.model.lbs.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页面指示器：一排圆点，当前页为实心。页数默认取 ViewPager 的页数，
 * 循环翻页的 ViewPager 可用 setPageCount 指定实际页数（当前页取余）
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	/**
	 * Fill inside each outline; it starts transparent and no method of this class changes it, so
	 * onDraw's alpha check skips it.
	 */
	private final Paint paintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Dot radius in pixels; 3dp by default, and the outline stroke defaults to 1dp.
	 */
	private float radius;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;
	/** 指定的页数，0 表示取 ViewPager 的页数 */
	private int pageCount;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		radius = 3 * density;
		paintPageFill.setStyle(Paint.Style.FILL);
		paintPageFill.setColor(Color.TRANSPARENT);
		paintStroke.setStyle(Paint.Style.STROKE);
		paintStroke.setColor(Color.LTGRAY);
		paintStroke.setStrokeWidth(density);
		paintFill.setStyle(Paint.Style.FILL);
		paintFill.setColor(Color.WHITE);
	}

	public void setRadius(float radius) {
		this.radius = radius;
		invalidate();
	}

	public void setStrokeWidth(float strokeWidth) {
		paintStroke.setStrokeWidth(strokeWidth);
		invalidate();
	}

	public void setFillColor(int color) {
		paintFill.setColor(color);
		invalidate();
	}

	public void setStrokeColor(int color) {
		paintStroke.setColor(color);
		invalidate();
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
		requestLayout();
		invalidate();
	}

	public void setViewPager(ViewPager view) {
		// Binding the same pager again does nothing, so its listener is not set a second time.
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			// ViewPager holds one listener through this setter, so the old pager is cleared here
			// and binding replaces any listener set on the new pager elsewhere; outer code should
			// listen through this view's setOnPageChangeListener.
			viewPager.setOnPageChangeListener(null);
		}
		viewPager = view;
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	public void setCurrentItem(int item) {
		// Precondition: setViewPager must have been called first.
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * A positive fixed count wins; otherwise the adapter's count is used, and it is 0 when no
	 * pager or adapter is bound.
	 */
	private int getCount() {
		if (pageCount > 0) {
			return pageCount;
		}
		if (viewPager == null) {
			return 0;
		}
		PagerAdapter adapter = viewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		// With zero pages nothing is drawn, which also keeps the modulo below from dividing by
		// zero.
		if (count == 0) {
			return;
		}
		float threeRadius = radius * 3;
		// The centre sits a radius plus a stroke width below the top padding, so the outline is
		// not clipped at the top edge.
		float cy = getPaddingTop() + radius + paintStroke.getStrokeWidth();
		// Dot centres are three radii apart, and start centres the row: 300px wide, 5 pages and
		// radius 6 give a span of 4*18=72, so the first centre is at paddingLeft+114.
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		// 居中
		float start = getPaddingLeft() + (width - (count - 1) * threeRadius) / 2;
		// The inner fill reaches the middle of the outline stroke, not its outer edge.
		float pageFillRadius = radius - paintStroke.getStrokeWidth() / 2;
		for (int i = 0; i < count; i++) {
			float cx = start + i * threeRadius;
			if (paintPageFill.getAlpha() > 0) {
				canvas.drawCircle(cx, cy, pageFillRadius, paintPageFill);
			}
			canvas.drawCircle(cx, cy, radius, paintStroke);
		}
		// The filled dot is drawn last so it covers its outline; the modulo maps a looping pager's
		// position, e.g. position 7 with 5 pages fills dot 2.
		canvas.drawCircle(start + (currentPage % count) * threeRadius, cy, radius, paintFill);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// The row is count diameters plus count-1 radius gaps, which equals the drawn span
		// (count-1)*3r plus one diameter: 5 pages, radius 6 and stroke 3 give 60+24+6=90px plus
		// padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius
				+ 2 * paintStroke.getStrokeWidth());
		int height = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 2 * paintStroke.getStrokeWidth());
		// resolveSize keeps this wanted size within the parent's exact or at-most limits.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The raw pager position is stored here; the modulo is applied only when drawing.
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}
}
