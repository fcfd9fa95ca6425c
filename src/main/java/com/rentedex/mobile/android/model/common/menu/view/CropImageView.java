/*
 * Draws a drawable behind a centred crop frame and lets the user move and zoom it so the frame is
 * always covered. setDrawable and onSizeChanged call initRects, which places cropRect and fits
 * imageRect. Touch handling changes imageRect by an offset or a Matrix scale, each followed by
 * keepCovered. onDraw and getCropImage both paint the drawable into imageRect: onDraw to the
 * screen with a shaded surround, getCropImage into a bitmap the size of cropRect.
 */
package com.rentedex.mobile.android.model.common.menu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 头像裁剪视图：中间是固定比例的裁剪框，图片可单指拖动、双指缩放，
 * getCropImage 返回裁剪框内的图片。
 */
public class CropImageView extends View {

	private Drawable mDrawable;
	/** 裁剪框的宽高比例 */
	private int cropWidth = 1, cropHeight = 1;
	/**
	 * Crop frame in view pixels, set only by initRects.
	 */
	private final Rect cropRect = new Rect();
	/** 图片当前显示区域 */
	private final RectF imageRect = new RectF();
	private final Paint shadowPaint = new Paint();
	private final Paint framePaint = new Paint();

	/**
	 * Last finger position, so each move applies only the change since the previous event.
	 */
	private float lastX, lastY;
	/**
	 * Finger distance at the last zoom step; each move scales by the ratio to it.
	 */
	private float lastDistance;
	private int touchMode;
	private static final int C_iMode_None = 0;
	private static final int C_iMode_Drag = 1;
	private static final int C_iMode_Zoom = 2;

