/*
 * Signature view that maps a pen type and a width range onto the brush flag and stroke width of
 * AlmeTixView_old, and can ignore touch input while drawing is paused.
 */
package com.almetix.kinggridsign;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 签字板：在AlmeTixView_old的笔迹、撤销、恢复和导出之上，增加笔的类型、粗细范围、颜色，
 * 以及暂停书写（setCanDraw）。
 */
public class AlmeTixView extends AlmeTixView_old {

	public static final int TYPE_BALLPEN = 0;// 钢笔
	public static final int TYPE_BRUSHPEN = 1;// 毛笔
	public static final int TYPE_PENCIL = 2;// 铅笔
	public static final int TYPE_WATERPEN = 3;// 水彩笔

	private int penType = TYPE_BALLPEN;
	private float minSize = 1;
	/**
	 * srokeWidth is inherited from the parent class, so the default maximum equals the parent's
	 * starting width.
	 */
	private float maxSize = srokeWidth;
	private boolean canDraw = true;

	public AlmeTixView(Context context) {
		// 画布按屏幕大小建立，宽高参数不用
		super(context, 0, 0);
		// applyPen runs in each constructor so the default ballpen settings take effect at once.
		applyPen();
	}

	public AlmeTixView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyPen();
	}

	/**
	 * 笔的类型：毛笔的笔迹随书写速度变化粗细，其余的笔为固定宽度
	 */
	public void setPenType(int type) {
		this.penType = type;
		applyPen();
	}

	/**
	 * 笔迹宽度范围。毛笔的宽度在约0.1到2倍的基准宽度之间变化，所以基准取最大宽度的一半；
	 * 其余的笔用最大宽度。都不小于最小宽度
	 */
	public void setPenSize(float minSize, float maxSize) {
		this.minSize = minSize;
		this.maxSize = maxSize;
		applyPen();
	}

	public void setPenColor(int color) {
		setColor(color);
	}

	private void applyPen() {
		boolean brush = penType == TYPE_BRUSHPEN;
		setHasBrush(brush);
		// Range 2 to 10 gives width 5 for the brush and 10 for other pens; range 6 to 10 gives 6
		// for the brush because the minimum wins.
		setWidth(Math.max(minSize, brush ? maxSize / 2 : maxSize));
	}

	/**
	 * 是否接受书写，例如后台处理时暂停
	 */
	public void setCanDraw(boolean canDraw) {
		this.canDraw = canDraw;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!canDraw) {
			// Returning true consumes the touch, so it neither draws nor reaches views behind.
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 输出签名为bitmap图片
	 * 
	 * @param isCut
	 *            是否裁去空白
	 * @param format
	 *            JPEG时背景为白色，其余格式背景透明
	 * @param allowEmpty
	 *            为false时，没有笔迹返回null
	 */
	public Bitmap exportToBitmap(boolean isCut, Bitmap.CompressFormat format, boolean allowEmpty) {
		// An empty pad yields a bitmap only with allowEmpty true and isCut false. Whenever strokes
		// exist, the call always reaches the parent's export.
		if (isEmpty() && (!allowEmpty || isCut)) {
			// 没有笔迹时无法裁剪
			return null;
		}
		return exportToBitmap(isCut, format);
	}
}
