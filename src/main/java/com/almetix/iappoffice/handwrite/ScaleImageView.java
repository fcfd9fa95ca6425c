/*
 * Image view that pans with one finger and zooms with two by rewriting its image matrix on every
 * move event, so getImageMatrix always holds the current page transform. Two fields carry state
 * between events: last holds the previous finger position, and lastDistance holds the previous
 * finger spacing, 0 when no pinch is active. setFlag(false) hands touches back to ImageView's
 * default handling.
 */
package com.almetix.iappoffice.handwrite;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可拖动、两指缩放的页面图片。缩放和平移记在图片矩阵中（getImageMatrix），
 * 签字时据此把笔迹换算到页面上。
 */
public class ScaleImageView extends ImageView {

	private static final float MIN_SCALE = 1.0f;
	private static final float MAX_SCALE = 4.0f;

	private final Matrix matrix = new Matrix();
	private final PointF last = new PointF();
	private float lastDistance;
	private boolean flag = true;

	public ScaleImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * 是否响应拖动和缩放
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a drawable there is nothing to transform, so events go to ImageView.
		if (!flag || getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			lastDistance = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDistance = distance(event);
			break;
		case MotionEvent.ACTION_MOVE:
			// Starting from the view's current matrix keeps any matrix set elsewhere through
			// setImageMatrix.
			matrix.set(getImageMatrix());
			if (event.getPointerCount() >= 2 && lastDistance > 0) {
				float distance = distance(event);
				float scale = distance / lastDistance;
				float current = getScale();
				// The step is clamped so the total scale stays between 1 and 4; at scale 3.5, a
				// step of 1.5 becomes 4/3.5, about 1.14.
				scale = Math.max(MIN_SCALE / current, Math.min(MAX_SCALE / current, scale));
				// Zoom is centered on the midpoint of the first two fingers.
				matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				lastDistance = distance;
			} else {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
			}
			// Also updated during pinches, so a following one-finger drag starts from where the
			// finger is.
			last.set(event.getX(), event.getY());
			setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			lastDistance = 0;
			// 剩下的手指从其当前位置继续拖动
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			last.set(event.getX(remaining), event.getY(remaining));
			break;
		default:
			break;
		}
		return true;
	}

	private float getScale() {
		float[] values = new float[9];
		getImageMatrix().getValues(values);
		// Reading only MSCALE_X is enough because postScale here always scales x and y equally.
		return values[Matrix.MSCALE_X];
	}

	private static float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
