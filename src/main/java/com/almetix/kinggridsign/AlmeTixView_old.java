/*
 * Captures a handwritten signature from touch events and keeps a per-entry log so strokes can be
 * undone, redone and exported. onTouchEvent sends each gesture through touch_start, touch_move and
 * touch_up. When hasBrush is set, touch_move calls doDrawLine, which splits each move into
 * one-pixel steps whose width depends on speed; otherwise it extends one smoothed quad path. undo
 * and redo toggle entry flags, then redraw a fresh bitmap by replaying the active entries from the
 * start. exportToBitmap snapshots the view, can crop it to the inked area, and fills the
 * background white for JPEG.
 */
package com.almetix.kinggridsign;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Signature pad. Strokes are painted into an offscreen bitmap the size of the screen. They are
 * also logged as DrawPath entries in savePath for undo and redo. savePath and canclePath belong
 * to each instance, and init or clear replaces them.
 */
public class AlmeTixView_old extends View {
	public static int color = Color.BLACK; // 默认颜色
	public static int srokeWidth = 15;
	private Bitmap mBitmap;
	private Canvas mCanvas;
	private Path mPath;
	private Paint mPaint;
	/**
	 * Minimum movement in pixels, on either axis, before touch_move draws anything.
	 */
	private static final float TOUCH_TOLERANCE = 4;

	private float mX, mY;
	private int screenWidth, screenHeight;

	private Paint mBitmapPaint;

	/**
	 * Scales how strongly segment length thins the line in doDrawLine; larger values reach the
	 * minimum width sooner.
	 */
	private int penParam = 50;
	/**
	 * Smoothed, pressure-like value carried across doDrawLine calls, so width changes gradually
	 * rather than jumping per event.
	 */
	private float penPress = 0;
	/**
	 * Base pen width set by setWidth; doDrawLine multiplies it by the pressure factor.
	 */
	private float penWidth = 0;

	private int penColor = Color.BLACK;
	/**
	 * End transparency and size of the previous doDrawLine segment; the next segment interpolates
	 * from these values.
	 */
	private float LstTrans = 0;
	private float LstSize = 0;
	/**
	 * Chooses between variable-width drawing (doDrawLine) and plain quad smoothing in touch_move.
	 */
	private boolean hasBrush = true;

	private List<DrawPath> savePath;
	private List<DrawPath> canclePath;

	private DrawPath dp;

	/**
	 * One logged drawing step. pressstatus is -1 for a stroke start, 0 for a middle segment and 1
	 * for a stroke end; flag is 1 while drawn and 0 once undone.
	 */
	private class DrawPath {
		public Path path;// 路径
		public float width; // 笔迹
		public int color; // 颜色
		public int pressstatus;
		public int flag;// 标识实例是否有效
	}