	public CropImageView(Context context) {
		this(context, null);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		shadowPaint.setColor(Color.argb(150, 0, 0, 0));
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2);
	}

	/**
	 * 设置要裁剪的图片和裁剪框的宽高
	 */
	public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
		this.mDrawable = drawable;
		// Non-positive sizes fall back to 1, which keeps the divisions in initRects valid.
		this.cropWidth = cropWidth > 0 ? cropWidth : 1;
		this.cropHeight = cropHeight > 0 ? cropHeight : 1;
		// Before the first layout the size is zero and onSizeChanged places the rectangles later.
		// Either way, any earlier pan or zoom is discarded.
		if (getWidth() > 0 && getHeight() > 0) {
			initRects(getWidth(), getHeight());
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		initRects(w, h);
	}

	/**
	 * 裁剪框居中，占较短边的五分之四；图片缩放到刚好盖住裁剪框
	 */
	private void initRects(int w, int h) {
		if (w <= 0 || h <= 0) {
			return;
		}
		// Example: a 1000×1600 view with a 1:1 frame gives frameScale min(800, 1280) = 800, so an
		// 800×800 frame at left 100, top 400.
		float frameScale = Math.min(w * 0.8f / cropWidth, h * 0.8f / cropHeight);
		int fw = (int) (cropWidth * frameScale);
		int fh = (int) (cropHeight * frameScale);
		int left = (w - fw) / 2;
		int top = (h - fh) / 2;
		cropRect.set(left, top, left + fw, top + fh);
		if (mDrawable != null) {
			int dw = mDrawable.getIntrinsicWidth();
			int dh = mDrawable.getIntrinsicHeight();
			// A drawable with no intrinsic size is treated as frame-sized, which gives a scale of
			// 1.
			if (dw <= 0 || dh <= 0) {
				dw = fw;
				dh = fh;
			}
			// The larger ratio makes the image cover the frame on both axes. Example: a 400×300
			// image in an 800×800 frame scales by 2.667 to about 1067×800, left edge near -33 and
			// top 400.
			float scale = Math.max((float) fw / dw, (float) fh / dh);
			float iw = dw * scale;
			float ih = dh * scale;
			imageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDrawable == null) {
			return;
		}
		mDrawable.setBounds((int) imageRect.left, (int) imageRect.top, (int) imageRect.right,
				(int) imageRect.bottom);
		mDrawable.draw(canvas);
		int w = getWidth();
		int h = getHeight();
		// 裁剪框以外加阴影
		canvas.drawRect(0, 0, w, cropRect.top, shadowPaint);
		canvas.drawRect(0, cropRect.bottom, w, h, shadowPaint);
		canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, shadowPaint);
		canvas.drawRect(cropRect.right, cropRect.top, w, cropRect.bottom, shadowPaint);
		canvas.drawRect(cropRect, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDrawable == null) {
			return super.onTouchEvent(event);
		}
		// getActionMasked separates a second finger's down and up from the primary pointer.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchMode = C_iMode_Drag;
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() >= 2) {
				touchMode = C_iMode_Zoom;
				lastDistance = distance(event);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == C_iMode_Drag) {
				float dx = event.getX() - lastX;
				float dy = event.getY() - lastY;
				lastX = event.getX();
				lastY = event.getY();
				// The image follows the finger by the change since the last event and is then
				// pushed back if the frame would show a gap.
				imageRect.offset(dx, dy);
				keepCovered();
				invalidate();
			} else if (touchMode == C_iMode_Zoom && event.getPointerCount() >= 2) {
				float d = distance(event);
				// Zero distances are skipped so the ratio stays finite and positive.
				if (lastDistance > 0 && d > 0) {
					// Scales about the midpoint of the two fingers. Example: a distance going from
					// 200 to 220 scales by 1.1.
					zoom(d / lastDistance, (event.getX(0) + event.getX(1)) / 2,
							(event.getY(0) + event.getY(1)) / 2);
					invalidate();
				}
				lastDistance = d;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// After one of two fingers lifts, the remaining finger does not drag until a new touch
			// starts.
			touchMode = C_iMode_None;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchMode = C_iMode_None;
			break;
		default:
			break;
		}
		return true;
	}

	private float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 以 (px,py) 为中心缩放，最大放到裁剪框的 5 倍
	 */
	private void zoom(float factor, float px, float py) {
		// 不能小到盖不住裁剪框
		float minFactor = Math.max(cropRect.width() / imageRect.width(), cropRect.height() / imageRect.height());
		// The factor is the larger of the width and height ratios. Example: a frame 800 wide and
		// an image 1000 wide give a minimum factor of 0.8, so the image never shrinks below the
		// frame.
		if (factor < minFactor) {
			factor = minFactor;
		}
		// Growing past five frame widths skips the step entirely rather than clamping it.
		if (factor > 1 && imageRect.width() * factor > cropRect.width() * 5) {
			return;
		}
		Matrix m = new Matrix();
		m.setScale(factor, factor, px, py);
		// mapRect scales the rectangle in place about (px, py).
		m.mapRect(imageRect);
		keepCovered();
	}

	/**
	 * 图片始终盖住整个裁剪框
	 */
	private void keepCovered() {
		float dx = 0, dy = 0;
		// An edge that has moved inside the frame is shifted to the frame's edge. Example: image
		// left 120 with frame left 100 shifts the image by -20. One test per axis is enough
		// because zoom and initRects keep the image at least as large as the frame.
		if (imageRect.left > cropRect.left) {
			dx = cropRect.left - imageRect.left;
		} else if (imageRect.right < cropRect.right) {
			dx = cropRect.right - imageRect.right;
		}
		if (imageRect.top > cropRect.top) {
			dy = cropRect.top - imageRect.top;
		} else if (imageRect.bottom < cropRect.bottom) {
			dy = cropRect.bottom - imageRect.bottom;
		}
		imageRect.offset(dx, dy);
	}

	/**
	 * 取裁剪框内的图片
	 */
	public Bitmap getCropImage() {
		// At least 1 pixel because Bitmap.createBitmap rejects zero sizes.
		int w = Math.max(cropRect.width(), 1);
		int h = Math.max(cropRect.height(), 1);
		// The result has the frame's size on screen, not the source image's resolution. Without a
		// drawable it stays a transparent bitmap.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		if (mDrawable != null) {
			Canvas canvas = new Canvas(bitmap);
			// Shifting by the frame's corner puts its top-left at the bitmap origin, so only the
			// framed part lands in the bitmap.
			canvas.translate(-cropRect.left, -cropRect.top);
			mDrawable.setBounds((int) imageRect.left, (int) imageRect.top, (int) imageRect.right,
					(int) imageRect.bottom);
			mDrawable.draw(canvas);
		}
		return bitmap;
	}
}
