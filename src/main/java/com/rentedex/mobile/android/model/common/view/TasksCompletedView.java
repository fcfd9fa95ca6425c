/*
 * Draws a progress ring made of a light gray full circle, an arc over it sized by progress out of
 * 100, and the percentage text in the middle. setProgress clamps the value and clears the error
 * flag, while setError only switches the arc to red. Both use postInvalidate, so they can be
 * called off the UI thread.
 */
package com.rentedex.mobile.android.model.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环形的上传进度（0到100），出错时圆环变红
 */
public class TasksCompletedView extends View {

	private static final int C_iMaxProgress = 100;

	private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private int progress = 0;
	private boolean error = false;

	public TasksCompletedView(Context context) {
		super(context);
		init();
	}

	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setColor(Color.LTGRAY);
		ringPaint.setStyle(Paint.Style.STROKE);
		textPaint.setColor(Color.GRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setProgress(int progress) {
		// Clamped to 0..100, so 130 becomes 100 and -5 becomes 0; setting progress also clears an
		// earlier error.
		this.progress = Math.max(0, Math.min(C_iMaxProgress, progress));
		this.error = false;
		postInvalidate();
	}

	public int getProgress() {
		return progress;
	}

	public void setError(boolean error) {
		this.error = error;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int size = Math.min(getWidth(), getHeight());
		if (size <= 0) {
			return;
		}
		// Stroke is a tenth of the shorter side, and the radius leaves one stroke width inside the
		// bounds. For a 200x100 view: size 100, stroke 10, radius 40, centered at (100,50).
		float stroke = size / 10f;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = size / 2f - stroke;
		circlePaint.setStrokeWidth(stroke);
		ringPaint.setStrokeWidth(stroke);
		ringPaint.setColor(error ? Color.RED : Color.rgb(0x1f, 0x85, 0xec));
		canvas.drawCircle(cx, cy, radius, circlePaint);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// Starts at -90 degrees (top) and sweeps 3.6 degrees per percent, so 25 gives a quarter
		// arc of 90 degrees.
		canvas.drawArc(oval, -90, 360f * progress / C_iMaxProgress, false, ringPaint);
		textPaint.setTextSize(size / 4f);
		// Ascent is negative, so subtracting half of descent+ascent lowers the baseline until the
		// text is vertically centered on cy.
		canvas.drawText(progress + "%", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
	}
}