	/**
	 * Derives width from segment length: mWidth = max((1024 - len*penParam)/10, 5). A 10 px move
	 * gives (1024-500)/10 = 52.4; penPress then goes from 0 to round(52.4/3) = 17, and the size
	 * becomes penWidth*0.34. Longer, faster moves give thinner ink.
	 */
	private void doDrawLine(float oX, float oY, float x, float y) {
		// Bumping a zero delta to 1 keeps mCount above zero in whichever branch runs, so the
		// per-step divisions below never divide by zero.
		if (x - oX == 0) {
			x += 1;
		}

		if (y - oY == 0) {
			y += 1;
		}

		float xDiff = x - oX;
		float yDiff = y - oY;
		float mWidth = (float) Math.max(
				(1024 - Math.pow((xDiff * xDiff) + (yDiff * yDiff), 0.5)
						* penParam) / 10, 5);

		penPress = penPress + (mWidth - penPress) / 3;
		penPress = Math.round(penPress);
		float mPress = penPress / 100;
		float mTrans = mPress * 1;
		float mPenSize = penWidth * mPress * 2;

		if (mTrans > 1) {
			mTrans = (float) 1;
		} else if (mTrans < 0.2) {
			mTrans = (float) 0.2;
		}

		int mCount, md;
		float mi, mz, mt, mx, my, mPen;
		float nx, ny, mp;
		float mXLen = x - oX;
		float mYLen = y - oY;
		float mZLen = mPenSize - LstSize;
		float mTLen = mTrans - LstTrans;

		// Walks one pixel at a time along the dominant axis, drawing mCount+1 tiny quads. Size is
		// interpolated linearly from LstSize to mPenSize, and each step is logged as its own entry
		// with its own width.
		if (Math.abs(mXLen) >= Math.abs(mYLen) && Math.abs(mXLen) > 0) {
			mCount = (int) Math.abs(mXLen);
			if (mXLen > 0) {
				md = 1;
			} else {
				md = -1;
			}
			mi = mYLen / mCount;
			mz = mZLen / mCount;
			mt = mTLen / mCount;
			nx = oX;
			ny = oY;
			for (int i = 0; i <= mCount; i++) {
				mx = oX + md * i;
				my = oY + i * mi;
				mPen = LstSize + i * mz;
				mp = LstTrans + i * mt;
				mPath = new Path();
				dp = new DrawPath();

				// Interpolated sizes below 1 px are raised to 1.
				mPaint.setStrokeWidth(Math.max(mPen, 1));
				mPath.moveTo(Math.round(nx - 0.5 * md),
						Math.round(ny - 0.5 * md));
				mPath.quadTo(Math.round(nx - 0.5 * md),
						Math.round(ny - 0.5 * md), Math.round(mx + 0.5 * md),
						Math.round(my + 0.5 * md));
				mCanvas.drawPath(mPath, mPaint);

				dp.path = mPath;
				dp.width = mPaint.getStrokeWidth();
				dp.color = mPaint.getColor();
				dp.pressstatus = 0;
				dp.flag = 1;
				savePath.add(dp);
				nx = mx;
				ny = my;
			}
		}
		// When both axis lengths are equal, this branch runs as well as the one above, so the
		// segment is drawn and logged twice.
		if (Math.abs(mYLen) >= Math.abs(mXLen) && Math.abs(mYLen) > 0) {
			mCount = (int) Math.abs(mYLen);
			if (mYLen > 0) {
				md = 1;
			} else {
				md = -1;
			}
			mi = mXLen / mCount;
			mz = mZLen / mCount;
			mt = mTLen / mCount;
			nx = oX;
			ny = oY;
			for (int i = 0; i <= mCount; i++) {
				mx = oX + i * mi;
				my = oY + md * i;
				mPen = LstSize + i * mz;
				mp = LstTrans + i * mt;
				mPath = new Path();
				dp = new DrawPath();

				mPaint.setStrokeWidth(Math.max(mPen, 1));

				mPath.moveTo(Math.round(nx - 0.5 * md),
						Math.round(ny - 0.5 * md));
				mPath.quadTo(Math.round(nx - 0.5 * md),
						Math.round(ny - 0.5 * md), Math.round(mx + 0.5 * md),
						Math.round(my + 0.5 * md));
				mCanvas.drawPath(mPath, mPaint);

				dp.path = mPath;
				dp.width = mPaint.getStrokeWidth();
				dp.color = mPaint.getColor();
				dp.pressstatus = 0;
				dp.flag = 1;
				savePath.add(dp);

				nx = mx;
				ny = my;
			}
		}

		// Saved so the next call continues the size ramp from where this one ended.
		LstTrans = mTrans;
		LstSize = mPenSize;
	}

	/**
	 * The bitmap is sized from the display metrics. The context must be an Activity, or the cast
	 * throws ClassCastException.
	 */
	public AlmeTixView_old(Context context, int width, int height) {
		super(context);

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		init(screenWidth, screenHeight);
	}

