/*
 * Horizontal strip of nine fixed color swatches of equal width, 40 dp tall unless the parent sets
 * a smaller or exact height. Touch down and move select the swatch under the finger, and
 * onColorSelectChange is called only when the choice actually changes. Lifting the finger calls
 * onColorSelectDone, and a cancelled gesture calls onColorSelectCancel. getPenColor returns the
 * current choice, black until another is picked.
 */
package com.almetix.kinggridsign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 笔的颜色选择：一排色块，按下或滑过时选中，抬起时完成选择
 */
public class ColorSelector extends View {

	public interface ColorSelectorCallback {
		void onColorSelectCancel(ColorSelector sender);

		void onColorSelectChange(ColorSelector sender);

		void onColorSelectDone(ColorSelector sender);
	}

	private static final int[] COLORS = { Color.BLACK, Color.DKGRAY, Color.RED, Color.rgb(255, 128, 0),
			Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.rgb(128, 0, 128) };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ColorSelectorCallback callback;
	/**
	 * Index into COLORS; 0 is black.
	 */
	private int selected = 0;

	public ColorSelector(Context context) {
		super(context);
	}

	public ColorSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCallback(ColorSelectorCallback callback) {
		this.callback = callback;
	}

	public int getPenColor() {
		return COLORS[selected];
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// 40 dp is converted to pixels by screen density. resolveSize lets an exact or smaller
		// parent limit win.
		int height = (int) (40 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Width is split evenly: at 360 px, each of the nine cells is 40 px wide with a 5 px
		// inset.
		float cell = getWidth() / (float) COLORS.length;
		float inset = cell / 8;
		for (int i = 0; i < COLORS.length; i++) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(COLORS[i]);
			canvas.drawRect(i * cell + inset, inset, (i + 1) * cell - inset, getHeight() - inset, paint);
			if (i == selected) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(inset / 2);
				paint.setColor(Color.LTGRAY);
				// The outline sits outside the filled square, a quarter of the inset from the cell
				// edge, drawn with a stroke half the inset wide.
				canvas.drawRect(i * cell + inset / 4, inset / 4, (i + 1) * cell - inset / 4, getHeight() - inset / 4,
						paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The action is not masked, so multi-touch pointer actions fall to default and are
		// ignored.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Maps x to a cell: at 360 px wide, x = 100 gives 100*9/360 = 2, the red swatch.
			// max(1, width) avoids dividing by zero before layout.
			int index = (int) (event.getX() * COLORS.length / Math.max(1, getWidth()));
			// Moves past either edge give out-of-range indices, so the result is clamped to the
			// first or last swatch.
			index = Math.max(0, Math.min(COLORS.length - 1, index));
			if (index != selected) {
				selected = index;
				invalidate();
				if (callback != null) {
					callback.onColorSelectChange(this);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (callback != null) {
				callback.onColorSelectDone(this);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (callback != null) {
				callback.onColorSelectCancel(this);
			}
			break;
		default:
			break;
		}
		// Always consuming the event keeps move and up events coming after down.
		return true;
	}
}