	public AlmeTixView_old(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		init(screenWidth, screenHeight);
	}

	public AlmeTixView_old(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		init(screenWidth, screenHeight);
	}

	public Paint getPaint() {
		return mPaint;
	}

	/**
	 * The replacement is discarded at the next ACTION_DOWN, undo or redo, because each of these
	 * calls initPaint.
	 */
	public void setPaint(Paint mPaint) {
		this.mPaint = mPaint;
	}

	/**
	 * Kept in penColor so initPaint restores it for later strokes.
	 */
	public void setColor(int color) {
		this.penColor = color;
		mPaint.setColor(penColor);
	}

	public int getColor() {
		return mPaint.getColor();
	}

	/**
	 * Also the base size that doDrawLine scales.
	 */
	public void setWidth(float width) {
		this.penWidth = width;
		mPaint.setStrokeWidth(penWidth);
	}

	public float getStrokeWidth() {
		return mPaint.getStrokeWidth();
	}

	/**
	 * Returns true when the log is empty or holds only undone entries.
	 */
	public boolean isEmpty() {
		boolean pathEmpty = true;
		for (int i = 0; i <= (savePath.size() - 1); i++) {
			if (savePath.get(i).flag == 1) {
				pathEmpty = false;
				break;
			}
		}

		return pathEmpty;
	}

	/**
	 * 初始化参数
	 * 
	 * @param screenWidth
	 *            画布宽度
	 * @param screenHeight
	 *            画布高度
	 */
	private void init(int screenWidth, int screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;

		// New ARGB_8888 bitmaps start fully transparent (all pixels zero), which is what cutImage
		// treats as blank.
		mBitmap = Bitmap.createBitmap(this.screenWidth, this.screenHeight,
				Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);

		initPaint();

		savePath = new ArrayList<DrawPath>();
		canclePath = new ArrayList<DrawPath>();
	}

	/**
	 * 定义画笔
	 */
	private void initPaint() {
		// Rebuilds the paint from penWidth and penColor, discarding any per-entry width or color
		// set during a replay.
		mPaint = new Paint();
		mPaint.setAntiAlias(true); // 消除锯齿
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(penWidth); // 笔触宽度
		mPaint.setColor(penColor);
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);

		// Draws the in-progress path over the bitmap; touch_up sets mPath to null, which ends this
		// overlay.
		if (mPath != null) {
			canvas.drawPath(mPath, mPaint);
		}

	}

	private void touch_start(float x, float y) {
		mPath = new Path();
		dp = new DrawPath();

		mPath.moveTo(x, y);
		dp.path = mPath;
		dp.width = mPaint.getStrokeWidth();
		dp.color = mPaint.getColor();
		// This start marker is where undo stops, so one undo removes exactly one stroke.
		dp.pressstatus = -1;
		dp.flag = 1;
		savePath.add(dp);

		mX = x;
		mY = y;
	}

	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(mY - y);

		// 判断是否在允许的偏差范围内
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			if (hasBrush) {
				doDrawLine(mX, mY, x, y);
				mX = x;
				mY = y;
			} else {
				dp = new DrawPath();
				// Uses the previous point as the control point and the midpoint as the end point.
				// The same Path keeps growing, and every entry refers to it, so replay redraws the
				// whole path once per entry.
				mPath.quadTo(mX, mY, (mX + x) / 2, (mY + y) / 2);
				mCanvas.drawPath(mPath, mPaint);
				dp.path = mPath;
				dp.width = mPaint.getStrokeWidth();
				dp.color = mPaint.getColor();
				dp.pressstatus = 0;
				dp.flag = 1;
				savePath.add(dp);

				mX = x;
				mY = y;
			}
		}
	}

	private void touch_up(float x, float y) {
		dp = new DrawPath();

		// moveTo adds no ink; this entry exists only as the stroke-end marker (pressstatus 1) that
		// redo stops at.
		mPath.moveTo(x, y);

		dp.path = mPath;
		dp.width = mPaint.getStrokeWidth();
		dp.color = mPaint.getColor();
		dp.pressstatus = 1;
		dp.flag = 1;
		savePath.add(dp);

		mPath = null;
	}

	/**
	 * 清除画板
	 */
	public void clear() {
		// Installs a blank bitmap and empties both lists, so the cleared ink can't be redone.
		mBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
				Bitmap.Config.ARGB_8888);
		mCanvas.setBitmap(mBitmap);
		savePath = new ArrayList<DrawPath>();
		canclePath = new ArrayList<DrawPath>();
		invalidate();
	}

	/**
	 * 撤销
	 */
	public int undo() {
		mBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
				Bitmap.Config.ARGB_8888);
		mCanvas.setBitmap(mBitmap);
		if (savePath != null && savePath.size() > 0) {

			// Scans backward, deactivating active entries and moving them to canclePath until the
			// stroke's start entry is reached. Example: [-1,0,1,-1,0,1] leaves the first three
			// active.
			for (int i = savePath.size() - 1; i >= 0; i--) {
				if (savePath.get(i).flag != 0) {
					savePath.get(i).flag = 0;
					canclePath.add(savePath.get(i));
					if (savePath.get(i).pressstatus == -1) {
						break;
					}
				}
			}

			initPaint();
			// Replays from index 0 up to the first undone entry, so only the active prefix is
			// drawn.
			for (int i = 0; i <= (savePath.size() - 1); i++) {
				if (savePath.get(i).pressstatus == 0) {
					Log.d("paintwidth", "width:" + mPaint.getStrokeWidth());
				}

				if (savePath.get(i).flag == 0) {
					break;
				}
				mPaint.setStrokeWidth(savePath.get(i).width);
				mPaint.setColor(savePath.get(i).color);
				mCanvas.drawPath(savePath.get(i).path, mPaint);
			}
			invalidate();// 刷新
			// Returns the total entry count, including undone entries; returns -1 when there is
			// nothing to undo.
			return savePath.size();
		}
		return -1;

	}

	/**
	 * 重做
	 */
	public int redo() {
		if (savePath.size() < 1) {
			return savePath.size();
		}
		mBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
				Bitmap.Config.ARGB_8888);
		mCanvas.setBitmap(mBitmap);
		if (savePath != null && savePath.size() > 0) {

			// Reactivates undone entries in order until a stroke-end entry, which restores one
			// stroke per call.
			for (int i = 0; i <= (savePath.size() - 1); i++) {
				if (savePath.get(i).flag == 0) {
					savePath.get(i).flag = 1;
					canclePath.remove(savePath.get(i));
					if (savePath.get(i).pressstatus == 1) {
						break;
					}
				}
			}

			initPaint();
			for (int i = 0; i <= (savePath.size() - 1); i++) {
				if (savePath.get(i).flag == 0) {
					break;
				}
				// Only middle entries set the width; start and end entries draw with whatever
				// width is current.
				if (savePath.get(i).pressstatus == 0) {
					mPaint.setStrokeWidth(savePath.get(i).width);
				}
				mPaint.setColor(savePath.get(i).color);
				mCanvas.drawPath(savePath.get(i).path, mPaint);
			}
			invalidate();// 刷新
		}

		// Returns how many entries are still undone.
		return canclePath.size();
	}

	/**
	 * 触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initPaint();
			// Starting a new stroke discards canclePath and the undone entries.
			canclePath = new ArrayList<DrawPath>();
			// Iterates backward so each removal doesn't shift indices that are still to be
			// visited.
			for (int i = savePath.size() - 1; i >= 0; i--) {
				if (savePath.get(i).flag == 0) {
					savePath.remove(i);
				}
			}
			touch_start(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touch_up(x, y);
			invalidate();
			break;
		}

		// Returning true keeps MOVE and UP events coming after DOWN.
		return true;
	}

	/**
	 * 输出签名为bitmap图片
	 */
	public Bitmap exportToBitmap(boolean isCut, Bitmap.CompressFormat format) {
		// 获取指定区域内的页面显示内容
		setDrawingCacheEnabled(true);
		buildDrawingCache(true);

		// The drawing cache renders the whole view, including any background, not just mBitmap.
		Bitmap bmp = getDrawingCache(true);

		if (bmp != null) {
			if (isCut) {
				bmp = cutImage(bmp);
			}
			// JPEG has no alpha channel, so the image is composited over opaque white before it is
			// returned.
			if (format.equals(Bitmap.CompressFormat.JPEG)) {
				Bitmap bitmap = Bitmap.createBitmap(bmp.getWidth(),
						bmp.getHeight(), bmp.getConfig());

				Canvas canvas = new Canvas(bitmap);
				canvas.drawColor(0xFFFFFFFF);
				canvas.drawBitmap(bmp, 0, 0, null);

				return bitmap;
			}
		}
		return bmp;
	}

	/**
	 * 裁剪图片
	 */
	private static Bitmap cutImage(Bitmap bitmap) {
		// Crops to the inked area by scanning in from each side for the first column or row with a
		// nonzero pixel. Ink in columns 10..20 gives left 9, right 21 and a crop 12 px wide
		// starting at column 9. With no inked pixel the bitmap is returned uncropped.
		int top = 0;
		int left = 0;
		int right = bitmap.getWidth() - 1;
		int bottom = bitmap.getHeight() - 1;

		// 从左边开始扫描
		int color = 0;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			color = 0;
			for (int y = 0; y < bitmap.getHeight(); y++) {
				// Any nonzero ARGB value counts as ink, including faint anti-aliased edge pixels.
				if (bitmap.getPixel(x, y) != 0) {
					color = bitmap.getPixel(x, y);
					break;
				}
			}
			if (color != 0) {
				break;
			}
			// 让左边界留一个像素的边距
			left = x;
		}

		// 从顶部开始扫描
		color = 0;
		for (int y = 0; y < bitmap.getHeight(); y++) {
			color = 0;
			for (int x = 0; x < bitmap.getWidth(); x++) {
				if (bitmap.getPixel(x, y) != 0) {
					color = bitmap.getPixel(x, y);
					break;
				}
			}
			if (color != 0) {
				break;
			}
			// 让上边界留一个像素的边距
			top = y;
		}

		// 从右边开始扫描
		color = 0;
		for (int x = bitmap.getWidth() - 1; x >= 0; x--) {
			color = 0;
			for (int y = 0; y < bitmap.getHeight(); y++) {
				if (bitmap.getPixel(x, y) != 0) {
					color = bitmap.getPixel(x, y);
					break;
				}
			}
			if (color != 0) {
				break;
			}
			// 让右边界留一个像素的边距
			right = x;
		}

		// 从底部开始扫描
		color = 0;
		for (int y = bitmap.getHeight() - 1; y >= 0; y--) {
			color = 0;
			for (int x = 0; x < bitmap.getWidth(); x++) {
				if (bitmap.getPixel(x, y) != 0) {
					color = bitmap.getPixel(x, y);
					break;
				}
			}
			if (color != 0) {
				break;
			}
			// 让下边界留一个像素的边距
			bottom = y;
		}

		if (right <= left || bottom <= top) {
			return bitmap;
		}
		bitmap = Bitmap.createBitmap(bitmap, left, top, right - left, bottom
				- top);
		return bitmap;
	}

	/**
	 * 设置是否作为笔头
	 * 
	 * @param has
	 *            布尔值
	 */
	public void setHasBrush(boolean has) {
		// Applies from the next move event, so switching mid-stroke mixes both drawing modes in
		// that stroke.
		this.hasBrush = has;
	}

}
